/*
 * Checks how LyfDBM builds lyf lists against a Realm that is new for each test instance. Contacts
 * come from ContactDBMTest.contact, and lyfs come from a local helper that sets the created date a
 * given number of minutes in the past. Each test commits its rows and builds a HomeActivity with
 * the signed-in user id set to 10. Where a list needs them, it also sets preferences and a
 * shadowed last known GPS fix, then passes the activity into the LyfDBM calls. Assertions cover
 * which ids each list holds and in what order, which old rows get deleted, how owners are grouped
 * into sections, and how ages read as text.
 */
package com.renrelix.Wisper.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.db.model.LyfMessageData;
import com.renrelix.Wisper.db.model.LyfeModel;
import com.renrelix.Wisper.ui.HomeActivity;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LyfDBMTest {
    private final Realm realm = Realm.getInstance(new RealmConfiguration.Builder(RuntimeEnvironment.getApplication())
            .name("lyfs" + System.nanoTime()).build());
    private final LyfDBM dbm = new LyfDBM(realm);

    /**
     * Builds an active type-1 lyf with owner name "u" plus the owner id and link "1"; callers must
     * have a write transaction open.
     */
    private Lyf lyf(int id, int owner, int access, String geo, String status, long minutesAgo) {
        Lyf l = realm.createObject(Lyf.class);
        l.setId(id);
        l.setOwner_id(owner);
        l.setOwner_name("u" + owner);
        l.setLyf_accessibility(access);
        l.setGeolocation(geo);
        l.setMediaStatus(status);
        l.setIs_active(1);
        l.setLyf_type(1);
        l.setLink("1");
        // minutesAgo is a long, so the product is computed in long; for example, 24 * 60 + 10
        // minutes becomes 87,000,000 ms, ten minutes past a full day.
        l.setCreated_date(new Date(System.currentTimeMillis() - minutesAgo * 60000));
        return l;
    }

    /**
     * Runs getAllLfyKList for owner 10 with an empty starting list and keeps only the lyf ids, in
     * the returned order.
     */
    private List<Integer> ids(String list, HomeActivity home) {
        List<Integer> ids = new ArrayList<>();
        for (LyfMessageData d : dbm.getAllLfyKList(list, 10, home, new ArrayList<>())) ids.add(d.lyfData.id);
        return ids;
    }

    @Test
    public void privatePublicAndNearestListsFollowFriendshipAccessAndDistance() {
        realm.beginTransaction();
        // Owner 11 is a relation-2 friend and owner 12 has relation 0; owner 13 has no contact
        // row, and owner 10 is the signed-in user.
        ContactDBMTest.contact(realm, 11, "u11", 2);
        ContactDBMTest.contact(realm, 12, "u12", 0);
        lyf(1, 10, 0, "", "Downloaded", 1);
        lyf(2, 11, 0, "", "Download", 2);
        lyf(3, 11, 1, "10.001,10.0", "Downloaded", 3);
        lyf(4, 11, 1, "", "Download", 4);
        lyf(5, 12, 0, "", "Downloaded", 5);
        lyf(6, 13, 1, "10.002,10.0", "Download", 6);
        lyf(7, 13, 1, "11.0,10.0", "Downloaded", 7);
        // Lyfs 8 and 9 are 24h10m and 30h old; after the private list is built, both rows are gone
        // from the Realm, as the two lookups below check.
        lyf(8, 11, 0, "", "Downloaded", 24 * 60 + 10);
        lyf(9, 11, 0, "", "Downloaded", 30 * 60);
        realm.commitTransaction();
        // The activity is only built, not set up; the tests use it for preferences and to carry
        // the user id.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).get();
        home.user.setId("10");
        AppGlobal.setBooleanPreference(home, true, "PREF_LYF_INFO");
        // The fix set below is 10.0,10.0, so lyf 3 lies about 111 m away, lyf 6 about 222 m and
        // lyf 7 about 111 km; the nearest list with this distance keeps 3 and 6.
        AppGlobal.setIntegerPreference(home, 2, "PREF_LYF_DISTANCE");
        // Granting the permission and enabling the GPS provider on the shadows makes the last
        // known location set below available.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(10.0);
        here.setLongitude(10.0);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        // Lyf 1 is the user's own and lyfs 2 and 3 belong to the friend; the friend's lyf 4 and
        // the relation-0 owner's lyf 5 stay out.
        assertEquals(List.of(1, 2, 3), ids(LyfDBM.LYF_PRIVATE, home));
        assertEquals(null, realm.where(Lyf.class).equalTo("id", 8).findFirst());
        assertEquals(null, realm.where(Lyf.class).equalTo("id", 9).findFirst());
        // The public list holds the access-1 lyfs of the friend and of owner 13, including lyf 7,
        // which is too far for the nearest list.
        assertEquals(List.of(3, 4, 6, 7), ids(LyfDBM.LYF_PUBLIC, home));
        assertEquals(List.of(3, 6), ids(LyfDBM.LYF_LOCATION, home));
        // Lyf 6 also has a geolocation but is left out; it differs from lyf 7 in its Download
        // status and its age.
        assertEquals(List.of(3, 7), idsOf(dbm.getPublicLyfWithGeoLocation()));
        // Owner 11 still has lyfs after the old ones were removed, while 14 never had any.
        assertTrue(dbm.isUserLyfAvailable(11));
        assertFalse(dbm.isUserLyfAvailable(14));
    }

    private static List<Integer> idsOf(Iterable<Lyf> lyfs) {
        List<Integer> ids = new ArrayList<>();
        for (Lyf l : lyfs) ids.add(l.getId());
        return ids;
    }

    @Test
    public void sectionsGroupEachOwnersUnreadAndAllLyfs() {
        realm.beginTransaction();
        ContactDBMTest.contact(realm, 11, "u11", 2);
        // Owner 11 has one unread Download lyf, one unread Downloaded lyf and one read Downloaded
        // lyf; owner 13's single lyf is public and read.
        lyf(21, 11, 0, "", "Download", 30);
        lyf(22, 11, 0, "", "Downloaded", 20);
        lyf(23, 11, 0, "", "Downloaded", 40).setIsRead(1);
        lyf(24, 13, 1, "", "Downloaded", 10).setIsRead(1);
        realm.commitTransaction();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).get();
        home.user.setId("10");

        List<LyfeModel> sections = dbm.getUsersWithlyfes(LyfDBM.LYF_PRIVATE, 10, home);
        assertEquals(2, sections.size());
        LyfeModel recent = sections.get(0), all = sections.get(1);
        assertEquals(LyfeModel.Item.SECTION_RECENT, recent.item.type);
        assertEquals("u11", recent.owner_name);
        // minimum_lyfe_id points at 23, the read lyf, while the recent section holds only unread
        // lyfs, split by media status: 22 downloaded and 21 still to download.
        assertEquals(23, recent.minimum_lyfe_id);
        assertEquals(List.of(22), idsOf(recent.downloaded_lyfs));
        assertEquals(List.of(21), idsOf(recent.download_lyfs));
        assertEquals(LyfeModel.Item.SECTION_ALL, all.item.type);
        // The all section lists both Downloaded lyfs, 22 before 23, and leaves out 21, which has
        // status Download.
        assertEquals(List.of(22, 23), idsOf(all.downloaded_lyfs));
        sections = dbm.getUsersWithlyfes(LyfDBM.LYF_PUBLIC, 10, home);
        // For the public list owner 13 forms one section only.
        assertEquals(1, sections.size());
        assertEquals("u13", sections.get(0).owner_name);
    }

    @Test
    public void aLyfsAgeIsTheTimeSinceItWasMade() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).get();
        home.user.setId("10");
        AppGlobal.setBooleanPreference(home, true, "PREF_LYF_INFO");
        realm.beginTransaction();
        // The user's lyfs are 0 and 7 minutes old; lyf 3 is 30 hours old, belongs to another owner
        // and is only timed directly.
        lyf(1, 10, 0, "", "Downloaded", 0);
        lyf(2, 10, 0, "", "Downloaded", 7);
        Lyf old = lyf(3, 11, 0, "", "Downloaded", 30 * 60);
        realm.commitTransaction();

        List<LyfMessageData> lyfs = dbm.getAllLfyKList(LyfDBM.LYF_PRIVATE, 10, home, new ArrayList<>());
        // The ages read with singular units: "0 second ago" for the newest lyf, then "7 minute
        // ago".
        assertEquals("0 second ago", lyfs.get(0).lyfData.received_time);
        assertEquals("7 minute ago", lyfs.get(1).lyfData.received_time);
        // For a lyf 30 hours old the second count is -1 rather than 108,000.
        assertEquals(-1, dbm.getReceivedTimeSecond(old));
    }

    @Test
    public void aStrangersOwnLyfsListWithTheirPublicImage() {
        realm.beginTransaction();
        lyf(41, 13, 1, "", "Downloaded", 5).setPubilc_image("p13");
        lyf(42, 14, 1, "", "Downloaded", 6);
        realm.commitTransaction();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).get();
        home.user.setId("10");
        AppGlobal.setBooleanPreference(home, true, "PREF_LYF_INFO");

        // LYF_USERS with id 13 lists only owner 13's lyf; that owner has no contact row, and
        // owner_image carries the pubilc_image set on the lyf.
        List<LyfMessageData> lyfs = dbm.getAllLfyKList(LyfDBM.LYF_USERS, 13, home, new ArrayList<>());
        assertEquals(1, lyfs.size());
        assertEquals(41, lyfs.get(0).lyfData.id);
        assertEquals("p13", lyfs.get(0).lyfData.owner_image);
    }

    @Test
    public void aFriendsPrivateLyfOfAnyTypeStaysOutOfThePublicList() {
        realm.beginTransaction();
        ContactDBMTest.contact(realm, 11, "u11", 2);
        lyf(51, 11, 1, "", "Downloaded", 5);
        // Types 5 and 6 replace the helper's type 1: the access-0 type-5 lyf stays out of the
        // public list, while the access-1 type-6 lyf stays in.
        lyf(52, 11, 0, "", "Downloaded", 6).setLyf_type(5);
        lyf(53, 11, 1, "", "Downloaded", 7).setLyf_type(6);
        realm.commitTransaction();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).get();
        home.user.setId("10");
        AppGlobal.setBooleanPreference(home, true, "PREF_LYF_INFO");

        assertEquals(List.of(51, 53), ids(LyfDBM.LYF_PUBLIC, home));
    }

    @Test
    public void timesReadAsTheListsShowThem() {
        // Ages in seconds: 4 reads "Just now", 45 reads "45s ago", 600 reads "10m ago", and 7300
        // is rounded down to "2h ago".
        assertEquals("Just now", dbm.getStringTime(4));
        assertEquals("45s ago", dbm.getStringTime(45));
        assertEquals("10m ago", dbm.getStringTime(600));
        assertEquals("2h ago", dbm.getStringTime(7300));
        // The live form is zero-padded hours and minutes with seconds dropped: 10925 s is 3 h 2 m
        // 5 s, which reads 03h02m.
        assertEquals("00h25m", dbm.getLiveStringTime(1500));
        assertEquals("03h02m", dbm.getLiveStringTime(10925));
    }
}
