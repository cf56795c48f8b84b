/*
 * Jackson bean for the upload answer: status and message at the top level, and the stored media
 * name nested under data. Unknown keys are skipped when reading, so extra server fields do not
 * break parsing.
 */
package com.renrelix.Wisper.wsmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of "UploadLyf": status 1 with the stored file's data on success.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LyfUploadResponse {

	private int status;
	private String message;
	/**
	 * Stays null when the JSON has no data object, so the media name can be read only after
	 * checking status or null.
	 */
	private UploadData data;

	@JsonProperty("status")
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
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
	public UploadData getData() {
		return data;
	}

	public void setData(UploadData data) {
		this.data = data;
	}

	/**
	 * The uploaded file as the server stored it.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public static class UploadData {
		private String media_name;

		@JsonProperty("media_name")
		public String getMedia_name() {
			return media_name;
		}

		public void setMedia_name(String media_name) {
			this.media_name = media_name;
		}
	}
}
