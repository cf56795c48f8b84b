/*
 * Models a user record that Jackson maps from JSON, with the nested "user_detail" object read into
 * UserDetails under the same rules. Unknown keys are ignored on reading, and null fields are
 * omitted on writing. Implementing Serializable also lets the object, and the UserDetails it
 * holds, go through Java serialization. Numbers are mixed: country_code and isdeleted are boxed
 * and stay null when absent, while isfbsync, likes and live_viewer fall back to 0 and are always
 * written.
 */
package com.renrelix.Wisper.wsmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

/**
 * The signed-in user as the server sends it under "User"; stored as JSON under the "UserObjects" preference.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class User implements Serializable {

	/**
	 * Fixed value, so forms written by Java serialization stay readable after compatible changes
	 * to the class; changing it makes earlier serialized instances fail to load.
	 */
	private static final long serialVersionUID = 4817230065528713261L;
	private String id;
	private String user_name;
	private String email;
	private String first_name;
	private String last_name;
	private String phone_number;
	/**
	 * Boxed, so a missing or null "country_code" stays null instead of becoming 0, and it is then
	 * left out on output.
	 */
	private Integer country_code;
	private int isfbsync;
	private Integer isdeleted;
	private int likes;
	private int live_viewer;
	/**
	 * With Jackson's default settings, a Date is written as a number of epoch milliseconds, and
	 * such a number is read back into it.
	 */
	private Date lastseen_date;
	/**
	 * Nested object read by the same mapper; it is null when "user_detail" is missing and then
	 * omitted on output, so callers must check for null before reading its fields.
	 */
	private UserDetails user_detail;

	@JsonProperty("id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@JsonProperty("user_name")
	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	@JsonProperty("email")
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@JsonProperty("first_name")
	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	@JsonProperty("last_name")
	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	@JsonProperty("phone_number")
	public String getPhone_number() {
		return phone_number;
	}

	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}

	@JsonProperty("country_code")
	public Integer getCountry_code() {
		return country_code;
	}

	public void setCountry_code(Integer country_code) {
		this.country_code = country_code;
	}

	@JsonProperty("isfbsync")
	public int getIsfbsync() {
		return isfbsync;
	}

	public void setIsfbsync(int isfbsync) {
		this.isfbsync = isfbsync;
	}

	@JsonProperty("isdeleted")
	public Integer getIsdeleted() {
		return isdeleted;
	}

	public void setIsdeleted(Integer isdeleted) {
		this.isdeleted = isdeleted;
	}

	@JsonProperty("likes")
	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	@JsonProperty("live_viewer")
	public int getLive_viewer() {
		return live_viewer;
	}

	public void setLive_viewer(int live_viewer) {
		this.live_viewer = live_viewer;
	}

	@JsonProperty("lastseen_date")
	public Date getLastseen_date() {
		return lastseen_date;
	}

	public void setLastseen_date(Date lastseen_date) {
		this.lastseen_date = lastseen_date;
	}

	@JsonProperty("user_detail")
	public UserDetails getUser_detail() {
		return user_detail;
	}

	public void setUser_detail(UserDetails user_detail) {
		this.user_detail = user_detail;
	}
}
