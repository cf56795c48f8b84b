/*
 * Describes the reply to a media upload: integer status and mediaType, a message, a UserID and a
 * nested ImageData record under "data". Setters and annotated getters share bean names, so each
 * key is read and written through the same pair. Primitive ints are always emitted, as 0 when
 * unset, while null strings and a null data are omitted.
 */
package com.renrelix.Wisper.wsmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImageUploadResponse implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it breaks reading instances serialized
	 * earlier.
	 */
	private static final long serialVersionUID = -6589284805015512603L;

	private int mediaType;
	private int status;
	private String message;
	private ImageData data;
	private String UserID;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public void setData(ImageData data) {
		this.data = data;
	}

	/**
	 * The explicit name keeps the capitalised key "UserID" rather than the name Jackson would
	 * derive from getUserID.
	 */
	@JsonProperty("UserID")
	public String getUserID() {
		return UserID;
	}

	@JsonProperty("mediaType")
	public int getMediaType() {
		return mediaType;
	}

	@JsonProperty("status")
	public int getStatus() {
		return status;
	}

	@JsonProperty("message")
	public String getMessage() {
		return message;
	}

	@JsonProperty("data")
	public ImageData getData() {
		return data;
	}

	/**
	 * Non-static inner class, so every ImageData holds a hidden reference to an enclosing
	 * ImageUploadResponse, and Java-serializing one also serializes that outer object. It carries
	 * no class-level Jackson annotations of its own.
	 */
	public class ImageData implements Serializable {

		private String id;

		private String media_name;

		private int type;

		private int user_id;

		private String created_date;

		private String updated_date;

		public void setId(String id) {
			this.id = id;
		}

		public void setMedia_name(String media_name) {
			this.media_name = media_name;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setUser_id(int user_id) {
			this.user_id = user_id;
		}

		public void setCreated_date(String created_date) {
			this.created_date = created_date;
		}

		public void setUpdated_date(String updated_date) {
			this.updated_date = updated_date;
		}

		@JsonProperty("id")
		public String getId() {
			return id;
		}

		@JsonProperty("media_name")
		public String getMedia_name() {
			return media_name;
		}

		@JsonProperty("type")
		public int getType() {
			return type;
		}

		@JsonProperty("user_id")
		public int getUser_id() {
			return user_id;
		}

		@JsonProperty("created_date")
		public String getCreated_date() {
			return created_date;
		}

		@JsonProperty("updated_date")
		public String getUpdated_date() {
			return updated_date;
		}
	}

}
