/*
 * Drives the app's media chat end to end under Robolectric, against a local backend whose socket
 * listens on port 8100 and whose uploads are served over HTTP on port 8085. Each test signs in one
 * user and opens a chat with a second user, who is played by a raw Socket.IO client stored in
 * peer. Every NewMedia_V3 event that the peer socket gets is collected in got, so a test waits on
 * that list and reads the event at index zero. A fake MediaStore supplies the gallery, and ffmpeg
 * or ffprobe make input clips and check the files that were uploaded. openChat has to run first,
 * because it sets peer and b, which emit and the echoed messages need.
 */
package com.renrelix.Wisper.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.renrelix.Wisper.AppDriver;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.db.model.MessagesData;
import com.renrelix.Wisper.realm.Chat;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.ui.ChatActivity;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.VideoCutActivity;
import com.renrelix.Wisper.ui.fragment.AudioRecord_Fragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MediaChatTest {

    /**
     * Holds the first argument of each NewMedia_V3 event the peer socket receives. JUnit makes a
     * new instance for each test, so each test starts with this list empty.
     */
    final List<JSONObject> got = new ArrayList<>();
    /**
     * Stays null until the connect callback in peer() stores the socket.
     */
    SocketIOClient peer;
    /**
     * Holds the peer user's id as a string. It is parsed with Integer.valueOf for the contact
     * lookup and the chat window, so it must be numeric.
     */
    String b;

    String peer(String name) throws Exception {
        // Creates the second account on the server and keeps its id from the data.User part of the
        // reply.
        String id = AppDriver.newUser(name, "secret1").getJSONObject("data").getJSONObject("User").getString("id");
        // The callback ignores the error argument, so a failed connect only shows up as the wait
        // below never ending.
        SocketIOClient.connect("http://127.0.0.1:8100", (ex, s) -> peer = s, null);
        AppDriver.waitUntil("peer socket", () -> peer != null);
        // The listener is added before the Join Socket event, so no media event sent right after
        // joining can be missed.
        peer.addListener("NewMedia_V3", (e, a, ack) -> got.add(a.optJSONObject(0)));
        emit("Join Socket", new JSONObject().put("UserID", id));
        return id;
    }

    void emit(String ev, JSONObject o) {
        // Sends the object as the only element of the argument array. peer must already be
        // connected.
        peer.emit(ev, new JSONArray().put(o));
    }

    /**
     * The device's MediaStore: rows as inserted, newest first, in the columns asked for (Robolectric's own
     * provider drops media_type on insert and makes ExifInterface crawl over its files).
     */
    static class Media extends ContentProvider {
        /**
         * Rows are kept newest first, because insert puts each new row at index zero.
         */
        final List<ContentValues> rows = new ArrayList<>();

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // The cursor has exactly the columns that were asked for. Selection, arguments and
            // sort order are all ignored, so every row comes back in insertion order. The
            // projection must not be null.
            MatrixCursor c = new MatrixCursor(p);
            for (ContentValues v : rows) {
                Object[] r = new Object[p.length];
                // A column that a row lacks comes back as null. For a projection of _data and
                // media_type, each row holds its path and its type.
                for (int i = 0; i < p.length; i++) r[i] = v.get(p[i]);
                c.addRow(r);
            }
            return c;
        }

        public Uri insert(Uri u, ContentValues v) {
            rows.add(0, v);
            // Hands back the table Uri it was given, not a Uri for the new row.
            return u;
        }

        public String getType(Uri u) {
            return null;
        }

        public int delete(Uri u, String s, String[] a) {
            // Nothing is ever removed, and the call reports zero rows.
            return 0;
        }

        public int update(Uri u, ContentValues v, String s, String[] a) {
            // Nothing is changed, and the call reports zero rows.
            return 0;
        }
    }

    /** A file on the device, put into MediaStore. */
    static File media(String name, String mime, int type, byte[] data) throws Exception {
        // Writes the bytes under DCIM on external storage and creates the folder if needed.
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        v.put("mime_type", mime);
        // The type is MediaStore's media type number; these tests pass 1 for images and 3 for
        // videos.
        v.put("media_type", type);
        // date_added is counted in seconds, so the milliseconds are divided by 1000.
        v.put("date_added", System.currentTimeMillis() / 1000);
        // The insert reaches the fake provider only if it has been registered for the media
        // authority first, as openChat does.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), v);
        return f;
    }

    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 40 by 30 image; its width of 40 is checked later in the long-press preview.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static View find(View v, String text) {
        // Searches depth first and returns the first TextView whose text matches exactly and which
        // is shown. A view is hidden if it or any ancestor is not visible.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        // Returns null when nothing matches. Callers click the result straight away, so a missing
        // label fails there.
        return null;
    }

    static Realm realm() {
        return AppGlobal.getWisperDB(RuntimeEnvironment.getApplication());
    }

    static Chat chat(String uniqueId) {
        // Returns the first Chat row with that Unique_id, or null if there is none.
        return realm().where(Chat.class).equalTo("Unique_id", uniqueId).findFirst();
    }

    /** Signs in as a friend of the peer socket, with an image in the gallery, and opens their chat. */
    ChatActivity openChat(String name) throws Exception {
        String a = AppDriver.newUser(name + "a", "secret1").getJSONObject("data").getJSONObject("User").getString("id");
        b = peer(name + "b");
        // A friend request is sent in each direction, which the test expects to turn the two users
        // into friends.
        emit("request_user", new JSONObject().put("SenderId", b).put("RequestedUserId", a));
        emit("request_user", new JSONObject().put("SenderId", a).put("RequestedUserId", b));
        // The provider is registered before media() inserts, so the gallery image lands in the
        // fake MediaStore.
        ShadowContentResolver.registerProviderInternal("media", new Media());
        media("pic.png", "image/png", 1, png());
        HomeActivity home = AppDriver.signIn(name + "a", "secret1");
        // Waits until sign-in has synced the peer as a contact with relation status 2, the state
        // this wait treats as a stored friend.
        AppDriver.waitUntil("friend stored", () -> realm().where(Contact.class).equalTo("Wisper_id", Integer.valueOf(b)).equalTo("Relation_status", 2).findFirst() != null);
        home.gotoChatWindow(Integer.valueOf(b));
        // Returns the ChatActivity that was started by opening the chat window.
        return AppDriver.next(ChatActivity.class);
    }

    /** Opens the gallery and waits for its cells; returns the newest. */
    static View newestInGallery(ChatActivity chat, int cells) {
        find(chat.getWindow().getDecorView(), "Gallery").performClick();
        // Waits for the grid to be laid out with at least the given number of cells. For example,
        // the video tests pass 2: the image from openChat plus the video.
        AppDriver.waitUntil("gallery cells", () -> chat.findViewById(R.id.grid_gallary) != null && ((GridView) chat.findViewById(R.id.grid_gallary)).getChildCount() >= cells);
        // The first cell is taken as the newest, because the fake provider returns rows newest
        // first.
        return ((GridView) chat.findViewById(R.id.grid_gallary)).getChildAt(0);
    }

    /** Opens the gallery and sends its image. */
    static void sendImage(ChatActivity chat) {
        newestInGallery(chat, 1).findViewById(R.id.img_gallery_round).performClick();
        // Message type 4 is an image message. The wait ends once the app has stored the row, not
        // once the upload is done.
        AppDriver.waitUntil("image message", () -> realm().where(Chat.class).equalTo("Message_type", 4).findFirst() != null);
    }

    /** Taps the chat row of the message. */
    static void tap(ChatActivity chat, String uniqueId) {
        // Down and then up at the same point, so the row sees a short tap rather than a hold.
        touchRow(chat, uniqueId, MotionEvent.ACTION_DOWN);
        touchRow(chat, uniqueId, MotionEvent.ACTION_UP);
    }

    static void touchRow(ChatActivity chat, String uniqueId, int action) {
        for (MessagesData m : chat.chatFragment.list_chatings)
            if (m.chat.getUnique_id().equals(uniqueId)) {
                // The event is sent to the RecyclerView, not the row, so the list's own touch
                // handling sees it. The holder must already be bound, or this throws.
                RecyclerView list = (RecyclerView) m.holder.itemView.getParent();
                // getLeft and getTop are in the list's coordinates, so an offset of 10 pixels puts
                // the touch just inside the row's top-left corner.
                touch(list, action, m.holder.itemView.getLeft() + 10, m.holder.itemView.getTop() + 10);
                return;
            }
        throw new AssertionError("no row " + uniqueId);
    }

    /** A video of the given length, made with ffmpeg, in the gallery. */
    static File video(ChatActivity chat, int seconds) throws Exception {
        // Makes a 64 by 48 test pattern at 10 frames per second.
        File mp4 = ffmpeg(".mp4", "testsrc=duration=" + seconds + ":size=64x48:rate=10", "-pix_fmt", "yuv420p");
        File video = media(seconds + ".mp4", "video/mp4", 3, Files.readAllBytes(mp4.toPath()));
        // The duration is registered for both the Uri form and the plain-path form of the file, so
        // the shadow retriever answers however the app opens it. The value is in milliseconds: 12
        // seconds gives "12000".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(chat, Uri.parse(video.getPath())), MediaMetadataRetriever.METADATA_KEY_DURATION, seconds + "000");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()), MediaMetadataRetriever.METADATA_KEY_DURATION, seconds + "000");
        // Returns the ffmpeg file, which holds the same bytes as the gallery copy, for comparing
        // against the upload.
        return mp4;
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The down time and the event time are both now, with no meta state. The event is sent
        // straight to the view without going through the window.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    public static File ffmpeg(String ext, String... input) throws Exception {
        File f = File.createTempFile("made", ext);
        // The first input argument is the lavfi source that follows -i; any arguments after it are
        // output options. -y is needed because createTempFile has already made the output file.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i"));
        cmd.addAll(Arrays.asList(input));
        cmd.add(f.getPath());
        // Fails the test if ffmpeg exits with any nonzero code.
        assertEquals(0, new ProcessBuilder(cmd).start().waitFor());
        return f;
    }

    static byte[] run(String... cmd) throws Exception {
        // Error output is thrown away, so only standard output is collected.
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // All of standard output is read before waiting. Otherwise a full pipe could block the
        // process and waitFor would never return.
        byte[] out = p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        return out;
    }

    public static byte[] served(String path) throws Exception {
        // Fetches a file from the server's upload folders; the path names the subfolder and the
        // media_name.
        try (InputStream in = new URL("http://127.0.0.1:8085/WisperMessanger/WisperMessanger/" + path).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void anImageFromTheGalleryIsSentAndTheFriendsImageIsReceived() throws Exception {
        ChatActivity chat = openChat("media1");
        sendImage(chat);
        Chat sent = realm().where(Chat.class).equalTo("Message_type", 4).findFirst();
        AppDriver.waitUntil("peer told of the image", () -> !got.isEmpty());
        // The image is marked Delivered by the time the peer has been told of it.
        assertEquals("Delivered", sent.getMedia_status());
        String name = got.get(0).getString("media_name");
        assertEquals(sent.getUnique_id(), got.get(0).getString("UniqueID"));
        // The app's local copy, named by the message's unique id with .png, must equal byte for
        // byte what the server serves.
        assertArrayEquals(Files.readAllBytes(new File(AppGlobal.getWisperAppImageDirectory(), sent.getUnique_id() + ".png").toPath()), served("upload/Image/" + name));

        // Echoes the same upload back as a message from the peer, addressed to the signed-in user,
        // with the id rx1.
        emit("NewMedia_V3", new JSONObject().put("SenderId", b).put("ReceiverID", sent.getSender_id()).put("MsgType", 4).put("UniqueID", "rx1")
                .put("media_name", name).put("sender_wisperid", "media1b").put("receiver_wisperid", "media1a").put("created_date", "" + AppGlobal.getCurrentDate()));
        // The row must also have a bound holder, because tap and the checks below use its view.
        AppDriver.waitUntil("received row", () -> chat("rx1") != null && chat.chatFragment.list_chatings.stream().anyMatch(m -> m.holder != null && m.chat.getUnique_id().equals("rx1")));
        // For a received image that has not been downloaded, a tap starts the download.
        tap(chat, "rx1");
        AppDriver.waitUntil("downloaded", () -> "Downloaded".equals(chat("rx1").getMedia_status()));
        assertArrayEquals(served("upload/Image/" + name), Files.readAllBytes(new File(AppGlobal.getWisperAppImageDirectory(), "rx1.png").toPath()));
        MessagesData row = chat.chatFragment.list_chatings.stream().filter(m -> m.chat.getUnique_id().equals("rx1")).findFirst().get();
        // Once downloaded, the row shows the tap-and-hold hint instead of the image.
        assertEquals(chat.getString(R.string.tap_hold_view), row.holder.tv_message.getText().toString());
        AppDriver.idleFor(500);
        // A press with no release shows the full-size preview, which still has the 40 pixel width
        // of the source PNG.
        touchRow(chat, "rx1", MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, chat.layout_long_press.getVisibility());
        assertEquals(40, ((BitmapDrawable) chat.img_long_press.getDrawable()).getBitmap().getWidth());
        touchRow(chat, "rx1", MotionEvent.ACTION_UP);
        // Releasing the press hides the preview again.
        assertEquals(View.GONE, chat.layout_long_press.getVisibility());
    }

    @Test
    public void anUploadThatFailsShowsItAndIsSentOnATap() throws Exception {
        ChatActivity chat = openChat("media2");
        String url = WSConstants.SERVER_URL;
        // Points uploads at port 9, where the connection is expected to fail. The field is static,
        // so the finally block restores it even if the wait throws, and later tests are not
        // affected.
        WSConstants.SERVER_URL = "http://127.0.0.1:9/";
        try {
            sendImage(chat);
            AppDriver.waitUntil("upload failed", () -> "Upload Fail".equals(realm().where(Chat.class).equalTo("Message_type", 4).findFirst().getMedia_status()));
        } finally {
            WSConstants.SERVER_URL = url;
        }
        Chat sent = realm().where(Chat.class).equalTo("Message_type", 4).findFirst();
        AppDriver.idleFor(500);
        // The image is the only message in the chat, so it is the first row, and it shows the
        // failed-upload image.
        assertEquals(R.drawable.ic_image_enable_fail, shadowOf(chat.chatFragment.list_chatings.get(0).holder.img_image.getBackground()).getCreatedFromResId());
        // A failed upload never notifies the peer.
        assertTrue(got.isEmpty());
        // Tapping the failed row sends it again, now to the restored server.
        tap(chat, sent.getUnique_id());
        AppDriver.waitUntil("peer told of the image", () -> !got.isEmpty());
        AppDriver.waitUntil("delivered", () -> "Delivered".equals(sent.getMedia_status()));
    }

    @Test
    public void aShortVideoFromTheGalleryIsSent() throws Exception {
        ChatActivity chat = openChat("media3");
        File mp4 = video(chat, 2);
        // The cut button on a two-second clip sends it straight away, without opening the trimmer.
        newestInGallery(chat, 2).findViewById(R.id.img_gallery_round_cut).performClick();
        AppDriver.waitUntil("peer told of the video", () -> !got.isEmpty());
        Chat sent = realm().where(Chat.class).equalTo("Message_type", 5).findFirst();
        // The uploaded video must equal the generated clip byte for byte.
        assertArrayEquals(Files.readAllBytes(mp4.toPath()), served("upload/Video/" + got.get(0).getString("media_name")));
        AppDriver.waitUntil("delivered", () -> "Delivered".equals(sent.getMedia_status()));
    }

    @Test
    public void aLongVideoIsTrimmedToTenSecondsAndSent() throws Exception {
        ChatActivity chat = openChat("media4");
        // At 12 seconds the clip is long enough that the same button opens the trimmer instead.
        File mp4 = video(chat, 12);
        newestInGallery(chat, 2).findViewById(R.id.img_gallery_round_cut).performClick();
        // The trimmer's request is captured now, because its result has to be handed back to the
        // chat by hand below.
        Intent asked = shadowOf(chat).peekNextStartedActivityForResult().intent;
        VideoCutActivity cut = AppDriver.next(VideoCutActivity.class);
        // Moves the end marker to the position this test drives; the upload must then last about 9
        // seconds.
        cut.onEndPositionChanged(75);
        AppDriver.click(cut, R.id.btn_done);
        AppDriver.waitUntil("trimmed", () -> cut.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        // Robolectric does not route results between activities, so the trimmer's result intent is
        // delivered to the chat directly.
        shadowOf(chat).receiveResult(asked, Activity.RESULT_OK, shadowOf(cut).getResultIntent());
        AppDriver.waitUntil("peer told of the video", () -> !got.isEmpty());
        File out = File.createTempFile("got", ".mp4");
        Files.write(out.toPath(), served("upload/Video/" + got.get(0).getString("media_name")));
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", out.getPath()).start();
        // ffprobe prints the upload's duration in seconds, which must be 9 within half a second.
        assertEquals(9.0, Double.parseDouble(new String(p.getInputStream().readAllBytes()).trim()), 0.5);
    }

    @Test
    public void aVoiceNoteIsRecordedWhileHeldAndSent() throws Exception {
        ChatActivity chat = openChat("media5");
        find(chat.getWindow().getDecorView(), "Audio").performClick();
        AppDriver.waitUntil("recorder", () -> chat.findViewById(R.id.btn_record) != null);
        View record = chat.findViewById(R.id.btn_record);
        // Presses the record button without releasing it, so recording runs while the button is
        // held.
        touch(record, MotionEvent.ACTION_DOWN, 5, 5);
        AppDriver.idleFor(1500);
        // Robolectric's MediaRecorder writes no file: the recording is put where it records to.
        Field out = AudioRecord_Fragment.class.getDeclaredField("outputFile");
        out.setAccessible(true);
        // A one-second AAC sine tone.
        File m4a = ffmpeg(".m4a", "sine=duration=1", "-c:a", "aac");
        Files.copy(m4a.toPath(), new File((String) out.get(chat.chatFragment.getChildFragmentManager().getFragments().get(0))).toPath());
        // Releasing the button ends the recording and sends it.
        touch(record, MotionEvent.ACTION_UP, 5, 5);
        AppDriver.waitUntil("peer told of the voice note", () -> !got.isEmpty());
        // Message type 6 is a voice note.
        assertEquals(6, got.get(0).getInt("MsgType"));
        assertArrayEquals(Files.readAllBytes(m4a.toPath()), served("upload/Audio/" + got.get(0).getString("media_name")));

        // Echoes the voice note back from the peer with the id rx5, reusing the media_name that
        // was just uploaded.
        emit("NewMedia_V3", new JSONObject().put("SenderId", b).put("ReceiverID", got.get(0).getString("SenderId")).put("MsgType", 6).put("UniqueID", "rx5")
                .put("media_name", got.get(0).getString("media_name")).put("sender_wisperid", "media5b").put("receiver_wisperid", "media5a").put("created_date", "" + AppGlobal.getCurrentDate()));
        AppDriver.waitUntil("received row", () -> chat.chatFragment.list_chatings.stream().anyMatch(m -> m.holder != null && m.chat.getUnique_id().equals("rx5")));
        // The first tap on a received voice note downloads it into the audio folder as rx5.m4a.
        tap(chat, "rx5");
        AppDriver.waitUntil("downloaded", () -> "Downloaded".equals(chat("rx5").getMedia_status()));
        String path = AppGlobal.getWisperAppAudioDirectory() + "/rx5.m4a";
        // The shadow player needs media info for the path before it can prepare the file; here it
        // is a 1000 millisecond clip with no start delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AppDriver.idleFor(500);
        // The second tap plays the downloaded file.
        tap(chat, "rx5");
        assertTrue(chat.chatFragment.voice_note.isPlaying());
        assertEquals(DataSource.toDataSource(path), shadowOf(chat.chatFragment.voice_note).getDataSource());
    }

    /** Records a two-second clip on the chat camera, held over 1.5 s, and waits for the editor; returns the clip. */
    static File record(ChatActivity chat) throws Exception {
        // Registers camera 0 and a 720p camcorder profile for it, so opening the camera and
        // choosing a profile work under Robolectric.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P, ShadowCamcorderProfile.createProfile(0, 1, 2, 2, 500000, 10, 64, 48, 3, 64000, 8000, 1));
        find(chat.getWindow().getDecorView(), "Camera").performClick();
        AppDriver.waitUntil("camera", () -> chat.cameraPreview != null);
        Camera.Parameters sizes = chat.camera.getParameters();
        // The app reads the supported video sizes from video-size-values, so 64x48 becomes the
        // only size offered, which matches the clip that is copied in.
        sizes.set("video-size-values", "64x48");
        chat.camera.setParameters(sizes);
        View shutter = chat.findViewById(R.id.btn_record_video);
        touch(shutter, MotionEvent.ACTION_DOWN, 2, 2);
        AppDriver.waitUntil("recording", () -> chat.isRecording);
        // Reads the recorder's target path only after recording has started.
        String recorded = chat.chatFragment.video_file.getPath(); // Robolectric's MediaRecorder writes no file
        File raw = ffmpeg(".mp4", "testsrc=duration=2:size=64x48:rate=10", "-pix_fmt", "yuv420p");
        Files.copy(raw.toPath(), new File(recorded).toPath());
        // Registers a 2000 millisecond clip at that path for the shadow player, and a frame at 100
        // microseconds for the shadow retriever.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorded), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaMetadataRetriever.addFrame(recorded, 100, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        long held = System.currentTimeMillis();
        // 1600 milliseconds leaves 100 milliseconds of margin over the 1.5 second hold.
        AppDriver.waitUntil("a hold of over 1.5 s", () -> System.currentTimeMillis() - held > 1600); // timed by the wall clock
        touch(shutter, MotionEvent.ACTION_UP, 2, 2);
        // Releasing the shutter after the hold opens the editor, whose Done button then shows.
        AppDriver.waitUntil("video to edit", () -> chat.btn_done.isShown());
        AppDriver.idleFor(500);
        return raw;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the drawing is turned pixel by pixel
    public void aVideoRecordedOnTheChatCameraIsSentWithItsTextLaidOver() throws Exception {
        ChatActivity chat = openChat("media6");
        File raw = record(chat);
        // Opens text entry on the editor and types the overlay text.
        chat.btn_text.performClick();
        AppDriver.type(chat, R.id.txt_overlay, "look");
        AppDriver.idleFor(500);
        chat.btn_done.performClick();
        AppDriver.waitUntil("peer told of the video", () -> !got.isEmpty());
        assertEquals(5, got.get(0).getInt("MsgType"));
        File out = File.createTempFile("got", ".mp4");
        Files.write(out.toPath(), served("upload/Video/" + got.get(0).getString("media_name")));
        // The same clip under a drawing with nothing on it: the text is what differs.
        File clear = File.createTempFile("clear", ".png"), plain = File.createTempFile("plain", ".mp4");
        AppGlobal.saveImage(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888), clear);
        // Lays a fully transparent 64 by 48 image over the raw clip, so the reference passes
        // through the same encode as an overlay with nothing drawn on it.
        run("ffmpeg", "-y", "-i", raw.getPath(), "-i", clear.getPath(), "-filter_complex", "[0:v][1:v]overlay=0:0", "-preset", "ultrafast", plain.getPath());
        // Takes the first frame of each video as one grey byte per pixel, which is 3072 bytes at
        // 64 by 48.
        byte[] sent = run("ffmpeg", "-i", out.getPath(), "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "gray", "-"), bare = run("ffmpeg", "-i", plain.getPath(), "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "gray", "-");
        int changed = 0;
        // Bytes are masked to unsigned 0 to 255. A pixel counts as changed when its brightness
        // differs by more than 40.
        for (int i = 0; i < sent.length; i++) if (Math.abs((sent[i] & 255) - (bare[i] & 255)) > 40) changed++;
        // More than 100 changed pixels shows that the text was drawn into the video.
        assertTrue("pixels under the text: " + changed, changed > 100);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSwipeOnTheChatCameraEditorGivesTheRecordedClipItsEffect() throws Exception {
        ChatActivity chat = openChat("media7");
        record(chat);
        for (int i = 0; i < 2; i++) { // two left swipes: from none over sepia to grey scale
            // Each swipe runs right to left across the editor, from x 300 to x 50, at the same
            // height.
            touch(chat.lyfe_stickers, MotionEvent.ACTION_DOWN, 300, 300);
            touch(chat.lyfe_stickers, MotionEvent.ACTION_UP, 50, 300);
            AppDriver.idleFor(500);
        }
        chat.btn_done.performClick();
        AppDriver.waitUntil("peer told of the video", () -> !got.isEmpty());
        File out = File.createTempFile("got", ".mp4");
        Files.write(out.toPath(), served("upload/Video/" + got.get(0).getString("media_name")));
        // Takes the first frame as three bytes per pixel, in red, green, blue order.
        byte[] rgb = run("ffmpeg", "-i", out.getPath(), "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        int colored = 0;
        // Steps one pixel at a time. Grey pixels have red and blue nearly equal, while sepia
        // pushes red above blue, so no pixel may differ by more than 20.
        for (int i = 0; i < rgb.length; i += 3) if (Math.abs((rgb[i] & 255) - (rgb[i + 2] & 255)) > 20) colored++;
        assertEquals(0, colored);
    }
}
