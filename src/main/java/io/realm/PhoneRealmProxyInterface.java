/*
 * Declares the read/write contract for a stored phone number. The number is kept in several String
 * forms (phone_num, just_phone, phone_with_code, country_code), alongside int ids and a link back
 * to its Contact.
 */
package io.realm;

import com.renrelix.Wisper.realm.Contact;

public interface PhoneRealmProxyInterface {
    public String realmGet$country_code();
    public void realmSet$country_code(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$just_phone();
    public void realmSet$just_phone(String value);
    public String realmGet$lable();
    public void realmSet$lable(String value);
    public String realmGet$phone_num();
    public void realmSet$phone_num(String value);
    /**
     * phone_owner returns the owning Contact record, the reverse of that contact's contactnumbers
     * list. As an object reference it can be null, unlike the int properties here.
     */
    public Contact realmGet$phone_owner();
    public void realmSet$phone_owner(Contact value);
    public String realmGet$phone_with_code();
    public void realmSet$phone_with_code(String value);
    public int realmGet$record_id();
    public void realmSet$record_id(int value);
    public int realmGet$wisper_number();
    public void realmSet$wisper_number(int value);
}
