/*
 * Flat Jackson view of a Lyf record whose public fields Jackson reads and writes directly.
 * setLyfData copies a realm Lyf into a fresh instance, and equality and hashing depend on id
 * alone, so collections treat two instances with the same id as one.
 */
package com.renrelix.Wisper.wsmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.renrelix.Wisper.realm.Lyf;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)

@JsonInclude(JsonInclude.Include.NON_NULL)
public class LyfData {

	public int id;
	public Integer lyf_type;
	public String status_text;
	public String live_text;
	public String uniqueId;
	public String media_name;
	public Integer owner_id;
	public Integer total_viewer;
	public String received_time;
	public String readby_friends;
	public String owner_name;
	/**
	 * These defaults stay in place after setLyfData, which never copies owner_like_count,
	 * live_viewer, total_viewer, received_time, readby_friends or owner_image.
	 */
	public int owner_like_count = 0;
	public int live_viewer = 0;
	public String owner_image;
	public Integer status;
	public Integer is_active;
	public Integer like_count;
	public Integer lyf_line;
	public Integer isMeLike;
	public Date lyf_date;
	public String created_date, updated_date;
	public String geolocation;
	public Integer lyf_accessibility;
	public String link;
	public String mediaStatus;
	public String pubilc_image;
	/**
	 * "0" holds only until setLyfData, which overwrites it with the source's friends_id whatever
	 * that value is.
	 */
	public String friends_id = "0";
	public String block_by_user;
	public Integer views;
	public Integer isViewed;

	/**
	 * Leaves this object untouched and returns a new LyfData, so callers must use the returned
	 * value.
	 */
	public LyfData setLyfData(Lyf lyf) {

		LyfData data=new LyfData();
		data.id = lyf.getId();
		data.lyf_type = lyf.getLyf_type();
		data.status_text = lyf.getStatus_text();
		data.live_text = lyf.getLiveText();
		data.uniqueId = lyf.getUniqueId();
		data.media_name = lyf.getMedia_name();
		data.owner_id = lyf.getOwner_id();
		data.owner_name = lyf.getOwner_name();
		data.status = lyf.getStatus();
		data.is_active = lyf.getIs_active();
		data.like_count = lyf.getLike_count();
		data.lyf_line = lyf.getLyf_line();
		data.isMeLike = lyf.getIsMeLike();
		data.isViewed = lyf.getIsViewed();
		data.views = lyf.getLyfViews();
		data.lyf_date = lyf.getCreated_date();
		// Concatenation turns each date into its toString text, or into the four-letter string
		// "null" when the source date is null.
		data.created_date = lyf.getCreated_date() + "";
		data.updated_date = lyf.getUpdated_date() + "";
		data.geolocation = lyf.getGeolocation();
		data.lyf_accessibility = lyf.getLyf_accessibility();
		data.link = lyf.getLink();
		data.mediaStatus = lyf.getMediaStatus();
		data.pubilc_image = lyf.getPubilc_image();
		data.friends_id = lyf.getFriends_id();
		data.block_by_user = lyf.getBlock_by_user();

		return data;

	}
	/**
	 * Two LyfData with id 7 are equal even if every other field differs; hashCode returns that
	 * same id, so equals and hashCode agree in hash-based collections.
	 */
	@Override
	public boolean equals(Object obj) {
		// Compare with the given object and return true or false
			if(obj != null && obj instanceof LyfData){
				if(this.id == ((LyfData) obj).id){
					return true;
				}
			}
		return false;

	}

	@Override
	public int hashCode() {
		return id;
	}



}
