/*
 * Keeps a Socket.IO connection to the server open for a logged-in user and turns the server's
 * named events into Realm updates and local broadcasts. connectToSockest opens the connection,
 * sends a "Join Socket" payload and registers this object as the listener for every named event. A
 * failed connect, an error or a disconnect starts a shared five-second timer that calls
 * connectToSockest again on the UI thread. The timer is cancelled when a connect attempt completes
 * or when a tick finds the user logged out. Incoming events pass through onEvent to parseResponse,
 * which either edits Realm inline or hands parsed models to async tasks. The server's reply to the
 * join runs the session check and the friend sync, and the sync's completion callback can start
 * one more sync round.
 */
package com.renrelix.Wisper.socket.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.koushikdutta.async.http.socketio.ConnectCallback;
import com.koushikdutta.async.http.socketio.DisconnectCallback;
import com.koushikdutta.async.http.socketio.ErrorCallback;
import com.koushikdutta.async.http.socketio.EventCallback;
import com.koushikdutta.async.http.socketio.JSONCallback;
import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.koushikdutta.async.http.socketio.StringCallback;
import com.koushikdutta.async.http.socketio.TimeoutCallback;
import com.renrelix.Wisper.WisperApplication;
import com.renrelix.Wisper.asyncTask.AsyncDeleteAllMessage;
import com.renrelix.Wisper.asyncTask.AsyncLyfReceived;
import com.renrelix.Wisper.asyncTask.AsyncMapContactwithFriends;
import com.renrelix.Wisper.asyncTask.AsyncNewMessageReceived;
import com.renrelix.Wisper.asyncTask.AsyncOldMessageReceived;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.SocketConstant;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.db.model.SearchedFriendsObj;
import com.renrelix.Wisper.helper.DeleteAccountHelper;
import com.renrelix.Wisper.helper.SignoutHelper;
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.interfaces.OnConactSychCompletionreceiver;
import com.renrelix.Wisper.interfaces.SocketConnectionLIstener;
import com.renrelix.Wisper.realm.Chat;
import com.renrelix.Wisper.realm.ChatDBM;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.realm.LyfDBM;
import com.renrelix.Wisper.realm.LyfeCommnetData;
import com.renrelix.Wisper.realm.LyfeLikeData;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.wsAsynctasks.AsynchObjectRequestWSHandler;
import com.renrelix.Wisper.wsmodel.FriendsData;
import com.renrelix.Wisper.wsmodel.LyfData;
import com.renrelix.Wisper.wsmodel.Message;
import com.renrelix.Wisper.wsmodel.OldMessages;
import com.renrelix.Wisper.wsmodel.User;
import com.renrelix.Wisper.wsmodel.UserDetails;
import com.renrelix.Wisper.wsmodel.WsRequestData;
import com.renrelix.Wisper.wsmodel.WsSyncData;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the disconnect, error, JSON, string and event callback of each client it connects.
 * Handlers that read user, aes_Helper or the mapper cast mContext to SocketBaseActivity, so the
 * context passed in must be one.
 */
public class SocketHandler extends SocketBaseActivity implements DisconnectCallback,
        ErrorCallback, JSONCallback, StringCallback, EventCallback,
        TimeoutCallback {
    public final String LOG_SOCKET = "LOG_SOCKET";
    /**
     * Static, so every instance shares one reconnect timer. Null means no retry is scheduled, and
     * startTimer relies on that to avoid creating a second timer.
     */
    public static Timer socketTimer;
    public Context mContext;
    public SocketConnectionLIstener socketConnectionLIstener = null;

    /**
     * The context is cast to SocketConnectionLIstener here, so constructing this with a context
     * that does not implement that interface throws ClassCastException immediately.
     */
    public SocketHandler(Context context) {
        mContext = context;
        socketConnectionLIstener = (SocketConnectionLIstener) context;
    }

    /*connect to Server */
    public void connectToSockest() {
        // While the login preference is false, no connection is attempted and any pending retry
        // timer is stopped. This is what ends the five-second retry loop after a sign-out.
        if (!AppGlobal.getBooleanPreference(WisperApplication.getContext(), "isLogin")) {
            if (socketTimer != null) {
                socketTimer.cancel();
                socketTimer.purge();
                socketTimer = null;
            }
        } else {
            // Set before connecting. The callback below does its work only while this flag is
            // still true, so a false value at callback time turns a late completion into a no-op.
            AppConstants.isSocketConnecting = true;
            // The Handler is created on the calling thread, so the connect callback runs on that
            // thread's looper. This is why timer ticks hop to the UI thread before calling this
            // method.
            SocketIOClient.connect(WSConstants.SOCKET_ROOT, new ConnectCallback() {

                @Override
                public void onConnectCompleted(Exception ex, SocketIOClient socket) {
                    if (AppConstants.isSocketConnecting) {
                        // Any completed attempt, whether it succeeded or failed, stops the current
                        // retry timer. The failure branch below may then start a fresh one.
                        if (socketTimer != null) {
                            socketTimer.cancel();
                            socketTimer.purge();
                            socketTimer = null;
                        }


                        AppConstants.isSocketConnecting = false;
                        // On a failed connect, a retry is scheduled only while the user is still
                        // logged in and the app is not in the background. Otherwise no timer runs
                        // until some other code calls connectToSockest or startTimer.
                        if (ex != null) {
                            if (AppGlobal.getBooleanPreference(WisperApplication.getContext(), "isLogin")) {
                                if (!SocketBaseActivity.isAppWentToBg) {
                                    try {
                                        startTimer();
                                    } catch (Exception e) {
                                    }
                                }


                            }

                        } else {
                            // Published through AppConstants so that code outside this class, and
                            // the handlers below, emit on this connection.
                            AppConstants.socketIOClient = socket;

                            // Local "Join Socket" broadcast lets screens react to a fresh
                            // connection before the server has answered the join.
                            Intent intent = new Intent("Join Socket");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                            /* Joining to socket server by providing user id and friends ids` */
                            JSONObject object = new JSONObject();
                            // The Realm instance here is used only to read the friends' ids and is
                            // closed in finally before anything is emitted.
                            Realm realm = getRealmInstance();
                            try {
                                String wusperUserID = AppGlobal.getStringPreference(WisperApplication.getContext(), "Wisper_User_id");
                                String maxSyncDate = AppGlobal.getStringPreference(WisperApplication.getContext(), "last_max_synch_date");
                                object.put("UserID", wusperUserID);
                                object.put("isBroadcast", 1);
                                object.put("app_version", "3.1");
                                JSONArray friendsArray = new ContactDBM(realm).getFriendsWisperids(wusperUserID);
                                object.put("friends", friendsArray);
                                // A stored value of "0" means no earlier sync date exists, and the
                                // key is then left out of the payload.
                                if (!maxSyncDate.equalsIgnoreCase("0")) {
                                    object.put("maxSyncDate", maxSyncDate);
                                }

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            } finally {
                                realm.close();
                            }

                            // The payload above already holds the previously stored date. The
                            // current GMT time written here, in the form yyyy-MM-dd HH:mm:ss
                            // followed by " +0000", becomes the maxSyncDate of the next join. If
                            // formatting fails, the old value stays.
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

                                String currentDateTime = sdf.format(new Date());
                                AppGlobal.setStringPreference(WisperApplication.getContext(), currentDateTime + " +0000", "last_max_synch_date");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Socket.IO arguments travel as a JSONArray, so the payload is wrapped
                            // as its single element. The server's reply comes back as the "Join
                            // Socket" event and is handled by responseToJoinSocket.
                            AppConstants.socketIOClient.emit("Join Socket", new JSONArray().put(object));

                            // These registrations are made on each new client after every
                            // successful connect. Every named event listed here reaches onEvent
                            // and then parseResponse.
                            AppConstants.socketIOClient.setDisconnectCallback(SocketHandler.this);
                            AppConstants.socketIOClient.setErrorCallback(SocketHandler.this);
                            AppConstants.socketIOClient.setJSONCallback(SocketHandler.this);
                            AppConstants.socketIOClient.setStringCallback(SocketHandler.this);
                            AppConstants.socketIOClient.addListener("Join Socket", SocketHandler.this);

                            // Some of these names have their own case in parseResponse. The others
                            // fall into its default branch.
                            AppConstants.socketIOClient.addListener("establish_friendship_v3", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("Friends Update", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("request_fb_user", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("codes_changed", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("request_user", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("new_user_request", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("change_Profile", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("user_Connection_changed", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("change_LastSeen", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("user_LastSeen_changed", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("user_eye_changed", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("change_Eye", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("user_Profile_changed", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("user_deleted", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("change_PushSetting", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("user_PushSetting_changed", SocketHandler.this);

                            /* new Message  comming from */
                            AppConstants.socketIOClient.addListener("New message", SocketHandler.this);
                            // Several of these events share one handler in parseResponse. For
                            // example, "New message", "NewMedia_V3" and "New_Message_Broadcast"
                            // all go to responseToNew_message.
                            AppConstants.socketIOClient.addListener("New Lyf", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("New Lyf V3", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("Public Lyf", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("Live Lyfe V5", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("Stop Live V5", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("Broadcast Messages", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("Broadcast message", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("New_Message_Broadcast", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("New_Broadcast_Lyf", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("MediaSuccess", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("NewMedia", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("NewMedia_V3", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("Old Messages", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("success", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("Old Broadcasts", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("Typing", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("Snap Shot", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("Get_User_Info", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("request_user_batch", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("QRScaned", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("block_hide_user", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("block_hide_user_batch", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("UpdateME", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("update_token", SocketHandler.this);

                            ///// Live Stream Changes
                            AppConstants.socketIOClient.addListener("removeCrashStream", SocketHandler.this);
                            // Live-stream events update Lyf rows or viewer counts, or are
                            // forwarded as broadcasts. "removeCrashStream" uses the same quoted,
                            // comma-separated id format that getUserCrashedStream emits.
                            AppConstants.socketIOClient.addListener("JoinedOrLeftLiveStream", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("Live Message V5", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("Display Live V5", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("deactiveLyf", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("SharedMedia_V3", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("like_V4", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("Old likes", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("Old Comments", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("New Comment", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("friends_deleted", SocketHandler.this);
                            AppConstants.socketIOClient.addListener("Update Slot Time", SocketHandler.this);
                        }
                    }
                }
            }, new Handler());

        }
    }

    /**
     * Single entry point for every named event. The event name selects a branch in parseResponse,
     * and arguments holds the server's payload, usually a JSONObject or JSONArray at index 0.
     */
    @Override
    public void onEvent(String event, JSONArray arguments, Acknowledge acknowledge) {
        parseResponse(event, arguments, acknowledge);
    }

    @Override
    public void onTimeOutException(String UniqueID, Exception e) {
    }

    @Override
    public void onString(String string, Acknowledge acknowledge) {
    }

    @Override
    public void onJSON(JSONObject json, Acknowledge acknowledge) {
    }

    @Override
    public void onDisconnect(Exception e) {
        // The flag is cleared while the listener and screens are told the socket is down. It is
        // then set back to true so the callback of the next timer-driven connect attempt is acted
        // on.
        AppConstants.isSocketConnecting = false;
        socketConnectionLIstener.isSocketConnected(false);
        Intent intent = new Intent("KeydisconnectSockect");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        AppConstants.isSocketConnecting = true;
        // Unlike the failed-connect branch, this does not check login or background state. Each
        // tick still calls connectToSockest, which cancels the timer once the user is logged out.
        startTimer();
    }

    /**
     * Does nothing if a timer already exists, so repeated disconnects or errors never stack
     * timers. A new timer first fires 5000 ms after scheduling and then every 5000 ms until it is
     * cancelled.
     */
    public void startTimer() {
        try {

            if (socketTimer == null) {
                socketTimer = new Timer();

                socketTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        connectingSocket();
                    }

                }, 5000, 5000);
            }
        } catch (Exception e) {

            // If creating or scheduling the timer throws, the partial timer is discarded so that a
            // later call can start cleanly.
            if (socketTimer != null) {
                socketTimer.cancel();
                socketTimer.purge();
                socketTimer = null;
            }
        }
    }

    /**
     * Same reconnect path as onDisconnect, except that SocketConnectionLIstener is not notified.
     */
    @Override
    public void onError(String error) {
        Intent intent = new Intent("KeydisconnectSockect");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        AppConstants.isSocketConnecting = true;
        startTimer();
    }

    /**
     * Runnable posted to the UI thread on each timer tick. It retries the whole connect sequence,
     * including the login check.
     */
    private Runnable Timer_Tick = new Runnable() {
        public void run() {
            connectToSockest();
        }
    };

    /**
     * TimerTask runs on the timer's own background thread, which has no Looper. Posting to the UI
     * thread lets connectToSockest create its Handler.
     */
    private void connectingSocket() {
        runOnUiThread(Timer_Tick);
    }

    //////////////	Response of ListenersClass		 //////////////


    /*
     * <<<<<<<<<<============== Emitter listeners ============== >>>>>>>>>
	 * 
	 * Getting response for all request made to server.
	 * Parsing the response, saving to database, parsing to use further.
	 * Informing All parts of app from here uses Broadcast mechanism.
	 * 
	 */

    public void parseResponse(String responseOn, JSONArray arguments, Acknowledge acknowledge) {
        // Dispatches on the event name. Each case reads the first argument and catches its own
        // exceptions, so a malformed payload is dropped without affecting later events.
        switch (responseOn) {
            case "Join Socket":
                try {
                    responseToJoinSocket(arguments.getJSONObject(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // The friend sync is applied only while the login preference is true, so a reply that
            // arrives after sign-out does not repopulate contacts.
            case "Friends Update":
                try {
                    if (AppGlobal.getBooleanPreference(WisperApplication.getContext(), "isLogin"))
                        responseToFriendsUpdate(arguments.getJSONObject(0));
                } catch (Exception e) {

                }

                break;

            case "codes_changed":
                try {
                    responseTocodes_changed(arguments.getJSONObject(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "New message":

                try {
                    responseToNew_message(arguments.getJSONObject(0));
                } catch (Exception e) {

                }
                break;
            case "NewMedia_V3":

                try {
                    responseToNew_message(arguments.getJSONObject(0));
                } catch (Exception e) {

                }
                break;

            case "request_user":
                try {
                    responseTorequest_user(arguments.getJSONObject(0));
                } catch (Exception e) {

                }
                break;

            case "new_user_request":
                try {
                    responseTonew_user_request(arguments.getJSONObject(0));
                } catch (Exception e) {

                }
                break;

            case "Typing":
                try {
                    responseToTyping(arguments.getJSONObject(0));
                } catch (Exception e) {

                }
                break;
            // This event has a case but takes no action, so its payload is ignored just like an
            // unlisted event.
            case "change_Profile":

                break;
            case "request_user_batch":
                try {
                    responseTorequest_user_batch(arguments.getJSONArray(0));
                } catch (Exception e) {

                }
                break;

            case "block_hide_user":

                try {
                    responseToblock_hide_user(arguments.getJSONObject(0));
                } catch (Exception e) {

                }

                break;

            // Both events carry the same OldMessages shape and share one handler. Like the friend
            // sync, they are processed only while logged in.
            case "Old Broadcasts":
            case "Old Messages":
                try {
                    if (AppGlobal.getBooleanPreference(WisperApplication.getContext(), "isLogin"))
                        responseToOld_Messages(arguments.getJSONObject(0));
                } catch (Exception e) {

                }
                break;
            case "block_hide_user_batch":
                try {
                    responseToblock_hide_user_multiple(arguments.getJSONArray(0));
                } catch (Exception e) {

                }
                break;

            // These five events all become LyfData. The event name is passed through to
            // AsyncLyfReceived along with the parsed item.
            case "New Lyf":
            case "New Lyf V3":
            case "Public Lyf":
            case "Live Lyfe V5":
            case "Display Live V5":
                try {
                    responseToNewlyfReceived(arguments.getJSONObject(0), responseOn);
                } catch (Exception e) {

                }
                break;
            case "Stop Live V5":
                try {
                    responseToStopLiveV5(arguments.getJSONObject(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case "user_Connection_changed":
                try {
                    responseTouser_Connection_changed(arguments.getJSONObject(0));
                } catch (Exception e) {

                }
                break;
            case "New_Message_Broadcast":

                try {
                    responseToNew_message(arguments.getJSONObject(0));
                } catch (Exception e) {

                }
                break;

            case "New_Broadcast_Lyf":
                try {
                    responseToNewlyfReceived(arguments.getJSONObject(0), responseOn);
                } catch (Exception e) {

                }
                break;
            // The account is torn down only when the payload's UserID equals the stored own id and
            // the message is exactly "User <id> has been deleted successfully.", compared ignoring
            // case. Any other user_deleted payload is ignored.
            case "user_deleted":
                try {
                    JSONObject jsonResponse = arguments.getJSONObject(0);
                    if (jsonResponse.has("UserID")) {
                        String wisperUserId = AppGlobal.getStringPreference(mContext, "Wisper_User_id");
                        if (jsonResponse.getString("UserID").equalsIgnoreCase(wisperUserId) && jsonResponse.getString("message")
                                .equalsIgnoreCase("User " + wisperUserId + " has been deleted successfully.")) {
                            DeleteAccountHelper deleteAccountHelper = new DeleteAccountHelper(mContext);
                            deleteAccountHelper.sendSignoutRequest();
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("DELETE_ACCTOUNT"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case "user_LastSeen_changed":

                try {
                    responseTouser_LastSeen_changed(arguments.getJSONObject(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Stores isEyeOn in the contact's Is_last_seen_on field, the same field
            // user_LastSeen_changed writes. The broadcast is sent only when the contact exists
            // locally.
            case "user_eye_changed":
                Realm realmEyeOnChange = getRealmInstance();
                try {
                    JSONObject jsonResponse = arguments.getJSONObject(0);

                    ContactDBM contactDBM = new ContactDBM(realmEyeOnChange);
                    Contact contact = contactDBM.getContactByWisperid(jsonResponse.getString("UserID"));
                    if (contact != null) {
                        realmEyeOnChange.beginTransaction();
                        contact.setIs_last_seen_on(jsonResponse.getInt("isEyeOn"));
                        realmEyeOnChange.commitTransaction();
                        Intent in = new Intent("user_eye_changed");
                        in.putExtra("UserID", jsonResponse.getString("UserID"));
                        in.putExtra("isEyeOn", jsonResponse.getString("isEyeOn"));
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    realmEyeOnChange.close();
                }
                break;

            // This payload uses the key "userID" in lower camel case. The two broadcasts go out
            // even when no local contact matched, and the id is read with getInt, so a non-numeric
            // id throws and skips both broadcasts.
            case "user_Profile_changed":
                Realm realmProfile = getRealmInstance();
                try {
                    JSONObject jsonResponse = arguments.getJSONObject(0);
                    ContactDBM contactDBM = new ContactDBM(realmProfile);
                    Contact contact = contactDBM.getContactByWisperid(jsonResponse.getString("userID"));
                    if (contact != null) {
                        realmProfile.beginTransaction();
                        contact.setImage_name(jsonResponse.getString("ImageName"));
                        realmProfile.commitTransaction();
                    }
                    Intent in = new Intent("OnnProfilepicChanged");
                    in.putExtra("userID", jsonResponse.getInt("userID"));
                    in.putExtra("ImageName", jsonResponse.getString("ImageName"));
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);

                    Intent inn = new Intent("onRefreshFriendslist");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(inn);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    realmProfile.close();
                }
                break;

            // The argument is a plain string of quoted ids. For example, "'a1','b2'" has its
            // quotes stripped to "a1,b2" and splits into ["a1","b2"]. Each matching Lyf is
            // deleted, and "OnRefreshLyf" is broadcast once afterwards.
            case "removeCrashStream":
                Realm crashedStreamRealm = getRealmInstance();
                try {
                    String data = arguments.getString(0);
                    data = data.replace("'", "");
                    String unique_id[] = data.split(",");
                    for (int i = 0; i < unique_id.length; i++) {

                        // Each deletion uses its own transaction, so rows removed before a failure
                        // stay removed even if a later id throws.
                        Lyf lyf = crashedStreamRealm.where(Lyf.class).equalTo("uniqueId", unique_id[i]).findFirst();

                        if (lyf != null) {
                            crashedStreamRealm.beginTransaction();
                            lyf.deleteFromRealm();
                            crashedStreamRealm.commitTransaction();
                        }
                    }
                    Intent in = new Intent("OnRefreshLyf");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    crashedStreamRealm.close();
                }

                break;

            // A failure while updating the view count is swallowed inside the inner try, so the
            // "JoinedOrLeftLiveStream" broadcast is still sent with the raw payload.
            case "JoinedOrLeftLiveStream":
                try {
                    JSONObject jsonResponse = arguments.getJSONObject(0);
                    Realm liveStreamRealm = AppGlobal.getWisperDB(mContext);
                    try {
                        Lyf lyf = liveStreamRealm.where(Lyf.class).equalTo("uniqueId",
                                jsonResponse.getString("uniqueKey")).findFirst();
                        if (lyf != null) {
                            liveStreamRealm.beginTransaction();
                            lyf.setLyfViews(jsonResponse.getInt("total_viewer"));
                            liveStreamRealm.commitTransaction();
                        }
                    } catch (Exception e) {

                    } finally {
                        liveStreamRealm.close();
                    }

                    Intent in = new Intent("JoinedOrLeftLiveStream");
                    in.putExtra("JoinedOrLeftLiveStream", jsonResponse.toString());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Forwarded to listeners as a JSON string under an extra of the same name. Nothing is
            // stored.
            case "Live Message V5":
                try {
                    JSONObject jsonResponse = arguments.getJSONObject(0);
                    Intent in = new Intent("Live Message V5");
                    in.putExtra("Live Message V5", jsonResponse.toString());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Marks the Lyf inactive and removes its cached thumbnail. The broadcast is sent only
            // when a Lyf with that uniqueId exists locally.
            case "deactiveLyf":
                Realm realmLyf = AppGlobal.getWisperDB(mContext);
                try {
                    JSONObject jsonObject = arguments.getJSONObject(0);

                    Lyf lyf = realmLyf.where(Lyf.class).equalTo("uniqueId", jsonObject.getString("uniqueId")).findFirst();
                    if (lyf != null) {
                        realmLyf.beginTransaction();
                        lyf.setIs_active(0);
                        realmLyf.commitTransaction();
                        // The thumbnail path is the image directory plus "/th_" and the media
                        // name. For media "v.jpg", that gives "<dir>/th_v.jpg".
                        String filePath = AppGlobal.getWisperAppImageDirectory() + "/th_" + lyf.getMedia_name();
                        File imageFile = new File(filePath);
                        if (imageFile.exists())
                            imageFile.delete();

                        Intent intent = new Intent("deactiveLyf");
                        intent.putExtra("uniqueId", jsonObject.getString("uniqueId"));
                        intent.putExtra("Owner_name", lyf.getOwner_name());
                        intent.putExtra("lyf_type", lyf.getLyf_type());
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    realmLyf.close();
                }

                break;

            case "SharedMedia_V3":
                try {

                    String senderIDs = arguments.getJSONObject(0).getString("friends_id");
                    int currentUserId = Integer.valueOf(((SocketBaseActivity) mContext).user.getId());
                    // friends_id may be a comma list or a single id. For "12,34" with own id "34",
                    // the list contains "34" as a string and the share is handled. For "34", the
                    // id is compared as an int. For "12", nothing happens.
                    if (senderIDs.contains(","))
                    {
                        String arr[] = arguments.getJSONObject(0).getString("friends_id").split(",");
                        List<String> list_firnds = Arrays.asList(arr);
                        if (list_firnds.contains(((SocketBaseActivity) mContext).user.getId())) {
                            responseToShareLyfe(arguments.getJSONObject(0));
                        }
                    }
                    else if (Integer.valueOf(senderIDs)==currentUserId)
                    {
                        responseToShareLyfe(arguments.getJSONObject(0));
                    }
                } catch (Exception e) {

                }

                break;

            // Stores the like unread and broadcasts it under the name "like_V5", which differs
            // from the incoming event name.
            case "like_V4":
                Realm likeRealm = AppGlobal.getWisperDB(mContext);
                try {
                    JSONObject jsonObject = arguments.getJSONObject(0);
                    LyfeLikeData lyfeLikeData = getMapper().readValue(jsonObject.toString(), LyfeLikeData.class);
                    // Compares as strings: the like's numeric id has "" appended and is then
                    // matched against the current user's id. The like counter of the Lyf is
                    // adjusted only for likes from other users.
                    if (!((SocketBaseActivity) mContext).user.getId().equals(lyfeLikeData.getId() + "")) {
                        new LyfDBM(likeRealm).updatelyflike(lyfeLikeData.getLyf_id(), lyfeLikeData.getLiked());
                    }
                    lyfeLikeData.setIsRead(0);
                    try {
                        likeRealm.beginTransaction();
                        likeRealm.copyToRealmOrUpdate(lyfeLikeData);
                        likeRealm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent("like_V5");
                    intent.putExtra("user_name", jsonObject.getString("user_name"));
                    intent.putExtra("pubilc_image", jsonObject.getString("image_name"));
                    intent.putExtra("lyf_id", jsonObject.getInt("lyf_id"));
                    intent.putExtra("liked", jsonObject.getInt("liked"));
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    likeRealm.close();
                }

                break;


            case "Old likes":
                Realm oldLikeRealm = AppGlobal.getWisperDB(mContext);

                try {
                    JSONObject jsonObject = arguments.getJSONObject(0);
                    JSONArray likeJsonArray = jsonObject.getJSONArray("Likes");
                    // Every like in the batch is marked unread before the likes are
                    // imported.
                    for (int i = 0; i < likeJsonArray.length(); i++) {
                        JSONObject json = (JSONObject) likeJsonArray.get(i);
                        json.put("isRead", 0);
                    }

                    // All likes in the batch are imported in one transaction. A failure inside it
                    // is only logged, and the Realm is still closed in finally.
                    try {
                        oldLikeRealm.beginTransaction();
                        oldLikeRealm.createOrUpdateAllFromJson(LyfeLikeData.class, likeJsonArray);
                        oldLikeRealm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    oldLikeRealm.close();
                }

                break;

            // Comments are rewritten in place before bulk import. Each is marked unread and has
            // its comment text decoded by aes_Helper.
            case "Old Comments":
                Realm realmComment = AppGlobal.getWisperDB(mContext);
                try {
                    JSONObject jsonObject = arguments.getJSONObject(0);
                    JSONArray commentsJsonArray = jsonObject.getJSONArray("Comments");
                    for (int i = 0; i < commentsJsonArray.length(); i++) {
                        JSONObject json = (JSONObject) commentsJsonArray.get(i);
                        json.put("isRead", 0);
                        json.put("comment", ((SocketBaseActivity) mContext).aes_Helper.decode(json.getString("comment")));

                        // A JSON null image_name is replaced by an empty string before the bulk
                        // import.
                        if (json.isNull("image_name"))
                            json.put("image_name", "");
                    }

                    try {
                        realmComment.beginTransaction();
                        realmComment.createOrUpdateAllFromJson(LyfeCommnetData.class, commentsJsonArray);
                        realmComment.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    realmComment.close();
                }

                break;

            // Single-comment counterpart of "Old Comments": decoded, marked unread and upserted.
            // No broadcast is sent.
            case "New Comment":
                Realm oldCommentRealm = AppGlobal.getWisperDB(mContext);
                try {
                    JSONObject jsonObject = arguments.getJSONObject(0);
                    LyfeCommnetData lyfeCommnetData = getMapper().readValue(jsonObject.toString(), LyfeCommnetData.class);
                    lyfeCommnetData.setComment(((SocketBaseActivity) mContext).aes_Helper.decode(lyfeCommnetData.getComment()));
                    lyfeCommnetData.setIsRead(0);
                    try {
                        oldCommentRealm.beginTransaction();
                        oldCommentRealm.copyToRealmOrUpdate(lyfeCommnetData);
                        oldCommentRealm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    oldCommentRealm.close();
                }

                break;

            // TouserID is either a comma list or a single id, matched against the current user the
            // same way as in SharedMedia_V3. When it matches, the payload is handled as a
            // relationship change by responseTonew_user_request.
            case "friends_deleted":
                try {
                    JSONObject jsonObject = arguments.getJSONObject(0);
                    String senderIDs = jsonObject.getString("TouserID");
                    int currentUserId = Integer.valueOf(((SocketBaseActivity) mContext).user.getId());
                    if (senderIDs.contains(","))
                    {
                        String arr[] = senderIDs.split(",");
                        List<String> list_firnds = Arrays.asList(arr);
                        if (list_firnds.contains(((SocketBaseActivity) mContext).user.getId())) {
                            // TouserID is narrowed to the current user's id before the hand-off.
                            // The handler itself reads FromUserId and FriendStatus.
                            jsonObject.put("TouserID", ((SocketBaseActivity) mContext).user.getId());
                            responseTonew_user_request(jsonObject);
                        }
                    }
                    else if (Integer.valueOf(senderIDs)==currentUserId)
                    {
                        jsonObject.put("TouserID", ((SocketBaseActivity) mContext).user.getId());
                        responseTonew_user_request(jsonObject);
                    }
                } catch (Exception e) {

                }

                break;

            // Received but not acted on.
            case "Update Slot Time":

                break;

            // Registered events without a case above, such as "establish_friendship_v3" or
            // "success", end here and are ignored.
            default:
                break;
        }
    }/*end of parseResponse*/


    /**
     * Ends a live stream whose decoded streamName matches a Lyf's status_text. It resets the Lyf's
     * link to "0", adds the stream's views to the owner's live_viewer and broadcasts
     * "deactiveLyf".
     */
    private void responseToStopLiveV5(JSONObject jsonObject) {

        Realm crashedStreamRealm = AppGlobal.getWisperDB(mContext);
        try {
            String streamName = ((SocketBaseActivity) mContext).aes_Helper.decode(jsonObject.getString("streamName"));
            Lyf lyf = crashedStreamRealm.where(Lyf.class).equalTo("status_text", streamName).findFirst();
            if (lyf != null) {
                crashedStreamRealm.beginTransaction();
                lyf.setLink("0");

                // Owner contact found: its views accumulate. For example, live_viewer 10 plus 4
                // views from this stream gives 14.
                Contact contact = crashedStreamRealm.where(Contact.class).equalTo("Wisper_id", Integer.valueOf(lyf.getOwner_id())).findFirst();
                if (contact != null) {
                    contact.setLive_viewer(contact.getLive_viewer() + lyf.getLyfViews());
                } else {
                    // No contact for the owner: one is created inside the same transaction, seeded
                    // with the stream's views and fixed relation and visibility flags.
                    contact = crashedStreamRealm.createObject(Contact.class);
                    contact.setWisper_id(lyf.getOwner_id());
                    contact.setWisper_user_id(lyf.getOwner_name());
                    contact.setLive_viewer(lyf.getLyfViews());
                    if (lyf.getPubilc_image() != null) {
                        contact.setImage_name(lyf.getPubilc_image());
                    }
                    contact.setRelation_source(0);
                    contact.setRelation_status(3);
                    contact.setIsLyfeVisible(1);
                    contact.setIs_blocked(0);
                    contact.setIs_hide(0);
                    contact.setIs_wisper_user(1);
                    contact.setIs_sender(0);
                    contact.setUpdate_relation_source(0);
                }
                crashedStreamRealm.commitTransaction();
                /* Object posted so list of lyf item will be updated*/
                Intent intent = new Intent("deactiveLyf");
                // Values are read from the managed Lyf after commit. The decoded streamName is
                // added so listeners can match the stream.
                intent.putExtra("uniqueId", lyf.getUniqueId());
                intent.putExtra("lyf_type", lyf.getLyf_type());
                intent.putExtra("streamName", streamName);
                intent.putExtra("Owner_name", lyf.getOwner_name());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            crashedStreamRealm.close();
        }
    }


    /* Response to a new Lyf */
    private void responseToNewlyfReceived(JSONObject jsonResponse, String event) {

        // Lyfs are ignored once logged out. The single parsed LyfData is wrapped in a one-item
        // list, the form AsyncLyfReceived takes.
        try {
            if (AppGlobal.getBooleanPreference(mContext, "isLogin")) {
                LyfData data = getMapper().readValue(jsonResponse.toString(), LyfData.class);
                ArrayList<LyfData> table = new ArrayList<>();
                table.add(data);
                // From Honeycomb on, the task runs on the shared thread pool rather than the
                // default serial executor, so it does not wait behind other AsyncTasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new AsyncLyfReceived(mContext, table, true, event).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

                } else {
                    new AsyncLyfReceived(mContext, table, true, event).execute();
                }
            }
        } catch (Exception e) {
        }
    }


    private void responseToOld_Messages(JSONObject jsonResponse) {
        try {
            OldMessages oldMessagesData = getMapper().readValue(jsonResponse.toString(), OldMessages.class);
            // An empty message list starts no task.
            if (oldMessagesData.getMessages().size() > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new AsyncOldMessageReceived(mContext, oldMessagesData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    new AsyncOldMessageReceived(mContext, oldMessagesData).execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Typing indicators are not stored. The raw payload is forwarded as the "data" extra.
     */
    private void responseToTyping(JSONObject jsonResponse) {

        Intent in = new Intent("Typing");
        in.putExtra("data", jsonResponse.toString());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
    }

    /*===========new massage================*/
    private void responseToNew_message(JSONObject jsonResponse) {
        // The false flag marks an ordinary incoming message. responseToShareLyfe passes true for
        // shared Lyf media.
        try {
            Message messageData = getMapper().readValue(jsonResponse.toString(), Message.class);
            if (messageData != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new AsyncNewMessageReceived(mContext, messageData, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    new AsyncNewMessageReceived(mContext, messageData, false).execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shared media arrives without the receiver filled in, so the current user's id and user name
     * are set as receiver before the message is queued with the true flag.
     */
    public void responseToShareLyfe(JSONObject jsonResponse) {
        Message messageData = null;
        try {
            messageData = getMapper().readValue(jsonResponse.toString(), Message.class);
            if (messageData != null) {
                messageData.setReceiverID(Integer.valueOf(((SocketBaseActivity) mContext).user.getId()));
                messageData.setReceiver_wisperid(((SocketBaseActivity) mContext).user.getUser_name());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new AsyncNewMessageReceived(mContext, messageData, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    new AsyncNewMessageReceived(mContext, messageData, true).execute();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores enable_last_seen in the contact's Is_last_seen_on field and broadcasts it. Nothing
     * happens for unknown contacts.
     */
    private void responseTouser_LastSeen_changed(JSONObject jsonResponse) {

        Realm realm = getRealmInstance();
        try {
            ContactDBM contactDBM = new ContactDBM(realm);
            Contact contact = contactDBM.getContactByWisperid(jsonResponse.getString("UserID"));
            if (contact != null) {
                realm.beginTransaction();
                contact.setIs_last_seen_on(jsonResponse.getInt("enable_last_seen"));
                realm.commitTransaction();
                Intent in = new Intent("user_LastSeen_changed");
                in.putExtra("UserID", jsonResponse.getString("UserID"));
                in.putExtra("enable_last_seen", jsonResponse.getString("enable_last_seen"));
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Looked up by "userID". last_seen_date is converted by AppGlobal.convertStringToDate and
     * stored as its string form. That stored string, not the raw payload value, is broadcast.
     */
    private void responseTouser_Connection_changed(JSONObject jsonResponse) {

        Realm realm = getRealmInstance();
        try {
            ContactDBM contactDBM = new ContactDBM(realm);
            Contact contact = contactDBM.getContactByWisperid(jsonResponse.getString("userID"));
            if (contact != null) {
                realm.beginTransaction();
                contact.setIs_online(0);
                contact.setIs_online(jsonResponse.getInt("isOnline"));
                contact.setLast_seen_inapp("" + AppGlobal.convertStringToDate(jsonResponse.getString("last_seen_date")));
                realm.commitTransaction();
                Intent in = new Intent("KeyUpdateUserLastSeen");
                in.putExtra("Last_seen_inapp", "" + contact.getLast_seen_inapp());
                in.putExtra("Is_online", "" + jsonResponse.getString("isOnline"));
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    private void responseToblock_hide_user_multiple(JSONArray jsonResponse) {

        Realm realm = getRealmInstance();
        ArrayList<Integer> p_wisper_id = new ArrayList<>();
        ArrayList<Integer> p_status = new ArrayList<>();
        try {
            // One transaction covers the whole batch, and contacts missing locally are created by
            // MapContactDetails. The broadcasts below are sent only after the commit succeeds.
            realm.beginTransaction();
            for (int i = 0; i < jsonResponse.length(); i++) {
                JSONObject jsonObject = jsonResponse.getJSONObject(i);
                ContactDBM contactDBM = new ContactDBM(realm);
                Contact contact = contactDBM.getContactByWisperid(jsonObject.getString("requestto_id"));
                MapContactDetails(realm, contact, jsonObject);

                // Only entries that carry FriendStatus are reported. For entries {id 5, status 3}
                // and {id 7, no status}, the broadcast lists are [5] and [3].
                if (jsonObject.has("FriendStatus")) {
                    p_wisper_id.add(Integer.valueOf(jsonObject.getString("requestto_id")));
                    p_status.add(Integer.valueOf(jsonObject.getString("FriendStatus")));
                }

            }
            realm.commitTransaction();
            if (p_wisper_id.size() > 0) {
                Intent in = new Intent("Keyfriendsupdate");
                SocketConstant.isBroadcated = true;
                in.putIntegerArrayListExtra("p_wisper_id", p_wisper_id);
                in.putIntegerArrayListExtra("p_status", p_status);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
            }

            Intent in = new Intent("block_hide_user_batch");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);

            Intent ins = new Intent("KeyRefreshlyfOnBlockUser");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(ins);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Applies one block or hide change to the contact named by requestto_id. "Keyfriendsupdate"
     * with status 3 goes out only if the contact ends up blocked or hidden.
     */
    private void responseToblock_hide_user(JSONObject jsonResponse) {

        Realm realm = getRealmInstance();
        try {
            ContactDBM contactDBM = new ContactDBM(realm);
            Contact contact = contactDBM.getContactByWisperid(jsonResponse.getString("requestto_id"));
            realm.beginTransaction();
            MapContactDetails(realm, contact, jsonResponse);
            realm.commitTransaction();
            // A contact created inside MapContactDetails is not returned to this method, so it is
            // looked up again after the commit.
            if (contact == null) contact = contactDBM.getContactByWisperid(jsonResponse.getString("requestto_id"));
            if (contact != null && (contact.getIs_blocked() == 1 || contact.getIs_hide() == 1)) {

                Intent in = new Intent("Keyfriendsupdate");
                SocketConstant.isBroadcated = true;
                in.putExtra("p_wisper_id", Integer.valueOf(jsonResponse.getString("requestto_id")));
                in.putExtra("p_status", 3);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
            }
            Intent ins = new Intent("KeyRefreshlyfOnBlockUser");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(ins);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    private void responseTorequest_user_batch(JSONArray jsonResponse) {
        Realm realm = getRealmInstance();
        try {
            // All entries are mapped inside one transaction, each keyed by RequestedUserId, and a
            // single "request_user" broadcast follows the commit.
            realm.beginTransaction();
            for (int i = 0; i < jsonResponse.length(); i++) {
                ContactDBM contactDBM = new ContactDBM(realm);
                Contact contact = contactDBM.getContactByWisperid(jsonResponse.getJSONObject(i).getString("RequestedUserId"));
                MapContactDetails(realm, contact, jsonResponse.getJSONObject(i));
            }

            realm.commitTransaction();
            Intent in = new Intent("request_user");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Handles a relationship change coming from FromUserId, creating the contact if needed. The
     * broadcasts sent afterwards depend on FriendStatus.
     */
    private void responseTonew_user_request(JSONObject jsonResponse) {

        Realm realm = getRealmInstance();
        try {
            ContactDBM contactDBM = new ContactDBM(realm);
            Contact contact = contactDBM.getContactByWisperid(jsonResponse.getString("FromUserId"));
            realm.beginTransaction();
            MapContactDetails(realm, contact, jsonResponse);
            realm.commitTransaction();
            if (contact == null) contact = contactDBM.getContactByWisperid(jsonResponse.getString("FromUserId"));
            if (jsonResponse.has("FriendStatus")) {
                int status = Integer.valueOf(jsonResponse.getString("FriendStatus"));
                // Status 1 sends only "new_user_request". Status 2 sends "request_accepted",
                // "KeyRefreshlyfOnBlockUser" and "Keyfriendsupdate". Status 3 sends the last two.
                // Any other status sends only "Keyfriendsupdate".
                if (status == 1) {
                    //========= open Message UserName= FromUserName did send your one way friendship ===========
                    Intent in = new Intent("new_user_request");
                    in.putExtra("p_status", status);
                    in.putExtra("p_wisper_id", contact.getWisper_user_id());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);

                } else {
                    if (status == 3) {
                        //========= UserName= FromUserName Blocked your Account===========
                        Intent in = new Intent("KeyRefreshlyfOnBlockUser");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);

                    } else if (status == 2) {
                        // Status 2 also makes the sender's Lyfs visible, in a second transaction
                        // after the mapping commit.
                        realm.beginTransaction();
                        contact.setIsLyfeVisible(1);
                        realm.commitTransaction();
                        //========= UserName= FromUserName did got your one way friendship===========
                        Intent inn = new Intent("request_accepted");
                        inn.putExtra("p_status", contact.getRelation_status());
                        inn.putExtra("p_wisper_id", contact.getWisper_user_id());
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(inn);
                        Intent in = new Intent("KeyRefreshlyfOnBlockUser");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
                    }
                    //========= refresh friendship ===========
                    Intent in = new Intent("Keyfriendsupdate");
                    // Sent for every status except 1, carrying the numeric FromUserId and the
                    // status.
                    in.putExtra("p_wisper_id", Integer.valueOf(jsonResponse.getString("FromUserId")));
                    in.putExtra("p_status", status);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
                }
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Applies the server's answer to a request this user sent, keyed by RequestedUserId.
     * FriendStatus is required here: if it is missing, getString throws and no broadcast is sent,
     * though the mapping is already committed.
     */
    private void responseTorequest_user(JSONObject jsonResponse) {
        Realm realm = getRealmInstance();

        try {
            ContactDBM contactDBM = new ContactDBM(realm);
            Contact contact = contactDBM.getContactByWisperid(jsonResponse.getString("RequestedUserId"));
            realm.beginTransaction();
            MapContactDetails(realm, contact, jsonResponse);
            realm.commitTransaction();
            int FriendStatus = Integer.valueOf(jsonResponse.getString("FriendStatus"));
            if (contact == null) contact = contactDBM.getContactByWisperid(jsonResponse.getString("RequestedUserId"));
            if (FriendStatus == 2) {
                realm.beginTransaction();
                contact.setIsLyfeVisible(1);
                realm.commitTransaction();
            }
            // A request started from search only notifies the search screen. Any other origin
            // notifies the request list, the request popup and the friends list.
            if (AppConstants.isRequestfromSearch) {
                Intent in = new Intent("request_user_search");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
            } else {
                //========= Message UserName= RequestedUserName did send your one way friendship ===========
                Intent in = new Intent("request_user");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);

                Intent inn = new Intent("new_user_request");
                inn.putExtra("p_status", FriendStatus);
                inn.putExtra("p_wisper_id", jsonResponse.getString("RequestedUserName"));
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(inn);

                //========= refresh friendship ===========
                Intent innt = new Intent("Keyfriendsupdate");
                SocketConstant.isBroadcated = true;
                innt.putExtra("p_wisper_id", Integer.valueOf(jsonResponse.getString("RequestedUserId")));
                innt.putExtra("p_status", FriendStatus);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(innt);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    private void responseToJoinSocket(JSONObject jsonResponse) {
        // Opened with AppGlobal.getWisperDB and shared by every helper called below, then closed
        // in finally once they return.
        Realm realm = AppGlobal.getWisperDB(mContext);
        try {

            //===========mapping user details to model with help of jackson parser with socket respose =======================
            user = getMapper().readValue(jsonResponse.getJSONObject("User").toString(), User.class);

            // A user flagged as deleted on the server is signed out at once, and nothing else from
            // the join reply is applied.
            if (user.getIsdeleted().toString().equalsIgnoreCase("1")) {
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("SIGNOUT"));
            } else {
                //==========send friend request if other user is joined from notification===========
                sendFriendRequest(user);
                //==============================((( readMessages is used for deleting all read messages after response will get from server
                //because on server only undelived message will be avaliable);
                removeReadMessages(user, realm);
                // Pending notification requests and already-read messages are handled first. The
                // reply is then compared with the user stored in "UserObjects". If that stored
                // JSON cannot be parsed, the empty User created here is used instead.
                User previousUser = new User();
                try {
                    previousUser = getMapper().readValue(AppGlobal.getStringPreference(mContext, "UserObjects"), User.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //=========set username is exist or not=================
                boolean isUsernameExist = false;
                if (user.getUser_name() != null && user.getUser_name().length() > 0)
                    isUsernameExist = true;
                // Published globally as true only when the server returned a non-empty user name.
                AppConstants.isUsernameExist = isUsernameExist;

                //==========set username is exist or not completed========
                if (previousUser.getUser_detail().getDevice_unique_key() != null) {

                    // Same user has been joined so go with all old things
                    if (previousUser.getUser_detail().getDevice_unique_key().equals(user.getUser_detail().getDevice_unique_key()) && isUsernameExist) {
                        // Same device key and a user name present: the session continues. UserId
                        // is set before SendLyfeVisibililtyChanges, because that method reads
                        // AppConstants.UserId as the sender id.
                        AppConstants.UserId = Integer.valueOf(user.getUser_detail().getUser_id());
                        AppGlobal.setStringPreference(mContext, getMapper().writer().writeValueAsString(user), "UserObjects");
                        // Pending visibility changes are pushed first, then the friend sync is
                        // started and Lyfs are fetched, and finally "inForeground" is emitted. A
                        // failure in any of these steps skips the ones after it.
                        try {

                            SendLyfeVisibililtyChanges(realm);
                            establishMyConnections(realm);
                            // Inside this branch the private-Lyf flag is false, so the private
                            // request is sent with isFirstTime 0. The public request reads its own
                            // flag separately.
                            if (!AppGlobal.getBooleanPreference(mContext, "PREFisFirstgetPrivateLyf")) {
                                //==========get private Lyfs===========
                                WsRequestData requestData = new WsRequestData();
                                requestData.setUserID(user.getId());
                                requestData.setIsFirstTime(AppGlobal.getBooleanPreference(mContext, "PREFisFirstgetPrivateLyf") ? 1 : 0);
                                new AsynchObjectRequestWSHandler(mContext).userRequestWithObject(requestData, "getPrivateLyfV1");

                                //==========get public Lyfs===========
                                requestData.setIsFirstTime(AppGlobal.getBooleanPreference(mContext, "PREFisFirstgetPublicLyf") ? 1 : 0);
                                new AsynchObjectRequestWSHandler(mContext).userRequestWithObject(requestData, "getPublicLyfV1");

                                AppGlobal.getNearestLyfWithDelay(mContext);

                            }
                            //to inform server that app is in foreground
                            getSocketIoClient().emit("inForeground", null, new Acknowledge() {
                                @Override
                                public void acknowledge(JSONArray arguments) {

                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {

                        //============ Different Back Up==============
                        AppGlobal.setBooleanPreference(WisperApplication.getContext(), false, "isLogin");
                        // The device key differs or there is no user name, so this device's
                        // session is ended. The login flag is cleared before disconnecting so that
                        // reconnect timer ticks stop retrying.
                        if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                            AppConstants.socketIOClient.disconnect();
                        }

                        SignoutHelper signoutHelper = new SignoutHelper(mContext, user.getId());
                        signoutHelper.sendSignoutRequest();
                        Intent intent = new Intent("SIGNOUT");

                        intent.putExtra("hasUsername", isUsernameExist);

                        LocalBroadcastManager.getInstance(WisperApplication.getContext()).sendBroadcast(intent);
                    }
                } else {
                    // No device key was stored, so the user is saved with Gson here rather than
                    // the Jackson mapper, and the friend sync starts without the same-device
                    // check.
                    AppGlobal.setStringPreference(WisperApplication.getContext(), new Gson().toJson(user), "UserObjects");
                    establishMyConnections(realm);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Collects every contact that ContactDBM reports as not synced into one "LyfeVisibleV4"
     * request with its visibility and favourite flags. Nothing is sent when there are none.
     */
    private void SendLyfeVisibililtyChanges(Realm realm) {
        try {
            ContactDBM contactDBM = new ContactDBM(realm);
            RealmResults<Contact> requestedUserIds = contactDBM.getNotSyncedContact();
            if (requestedUserIds.size() > 0) {
                ArrayList<WsSyncData> wsContact = new ArrayList<>();
                for (Contact users : requestedUserIds) {
                    WsSyncData wsSyncData = new WsSyncData();
                    wsSyncData.setRequestedUserId("" + users.getWisper_id());
                    wsSyncData.setSenderId("" + AppConstants.UserId);
                    wsSyncData.setIsLyfeVisible(users.getIsLyfeVisible());
                    wsSyncData.setIsFavorite(users.getIsFavorite());
                    wsContact.add(wsSyncData);
                }

                WsRequestData wsRequestData = new WsRequestData();
                wsRequestData.setContact(wsContact);
                new AsynchObjectRequestWSHandler(mContext).userRequestWithObject(wsRequestData, "LyfeVisibleV4");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getUserCrashedStream(Integer userId, Realm realm) {

        // Finds this user's Lyfs of type 9 whose link is still "1". These are the streams
        // removeCrashStream asks the server to clear.
        RealmResults<Lyf> lyfes = realm.where(Lyf.class).equalTo("lyf_type", Integer.valueOf(9)).equalTo("owner_id", userId)
                .equalTo("link", "1").findAll();

        String unique_id = "";
        for (Lyf lyf : lyfes) {
            String id = String.format("'%s'", lyf.getUniqueId());
            unique_id = String.format("%s,%s", unique_id, id);
        }
        // The loop builds a leading comma: two ids a and b give ",'a','b'". substring(1) strips
        // the comma, leaving "'a','b'", which is the format the "removeCrashStream" case splits.
        if (unique_id.length() > 0) {
            try {
                JSONObject json = new JSONObject();
                json.put("uniqueId", unique_id.substring(1, unique_id.length()));

                getSocketIoClient().emit("removeCrashStream", new JSONArray().put(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void sendFriendRequest(User user) {
        String NOTIFICATION_DATA = AppGlobal.getStringPreference(mContext, "NOTIFICATION_DATA");
        // Any stored notification data is offered to the user as a friend-request prompt on each
        // join, until the user accepts it.
        if (NOTIFICATION_DATA != null) {
            CheckNewFbJoinee(NOTIFICATION_DATA);
        }

    }

    /**
     * Sends the private and public Lyf requests with the same isFirstTime value, then schedules
     * the nearest-Lyf fetch.
     */
    private void getAllLyfes(int status) {
        WsRequestData data = new WsRequestData();
        data.setUserID("" + AppConstants.UserId);
        data.setIsFirstTime(status);
        new AsynchObjectRequestWSHandler(mContext).userRequestWithObject(data, "getPrivateLyfV1");
        new AsynchObjectRequestWSHandler(mContext).userRequestWithObject(data, "getPublicLyfV1");
        AppGlobal.getNearestLyfWithDelay(mContext);
    }

    /**
     * Reports read messages so the server can drop them, in one emit after the last message. The
     * acknowledgement's uniqueId is handed to AsyncDeleteAllMessage. With no read messages,
     * nothing is emitted.
     */
    @SuppressLint("DefaultLocale")
    private void removeReadMessages(final User user, final Realm realm) {

        try {
            String type_name = "", uniqueIdsOfReadMessages = "";
            ChatDBM chatDBM = new ChatDBM(realm);
            RealmResults<Chat> unDeliveredMessage = chatDBM.getReadMessages(user.getId());
            for (int i = 0; i < unDeliveredMessage.size(); i++) {
                String mediaName = "no"; //Marking ByDefault 'no' if message has no media to send, So that No matter if Media name not exist on server also remove message.
                Chat chat = unDeliveredMessage.get(i);
                // Only message types 4, 5, 6, 12 and 13 send their media name. All other types
                // send "no".
                switch (chat.getMessage_type()) {
                    case 4:
                    case 5:
                    case 6:
                    case 12:
                    case 13:
                        mediaName = chat.getMedia_name();
                        break;
                    default:
                        break;
                }
                // Builds "name=type" pairs. For a text message of type 1 followed by a type 4
                // message with media m.jpg, this gives "no=1,m.jpg=4". The ids become "'u1','u2'".
                if (i == 0)
                    type_name = String.format("%s=%d", mediaName, chat.getMessage_type());
                else
                    type_name = String.format("%s,%s=%d", type_name, mediaName, chat.getMessage_type());

                if (i == 0)
                    uniqueIdsOfReadMessages = String.format("'%s'", chat.getUnique_id());
                else
                    uniqueIdsOfReadMessages = String.format("%s,'%s'", uniqueIdsOfReadMessages, chat.getUnique_id());


                if (i == unDeliveredMessage.size() - 1) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("UniqueID", uniqueIdsOfReadMessages);
                        json.put("TypeAndName", type_name);
                        getSocketIoClient().emit("DELETE_READ_MSG_V4", new JSONArray().put(0, json), new Acknowledge() {
                            @Override
                            public void acknowledge(JSONArray arguments) {
                                try {

                                    if (arguments != null) {
                                        JSONObject jsonArray = arguments.getJSONObject(0);
                                        if (jsonArray != null) {
                                            String status = jsonArray.get("status").toString();
                                            // Local deletion happens only when the server
                                            // acknowledges with status "1". It uses the uniqueId
                                            // returned by the server, not the locally built list.
                                            if (status.equals("1")) {
                                                String uniqueId = jsonArray.get("uniqueId").toString();
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                    new AsyncDeleteAllMessage(mContext, uniqueId, user.getId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                                } else {
                                                    new AsyncDeleteAllMessage(mContext, uniqueId, user.getId()).execute();

                                                }
                                            }

                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Function to react to Friends updates
     */
    private void responseToFriendsUpdate(JSONObject jsonResponse) throws IOException, JSONException {
        // A non-empty friend list is mapped into contacts asynchronously, and completionreceiver
        // runs afterwards. An empty list calls the completion directly. Either path may trigger
        // one more sync round.
        FriendsData friendsData = getMapper().readValue(jsonResponse.toString(), FriendsData.class);
        if (friendsData == null && !AppGlobal.getBooleanPreference(mContext, "isLogin")) {
            completionreceiver.OnConactSychComplete(null);
        } else {
            if (friendsData != null && friendsData.getFriends() != null) {
                if (friendsData.getFriends().size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new AsyncMapContactwithFriends(mContext, completionreceiver, friendsData.getFriends()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } else {
                        new AsyncMapContactwithFriends(mContext, completionreceiver, friendsData.getFriends()).execute();
                    }
                } else {
                    completionreceiver.OnConactSychComplete(null);
                }

            }
            // The server's date is stored only if it is a real value. Empty strings, "undefined",
            // "0000-00-00 00:00:00" and "0000-00-00" are skipped, so a previous good date
            // survives. establishMyConnections sends this value as maxSyncDate.
            if (friendsData != null && friendsData.getmaxSyncDate() != null && friendsData.getmaxSyncDate().length() > 0 && !friendsData.getmaxSyncDate().equalsIgnoreCase("undefined") && !friendsData.getmaxSyncDate().equalsIgnoreCase("0000-00-00 00:00:00") && !friendsData.getmaxSyncDate().equalsIgnoreCase("0000-00-00")) {
                AppGlobal.setStringPreference(mContext, jsonResponse.getString("maxSyncDate"), "ServerLastContactSyncDate");
            }
        }
    }/*end of responseToFriendsUpdate*/

    /**
     * Replaces the stored user's user_detail with the pushed one, but only when the ids match. The
     * user is saved back with Gson before "codes_changed" is broadcast.
     */
    private void responseTocodes_changed(JSONObject jsonResponse) {

        try {
            UserDetails data = getMapper().readValue(jsonResponse.getJSONObject("user_detail").toString(), UserDetails.class);
            if (data != null) {
                String jsonUserObject = AppGlobal.getStringPreference(mContext, "UserObjects");
                try {
                    user = getMapper().readValue(jsonUserObject, User.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (user.getUser_detail().getId().equals(data.getId())) {
                    user.setUser_detail(data);
                    AppGlobal.setStringPreference(mContext, new Gson().toJson(user), "UserObjects");
                    Intent in = new Intent("codes_changed");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
                }
            }
        } catch (Exception e) {
        }

    }/*end of responseToCodeUpdate*/


    /*****************************************************
     **		 <<<<<======		UTILITY		==================>>>>>>>>
     *******************************************************/
	/*
       Mapping of jsonResponse in contact
     */

    private void MapContactDetails(Realm realm, Contact contact, JSONObject jsonResponse) {
        // Must run inside an open transaction, because it may create a Contact. A new contact
        // takes its id and name from RequestedUserId and RequestedUserName if present, otherwise
        // from FromUserId and FromUserName.
        try {
            Contact contact_local;
            if (contact == null) {
                contact_local = realm.createObject(Contact.class);
                if (jsonResponse.has("RequestedUserId")) {
                    contact_local.setWisper_id(Integer.valueOf(jsonResponse.getString("RequestedUserId")));
                    contact_local.setWisper_user_id(jsonResponse.getString("RequestedUserName"));
                } else {
                    contact_local.setWisper_id(Integer.valueOf(jsonResponse.getString("FromUserId")));
                    contact_local.setWisper_user_id(jsonResponse.getString("FromUserName"));
                }
                contact_local.setIs_wisper_user(1);
                contact_local.setIs_blocked(0);
                contact_local.setIs_deleted_user(0);
                // A new contact starts as a non-blocked, non-deleted user of the app. The
                // payload's status fields are then applied over these defaults.
                mapStatusForUser(contact_local, jsonResponse, 0);

            } else {
                mapStatusForUser(contact, jsonResponse, 1);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies only the status fields present in the payload, each parsed from its string form. A
     * non-numeric value throws, and fields after it are skipped.
     */
    private void mapStatusForUser(Contact contact_local, JSONObject jsonResponse, int update) {
        try {
            if (jsonResponse.has("FriendSource") && jsonResponse.getString("FriendSource") != null) {
                contact_local.setRelation_source(Integer.valueOf(jsonResponse.getString("FriendSource")));
            }

            if (jsonResponse.has("FriendStatus") && jsonResponse.getString("FriendStatus") != null) {
                int FriendStatus = Integer.valueOf(jsonResponse.getString("FriendStatus"));
                contact_local.setRelation_status(FriendStatus);

            }
            if (jsonResponse.has("isDeleted") && jsonResponse.getString("isDeleted") != null) {
                contact_local.setIs_deleted_user(Integer.valueOf(jsonResponse.getString("isDeleted")));
            }

            if (jsonResponse.has("isBlocked") && jsonResponse.getString("isBlocked") != null) {
                contact_local.setIs_blocked(Integer.valueOf(jsonResponse.getString("isBlocked")));
            }

            if (jsonResponse.has("isHide") && jsonResponse.getString("isHide") != null) {
                contact_local.setIs_hide(Integer.valueOf(jsonResponse.getString("isHide")));
            }

            if (jsonResponse.has("isSender") && jsonResponse.getString("isSender") != null) {
                contact_local.setIs_sender(Integer.valueOf(jsonResponse.getString("isSender")));
            }

            try {
                // pinStatus is applied first. If UserPinStatus is also present, its "true" or
                // other value decides the final pin flag.
                if (jsonResponse.has("pinStatus") && jsonResponse.getString("pinStatus") != null) {
                    contact_local.setIsPinned(Integer.valueOf(jsonResponse.getString("pinStatus")));
                }
                if (jsonResponse.has("UserPinStatus") && jsonResponse.getString("UserPinStatus") != null) {
                    if (jsonResponse.getString("UserPinStatus").equalsIgnoreCase("true"))
                        contact_local.setIsPinned(1);
                    else
                        contact_local.setIsPinned(0);

                    // Receiving UserPinStatus also sends a "PinUnpinUser" request for FromUserId.
                    // This happens while the caller's transaction is still open.
                    sendRequestToPinUnpinUser(jsonResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendRequestToPinUnpinUser(JSONObject jsonResponse) {
        WsRequestData wsRequestData = null;
        try {
            wsRequestData = new WsRequestData();
            ArrayList<WsRequestData.RequestedUsersData> datas = new ArrayList<>();

            WsRequestData.RequestedUsersData obj_data = wsRequestData.new RequestedUsersData();
            obj_data.setRequestedUserId(jsonResponse.getString("FromUserId"));
            // The pin value sent is the "Allow_pin_on_default" preference, not the UserPinStatus
            // just applied locally.
            obj_data.setIsPinned("" + AppGlobal.getIntegerPreference(mContext, "Allow_pin_on_default"));
            datas.add(obj_data);
            wsRequestData.setSelectedIDs(jsonResponse.getString("FromUserId"));
            wsRequestData.setRequestDic(datas);
            wsRequestData.setSenderId(AppGlobal.getStringPreference(mContext, "Wisper_User_id"));

        } catch (Exception e) {
            e.printStackTrace();
            // If FromUserId is missing, building the request throws and nothing is emitted.
            return;
        }
        try {

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(0, new JSONObject(new Gson().toJson(wsRequestData)));
            // Cleared before emitting, so a later "request_user" reply is treated as not coming
            // from search.
            AppConstants.isRequestfromSearch = false;
            getSocketIoClient().emit("PinUnpinUser", jsonArray, new Acknowledge() {
                @Override
                public void acknowledge(JSONArray arguments) {
                }
            });
        } catch (Exception e) {
        }
    }
    //////////////////// Utility Ends Here ////////////////////////////////


    /* ***************************Fb Methods ******************************/

	/*Function to send friend request if other user will joined*/

    private void CheckNewFbJoinee(String data) {
        // Reads stored notification data and, for messageId 1 or 2, asks the user whether to send
        // a friend request. Other ids, or missing data, do nothing.
        try {
            final JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("messageId")) {
                if (jsonObject.getInt("messageId") == 1) {
                    AppGlobal.getConfirmDialog(mContext, "Friend Request", String.format("do you want to send request to %s?", jsonObject.getString("userName")), "Yes", "No", false, new AlertButtonsClickListener() {

                        @Override
                        public void PositiveButtonsClick(DialogInterface dialog, int which) {
                            WsRequestData wsRequestData = new WsRequestData();
                            WsRequestData.RequestedUsersData requestedUsersData = wsRequestData.new RequestedUsersData();
                            try {
                                requestedUsersData.setRequestedUserId(jsonObject.optString("request_id"));
                                requestedUsersData.setRequestedUserName(jsonObject.getString("userName"));
                                wsRequestData.getRequestDic().add(requestedUsersData);
                                wsRequestData.setSenderId(user.getId());
                                wsRequestData.setSenderUsername(user.getUser_name());
                                wsRequestData.setRelation_status("4");
                                wsRequestData.setRelation_status("3");

                                JSONArray jsonArray = new JSONArray();
                                jsonArray.put(0, new JSONObject(new Gson().toJson(wsRequestData)));
                                AppConstants.isRequestfromSearch = false;
                                getSocketIoClient().emit("request_fb_user", jsonArray);
                                // The notification data is removed only after a Yes emits the
                                // request. Pressing No only dismisses the dialog, so the prompt
                                // appears again on the next join.
                                AppGlobal.removePreference(mContext, "NOTIFICATION_DATA");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void NegativeButtonsClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    });

                } else if (jsonObject.getInt("messageId") == 2) {

                    // messageId 2 sends a "request_user" request with flat requested-user fields,
                    // while messageId 1 sends "request_fb_user" with a RequestDic list.
                    AppGlobal.getConfirmDialog(mContext, "Friend Request", String.format("Do you want to add %s?", jsonObject.getString("userName")), "Yes", "No", false, new AlertButtonsClickListener() {

                        @Override
                        public void PositiveButtonsClick(DialogInterface dialog, int which) {

                            WsRequestData wsRequestData = new WsRequestData();

                            try {
                                wsRequestData.setRequestedUserId(jsonObject.optString("request_id"));
                                wsRequestData.setRequestedUserName(jsonObject.getString("userName"));
                                wsRequestData.setSenderId(user.getId());
                                wsRequestData.setSenderUsername(user.getUser_name());
                                wsRequestData.setRelation_status("4");
                                wsRequestData.setRelation_status("3");

                                JSONArray jsonArray = new JSONArray();
                                jsonArray.put(0, new JSONObject(new Gson().toJson(wsRequestData)));
                                AppConstants.isRequestfromSearch = false;
                                getSocketIoClient().emit("request_user", jsonArray);
                                AppGlobal.removePreference(mContext, "NOTIFICATION_DATA");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void NegativeButtonsClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                }
            }

        } catch (Exception e) {
        }
    }


	/*===========JSONobject is converting into jsonArray String and EmitJosn function calls.
     */


    private void establishMyConnections(Realm realm) {
        // Asks the server for the friend list with "establish_friendship_v3". The reply arrives as
        // "Friends Update" and is handled by responseToFriendsUpdate.
        JSONArray jsonArray = new JSONArray();
        JSONObject object = new JSONObject();

        String maxSyncDate = AppGlobal.getStringPreference(mContext, "ServerLastContactSyncDate");

        String wisperUserId = AppGlobal.getStringPreference(mContext, "Wisper_User_id");
        JSONArray arrayOfFriends = new ContactDBM(realm).getFriendsWisperids(wisperUserId);
        // When the friend id array has exactly one entry and the retry counter is already 2 or
        // more, the counter is set to 5.
        if (arrayOfFriends.length() == 1) {
            int friendsRetryCount = AppGlobal.getIntegerPreference(mContext, "FriendsNotFound");

            if (friendsRetryCount >= 2)
                AppGlobal.setIntegerPreference(mContext, 5, "FriendsNotFound");
        }
        try {
            object.put("UserID", wisperUserId);
            object.put("friends", arrayOfFriends);
            // Here isBroadcast is sent as the string "1", while the join payload in
            // connectToSockest sends the integer 1.
            object.put("isBroadcast", "" + "" + 1 + "");

            if (!maxSyncDate.equalsIgnoreCase("0")) {
                object.put("maxSyncDate", maxSyncDate);
            }
        } catch (Exception e1) {
            e1.printStackTrace();

        }

        jsonArray.put(object);

        AppConstants.socketIOClient.emit("establish_friendship_v3", jsonArray);


    }/*End of establishMyConnections function*/

    /**
     * Completion of a friend sync. The "FriendsNotFound" counter allows one extra round: at 0 it
     * becomes 1 and the sync is requested again; at any other value, Lyfs are fetched if needed
     * and "Keyfriendsloaded" is broadcast.
     */
    OnConactSychCompletionreceiver completionreceiver = new OnConactSychCompletionreceiver() {
        // Handles a failed mapping exactly like a successful one, so one extra sync round is tried
        // on the first failure.
        @Override
        public void OnError(ArrayList<SearchedFriendsObj> responseData, String errormsg) {
            int friendsRetryCount = AppGlobal.getIntegerPreference(mContext, "FriendsNotFound");
            if (friendsRetryCount == 0) {
                AppGlobal.setIntegerPreference(mContext, friendsRetryCount + 1, "FriendsNotFound");
                Realm realm = AppGlobal.getWisperDB(mContext);
                try {
                    establishMyConnections(realm);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    realm.close();
                }
            } else {
                // Lyfs are fetched with isFirstTime 1 here only once the private-Lyf flag is true.
                if (AppGlobal.getBooleanPreference(mContext, "PREFisFirstgetPrivateLyf"))
                    getAllLyfes(1);
                Intent intent = new Intent("Keyfriendsloaded");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        }

        // Reached after AsyncMapContactwithFriends finishes, or directly from
        // responseToFriendsUpdate when the friend list is empty.
        @Override
        public void OnConactSychComplete(ArrayList<SearchedFriendsObj> responseData) {

            int friendsRetryCount = AppGlobal.getIntegerPreference(mContext, "FriendsNotFound");
            if (friendsRetryCount == 0) {
                AppGlobal.setIntegerPreference(mContext, friendsRetryCount + 1, "FriendsNotFound");
                Realm realm = AppGlobal.getWisperDB(mContext);
                try {
                    establishMyConnections(realm);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    realm.close();
                }
            } else {
                if (AppGlobal.getBooleanPreference(mContext, "PREFisFirstgetPrivateLyf"))
                    getAllLyfes(1);
                Intent intent = new Intent("Keyfriendsloaded");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        }

    };


}
