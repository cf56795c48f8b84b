/*
 * Plain Jackson bean written as the change-password request body; the getters' JsonProperty names
 * set the JSON keys, and null fields are left out of the output.
 */
package com.renrelix.Wisper.wsmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the "ChangePassword" request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ChangePassRequest {

	private String userID;
	private String oldpassword;
	private String newpassword;

	/**
	 * Sent as "UserID" with capitals, unlike the field name; both password keys stay lower case.
	 */
	@JsonProperty("UserID")
	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	@JsonProperty("oldpassword")
	public String getOldpassword() {
		return oldpassword;
	}

	public void setOldpassword(String oldpassword) {
		this.oldpassword = oldpassword;
	}

	@JsonProperty("newpassword")
	public String getNewpassword() {
		return newpassword;
	}

	public void setNewpassword(String newpassword) {
		this.newpassword = newpassword;
	}
}
