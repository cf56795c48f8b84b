/*
 * Static helpers used across the app, with no instance state. Preferences are read and written
 * through one private helper, and missing keys return "", false, 0 or -1 depending on the getter.
 * The Realm configuration is built once and cached in AppConstants.config, and one Jackson mapper
 * is created lazily and shared. Chat helpers turn a stored Chat row into a socket request, add
 * slot-timer rows and choose a list cell per message type. Dialogs are always shown on the main
 * thread, and profile images pick between a drawable, a generated default and a server URL.
 */
package com.renrelix.Wisper.constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.realm.Chat;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.Migration;
import com.renrelix.Wisper.wsAsynctasks.AsynchObjectRequestWSHandler;
import com.renrelix.Wisper.wsmodel.User;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.locks.Lock;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * App-wide helpers: preferences, the database, media directories, dates, dialogs and images.
 * Preferences without a file name live in "WisperPrefe".
 */
public class AppGlobal {

    public static final String PREF_FILE = "WisperPrefe";
    /**
     * Created lazily by getMapper and shared by every caller that passes no mapper of its own.
     */
    private static ObjectMapper sharedMapper;
    private static final Random random = new Random();

    // ---------- preferences ----------
    private static SharedPreferences prefs(Context context, String file) {
        // Private mode: only this app can read the file.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getStringPreference(Context context, String key) {
        return getStringPreference(context, key, PREF_FILE);
    }

    public static String getStringPreference(Context context, String key, String file) {
        // A missing key gives "", not null, so callers check the length; getCurrentLocation relies
        // on this.
        return prefs(context, file).getString(key, "");
    }

    public static void setStringPreference(Context context, String value, String key) {
        setStringPreference(context, value, key, PREF_FILE);
    }

    public static void setStringPreference(Context context, String value, String key, String file) {
        // apply writes to disk asynchronously, but later reads in this process see the new value
        // at once.
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static boolean getBooleanPreference(Context context, String key) {
        return prefs(context, PREF_FILE).getBoolean(key, false);
    }

    public static void setBooleanPreference(Context context, boolean value, String key) {
        prefs(context, PREF_FILE).edit().putBoolean(key, value).apply();
    }

    public static int getIntegerPreference(Context context, String key) {
        return prefs(context, PREF_FILE).getInt(key, 0);
    }

    /** Like getIntegerPreference, but -1 when nothing is stored. */
    public static int getIntegerPreference1(Context context, String key) {
        return prefs(context, PREF_FILE).getInt(key, -1);
    }

    public static void setIntegerPreference(Context context, int value, String key) {
        prefs(context, PREF_FILE).edit().putInt(key, value).apply();
    }

    public static void removePreference(Context context, String key) {
        prefs(context, PREF_FILE).edit().remove(key).apply();
    }

    /** First start: every setting on, no sync date yet ("0") and the first-load flags set. */
    public static void setInitialPreference(Context context) {
        // One editor, so the six flags, the distance and both sync dates are saved with a single
        // apply.
        SharedPreferences.Editor e = prefs(context, PREF_FILE).edit();
        for (String key : new String[]{AppConstants.PREF_ALLOW_ALERT_TONE, AppConstants.PREF_ALLOW_VIBRATION,
                AppConstants.PREF_ALLOW_PUSH_NOTIFICATION, AppConstants.PREF_ALLOW_LAST_SEEN,
                AppConstants.PREF_ALLOW_SHOW_NAME_INCHAT, AppConstants.PREF_ALLOW_ADD_YOU_BY_WISPERID})
            e.putInt(key, 1);
        // Default lyf distance is 2; the sync dates are strings, and "0" means no sync has
        // happened yet.
        e.putInt(AppConstants.PREF_LYF_DISTANCE, 2).putString(AppConstants.PREF_LAST_MAX_SYNCH_DATE, "0")
                .putString(AppConstants.PREF_SERVERLASTCONTACTSYNCDATE, "0").apply();
        setFirstLoadFlags(context);
        // The crew's contact: sender of the welcome messages, kept when local data is wiped.
        Realm realm = getWisperDB(context);
        // Creates the row unconditionally, so calling this twice leaves two crew contacts.
        realm.beginTransaction();
        Contact crew = realm.createObject(Contact.class);
        crew.setWisper_id(Integer.valueOf(AppConstants.keyWisperCREWMSG));
        crew.setWisper_user_id("wisper crew");
        crew.setIs_wisper_user(1);
        realm.commitTransaction();
        realm.close();
    }

    private static void setFirstLoadFlags(Context context) {
        prefs(context, PREF_FILE).edit().putBoolean(AppConstants.PREF_isFirstgetPrivateLyf, true)
                .putBoolean(AppConstants.PREF_isFirstgetPublicLyf, true)
                .putBoolean(AppConstants.PREF_isFirstgetNearestLyf, true)
                .putBoolean(AppConstants.PREF_isFirstOldMessages, true).apply();
    }

    /** Stores the signed-in user and marks the session as logged in. */
    public static void setLoginPreference(Context context, User user) {
        try {
            // The shared mapper is taken without a lock. If serialisation fails, only the JSON
            // copy of the user is missing; the id and login flags below are still saved.
            setStringPreference(context, getMapper(null, null).writeValueAsString(user), AppConstants.PREF_USEROBJECTS);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        setStringPreference(context, user.getId(), AppConstants.PREF_WISPER_USER_ID);
        // Facebook is marked linked only when isfbsync is exactly 1.
        prefs(context, PREF_FILE).edit().putBoolean(AppConstants.PREF_ISLOGIN, true)
                .putBoolean(AppConstants.PREF_HASWISPERID, true).putBoolean(AppConstants.PREF_FACEBOOK_LINKED, user.getIsfbsync() == 1).apply();
        // A new login resets the first-load flags, so lyfs and old messages are fetched again for
        // this account.
        setFirstLoadFlags(context);
        // The id must be numeric text; otherwise Integer.valueOf throws after the preferences
        // above have already been saved.
        AppConstants.UserId = Integer.valueOf(user.getId());
    }

    public static void ClearLoginPreference(Context context) {
        // Sync dates are reset to "0" rather than removed, matching setInitialPreference. The
        // user's settings such as alert tone and vibration stay untouched.
        prefs(context, PREF_FILE).edit().remove(AppConstants.PREF_USEROBJECTS).remove(AppConstants.PREF_USERDETAILS)
                .remove(AppConstants.PREF_WISPER_USER_ID).remove(AppConstants.PREF_HASWISPERID)
                .putString(AppConstants.PREF_LAST_MAX_SYNCH_DATE, "0").putString(AppConstants.PREF_SERVERLASTCONTACTSYNCDATE, "0")
                .remove(AppConstants.PREF_FACEBOOK_LINKED).remove(AppConstants.PREF_FACEBOOK_ID)
                .remove(AppConstants.PREF_FACEBOOK_NAME).remove(AppConstants.PREF_FriendsNotFound)
                .putBoolean(AppConstants.PREF_ISLOGIN, false).apply();
        // Cleared together with the login flag, so code reading AppConstants.UserId sees no user.
        AppConstants.UserId = null;
    }

    public static void setCurrentLocation(Context context, double latitude, double longitude) {
        // SharedPreferences has no double type, so coordinates are stored as text, e.g. 12.5
        // becomes "12.5".
        prefs(context, PREF_FILE).edit().putString("Latitude", "" + latitude).putString("Longitude", "" + longitude).apply();
    }

    /** The last stored {latitude, longitude}, or null when none was stored. */
    public static Double[] getCurrentLocation(Context context) {
        String lat = getStringPreference(context, "Latitude"), lng = getStringPreference(context, "Longitude");
        // Both values are needed; if either is missing, no location is returned.
        if (lat.length() == 0 || lng.length() == 0)
            return null;
        return new Double[]{Double.valueOf(lat), Double.valueOf(lng)};
    }

    // ---------- database and JSON ----------
    public static Realm getWisperDB(Context context) {
        // The configuration is built on the first call and reused afterwards. Each returned
        // instance must be closed by its caller, as the methods here do.
        if (AppConstants.config == null)
            AppConstants.config = new RealmConfiguration.Builder(context).schemaVersion(AppConstants.DB_VERSION)
                    .migration(new Migration()).build();
        return Realm.getInstance(AppConstants.config);
    }

    /**
     * The given mapper, or one shared mapper made under the lock. Dates are written the way Gson
     * writes them, since the stored user is also written with Gson.
     */
    public static ObjectMapper getMapper(ObjectMapper mapper, Lock lock) {
        // A mapper from the caller wins, and the lock is then never touched.
        if (mapper != null)
            return mapper;
        // The lock guards only the lazy creation; the returned mapper is used after it is
        // released.
        if (lock != null)
            lock.lock();
        try {
            if (sharedMapper == null) {
                sharedMapper = new ObjectMapper();
                sharedMapper.setDateFormat(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US));
            }
            return sharedMapper;
        } finally {
            if (lock != null)
                lock.unlock();
        }
    }

    /** The socket request for a chat row, for sending or resending it. */
    public static WsRequestData setWsRequestData(Chat chat) {
        WsRequestData data = new WsRequestData();
        data.setMsgType(chat.getMessage_type());
        data.setUniqueID(chat.getUnique_id());
        data.setSenderId(chat.getSender_id());
        data.setSender_wisperid(chat.getSender_wisper_id());
        data.setSenderContId(chat.getSender_cont_id());
        data.setReceiverID(chat.getReciver_id());
        data.setReceiver_wisperid(chat.getReciver_wisper_id());
        data.setReceiverContId(chat.getReciver_cont_id());
        // Requests built here are always one-to-one, never broadcast.
        data.setIsBroadCast(0);
        data.setSlot_time(chat.getCountdown());
        data.setTextMessage(chat.getMessage());
        data.setMediaName(chat.getMedia_name());
        data.setImage(chat.getImage_url());
        data.setLyfe_owner_name(chat.getLyfe_owner_name());
        data.setFriends_id(chat.getFriends_id());
        data.setDeliverStatus(chat.getStatus());
        // Date text via Date.toString, the form convertStringToDateObj parses back.
        data.setCreated_date("" + chat.getCreated_date());
        return data;
    }

    /**
     * Adds a slot row (Message_type 15) after chat's group, shown at displayTime with chat's
     * countdown and expiry. Call inside a transaction.
     */
    public static Chat AddChatimerSlotChat(Realm realm, Chat chat, long displayTime, int cellType) {
        Chat slot = realm.createObject(Chat.class);
        slot.setMessage_type(AppConstants.MessageType.MSG_Timer_Request);
        slot.setCell_type(cellType);
        slot.setChat_user(chat.getChat_user());
        slot.setSender_id(chat.getSender_id());
        slot.setSender_cont_id(chat.getSender_cont_id());
        slot.setReciver_id(chat.getReciver_id());
        slot.setReciver_cont_id(chat.getReciver_cont_id());
        slot.setSender_wisper_id(chat.getSender_wisper_id());
        slot.setReciver_wisper_id(chat.getReciver_wisper_id());
        slot.setMedia_status("Downloaded");
        // Derived from the source message and the display time, e.g. "abc" shown at 1462098030000
        // gives "abc_slot_1462098030000".
        slot.setUnique_id(chat.getUnique_id() + "_slot_" + displayTime);
        slot.setCountdown(chat.getCountdown());
        slot.setExpired_date(chat.getExpired_date());
        // Created and displayed dates are both the display time, so the slot sorts at that moment.
        slot.setCreated_date(new Date(displayTime));
        slot.setDisplayed_date(new Date(displayTime));
        // Stored as already displayed and read.
        slot.setIs_display(1);
        slot.setIs_read(1);
        return slot;
    }

    /** The chat cell (AppConstants.MsgItem) for a message type, sent or received. */
    public static int getCellTypeForMessageType(int messageType, int senderId, int userId) {
        // Direction comes only from comparing the sender with the current user id.
        boolean sent = senderId == userId;
        switch (messageType) {
            case AppConstants.MessageType.MSG_Sticker:
                return sent ? AppConstants.MsgItem.STICKER_SEND : AppConstants.MsgItem.STICKER_RECEIVE;
            case AppConstants.MessageType.MSG_Broadcast_Sticker:
                // Broadcast types always use the receive cell, even for the sender.
                return AppConstants.MsgItem.STICKER_RECEIVE;
            case AppConstants.MessageType.MSG_Image:
                return sent ? AppConstants.MsgItem.IMAGE_SEND : AppConstants.MsgItem.IMAGE_RECEIVE;
            case AppConstants.MessageType.MSG_Broadcast_Image:
                return AppConstants.MsgItem.IMAGE_RECEIVE;
            case AppConstants.MessageType.MSG_Video:
                return sent ? AppConstants.MsgItem.VIDEO_SEND : AppConstants.MsgItem.VIDEO_RECEIVE;
            case AppConstants.MessageType.MSG_Broadcast_Video:
                return AppConstants.MsgItem.VIDEO_RECEIVE;
            case AppConstants.MessageType.MSG_Audio:
                return sent ? AppConstants.MsgItem.AUDIO_SEND : AppConstants.MsgItem.AUDIO_RECIEVE;
            case AppConstants.MessageType.MSG_Broadcast_Audio:
                return AppConstants.MsgItem.AUDIO_RECIEVE;
            case AppConstants.MessageType.MSG_Snap_Shot:
                return AppConstants.MsgItem.SNAP_SHOT;
            case AppConstants.MessageType.MSG_Forwarded_Lyfe_Image:
                return sent ? AppConstants.MsgItem.FORWARDED_IMAGE_SEND : AppConstants.MsgItem.FORWARDED_IMAGE_RECEIVE;
            case AppConstants.MessageType.MSG_Forwarded_Lyfe_Video:
                return sent ? AppConstants.MsgItem.FORWARDED_VIDEO_SEND : AppConstants.MsgItem.FORWARDED_VIDEO_RECEIVE;
            case AppConstants.MessageType.MSG_Slote:
            case AppConstants.MessageType.MSG_Timer_Request:
                return AppConstants.MsgItem.SLOT_TIMER;
            case AppConstants.MessageType.MSG_Timer_Request_Accept:
                return sent ? AppConstants.MsgItem.SENDER_REQUEST_ACCEPTED : AppConstants.MsgItem.RECEIVER_REQUEST_ACCEPTED;
            case AppConstants.MessageType.MSG_Timer_Request_Reject:
                return sent ? AppConstants.MsgItem.SENDER_REQUEST_REJECTED : AppConstants.MsgItem.RECEIVER_REQUEST_REJECTED;
            default:
                // Plain text and every type not listed above fall back to the text cells.
                return sent ? AppConstants.MsgItem.TEXT_SEND : AppConstants.MsgItem.TEXT_RECEIVED;
        }
    }

    /** Asks the server for the nearest lyfs a moment later, from the last known position. */
    public static void getNearestLyfWithDelay(final Context context) {
        // Runs on the main thread one second later; the context is held until then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                WsRequestData data = new WsRequestData();
                data.setUserID(getStringPreference(context, AppConstants.PREF_WISPER_USER_ID));
                // Sent as 1 or 0, from the flag that the login and first-start code set to true.
                data.setIsFirstTime(getBooleanPreference(context, AppConstants.PREF_isFirstgetNearestLyf) ? 1 : 0);
                Double[] location = getCurrentLocation(context);
                // Without a stored position, the request sends 0.0 coordinates and a distance of
                // "0" instead of the saved distance.
                data.setLatitude(location == null ? "0.0" : "" + location[0]);
                data.setLongitude(location == null ? "0.0" : "" + location[1]);
                data.setDistance(location == null ? "0" : "" + getIntegerPreference(context, AppConstants.PREF_LYF_DISTANCE));
                new AsynchObjectRequestWSHandler(context).userRequestWithObject(data, WSConstants.URL_getNearestLyf);
            }
        }, 1000);
    }

    // ---------- directories ----------
    private static File dir(File dir) {
        // The mkdirs result is ignored, so the returned File may still not exist if creation
        // failed.
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    public static File getWisperAppDirectory() {
        // Media folders live on shared external storage; stickers below use the app's internal
        // files directory.
        return dir(new File(Environment.getExternalStorageDirectory(), AppConstants.WISPER_DIR));
    }

    public static File getWisperAppImageDirectory() {
        return dir(new File(Environment.getExternalStorageDirectory(), AppConstants.WISPER_IMAGE_DIR));
    }

    public static File getWisperAppVedioDirectory() {
        return dir(new File(Environment.getExternalStorageDirectory(), AppConstants.WISPER_VIDEO_DIR));
    }

    public static File getWisperAppAudioDirectory() {
        return dir(new File(Environment.getExternalStorageDirectory(), AppConstants.WISPER_AUDIO_DIR));
    }

    public static File getStickerDir(Context context) {
        return dir(new File(context.getFilesDir(), AppConstants.WISPER_STICKERS_DIR));
    }

    public static void initMediaFiles() {
        getWisperAppImageDirectory();
        getWisperAppVedioDirectory();
        getWisperAppAudioDirectory();
    }

    // ---------- dates ----------
    public static Date getCurrentDate() {
        // Both date getters return the current instant; a Date carries no time zone, so they give
        // the same result.
        return new Date();
    }

    public static Date getCurrentDateinLocal() {
        return new Date();
    }

    /** Parses server dates such as "2016-05-01 10:20:30 +0000"; without a zone the time is GMT. */
    public static Date convertStringToDate(String date) {
        try {
            // The first pattern needs a numeric zone such as "+0000"; text without one throws and
            // falls through to the GMT pattern.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).parse(date);
        } catch (Exception e) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                // "2016-05-01 10:20:30" is read as 10:20:30 GMT, not local time.
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                return format.parse(date);
            } catch (Exception e1) {
                e1.printStackTrace();
                // Null is returned when neither pattern fits, including for null input, whose
                // parse call throws and is caught both times.
                return null;
            }
        }
    }

    /** Parses the text of Date.toString(), e.g. "Sun May 01 10:20:30 GMT 2016". */
    public static Date convertStringToDateObj(String date) {
        try {
            // Locale.US keeps the English day and month names that Date.toString writes, whatever
            // the device language.
            return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Short weekday name for a Calendar.DAY_OF_WEEK value, e.g. "Mon". */
    public static String getStringWeekday(int dayOfWeek) {
        // The array is indexed 1 to 7 as in Calendar, e.g. Calendar.MONDAY (2) gives "Mon"; index
        // 0 is an empty string, and values above 7 throw.
        return new DateFormatSymbols(Locale.US).getShortWeekdays()[dayOfWeek];
    }

    // ---------- dialogs ----------
    public static void getAlertdiaLog(Context context, String title, String message, boolean cancelable,
                                      AlertButtonsClickListener listener) {
        // The negative label is null, so the dialog gets only the OK button.
        showDialog(context, title, message, "OK", null, cancelable, listener);
    }

    public static void getConfirmDialog(Context context, String title, String message, String positive, String negative,
                                        boolean cancelable, AlertButtonsClickListener listener) {
        showDialog(context, title, message, positive, negative, cancelable, listener);
    }

    // Shown on the main thread, since socket callbacks also ask for dialogs.
    private static void showDialog(final Context context, final String title, final String message, final String positive,
                                   final String negative, final boolean cancelable, final AlertButtonsClickListener listener) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                        .setCancelable(cancelable).setPositiveButton(positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The listener is called when a button is tapped, so it must not
                                // be null.
                                listener.PositiveButtonsClick(dialog, which);
                            }
                        });
                if (negative != null)
                    builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.NegativeButtonsClick(dialog, which);
                        }
                    });
                builder.show();
            }
        };
        // Already on the main thread, so show now; otherwise post, because dialogs can only be
        // built on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper())
            show.run();
        else
            new Handler(Looper.getMainLooper()).post(show);
    }

    public static void hideKeyboard(Context context) {
        // Only an Activity has a focused view; any other context is ignored.
        if (!(context instanceof Activity))
            return;
        View view = ((Activity) context).getCurrentFocus();
        if (view != null)
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // ---------- misc ----------
    /** n random digits, for file names and unique ids. */
    public static String GetRandomNumber(int n) {
        StringBuilder sb = new StringBuilder();
        // Leading zeros are kept as digits of the string; n of 0 or less gives "".
        for (int i = 0; i < n; i++)
            sb.append(random.nextInt(10));
        return sb.toString();
    }

    public static boolean IsvalidEmail(String email) {
        // Null is rejected before the pattern is applied.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static float dipToPixels(Context context, float dip) {
        // Scales by screen density, e.g. 10 dip at density 2.0 gives 20 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static float deviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // ---------- images ----------
    public static void saveImage(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect. Any exception is only
            // printed, so the caller cannot tell whether the file was written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A blurred copy of the bitmap: a box blur of the given radius, across then down. */
    public static Bitmap fastblur(Bitmap sentBitmap, int radius) {
        // Works on a mutable ARGB copy, so the caller's bitmap is left unchanged; a radius below 1
        // returns the copy unblurred.
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1)
            return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // The inner pass blurs each of the h rows, with neighbours 1 apart and rows w apart. The
        // outer pass blurs each of the w columns, with neighbours w apart and columns 1 apart. For
        // w=4, pixel (x=2, y=1) is index 1*4+2*1=6 in both passes.
        pix = boxBlur(boxBlur(pix, w, h, radius, 1, w), h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // Blurs `lines` lines of `len` pixels; step is the distance between neighbours of a line and
    // stride the distance between lines.
    private static int[] boxBlur(int[] in, int len, int lines, int r, int step, int stride) {
        int[] out = new int[in.length];
        for (int l = 0; l < lines; l++) {
            int base = l * stride;
            for (int i = 0; i < len; i++) {
                int a = 0, rd = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the line ends and n counts the pixels actually summed,
                // e.g. radius 2 at i=0 averages k=0..2 with n=3.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
                    int p = in[base + k * step];
                    // Unsigned shift for alpha, so alpha values of 128 and above are not read as
                    // negative.
                    a += p >>> 24; rd += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                }
                // Integer division truncates each channel average; it stays within 0 to 255.
                out[base + i * step] = (a / n) << 24 | (rd / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }

    public static void setFriendsProfileImage(Context context, ImageView view, String imageName) {
        setFriendsProfileImage(context, view, imageName, ImageLoader.getInstance());
    }

    /**
     * A default picture ("wis_default_N") shows its drawable; any other name loads the uploaded
     * image; no name shows wis_default_6.
     */
    public static void setFriendsProfileImage(Context context, ImageView view, String imageName, ImageLoader loader) {
        setContactProfileImage(context, view, imageName, null, null, loader);
    }

    public static void setContactProfileImage(Context context, ImageView view, String imageName, String wisperId,
                                              DisplayImageOptions options) {
        setContactProfileImage(context, view, imageName, wisperId, options, ImageLoader.getInstance());
    }

    private static void setContactProfileImage(Context context, ImageView view, String imageName, String wisperId,
                                               DisplayImageOptions options, ImageLoader loader) {
        if (imageName == null || imageName.length() == 0) {
            // With no image, the default picture comes from the id's hash. The mask keeps the
            // index non-negative, so the same id always gets the same picture; without an id,
            // entry 5 is used.
            view.setImageResource(wisperId == null ? AppConstants.arr.get(5)
                    : AppConstants.arr.get((wisperId.hashCode() & 0x7fffffff) % AppConstants.arr.size()));
        } else if (imageName.startsWith("wis_default_")) {
            // getIdentifier returns 0 when no drawable has that name, and the fixed default is
            // then used.
            int id = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
            view.setImageResource(id != 0 ? id : AppConstants.arr.get(5));
        } else {
            if (loader == null)
                loader = ImageLoader.getInstance();
            // Uploaded images are fetched from the server through the thumbnail path joined with
            // the file name.
            String url = WSConstants.WS_ROOT + WSConstants.WS_TIMTHUMB_URL + WSConstants.WS_IMAGE_URL + imageName;
            if (options != null)
                loader.displayImage(url, view, options);
            else
                loader.displayImage(url, view);
        }
    }

    /** Like setContactProfileImage; tv_name shows the id's first letter while no picture is set. */
    public static void setProfileImages(Context context, ImageView view, String imageName, String wisperId, TextView tv_name) {
        setContactProfileImage(context, view, imageName, wisperId, null);
        // The initial shows only when no image name is set; otherwise the text is cleared, so a
        // reused view does not keep an old letter.
        if (tv_name != null)
            tv_name.setText((imageName == null || imageName.length() == 0) && wisperId != null && wisperId.length() > 0
                    ? wisperId.substring(0, 1).toUpperCase() : "");
    }
}
