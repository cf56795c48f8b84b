/*
 * Wraps one Realm instance, handed in at construction, with queries and a few updates over stored
 * Contact rows and, in two methods, Lyf rows. Most queries chain equalTo filters on integer flag
 * columns such as Is_wisper_user, Is_blocked, Is_hide and Is_deleted_user, plus a Relation_status
 * value. Each query returns one of three things: the first match (null when none), a live
 * RealmResults, or a snapshot copied into an ArrayList. Several methods map matches into
 * InboxData, SearchedFriendsObj or TempFriendsLyfeData objects, and some ask a LyfDBM built over
 * the same Realm whether a contact's lyf is available. Of the two update methods, updateUserLike
 * opens its own transaction and updateSlotTime does not.
 */
package com.renrelix.Wisper.realm;

import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.db.model.InboxData;
import com.renrelix.Wisper.db.model.SearchedFriendsObj;
import com.renrelix.Wisper.db.model.TempFriendsLyfeData;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * ContactDBM class is used to manage RealmDB actions of Friends.
 */
public class ContactDBM {
    /**
     * The Realm that every query and write goes through. It is set once in the constructor and
     * never replaced, so all methods share its thread and transaction state.
     */
    private Realm realm;

    //constructor
    public ContactDBM(Realm realm) {
        this.realm = realm;
    }


    //get User by wisper id
    public Contact SelectContactByWisperid(String wisper_id) {
        // Integer.valueOf throws NumberFormatException for a non-numeric id, so callers must pass
        // digits. findFirst gives null when no Contact has that Wisper_id, and no flag filters
        // apply here.
        return realm.where(Contact.class).equalTo("Wisper_id", Integer.valueOf(wisper_id)).findFirst();
    }

    //get Secure Friends
    public Contact SelectSecureContactByWisperid(String wisper_id) {
        // Same lookup, but a contact that is blocked, hidden, or has Is_wisper_user other than 1
        // yields null. Is_deleted_user and Relation_status are not checked.
        return realm.where(Contact.class)
                .equalTo("Wisper_id", Integer.valueOf(wisper_id)).equalTo("Is_wisper_user", 1)
                .equalTo("Is_blocked", 0).equalTo("Is_hide", 0)
                .findFirst();
    }

    /**
     * Keyed by the Wisper_user_id string instead of the numeric id, and it also excludes deleted
     * users.
     */
    public Contact SelectSecureContactByWisper_User_id(String Wisper_user_id) {
        return realm.where(Contact.class)
                .equalTo("Wisper_user_id", Wisper_user_id).equalTo("Is_wisper_user", 1)
                .equalTo("Is_blocked", 0).equalTo("Is_hide", 0)
                .equalTo("Is_deleted_user", 0)
                .findFirst();
    }

    /**
     * Strictest single lookup: besides the flag filters it requires Relation_status 2.
     * getFriendsIfLyfeExist relies on it to vet each lyf owner.
     */
    public Contact SelectSecureFriendsByWisperid(String wisper_id) {
        return realm.where(Contact.class)
                .equalTo("Wisper_id", Integer.valueOf(wisper_id)).equalTo("Is_wisper_user", 1)
                .equalTo("Is_blocked", 0).equalTo("Is_hide", 0)
                .equalTo("Is_deleted_user", 0)
                .equalTo("Relation_status", 2).findFirst();
    }

    /**
     * Builds inbox entries from rows with Is_sender 1 and Relation_status 1 that also pass the
     * usual flag filters. Each entry gets an InboxItem created with type 6 through the entry's own
     * inner-class instance.
     */
    public ArrayList<InboxData> getrequests() {
        ArrayList<InboxData> requests = new ArrayList<>();
        RealmResults<Contact> result = realm.where(Contact.class).equalTo("Is_wisper_user", 1).equalTo("Is_blocked", 0).equalTo("Is_hide", 0).equalTo("Is_deleted_user", 0).equalTo("Is_sender", 1).equalTo("Relation_status", 1).findAll();
        for (Contact c : result) {
            // Rows whose Wisper_user_id is the empty string are dropped, so the list can be
            // shorter than the query result.
            if (!c.getWisper_user_id().equals("")) {
                InboxData c1 = new InboxData();
                // Numeric ids become strings by concatenation with "", e.g. 42 becomes "42".
                c1.userId = c.getWisper_id() + "";
                c1.senderWisperId = c.getWisper_user_id();
                c1.imagename = c.getImage_name();
                // Holds the Realm-managed Contact itself, so reading it later depends on this
                // Realm still being open.
                c1.contct = c;
                c1.wisperContactid = c.getRecord_id() + "";
                c1.inboxItem = c1.new InboxItem(6);
                requests.add(c1);
            }
        }
        return requests;
    }

    /**
     * Single-sender form of getrequests with the same filters plus a Wisper_user_id match. It
     * returns null, not an empty entry, when no pending row matches, and it skips the empty-name
     * check.
     */
    public InboxData getRequest(String senderWisperId) {
        Contact result = realm.where(Contact.class).equalTo("Is_wisper_user", 1).equalTo("Is_blocked", 0).equalTo("Is_hide", 0).equalTo("Is_deleted_user", 0).equalTo("Is_sender", 1).equalTo("Wisper_user_id", senderWisperId).equalTo("Relation_status", 1).findFirst();
        InboxData c1 = null;
        if (result != null) {
            c1 = new InboxData();
            c1.userId = result.getWisper_id() + "";
            c1.senderWisperId = result.getWisper_user_id();
            c1.imagename = result.getImage_name();
            c1.contct = result;
            c1.wisperContactid = result.getRecord_id() + "";
            c1.inboxItem = c1.new InboxItem(6);
        }
        return c1;
    }


    /**
     * Returns the live RealmResults sorted by Wisper_user_id ascending, rather than an ArrayList
     * copy.
     */
    public RealmResults<Contact> getFriendsForPinUnpin() {

        return realm.where(Contact.class).equalTo("Is_wisper_user", 1)
                .equalTo("Is_blocked", 0).equalTo("Is_hide", 0)
                .equalTo("Is_deleted_user", 0)
                .equalTo("Relation_status", 2).findAllSorted("Wisper_user_id", Sort.ASCENDING);
    }

    /**
     * Runs the same query as getUsersFavorites, then stamps each returned contact with a
     * lyfe-available flag from LyfDBM.isUserLyfAvailable. A new LyfDBM is created for every
     * contact.
     */
    public ArrayList<Contact> getUsersFavorutesFriends() {
        ArrayList<Contact> List_user = new ArrayList<>();

        RealmResults<Contact> result_friends = realm.where(Contact.class)
                .equalTo("Is_wisper_user", 1).equalTo("Is_blocked", 0).equalTo("Is_hide", 0)
                .equalTo("Is_deleted_user", 0).equalTo("isFavorite", 1)
                .equalTo("Relation_status", 2).findAllSorted("Wisper_user_id", Sort.ASCENDING);
        // The ArrayList fixes which rows matched at this moment; later Realm changes do not add or
        // remove entries, unlike the live RealmResults.
        List_user.addAll(result_friends);

        for (int i = 0; i < List_user.size(); i++) {
            List_user.get(i).setLyfeAvailable(new LyfDBM(realm).isUserLyfAvailable(List_user.get(i).getWisper_id()));
        }


        return List_user;
    }


    public ArrayList<Contact> getUsersFavorites() {
        ArrayList<Contact> List_user = new ArrayList<>();

        RealmResults<Contact> result_friends = realm.where(Contact.class)
                .equalTo("Is_wisper_user", 1).equalTo("Is_blocked", 0).equalTo("Is_hide", 0)
                .equalTo("Is_deleted_user", 0).equalTo("isFavorite", 1)
                .equalTo("Relation_status", 2).findAllSorted("Wisper_user_id", Sort.ASCENDING);
        List_user.addAll(result_friends);

        return List_user;
    }


    /**
     * Counterpart of getUsersFavorutesFriends for isFavorite 0. Together they split the visible
     * Relation_status 2 rows; rows with any other isFavorite value appear in neither.
     */
    public ArrayList<Contact> getUsersFriends() {
        ArrayList<Contact> List_user = new ArrayList<>();

        RealmResults<Contact> result_friends = realm.where(Contact.class)
                .equalTo("Is_wisper_user", 1).equalTo("Is_blocked", 0).equalTo("Is_hide", 0)
                .equalTo("Is_deleted_user", 0).equalTo("isFavorite", 0)
                .equalTo("Relation_status", 2).findAllSorted("Wisper_user_id", Sort.ASCENDING);
        List_user.addAll(result_friends);


        for (int i = 0; i < List_user.size(); i++) {
            List_user.get(i).setLyfeAvailable(new LyfDBM(realm).isUserLyfAvailable(List_user.get(i).getWisper_id()));
        }

        return List_user;
    }


    /**
     * Non-favorite counterpart of getUsersFavorites, returned without the lyfe-available flag.
     */
    public ArrayList<Contact> getUnFavoritesUsers() {
        ArrayList<Contact> List_user = new ArrayList<>();

        RealmResults<Contact> result_friends = realm.where(Contact.class)
                .equalTo("Is_wisper_user", 1).equalTo("Is_blocked", 0).equalTo("Is_hide", 0)
                .equalTo("Is_deleted_user", 0).equalTo("isFavorite", 0)
                .equalTo("Relation_status", 2).findAllSorted("Wisper_user_id", Sort.ASCENDING);
        List_user.addAll(result_friends);

        return List_user;
    }


    /**
     * Returns rows with Relation_status 1 or 4, without filtering on Is_hide. Is_sender is limited
     * to 0 or 1, and the ascending sort puts 0 rows first: senders 1, 0, 1 come out as 0, 1, 1.
     */
    public ArrayList<Contact> getPendingIgnoreRequests() {
        ArrayList<Contact> List_user = new ArrayList<>();
        RealmResults<Contact> results =
                realm.where(Contact.class)
                        .equalTo("Is_wisper_user", 1).equalTo("Is_blocked", 0).equalTo("Is_deleted_user", 0)
                        .beginGroup().equalTo("Is_sender", 1).or().equalTo("Is_sender", 0).endGroup()
                        .beginGroup().equalTo("Relation_status", 1).or()
                        .equalTo("Relation_status", 4).endGroup()
                        .findAllSorted("Is_sender", Sort.ASCENDING);

        List_user.addAll(results);
        return List_user;
    }


    /**
     * Picks the query by mode constant. Every branch requires Is_wisper_user 1, Is_deleted_user 0
     * and Relation_status 2. REQ_BLOCK ignores Is_hide, so a blocked row that is also hidden still
     * appears. Any unlisted value falls to the default, which returns Is_hide 1 rows regardless of
     * blocking.
     */
    public RealmResults<Contact> getHidenFriends(int is_hide) {
        RealmResults<Contact> result_hide_friends = null;
        switch (is_hide) {
            case AppConstants.REQ_FAVORITE:
                result_hide_friends = realm.where(Contact.class)
                        .equalTo("Is_wisper_user", 1)
                        .equalTo("Is_deleted_user", 0)
                        .equalTo("Relation_status", 2)
                        .equalTo("Is_blocked", 0).equalTo("Is_hide", 0)
                        .equalTo("isFavorite", 1).findAllSorted("Wisper_user_id", Sort.ASCENDING);
                break;
            case AppConstants.REQ_PINED:
                result_hide_friends = realm.where(Contact.class)
                        .equalTo("Is_wisper_user", 1)
                        .equalTo("Is_deleted_user", 0)
                        .equalTo("Relation_status", 2)
                        .equalTo("Is_blocked", 0).equalTo("Is_hide", 0)
                        .equalTo("isPinned", 1).findAllSorted("Wisper_user_id", Sort.ASCENDING);
                break;
            case AppConstants.REQ_BLOCK:
                result_hide_friends = realm.where(Contact.class)
                        .equalTo("Is_wisper_user", 1)
                        .equalTo("Is_deleted_user", 0)
                        .equalTo("Relation_status", 2)
                        .equalTo("Is_blocked", 1).findAllSorted("Wisper_user_id", Sort.ASCENDING);
                break;
            default:
                result_hide_friends = realm.where(Contact.class)
                        .equalTo("Is_wisper_user", 1)
                        .equalTo("Is_deleted_user", 0)
                        .equalTo("Relation_status", 2)
                        .equalTo("Is_hide", 1).findAllSorted("Wisper_user_id", Sort.ASCENDING);
                break;
        }
        return result_hide_friends;
    }


    /**
     * Returns candidates for a mode. REQ_FAVORITE gives visible non-favorites and REQ_PINED gives
     * visible unpinned rows, where visible means not blocked and not hidden. REQ_DELETE ignores
     * both flags, and any other value gives all visible rows.
     */
    public RealmResults<Contact> getUserFor(int is_view) {
        RealmResults<Contact> result_friends = null;
        switch (is_view) {
            case AppConstants.REQ_FAVORITE:
                result_friends = realm.where(Contact.class)
                        .equalTo("Is_wisper_user", 1)
                        .equalTo("Is_deleted_user", 0)
                        .equalTo("Relation_status", 2)
                        .equalTo("Is_blocked", 0).equalTo("Is_hide", 0).equalTo("isFavorite", 0)
                        .findAllSorted("Wisper_user_id", Sort.ASCENDING);
                break;
            case AppConstants.REQ_DELETE:
                result_friends = realm.where(Contact.class)
                        .equalTo("Is_wisper_user", 1)
                        .equalTo("Is_deleted_user", 0)
                        .equalTo("Relation_status", 2)
                        .findAllSorted("Wisper_user_id", Sort.ASCENDING);
                break;
            case AppConstants.REQ_PINED:
                result_friends = realm.where(Contact.class)
                        .equalTo("Is_wisper_user", 1)
                        .equalTo("Is_deleted_user", 0)
                        .equalTo("Relation_status", 2)
                        .equalTo("Is_blocked", 0)
                        .equalTo("Is_hide", 0)
                        .equalTo("isPinned", 0)
                        .findAllSorted("Wisper_user_id", Sort.ASCENDING);
                break;

            default:
                result_friends = realm.where(Contact.class)
                        .equalTo("Is_wisper_user", 1)
                        .equalTo("Is_deleted_user", 0)
                        .equalTo("Relation_status", 2)
                        .equalTo("Is_blocked", 0).equalTo("Is_hide", 0)
                        .findAllSorted("Wisper_user_id", Sort.ASCENDING);
                break;
        }
        return result_friends;
    }

    /**
     * Unlike SelectContactByWisperid, it requires Is_wisper_user 1 but still ignores the block,
     * hide and delete flags.
     */
    public Contact getContactByWisperid(String wisper_id) {
        return realm.where(Contact.class).equalTo("Is_wisper_user", 1).equalTo("Wisper_id", Integer.valueOf(wisper_id)).findFirst();
    }

    /**
     * Collects, as strings, the Wisper_id of every Is_wisper_user row except the one equal to
     * user_id. Relation and block flags are not consulted.
     */
    public JSONArray getFriendsWisperids(String user_id) {
        JSONArray ids = new JSONArray();
        try {
            // Integer.valueOf sits inside the try, so a non-numeric user_id is printed and an
            // empty array returned.
            RealmResults<Contact> contacts = realm.where(Contact.class).equalTo("Is_wisper_user", 1).notEqualTo("Wisper_id", Integer.valueOf(user_id)).findAll();
            if (contacts.size() > 0) {
                for (int i = 0; i < contacts.size(); i++) {
                    ids.put(contacts.get(i).getWisper_id() + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ids;
    }


    /**
     * Maps rows with Relation_status 0 or 3 that are not blocked, not deleted and have a nonzero
     * Record_id into search objects.
     */
    public ArrayList<SearchedFriendsObj> SelectedFriendsFromLocal() {
        ArrayList<SearchedFriendsObj> friends = new ArrayList<>();
        try {
            RealmResults<Contact> results = realm.where(Contact.class)
                    .equalTo("Is_wisper_user", 1)
                    .equalTo("Is_blocked", 0)
                    .notEqualTo("Record_id", 0)

                    .equalTo("Is_deleted_user", 0)
                    .beginGroup()
                    .equalTo("Relation_status", 0)
                    .or()
                    .equalTo("Relation_status", 3).endGroup().findAll();
            // Tracks ids already emitted so a repeated Wisper_id yields one entry: ids 5, 7, 5
            // give two objects, and the first row with 5 wins. contains scans the list, so cost
            // grows with the square of the row count.
            ArrayList<Integer> reference = new ArrayList<>();
            for (int i = 0; i < results.size(); i++) {

                SearchedFriendsObj object = new SearchedFriendsObj();
                try {
                    Contact contact = results.get(i);
                    if (!reference.contains(contact.getWisper_id())) {
                        object.wisper_id = contact.getWisper_id();
                        object.wisper_user_name = contact.getWisper_user_id();
                        object.facebookName = contact.getFirst_name();
                        object.image_name = contact.getImage_name();
                        reference.add(object.wisper_id);
                        friends.add(object);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            reference.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return friends;
    }

    /**
     * Same mapping for Relation_status 2 rows, without de-duplication and without an Is_hide
     * filter, so hidden contacts are included.
     */
    public ArrayList<SearchedFriendsObj> SelectedUserFriends() {
        ArrayList<SearchedFriendsObj> friends = new ArrayList<>();
        try {
            RealmResults<Contact> results = realm.where(Contact.class)
                    .equalTo("Is_wisper_user", 1)
                    .equalTo("Is_blocked", 0)
                    .equalTo("Is_deleted_user", 0)
                    .equalTo("Relation_status", 2).findAll();
            for (int i = 0; i < results.size(); i++) {
                SearchedFriendsObj object = new SearchedFriendsObj();
                try {
                    Contact dbResult = results.get(i);
                    object.wisper_id = dbResult.getWisper_id();
                    object.wisper_user_name = dbResult.getWisper_user_id();
                    object.facebookName = dbResult.getFirst_name();
                    object.image_name = dbResult.getImage_name();
                    friends.add(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return friends;
    }

    /**
     * True when no row has this id with Relation_status 2; no other flags are checked.
     */
    public boolean isUnknownUserLyf(Integer lyfOwnerId) {
        Contact contact = realm.where(Contact.class).equalTo("Wisper_id", lyfOwnerId).equalTo("Relation_status", 2).findFirst();
        return contact == null;
    }

    /**
     * Name-based form of the check above, matching Wisper_user_id.
     */
    public boolean isUnknownUserLyf(String lyfOwnerName) {
        Contact contact = realm.where(Contact.class).equalTo("Wisper_user_id", lyfOwnerName).equalTo("Relation_status", 2).findFirst();
        return contact == null;
    }

    /**
     * Integer.valueOf is outside any try, so a non-numeric id throws to the caller.
     */
    public boolean isPinnuser(String wisperid) {
        boolean isExist = false;
        Contact contact = realm.where(Contact.class).equalTo("Is_wisper_user", 1).equalTo("isPinned", 1).equalTo("Wisper_id", Integer.valueOf(wisperid)).findFirst();
        if (contact != null) isExist = true;
        return isExist;
    }

    /**
     * Live results of visible Relation_status 2 rows whose isSync is 0, sorted by Wisper_user_id.
     */
    public RealmResults<Contact> getNotSyncedContact() {
        RealmResults<Contact> contacts = realm.where(Contact.class).equalTo("Is_wisper_user", 1)
                .equalTo("Is_blocked", 0).equalTo("Is_hide", 0)
                .equalTo("Is_deleted_user", 0)
                .equalTo("isSync", 0)
                .equalTo("Relation_status", 2)
                .findAllSorted("Wisper_user_id", Sort.ASCENDING);
        return contacts;
    }

    /**
     * Matches the first row by name with no flag filters. A missing contact and a stored status of
     * 0 both return 0, so callers cannot tell them apart.
     */
    public int getRelationStatus(String wisper_user_id) {
        int status = 0;
        Contact contact = realm.where(Contact.class).equalTo("Wisper_user_id", wisper_user_id).findFirst();
        if (contact != null) {
            status = contact.getRelation_status();
        }
        return status;
    }

    /**
     * Collects ids of Is_wisper_user rows matching any of the following: blocked, hidden,
     * isLyfeVisible 0, or deleted. Each row is visited once, so a row meeting several conditions
     * adds its id only once.
     */
    public ArrayList<Integer> getBlockHideUsers() {
        ArrayList<Integer> wisper_ids = new ArrayList<>();
        RealmResults<Contact> result = realm.where(Contact.class).equalTo("Is_wisper_user", 1)
                .beginGroup().equalTo("Is_blocked", 1).or().equalTo("Is_hide", 1)
                .or().equalTo("isLyfeVisible", 0).or().equalTo("Is_deleted_user", 1).endGroup().findAll();

        for (Contact c : result) {
            wisper_ids.add(c.getWisper_id());
        }
        return wisper_ids;
    }

    /**
     * Counts Lyf rows, not contacts. It is true when at least one active lyf exists whose type is
     * not CELL_LYF_LIVE_STREAM, whoever owns it.
     */
    public boolean isFriendsSharedLyfeAvailable() {
        return realm.where(Lyf.class).equalTo("is_active", 1).notEqualTo("lyf_type", AppConstants.Lyftype.CELL_LYF_LIVE_STREAM).count() > 0;
    }


    public ArrayList<TempFriendsLyfeData> getFriendsIfLyfeExist() {
        ArrayList<TempFriendsLyfeData> temp = new ArrayList<>();
        // distinct on owner_name keeps one lyf per owner name, and the sort puts the newest
        // created_date first, so the output follows that order.
        RealmResults<Lyf> result = realm.where(Lyf.class).equalTo("is_active", 1).notEqualTo("lyf_type", AppConstants.Lyftype.CELL_LYF_LIVE_STREAM).distinct("owner_name").where().findAllSorted("created_date", Sort.DESCENDING);
        for (int i = 0; i < result.size(); i++) {

            // Each owner must pass SelectSecureFriendsByWisperid and have isLyfeVisible 1, and
            // LyfDBM must then report a lyf available; otherwise the owner is skipped.
            Contact contact = new ContactDBM(realm).SelectSecureFriendsByWisperid(result.get(i).getOwner_id() + "");

            if (contact != null && contact.getIsLyfeVisible() == 1) {
                boolean isvisible = new LyfDBM(realm).isUserLyfAvailable(contact.getWisper_id());
                if (isvisible) {
                    TempFriendsLyfeData tempFriendsLyfeData = new TempFriendsLyfeData();
                    tempFriendsLyfeData.imagename = contact.getImage_name();
                    tempFriendsLyfeData.lyfe_CreatedDate = result.get(i).getCreated_date();
                    tempFriendsLyfeData.user_name = contact.getWisper_user_id();
                    temp.add(tempFriendsLyfeData);
                }
            }

        }
        return temp;
    }

    /**
     * isMeLike 0 decrements the like count and any other value increments it, e.g. 3 with 0 gives
     * 2 and 3 with 1 gives 4. Nothing happens when no row has the id.
     */
    public void updateUserLike(int owner_id, int isMeLike) {

        Contact contact = realm.where(Contact.class).equalTo("Wisper_id", owner_id).findFirst();
        if (contact != null) {
            // Realm writes must run inside a transaction, and this one begins only after the
            // lookup finds a row.
            realm.beginTransaction();
            contact.setLike_count(isMeLike == 0 ?
                    contact.getLike_count() - 1 : contact.getLike_count() + 1);
            realm.commitTransaction();
        }
    }

    /**
     * Requires isLyfeVisible 1 along with the block and hide filters, but checks neither
     * Relation_status nor deletion.
     */
    public boolean isSecureUser(String owner_name) {
        Contact contact = realm.where(Contact.class).equalTo("Wisper_user_id", owner_name)
                .equalTo("Is_wisper_user", 1).equalTo("Is_blocked", 0).equalTo("Is_hide", 0).equalTo("isLyfeVisible", 1).findFirst();
        return contact != null ? true : false;
    }

    /**
     * Returns 0 when no contact has this id.
     */
    public int getSlotTime(int receiverID) {
        Contact contact = realm.where(Contact.class).equalTo("Wisper_id", receiverID).findFirst();
        return contact != null ? contact.getSlot_Time() : 0;
    }

    /**
     * Integer.parseInt throws NumberFormatException for non-numeric data. A missing contact leaves
     * nothing changed.
     */
    public void updateSlotTime(int receiverID, String data) {
        Contact contact = realm.where(Contact.class).equalTo("Wisper_id", receiverID).findFirst();
        if (contact != null) {
            contact.setSlot_Time(Integer.parseInt(data));
        }
    }

    /**
     * True only for an Is_wisper_user 1 row with Relation_status 2; block and hide flags are not
     * checked.
     */
    public boolean isUserFriends(String lyfOwnerName) {
        Contact contact = realm.where(Contact.class).equalTo("Wisper_user_id", lyfOwnerName)
                .equalTo("Is_wisper_user", 1).equalTo("Relation_status", 2).findFirst();
        return contact != null ? true : false;
    }
}
