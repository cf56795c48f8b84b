/*
 * Checks ContactDBM's list and lookup queries against a Realm that is new for each test instance.
 * Each test writes contacts in one transaction through the shared contact helper, which LyfDBMTest
 * also uses, and each contact differs from the others in one flag or relation status. After the
 * commit, the test asserts which names each query returns and in what order, so a change to a
 * query's filter or sort shows up as a different name list.
 */
package com.renrelix.Wisper.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrelix.Wisper.db.model.InboxData;
import com.renrelix.Wisper.db.model.SearchedFriendsObj;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactDBMTest {
    /**
     * The nanoTime suffix gives each test instance its own Realm file, so rows written by one test
     * never reach another test's queries.
     */
    private final Realm realm = Realm.getInstance(new RealmConfiguration.Builder(RuntimeEnvironment.getApplication())
            .name("contacts" + System.nanoTime()).build());
    /**
     * The DBM reads through this same Realm, so rows a test commits are visible to it at once.
     */
    private final ContactDBM dbm = new ContactDBM(realm);

    /** A Wisper user with the relation status; the transaction must be open. */
    static Contact contact(Realm realm, int id, String name, int relation) {
        Contact c = realm.createObject(Contact.class);
        // id, wisper_id and record_id get the same value, so a lookup by any of these keys, such
        // as SelectSecureFriendsByWisperid("1"), finds the same row.
        c.setId(id);
        c.setWisper_id(id);
        c.setRecord_id(id);
        // The name is stored in wisper_user_id, which names() reads back and which
        // getRelationStatus and isUserFriends take as their key.
        c.setWisper_user_id(name);
        c.setIs_wisper_user(1);
        c.setRelation_status(relation);
        c.setIsLyfeVisible(1);
        return c;
    }

    /**
     * Flattens results to their wisper_user_id values in iteration order, so an assertion checks
     * both membership and order.
     */
    private static List<String> names(Iterable<Contact> contacts) {
        List<String> names = new ArrayList<>();
        for (Contact c : contacts) names.add(c.getWisper_user_id());
        return names;
    }

    @Test
    public void friendsFavouritesBlockedHiddenAndPendingAreSeparateLists() {
        realm.beginTransaction();
        // The first contact written has id 9, yet it comes last among the friends, so the expected
        // order does not come from insertion.
        contact(realm, 9, "zed", 2);
        contact(realm, 1, "amy", 2);
        contact(realm, 2, "bob", 2).setIsFavorite(1);
        contact(realm, 3, "cat", 2).setIs_blocked(1);
        contact(realm, 4, "dan", 2).setIs_hide(1);
        contact(realm, 5, "eve", 1).setIs_sender(1);
        contact(realm, 6, "fay", 4);
        // A deleted user and a non-Wisper contact keep relation 2 but appear in none of the lists
        // asserted below.
        contact(realm, 7, "gus", 2).setIs_deleted_user(1);
        contact(realm, 8, "hal", 2).setIs_wisper_user(0);
        contact(realm, 10, "ian", 3);
        // An active type-1 lyf owned by id 9 makes isLyfeAvailable true for that friend only; the
        // friend with id 1 owns none.
        Lyf lyf = realm.createObject(Lyf.class);
        lyf.setOwner_id(9);
        lyf.setIs_active(1);
        lyf.setLyf_type(1);
        realm.commitTransaction();

        ArrayList<Contact> friends = dbm.getUsersFriends();
        assertEquals(List.of("amy", "zed"), names(friends));
        assertFalse(friends.get(0).isLyfeAvailable());
        assertTrue(friends.get(1).isLyfeAvailable());
        assertEquals(List.of("bob"), names(dbm.getUsersFavorutesFriends()));
        // With 1998 the call returns only the blocked contact, and with 0 only the hidden one.
        assertEquals(List.of("cat"), names(dbm.getHidenFriends(1998)));
        assertEquals(List.of("dan"), names(dbm.getHidenFriends(0)));
        // With 2068 all five relation-2 Wisper users come back whatever their favourite, blocked
        // or hidden flag, sorted by name.
        assertEquals(List.of("amy", "bob", "cat", "dan", "zed"), names(dbm.getUserFor(2068)));
        // The relation-4 contact comes before the relation-1 sender, although the sender was
        // written first.
        assertEquals(List.of("fay", "eve"), names(dbm.getPendingIgnoreRequests()));
        // Only the relation-1 contact with is_sender set becomes an InboxData request, with its
        // name as senderWisperId.
        ArrayList<InboxData> requests = dbm.getrequests();
        assertEquals(1, requests.size());
        assertEquals("eve", requests.get(0).senderWisperId);
        // Relation 3 is the only status that lands here, with the name carried in
        // wisper_user_name.
        ArrayList<SearchedFriendsObj> others = dbm.SelectedFriendsFromLocal();
        assertEquals(1, others.size());
        assertEquals("ian", others.get(0).wisper_user_name);
    }

    @Test
    public void lookupsAndLikesFollowTheStoredRelation() {
        realm.beginTransaction();
        contact(realm, 1, "amy", 2).setLike_count(3);
        contact(realm, 2, "bob", 1).setIs_blocked(1);
        realm.commitTransaction();

        assertEquals("amy", dbm.SelectSecureFriendsByWisperid("1").getWisper_user_id());
        // Contact 2 is blocked, and the secure lookup returns null for it.
        assertEquals(null, dbm.SelectSecureContactByWisperid("2"));
        assertEquals(1, dbm.getRelationStatus("bob"));
        assertTrue(dbm.isUserFriends("amy"));
        assertFalse(dbm.isUserFriends("bob"));
        // isUnknownUserLyf takes an id or a name; it is true for id 2, which has relation 1, and
        // false for the relation-2 friend.
        assertTrue(dbm.isUnknownUserLyf(2));
        assertFalse(dbm.isUnknownUserLyf("amy"));
        // Id 3 has no contact row, and its slot time reads 0.
        assertEquals(0, dbm.getSlotTime(3));
        // Starting from a like count of 3, the expected 4 fits 3 + 1 + 1 − 1, so a second argument
        // of 1 adds a like and 0 removes one.
        dbm.updateUserLike(1, 1);
        dbm.updateUserLike(1, 1);
        dbm.updateUserLike(1, 0);
        assertEquals(4, dbm.SelectContactByWisperid("1").getLike_count());
    }
}
