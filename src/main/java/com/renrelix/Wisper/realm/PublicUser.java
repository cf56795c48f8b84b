/*
 * A Realm record for the owner of a public Lyf: owner id, name and image, the lyf_id it belongs
 * to, a creation date and a block count. The class declares no primary key, so one record per
 * lyf_id is kept only because PublicUserDBM looks a record up by lyf_id and creates one only when
 * none matches.
 */
package com.renrelix.Wisper.realm;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

import java.util.Date;

@RealmClass
public class PublicUser extends RealmObject {

    private int ownerId;
    private int lyf_id;
    /**
     * PublicUserDBM sets this to the number of comma-separated entries in the blocked-user list,
     * plus one.
     */
    private int block_user_count;

    @Required
    private String ownerImage;
    @Required
    private Date createdDate;
    @Required
    private String ownerName;


    public int getLyf_id() {
        return lyf_id;
    }

    public void setLyf_id(int lyf_id) {
        this.lyf_id = lyf_id;
    }

    public int getBlock_user_count() {
        return block_user_count;
    }

    public void setBlock_user_count(int block_user_count) {
        this.block_user_count = block_user_count;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }


    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String owner_name) {
        this.ownerName = owner_name;
    }

    public String getOwnerImage() {
        return ownerImage;
    }

    public void setOwnerImage(String ownerImage) {
        this.ownerImage = ownerImage;
    }


}
