/*
 * Holds one Lyf post stored in Realm, with owner details, media and text content, a location,
 * visibility and status numbers, and per-viewer flags such as like and read state. Each field has
 * a plain getter and setter, and the class has no logic of its own. Many yes/no states are ints
 * rather than booleans, so any value a caller writes is stored as is. The Strings and Dates marked
 * @Required must be non-null before the object is written to Realm.
 */
package com.renrelix.Wisper.realm;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

import java.util.Date;

@RealmClass
public class Lyf  extends RealmObject {

    private int id;
    @Index
    @Required
    private String owner_name;
    /**
     * Numeric owner id, kept apart from owner_name; nothing here keeps the two consistent.
     */
    private int owner_id;
    /**
     * Both dates are real Date columns, so they sort and compare by time, unlike the String
     * updated_date in LyfeCommnetData.
     */
    @Required
    private Date created_date;
    @Required
    private Date updated_date;
    /**
     * These ints are stored as given with no range check; a new object starts each at 0.
     */
    private int status;
    private int lyf_type;
    private int lyf_line;
    private int lyf_accessibility;
    /**
     * Required Strings: a post with no text or media still needs a non-null value in each of these
     * fields.
     */
    @Required
    private String liveText;
    @Required
    private String media_name;
    @Required
    private String owner_image;
    private int is_active;
    @Required
    private String link;
    @Required
    private String geolocation;
    /**
     * Realm stores the column under this exact spelling, so any query or schema change must use
     * "pubilc_image".
     */
    @Required
    private String pubilc_image;
    /**
     * Per-viewer state held as an int on the post itself, starting at 0 for new objects.
     */
    private int isMeLike;
    /**
     * Counts kept as plain ints; setters replace them and nothing here adds to them.
     */
    private int like_count;
    @Required
    private String status_text;
    @Required
    private String mediaStatus;
    /**
     * Friend and block data are stored as single Strings, not as Realm lists or links.
     */
    @Required
    private String friends_id;
    @Required
    private String block_by_user;
    private int isViewed;
    private int lyfViews;
    @Required
    private String uniqueId;
    /**
     * Starts at 0 for new objects, while LyfeCommnetData.isRead starts at 1.
     */
    private int isRead;

    /**
     * Public no-argument constructor that Realm needs to build instances.
     */
    public Lyf() {
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getBlock_by_user() {
        return block_by_user;
    }

    public void setBlock_by_user(String block_by_user) {
        this.block_by_user = block_by_user;
    }

    public String getFriends_id() {
        return friends_id;
    }

    public void setFriends_id(String friends_id) {
        this.friends_id = friends_id;
    }

    public String getPubilc_image() {
        return pubilc_image;
    }

    public void setPubilc_image(String pubilc_image) {
        this.pubilc_image = pubilc_image;
    }

    public int getIsViewed() {
        return isViewed;
    }

    public void setIsViewed(int isViewed) {
        this.isViewed = isViewed;
    }

    public String getLiveText() {
        return liveText;
    }

    public void setLiveText(String liveText) {
        this.liveText = liveText;
    }

    public int getLyfViews() {
        return lyfViews;
    }

    public void setLyfViews(int lyfViews) {
        this.lyfViews = lyfViews;
    }

    public String getMediaStatus() {
        return mediaStatus;
    }

    public void setMediaStatus(String mediaStatus) {
        this.mediaStatus = mediaStatus;
    }

    public String getOwner_image() {
        return owner_image;
    }

    public void setOwner_image(String owner_image) {
        this.owner_image = owner_image;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLyf_type() {
        return lyf_type;
    }

    public void setLyf_type(int lyf_type) {
        this.lyf_type = lyf_type;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getMedia_name() {
        return media_name;
    }

    public void setMedia_name(String media_name) {
        this.media_name = media_name;
    }

    public int getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(int owner_id) {
        this.owner_id = owner_id;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_active() {
        return is_active;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getLyf_line() {
        return lyf_line;
    }

    public void setLyf_line(int lyf_line) {
        this.lyf_line = lyf_line;
    }

    public int getLyf_accessibility() {
        return lyf_accessibility;
    }

    public void setLyf_accessibility(int lyf_accessibility) {
        this.lyf_accessibility = lyf_accessibility;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getGeolocation() {
        return geolocation;
    }

    public void setGeolocation(String geolocation) {
        this.geolocation = geolocation;
    }

    public int getIsMeLike() {
        return isMeLike;
    }

    public void setIsMeLike(int isMeLike) {
        this.isMeLike = isMeLike;
    }

    public Date getCreated_date() {
        return created_date;
    }

    public void setCreated_date(Date created_date) {
        this.created_date = created_date;
    }

    public Date getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(Date updated_date) {
        this.updated_date = updated_date;
    }



}
