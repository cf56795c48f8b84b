/*
 * Holds the fields that clients send or receive as one flat JSON object, and Jackson maps them
 * through the getters and setters. Each getter sets its JSON key, either by an @JsonProperty
 * annotation or by Jackson's default naming from the method name, and the matching setter fills
 * the same property when JSON is read. Nested payloads travel in three lists: one of WsSyncData
 * and two of the inner classes RequestedUsersData and ContactDetails. Each endpoint uses only a
 * subset of the keys, and the rest stay at their defaults, which the class-level annotations then
 * either write or drop.
 */
package com.renrelix.Wisper.wsmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Unknown keys in incoming JSON are skipped instead of failing the read, so a request that sends
 * keys this class lacks still binds. NON_NULL drops null properties when writing. Primitive int
 * properties are never null, so an unset int such as isViewed is still written as 0, while an
 * unset Integer such as isHide is left out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)

public class WsRequestData {
    /**
     * Bound to the key "userId". It is separate from userID, user_id and uid further down, each of
     * which has its own key, so a value sent under one of them is not visible through the others.
     */
    private String userId;
    /**
     * These fields are reached through annotated getters further down. countryCode and countrycode
     * are two separate properties whose keys differ only in case.
     */
    private String phoneNumber, countryCode, contactNumber, contact_id, id, countrycode, email, password, device_token, device_make, fbid, isFBSync;

    /**
     * The three lists start empty rather than null, so a request that omits them still yields an
     * empty list from the getter, and NON_NULL writes them as empty JSON arrays. Passing null to a
     * setter makes the key disappear from output, and later getter calls return null.
     */
    private ArrayList<WsSyncData> contact = new ArrayList<>();
    private ArrayList<RequestedUsersData> requestDic = new ArrayList<>();
    private ArrayList<ContactDetails> contact_detail = new ArrayList<>();
    private String uid, VerificationCode, TypeofEvent, receiver_wisperid, sender_wisperid, ReceiverID, SenderId, SenderUsername, RequestedUserId, RequestedUserName, relation_source, relation_status, searchQuery;

    /**
     * Returns the String property "slot_times", which is distinct from the int slot_time handled
     * next; its setter sits much further down.
     */
    public String getSlot_times() {
        return slot_times;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getSlot_time() {
        return slot_time;
    }

    public void setSlot_time(int slot_time) {
        this.slot_time = slot_time;
    }

    /**
     * Backed by the public field owner_like_count declared further down, so callers can also
     * assign it directly without this setter.
     */
    public int getOwner_like_count() {
        return owner_like_count;
    }

    public void setOwner_like_count(int owner_like_count) {
        this.owner_like_count = owner_like_count;
    }

    public int getIsFirstTime() {
        return isFirstTime;
    }

    public void setIsFirstTime(int isFirstTime) {
        this.isFirstTime = isFirstTime;
    }

    public int getLyf_id() {
        return lyf_id;
    }

    public void setLyf_id(int lyf_id) {
        this.lyf_id = lyf_id;
    }

    public int getMsgID() {
        return MsgID;
    }

    public void setMsgID(int msgID) {
        MsgID = msgID;
    }

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    private int comment_id;
    private int MsgID;
    private int lyf_id;
    private int isFirstTime;
    private String lyfe_owner_name;


    /**
     * The annotation repeats the key that default naming would give, so renaming the method does
     * not change the JSON key while the annotation stays.
     */
    @JsonProperty("lyfe_owner_name")
    public String getLyfe_owner_name() {
        return lyfe_owner_name;
    }

    public void setLyfe_owner_name(String lyfe_owner_name) {
        this.lyfe_owner_name = lyfe_owner_name;
    }

    /**
     * The blank line does not detach the annotation; it still applies to getFriends_id, whose
     * field is declared further down.
     */
    @JsonProperty("friends_id")

    public String getFriends_id() {
        return friends_id;
    }

    public void setFriends_id(String friends_id) {
        this.friends_id = friends_id;
    }

    public int getIsViewed() {
        return isViewed;
    }

    public void setIsViewed(int isViewed) {
        this.isViewed = isViewed;
    }

    /**
     * uniqueKey, uniqueId and UniqueID are three separate properties under three keys, so setting
     * one leaves the others unchanged.
     */
    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getUserJoined() {
        return userJoined;
    }

    public void setUserJoined(String userJoined) {
        this.userJoined = userJoined;
    }

    private int isViewed;
    private String uniqueKey;
    private String userJoined;
    private int slot_time;
    private String slot_times;
    private String status;

    private String location;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String message;

    /**
     * publicImage and pubilc_image are separate properties with keys "publicImage" and
     * "pubilc_image"; a value sent under one is not copied to the other.
     */
    public String getPublicImage() {
        return publicImage;
    }

    public void setPublicImage(String publicImage) {
        this.publicImage = publicImage;
    }

    private String publicImage;


    /**
     * An int, so an absent key leaves 0, which output cannot tell apart from an explicit 0.
     */
    @JsonProperty("liveAccessibility")
    public int getLiveAccessibility() {
        return liveAccessibility;
    }

    public void setLiveAccessibility(int liveAccessibility) {
        this.liveAccessibility = liveAccessibility;
    }

    private int liveAccessibility;

    /**
     * The key is spelled exactly "pubilc_image"; changing the annotation changes what clients must
     * send.
     */
    @JsonProperty("pubilc_image")
    public String getPubilc_image() {
        return pubilc_image;
    }

    public void setPubilc_image(String pubilc_image) {
        this.pubilc_image = pubilc_image;
    }

    private String pubilc_image;

    /**
     * This is the request-level isFavorite; each WsSyncData entry in the contact list carries its
     * own value under the same key.
     */
    @JsonProperty("isFavorite")
    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    private int isFavorite;

    @JsonProperty("isLyfeVisible")
    public int getIsLyfeVisible() {
        return isLyfeVisible;
    }

    public void setIsLyfeVisible(int isLyfeVisible) {
        this.isLyfeVisible = isLyfeVisible;
    }

    private int isLyfeVisible;

    @JsonProperty("pinStatus")
    public int getPinStatus() {
        return pinStatus;
    }

    public void setPinStatus(int pinStatus) {
        this.pinStatus = pinStatus;
    }

    private int pinStatus;

    @JsonProperty("stickerIds")
    public String getStickerIds() {
        return stickerIds;
    }

    public void setStickerIds(String stickerIds) {
        this.stickerIds = stickerIds;
    }

    private String stickerIds;

    @JsonProperty("ownerId")
    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    private String ownerId;

    /**
     * Without the annotation, Jackson's default naming would lowercase the leading capitals and
     * give "qrcode"; the annotation keeps the key "QRCode".
     */
    @JsonProperty("QRCode")
    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }

    private String QRCode;

    /**
     * Boxed, so null means the key was absent or null; unboxing the result into an int throws
     * NullPointerException in that case.
     */
    public Integer getIsHide() {
        return isHide;
    }

    public void setIsHide(Integer isHide) {
        this.isHide = isHide;
    }

    private Integer isHide;

    /**
     * The lower-case i in getisBlocked and setisBlocked is kept as is. Both derive the same
     * property name, so the annotation pins the key "isBlocked" for reading and writing.
     */
    @JsonProperty("isBlocked")
    public Integer getisBlocked() {
        return isBlocked;
    }

    public void setisBlocked(Integer isBlocked) {
        this.isBlocked = isBlocked;
    }

    private Integer isBlocked;


    private String friends_id;

    /**
     * Boxed like isHide: null when the key was absent, and omitted from output then.
     */
    @JsonProperty("isSender")
    public Integer getIsSender() {
        return isSender;
    }

    public void setIsSender(Integer isSender) {
        this.isSender = isSender;
    }

    private Integer isSender;


    /**
     * Returns the live list, not a copy, so a caller that adds entries changes what this object
     * serializes.
     */
    @JsonProperty("contact")
    public ArrayList<WsSyncData> getContact() {
        return contact;
    }

    public void setContact(ArrayList<WsSyncData> contact) {
        this.contact = contact;
    }

    /**
     * Entries are RequestedUsersData, an inner class, so each instance needs an enclosing
     * WsRequestData to be created.
     */
    @JsonProperty("requestDic")
    public ArrayList<RequestedUsersData> getRequestDic() {
        return requestDic;
    }

    public void setRequestDic(ArrayList<RequestedUsersData> requestDic) {
        this.requestDic = requestDic;
    }

    /**
     * A single String rather than a list, so any splitting of several ids is left to callers.
     */
    @JsonProperty("selectedIDs")
    public String getSelectedIDs() {
        return selectedIDs;
    }

    public void setSelectedIDs(String selectedIDs) {
        this.selectedIDs = selectedIDs;
    }

    private String selectedIDs;

    public String getIsandroid() {
        return isandroid;
    }

    public void setIsandroid(String isandroid) {
        this.isandroid = isandroid;
    }

    private String isandroid;


    public void setSlot_times(String slot_times) {
        this.slot_times = slot_times;
    }

    /**
     * Key "userID", distinct from "userId", "user_id" and "uid".
     */
    @JsonProperty("userID")
    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    private String userID;

    /**
     * Unannotated, so the key comes from the method name: "user_id".
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    private String user_id;

    /**
     * The key "userId" comes from default naming; the setter is separated from this getter by
     * getLinkAccount.
     */
    public String getUserId() {
        return userId;
    }


    public String getLinkAccount() {
        return linkAccount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLinkAccount(String linkAccount) {
        this.linkAccount = linkAccount;
    }

    private String linkAccount;


    /**
     * Plain String key "streamName"; nothing here checks its content.
     */
    @JsonProperty("streamName")
    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }
    private String streamName;

    /**
     * Both keys are pinned with capital first letters, where default naming would give
     * "requestedUserId" and "senderId". The unannotated setters below derive the same property
     * names, so incoming JSON is read under the same capitalised keys.
     */
    @JsonProperty("RequestedUserId")
    public String getRequestedUserId() {
        return RequestedUserId;
    }

    @JsonProperty("SenderId")
    public String getSenderId() {
        return SenderId;
    }

    /**
     * The four getters here have no annotations, so their keys come from method names:
     * "relation_source", "senderUsername", "requestedUserName" and "relation_status".
     */
    public String getRelation_source() {
        return relation_source;
    }

    public String getSenderUsername() {
        return SenderUsername;
    }

    public String getRequestedUserName() {
        return RequestedUserName;
    }

    public String getRelation_status() {
        return relation_status;
    }

    public void setRequestedUserId(String requestedUserId) {
        RequestedUserId = requestedUserId;
    }

    public void setSenderId(String senderId) {
        SenderId = senderId;
    }

    public void setRelation_source(String relation_source) {
        this.relation_source = relation_source;
    }

    public void setSenderUsername(String senderUsername) {
        SenderUsername = senderUsername;
    }

    public void setRequestedUserName(String requestedUserName) {
        RequestedUserName = requestedUserName;
    }

    public void setRelation_status(String relation_status) {
        this.relation_status = relation_status;
    }

    @JsonProperty("searchQuery")
    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }


    /**
     * The key "uid" is independent of the several user id properties in this class.
     */
    @JsonProperty("uid")
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Items are ContactDetails, a non-static inner class, so each instance is tied to an enclosing
     * WsRequestData.
     */
    @JsonProperty("contact_detail")
    public ArrayList<ContactDetails> getContact_detail() {
        return contact_detail;
    }

    public void setContact_detail(ArrayList<ContactDetails> contact_detail) {
        this.contact_detail = contact_detail;
    }


    @JsonProperty("countryCode")
    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }


    /**
     * Default naming would give "verificationCode"; the annotation keeps the capital V.
     */
    @JsonProperty("VerificationCode")
    public String getVerificationCode() {
        return VerificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        VerificationCode = verificationCode;
    }

    /**
     * contactNumber, phoneNumber and each ContactDetails phone_number are separate values; nothing
     * copies one into another.
     */
    @JsonProperty("contactNumber")
    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    @JsonProperty("contact_id")
    public String getContact_id() {
        return contact_id;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }


    /**
     * The backing field is declared right after the setter.
     */
    @JsonProperty("requestId")
    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    private String requestId;

    @JsonProperty("phoneNumber")
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The lowercase getter name is kept. Together with getCountryCode, a body may carry both
     * "countryCode" and "countrycode", and each lands in its own field.
     */
    @JsonProperty("countrycode")
    public String getcountrycode() {
        return countrycode;
    }

    public void setcountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    @JsonProperty("email")
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Stored and returned as given, and written whenever it is non-null.
     */
    @JsonProperty("password")
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @JsonProperty("device_token")
    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    @JsonProperty("device_make")
    public String getDevice_make() {
        return device_make;
    }

    public void setDevice_make(String device_make) {
        this.device_make = device_make;
    }

    @JsonProperty("fbid")
    public String getFbid() {
        return fbid;
    }

    public void setFbid(String fbid) {
        this.fbid = fbid;
    }

    /**
     * A String, not a boolean, so whatever text the client sends is kept, and callers must compare
     * it as text.
     */
    @JsonProperty("isFBSync")
    public String getIsFBSync() {
        return isFBSync;
    }

    public void setIsFBSync(String isFBSync) {
        this.isFBSync = isFBSync;
    }


    /**
     * Both keys are pinned, "TypeofEvent" and "ReceiverID", because default naming would lowercase
     * their leading capitals.
     */
    @JsonProperty("TypeofEvent")
    public String getTypeofEvent() {
        return TypeofEvent;
    }

    @JsonProperty("ReceiverID")
    public String getReceiverID() {
        return ReceiverID;
    }

    /**
     * Unannotated, so the keys are "sender_wisperid" and "receiver_wisperid", taken from the
     * method names.
     */
    public String getSender_wisperid() {
        return sender_wisperid;
    }

    public String getReceiver_wisperid() {
        return receiver_wisperid;
    }

    public void setTypeofEvent(String TypeofEvent) {
        this.TypeofEvent = TypeofEvent;
    }

    public void setReceiverID(String ReceiverID) {
        this.ReceiverID = ReceiverID;
    }

    public void setSender_wisperid(String sender_wisperid) {
        this.sender_wisperid = sender_wisperid;
    }

    public void setReceiver_wisperid(String receiver_wisperid) {
        this.receiver_wisperid = receiver_wisperid;
    }


    /**
     * Holds one phone entry of contact_detail. It has no Jackson annotations of its own, so its
     * keys come from its getter names, "phone_number" and "country_code".
     */
    public class ContactDetails {
        private String phone_number;
        private String country_code;


        public String getPhone_number() {
            return phone_number;
        }

        public String getCountry_code() {
            return country_code;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }
    }

    /**
     * "createdDate" and "created_date" are separate properties with separate fields.
     */
    @JsonProperty("createdDate")
    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    private String createdDate;

    /**
     * The method is getMedia_Name, but its key is "mediaName", while getMediaName below uses
     * "media_name". The two store separate fields, so method names and keys cross over.
     */
    @JsonProperty("mediaName")
    public String getMedia_Name() {
        return mediaName;
    }

    public void setMedia_Name(String mediaName) {
        this.mediaName = mediaName;
    }

    private String mediaName;

    /**
     * A String under the capitalised key "IsGroup", not an int flag like isBroadcast.
     */
    @JsonProperty("IsGroup")
    public String getIsGroup() {
        return IsGroup;
    }

    public void setIsGroup(String isGroup) {
        IsGroup = isGroup;
    }

    /**
     * The key is "isBroadcast" with a lower-case c, although the methods and field spell
     * BroadCast.
     */
    @JsonProperty("isBroadcast")
    public Integer getIsBroadCast() {
        return isBroadCast;
    }

    public void setIsBroadCast(Integer isBroadCast) {
        this.isBroadCast = isBroadCast;
    }

    /**
     * The blank line after the annotation does not detach it; the key is "Image" with a capital I.
     */
    @JsonProperty("Image")

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    @JsonProperty("media_name")

    public String getMediaName() {
        return MediaName;
    }

    public void setMediaName(String mediaName) {
        MediaName = mediaName;
    }

    @JsonProperty("message")
    public String getSendStatus() {
        return SendStatus;
    }

    public void setSendStatus(String sendStatus) {
        SendStatus = sendStatus;
    }

    @JsonProperty("status")
    public Integer getDeliverStatus() {
        return DeliverStatus;
    }

    public void setDeliverStatus(Integer deliverStatus) {
        DeliverStatus = deliverStatus;
    }

    /**
     * Boxed, so it is omitted from output until set.
     */
    @JsonProperty("MsgType")
    public Integer getMsgType() {
        return MsgType;
    }

    public void setMsgType(Integer msgType) {
        MsgType = msgType;
    }

    /**
     * Each of the five getters from here to getReceiverContId is annotated with its exact key. Its
     * setter further down derives the same property name, so reading uses that key too.
     */
    @JsonProperty("UniqueID")
    public String getUniqueID() {
        return UniqueID;
    }

    @JsonProperty("TextMessage")
    public String getTextMessage() {
        return TextMessage;
    }

    @JsonProperty("created_date")
    public String getCreated_date() {
        return created_date;
    }

    @JsonProperty("SenderContId")
    public String getSenderContId() {
        return SenderContId;
    }

    @JsonProperty("ReceiverContId")
    public String getReceiverContId() {
        return ReceiverContId;
    }

    public void setUniqueID(String UniqueID) {
        this.UniqueID = UniqueID;
    }

    public void setTextMessage(String TextMessage) {
        this.TextMessage = TextMessage;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public void setSenderContId(String SenderContId) {
        this.SenderContId = SenderContId;
    }

    public void setReceiverContId(String ReceiverContId) {
        this.ReceiverContId = ReceiverContId;
    }

    /**
     * The key "liveText" is separate from TextMessage and message.
     */
    @JsonProperty("liveText")
    public String getLiveText() {
        return liveText;
    }

    public void setLiveText(String liveText) {
        this.liveText = liveText;
    }

    /**
     * The unannotated getters from here to getGeo_location take their keys from method names, for
     * example "lyf_type", "is_active" and "lyfLink".
     */
    public String getLyf_type() {
        return lyf_type;
    }

    public String getLyf_line() {
        return lyf_line;
    }

    public String getIs_active() {
        return is_active;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public String getOwner_name() {
        return owner_name;
    }

    /**
     * like_count is a String, while owner_like_count is an int, so the two counts are written in
     * different JSON types.
     */
    public String getLike_count() {
        return like_count;
    }

    /**
     * "lyf_accessibility" and "lyfAccessibility" are separate properties; only this one is
     * annotated.
     */
    @JsonProperty("lyf_accessibility")
    public String getLyf_accessibility() {
        return lyf_accessibility;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getLyfAccessibility() {
        return lyfAccessibility;
    }

    public String getLyfLink() {
        return lyfLink;
    }

    public String getLink() {
        return link;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public String getStatus() {
        return status;
    }

    public String getGeo_location() {
        return geo_location;
    }

    public void setLyf_type(String lyf_type) {
        this.lyf_type = lyf_type;
    }

    public void setLyf_line(String lyf_line) {
        this.lyf_line = lyf_line;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public void setLyf_accessibility(String lyf_accessibility) {
        this.lyf_accessibility = lyf_accessibility;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setLyfAccessibility(String lyfAccessibility) {
        this.lyfAccessibility = lyfAccessibility;
    }

    public void setLyfLink(String lyfLink) {
        this.lyfLink = lyfLink;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setGeo_location(String geo_location) {
        this.geo_location = geo_location;
    }

    private String lyf_type;
    private String lyf_line;
    private String is_active;
    private String owner_id;

    /**
     * A public field paired with the getter and setter near the top of the class, which Jackson
     * treats as the single property "owner_like_count".
     */
    public int owner_like_count;

    private String owner_name;
    private String like_count;

    private String lyf_accessibility;

    private String uniqueId;
    private String lyfAccessibility;
    private String lyfLink;
    private String link;
    private String status_text;
    /**
     * Latitude, longitude and distance are kept as Strings, so no numeric parsing or range check
     * happens here.
     */
    @JsonProperty("latitude")
    public String getLatitude() {
        return latitude;
    }
    @JsonProperty("longitude")
    public String getLongitude() {
        return longitude;
    }
    @JsonProperty("distance")
    public String getDistance() {
        return distance;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    private String updated_date;
    private String latitude;
    private String longitude;
    private String distance;
    private String geo_location;
    private String SendStatus;

    private String liveText;


    private String created_date;
    private String MediaName;
    private String IsGroup;
    private String Image;
    private String SenderContId;
    private String ReceiverContId;
    private Integer isBroadCast;
    private Integer MsgType;
    private Integer DeliverStatus;
    private String TextMessage;
    private String UniqueID;

    /**
     * Holds one entry of requestDic. Its unannotated getters give the keys "requestedUserId",
     * "requestedUserName" and "isPinned", unlike the outer getRequestedUserId, which is pinned to
     * "RequestedUserId".
     */
    public class RequestedUsersData {

        private String RequestedUserId;
        private String RequestedUserName;
        private String isPinned;

        public String getIsPinned() {
            return isPinned;
        }

        public void setIsPinned(String isPinned) {
            this.isPinned = isPinned;
        }

        public String getRequestedUserId() {
            return RequestedUserId;
        }

        public void setRequestedUserId(String requestedUserId) {
            RequestedUserId = requestedUserId;
        }

        public String getRequestedUserName() {
            return RequestedUserName;
        }

        public void setRequestedUserName(String requestedUserName) {
            RequestedUserName = requestedUserName;
        }
    }
}
