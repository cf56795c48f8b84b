/*
 * Defines the Realm-persisted record for one address-book contact, holding local name, email,
 * company and phone fields alongside server-side identifiers, integer status flags and a linked
 * list of phone entries. Each field is read and written through a plain getter/setter pair with no
 * validation, so any check or conversion must happen in the caller. Realm builds the stored schema
 * from the non-ignored fields, and on a managed instance every setter has to run inside a write
 * transaction. One ignored boolean lives only in memory and is never stored.
 */
package com.renrelix.Wisper.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

/**
 * The annotation together with extending RealmObject makes Realm generate a proxy for this class,
 * so a managed instance reads and writes the database through these accessors instead of through
 * its own fields.
 */
@RealmClass
public class Contact extends RealmObject {

    /**
     * Plain int column with no primary-key annotation, so Realm itself enforces no uniqueness; two
     * contacts can be stored with the same id.
     */
    private int id;
    /**
     * One-to-many link to Phone objects; a managed list reflects the database directly, so adding
     * to or removing from it also needs a write transaction.
     */
    private RealmList<Phone> contactnumbers;
    /**
     * Like the other int flags in this class, it stores whatever number the caller passes; nothing
     * here limits it to 0 or 1.
     */
    private int isFavorite;
    private int isSync;
    private int isLyfeVisible;
    private int isPinned;
    private int live_viewer;


    public int getIsAllow_push() {
        return isAllow_push;
    }

    public void setIsAllow_push(int isAllow_push) {
        this.isAllow_push = isAllow_push;
    }

    /**
     * The initializer sets 1 only on objects built with new before they are copied into Realm; a
     * stored row keeps whatever value was last written.
     */
    private int isAllow_push = 1;

    public double getApp_version() {
        return app_version;
    }

    public void setApp_version(double app_version) {
        this.app_version = app_version;
    }

    /**
     * Kept as a double, so a value such as 2.10 is held as 2.1 and cannot tell apart versions that
     * differ only by trailing zeros.
     */
    private double app_version;

    public int getSlot_Time() {
        return Slot_Time;
    }

    public void setSlot_Time(int slot_Time) {
        Slot_Time = slot_Time;
    }

    /**
     * Starts at 2 for a newly constructed object, the only non-zero int default in the class
     * besides isAllow_push.
     */
    private int Slot_Time = 2;

    public int getLive_viewer() {
        return live_viewer;
    }

    public void setLive_viewer(int live_viewer) {
        this.live_viewer = live_viewer;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public int getIsLyfeVisible() {
        return isLyfeVisible;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIsLyfeVisible(int isLyfeVisible) {
        this.isLyfeVisible = isLyfeVisible;
    }

    public int getIsPinned() {
        return isPinned;
    }

    public void setIsPinned(int isPinned) {
        this.isPinned = isPinned;
    }

    /**
     * Backed by Is_online, which is declared further down and defaults to 0.
     */
    public int getIs_online() {
        return Is_online;
    }

    public void setIs_online(int is_online) {
        Is_online = is_online;
    }



    public RealmList<Phone> getContactnumbers() {
        return contactnumbers;
    }

    /**
     * Replaces the whole link list; on a managed object the new list's contents become the stored
     * links.
     */
    public void setContactnumbers(RealmList<Phone> contactnumbers) {
        this.contactnumbers = contactnumbers;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the raw stored string without interpreting it; a managed object never yields null
     * here because the column is required.
     */
    public String getField_mask() {
        return Field_mask;
    }

    public int getIs_blocked() {
        return Is_blocked;
    }

    public int getIs_chat_eye_on() {
        return is_chat_eye_on;
    }

    public int getIs_deleted_user() {
        return Is_deleted_user;
    }

    public int getIs_hide() {
        return Is_hide;
    }

    public int getIs_last_seen_on() {
        return Is_last_seen_on;
    }

    public int getIs_sender() {
        return Is_sender;
    }

    public int getIs_wisper_user() {
        return Is_wisper_user;
    }

    public int getLike_count() {
        return Like_count;
    }

    public int getRecord_id() {
        return Record_id;
    }

    public int getRelation_source() {
        return Relation_source;
    }

    public int getRelation_status() {
        return Relation_status;
    }

    public int getUpdate_relation_source() {
        return Update_relation_source;
    }

    public String getContact_version() {
        return Contact_version;
    }

    public String getCreation_date() {
        return Creation_date;
    }

    public String getLast_seen_inapp() {
        return Last_seen_inapp;
    }

    public String getModification_date() {
        return Modification_date;
    }

    public String getCompany() {
        return Company;
    }

    public String getCoposite_name() {
        return Coposite_name;
    }

    public int getCountry_code() {
        return Country_code;
    }

    public String getEmail() {
        return Email;
    }

    public String getFirst_name() {
        return First_name;
    }

    public String getImage_name() {
        return Image_name;
    }

    public String getLast_name() {
        return Last_name;
    }

    public String getMiddle_name() {
        return Middle_name;
    }

    public String getPhone_number() {
        return Phone_number;
    }

    public int getWisper_contact_id() {
        return Wisper_contact_id;
    }

    public int getWisper_id() {
        return Wisper_id;
    }

    public String getWisper_first_name() {
        return Wisper_first_name;
    }

    public String getWisper_last_name() {
        return Wisper_last_name;
    }

    public String getWisper_user_id() {
        return Wisper_user_id;
    }

    /**
     * Overwrites id with no uniqueness check against other stored contacts.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setField_mask(String field_mask) {
        Field_mask = field_mask;
    }

    public void setIs_blocked(int is_blocked) {
        Is_blocked = is_blocked;
    }

    public void setIs_chat_eye_on(int is_chat_eye_on) {
        this.is_chat_eye_on = is_chat_eye_on;
    }

    public void setIs_deleted_user(int is_deleted_user) {
        Is_deleted_user = is_deleted_user;
    }

    public void setIs_hide(int is_hide) {
        Is_hide = is_hide;
    }

    public void setIs_last_seen_on(int is_last_seen_on) {
        Is_last_seen_on = is_last_seen_on;
    }

    public void setIs_sender(int is_sender) {
        Is_sender = is_sender;
    }

    public void setIs_wisper_user(int is_wisper_user) {
        Is_wisper_user = is_wisper_user;
    }

    public void setLike_count(int like_count) {
        Like_count = like_count;
    }

    public void setRecord_id(int record_id) {
        Record_id = record_id;
    }

    public void setRelation_source(int relation_source) {
        Relation_source = relation_source;
    }

    public void setRelation_status(int relation_status) {
        Relation_status = relation_status;
    }

    public void setUpdate_relation_source(int update_relation_source) {
        Update_relation_source = update_relation_source;
    }

    public void setContact_version(String contact_version) {
        Contact_version = contact_version;
    }

    public void setCreation_date(String creation_date) {
        Creation_date = creation_date;
    }

    public void setLast_seen_inapp(String last_seen_inapp) {
        Last_seen_inapp = last_seen_inapp;
    }

    public void setModification_date(String modification_date) {
        Modification_date = modification_date;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public void setCoposite_name(String coposite_name) {
        Coposite_name = coposite_name;
    }

    public void setCountry_code(int country_code) {
        Country_code = country_code;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setFirst_name(String first_name) {
        First_name = first_name;
    }

    public void setImage_name(String image_name) {
        Image_name = image_name;
    }

    public void setLast_name(String last_name) {
        Last_name = last_name;
    }

    public void setMiddle_name(String middle_name) {
        Middle_name = middle_name;
    }

    public void setPhone_number(String phone_number) {
        Phone_number = phone_number;
    }

    public void setWisper_contact_id(int wisper_contact_id) {
        Wisper_contact_id = wisper_contact_id;
    }

    public void setWisper_id(int wisper_id) {
        Wisper_id = wisper_id;
    }

    public void setWisper_first_name(String wisper_first_name) {
        Wisper_first_name = wisper_first_name;
    }

    public void setWisper_last_name(String wisper_last_name) {
        Wisper_last_name = wisper_last_name;
    }

    public void setWisper_user_id(String wisper_user_id) {
        Wisper_user_id = wisper_user_id;
    }

    @Required
    private String Field_mask;
    /**
     * These numeric identifiers have no defaults other than Java's 0, so an object saved before
     * they are set is stored with 0.
     */
    private int Record_id;
    private int Wisper_id;
    private int Wisper_contact_id;
    @Required
    private String Wisper_user_id;
    @Required
    private String Wisper_first_name;
    @Required
    private String Wisper_last_name;
    @Required
    private String Phone_number;
    private int Is_wisper_user;
    @Required
    private String Contact_version;
    @Required
    private String First_name;
    @Required
    private String Middle_name;
    @Required
    private String Last_name;
    @Required
    private String Company;
    @Required
    private String Coposite_name;
    private int Country_code;
    @Required
    private String Email;
    /**
     * Explicit 0 defaults match Java's own default for int and only make the starting value
     * visible.
     */
    private int Is_blocked = 0;
    private int is_chat_eye_on = 0;
    private int Is_deleted_user = 0;
    private int Is_hide = 0;
    private int Is_last_seen_on = 0;
    /**
     * Dates and timestamps in this class are kept as text exactly as given, so sorting or
     * comparing them goes by string order, not by time.
     */
    @Required
    private String Last_seen_inapp;
    private int Like_count = 0;
    @Required
    private String Modification_date;
    private int Is_sender = 0;
    @Required
    private String Creation_date;
    @Required
    private String Image_name;
    /**
     * Lacks spaces around the equals sign but behaves like the other zero defaults.
     */
    private int Is_online=0;
    private int Relation_status = 0;
    private int Relation_source = 0;
    private int Update_relation_source = 0;

    /**
     * Reads the ignored in-memory flag rather than a database column, so its value is not kept
     * when the contact is read back from Realm.
     */
    public boolean isLyfeAvailable() {
        return isLyfeAvailable;
    }

    public void setLyfeAvailable(boolean lyfeAvailable) {
        isLyfeAvailable = lyfeAvailable;
    }

    @Ignore
    private boolean isLyfeAvailable = false;



}
