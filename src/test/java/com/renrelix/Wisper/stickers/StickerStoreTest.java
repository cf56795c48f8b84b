/*
 * Drives the sticker store end to end under Robolectric, through AppDriver and the socket client.
 * Each test first calls store, which creates two users, makes them friends, opens their chat and
 * its sticker panel, and leaves that chat and panel in the static fields that status and pages
 * read. The tests then download, search, filter or remove packs, and check the Sticker row in the
 * local Realm, the files in the sticker directory and the tab count of the panel's pager. Two
 * tests alter the server's upload folder, found through the stub server's log, to make a download
 * fail.
 */
package com.renrelix.Wisper.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.renrelix.Wisper.AppDriver;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.realm.Sticker;
import com.renrelix.Wisper.ui.ChatActivity;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.Settings.StickerDetailsActivity;
import com.renrelix.Wisper.ui.Settings.StickerSettingActivity;
import com.renrelix.Wisper.ui.Settings.StickerStudioActivity;
import com.renrelix.Wisper.ui.fragment.emojis.Dynamic_Fragment;
import com.renrelix.Wisper.ui.fragment.emojis.Emojis_Fragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class StickerStoreTest {

    /**
     * Reads a private field by reflection; getDeclaredField looks only at the object's own class,
     * so a field declared in a superclass throws NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Takes the first Sticker row with that name from the chat's Realm, or -1 when there is none;
     * the tests wait for 5 once a download is stored, 1 after one is given up or tapped offline,
     * and 0 after removal. Needs chat, so store must have run.
     */
    static int status(String name) {
        Sticker s = AppGlobal.getWisperDB(chat).where(Sticker.class).equalTo("name", name).findFirst();
        return s == null ? -1 : s.getStatus();
    }

    /**
     * Set by store and read by the helpers below; each test overwrites both with its own chat and
     * sticker panel.
     */
    static ChatActivity chat;
    static Emojis_Fragment stickers;

    /** Signs in, becomes friends with another user, opens the chat's sticker panel and, from it, the sticker store. */
    static StickerStudioActivity store(String me) throws Exception {
        // The friend is created first, under the user's name plus f, and only its id is kept; each
        // test passes its own name, so no two tests create the same account.
        int friend = AppDriver.newUser(me + "f", "secret1").getJSONObject("data").getJSONObject("User").getInt("id");
        AppDriver.newUser(me, "secret1");
        HomeActivity home = AppDriver.signIn(me, "secret1");
        int id = Integer.parseInt(home.user.getId());
        // A request is emitted in each direction, and the test waits for the friend's contact row
        // in the local database before gotoChatWindow is called.
        emit("request_user", new JSONObject().put("SenderId", friend).put("RequestedUserId", id));
        emit("request_user", new JSONObject().put("SenderId", id).put("RequestedUserId", friend));
        AppDriver.waitUntil("the friend", () -> new ContactDBM(AppGlobal.getWisperDB(home)).getContactByWisperid("" + friend) != null);
        home.gotoChatWindow(friend);
        chat = AppDriver.next(ChatActivity.class);
        ((View) field(chat.chatFragment, "btn_emoji")).performClick();
        // The looper runs 200 ms so the panel opened by the emoji button can be found by its
        // fragment id.
        AppDriver.idleFor(200);
        stickers = (Emojis_Fragment) chat.chatFragment.getChildFragmentManager().findFragmentById(0x0fc00002);
        AppDriver.waitUntil("the sticker pages", () -> pages().getAdapter() != null);
        stickers.getView().findViewById(R.id.img_add_sticker).performClick();
        StickerStudioActivity store = AppDriver.next(StickerStudioActivity.class);
        ListView list = store.findViewById(R.id.listView);
        // Returns only once the store's adapter holds four rows, so callers can read the list at
        // once.
        AppDriver.waitUntil("the packs", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        return store;
    }

    static void emit(String event, JSONObject data) throws Exception {
        AppConstants.socketIOClient.emit(event, new JSONArray().put(data));
    }

    static ViewPager pages() {
        return stickers.getView().findViewById(R.id.viewpager);
    }

    /**
     * Builds every row afresh with getView and a null convertView, so rows scrolled out of view
     * are found too; rows without a tv_sticker_name view are skipped, and a missing pack fails the
     * test with its name.
     */
    static View row(Activity screen, int list, String name) {
        ListView l = screen.findViewById(list);
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            View row = l.getAdapter().getView(i, null, l);
            android.widget.TextView n = row.findViewById(R.id.tv_sticker_name);
            if (n != null && name.equals(n.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no pack " + name);
    }

    static View row(StickerStudioActivity store, String name) {
        return row(store, R.id.listView, name);
    }

    /** The names of the packs the store's list shows, in order. */
    static String shown(StickerStudioActivity store) {
        ListView l = store.findViewById(R.id.listView);
        StringBuilder names = new StringBuilder();
        // Starts after the header rows and skips rows the adapter made invisible; names are joined
        // by single spaces and the end trimmed, so three packs read "cats dogs birds" and none
        // reads "".
        for (int i = l.getHeaderViewsCount(); i < l.getAdapter().getCount(); i++) {
            View row = l.getAdapter().getView(i, null, l);
            if (row.getVisibility() == View.VISIBLE) names.append(((android.widget.TextView) row.findViewById(R.id.tv_sticker_name)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    /** The store's tabs, each true when checked. */
    static String tabs(StickerStudioActivity store) {
        // The leading empty string makes + join text instead of adding booleans; only the new tab
        // checked reads "falsetruefalse".
        return "" + ((RadioButton) store.findViewById(R.id.radio_top)).isChecked() + ((RadioButton) store.findViewById(R.id.radio_new)).isChecked()
                + ((RadioButton) store.findViewById(R.id.radio_all)).isChecked();
    }

    static void confirm() {
        // Clicks confirm on the most recent dialog, so the click just before must have opened one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void aDownloadedPackIsAChatStickerTabUntilRemoved() throws Exception {
        StickerStudioActivity store = store("sticker1");
        android.widget.EditText search = (android.widget.EditText) field(store, "edt_search");
        // The test expects "DO" to find dogs whatever the case, with the adapter then counting two
        // rows.
        search.setText("DO");
        row(store, "dogs");
        assertEquals(2, ((ListView) store.findViewById(R.id.listView)).getAdapter().getCount());
        search.setText("");
        // Tab count before the download; the new pack must add exactly one tab, at index tabs, the
        // end of the pager.
        int tabs = pages().getAdapter().getCount();
        row(store, "cats").performClick();
        AppDriver.click(AppDriver.next(StickerDetailsActivity.class), R.id.img_download);
        confirm();
        AppDriver.waitUntil("the pack stored", () -> status("cats") == 5);
        AppDriver.waitUntil("the tab", () -> pages().getAdapter().getCount() == tabs + 1);
        pages().setCurrentItem(tabs);
        AppDriver.idleFor(200);
        // Reaches the page through the adapter's getItem; the cats pack must show six stickers in
        // its grid.
        Dynamic_Fragment page = (Dynamic_Fragment) ((com.renrelix.Wisper.ui.adapter.TabsMainAdapter) pages().getAdapter()).getItem(tabs);
        GridView grid = page.getView().findViewById(R.id.grid_emojis);
        AppDriver.waitUntil("the pack's stickers", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);

        AppDriver.click(store, R.id.btn_settings);
        row(AppDriver.next(StickerSettingActivity.class), R.id.list_stickers, "cats").findViewById(R.id.tv_delete).performClick();
        assertEquals(0, status("cats"));
        // list gives null for a missing folder, so this also requires the cats folder to remain,
        // only empty.
        assertEquals(0, new File(AppGlobal.getStickerDir(chat), "cats").list().length);
        // Delivers a cancelled result to the chat as if the store had closed; the tab is expected
        // to go only after that.
        shadowOf(chat).receiveResult(new Intent(chat, StickerStudioActivity.class), Activity.RESULT_CANCELED, null);
        AppDriver.waitUntil("the tab gone", () -> pages().getAdapter().getCount() == tabs);
    }

    @Test
    public void aFailedDownloadLeavesNoPackAndNoTab() throws Exception {
        StickerStudioActivity store = store("sticker2");
        int tabs = pages().getAdapter().getCount();
        // The stub server logs its upload folder; the regex takes the path after "uploads in", and
        // group throws IllegalStateException if the log has no such line.
        String log = new String(Files.readAllBytes(Paths.get(System.getProperty("wisper.build.dir", "target"), "stub-server.log")));
        Matcher m = Pattern.compile("uploads in (\\S+)").matcher(log);
        m.find();
        // Removing the pack's zip on the server makes its download fail.
        new File(m.group(1), "upload/Sticker/birds.zip").delete();
        row(store, "birds").findViewById(R.id.img_download).performClick();
        confirm();
        AppDriver.waitUntil("the download given up", () -> status("birds") == 1);
        File pack = new File(AppGlobal.getStickerDir(chat), "birds");
        // An empty folder is allowed, but no extracted files and no leftover zip.
        assertFalse(pack.isDirectory() && pack.list().length > 0);
        assertFalse(new File(AppGlobal.getStickerDir(chat), "birds.zip").exists());
        // Waits half a second so a late tab would show up before the count is compared.
        AppDriver.idleFor(500);
        assertEquals(tabs, pages().getAdapter().getCount());
    }

    @Test
    public void theStoreShowsTheServersDownloadCountsAndItsTabsListThePacks() throws Exception {
        StickerStudioActivity store = store("sticker3");
        row(store, "dogs").findViewById(R.id.img_download).performClick();
        assertEquals("Do you want to download this sticker pack?", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        confirm();
        AppDriver.waitUntil("the pack stored", () -> status("dogs") == 5);
        // Reopening the store from the panel reloads the list, after which the local dogs row must
        // carry one download.
        store.finish();
        stickers.getView().findViewById(R.id.img_add_sticker).performClick();
        StickerStudioActivity again = AppDriver.next(StickerStudioActivity.class);
        AppDriver.waitUntil("the download count", () -> AppGlobal.getWisperDB(chat).where(Sticker.class).equalTo("name", "dogs").findFirst().getTotalDownload() == 1);
        AppDriver.click(again, R.id.radio_new);
        assertEquals("falsetruefalse", tabs(again));
        // No pack is expected under the new tab, while top must list dogs, the pack downloaded
        // here, first.
        assertEquals("", shown(again));
        AppDriver.click(again, R.id.radio_top);
        assertEquals("truefalsefalse", tabs(again));
        assertTrue(shown(again).startsWith("dogs "));
        AppDriver.click(again, R.id.radio_all);
        assertEquals("falsefalsetrue", tabs(again));
        assertEquals("cats dogs birds", shown(again));
    }

    /** A download confirmed offline leaves the pack downloadable: back online, its button opens the dialog again. */
    @Test
    public void anOfflineDownloadTapLeavesThePackDownloadable() throws Exception {
        StickerStudioActivity store = store("sticker4");
        // Keeps the current network info to restore it; a null active network makes the device
        // look offline.
        ConnectivityManager manager = (ConnectivityManager) store.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        row(store, "cats").findViewById(R.id.img_download).performClick();
        confirm();
        // Checked without waiting, so the offline tap must set status 1 before confirm returns.
        assertEquals(1, status("cats"));
        shadowOf(manager).setActiveNetworkInfo(online);
        row(store, "cats").findViewById(R.id.img_download).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A download whose cover is missing on the server leaves no zip behind, so the next try downloads the pack again. */
    @Test
    public void aPackWhoseCoverIsMissingLeavesNoZipForTheNextTry() throws Exception {
        StickerStudioActivity store = store("sticker5");
        String log = new String(Files.readAllBytes(Paths.get(System.getProperty("wisper.build.dir", "target"), "stub-server.log")));
        Matcher m = Pattern.compile("uploads in (\\S+)").matcher(log);
        m.find();
        // The cover is moved beside itself with an .aside suffix and moved back in finally, so the
        // server's file returns even when an assertion fails.
        Path cover = Paths.get(m.group(1), "upload/Sticker/dogs/dogs_cover.png"), aside = Paths.get(cover + ".aside");
        Files.move(cover, aside);
        try {
            row(store, "dogs").findViewById(R.id.img_download).performClick();
            confirm();
            AppDriver.waitUntil("the download given up", () -> status("dogs") == 1);
            assertFalse(new File(AppGlobal.getStickerDir(chat), "dogs.zip").exists());
        } finally {
            Files.move(aside, cover);
        }
    }
}
