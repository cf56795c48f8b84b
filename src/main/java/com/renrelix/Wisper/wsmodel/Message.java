/*
 * Jackson and Java-serializable chat message: sender and receiver ids, wisper ids, text, media
 * name, unique id, type, two status strings and a lyfe owner name. Several getters publish a field
 * under a key unlike its name, and defaults plus the Image getter make some keys appear on output
 * even when never set.
 */
package com.renrelix.Wisper.wsmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown= true) 

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Message implements Serializable {

	/**
	 * SendStatus is serialized under "message" and DeliverStatus under "status"; the keys do not
	 * match the field names.
	 */
	private String SendStatus;
	private String DeliverStatus;
	private static final long serialVersionUID = 1L;


	private String Image;

	public String getLyfe_owner_name() {
		return lyfe_owner_name;
	}

	public void setLyfe_owner_name(String lyfe_owner_name) {
		this.lyfe_owner_name = lyfe_owner_name;
	}

	private  String lyfe_owner_name="";
	private int MsgType;
	private String slot_time="2";

	private String friends_id;

	@JsonProperty("friends_id")
	public String getFriends_id() {
		return friends_id;
	}

	public void setFriends_id(String friends_id) {
		this.friends_id = friends_id;
	}

	public String getSlot_time() {
		return slot_time;
	}

	public void setSlot_time(String slot_time) {
		this.slot_time = slot_time;
	}
	/**
	 * Returns "" instead of null, so "Image" is always written, and callers cannot tell an unset
	 * image from an empty one through this getter.
	 */
	@JsonProperty("Image")
	public String getImage() {
		return Image!=null?Image:"";
	}

	public void setImage(String image) {
		Image = image;
	}

	@JsonProperty("status")
	public String getDeliverStatus() {
		return DeliverStatus;
	}
	public void setDeliverStatus(String deliverStatus) {
		DeliverStatus = deliverStatus;
	}
	
	
	@JsonProperty("message")
	public String getSendStatus() {
		return SendStatus;
	}
	public void setSendStatus(String sendStatus) {
		SendStatus = sendStatus;
	}
	@JsonProperty("created_date")
	public String getCreated_date() {
		return created_date;
	}
	@JsonProperty("TextMessage")
	public String getTextMessage() {
		return TextMessage;
	}
	@JsonProperty("receiver_wisperid")
	public String getReceiver_wisperid() {
		return receiver_wisperid;
	}
	/**
	 * MsgID, ReceiverID, SenderId and MsgType are primitive ints: always serialized, and 0 when
	 * the input omitted them.
	 */
	@JsonProperty("MsgID")
	public int getMsgID() {
		return MsgID;
	}
	@JsonProperty("ReceiverID")
	public int getReceiverID() {
		return ReceiverID;
	}
	@JsonProperty("sender_wisperid")
	public String getSender_wisperid() {
		return sender_wisperid;
	}
	@JsonProperty("media_name")
	public String getMedia_name() {
		return media_name;
	}
	@JsonProperty("UniqueID")
	public String getUniqueID() {
		return UniqueID;
	}
	@JsonProperty("SenderId")
	public int getSenderId() {
		return SenderId;
	}

	
	@JsonProperty("MsgType")
	public int getMsgType() {
		return MsgType;
	}
	public void setCreated_date(String created_date) {
		this.created_date = created_date;
	}
	public void setTextMessage(String textMessage) {
		TextMessage = textMessage;
	}
	public void setReceiver_wisperid(String receiver_wisperid) {
		this.receiver_wisperid = receiver_wisperid;
	}
	public void setMsgID(int msgID) {
		MsgID = msgID;
	}
	public void setReceiverID(int receiverID) {
		ReceiverID = receiverID;
	}
	public void setSender_wisperid(String sender_wisperid) {
		this.sender_wisperid = sender_wisperid;
	}
	public void setMedia_name(String media_name) {
		this.media_name = media_name;
	}
	public void setUniqueID(String uniqueID) {
		UniqueID = uniqueID;
	}
	public void setSenderId(int senderId) {
		SenderId = senderId;
	}
	public void setMsgType(int msgType) {
		MsgType = msgType;
	}


	private String created_date, TextMessage, receiver_wisperid;
	private int MsgID, ReceiverID;
	private String sender_wisperid, media_name, UniqueID;
	private int SenderId;
}
