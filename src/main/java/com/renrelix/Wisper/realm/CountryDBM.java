/*
 * Looks up Country rows by exact calling code in the Realm handed to the constructor.
 */
package com.renrelix.Wisper.realm;

import io.realm.Realm;

public class CountryDBM {

    private Realm realm;

    public CountryDBM(Realm realm) {
        this.realm = realm;
    }

    /**
     * Returns the matching row's calling code, which equals the argument (e.g. "91" gives "91"),
     * or null when no row matches or the query throws; number+"" turns a null argument into the
     * text "null".
     */
    public String getCountryCode(String number) {
        Country country = null;
        try {
            country = realm.where(Country.class).equalTo("calling_code", number+"").findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return country != null ? country.getCalling_code() : null;
    }
}
