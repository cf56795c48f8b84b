/*
 * Merges a list of server Lyf entries into Realm, then notifies the UI. doInBackground inserts or
 * updates each Lyf with a media name through MapDictionary, applies block lists, and inserts or
 * updates the owner's Contact row, all in one transaction. onPostExecute clears the "first load"
 * preference for the service type. It then calls the completion listener if one was given, or
 * sends a local broadcast. The context is cast to SocketBaseActivity for the current user and the
 * AES helper, so it must be one.
 */
package com.renrelix.Wisper.asyncTask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.interfaces.Completionlistner;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.realm.PublicUserDBM;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.wsmodel.LyfData;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AsyncLyfReceived extends AsyncTask<Void, Integer, Boolean> {
    Context mContext;
    ArrayList<LyfData> lyfDatas;
    Boolean isNewLyfe;
    String serviceType;
    Completionlistner completionlistner;

    /**
     * Without a listener, completion is reported only by local broadcast.
     */
    public AsyncLyfReceived(Context context, ArrayList<LyfData> lyfDatas, boolean isNewLyfe, String serviceType) {
        this.mContext = context;
        this.lyfDatas = lyfDatas;
        this.isNewLyfe = isNewLyfe;
        this.serviceType = serviceType;

        completionlistner = null;
    }

    public AsyncLyfReceived(Context context, ArrayList<LyfData> lyfDatas, String serviceType, boolean isNewLyfe, Completionlistner completionlistner) {
        this.mContext = context;
        this.lyfDatas = lyfDatas;
        this.isNewLyfe = isNewLyfe;
        this.serviceType = serviceType;
        this.completionlistner = completionlistner;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Realm realm = AppGlobal.getWisperDB(mContext);

        try {
            realm.beginTransaction();
            // Only the transaction is shared across items. An exception in any item stops the
            // loop, and the catch block commits what was already written.
            for (int k = 0; k < lyfDatas.size(); k++) {
                Lyf lyf = null;
                LyfData lyfData = lyfDatas.get(k);
                // Entries without a media name are skipped entirely, including their owner
                // contact.
                if (lyfData.media_name != null) {
                    // Lookup by uniqueId decides between updating an existing Lyf and creating
                    // one. MapDictionary is told which case applies, so media status is set only
                    // on insert.
                    lyf = realm.where(Lyf.class).equalTo("uniqueId", lyfData.uniqueId).findFirst();

                    if (lyf != null) {
                        MapDictionary(lyf, false, lyfData);
                    } else {
                        lyf = realm.createObject(Lyf.class);
                        MapDictionary(lyf, true, lyfData);
                    }

                    if (lyfData.block_by_user != null) {
                        try {
                            // The owner's own Lyfs are never hidden by the block list. For anyone
                            // else's Lyf, the current user's ID appearing in it deactivates that
                            // Lyf and saves it as a public user.
                            if (lyf.getOwner_id() != Integer.valueOf(((SocketBaseActivity) mContext).user.getId())) {
                                List<String> friendsList = Arrays.asList(lyfData.block_by_user.split(","));
                                if (friendsList.contains(((SocketBaseActivity) mContext).user.getId())) {
                                    lyf.setIs_active(0);
                                    new PublicUserDBM(realm).savePublicUser(lyf);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Negative owner like counts are stored as 0.
                    if (lyfData.owner_like_count < 0)
                        lyfData.owner_like_count = 0;
                    // Refreshes of older, non-public and non-nearest lists only touch the owner
                    // contact for "getLiveLyfV1". There they update its live viewer count.
                    if (!isNewLyfe && !serviceType.equals("getPublicLyfV1") && !serviceType.equals("getNearestLyfV1")) {
                        if (serviceType.equals("getLiveLyfV1") && !(((SocketBaseActivity) mContext).user.getId().equals("" + lyf.getOwner_id()))) {

                            Contact user = realm.where(Contact.class).equalTo("Wisper_id", lyf.getOwner_id()).findFirst();
                            if (user != null) {
                                user.setLive_viewer(lyfData.live_viewer);
                            } else {
                                // An unknown owner gets a placeholder contact: relation status 3,
                                // Lyf visible, not blocked, not hidden, marked as a Wisper user.
                                Contact owner = realm.createObject(Contact.class);
                                owner.setWisper_id(lyf.getOwner_id());
                                owner.setWisper_user_id(lyfData.owner_name);
                                owner.setLive_viewer(lyfData.live_viewer);
                                if (lyfData.pubilc_image != null)
                                    owner.setImage_name(lyfData.pubilc_image);
                                owner.setRelation_source(0);
                                owner.setRelation_status(3);
                                owner.setIsLyfeVisible(1);
                                owner.setIs_blocked(0);
                                owner.setIs_hide(0);
                                owner.setIs_wisper_user(1);
                                owner.setIs_sender(0);
                                owner.setUpdate_relation_source(0);

                            }
                        }
                    } else if (!(((SocketBaseActivity) mContext).user.getId().equals("" + lyf.getOwner_id()))) {

                        Contact user = realm.where(Contact.class).equalTo("Wisper_id", lyf.getOwner_id()).findFirst();
                        if (user != null) {
                            user.setLike_count(lyfData.owner_like_count);
                        } else {
                            Contact owner = realm.createObject(Contact.class);
                            owner.setWisper_id(lyf.getOwner_id());
                            owner.setWisper_user_id(lyfData.owner_name);
                            owner.setLike_count(lyfData.owner_like_count);
                            if (lyfData.pubilc_image != null)
                                owner.setImage_name(lyfData.pubilc_image);
                            owner.setRelation_source(0);
                            owner.setRelation_status(3);
                            owner.setIsLyfeVisible(1);
                            owner.setIs_blocked(0);
                            owner.setIs_hide(0);
                            owner.setIs_wisper_user(1);
                            owner.setIs_sender(0);
                            owner.setUpdate_relation_source(0);

                        }
                    }
                }


            }
            realm.commitTransaction();
            if (isNewLyfe) {
                // Only the first entry's owner is checked, and this value decides whether
                // onPostExecute sends the "New Lyf" broadcast.
                return new ContactDBM(realm).isSecureUser(lyfDatas.get(0).owner_name);
            }
            return false;

        } catch (Exception ex) {
            ex.printStackTrace();
            // Any open transaction is committed, so items processed before the exception are kept.
            if (realm.isInTransaction())
                realm.commitTransaction();
            realm.close();
        } finally {
            realm.close();
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean b) {
        super.onPostExecute(b);
        // A finished load of one of these three lists clears its first-load preference. Other
        // service types leave preferences alone.
        switch (serviceType) {
            case "getPrivateLyfV1":
                AppGlobal.setBooleanPreference(mContext, false, "PREFisFirstgetPrivateLyf");
                break;
            case "getPublicLyfV1":
                AppGlobal.setBooleanPreference(mContext, false, "PREFisFirstgetPublicLyf");
                break;
            case "getNearestLyfV1":
                AppGlobal.setBooleanPreference(mContext, false, "PREFisFirstgetNearestLyf");
                break;
        }
        // A listener, when present, replaces both broadcasts.
        if (completionlistner != null) {
            completionlistner.onComplete(mContext);
        } else if (isNewLyfe && b) {
            // The broadcast carries only the first entry's type, ID, link and owner name.
            Intent inn = new Intent("New Lyf");
            inn.putExtra("lyf_type", lyfDatas.get(0).lyf_type);
            inn.putExtra("id", lyfDatas.get(0).id);
            inn.putExtra("link", lyfDatas.get(0).link);
            inn.putExtra("owner_name", lyfDatas.get(0).owner_name);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(inn);
        } else {

            // The fallback sends both "OnRefreshLyf" and "Old Messages".
            Intent in = new Intent("OnRefreshLyf");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("Old Messages"));
        }
    }

    /**
     * Copies lyfData onto lyf. Optional fields that are null leave the stored value unchanged, and
     * counters are clamped so negatives become 0. Runs inside the caller's transaction.
     */
    public void MapDictionary(Lyf lyf, boolean isinsert, LyfData lyfData) {
        lyf.setId((lyfData.id));
        lyf.setLyf_type((lyfData.lyf_type));
        // The status text is decoded with the activity's AES helper. Live text is decoded only
        // when it is non-blank.
        lyf.setStatus_text(((SocketBaseActivity) mContext).aes_Helper.decode(lyfData.status_text));
        if (lyfData.live_text != null && lyfData.live_text.trim().length() > 0)
            lyf.setLiveText(((SocketBaseActivity) mContext).aes_Helper.decode(lyfData.live_text));
        lyf.setUniqueId((lyfData.uniqueId));
        lyf.setMedia_name(lyfData.media_name);
        // An owner named "wisper crew", in any case, is stored under the fixed ID
        // AppConstants.keyWisperCREWMSG instead of the server's owner_id.
        if (lyfData.owner_name.equalsIgnoreCase("wisper crew")) {
            lyf.setOwner_id(Integer.valueOf(AppConstants.keyWisperCREWMSG));
            lyf.setOwner_name(lyfData.owner_name);
        } else {
            lyf.setOwner_id(lyfData.owner_id);
            lyf.setOwner_name(lyfData.owner_name);
        }
        if (lyfData.status != null) {
            lyf.setStatus((lyfData.status));
        }
        lyf.setIs_active((lyfData.is_active));
        {
            if (lyfData.total_viewer != null) {
                // For example, a total_viewer of -2 is stored as 0, and null keeps the previous
                // value.
                if (lyfData.total_viewer > 0) {
                    lyf.setLyfViews((lyfData.total_viewer));
                } else {
                    lyf.setLyfViews(0);
                }
            }
        }
        {
            if (lyfData.like_count != null) {
                if (lyfData.like_count > 0) {
                    lyf.setLike_count((lyfData.like_count));
                } else {
                    lyf.setLike_count((0));
                }
            }
        }
        if (lyfData.link != null)
            lyf.setLink(lyfData.link);
        lyf.setLyf_line((lyfData.lyf_line));
        if (lyfData.lyf_accessibility != null)
            lyf.setLyf_accessibility(lyfData.lyf_accessibility);
        if (lyfData.link != null)
            lyf.setLink(lyfData.link);

        if (lyfData.geolocation != null)
            lyf.setGeolocation(lyfData.geolocation);

        if (lyfData.isMeLike != null)
            lyf.setIsMeLike(lyfData.isMeLike);

        if (lyfData.pubilc_image != null) {
            lyf.setPubilc_image(lyfData.pubilc_image);
        }
        // The created date is always converted. The updated date is converted only when present.
        lyf.setCreated_date(AppGlobal.convertStringToDate(lyfData.created_date));
        if (lyfData.updated_date != null)
            lyf.setUpdated_date(AppGlobal.convertStringToDate(lyfData.updated_date));

        if (lyfData.readby_friends != null) {
            try {
                // The owner's own Lyfs are always marked read. For others, read is 1 only if the
                // user's ID is in the comma list. If the user ID is not numeric, Integer.valueOf
                // throws and the read flag is left unchanged.
                if (lyf.getOwner_id() != Integer.valueOf(((SocketBaseActivity) mContext).user.getId())) {

                    List<String> friendsList = Arrays.asList(lyfData.readby_friends.split(","));
                    if (friendsList.contains(((SocketBaseActivity) mContext).user.getId()))
                        lyf.setIsRead(1);
                    else
                        lyf.setIsRead(0);
                } else
                    lyf.setIsRead(1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (lyfData.block_by_user != null && lyfData.block_by_user.length() > 0) {
            // The first character is dropped, so ",12,34" is stored as "12,34". An empty string is
            // skipped by the length check.
            String updateData = lyfData.block_by_user.substring(1, lyfData.block_by_user.length());
            lyf.setBlock_by_user(updateData);
        }

        // Media status is set only on insert, so updates keep any download progress already
        // recorded. Live streams start as "Downloaded" and unviewed; everything else starts as
        // "Download".
        if (isinsert) {
            if (lyf.getLyf_type() == AppConstants.Lyftype.CELL_LYF_LIVE_STREAM) {
                lyf.setMediaStatus("Downloaded");
                lyf.setIsViewed(0);
            } else {
                lyf.setMediaStatus("Download");
            }
        }


    }
}
