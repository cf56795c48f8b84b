/*
 * Jackson-bound payload that carries user, contact, QR, verification, lyf, like, comment and
 * sticker fields for one response body; ResponseObject nests it under its "data" key. Each private
 * field is reached only through a getter whose @JsonProperty fixes the JSON key and a plain setter
 * that Jackson pairs with that getter by bean name, so the setter reads the same key. Unknown
 * incoming keys are ignored and null fields are left out on output, so a response shows only what
 * was filled in. The class also implements Serializable for Java serialization.
 */
package com.renrelix.Wisper.wsmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.renrelix.Wisper.realm.LyfeCommnetData;
import com.renrelix.Wisper.realm.LyfeLikeData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ignoreUnknown lets input carry keys this class lacks without failing; NON_NULL drops null
 * references but not the primitive likes, which is written as 0 when never set.
 */
@JsonIgnoreProperties(ignoreUnknown= true)

@JsonInclude(JsonInclude.Include.NON_NULL)

public class DataObject implements Serializable {

	/**
	 * Fixed version id; changing it makes previously Java-serialized instances fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3322064267322394764L;
	private String user_id;

	private ArrayList<WisperContactData> friends;
	private String id;
	private String image_name;

	private String device_unique_key;
	private String unique_code;
	private String qr_code_id;
	/**
	 * Integer rather than int, so an absent "contact_id" stays null and is omitted on output
	 * instead of appearing as 0.
	 */
	private Integer contact_id;
	private String created_date;
	private String updated_date;
	private String QR_key;
	private String mob_verification_key;
	private String isVerified;

	/**
	 * These flag and state values, like isVerified above, are kept as plain strings; nothing in
	 * this class parses or checks them.
	 */
	private String ref_contact_id;
	private String ref_user_id;
	private String is_app_user;
	private String is_deleted;
	private String is_active;
	private String status;

	private String relation_source;
	private String updated_relation_source;
	private String isUsed;
	private String qrOwner;
	private String user_name;

	private ArrayList<LyfData> lyfs;
	private ArrayList<LyfeLikeData> likeDatas;
	/**
	 * Primitive, so it is always serialized, and is 0 when the input had no "likes".
	 */
	private int likes;
	private User user;

	private ArrayList<LyfeCommnetData> lyfComments;
	private ArrayList<StickersData> stickers;
	private ArrayList<StickersDownload> downloads;

	/**
	 * The getter name differs from the key: Jackson groups getStickersDownload and
	 * setStickersDownload as one property and renames it to "downloads", so "downloads" is both
	 * read and written through this pair.
	 */
	@JsonProperty("downloads")
	public ArrayList<StickersDownload> getStickersDownload() {
		return downloads;
	}
	
	public void setStickersDownload(ArrayList<StickersDownload> downloads) {
		this.downloads = downloads;
	}
	
	@JsonProperty("lyfComments")
	public ArrayList<LyfeCommnetData> getLyfComments() {
		return lyfComments;
	}
	public void setLyfComments(ArrayList<LyfeCommnetData> lyfComments) {
		this.lyfComments = lyfComments;
	}
	
	/**
	 * Same renaming as for downloads: the key "lyfslike" fills likeDatas through setLikeDatas even
	 * though neither method name contains that key.
	 */
	@JsonProperty("lyfslike")
	public ArrayList<LyfeLikeData> getLikeDatas() {
		return likeDatas;
	}
	public void setLikeDatas(ArrayList<LyfeLikeData> likeDatas) {
		this.likeDatas = likeDatas;
	}
	
	@JsonProperty("stickers")
	public ArrayList<StickersData> getStickers() {
		return stickers;
	}
	public void setStickers(ArrayList<StickersData> stickers) {
		this.stickers = stickers;
	}
	
	/**
	 * Capital-U key "User"; Jackson matches keys case-sensitively by default, so a lowercase
	 * "user" in input is skipped by ignoreUnknown rather than mapped here.
	 */
	@JsonProperty("User")
	public User getUser() {
		return user;
	}
	@JsonProperty("likes")
	public int getLikes() {
		return likes;
	}
	public void setLikes(int likes) {
		this.likes = likes;
	}
	public void setUser(User user) {
		this.user = user;
	}
	@JsonProperty("lyfs")
	public ArrayList<LyfData> getLyfs() {
		return lyfs;
	}
	public void setLyfs(ArrayList<LyfData> lyfs) {
		this.lyfs = lyfs;
	}
	@JsonProperty("ref_contact_id")
	public String getRef_contact_id() {
		return ref_contact_id;
	}
	@JsonProperty("ref_user_id")
	public String getRef_user_id() {
		return ref_user_id;
	}
	@JsonProperty("is_app_user")
	public String getIs_app_user() {
		return is_app_user;
	}
	@JsonProperty("is_deleted")
	public String getIs_deleted() {
		return is_deleted;
	}
	@JsonProperty("is_active")
	public String getIs_active() {
		return is_active;
	}
	@JsonProperty("status")
	public String getStatus() {
		return status;
	}
	@JsonProperty("relation_source")
	public String getRelation_source() {
		return relation_source;
	}
	@JsonProperty("updated_relation_source")
	public String getUpdated_relation_source() {
		return updated_relation_source;
	}
	@JsonProperty("isUsed")
	public String getIsUsed() {
		return isUsed;
	}
	@JsonProperty("qrOwner")
	public String getQrOwner() {
		return qrOwner;
	}
	
	@JsonProperty("user_name")
	public String getUser_name() {
		return user_name;
	}
	public void setRef_contact_id(String ref_contact_id) {
		this.ref_contact_id = ref_contact_id;
	}
	public void setRef_user_id(String ref_user_id) {
		this.ref_user_id = ref_user_id;
	}
	public void setIs_app_user(String is_app_user) {
		this.is_app_user = is_app_user;
	}
	public void setIs_deleted(String is_deleted) {
		this.is_deleted = is_deleted;
	}
	public void setIs_active(String is_active) {
		this.is_active = is_active;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setRelation_source(String relation_source) {
		this.relation_source = relation_source;
	}
	public void setUpdated_relation_source(String updated_relation_source) {
		this.updated_relation_source = updated_relation_source;
	}
	public void setIsUsed(String isUsed) {
		this.isUsed = isUsed;
	}
	public void setQrOwner(String qrOwner) {
		this.qrOwner = qrOwner;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	/**
	 * Returns the stored list itself, so a caller that adds to or removes from it changes this
	 * object.
	 */
	@JsonProperty("friends")
	public ArrayList<WisperContactData> getFriends() {
		return friends;
	}

	public void setFriends(ArrayList<WisperContactData> friends) {
		this.friends = friends;
	}

	@JsonProperty("id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@JsonProperty("user_id")
	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	@JsonProperty("image_name")
	public String getImage_name() {
		return image_name;
	}

	public void setImage_name(String image_name) {
		this.image_name = image_name;
	}

	@JsonProperty("isVerified")
	public String getIsVerified() {
		return isVerified;
	}

	public void setIsVerified(String isVerified) {
		this.isVerified = isVerified;
	}

	@JsonProperty("mob_verification_key")
	public String getMob_verification_key() {
		return mob_verification_key;
	}

	public void setMob_verification_key(String mob_verification_key) {
		this.mob_verification_key = mob_verification_key;
	}

	@JsonProperty("device_unique_key")
	public String getDevice_unique_key() {
		return device_unique_key;
	}

	public void setDevice_unique_key(String device_unique_key) {
		this.device_unique_key = device_unique_key;
	}

	@JsonProperty("unique_code")
	public String getUnique_code() {
		return unique_code;
	}

	public void setUnique_code(String unique_code) {
		this.unique_code = unique_code;
	}

	@JsonProperty("qr_code_id")
	public String getQr_code_id() {
		return qr_code_id;
	}

	public void setQr_code_id(String qr_code_id) {
		this.qr_code_id = qr_code_id;
	}

	@JsonProperty("contact_id")
	public Integer getContact_id() {
		return contact_id;
	}

	public void setContact_id(Integer contact_id) {
		this.contact_id = contact_id;
	}

	@JsonProperty("created_date")
	public String getCreated_date() {
		return created_date;
	}

	public void setCreated_date(String created_date) {
		this.created_date = created_date;
	}

	@JsonProperty("updated_date")
	public String getUpdated_date() {
		return updated_date;
	}

	public void setUpdated_date(String updated_date) {
		this.updated_date = updated_date;
	}

	/**
	 * The explicit name keeps the key exactly "QR_key"; Jackson's default naming would derive a
	 * lowercased name from getQR_key.
	 */
	@JsonProperty("QR_key")
	public String getQR_key() {
		return QR_key;
	}

	public void setQR_key(String qR_key) {
		QR_key = qR_key;
	}

	/**
	 * These three strings follow the same getter, setter and NON_NULL rules as the fields above
	 * and appear in output only when set.
	 */
	private String nexmo_status;
	private String nexmo_request_id;
	private String nexmo_error;

	@JsonProperty("nexmo_status")
	public String getNexmo_status() {
		return nexmo_status;
	}

	public void setNexmo_status(String nexmo_status) {
		this.nexmo_status = nexmo_status;
	}

	@JsonProperty("nexmo_request_id")
	public String getNexmo_request_id() {
		return nexmo_request_id;
	}

	public void setNexmo_request_id(String nexmo_request_id) {
		this.nexmo_request_id = nexmo_request_id;
	}

	@JsonProperty("nexmo_error")
	public String getNexmo_error() {
		return nexmo_error;
	}

	public void setNexmo_error(String nexmo_error) {
		this.nexmo_error = nexmo_error;
	}

}
