/*
 * Holds one comment on a Lyf post, stored in Realm under the primary key lid and linked to its
 * post only by the int lyf_id, not by a Realm relation. Each field has a plain getter and setter.
 * Stored Strings marked @Required must be non-null on write. message_time is kept only in memory.
 * isRead starts at 1, unlike Lyf.
 */
package com.renrelix.Wisper.realm;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

@RealmClass
public class LyfeCommnetData extends RealmObject {

    /**
     * Realm keeps lid unique: inserting a second comment with the same lid fails, while
     * copyToRealmOrUpdate replaces the stored row instead.
     */
    @PrimaryKey
    private int lid;

    /**
     * A separate number with no uniqueness rule, apart from lid.
     */
    private int id;
    /**
     * A plain int, not a link, so deleting a Lyf leaves its comments in place.
     */
    private int lyf_id;

    @Required
    private String user_name;
    @Required
    private String image_name;

    /**
     * A String, not a Date, so it sorts and compares as text.
     */
    @Required
    private String updated_date;
    @Required
    private String comment;

    /**
     * An int flag stored as given; setting it does not delete the row.
     */
    private int is_deleted;
    /**
     * Starts at 1 for objects built with new, unlike Lyf.isRead, which starts at 0.
     */
    private int isRead=1;
    @Ignore
    private String message_time;

    /**
     * Public no-argument constructor that Realm needs to build instances.
     */
    public LyfeCommnetData() {
    }

    public int getLyf_id() {
        return lyf_id;
    }

    public void setLyf_id(int lyf_id) {
        this.lyf_id = lyf_id;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getMessage_time() {
        return message_time;
    }

    public void setMessage_time(String message_time) {
        this.message_time = message_time;
    }

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
        this.lid = lid;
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }
}
