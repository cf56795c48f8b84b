/*
 * Declares the read/write contract for one stored live message. It pairs String, int and Date
 * properties, one getter and one setter each, and every implementer must provide all of them.
 */
package io.realm;

import java.util.Date;

public interface LiveMessageRealmProxyInterface {
    public int realmGet$accessibility();
    public void realmSet$accessibility(int value);
    public int realmGet$countdown();
    public void realmSet$countdown(int value);
    public Date realmGet$createdDate();
    public void realmSet$createdDate(Date value);
    public String realmGet$message();
    public void realmSet$message(String value);
    public int realmGet$message_type();
    public void realmSet$message_type(int value);
    public String realmGet$publicImage();
    public void realmSet$publicImage(String value);
    /**
     * senderId is an int, while sender_wisperid is a separate String. A sender is thus identified
     * by two independent values, and each has to be set on its own.
     */
    public int realmGet$senderId();
    public void realmSet$senderId(int value);
    public String realmGet$sender_wisperid();
    public void realmSet$sender_wisperid(String value);
    public String realmGet$streamName();
    public void realmSet$streamName(String value);
    public String realmGet$uniqueId();
    public void realmSet$uniqueId(String value);
}
