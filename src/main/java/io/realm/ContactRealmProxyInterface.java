/*
 * Declares the read/write contract for a stored contact, one getter/setter pair per property with
 * matching types. It mixes String, int, double and a list of Phone records. Through
 * contactnumbers, a contact reaches its Phone entries, and each Phone in turn names its owning
 * Contact through phone_owner. Every implementer must provide all pairs, so any change here
 * ripples to each of them.
 */
package io.realm;

import com.renrelix.Wisper.realm.Phone;

public interface ContactRealmProxyInterface {
    public String realmGet$Company();
    public void realmSet$Company(String value);
    public String realmGet$Contact_version();
    public void realmSet$Contact_version(String value);
    public String realmGet$Coposite_name();
    public void realmSet$Coposite_name(String value);
    /**
     * Country_code is an int here, while Phone keeps country_code as a String. Moving a code
     * between the two records needs an explicit conversion in one direction or the other.
     */
    public int realmGet$Country_code();
    public void realmSet$Country_code(int value);
    /**
     * Creation_date and Modification_date are plain Strings, not Date. Ordering or comparing them
     * follows string rules unless the caller parses them first.
     */
    public String realmGet$Creation_date();
    public void realmSet$Creation_date(String value);
    public String realmGet$Email();
    public void realmSet$Email(String value);
    public String realmGet$Field_mask();
    public void realmSet$Field_mask(String value);
    public String realmGet$First_name();
    public void realmSet$First_name(String value);
    public String realmGet$Image_name();
    public void realmSet$Image_name(String value);
    /**
     * The Is_ and is properties are int rather than boolean. A caller can store any int value, so
     * the interface itself does not limit them to two states.
     */
    public int realmGet$Is_blocked();
    public void realmSet$Is_blocked(int value);
    public int realmGet$Is_deleted_user();
    public void realmSet$Is_deleted_user(int value);
    public int realmGet$Is_hide();
    public void realmSet$Is_hide(int value);
    public int realmGet$Is_last_seen_on();
    public void realmSet$Is_last_seen_on(int value);
    public int realmGet$Is_online();
    public void realmSet$Is_online(int value);
    public int realmGet$Is_sender();
    public void realmSet$Is_sender(int value);
    public int realmGet$Is_wisper_user();
    public void realmSet$Is_wisper_user(int value);
    public String realmGet$Last_name();
    public void realmSet$Last_name(String value);
    public String realmGet$Last_seen_inapp();
    public void realmSet$Last_seen_inapp(String value);
    public int realmGet$Like_count();
    public void realmSet$Like_count(int value);
    public String realmGet$Middle_name();
    public void realmSet$Middle_name(String value);
    public String realmGet$Modification_date();
    public void realmSet$Modification_date(String value);
    public String realmGet$Phone_number();
    public void realmSet$Phone_number(String value);
    public int realmGet$Record_id();
    public void realmSet$Record_id(int value);
    public int realmGet$Relation_source();
    public void realmSet$Relation_source(int value);
    public int realmGet$Relation_status();
    public void realmSet$Relation_status(int value);
    public int realmGet$Slot_Time();
    public void realmSet$Slot_Time(int value);
    public int realmGet$Update_relation_source();
    public void realmSet$Update_relation_source(int value);
    public int realmGet$Wisper_contact_id();
    public void realmSet$Wisper_contact_id(int value);
    public String realmGet$Wisper_first_name();
    public void realmSet$Wisper_first_name(String value);
    public int realmGet$Wisper_id();
    public void realmSet$Wisper_id(int value);
    public String realmGet$Wisper_last_name();
    public void realmSet$Wisper_last_name(String value);
    public String realmGet$Wisper_user_id();
    public void realmSet$Wisper_user_id(String value);
    /**
     * app_version is a double, the only floating-point property on this record. Comparing versions
     * with == is therefore subject to floating-point rounding.
     */
    public double realmGet$app_version();
    public void realmSet$app_version(double value);
    /**
     * contactnumbers holds the contact's Phone records as a RealmList. The setter replaces the
     * list as a whole, and the Phone side's phone_owner is a separate accessor with its own
     * setter.
     */
    public RealmList<Phone> realmGet$contactnumbers();
    public void realmSet$contactnumbers(RealmList<Phone> value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$isAllow_push();
    public void realmSet$isAllow_push(int value);
    public int realmGet$isFavorite();
    public void realmSet$isFavorite(int value);
    public int realmGet$isLyfeVisible();
    public void realmSet$isLyfeVisible(int value);
    public int realmGet$isPinned();
    public void realmSet$isPinned(int value);
    public int realmGet$isSync();
    public void realmSet$isSync(int value);
    public int realmGet$is_chat_eye_on();
    public void realmSet$is_chat_eye_on(int value);
    public int realmGet$live_viewer();
    public void realmSet$live_viewer(int value);
}
