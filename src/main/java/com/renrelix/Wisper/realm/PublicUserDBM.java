/*
 * Writes and reads PublicUser records on a Realm given by the caller. Both savePublicUser
 * overloads look up a record by lyf_id, create one if none exists, then overwrite its fields from
 * a Lyf or a LyfSliderData. The caller must already be inside a Realm write transaction, since
 * createObject and setters on managed objects require one.
 */
package com.renrelix.Wisper.realm;

import com.renrelix.Wisper.db.model.LyfSliderData;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class PublicUserDBM {
	private Realm realm;
	
	public PublicUserDBM(Realm realm){
		this.realm = realm;
	}
	
	public RealmResults<PublicUser> getpublicUsers() {

		return realm.where(PublicUser.class).findAll();
	}

	public void savePublicUser(Lyf lyf) {

		PublicUser publicUser = realm.where(PublicUser.class).equalTo("lyf_id", lyf.getId()).findFirst();
       if (publicUser==null)
		   publicUser = realm.createObject(PublicUser.class);


		publicUser.setLyf_id(lyf.getId());
		publicUser.setCreatedDate(lyf.getCreated_date());
		publicUser.setOwnerId(lyf.getOwner_id());

		// The image is only overwritten when the source has one, so an existing record keeps its
		// earlier image.
		if (lyf.getPubilc_image() != null)
			publicUser.setOwnerImage(lyf.getPubilc_image());
		publicUser.setOwnerName(lyf.getOwner_name());
		List<String> user_name = new ArrayList<>();
		try {
			 user_name = Arrays.asList(lyf.getBlock_by_user().split(","));
		}catch (Exception e){
			e.printStackTrace();
		}

		// Counts comma-separated entries plus one: "a,b" gives 2 + 1 = 3. If reading or splitting
		// throws, the list stays empty and the count is 1.
		publicUser.setBlock_user_count(user_name.size()+1);
	}

	public void savePublicUser(LyfSliderData lyf) {

		PublicUser publicUser = realm.where(PublicUser.class).equalTo("lyf_id", lyf.id).findFirst();
		if (publicUser==null)
			publicUser = realm.createObject(PublicUser.class);


		publicUser.setLyf_id(lyf.id);
		// Unlike the Lyf overload, which copies the Lyf's created date, this stamps the current
		// time on every save.
		publicUser.setCreatedDate(Calendar.getInstance().getTime());
		publicUser.setOwnerId(lyf.owner_id);

		if (lyf.owner_image != null)
			publicUser.setOwnerImage(lyf.owner_image);
		publicUser.setOwnerName(lyf.owner_name);
		List<String> user_name = new ArrayList<>();
		try {
			user_name = Arrays.asList(lyf.block_by_user.split(","));
		}catch (Exception e){
			e.printStackTrace();
		}

		publicUser.setBlock_user_count(user_name.size()+1);
	}

}
