/*
 * Describes one contact entry exchanged as JSON through Jackson, combining identity fields (ids,
 * country code, phone number, user name, email, image name) with numeric flags and counters for
 * that relation. Getters carry @JsonProperty names, and setters pair with them by bean property
 * name, so reading and writing use the same keys. Unknown incoming keys are ignored. Because every
 * field is a boxed type, a key missing from the input stays null and is then left out when the
 * object is written back.
 */
package com.renrelix.Wisper.wsmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WisperContactData
{
    /**
     * Ids and codes are Integer, so a value above Integer.MAX_VALUE (2147483647) in the JSON will
     * not fit here; the phone number is kept as a String, which preserves a leading zero such as
     * in 0123 that an Integer would drop.
     */
    private Integer id;
    private Integer contact_id;
    private Integer country_code;
    private String user_name;
    private String phone_number;
    private Integer is_app_user;
    private Integer status;
    /**
     * The flag fields such as isHide and isBlocked are Integer rather than boolean, so compare
     * them with equals or after a null check: unboxing a missing flag into an int throws
     * NullPointerException, and == on two Integer objects compares identity.
     */
    private Integer isHide;
    private Integer isBlocked;
    private Integer isLyfeVisible;
    private Integer isPinned;
    private Integer isFavorite;
    private Integer relation_source;
    private Integer updated_relation_source;
    private String lastseen_date;
    /**
     * lastseen_pref and chat_eye_pref use the same JSON keys as in UserSetting but are Integer
     * here, whereas UserSetting keeps them as String, so values moved between the two classes need
     * conversion.
     */
    private Integer lastseen_pref;
    private Integer is_deleted;
    /**
     * app_version is a Double, so a version is held as one floating-point number; for example,
     * 2.10 and 2.1 read as the same value.
     */
    private Double app_version;
    private Integer slot_time;
    private String image_name;
    /**
     * image_name holds only a name string; nothing in this class builds a path or URL from it.
     */
    private Integer live_viewer;
    private Integer chat_eye_pref;
    private String  email;
    private Integer likes;

    public Integer getLikes() {
        return likes;
    }

    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    /**
     * Also unannotated: default naming derives the key isAllow_push from these accessors, matching
     * the field declared just below.
     */
    public Integer getIsAllow_push() {
        return isAllow_push;
    }

    public void setIsAllow_push(Integer isAllow_push) {
        this.isAllow_push = isAllow_push;
    }

    /**
     * Declared after its accessors; field order has no effect on the JSON mapping, which follows
     * the getter and setter names.
     */
    private Integer isAllow_push;
    @JsonProperty("app_version")
    public Double getApp_version()
    {
        return app_version;
    }

    public void setApp_version(Double app_version)
    {
        this.app_version = app_version;
    }

    @JsonProperty("slot_time")
    public Integer getSlot_time()
    {
        return slot_time;
    }

    public void setSlot_time(Integer slot_time)
    {
        this.slot_time = slot_time;
    }

    @JsonProperty("live_viewer")
    public Integer getLive_viewer()
    {
        return live_viewer;
    }

    public void setLive_viewer(Integer live_viewer)
    {
        this.live_viewer = live_viewer;
    }

    @JsonProperty("isPinned")
    public Integer getIsPinned()
    {
        return isPinned;
    }

    @JsonProperty("isLyfeVisible")
    public Integer getIsLyfeVisible()
    {
        return isLyfeVisible;
    }

    @JsonProperty("isFavorite")
    public Integer getIsFavorite()
    {
        return this.isFavorite;
    }

    @JsonProperty("email")
    public String getEmail()
    {
        return this.email;
    }

    public void setIsPinned(Integer isPinned)
    {
        this.isPinned = isPinned;
    }

    public void setIsLyfeVisible(Integer isLyfeVisible)
    {
        this.isLyfeVisible = isLyfeVisible;
    }

    public void setIsFavorite(Integer isFavorite)
    {
        this.isFavorite = isFavorite;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    /**
     * isSender is read and written through getIsSender and setIsSender under the key isSender,
     * like the other is-prefixed flags.
     */
    private Integer isSender;

    @JsonProperty("chat_eye_pref")
    public Integer getChat_eye_pref()
    {
        return chat_eye_pref;
    }

    @JsonProperty("contact_id")
    public Integer getContact_id()
    {
        return contact_id;
    }

    @JsonProperty("country_code")
    public Integer getCountry_code()
    {
        return country_code;
    }

    @JsonProperty("id")
    public Integer getId()
    {
        return id;
    }

    @JsonProperty("image_name")
    public String getImage_name()
    {
        return image_name;
    }

    @JsonProperty("isBlocked")
    public Integer getIsBlocked()
    {
        return isBlocked;
    }

    @JsonProperty("isHide")
    public Integer getIsHide()
    {
        return isHide;
    }

    @JsonProperty("isSender")
    public Integer getIsSender()
    {
        return isSender;
    }

    @JsonProperty("is_app_user")
    public Integer getIs_app_user()
    {
        return is_app_user;
    }


    @JsonProperty("is_deleted")
    public Integer getIs_deleted()
    {
        return is_deleted;
    }

    @JsonProperty("lastseen_date")
    public String getLastseen_date()
    {
        return lastseen_date;
    }

    @JsonProperty("lastseen_pref")
    public Integer getLastseen_pref()
    {
        return lastseen_pref;
    }

    @JsonProperty("phone_number")
    public String getPhone_number()
    {
        return phone_number;
    }

    @JsonProperty("relation_source")
    public Integer getRelation_source()
    {
        return relation_source;
    }

    @JsonProperty("status")
    public Integer getStatus()
    {
        return status;
    }

    @JsonProperty("updated_relation_source")
    public Integer getUpdated_relation_source()
    {
        return updated_relation_source;
    }

    @JsonProperty("user_name")
    public String getUser_name()
    {
        return user_name;
    }

    public void setChat_eye_pref(Integer chat_eye_pref)
    {
        this.chat_eye_pref = chat_eye_pref;
    }

    public void setContact_id(Integer contact_id)
    {
        this.contact_id = contact_id;
    }

    public void setCountry_code(Integer country_code)
    {
        this.country_code = country_code;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public void setImage_name(String image_name)
    {
        this.image_name = image_name;
    }

    public void setIsBlocked(Integer isBlocked)
    {
        this.isBlocked = isBlocked;
    }

    public void setIsHide(Integer isHide)
    {
        this.isHide = isHide;
    }

    public void setIsSender(Integer isSender)
    {
        this.isSender = isSender;
    }

    public void setIs_app_user(Integer is_app_user)
    {
        this.is_app_user = is_app_user;
    }

    public void setIs_deleted(Integer is_deleted)
    {
        this.is_deleted = is_deleted;
    }

    public void setLastseen_date(String lastseen_date)
    {
        this.lastseen_date = lastseen_date;
    }

    public void setLastseen_pref(Integer lastseen_pref)
    {
        this.lastseen_pref = lastseen_pref;
    }

    public void setPhone_number(String phone_number)
    {
        this.phone_number = phone_number;
    }

    public void setRelation_source(Integer relation_source)
    {
        this.relation_source = relation_source;
    }

    public void setStatus(Integer status)
    {
        this.status = status;
    }

    public void setUpdated_relation_source(Integer updated_relation_source)
    {
        this.updated_relation_source = updated_relation_source;
    }

    public void setUser_name(String user_name)
    {
        this.user_name = user_name;
    }

}
