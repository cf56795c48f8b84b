/*
 * Stores one phone number of a contact as a Realm object, in several forms (country_code,
 * phone_with_code, just_phone, phone_num) plus a label, with an optional link to its owning
 * Contact. PhoneDBM looks rows up by phone_num or just_phone. The class has no primary key, so
 * Realm does not keep id or any other field unique.
 */
package com.renrelix.Wisper.realm;

import android.support.annotation.Nullable;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

@RealmClass
public class Phone extends RealmObject {
    private int wisper_number;
    @Required
    private String country_code;
    @Required
    private String phone_with_code;
    @Required
    private String just_phone;
    @Required
    private String phone_num;
    /**
     * Field names are stored as Realm column names, so renaming lable or any other field changes
     * the schema and needs a Migration step.
     */
    @Required
    private String lable;
    private int id;

    /**
     * A link to a Contact object; Realm stores null here when the phone has no owner.
     */
    @Nullable
    private Contact phone_owner;

    private int record_id;


    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public int getId() {
        return id;
    }

    public int getWisper_number() {
        return wisper_number;
    }

    public int getRecord_id() {
        return record_id;
    }

    public Contact getPhone_owner() {
        return phone_owner;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getJust_phone() {
        return just_phone;
    }

    public String getLable() {
        return lable;
    }

    public String getPhone_with_code() {
        return phone_with_code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setWisper_number(int wisper_number) {
        this.wisper_number = wisper_number;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public void setPhone_owner(Contact phone_owner) {
        this.phone_owner = phone_owner;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setJust_phone(String just_phone) {
        this.just_phone = just_phone;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public void setPhone_with_code(String phone_with_code) {
        this.phone_with_code = phone_with_code;
    }
}
