/*
 * Holds one country row in the Realm database: an int id plus eight String columns of codes and
 * names, each read and written through a plain getter and setter. Realm stores the fields under
 * their own names, so CountryDBM's query on "calling_code" depends on that field keeping its name.
 */
package com.renrelix.Wisper.realm;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

@RealmClass
public class Country extends RealmObject {

    /**
     * Realm needs a public no-argument constructor to build instances when it reads rows back, so
     * this empty constructor must stay.
     */
    public Country() {

    }

    private int id;
    @Required
    private String iso2;
    @Required
    private String short_name;
    @Required
    private String long_name;
    @Required
    private String iso3;
    @Required
    private String numcode;
    /**
     * The blank line below does not detach this annotation; it still applies to un_member.
     */
    @Required

    private String un_member;
    /**
     * Matched as an exact String by CountryDBM, so "91" and "+91" are different values.
     */
    @Required
    private String calling_code;
    @Required
    private String cctId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIso2() {
        return iso2;
    }

    public void setIso2(String iso2) {
        this.iso2 = iso2;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getLong_name() {
        return long_name;
    }

    public void setLong_name(String long_name) {
        this.long_name = long_name;
    }

    public String getIso3() {
        return iso3;
    }

    public void setIso3(String iso3) {
        this.iso3 = iso3;
    }

    public String getNumcode() {
        return numcode;
    }

    public void setNumcode(String numcode) {
        this.numcode = numcode;
    }

    public String getUn_member() {
        return un_member;
    }

    public void setUn_member(String un_member) {
        this.un_member = un_member;
    }

    public String getCalling_code() {
        return calling_code;
    }

    public void setCalling_code(String calling_code) {
        this.calling_code = calling_code;
    }

    public String getCctId() {
        return cctId;
    }

    public void setCctId(String cctId) {
        this.cctId = cctId;
    }
}
