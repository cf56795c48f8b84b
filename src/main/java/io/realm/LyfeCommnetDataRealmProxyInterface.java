/*
 * Declares the read/write contract for a stored comment on a lyf post. It holds int ids and flags
 * and String text, image name, user name and updated date, one getter/setter pair each.
 */
package io.realm;

public interface LyfeCommnetDataRealmProxyInterface {
    public String realmGet$comment();
    public void realmSet$comment(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$image_name();
    public void realmSet$image_name(String value);
    public int realmGet$isRead();
    public void realmSet$isRead(int value);
    public int realmGet$is_deleted();
    public void realmSet$is_deleted(int value);
    /**
     * lid and lyf_id are two distinct int properties, and id is a third. Each must be set through
     * its own setter.
     */
    public int realmGet$lid();
    public void realmSet$lid(int value);
    public int realmGet$lyf_id();
    public void realmSet$lyf_id(int value);
    public String realmGet$updated_date();
    public void realmSet$updated_date(String value);
    public String realmGet$user_name();
    public void realmSet$user_name(String value);
}
