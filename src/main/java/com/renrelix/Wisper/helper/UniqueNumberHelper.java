/*
 * Splits a raw phone number into a country code and a local number for a contact request. The
 * constructor reads the SIM's country dial code once. modifyPhoneNumber uses that code for numbers
 * without an international prefix, and otherwise asks CountryDBM, through GetContactDetails, which
 * leading digits form a known code.
 */
package com.renrelix.Wisper.helper;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.realm.CountryDBM;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import io.realm.Realm;

public class UniqueNumberHelper {
    Context context;
    /**
     * Dial code matching the SIM country, or empty when no entry matched.
     */
    private String current_country_code;
    private Realm realm;

    public UniqueNumberHelper(Context context, Realm realm) {
        this.context = context;
        this.realm = realm;

        current_country_code = GetCountryZipCode();
    }

    public WsRequestData.ContactDetails modifyPhoneNumber(String phone_number) {
        WsRequestData requestData = new WsRequestData();
        WsRequestData.ContactDetails Contact_Details = requestData.new ContactDetails();
        // Everything except digits and "+" is dropped, e.g. "+1 (555) 010-2233" becomes
        // "+15550102233"; then a "+" or "00" prefix selects the international path.
        phone_number = phone_number.replaceAll("[^0-9+]", "");
        phone_number = phone_number.trim();

        boolean startWithPlus = phone_number.startsWith("+");

        if (startWithPlus) {
            phone_number = phone_number.substring(1, phone_number.length());
            Contact_Details = GetContactDetails(Contact_Details, phone_number);
        } else {
            boolean startWith00 = phone_number.startsWith("00");
            if (startWith00) {
                phone_number = phone_number.substring(2, phone_number.length());
                Contact_Details = GetContactDetails(Contact_Details, phone_number);
            } else {
                // National form: one leading 0 is dropped and the SIM's code is used, e.g.
                // "0123456" keeps number "123456".
                boolean startWithZero = phone_number.startsWith("0");
                if (startWithZero) {
                    phone_number = phone_number.substring(1, phone_number.length());
                }
                Contact_Details.setCountry_code(current_country_code);
                Contact_Details.setPhone_number(phone_number);
            }
        }
        return Contact_Details;
    }

    private WsRequestData.ContactDetails GetContactDetails(WsRequestData.ContactDetails Contact_Details, String phone_number) {
        CountryDBM countryDBM = new CountryDBM(realm);
        String country_code = null;
        // Tries the first 1, 2, then 3 digits, and the shortest prefix CountryDBM knows wins, e.g.
        // "15550102233" gives "1" and "5550102233" if "1" is found. With no match neither field is
        // set, and lookup errors, including numbers too short for the prefix, count as no match.
        for (int loop = 1; loop < 4; loop++) {
            try {
                country_code = countryDBM.getCountryCode(phone_number.substring(0, loop));
            } catch (Exception ignored) {
            }
            if (country_code != null) {
                Contact_Details.setCountry_code(phone_number.substring(0, loop));
                Contact_Details.setPhone_number(phone_number.substring(loop, phone_number.length()));
                break;
            }
        }
        return Contact_Details;
    }

    public String GetCountryZipCode() {
        String CountryZipCode = "";
        TelephonyManager manager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        //get the supported countries
        String[] rl = context.getResources().getStringArray(R.array.CountryCodes);
        //get the iso code of country
        String CountryID = manager.getSimCountryIso().toUpperCase();
        // Each CountryCodes entry is split on commas; its second field is compared with the SIM
        // ISO code and its first field is returned.
        for (int i = 0; i < rl.length; i++) {
            String[] g = rl[i].split(",");
            if (g[1].trim().equals(CountryID.trim())) {
                CountryZipCode = g[0];
                break;
            }
        }
        return CountryZipCode;
    }

}
