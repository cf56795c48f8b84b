/*
 * Reads and maintains Lyf records in a Realm database and turns them into list models for several
 * feeds: private, public, location, live, per-user and the upload queue. It also deletes records
 * that are 24 hours old or more, together with their media files. Most feed methods start from a
 * Realm query, drop owners whose Contact hides lyfes or is hidden or blocked, and, for location
 * cases, compare the distance from the device against a miles preference. getReceivedTimeSecond is
 * the shared age check; a caller builds a model only when it does not return -1, because -1 means
 * the record has just been deleted. Writes use explicit beginTransaction/commitTransaction pairs
 * on the Realm given to the constructor, so the methods that touch it must run on that Realm's
 * thread. The Context argument is cast to HomeActivity, LyfeViewerActivity or SocketBaseActivity
 * to read the current user and location.
 */
package com.renrelix.Wisper.realm;

import android.content.Context;
import android.location.Location;

import com.crashlytics.android.Crashlytics;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.db.model.InboxData;
import com.renrelix.Wisper.db.model.LiveModel;
import com.renrelix.Wisper.db.model.LyfMessageData;
import com.renrelix.Wisper.db.model.LyfeModel;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.Lyfe.LyfeViewerActivity;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.wsmodel.LyfData;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class LyfDBM {

    /**
     * Feed keys passed as LYFE_FOR or LYF_FOR. getAll_lyfs handles the private, public and
     * location keys. getAllLfyKList handles all six and returns an empty list for any other
     * string.
     */
    public static final String LYF_PRIVATE = "LYF_PRIVATE";
    public static final String LYF_PUBLIC = "LYF_PUBLIC";
    public static final String LYF_LOCATION = "LYF_LOCATION";
    public static final String LYF_LIVE = "LYF_LIVE";
    public static final String LYF_HASHTAG = "LYF_HASHTAG";
    public static final String LYF_USERS = "LYF_USERS";
    /**
     * Realm supplied by the constructor and used for every query and write in this class; nothing
     * here opens or closes it, so its lifetime belongs to the caller.
     */
    private Realm realm;

    /**
     * Changes the stored like count of the lyf with this id by one, in its own transaction. liked
     * 0 subtracts one and any other value adds one, so a count of 7 becomes 6 for liked 0 and 8
     * for liked 1 or 2. An unknown id opens no transaction and changes nothing.
     */
    public void updatelyflike(int lyf_id, int liked) {
        Lyf lyf = realm.where(Lyf.class)
                .equalTo("id", lyf_id)
                .findFirst();
        if (lyf != null) {
            realm.beginTransaction();
            if (liked == 0)
                lyf.setLike_count(lyf.getLike_count() - 1);
            else
                lyf.setLike_count(lyf.getLike_count() + 1);
            realm.commitTransaction();
        }
    }
    /**
     * Sets is_active on the lyf with this id without opening a transaction. The caller must
     * already hold a write transaction on this Realm, since Realm rejects writes outside one.
     */
    public void UpdateLyf(int lyf_id, int is_active) {
         Lyf lyf = realm.where(Lyf.class)
                .equalTo("id", lyf_id)
                .findFirst();
        if (lyf != null) {
          lyf.setIs_active(is_active);

        }
    }

    /**
     * True when at least one lyf matches the chat's media name and lyfe owner name and has
     * lyf_accessibility 1. is_active and media status are not checked, so an inactive record still
     * counts.
     */
    public boolean chekLyfeIsPublic(Chat chat) {
        long count = realm.where(Lyf.class).equalTo("media_name", chat.getMedia_name())
                .equalTo("owner_name", chat.getLyfe_owner_name()).equalTo("lyf_accessibility", 1)
                .count();
        return count > 0;
    }

    /**
     * True when any live-stream lyf has link "1". The same link value marks the single live items
     * in getUsersWithLivelyfes and isPublicUserLiveLyfeExist, while link "2" lyfs are grouped per
     * owner there.
     */
    public boolean isLiveLyfeExist() {
        long count = realm.where(Lyf.class).equalTo("lyf_type", AppConstants.Lyftype.CELL_LYF_LIVE_STREAM)
                .equalTo("link", "1")
                .count();
        return count > 0;
    }

    /**
     * Result of getNearestLyfs for one owner: the in-range lyfs split into four lists by read
     * state and download state. getUsersWithlyfes turns the two recent lists into a type 0 card
     * and the two all lists into a type 1 card.
     */
    public class TempLyfe {
        ArrayList<Lyf> temp_recent_downloaded = new ArrayList<>();
        ArrayList<Lyf> temp_recent_download = new ArrayList<>();
        ArrayList<Lyf> temp_all_downloaded = new ArrayList<>();
        ArrayList<Lyf> temp_all_download = new ArrayList<>();
        /**
         * Id of all_lyfs.get(0). It is set only when that first lyf passes the age check and
         * otherwise stays 0.
         */
        int minimum_lyfe_id = 0;
        /**
         * Count of lyfs strictly closer than the distance limit, whatever their status;
         * getUsersWithlyfes sets isLyfeAvailable when it is 5 or more.
         */
        int lyfecount = 0;
    }

    public LyfDBM(Realm realm) {
        this.realm = realm;
    }

    /**
     * Builds the per-owner base query for getUsersWithlyfes: active, not a live stream, and in one
     * of the five download-side media statuses. The switch adds the feed filter and sorts oldest
     * first by created_date. LYF_PRIVATE adds nothing, LYF_PUBLIC requires accessibility 1, and
     * LYF_LOCATION drops the four zero or empty geolocation strings. Any other key returns null.
     */
    public RealmResults<Lyf> getAll_lyfs(String LYFE_FOR, String owner_name) {
        RealmQuery<Lyf> result = realm.where(Lyf.class).
                equalTo("is_active", 1).equalTo("owner_name", owner_name)
                .notEqualTo("lyf_type", AppConstants.Lyftype.CELL_LYF_LIVE_STREAM)
                .beginGroup().
                        equalTo("mediaStatus", "Download").or()
                .equalTo("mediaStatus", "Downloaded").or()
                .equalTo("mediaStatus", "Delivered").or()
                .equalTo("mediaStatus", "Download Fail").or()
                .equalTo("mediaStatus", "Downloading")
                .or().endGroup();
        RealmResults<Lyf> results = null;
        switch (LYFE_FOR) {
            case LYF_PRIVATE:
                results = result
                        .findAllSorted("created_date", Sort.ASCENDING);
                break;
            case LYF_PUBLIC:
                results = result
                        .equalTo("lyf_accessibility", 1)
                        .findAllSorted("created_date", Sort.ASCENDING);
                break;
            case LYF_LOCATION:
                results = result
                        .notEqualTo("geolocation", "0,0")
                        .notEqualTo("geolocation", "0.0,0.0")
                        .notEqualTo("geolocation", "")
                        .notEqualTo("geolocation", "0.000000,0.000000")
                        .findAllSorted("created_date", Sort.ASCENDING);
                break;
        }
        return results;
    }

    /**
     * Builds the live row in two passes over active live-stream lyfs. In the first pass, each link
     * "1" lyf from another user becomes one LiveModel with item type 0. In the second pass, each
     * distinct owner's link "2" lyfs become one LiveModel with item type 1 that holds all of them.
     * Owners whose Contact hides lyfes, is hidden or is blocked are skipped in both passes, and a
     * lyf that the age check deletes adds no model.
     */
    public ArrayList<LiveModel> getUsersWithLivelyfes(int user_id, Context context) {
        // PREF_LYF_DISTANCE is in miles and 1609.34 is meters per mile, matching the meters that
        // Location.distanceBetween returns. A preference of 5 gives (int) 8046.7 = 8046 meters.
        int distance_limit = (int) (1609.34f * AppGlobal
                .getIntegerPreference(context, "PREF_LYF_DISTANCE"));
        // The device position is fetched lazily, only when the first private lyf of a contact with
        // a relation status other than 2 needs a distance check, and is then reused for the rest
        // of the first pass.
        Double[] clatlng = null;
        ArrayList<LiveModel> list = new ArrayList<>();
        RealmResults<Lyf> results = realm.where(Lyf.class).equalTo("lyf_type", AppConstants.Lyftype.CELL_LYF_LIVE_STREAM)
                .findAllSorted("created_date", Sort.DESCENDING);
        // The query already excludes the user's own lyfs, so the owner check below always passes
        // in this pass, and contact is null only when the owner has no Contact record.
        RealmResults<Lyf> results_live = results.where().equalTo("link", "1")
                .equalTo("is_active", 1)
                .notEqualTo("owner_id", user_id)
                .findAll();
        for (int i = 0; i < results_live.size(); i++) {
            Contact contact = null;
            if (user_id != results_live.get(i).getOwner_id()) {
                contact = getLyfContact(results_live.get(i).getOwner_name());
                if (contact != null) {
                    if (contact.getIsLyfeVisible() == 0 || contact.getIs_hide() == 1 ||
                            contact.getIs_blocked() == 1)
                        continue;
                    // Only private (accessibility 0) lyfs are distance-checked, and only when the
                    // contact's relation status is not 2; public lyfs and those of relation-2
                    // contacts pass straight through. Owners with no Contact record skip this
                    // whole block, so their lyfs are kept whatever their accessibility.
                    if (results_live.get(i).getLyf_accessibility() == 0) {
                        if (contact.getRelation_status() == 2) {
                            // friends see private live lyfes regardless of distance
                        } else {
                            // A lyf whose position is one of the four zero or empty strings cannot
                            // be measured, so it is left out.
                            if (results_live.get(i).getGeolocation().equalsIgnoreCase("0,0")
                                    || results_live.get(i).getGeolocation().equalsIgnoreCase("0.0,0.0")
                                    || results_live.get(i).getGeolocation().equalsIgnoreCase("0.000000,0.000000")
                                    || results_live.get(i).getGeolocation().equalsIgnoreCase(""))
                                continue;
                            // AppGlobal.getCurrentLocation is tried first. If it returns null, the
                            // position comes from HomeActivity, so the context must be one in that
                            // case, and an empty array skips this lyf.
                            if (clatlng == null) {
                                clatlng = AppGlobal.getCurrentLocation(context);
                                if (clatlng == null) {
                                    clatlng = ((HomeActivity) context).getCurrentLocations();
                                    if (clatlng.length < 1)
                                        continue;
                                }

                            }
                            // Geolocation is stored as "lat,lng". A value that does not split into
                            // two numbers throws inside the try and the lyf is dropped. A lyf
                            // farther than distance_limit is dropped too, for example 9000 m
                            // against a limit of 8046.
                            String[] latlng = results_live.get(i).getGeolocation().split(",");

                            try {
                                float[] res = new float[3];

                                Location.distanceBetween(clatlng[0], clatlng[1],
                                        Double.valueOf(latlng[0]), Double.valueOf(latlng[1]), res);
                                float distance = res[0];
                                if (distance > distance_limit) {
                                    continue;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }
                        }
                    }
                }
            }
            Lyf lyf = results_live.get(i);
            // A -1 here means the lyf was just deleted from Realm, so no model may read it.
            long secs = getReceivedTimeSecond(lyf);
            if (secs != -1) {
                LiveModel liveModel = new LiveModel();
                liveModel.owner_name = lyf.getOwner_name();
                liveModel.status_text = lyf.getLiveText();
                liveModel.lyfe_viewer = lyf.getLyfViews();
                liveModel.thumb_path = lyf.getMedia_name();
                liveModel.time = getLiveStringTime(secs);
                liveModel.item = liveModel.new Item(0);
                liveModel.live_lyfs.add(lyf);
                // Image order: the contact's image, else the lyf's public image. With no contact
                // and the user's own lyf, the user image is read from the context, cast to
                // HomeActivity when it is one and to LyfeViewerActivity otherwise.
                if (contact != null) {
                    if (contact.getImage_name() != null)
                        liveModel.owner_image = contact.getImage_name();
                    else
                        liveModel.owner_image = lyf.getPubilc_image();
                } else {
                    if (lyf.getOwner_id() == user_id) {
                        if (context instanceof HomeActivity)
                            liveModel.owner_image =
                                    ((HomeActivity) context).user.getUser_detail().getImage_name();
                        else
                            liveModel.owner_image =
                                    ((LyfeViewerActivity) context).user.getUser_detail().getImage_name();
                    } else
                        liveModel.owner_image = lyf.getPubilc_image();
                }
                list.add(liveModel);
            }


        }

        // distinct runs over all lyfs, not only live ones, and yields one record per owner name.
        // An owner with no active link "2" live lyf gives an empty results_all and adds nothing.
        RealmResults<Lyf> unique = realm.where(Lyf.class).distinct("owner_name");
        for (int j = 0; j < unique.size(); j++) {
            RealmResults<Lyf> results_all = results.where().equalTo("link", "2")
                    .equalTo("is_active", 1)
                    .equalTo("owner_name", unique.get(j).getOwner_name())
                    .findAll();

            if (results_all.size() != 0) {
                Contact contact = null;
                // Only the first lyf of the owner's group drives the contact lookup, the age
                // check, the status text and the thumbnail; the whole group goes into live_lyfs.
                if (user_id != results_all.get(0).getOwner_id()) {
                    contact = getLyfContact(results_all.get(0).getOwner_name());
                    if (contact != null) {
                        if (contact.getIsLyfeVisible() == 0 || contact.getIs_hide() == 1 ||
                                contact.getIs_blocked() == 1)
                            continue;
                    }
                }
                Lyf lyf = results_all.get(0);
                long secs = getReceivedTimeSecond(lyf);
                if (secs != -1) {
                    LiveModel liveModel = new LiveModel();
                    liveModel.owner_name = lyf.getOwner_name();
                    liveModel.status_text = lyf.getLiveText();
                    liveModel.thumb_path = lyf.getMedia_name();
                    liveModel.live_lyfs.addAll(results_all);
                    liveModel.item = liveModel.new Item(1);
                    // The viewer count comes from the contact; for the user's own group it comes
                    // from the current user, with the context cast to SocketBaseActivity; for an
                    // owner with no contact it is 0.
                    if (contact != null) {
                        liveModel.lyfe_viewer = contact.getLive_viewer();
                        if (contact.getImage_name() != null)
                            liveModel.owner_image = contact.getImage_name();
                        else
                            liveModel.owner_image = lyf.getPubilc_image();
                    } else {
                        if (lyf.getOwner_id() == user_id) {
                            liveModel.lyfe_viewer = ((SocketBaseActivity) context).user.getLive_viewer();
                            liveModel.owner_image = ((SocketBaseActivity) context).user.getUser_detail().getImage_name();
                        } else {
                            liveModel.lyfe_viewer = 0;
                            liveModel.owner_image = lyf.getPubilc_image();
                        }
                    }
                    list.add(liveModel);
                }
            }

        }
        return list;
    }

    /**
     * Builds story cards for one feed key. For each distinct owner name it may add a recent card
     * (item type 0) built from unread lyfs and an all card (item type 1) built from read or
     * downloaded ones. It returns every recent card, newest first, followed by every all card,
     * newest first. LYF_LOCATION measures other owners' lyfs against the device position. The
     * private and public keys take the availability flag and the minimum id from lyfs that have no
     * position.
     */
    public ArrayList<LyfeModel> getUsersWithlyfes(String LYF_FOR, Integer user_id, Context context) {
        ArrayList<LyfeModel> main_list = new ArrayList<>();
        ArrayList<LyfeModel> recent_list = new ArrayList<>();
        ArrayList<LyfeModel> all_list = new ArrayList<>();
        RealmResults<Lyf> results = realm.where(Lyf.class)
                .distinct("owner_name");
        for (int i = 0; i < results.size(); i++) {
            Contact contact = null;
            // The user's own lyfs keep a null contact and skip these filters. Other owners are
            // dropped when their Contact hides lyfes, is hidden or is blocked. For LYF_PRIVATE
            // they are also dropped when the relation status is not 2 or no Contact exists.
            if (user_id != results.get(i).getOwner_id()) {
                contact = getLyfContact(results.get(i).getOwner_name());
                if (contact != null) {
                    if (contact.getIsLyfeVisible() == 0
                            || contact.getIs_hide() == 1
                            || contact.getIs_blocked() == 1)
                        continue;
                    if (LYF_FOR.equals(LYF_PRIVATE))
                        if (contact.getRelation_status() != 2)
                            continue;
                } else {
                    if (LYF_FOR.equals(LYF_PRIVATE)) {
                        continue;
                    }
                }

            }
            RealmResults<Lyf> all_lyfs = getAll_lyfs(LYF_FOR, results.get(i).getOwner_name());
            if (all_lyfs.size() > 0) {
                if (LYF_FOR.equals(LYF_LOCATION)) {
                    if (all_lyfs.size() > 0) {
                        // The user's own lyfs in the location feed are not distance-filtered.
                        // isLyfeAvailable is true once the owner has 5 or more of them: 4 gives
                        // false and 5 gives true.
                        if (user_id == results.get(i).getOwner_id()) {
                            int minimum_lyfe_is = all_lyfs.get(0).getId();
                            boolean isLyfeAvailable;
                            if (all_lyfs.size() >= 5)
                                isLyfeAvailable = true;
                            else
                                isLyfeAvailable = false;
                            // Unread lyfs form the recent card, and its shown lyf and age come
                            // from the last element. downloaded_lyfe_count is the number of unread
                            // lyfs whatever their status. download_lyfs holds the ones still to
                            // download or failed, and downloaded_lyfs the Downloaded or Delivered
                            // ones, oldest first.
                            RealmResults<Lyf> recent_lyfs = all_lyfs.where().
                                    equalTo("isRead", 0)
                                    .findAll();
                            if (recent_lyfs.size() > 0) {
                                long secs = getReceivedTimeSecond(recent_lyfs.get(recent_lyfs.size() - 1));
                                if (secs != -1) {
                                    LyfeModel lyfeModel = getLyfeModel(recent_lyfs
                                            .get(recent_lyfs.size() - 1), secs, contact, 0,
                                            context, isLyfeAvailable);
                                    lyfeModel.minimum_lyfe_id = minimum_lyfe_is;
                                    lyfeModel.download_lyfs.addAll(getDownloadLyf(recent_lyfs));
                                    lyfeModel.downloaded_lyfe_count = recent_lyfs.size();
                                    lyfeModel.LYFE_FOR = LYF_FOR;
                                    lyfeModel.downloaded_lyfs.addAll(recent_lyfs.where()
                                            .equalTo("mediaStatus", "Downloaded").or().
                                                    equalTo("mediaStatus", "Delivered")
                                            .findAllSorted("created_date", Sort.ASCENDING));
                                    recent_list.add(lyfeModel);
                                }

                            }
                            // The all card takes read lyfs plus unread ones already Downloaded or
                            // Delivered. An unread downloaded lyf therefore appears on both cards,
                            // while an unread undownloaded one appears only on the recent card.
                            // Its downloaded list is sorted newest first.
                            RealmResults<Lyf> lyfs_all = all_lyfs.where().beginGroup()
                                    .equalTo("isRead", 1)
                                    .or()
                                    .beginGroup().equalTo("isRead", 0)
                                    .beginGroup().equalTo("mediaStatus", "Downloaded").or()
                                    .equalTo("mediaStatus", "Delivered").endGroup()
                                    .endGroup()
                                    .endGroup().findAll();

                            if (lyfs_all.size() > 0) {
                                long secs = getReceivedTimeSecond(lyfs_all.get(lyfs_all.size() - 1));
                                if (secs != -1) {
                                    LyfeModel lyfeModel = getLyfeModel(lyfs_all
                                            .get(lyfs_all.size() - 1), secs, contact, 1,
                                            context, isLyfeAvailable);
                                    lyfeModel.minimum_lyfe_id = minimum_lyfe_is;
                                    lyfeModel.download_lyfs.addAll(getDownloadLyf(lyfs_all));
                                    lyfeModel.LYFE_FOR = LYF_FOR;
                                    lyfeModel.downloaded_lyfe_count = lyfs_all.size();
                                    lyfeModel.downloaded_lyfs.addAll(lyfs_all.where()
                                            .equalTo("mediaStatus", "Downloaded").or().
                                                    equalTo("mediaStatus", "Delivered")
                                            .findAllSorted("created_date", Sort.DESCENDING));
                                    all_list.add(lyfeModel);
                                }
                            }

                        } else {
                            // Other owners in the location feed go through getNearestLyfs. The
                            // card shows the first undownloaded lyf when there is one, else the
                            // first downloaded one, because the second if overwrites the first.
                            // With [A] downloaded and [B] to download, B is shown.
                            Lyf lyf = null;
                            TempLyfe tempLyfe = getNearestLyfs(all_lyfs, context);
                            if (tempLyfe.temp_recent_downloaded.size() > 0) {
                                lyf = tempLyfe.temp_recent_downloaded.get(0);
                            }
                            if (tempLyfe.temp_recent_download.size() > 0) {
                                lyf = tempLyfe.temp_recent_download.get(0);
                            }
                            if (lyf != null) {
                                long secs = getReceivedTimeSecond(lyf);
                                if (secs != -1) {
                                    LyfeModel lyfeModel = getLyfeModel(lyf, secs, contact, 0, context,
                                            tempLyfe.lyfecount >= 5);
                                    lyfeModel.downloaded_lyfs.addAll(tempLyfe.temp_recent_downloaded);
                                    lyfeModel.minimum_lyfe_id = tempLyfe.minimum_lyfe_id;
                                    lyfeModel.downloaded_lyfe_count = tempLyfe.temp_recent_downloaded.size()
                                            + tempLyfe.temp_recent_download.size();
                                    lyfeModel.download_lyfs.addAll(tempLyfe.temp_recent_download);
                                    lyfeModel.LYFE_FOR = LYF_FOR;
                                    recent_list.add(lyfeModel);
                                }
                            }
                            // lyf is reset so the all card is chosen only from the two all lists
                            // and never keeps the recent card's pick.
                            lyf = null;
                            if (tempLyfe.temp_all_downloaded.size() > 0) {
                                lyf = tempLyfe.temp_all_downloaded.get(0);
                            }
                            if (tempLyfe.temp_all_download.size() > 0) {
                                lyf = tempLyfe.temp_all_download.get(0);
                            }
                            if (lyf != null) {
                                long secs = getReceivedTimeSecond(lyf);
                                if (secs != -1) {
                                    LyfeModel lyfeModel = getLyfeModel(lyf, secs, contact, 1, context,
                                            tempLyfe.lyfecount >= 5);
                                    lyfeModel.downloaded_lyfs.addAll(tempLyfe.temp_all_downloaded);
                                    lyfeModel.minimum_lyfe_id = tempLyfe.minimum_lyfe_id;
                                    lyfeModel.downloaded_lyfe_count = tempLyfe.temp_all_downloaded.size()
                                            + tempLyfe.temp_all_download.size();
                                    lyfeModel.download_lyfs.addAll(tempLyfe.temp_all_download);
                                    lyfeModel.LYFE_FOR = LYF_FOR;
                                    all_list.add(lyfeModel);
                                }
                            }

                        }
                    }
                } else {
                    // For the private and public keys, the availability flag and minimum id come
                    // only from lyfs whose accessibility matches the key and whose geolocation is
                    // one of the four zero or empty strings. When there are none, the flag stays
                    // false and the id stays 0.
                    if (all_lyfs.size() > 0) {
                        boolean isLyfeAvailable = false;
                        int minimum_lyfe_is = 0;
                        switch (LYF_FOR) {
                            case LYF_PRIVATE:
                                RealmResults<Lyf> private_results = all_lyfs.where()
                                        .equalTo("lyf_accessibility", 0).beginGroup()
                                        .equalTo("geolocation", "0,0").or()
                                        .equalTo("geolocation", "0.0,0.0").or()
                                        .equalTo("geolocation", "").or()
                                        .equalTo("geolocation", "0.000000,0.000000")
                                        .endGroup()
                                        .findAll();
                                // The id is taken from the first match, for example 40. Three
                                // matches give isLyfeAvailable false; five or more give true.
                                if (private_results.size() > 0) {
                                    minimum_lyfe_is = private_results.get(0).getId();
                                    if (private_results.size() >= 5)
                                        isLyfeAvailable = true;
                                    else isLyfeAvailable = false;
                                } else isLyfeAvailable = false;
                                break;
                            case LYF_PUBLIC:
                                RealmResults<Lyf> public_results = all_lyfs.where()
                                        .equalTo("lyf_accessibility", 1).beginGroup()
                                        .equalTo("geolocation", "0,0").or()
                                        .equalTo("geolocation", "0.0,0.0").or()
                                        .equalTo("geolocation", "").or()
                                        .equalTo("geolocation", "0.000000,0.000000").endGroup()
                                        .findAll();
                                if (public_results.size() > 0) {
                                    minimum_lyfe_is = public_results.get(0).getId();
                                    if (public_results.size() >= 5)
                                        isLyfeAvailable = true;
                                    else isLyfeAvailable = false;
                                } else isLyfeAvailable = false;
                                break;
                        }
                        // Same recent-card split as the user's own location branch: the last
                        // unread lyf is shown, and every unread lyf is counted.
                        RealmResults<Lyf> recent_lyfs = all_lyfs.where().
                                equalTo("isRead", 0)
                                .findAll();
                        if (recent_lyfs.size() > 0) {
                            long secs = getReceivedTimeSecond(recent_lyfs.get(recent_lyfs.size() - 1));
                            if (secs != -1) {
                                LyfeModel lyfeModel = getLyfeModel(recent_lyfs
                                        .get(recent_lyfs.size() - 1), secs, contact, 0, context,
                                        isLyfeAvailable);
                                lyfeModel.minimum_lyfe_id = minimum_lyfe_is;
                                lyfeModel.download_lyfs.addAll(getDownloadLyf(recent_lyfs));
                                lyfeModel.downloaded_lyfe_count = recent_lyfs.size();
                                lyfeModel.LYFE_FOR = LYF_FOR;
                                lyfeModel.downloaded_lyfs.addAll(recent_lyfs.where()
                                        .equalTo("mediaStatus", "Downloaded")
                                        .or().equalTo("mediaStatus", "Delivered")
                                        .findAllSorted("created_date", Sort.ASCENDING));
                                recent_list.add(lyfeModel);

                            }

                        }
                        // Same all-card selection as above: read lyfs plus unread ones that are
                        // Downloaded or Delivered.
                        RealmResults<Lyf> lyfs_all = all_lyfs.where().beginGroup()
                                .equalTo("isRead", 1).or()
                                .beginGroup().equalTo("isRead", 0)
                                .beginGroup().equalTo("mediaStatus", "Downloaded").or()
                                .equalTo("mediaStatus", "Delivered").endGroup()
                                .endGroup().endGroup().findAll();

                        if (lyfs_all.size() > 0) {
                            long secs = getReceivedTimeSecond(lyfs_all.get(lyfs_all.size() - 1));
                            if (secs != -1) {
                                LyfeModel lyfeModel = getLyfeModel(lyfs_all.get(lyfs_all.size() - 1)
                                        , secs, contact, 1, context, isLyfeAvailable);
                                lyfeModel.minimum_lyfe_id = minimum_lyfe_is;
                                lyfeModel.download_lyfs.addAll(getDownloadLyf(lyfs_all));
                                lyfeModel.LYFE_FOR = LYF_FOR;
                                lyfeModel.downloaded_lyfe_count = lyfs_all.size();

                                lyfeModel.downloaded_lyfs.addAll(lyfs_all.where()
                                        .equalTo("mediaStatus", "Downloaded").
                                                or().equalTo("mediaStatus", "Delivered")
                                        .findAllSorted("created_date", Sort.DESCENDING));
                                all_list.add(lyfeModel);


                            }
                        }
                    }
                }
            }

        }

        // Each group is sorted newest lyf_date first before it is appended, so every recent card
        // comes before every all card whatever their dates.
        SortArrayList(recent_list);
        main_list.addAll(recent_list);
        SortArrayList(all_list);
        main_list.addAll(all_list);

        return main_list;
    }

    /**
     * Narrows the given results to the statuses not yet downloaded (Download, Downloading,
     * Download Fail), oldest first; the cards use it for download_lyfs.
     */
    public RealmResults<Lyf> getDownloadLyf(RealmResults<Lyf> realmQuery) {
        return realmQuery.where().beginGroup().
                equalTo("mediaStatus", "Download").or()
                .equalTo("mediaStatus", "Downloading").or()
                .equalTo("mediaStatus", "Download Fail").or().endGroup().
                        findAllSorted("created_date", Sort.ASCENDING);
    }

    /**
     * Finds the Contact whose Wisper_user_id equals the lyf owner name, or returns null.
     * getAllLfyKList instead matches Wisper_id against the owner id.
     */
    public Contact getLyfContact(String owner_name) {
        return realm.where(Contact.class).equalTo("Wisper_user_id", owner_name).findFirst();
    }

    /**
     * True only for a contact with this Wisper_user_id whose Relation_status is 2 and that is
     * neither blocked nor hidden.
     */
    public boolean isOwnerFriend(String owner_name) {
        Contact contact = realm.where(Contact.class)
                .equalTo("Wisper_user_id", owner_name).notEqualTo("Is_blocked", 1)
                .notEqualTo("Is_hide", 1).equalTo("Relation_status", 2).findFirst();
        return contact != null;
    }

    /**
     * Splits one owner's lyfs into a TempLyfe by distance from the device and by state. all_lyfs
     * must not be empty; getUsersWithlyfes checks its size first. The age check runs only on the
     * first lyf. If that lyf is expired it is deleted and an empty TempLyfe is returned, so the
     * owner gets no cards on this pass.
     */
    private TempLyfe getNearestLyfs(RealmResults<Lyf> all_lyfs, Context context) {
        TempLyfe tempLyfe = new TempLyfe();
        if (getReceivedTimeSecond(all_lyfs.get(0)) != -1) {
            tempLyfe.minimum_lyfe_id = all_lyfs.get(0).getId();
            int distance_limit = (int) (1609.34f * AppGlobal
                    .getIntegerPreference(context, "PREF_LYF_DISTANCE"));
            // The device position comes from HomeActivity, so the context must be one. Index 0 is
            // latitude and index 1 is longitude.
            Double[] clatlng = ((HomeActivity) context).getCurrentLocations();
            for (int j = 0; j < all_lyfs.size(); j++) {
                String[] latlng = all_lyfs.get(j).getGeolocation().split(",");
                // A lyf with an empty first coordinate is skipped. A parse or distance error is
                // printed and the lyf is skipped, so it is neither counted nor listed.
                if (latlng[0].length() > 0) {
                    try {
                        float[] result = new float[3];
                        Location.distanceBetween(clatlng[0], clatlng[1],
                                Double.valueOf(latlng[0]), Double.valueOf(latlng[1]), result);
                        float distance = result[0];
                        // Only lyfs strictly closer than the limit count. A lyf exactly at the
                        // limit is out here, whereas getUsersWithLivelyfes keeps one at the limit.
                        if (distance < distance_limit) {
                            tempLyfe.lyfecount++;
                            // Undownloaded lyfs go to the recent or all download list according to
                            // read state. Downloaded ones always go to the all list and, when
                            // unread, also to the recent list. Any other status is counted in
                            // lyfecount but listed nowhere.
                            switch (all_lyfs.get(j).getMediaStatus()) {
                                case "Download":
                                case "Downloading":
                                case "Download Fail":
                                    if (all_lyfs.get(j).getIsRead() == 0)
                                        tempLyfe.temp_recent_download.add(all_lyfs.get(j));
                                    else
                                        tempLyfe.temp_all_download.add(all_lyfs.get(j));
                                    break;
                                case "Downloaded":
                                case "Delivered":
                                    tempLyfe.temp_all_downloaded.add(all_lyfs.get(j));
                                    if (all_lyfs.get(j).getIsRead() == 0)
                                        tempLyfe.temp_recent_downloaded.add(all_lyfs.get(j));
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return tempLyfe;
    }

    /**
     * Sorts in place by lyf_date, newest first, because o2 is compared with o1.
     */
    public void SortArrayList(ArrayList<LyfeModel> arr) {
        Collections.sort(arr, new Comparator<LyfeModel>() {
            @Override
            public int compare(LyfeModel o1, LyfeModel o2) {
                return o2.lyf_date.compareTo(o1.lyf_date);
            }
        });
    }

    /**
     * Builds one story card from its shown lyf: creation date, relative time text from secs, the
     * availability flag and the item type the caller passes. Image and like count come from the
     * contact when there is one. Otherwise they come from the current user when the lyf is theirs,
     * else from the lyf's public image with 0 likes. The context is cast to HomeActivity when it
     * is one and to LyfeViewerActivity otherwise.
     */
    public LyfeModel getLyfeModel(Lyf lyfs_all, long secs, Contact contact, int type
            , Context context, boolean isLiveAvailable) {
        LyfeModel lyfeModel = new LyfeModel();
        lyfeModel.lyf_date = lyfs_all
                .getCreated_date();
        lyfeModel.time = getStringTime(secs);
        lyfeModel.isLyfeAvailable = isLiveAvailable;
        lyfeModel.owner_name = lyfs_all
                .getOwner_name();
        lyfeModel.item = lyfeModel.new Item(type);

        if (context instanceof HomeActivity) {
            if (contact != null) {
                // A contact's like count is copied only when it is positive, so 0 leaves the
                // model's default.
                if (contact.getLike_count() > 0)
                    lyfeModel.like_count = contact.getLike_count();

                if (contact.getImage_name() != null)
                    lyfeModel.owner_image = contact.getImage_name();
                else
                    lyfeModel.owner_image = lyfs_all.getPubilc_image();

            } else {
                // The owner id is compared with the user id parsed by Integer.valueOf, which
                // throws on a non-numeric id.
                if (lyfs_all.getOwner_id() == Integer.valueOf(((HomeActivity) context).user.getId())) {
                    lyfeModel.owner_image = ((HomeActivity) context).user.getUser_detail().getImage_name();
                    if ( ((HomeActivity) context).user.getLikes()> 0)
                        lyfeModel.like_count = ((HomeActivity) context).user.getLikes();
                } else
                {lyfeModel.owner_image = lyfs_all.getPubilc_image();
                    lyfeModel.like_count = 0;}
            }
        } else {
            if (contact != null) {
                if (contact.getLike_count() > 0)
                    lyfeModel.like_count = contact.getLike_count();

                if (contact.getImage_name() != null)
                    lyfeModel.owner_image = contact.getImage_name();
                else
                    lyfeModel.owner_image = lyfs_all.getPubilc_image();

            } else
            {if (lyfs_all.getOwner_id() == Integer.valueOf(((LyfeViewerActivity) context).user.getId())) {
                lyfeModel.owner_image = ((LyfeViewerActivity) context).user.getUser_detail().getImage_name();
                if (((LyfeViewerActivity) context).user.getLikes() > 0)
                    lyfeModel.like_count = ((LyfeViewerActivity) context).user.getLikes();
            } else {
                lyfeModel.owner_image = lyfs_all.getPubilc_image();
                lyfeModel.like_count = 0;
            }}
        }
        return lyfeModel;
    }

    /**
     * Returns the lyf's age in whole seconds, or -1 after deleting a lyf that is too old. On the
     * same day of month the age is returned as is, with -1 turned into 0 so it is never read as
     * deleted. On another day, a lyf created 20 hours ago gives diff_hour 20 and remain_hours 4,
     * so it is kept and 72000 is returned. Only DAY_OF_MONTH is compared, not month or year.
     */
    public long getReceivedTimeSecond(Lyf lyf) {
        long secs;
        try {
            Calendar calender = Calendar.getInstance();
            // created_date is turned into a string and parsed again by
            // AppGlobal.convertStringToDateObj; a parse failure goes to the catch.
            calender.setTime(AppGlobal.convertStringToDateObj(lyf.getCreated_date().toString()));
            Calendar today = Calendar.getInstance();
            secs = (today.getTimeInMillis() - calender.getTimeInMillis()) / 1000;
            if (today.get(Calendar.DAY_OF_MONTH) == calender.get(Calendar.DAY_OF_MONTH)) {
                if (secs == -1)
                    secs = 0;
            } else {
                // Example: a lyf created 24h10m ago on another day gives secs 87000, diff_hour 24
                // and remain_hours 0, so it is deleted. One created 30 hours ago gives diff_hour
                // 30 and remain_hours -6, so it is deleted too.
                int diff_hour = (int) (secs / (60 * 60));
                int remain_hours = 24 - diff_hour;
                // The secs > 3600 test keeps a lyf that crossed midnight but is under an hour old,
                // such as one made at 23:50 and read at 00:10. There diff_hour is 0, so
                // remain_hours is 24.
                if ((remain_hours == 24 && secs > 60 * 60) || remain_hours <= 0) {
                    deactivateLyf(lyf);
                    secs = -1;
                }
            }

        } catch (Exception e) {
            // Any failure is printed, logged with Crashlytics.logException and reported as age 0,
            // so the lyf is kept and gets the newest time label.
            e.printStackTrace();
            Crashlytics.logException(e);
            secs = 0;
        }
        return secs;
    }

    /**
     * Formats a live stream's age as hours and minutes. 3 s gives 00h00m and 300 s gives 00h05m.
     * 4000 s (66.7 minutes) gives 01h00m, because the whole 60 to 120 minute range is fixed at
     * 01h00m. 9000 s (150 minutes) gives 02h30m. A day or more uses the same format, so 90000 s
     * gives 25h00m.
     */
    public String getLiveStringTime(long secs) {
        float secs_time = secs / (float) 60;
        String str;
        if (secs < 5) {
            str = "00h00m";
        } else if (secs_time < 60) {
            str = String.format(Locale.getDefault(), "00h%02dm", ((int) secs_time));
        } else if (secs_time < 120) {
            str = "01h00m";
        } else if (secs_time < 24 * 60) {
            int hours = (int) (secs_time / 60);
            str = String.format(Locale.getDefault(), "%02dh%02dm", hours, (int) secs_time % 60);
        } else {
            int hours = (int) (secs_time / 60);
            str = String.format(Locale.getDefault(), "%02dh%02dm", hours, (int) secs_time % 60);

        }
        return str;
    }

    /**
     * Formats an age for story cards. Under 5 s gives Just now, then whole seconds, then 1m ago
     * from 60 to 119 s, then whole minutes, then 1h ago from 60 to 119 minutes, then whole hours.
     * For example, 45 gives 45s ago, 600 gives 10m ago, 5400 gives 1h ago and 18000 gives 5h ago.
     */
    public String getStringTime(long secs) {
        float secs_time = secs / (float) 60;
        String str;
        if (secs < 5)
            str = "Just now";
        else if (secs < 60) {
            str = secs + "s ago";
        } else if (secs < 120) {
            str = "1m ago";
        } else if (secs_time < 60) {
            str = ((int) secs_time) + "m ago";
        } else if (secs_time < 120) {
            str = "1h ago";
        } else if (secs_time < 24 * 60) {
            int hours = (int) (secs_time / 60);
            str = hours + "h ago";
        } else {
            int hours = (int) (secs_time / 60);
            str = hours + "h ago";
        }
        return str;
    }

    /**
     * Deletes the lyf's media file, then the Realm record in its own transaction. Type and media
     * name are read before the delete, since a deleted RealmObject can no longer be read. Any
     * exception, including beginTransaction inside an open transaction, is printed and swallowed.
     */
    public void deactivateLyf(Lyf lyf) {
        try {
            destroyLyf(lyf.getLyf_type(), lyf.getMedia_name());
            realm.beginTransaction();
            lyf.deleteFromRealm();
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the message list for one feed key. It runs one sorted query and makes sure the intro
     * record is created once or later removed. It then walks the results newest first: filtered
     * contacts are skipped, lyfs 24 hours old or more are queued in old_lyf, entries already in
     * arr_downloading_data are reused, and the rest get time text and an owner image and are added
     * according to the key. Queued records and their files are deleted only after the loop.
     */
    public ArrayList<LyfMessageData> getAllLfyKList(String LYF_FOR, Integer owner_id, Context context
            , ArrayList<LyfMessageData> arr_downloading_data) {
        int distance_limit = 0;
        // The context must be a SocketBaseActivity; the user id is parsed from its user, and
        // imagename is the image name used for the user's own lyfs.
        int user_id = Integer.valueOf(((SocketBaseActivity) context).user.getId());
        String imagename = user_id + "_image";
        ArrayList<LyfMessageData> lyfMessageDatas = new ArrayList<>();
        ArrayList<Lyf> old_lyf = new ArrayList<>();
        // Base query: active, link not "0", and either one of the five download-side statuses or
        // lyf_type 5, 6 or 7 whatever the status.
        RealmQuery<Lyf> query = realm.where(Lyf.class).equalTo("is_active", 1).
                beginGroup().
                        equalTo("mediaStatus", "Download").or()
                .equalTo("mediaStatus", "Downloaded").or()
                .equalTo("mediaStatus", "Delivered").or()
                .equalTo("mediaStatus", "Download Fail").or()
                .equalTo("mediaStatus", "Downloading")
                .or().beginGroup().equalTo("lyf_type", 5)
                .or().equalTo("lyf_type", 6)
                .or().equalTo("lyf_type", 7)
                .endGroup()
                .endGroup().notEqualTo("link", "0");

        // LYF_PRIVATE and LYF_HASHTAG add no condition. LYF_LIVE keeps live streams already
        // Downloaded or Delivered. LYF_LOCATION sets the distance limit in meters and drops the
        // zero or empty geolocations. Unknown keys return the empty list before anything is
        // written.
        switch (LYF_FOR) {
            case LYF_USERS:
                query = query.equalTo("owner_id", owner_id);
                break;
            case LYF_PUBLIC:
                query = query.equalTo("lyf_accessibility", 1);
                break;
            case LYF_PRIVATE:
                break;
            case LYF_LIVE:
                query = query.equalTo("lyf_type", AppConstants.Lyftype.CELL_LYF_LIVE_STREAM)
                        .beginGroup().equalTo("mediaStatus", "Downloaded").
                                or().equalTo("mediaStatus", "Delivered").endGroup();
                break;
            case LYF_HASHTAG:
                break;
            case LYF_LOCATION:
                distance_limit = (int) (1609.34f * AppGlobal
                        .getIntegerPreference(context, "PREF_LYF_DISTANCE"));
                query = query.notEqualTo("geolocation", "0,0")
                        .notEqualTo("geolocation", "0.0,0.0")
                        .notEqualTo("geolocation", "")
                        .notEqualTo("geolocation", "0.000000,0.000000");
                break;
            default:
                return lyfMessageDatas;
        }
        RealmResults<Lyf> results = query.findAllSorted("created_date", Sort.DESCENDING);

        // The intro check adds its conditions to the same query object, so it finds an intro
        // record (id -1) only when that record also meets the feed conditions.
        RealmResults<Lyf> results_intro = query.equalTo("is_active", 1)
                .equalTo("id", -1)
                .findAll();
        // When no intro record is found and PREF_LYF_INFO is unset, an intro lyf with id and
        // uniqueId -1, created now, is written, and the preference is then set so this happens
        // once. Once the preference is set, any record with uniqueId -1 is deleted together with
        // its file.
        if (results_intro.size() <= 0) {
            if (!AppGlobal.getBooleanPreference(context, "PREF_LYF_INFO")) {
                Date date = AppGlobal.getCurrentDate();
                realm.beginTransaction();
                Lyf lyf_intro = realm.createObject(Lyf.class);
                lyf_intro.setCreated_date(date);
                lyf_intro.setId(-1);
                lyf_intro.setIs_active(1);
                lyf_intro.setLike_count(0);
                lyf_intro.setLyf_line(24);
                lyf_intro.setMedia_name("14_jPctNloa.png");
                lyf_intro.setOwner_id(Integer.valueOf(AppConstants.keyWisperCREWMSG));
                lyf_intro.setLyf_type(1);
                lyf_intro.setOwner_name("wisper crew");
                lyf_intro.setStatus(0);
                lyf_intro.setStatus_text("share lyfe moments here!");
                lyf_intro.setUniqueId("-1");
                lyf_intro.setUpdated_date(date);
                lyf_intro.setMediaStatus("Download");
                realm.commitTransaction();
                AppGlobal.setBooleanPreference(context, true, "PREF_LYF_INFO");
            } else {
                RealmResults<Lyf> results_intro1 = realm.where(Lyf.class)
                        .equalTo("uniqueId", "-1")
                        .findAll();
                if (results_intro1.size() > 0) {
                    destroyLyf(results_intro1.get(0).getLyf_type(), results_intro1.get(0)
                            .getMedia_name());
                    realm.beginTransaction();
                    results_intro1.get(0).deleteFromRealm();
                    realm.commitTransaction();
                }
            }
        }

        for (int i = 0; i < results.size(); i++) {
            Lyf lyf = results.get(i);
            // Contacts are matched here by Wisper_id against the owner id. A lyf with no contact
            // stays in the loop for the per-key rules below.
            Contact contact = realm.where(Contact.class)
                    .equalTo("Wisper_id", lyf.getOwner_id())
                    .findFirst();
            if (contact != null) {
                // Blocked or hidden contacts are always dropped, as is a relation-2 contact with
                // lyfes turned off. In the private and live feeds, a private lyf is also dropped
                // unless the relation status is 2.
                if (contact.getIs_blocked() == 1 || contact.getIs_hide() == 1)
                    continue;
                if (contact.getRelation_status() == 2 && contact.getIsLyfeVisible() == 0)
                    continue;

                if (LYF_FOR.equals(LYF_PRIVATE) || LYF_FOR.equals(LYF_LIVE))
                    if (lyf.getLyf_accessibility() == 0) {
                        if (contact.getRelation_status() != 2)
                            continue;
                    }
            }
            // A live stream whose link is "0" is queued for deletion instead of being listed.
            if (lyf.getLink() != null) {
                if (lyf.getLyf_type() == AppConstants.Lyftype.CELL_LYF_LIVE_STREAM) {
                    if (lyf.getLink().equalsIgnoreCase("0")) {
                        old_lyf.add(lyf);
                        continue;
                    }
                }

            }
            // While AppConstants.isFirstPrivate or isFirstPublic is true for the matching key, any
            // lyf still marked Downloading is rewritten as Download Fail. The flag is cleared
            // after the loop, so this runs once until it is set true again.
            if ((LYF_FOR.equals(LYF_PRIVATE) && AppConstants.isFirstPrivate)
                    || (LYF_FOR.equals(LYF_PUBLIC) && AppConstants.isFirstPublic)) {
                if (lyf.getMediaStatus().equals("Downloading")) {
                    realm.beginTransaction();
                    lyf.setMediaStatus("Download Fail");
                    realm.commitTransaction();
                }
            }

            Calendar calender = Calendar.getInstance();
            calender.setTime(AppGlobal.convertStringToDateObj(lyf.getCreated_date().toString()));
            Calendar today = Calendar.getInstance();
            // The age is computed here without the day-of-month test of getReceivedTimeSecond; 24
            // or more whole hours (remain_hours <= 0) queues the lyf for deletion.
            long diff = (today.getTimeInMillis() - calender.getTimeInMillis()) / 1000;
            int diff_hour = (int) (diff / (60 * 60));
            int remain_hours = 24 - diff_hour;

            if ((remain_hours == 24 && diff > 60 * 60)) {
                old_lyf.add(lyf);
                continue;
            }
            if (remain_hours <= 0) {
                old_lyf.add(lyf);
                continue;
            }

            LyfMessageData data = new LyfMessageData();

            data.lyfData = new LyfData().setLyfData(lyf);
            // indexOf relies on LyfMessageData.equals. When the list already holds a matching
            // entry, that entry is added in place of the new one, before any time or image is set.
            int index = arr_downloading_data.indexOf(data);
            if (index != -1) {
                lyfMessageDatas.add(arr_downloading_data.get(index));
                continue;
            }
            // remain_hours as a truncated percent of 24: 18 hours left gives (18 / 24) * 100 = 75,
            // and 5 left gives 20 (20.8 truncated).
            data.remain_hours = (int) ((remain_hours / (float) 24) * 100);
            // Item code 110 when the lyf was created on today's day of month, 120 otherwise.
            if (today.get(Calendar.DAY_OF_MONTH) == calender.get(Calendar.DAY_OF_MONTH))
                data.item = data.new Item(lyf.getLyf_type(), 110);
            else
                data.item = data.new Item(lyf.getLyf_type(), 120);

            // minute is the whole minutes since the lyf was made; hours is the whole hours elapsed
            // since the lyf was made, that is diff_hour.
            int minute = (int) (diff / 60);
            int hours = 24 - remain_hours;
            // For example, diff 40 gives "40 second ago", diff 600 gives minute 10 and "10 minute
            // ago", and diff 7300 gives hours 2 and "2 hours ago".
            if (minute == 0 && hours == 0)
                data.lyfData.received_time = diff + " second ago";
            else if (hours == 0)
                data.lyfData.received_time = minute + " minute ago";
            else
                data.lyfData.received_time = hours + " hours ago";

            switch (LYF_FOR) {
                // Per-user feed: every remaining lyf is listed. The image is the user's own for
                // their lyfs, else the contact's, else the lyf's public image. The hashtag feed
                // lists nothing.
                case LYF_USERS:
                    if (user_id == lyf.getOwner_id())
                        data.lyfData.owner_image = imagename;
                    else if (contact != null)
                        data.lyfData.owner_image = contact.getImage_name();
                    else
                        data.lyfData.owner_image = lyf.getPubilc_image();
                    lyfMessageDatas.add(data);
                    break;

                case LYF_HASHTAG:
                    break;

                // Private feed: the user's own private lyfs are always listed, and their public
                // ones only once Downloaded or Delivered. For a relation-2 contact, private lyfs
                // are always listed and public ones only when downloaded. With no contact, only
                // lyfs owned by the keyWisperCREWMSG id are listed.
                case LYF_PRIVATE:
                    if (user_id == lyf.getOwner_id()
                            && lyf.getLyf_accessibility() == 0) {
                        data.lyfData.owner_image = imagename;
                        lyfMessageDatas.add(data);
                        continue;
                    }
                    if (user_id == lyf.getOwner_id()
                            && lyf.getLyf_accessibility() == 1) {
                        if (lyf.getMediaStatus().equals("Downloaded")
                                || lyf.getMediaStatus().equals("Delivered")) {
                            data.lyfData.owner_image = imagename;
                            lyfMessageDatas.add(data);
                            continue;
                        }
                    }
                    if (contact != null) {
                        if (contact.getRelation_status() == 2) {
                            data.lyfData.owner_image = contact.getImage_name();
                            if (lyf.getLyf_accessibility() == 1) {
                                if (lyf.getMediaStatus().equals("Downloaded")
                                        || lyf.getMediaStatus().equals("Delivered"))
                                    lyfMessageDatas.add(data);
                            } else if (lyf.getLyf_accessibility() == 0)
                                lyfMessageDatas.add(data);
                        }
                    } else {
                        if (lyf.getOwner_id() == Integer.valueOf(AppConstants.keyWisperCREWMSG)) {     //intro chat
                            data.lyfData.owner_image = "wis_default_6";
                            lyfMessageDatas.add(data);
                        }
                    }
                    break;
                // Public feed: every remaining lyf is listed; only the owner image differs.
                case LYF_PUBLIC:
                    if (user_id == lyf.getOwner_id()) {
                        data.lyfData.owner_image = imagename;
                        lyfMessageDatas.add(data);
                    } else {
                        if (contact != null) {
                            data.lyfData.owner_image = contact.getImage_name();
                        } else {
                            data.lyfData.owner_image = lyf.getPubilc_image();
                        }
                        lyfMessageDatas.add(data);
                    }
                    break;
                case LYF_LOCATION:
                    // Location feed: the user's own lyfs are listed without a distance check.
                    // Other lyfs must be no farther than distance_limit from the HomeActivity
                    // position.
                    if (user_id == lyf.getOwner_id()) {
                        data.lyfData.owner_image = imagename;
                        lyfMessageDatas.add(data);
                        continue;
                    }
                    String[] latlng = lyf.getGeolocation().split(",");
                    if (latlng[0].length() > 0) {
                        try {
                            Double[] clatlng = ((HomeActivity) context).getCurrentLocations();
                            float[] res = new float[3];
                            Location.distanceBetween(clatlng[0], clatlng[1],
                                    Double.valueOf(latlng[0]), Double.valueOf(latlng[1]), res);
                            float distance = res[0];

                            if (distance > distance_limit) {
                                continue;
                            } else {
                                // data.lyfData.owner_id comes from setLyfData. When
                                // ContactDBM.isUnknownUserLyf returns true the lyf is listed in
                                // any status; otherwise it is listed only when Downloaded or
                                // Delivered.
                                boolean isMsgNew = new ContactDBM(realm).isUnknownUserLyf(data.lyfData.owner_id);
                                if (isMsgNew) {
                                    if (contact != null) {
                                        data.lyfData.owner_image = contact.getImage_name();
                                    } else {
                                        data.lyfData.owner_image = lyf.getPubilc_image();
                                    }
                                    lyfMessageDatas.add(data);
                                } else {
                                    if (lyf.getMediaStatus().equals("Downloaded")
                                            || lyf.getMediaStatus().equals("Delivered")) {
                                        if (contact != null) {
                                            data.lyfData.owner_image = contact.getImage_name();
                                        } else {
                                            data.lyfData.owner_image = lyf.getPubilc_image();
                                        }
                                        lyfMessageDatas.add(data);
                                    }
                                }

                            }
                        } catch (Exception e) {
                            // Any error, such as a malformed coordinate or a context that is not a
                            // HomeActivity, drops only this lyf.
                            e.printStackTrace();
                        }
                    }
                    break;

                case LYF_LIVE:
                    // Live feed: every remaining lyf is listed, with the same image choice as the
                    // public feed.
                    if (user_id == lyf.getOwner_id()) {
                        data.lyfData.owner_image = imagename;
                        lyfMessageDatas.add(data);
                        continue;
                    } else {
                        if (contact != null) {
                            data.lyfData.owner_image = contact.getImage_name();
                        } else {
                            data.lyfData.owner_image = lyf.getPubilc_image();
                        }
                        lyfMessageDatas.add(data);
                    }
                    break;

            }

        }
        if (LYF_FOR.equals(LYF_PRIVATE) && AppConstants.isFirstPrivate) {
            AppConstants.isFirstPrivate = false;
        } else if (LYF_FOR.equals(LYF_PUBLIC) && AppConstants.isFirstPublic) {
            AppConstants.isFirstPublic = false;
        }
        // Each queued record loses its media file first, then its Realm entry in its own
        // transaction. A failure on one record is printed and the rest are still processed.
        for (int i = 0; i < old_lyf.size(); i++) {
            try {
                destroyLyf(old_lyf.get(i).getLyf_type(), old_lyf.get(i).getMedia_name());
                realm.beginTransaction();
                old_lyf.get(i).deleteFromRealm();
                realm.commitTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return lyfMessageDatas;
    }


    /**
     * Deletes a lyf's local media file. Type 1 looks in the directory from
     * getWisperAppImageDirectory and type 3 in getWisperAppVedioDirectory; any other type deletes
     * nothing. A missing file is ignored, and the result of File.delete is not checked.
     */
    public void destroyLyf(int type, String media_name) {
        String directory_path = AppGlobal.getWisperAppImageDirectory().getAbsolutePath();
        switch (type) {
            case 1:
                File thumb_file = new File(directory_path + "/" + media_name);
                if (thumb_file.exists())
                    thumb_file.delete();
                break;
            case 3:
                directory_path = AppGlobal.getWisperAppVedioDirectory().getAbsolutePath();
                File f = new File(directory_path + "/" + media_name);
                if (f.exists()) {
                    f.delete();
                }
                break;
            default:
                break;
        }

    }


    /**
     * Sets is_active on the lyf with this uniqueId inside its own transaction; a lyf with that
     * uniqueId is expected to exist, since the result is used without a null check.
     */
    public void updatelyfStatus(Integer is_active, String uniqueId) {
        realm.beginTransaction();
        Lyf lyf = realm.where(Lyf.class).equalTo("uniqueId", uniqueId).findFirst();
        lyf.setIs_active(is_active);
        realm.commitTransaction();

    }

    /**
     * True when the owner has at least one active lyf of type 6, 7, 1 or 3, or a live stream whose
     * link is not "0"; findFirst stops at the first match.
     */
    public boolean isUserLyfAvailable(int id) {
        Lyf lyf = realm.where(Lyf.class)
                .equalTo("owner_id", id)
                .equalTo("is_active",1)
                .beginGroup().equalTo("lyf_type", 6).or()
                .equalTo("lyf_type", 7).or()
                .equalTo("lyf_type", 1).or()
                .equalTo("lyf_type", 3).or()
                .beginGroup().equalTo("lyf_type",AppConstants.Lyftype.CELL_LYF_LIVE_STREAM)
                .notEqualTo("link","0")
                .endGroup()
                .endGroup()
                .findFirst();
             return (lyf != null);
    }

    /**
     * Active lyfs of one owner, newest first, without live streams and without the listed download
     * and shared statuses. Statuses such as Downloaded, Delivered, Upload and Uploading remain.
     */
    public RealmResults<Lyf> getUsersLyf(int userid) {
        RealmResults<Lyf> results = realm.where(Lyf.class).equalTo("is_active", 1)
                .equalTo("owner_id", userid)
                .notEqualTo("mediaStatus", "Download")
                .notEqualTo("mediaStatus", "UploadedSharedNotPosted")
                .notEqualTo("mediaStatus", "UploadedSharedPosted")
                .notEqualTo("mediaStatus", "Download Fail")
                .notEqualTo("mediaStatus", "Downloading")
                .notEqualTo("lyf_type", AppConstants.Lyftype.CELL_LYF_LIVE_STREAM)
                .findAllSorted("created_date", Sort.DESCENDING);
        return results;
    }

    /**
     * Active non-live lyfs that are Downloaded or Delivered and whose geolocation is not one of
     * the four zero or empty strings, newest first. No accessibility or owner condition is
     * applied.
     */
    public RealmResults<Lyf> getPublicLyfWithGeoLocation() {
        RealmResults<Lyf> results = realm.where(Lyf.class).equalTo("is_active", 1)
                .notEqualTo("lyf_type", AppConstants.Lyftype.CELL_LYF_LIVE_STREAM)
                .notEqualTo("geolocation", "0,0")
                .notEqualTo("geolocation", "0.0,0.0")
                .notEqualTo("geolocation", "")
                .notEqualTo("geolocation", "0.000000,0.000000")
                .beginGroup().equalTo("mediaStatus", "Downloaded").or()
                .equalTo("mediaStatus", "Delivered").endGroup()
                .findAllSorted("created_date", Sort.DESCENDING);
        return results;
    }

    /**
     * Builds inbox rows for live streams (link "1", active, not the user's) whose owners have a
     * Contact that shows lyfes and is neither hidden nor blocked. Each private stream accepted by
     * getLiveLyfeData adds an InboxItem(4) row, while public ones only set a flag. When the flag
     * is set, one InboxItem(5) row goes first: two public streams and one accepted private stream
     * give [5, 4]. Owners with no Contact are ignored.
     */
    public ArrayList<InboxData> isPublicUserLiveLyfeExist(int userid, Context context) {
         boolean isPublicExist = false;
        ArrayList<InboxData> datas = new ArrayList<>();
        RealmResults<Lyf> list = realm.where(Lyf.class).equalTo("link", "1")
                .equalTo("is_active", 1).notEqualTo("owner_id", userid)
                .equalTo("lyf_type", AppConstants.Lyftype.CELL_LYF_LIVE_STREAM)
                .findAll();
        for (Lyf lyf : list) {
            Contact contact = getLyfContact(lyf.getOwner_name());
            if (contact != null) {
                if (contact.getIsLyfeVisible() == 0 || contact.getIs_hide() == 1
                        || contact.getIs_blocked() == 1)
                    continue;

                if (lyf.getLyf_accessibility() == 0) {
                    InboxData data = getLiveLyfeData(contact, lyf, context);
                    if (data != null)
                        datas.add(data);
                } else {
                    isPublicExist = true;
                }
            }
        }

        if (isPublicExist) {
            InboxData data = new InboxData();
            data.inboxItem = data.new InboxItem(5);
            datas.add(0, data);
        }
        return datas;
    }

    /**
     * Returns an InboxItem(4) row for a private live stream, or null. Relation-2 contacts always
     * get one. Other contacts need a real position, the HomeActivity location turned on, and a
     * distance from its gps no greater than the miles preference in meters. A parse failure is
     * printed and gives null.
     */
    public InboxData getLiveLyfeData(Contact contact, Lyf lyf, Context context) {
        InboxData data = null;
        if (contact.getRelation_status() == 2) {

            data = new InboxData();
            data.imagename = contact.getImage_name();
            data.contct = contact;
            data.lyfData = new LyfData().setLyfData(lyf);
            data.inboxItem = data.new InboxItem(4);
        } else {
            if (!lyf.getGeolocation().equalsIgnoreCase("0,0")
                    && !lyf.getGeolocation().equalsIgnoreCase("0.0,0.0")
                    && !lyf.getGeolocation().equalsIgnoreCase("0.000000,0.000000")
                    && !lyf.getGeolocation().equalsIgnoreCase("")) {
                if (((HomeActivity) context).isLocationOn()) {
                    int distance_limit = (int) (1609.34f * AppGlobal
                            .getIntegerPreference(context, "PREF_LYF_DISTANCE"));
                    String[] latlng = lyf.getGeolocation().split(",");
                    try {
                        float[] res = new float[3];
                        Location.distanceBetween(((HomeActivity) context).gps.getLatitude(),
                                ((HomeActivity) context).gps.getLongitude(),
                                Double.valueOf(latlng[0]), Double.valueOf(latlng[1]), res);
                        float distance = res[0];
                        if (distance <= distance_limit) {
                            data = new InboxData();
                            data.imagename = contact.getImage_name();
                            data.contct = contact;
                            data.lyfData = new LyfData().setLyfData(lyf);
                            data.inboxItem = data.new InboxItem(4);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return data;
    }

    /**
     * Merges the owner's pending uploads (non-live lyfs in six upload-side statuses, newest first)
     * into arr_uploading and returns that same list. The empty-list branch runs only for the first
     * lyf: it resets Uploading to Upload and puts that lyf at index 0. Later lyfs are added only
     * when no row shares their uniqueId, ignoring case, and are inserted at the front together at
     * the end. An empty list with lyfs A, B, C gives [B, C, A].
     */
    public ArrayList<InboxData> getLyfeforUpload(ArrayList<InboxData> arr_uploading, Integer owner_id) {
        ArrayList<InboxData> datas = new ArrayList<>();
        RealmResults<Lyf> result = realm.where(Lyf.class).equalTo("owner_id", owner_id)
                .notEqualTo("lyf_type", AppConstants.Lyftype.CELL_LYF_LIVE_STREAM)
                .beginGroup().equalTo("mediaStatus", "Upload").or()
                .equalTo("mediaStatus", "Compress").or()
                .equalTo("mediaStatus", "Saving").or()
                .equalTo("mediaStatus", "Uploading").or()
                .equalTo("mediaStatus", "UploadedNotDelievered").or()
                .equalTo("mediaStatus", "UploadedSharedNotPosted")
                .endGroup()
                .findAllSorted("created_date", Sort.DESCENDING);
        for (Lyf lyf : result) {
            if (arr_uploading.size() == 0) {
                if (lyf.getMediaStatus().equalsIgnoreCase("Uploading")) {
                    realm.beginTransaction();
                    lyf.setMediaStatus("Upload");
                    realm.commitTransaction();
                }
                InboxData data = new InboxData();
                data.lyfData = new LyfData().setLyfData(lyf);
                data.lyfData.owner_image = owner_id + "_image";
                data.inboxItem = data.new InboxItem(0);
                arr_uploading.add(0, data);
            } else {
                boolean isExist = false;
                for (InboxData inboxData : arr_uploading) {
                    if (inboxData.lyfData.uniqueId.equalsIgnoreCase(lyf.getUniqueId())) {
                        isExist = true;
                    }
                }
                if (!isExist) {
                    InboxData data = new InboxData();
                    data.lyfData = new LyfData().setLyfData(lyf);
                    data.lyfData.owner_image = owner_id + "_image";
                    data.inboxItem = data.new InboxItem(0);
                    datas.add(data);
                }

            }
        }
        arr_uploading.addAll(0, datas);
        return arr_uploading;
    }

    /**
     * Any transaction already open on this Realm is cancelled first, which discards its
     * uncommitted changes, so beginTransaction does not meet a nested transaction. The link of the
     * lyf with this uniqueId is then set and committed; that lyf is expected to exist.
     */
    public void updatelyfLink(String link, String uniqueId) {
        if (realm.isInTransaction())
            realm.cancelTransaction();

        realm.beginTransaction();
        Lyf lyf = realm.where(Lyf.class).equalTo("uniqueId", uniqueId).findFirst();
        lyf.setLink(link);
        realm.commitTransaction();

    }

    /**
     * Replaces the id of the lyf with this uniqueId inside its own transaction; that lyf is
     * expected to exist, since the result is used without a null check.
     */
    public void updateLyfId(Integer lyfID, String uniqueId) {
        realm.beginTransaction();
        Lyf lyf = realm.where(Lyf.class).equalTo("uniqueId", uniqueId).findFirst();
        lyf.setId(lyfID);
        realm.commitTransaction();
    }

}
