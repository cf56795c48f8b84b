/*
 * Top-level reply envelope: status and message strings, an isLyfeAvailable flag, a MsgID, a users
 * list and a DataObject under "data".
 */
package com.renrelix.Wisper.wsmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown= true)

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseObject implements Serializable {

	private static final long serialVersionUID = -6589284805015512603L;
	private String status;
	private String message;
	private boolean isLyfeAvailable;
	private int MsgID;
	/**
	 * Starts as an empty list, so output carries "users": [] unless setUsers replaces it with
	 * null; NON_NULL does not drop empty lists.
	 */
	private ArrayList<SearchedUsers> users = new ArrayList<>();

	/**
	 * The getter isLyfeAvailable and the setter setLyfeAvailable share the bean name
	 * lyfeAvailable, and this annotation maps both to the key "isLyfeAvailable".
	 */
	@JsonProperty("isLyfeAvailable")
	public boolean isLyfeAvailable() {
		return isLyfeAvailable;
	}
	public void setLyfeAvailable(boolean lyfeAvailable) {
		isLyfeAvailable = lyfeAvailable;
	}
	@JsonProperty("MsgID")
	public int getMsgID() {
		return MsgID;
	}

	public void setMsgID(int msgID) {
		MsgID = msgID;
	}

	@JsonProperty("users")
	public ArrayList<SearchedUsers> getUsers() {
		return users;
	}

	public void setUsers(ArrayList<SearchedUsers> users) {
		this.users = users;
	}

	@JsonProperty("status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@JsonProperty("message")
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@JsonProperty("data")
	public DataObject getData() {
		return data;
	}

	public void setData(DataObject data) {
		this.data = data;
	}

	private DataObject data;

}
