/*
 * Serializable holder for a Lyf upload: ids, type, owner, message, media, status, friends, forward
 * flag and overlay file.
 */
package com.renrelix.Wisper.db.model;

import java.io.File;
import java.io.Serializable;

public class LyfUploadData implements Serializable {

	private static final long serialVersionUID = 1L;
	public int id,accessibility,lyf_type;
	public String lyfe_owner_name,message,media_name,UniqueID,friends_id="",mediaStatus;
	public boolean isFromForward=false;
	public File overlay;
}
