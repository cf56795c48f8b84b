/*
 * Holds one like on a Lyf item as a Realm object keyed by like_id, with the liker's user_name, an
 * optional image_name, updated_date, a liked flag and a read flag. The persisted fields match the
 * LyfeLikeData class built in Migration's version 4 step. The three @Ignore fields
 * (RelationStatus, type, media_name) exist only on the Java instance, so they reset to their
 * defaults whenever an object is read back from Realm.
 */
package com.renrelix.Wisper.realm;

import android.support.annotation.Nullable;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class LyfeLikeData extends RealmObject {

    /**
     * Realm keeps like_id unique, so inserting a second object with an existing like_id fails
     * rather than adding a duplicate.
     */
    @PrimaryKey
    private int like_id;

    @Required
    private String user_name;
    @Nullable
    private String image_name;
    @Required
    private String updated_date;
    @Ignore
    private int RelationStatus = 0;
    @Ignore
    private int type = 0;
    private int liked;

    private int lyf_id;
    private int id;

    /**
     * Defaults to 1 only for objects built in Java; the column itself is required, so stored rows
     * never hold null here.
     */
    private int isRead = 1;

    @Ignore
    private String media_name;

    public int getLyf_id() {
        return lyf_id;
    }

    public void setLyf_id(int lyf_id) {
        this.lyf_id = lyf_id;
    }

    public int getLike_id() {
        return like_id;
    }

    public void setLike_id(int like_id) {
        this.like_id = like_id;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getMedia_name() {
        return media_name;
    }

    public void setMedia_name(String media_name) {
        this.media_name = media_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    public int getRelationStatus() {
        return RelationStatus;
    }

    public void setRelationStatus(int RelationStatus) {
        this.RelationStatus = RelationStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
