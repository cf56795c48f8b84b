/*
 * Pairs an id with a download_count, both primitive ints, so absent input values become 0 and both
 * keys are always written; DataObject lists these under "downloads".
 */
package com.renrelix.Wisper.wsmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown= true)

@JsonInclude(JsonInclude.Include.NON_NULL)
public class StickersDownload {
	
	private int id;
	private int download_count;
	
	@JsonProperty("id")
	public int getId() {
		return id;
	}
	@JsonProperty("download_count")
	public int getDownload_count() {
		return download_count;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	public void setDownload_count(int download_count) {
		this.download_count = download_count;
	}
	
	

}
