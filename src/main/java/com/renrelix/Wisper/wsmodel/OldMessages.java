/*
 * Wrapper that reads or writes a list of Message under the capitalised key "Messages"; a null list
 * is left out of output, and the getter returns the stored list itself.
 */
package com.renrelix.Wisper.wsmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown= true) 

@JsonInclude(JsonInclude.Include.NON_NULL)
public class OldMessages implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<Message> Messages;

	@JsonProperty("Messages")
	public ArrayList<Message> getMessages() {
		return Messages;
	}

	public void setMessages(ArrayList<Message> messages) {
		Messages = messages;
	}
	
	
}
