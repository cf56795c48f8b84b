/*
 * Mirrors the device phone book into Realm Phone and Contact objects, then notifies a listener.
 * doInBackground walks each phone row while AppConstants.isContactSynchConversionOn stays true,
 * and loadContactinObj turns a row into a ContactLocalObj holding all numbers of that contact.
 * When a stored Phone already matches, that Phone and its Contact are updated. Otherwise a Phone
 * is created for each number not already stored, along with a matching or new Contact. Each row
 * gets its own write transaction and a failing row is skipped. setPhone and setValueContact store
 * "" in place of null strings, and onPostExecute passes bool back unchanged.
 */
package com.renrelix.Wisper.asyncTask;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.db.model.ContactLocalObj;
import com.renrelix.Wisper.helper.UniqueNumberHelper;
import com.renrelix.Wisper.interfaces.OnSynchContactWithLocalDb;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.Phone;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AsynchSynchContactWithLocalDB extends AsyncTask<Void, Void, Void> {
    Context context;
    OnSynchContactWithLocalDb contactWithLocalDb_receiver;
    /**
     * Taken once in the constructor, so every contact synced by this task gets the same creation
     * and modification date string.
     */
    Date Today_Date;
    /**
     * Not read by the sync; only handed back to the listener.
     */
    Boolean bool;
    public AsynchSynchContactWithLocalDB(Context Context, OnSynchContactWithLocalDb contactWithLocalDb_receiver, Boolean bool) {
        this.context = Context;
        this.contactWithLocalDb_receiver = contactWithLocalDb_receiver;
        this.bool = bool;
        Today_Date = AppGlobal.getCurrentDateinLocal();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        Realm realm = AppGlobal.getWisperDB(context);
        try {
            String phoneNumber = "";
            // Queries every phone data row, so a contact with several numbers is visited once per
            // number.
            Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            // The flag is checked before each row; clearing it elsewhere stops the sync after the
            // current row.
            for (int i = 0; i < phones.getCount() && AppConstants.isContactSynchConversionOn; i++) {
                phones.moveToNext();
                try {
                    final ContactLocalObj contactlocalObj = loadContactinObj(phones);
                    List<Phone> phones_list = new ArrayList<>();
                    for (int j = 0; j < contactlocalObj.phone_number.size(); j++) {
                        phoneNumber = contactlocalObj.phone_number.get(0);
                        // A stored Phone matches on the raw number string or on this row's id as
                        // record_id; a non-numeric id throws and the row is skipped.
                        Phone phoneObj = realm.where(Phone.class)
                                .beginGroup()
                                .equalTo("phone_num", phoneNumber).or().equalTo("record_id", Integer.valueOf(contactlocalObj.id))
                                .endGroup()
                                .findFirst();
                        if (phoneObj != null) {
                            phones_list.add(phoneObj);
                        }
                    }
                    // Opened only after all reads for the row, so a failure during loading or
                    // lookups leaves no transaction to commit.
                    realm.beginTransaction();
                    if (phones_list.size() > 0) {
                        Phone phoneObj = phones_list.get(0);
                        UniqueNumberHelper uniqueNumberHelper = new UniqueNumberHelper(context, realm);
                        // Splits the raw number into country code and national number;
                        // phone_with_code is their concatenation, e.g. "91" and "9876543210" give
                        // "919876543210".
                        WsRequestData.ContactDetails contactDetails = uniqueNumberHelper.modifyPhoneNumber(contactlocalObj.phone_number.get(0));
                        phoneObj = setPhone(phoneObj,Integer.valueOf(contactlocalObj.id), contactDetails.getCountry_code(), contactDetails.getPhone_number(), contactlocalObj.lable.get(0), contactlocalObj.phone_number.get(0),contactDetails.getCountry_code() + contactDetails.getPhone_number());
                        // A contact matches on this row id or on a Phone_number equal to either
                        // the national number or the raw number.
                        Contact contactObj = realm.where(Contact.class).beginGroup()
                                .equalTo("Record_id", Integer.valueOf(contactlocalObj.id)).or()
                                .equalTo("Phone_number", phoneObj.getJust_phone()).or()
                                .equalTo("Phone_number", phoneObj.getPhone_num())
                                .endGroup()
                                .findFirst();
                        if (contactObj == null){
                            contactObj = realm.createObject(Contact.class);
                        }
                        contactObj.setRecord_id(Integer.valueOf(contactlocalObj.id));
                        setValueContact(contactObj, Integer.valueOf(contactlocalObj.id), contactlocalObj.Creation_date, contactlocalObj.Modification_date, contactlocalObj.Company, contactlocalObj.Coposite_name, contactlocalObj.First_name, contactlocalObj.Last_name, contactlocalObj.Middle_name);
                    } else {
                        // No stored Phone matched, so each number of the contact is handled
                        // separately by its index.
                        for (int j = 0; j < contactlocalObj.phone_number.size(); j++) {
                            UniqueNumberHelper uniqueNumberHelper = new UniqueNumberHelper(context, realm);
                            WsRequestData.ContactDetails contactDetails = uniqueNumberHelper.modifyPhoneNumber(contactlocalObj.phone_number.get(j));
                            // Numbers whose national part is already stored under any contact are
                            // skipped entirely, with no Phone or Contact written for them.
                            Phone phoneObj2 = realm.where(Phone.class)
                                    .equalTo("just_phone", contactDetails.getPhone_number())
                                    .findFirst();
                            if (phoneObj2 == null) {
                                Phone phoneObj = realm.createObject(Phone.class);
                                phoneObj = setPhone(phoneObj,Integer.valueOf(contactlocalObj.id), contactDetails.getCountry_code(), contactDetails.getPhone_number(), contactlocalObj.lable.get(j), contactlocalObj.phone_number.get(j),contactDetails.getCountry_code() + contactDetails.getPhone_number());
                                Contact contactObj = realm.where(Contact.class).beginGroup()
                                        .equalTo("Record_id", Integer.valueOf(contactlocalObj.id)).or()
                                        .equalTo("Phone_number", phoneObj.getJust_phone()).or()
                                        .equalTo("Phone_number", phoneObj.getPhone_num())
                                        .endGroup()
                                        .findFirst();
                                if (contactObj == null){
                                    contactObj = realm.createObject(Contact.class);
                                    // Only newly created contacts are marked as non-users; an
                                    // existing contact keeps its flag.
                                    contactObj.setIs_wisper_user(0);
                                }
                                setValueContact(contactObj, Integer.valueOf(contactlocalObj.id), contactlocalObj.Creation_date, contactlocalObj.Modification_date, contactlocalObj.Company, contactlocalObj.Coposite_name, contactlocalObj.First_name, contactlocalObj.Last_name, contactlocalObj.Middle_name);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure after beginTransaction still reaches the commit below, so the
                    // writes made before the failure are kept.
                    e.printStackTrace();
                }
                // A contact that failed before the transaction began leaves nothing to commit
                if (realm.isInTransaction()) {
                    realm.commitTransaction();
                }
            }
            phones.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
        return null;
    }

    /**
     * Writes the row id and replaces each null string with "" before storing it; the same managed
     * object is returned. Must be called inside a write transaction.
     */
    public Contact setValueContact(Contact contactObj, int record_id, String creation_date, String modification_date, String company, String coposite_name, String first_name, String last_name, String middle_name) {
        contactObj.setRecord_id(record_id);
        if (creation_date != null) {
            contactObj.setCreation_date(creation_date);
        } else {
            contactObj.setCreation_date("");
        }
        if (modification_date != null) {
            contactObj.setModification_date(modification_date);
        } else {
            contactObj.setModification_date("");
        }
        if (company != null) {
            contactObj.setCompany(company);
        } else {
            contactObj.setCompany("");
        }
        if (coposite_name != null) {
            contactObj.setCoposite_name(coposite_name);
        } else {
            contactObj.setCoposite_name("");
        }
        if (first_name != null) {
            contactObj.setFirst_name(first_name);
        } else {
            contactObj.setFirst_name("");
        }
        if (last_name != null) {
            contactObj.setLast_name(last_name);
        } else {
            contactObj.setLast_name("");
        }
        if (middle_name != null) {
            contactObj.setMiddle_name(middle_name);
        } else {
            contactObj.setMiddle_name("");
        }
        return contactObj;
    }

    /**
     * Same null-to-"" rule as setValueContact, applied to the Phone fields; callers pass a managed
     * Phone inside the open transaction.
     */
    public Phone setPhone(Phone phoneObj, int record_id, String country_code, String just_phone, String lable, String phone, String phone_with_code) {
        phoneObj.setRecord_id(record_id);
        if (country_code != null) {
            phoneObj.setCountry_code(country_code);
        } else {
            phoneObj.setCountry_code("");
        }
        if (just_phone != null) {
            phoneObj.setJust_phone(just_phone);
        } else {
            phoneObj.setJust_phone("");
        }
        if (lable != null) {
            phoneObj.setLable(lable);
        } else {
            phoneObj.setLable("");
        }
        if (phone != null) {
            phoneObj.setPhone_num(phone);
        } else {
            phoneObj.setPhone_num("");
        }
        if (phone_with_code != null) {
            phoneObj.setPhone_with_code(phone_with_code);
        } else {
            phoneObj.setPhone_with_code("");
        }
        return phoneObj;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the main thread after the cursor walk, with bool exactly as given to the
        // constructor.
        contactWithLocalDb_receiver.OnSynchContactWithLocalDbComplete(bool);
    }

    /**
     * Reads the cursor's current row, so the caller must have moved it onto a row first.
     */
    public ContactLocalObj loadContactinObj(Cursor c) {
        ContactLocalObj contactObj = new ContactLocalObj();
        contactObj.id = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
        contactObj.Creation_date = Today_Date + "";
        contactObj.Modification_date = Today_Date + "";
        contactObj.Company = "none";
        // The alternative display name is family name first: "Doe, Jane" gives First_name " Jane"
        // (not trimmed) and Last_name "Doe"; without a comma the whole name becomes First_name.
        String[] temparr = (c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_ALTERNATIVE))).split(",");
        if (temparr.length <= 1) {
            contactObj.First_name = temparr[0];
        } else {
            contactObj.First_name = temparr[1];
            contactObj.Last_name = temparr[0];
        }
        // Middle_name and Coposite_name both receive the plain display name.
        contactObj.Middle_name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        contactObj.Coposite_name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        contactObj.Contact_version = c.getString(c.getColumnIndex("version"));

        // When the contact has numbers, all phone rows with the same CONTACT_ID are read, so lable
        // and phone_number grow in step and share indexes.
        if (Integer.parseInt(c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER))) > 0) {
            Cursor pCur = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID))}, null);
            if (pCur.getCount() > 0) {
                while (pCur.moveToNext()) {
                    int phoneType = pCur.getInt(pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.TYPE));
                    String label;
                        // Unlisted phone types fall through to "other".
                        switch (phoneType) {
                            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                                label = "home";
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                                label = "mobile";
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                                label = "work";
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                                label = "workfax";
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                                label = "homefax";
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                            default:
                                label = "other";
                                break;
                        }
                        contactObj.lable.add(label);
                        contactObj.phone_number.add(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    }
                } else {
                    // If the second query finds no rows, the current row's own number is used and
                    // labelled "mobile".
                    contactObj.lable.add("mobile");
                    contactObj.phone_number.add(c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                }
                // When HAS_PHONE_NUMBER is 0, both lists stay empty and doInBackground writes
                // nothing for the row.
                pCur.close();
        }
        return contactObj;
    }
}
