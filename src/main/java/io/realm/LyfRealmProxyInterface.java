/*
 * Declares the read/write contract for a stored lyf post, one getter/setter pair per property. The
 * post carries owner details, media and link text, counters and flags held as int, plus created
 * and updated timestamps. Every implementer must supply each pair with the exact types shown.
 */
package io.realm;

import java.util.Date;

public interface LyfRealmProxyInterface {
    public String realmGet$block_by_user();
    public void realmSet$block_by_user(String value);
    /**
     * created_date and updated_date are java.util.Date. Time comparisons use Date values here,
     * whereas the comment and like records hold their updated_date as String.
     */
    public Date realmGet$created_date();
    public void realmSet$created_date(Date value);
    public String realmGet$friends_id();
    public void realmSet$friends_id(String value);
    public String realmGet$geolocation();
    public void realmSet$geolocation(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$isMeLike();
    public void realmSet$isMeLike(int value);
    public int realmGet$isRead();
    public void realmSet$isRead(int value);
    public int realmGet$isViewed();
    public void realmSet$isViewed(int value);
    public int realmGet$is_active();
    public void realmSet$is_active(int value);
    /**
     * like_count, lyfViews and the is/isX flags are primitive int. Reading them never yields null,
     * so an unset record reads as whatever number the implementer keeps.
     */
    public int realmGet$like_count();
    public void realmSet$like_count(int value);
    public String realmGet$link();
    public void realmSet$link(String value);
    public String realmGet$liveText();
    public void realmSet$liveText(String value);
    public int realmGet$lyfViews();
    public void realmSet$lyfViews(int value);
    public int realmGet$lyf_accessibility();
    public void realmSet$lyf_accessibility(int value);
    public int realmGet$lyf_line();
    public void realmSet$lyf_line(int value);
    public int realmGet$lyf_type();
    public void realmSet$lyf_type(int value);
    public String realmGet$mediaStatus();
    public void realmSet$mediaStatus(String value);
    public String realmGet$media_name();
    public void realmSet$media_name(String value);
    /**
     * owner_id is an int, while owner_image and owner_name are Strings. Owner details are copied
     * onto the post as separate properties rather than reached through a link to another record.
     */
    public int realmGet$owner_id();
    public void realmSet$owner_id(int value);
    public String realmGet$owner_image();
    public void realmSet$owner_image(String value);
    public String realmGet$owner_name();
    public void realmSet$owner_name(String value);
    public String realmGet$pubilc_image();
    public void realmSet$pubilc_image(String value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public String realmGet$status_text();
    public void realmSet$status_text(String value);
    public String realmGet$uniqueId();
    public void realmSet$uniqueId(String value);
    public Date realmGet$updated_date();
    public void realmSet$updated_date(Date value);
}
