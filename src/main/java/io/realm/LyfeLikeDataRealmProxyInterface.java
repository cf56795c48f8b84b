/*
 * Declares the read/write contract for a stored like on a lyf post. It has int ids and flags plus
 * String image name, user name and updated date, each exposed as one getter/setter pair.
 */
package io.realm;

public interface LyfeLikeDataRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$image_name();
    public void realmSet$image_name(String value);
    public int realmGet$isRead();
    public void realmSet$isRead(int value);
    public int realmGet$like_id();
    public void realmSet$like_id(int value);
    public int realmGet$liked();
    public void realmSet$liked(int value);
    public int realmGet$lyf_id();
    public void realmSet$lyf_id(int value);
    /**
     * updated_date is a String, so sorting likes by it orders them as text unless the value is
     * parsed first.
     */
    public String realmGet$updated_date();
    public void realmSet$updated_date(String value);
    public String realmGet$user_name();
    public void realmSet$user_name(String value);
}
