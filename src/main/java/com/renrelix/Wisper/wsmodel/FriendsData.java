/*
 * Holds a friends list and a maxSyncDate string under explicit keys; without class-level Jackson
 * annotations, nulls are written and unknown keys follow the mapper's defaults.
 */
package com.renrelix.Wisper.wsmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class FriendsData {

	private ArrayList<WisperContactData> friends;
	private String maxSyncDate;
	
	
	@JsonProperty("friends")
	public ArrayList<WisperContactData> getFriends() {
		return friends;
	}

	public void setFriends(ArrayList<WisperContactData> friends) {
		this.friends = friends;
	}
	
	@JsonProperty("maxSyncDate")
	public String getmaxSyncDate() {
		return maxSyncDate;
	}

	public void setmaxSyncDate(String maxSyncDate) {
		this.maxSyncDate = maxSyncDate;
	}
}
