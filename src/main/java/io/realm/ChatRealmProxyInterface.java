/*
 * Declares the read/write contract for one stored chat message record: a realmGet$ and realmSet$
 * pair per property, and each pair shares one type. The property types are String, primitive int
 * and java.util.Date. Any class implementing the interface must supply every pair. Adding,
 * removing or retyping a property here therefore forces the same change in each implementer.
 */
package io.realm;

import java.util.Date;

public interface ChatRealmProxyInterface {
    /**
     * Cell_type, Countdown, the Is_ properties, Message_id, Message_type, Status and id are
     * primitive int. Their getters can never return null, so "no value" has to be stored as some
     * number instead.
     */
    public int realmGet$Cell_type();
    public void realmSet$Cell_type(int value);
    public String realmGet$Chat_user();
    public void realmSet$Chat_user(String value);
    public int realmGet$Countdown();
    public void realmSet$Countdown(int value);
    /**
     * Created_date, Displayed_date and Expired_date are java.util.Date. Callers compare them as
     * Date objects, not as text, which differs from the String dates on the comment and like
     * records.
     */
    public Date realmGet$Created_date();
    public void realmSet$Created_date(Date value);
    public Date realmGet$Displayed_date();
    public void realmSet$Displayed_date(Date value);
    public Date realmGet$Expired_date();
    public void realmSet$Expired_date(Date value);
    public String realmGet$Friends_id();
    public void realmSet$Friends_id(String value);
    public String realmGet$Image_url();
    public void realmSet$Image_url(String value);
    public int realmGet$Is_deleted();
    public void realmSet$Is_deleted(int value);
    public int realmGet$Is_display();
    public void realmSet$Is_display(int value);
    public int realmGet$Is_read();
    public void realmSet$Is_read(int value);
    public String realmGet$Media_name();
    public void realmSet$Media_name(String value);
    public String realmGet$Media_request_string();
    public void realmSet$Media_request_string(String value);
    public String realmGet$Media_status();
    public void realmSet$Media_status(String value);
    public String realmGet$Message();
    public void realmSet$Message(String value);
    public int realmGet$Message_id();
    public void realmSet$Message_id(int value);
    public int realmGet$Message_type();
    public void realmSet$Message_type(int value);
    /**
     * The receiver and sender sides each have three separate String properties (cont_id, id,
     * wisper_id), each with its own pair. A caller filling one side must set all three it needs
     * individually.
     */
    public String realmGet$Reciver_cont_id();
    public void realmSet$Reciver_cont_id(String value);
    public String realmGet$Reciver_id();
    public void realmSet$Reciver_id(String value);
    public String realmGet$Reciver_wisper_id();
    public void realmSet$Reciver_wisper_id(String value);
    public String realmGet$Sender_cont_id();
    public void realmSet$Sender_cont_id(String value);
    public String realmGet$Sender_id();
    public void realmSet$Sender_id(String value);
    public String realmGet$Sender_wisper_id();
    public void realmSet$Sender_wisper_id(String value);
    public int realmGet$Status();
    public void realmSet$Status(int value);
    public String realmGet$Status_message();
    public void realmSet$Status_message(String value);
    public String realmGet$Unique_id();
    public void realmSet$Unique_id(String value);
    public String realmGet$lyfe_owner_name();
    public void realmSet$lyfe_owner_name(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
}
