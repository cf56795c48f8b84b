/*
 * Runs Phone lookups on a Realm passed in by the caller, matching a list against phone_num or a
 * single value against just_phone.
 */
package com.renrelix.Wisper.realm;

import io.realm.Realm;

import java.util.ArrayList;

public class PhoneDBM {
    private Realm realm;

    public PhoneDBM(Realm realm) {
        this.realm = realm;
    }

    public Phone SelectPhoneBynumbers(ArrayList<String> just_phone) {

        Phone phone = null;

        int i = 0;

        // Tries each number in list order and stops at the first match; an empty list or no match
        // returns null.
        while (i < just_phone.size() && phone == null) {

            phone = realm.where(Phone.class).equalTo("phone_num", just_phone.get(i)).findFirst();

            i++;
        }

        return phone;
    }

    public Phone SelectPhoneBynumber(String just_phone) {
        return realm.where(Phone.class).equalTo("just_phone", just_phone).findFirst();
    }
}
