/*
 * Models the object nested under "user_detail" in a user, mapped by Jackson like User: unknown
 * keys are skipped and null fields are not written. Every field except isVerified is a String, so
 * those fields stay null when their keys are missing, while isVerified falls back to 0.
 */
package com.renrelix.Wisper.wsmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The "user_detail" part of a user: profile image, contact id, device key and QR data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserDetails implements Serializable {

	/**
	 * Fixed so that Java-serialized instances, including those reached through a serialized User,
	 * stay readable across compatible class changes.
	 */
	private static final long serialVersionUID = -2470349856071125514L;
	private String id;
	private String user_id;
	private String contact_id;
	private String device_unique_key;
	private String image_name;
	/**
	 * Primitive: a missing "isVerified" reads as 0, and the value is always written out, since
	 * NON_NULL does not drop primitives.
	 */
	private int isVerified;
	private String QR_key;
	private String unique_code;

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

	@JsonProperty("contact_id")
	public String getContact_id() {
		return contact_id;
	}

	public void setContact_id(String contact_id) {
		this.contact_id = contact_id;
	}

	@JsonProperty("device_unique_key")
	public String getDevice_unique_key() {
		return device_unique_key;
	}

	public void setDevice_unique_key(String device_unique_key) {
		this.device_unique_key = device_unique_key;
	}

	@JsonProperty("image_name")
	public String getImage_name() {
		return image_name;
	}

	public void setImage_name(String image_name) {
		this.image_name = image_name;
	}

	@JsonProperty("isVerified")
	public int getIsVerified() {
		return isVerified;
	}

	public void setIsVerified(int isVerified) {
		this.isVerified = isVerified;
	}

	/**
	 * The explicit name keeps the key as "QR_key"; without it, Jackson would derive a property
	 * name from getQR_key by lower-casing its leading capitals.
	 */
	@JsonProperty("QR_key")
	public String getQR_key() {
		return QR_key;
	}

	public void setQR_key(String QR_key) {
		this.QR_key = QR_key;
	}

	@JsonProperty("unique_code")
	public String getUnique_code() {
		return unique_code;
	}

	public void setUnique_code(String unique_code) {
		this.unique_code = unique_code;
	}
}
