/*
 * Holds one sticker pack as Jackson maps it to and from JSON. Each getter's @JsonProperty gives
 * the JSON key, unknown keys in the input are skipped, and null fields are left out when the
 * object is written. A missing key leaves an int field at 0 and a String field at null, so only
 * the String fields can disappear from written JSON.
 */
package com.renrelix.Wisper.wsmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One sticker pack of the "stickers" list; "deleted" is absent for a pack still offered.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class StickersData {

	/**
	 * Primitive int: an absent "id" key and an explicit 0 both read as 0, and the value is always
	 * written, because NON_NULL never drops primitives.
	 */
	private int id;
	private String name;
	private String author_name;
	private String copyright;
	private String created_date;
	private String preview_image;
	/**
	 * Like the other int fields, an absent "price" reads as 0, so a free pack and a pack whose
	 * price was never sent look the same here.
	 */
	private int price;
	private String description;
	private String sticker_path;
	private int download_count;
	private int image_number;
	/**
	 * Stays null while the key is absent, and because of NON_NULL a null value is also dropped
	 * when the pack is written back, so the key round-trips as missing.
	 */
	private String deleted;

	/**
	 * Jackson uses these annotated getters for the key names, so the snake_case names reach JSON
	 * exactly as written here.
	 */
	@JsonProperty("id")
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("author_name")
	public String getAuthor_name() {
		return author_name;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	@JsonProperty("copyright")
	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	@JsonProperty("created_date")
	public String getCreated_date() {
		return created_date;
	}

	public void setCreated_date(String created_date) {
		this.created_date = created_date;
	}

	@JsonProperty("preview_image")
	public String getPreview_image() {
		return preview_image;
	}

	public void setPreview_image(String preview_image) {
		this.preview_image = preview_image;
	}

	@JsonProperty("price")
	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	@JsonProperty("description")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@JsonProperty("sticker_path")
	public String getSticker_path() {
		return sticker_path;
	}

	public void setSticker_path(String sticker_path) {
		this.sticker_path = sticker_path;
	}

	@JsonProperty("download_count")
	public int getDownload_count() {
		return download_count;
	}

	public void setDownload_count(int download_count) {
		this.download_count = download_count;
	}

	@JsonProperty("image_number")
	public int getImage_number() {
		return image_number;
	}

	public void setImage_number(int image_number) {
		this.image_number = image_number;
	}

	@JsonProperty("deleted")
	public String getDeleted() {
		return deleted;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}
}
