/*
 * Declares the read/write contract for a stored public-user entry tied to a lyf post. It holds int
 * ids and a block count, String owner name and image, and a Date of creation, each as one
 * getter/setter pair.
 */
package io.realm;

import java.util.Date;

public interface PublicUserRealmProxyInterface {
    public int realmGet$block_user_count();
    public void realmSet$block_user_count(int value);
    public Date realmGet$createdDate();
    public void realmSet$createdDate(Date value);
    public int realmGet$lyf_id();
    public void realmSet$lyf_id(int value);
    public int realmGet$ownerId();
    public void realmSet$ownerId(int value);
    public String realmGet$ownerImage();
    public void realmSet$ownerImage(String value);
    public String realmGet$ownerName();
    public void realmSet$ownerName(String value);
}
