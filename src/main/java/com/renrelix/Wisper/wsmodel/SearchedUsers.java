/*
 * Describes one user entry in ResponseObject's "users" list: an id, a fbid, a name, a unique code,
 * a deleted flag and three numeric status fields. The three status-like getters substitute 0 for
 * null, so those keys are always present in output, while the others drop out when null.
 */
package com.renrelix.Wisper.wsmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown= true)

@JsonInclude(JsonInclude.Include.NON_NULL)
public class SearchedUsers {


	private String fbid;
	private Integer id;
	private Integer isdeleted;
	private String user_name;
	private Integer status;
	private Integer relation_source;
	private Integer updated_relation_source;
	private String unique_code;
	@JsonProperty("fbid")
	public String getFbid() {
		return fbid;	
	}	

	public void setFbid(String fbid) {
		this.fbid = fbid;
	}

	@JsonProperty("id")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@JsonProperty("isdeleted")
	public Integer getIsdeleted() {
		return isdeleted;
	}

	public void setIsdeleted(Integer isdeleted) {
		this.isdeleted = isdeleted;
	}
	
	@JsonProperty("user_name")
	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
	/**
	 * Input with no "status" leaves the field null, yet getStatus() returns 0 and output writes
	 * "status": 0, so callers cannot tell absent from zero. The same holds for the two relation
	 * source getters below.
	 */
	@JsonProperty("status")
	public Integer getStatus() {
		return status != null ? status : 0;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	@JsonProperty("relation_source")
	public Integer getRelation_source() {
		return relation_source != null ? relation_source : 0;
	}

	public void setRelation_source(Integer relation_source) {
		this.relation_source = relation_source;
	}

	@JsonProperty("updated_relation_source")
	public Integer getUpdated_relation_source() {
		return updated_relation_source != null ? updated_relation_source : 0;
	}

	public void setUpdated_relation_source(Integer updated_relation_source) {
		this.updated_relation_source = updated_relation_source;
	}
	@JsonProperty("unique_code")
	public String getUnique_code() {
		return unique_code;
	}
	public void setUnique_code(String unique_code) {
		this.unique_code = unique_code;
	}

}
