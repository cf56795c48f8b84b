/*
 * Lets the user tick contacts from the local Realm database, with favourites first under sticky
 * headers, and then either returns the chosen ids to the caller or forwards an item to them.
 * onCreate reads the LyfUploadData extra, builds the list and loads the contacts. Each row tap
 * flips the contact's stored isLyfeAvailable flag inside a Realm transaction, so the selection
 * lives in the database rather than in the adapter. The select button joins the flagged contacts
 * into comma-separated id and slot strings. A fresh upload returns these as the activity result; a
 * forward calls a web service, emits Share_lyfe on the socket when that succeeds, and on
 * acknowledgement saves a local chat per recipient before finishing.
 */
package com.renrelix.Wisper.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.koushikdutta.async.http.socketio.Acknowledge;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.db.model.LyfUploadData;
import com.renrelix.Wisper.helper.ChatHelper;
import com.renrelix.Wisper.realm.Chat;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.ui.holder.DividerDecoration;
import com.renrelix.Wisper.ui.holder.SelectUser_Holder;
import com.renrelix.Wisper.utility.Utils;
import com.renrelix.Wisper.views.WisperLoader;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsAsynctasks.AsynchObjectRequestWSHandler;
import com.renrelix.Wisper.wsmodel.ResponseObject;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectContactActivity extends SocketBaseActivity implements View.OnClickListener, WsResponseListener
{
    private TextView tv_no_friends;
    private ImageButton btn_back, btn_select;;

    private FriendsRecyclerAdapter adapter;
    /**
     * Comma-joined wisper ids and slot times of the ticked contacts. They are rebuilt on each
     * select tap and read again later by the response and acknowledgement callbacks.
     */
    String selectedIDs, selectedIDs_Slot="";
    /**
     * wisper_user_id of each ticked contact, in the same order as the ids in selectedIDs, so entry
     * i here pairs with the i-th id when chats are saved.
     */
    List<String> selected_wisper_user_id = new ArrayList<>();
    /**
     * Backing list for the adapter: favourites first, then the rest, as filled by getFriends.
     * Adapter positions index straight into it.
     */
    ArrayList<Contact> contacts = new ArrayList<>();
    /**
     * Opened in onCreate and closed in onDestroy; getFriends reads contacts through it and the row
     * click handler writes their flags through it.
     */
    Realm realm;
    /**
     * Upload being sent, taken from the intent. Its isFromForward and lyf_type choose every later
     * branch, and its id is replaced with the server MsgID after a successful forward.
     */
    LyfUploadData lyfUploadData;

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_contact);

        // Must be open before getFriends runs and before any row can be tapped, because both use
        // it.
        realm = AppGlobal.getWisperDB(SelectContactActivity.this);

        // setViews has to come before getFriends, since getFriends uses adapter and tv_no_friends
        // and both are only assigned in setViews.
        setViews();
        setAction();
        lyfUploadData= (LyfUploadData)getIntent().getSerializableExtra("LyfUploadData");
        // Watches the system auto-rotate setting, including descendant URIs, so the activity's
        // orientation follows it; the observer acts only on changes after this registration and is
        // removed in onDestroy.
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, rotationObserver);
        getFriends();
    }

    /**
     * Favourites are added before the others so that rows sharing a favourite flag stay adjacent,
     * which the sticky headers depend on. With zero contacts the adapter is not notified and the
     * empty-list message is shown instead.
     */
    private void getFriends()
    {
        ArrayList<Contact> contacts_favorites = new ContactDBM(realm).getUsersFavorites();
        ArrayList<Contact> contacts_friends = new ContactDBM(realm).getUnFavoritesUsers();
        contacts.clear();
        contacts.addAll(contacts_favorites);
        contacts.addAll(contacts_friends);
        if( contacts.size() > 0)
        {
            adapter.notifyDataSetChanged();
        }
        else
        {
            tv_no_friends.setText(getResources().getString(R.string.no_friends_found));
            tv_no_friends.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregistering here and closing the database pair with the registration and the open done
        // in onCreate.
        getContentResolver().unregisterContentObserver(rotationObserver);
        realm.close();
    }

    private void setAction()
    {
        btn_back.setOnClickListener(this);
        btn_select.setOnClickListener(this);
    }

    @Override
    public void onBackPressed()
    {
        // Both the back button and the select paths end up here, so each exit gets the same
        // right-side slide animation after the activity finishes.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    private void setViews()
    {
        tv_no_friends = (TextView) findViewById(R.id.tv_no_friends);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_select = (ImageButton) findViewById(R.id.btn_select);

        tv_no_friends.setTypeface(font_helvatica_light);

        TextView tv_add_cont_header = (TextView) findViewById(R.id.tv_add_cont_header);
        tv_add_cont_header.setTypeface(font_helvatica);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new FriendsRecyclerAdapter();
        recyclerView.setAdapter(adapter);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        // The header decoration caches header views; the observer below clears that cache whenever
        // notifyDataSetChanged runs, so headers are rebuilt for the new list.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor);

        recyclerView.addItemDecoration(new DividerDecoration(this, DividerDecoration.DividerType.FRIENDS));
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void onChanged()
            {
                headersDecor.invalidateHeaders();
            }
        });
    }

    /**
     * Posts the forward request to the SendLyfeToChat service, which onDelieverResponse handles. A
     * forwarded item keeps the original owner name, and lyf_type 2 sends the text encoded with
     * aes_Helper; otherwise lyf_type 3 picks the forwarded video type and anything else the
     * forwarded image type. An item that is not a forward uses the current user's name and chooses
     * between the video type (lyf_type 3) and the image type.
     */
    private void sendLyfTochat()
    {
        WsRequestData data = new WsRequestData();
        data.setFriends_id(selectedIDs);
        data.setSlot_times(selectedIDs_Slot);
        data.setSenderId(user.getId());
        // accessibility is turned into a string by concatenating it with an empty string.
        data.setLyf_accessibility(lyfUploadData.accessibility + "");
        if(lyfUploadData.isFromForward)
        {
            data.setLyfe_owner_name(lyfUploadData.lyfe_owner_name);
            if(lyfUploadData.lyf_type==2)
            {
                data.setMsgType(AppConstants.MessageType.MSG_Text);
                data.setTextMessage(aes_Helper.encode(lyfUploadData.message));
            }
            else if(lyfUploadData.lyf_type==3)
            {
                data.setMsgType(AppConstants.MessageType.MSG_Forwarded_Lyfe_Video);
            }
            else
            {
                data.setMsgType(AppConstants.MessageType.MSG_Forwarded_Lyfe_Image);
            }
        }
        else
        {
            data.setLyfe_owner_name(user.getUser_name());
            if(lyfUploadData.lyf_type==3)
            {
                data.setMsgType(AppConstants.MessageType.MSG_Video);
            }
            else
            {
                data.setMsgType(AppConstants.MessageType.MSG_Image);
            }
        }
        data.setSender_wisperid(user.getUser_name());
        data.setMediaName(lyfUploadData.media_name);
        data.setUniqueId(lyfUploadData.UniqueID);
        AsynchObjectRequestWSHandler handler = new AsynchObjectRequestWSHandler(SelectContactActivity.this);
        handler.userRequestWithObject(data, "SendLyfeToChat");
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            // The result is set to cancelled before going back, so the caller can tell this exit
            // apart from a completed selection.
            case R.id.btn_back:
                setResult(RESULT_CANCELED);
                onBackPressed();
                break;

            case R.id.btn_select:
                // Internet access and a non-null, connected socket client are both required even
                // for a fresh upload; if either is missing the network error is shown and nothing
                // is collected.
                if (Utils.checkInternet(SelectContactActivity.this))
                {
                    if (AppConstants.socketIOClient == null)
                    {
                        showNetworkError();
                        return;
                    }
                    else if (!AppConstants.socketIOClient.isConnected())
                    {
                        showNetworkError();
                        return;
                    }
                    else
                    {
                        // Selection comes from each contact's stored isLyfeAvailable flag, not
                        // from view state. pos stays 0 until the first match, so only later
                        // matches get a leading comma; for example, ticked contacts with ids 7 and
                        // 9 and slots 30 and 45 give selectedIDs "7,9" and selectedIDs_Slot
                        // "30,45".
                        selectedIDs = "";
                        selected_wisper_user_id.clear();
                        int pos =0;
                        for(int i=0;i<contacts.size();i++)
                        {
                            if(contacts.get(i).isLyfeAvailable())
                            {
                                if(pos==0) {
                                    selectedIDs += contacts.get(i).getWisper_id();
                                    selectedIDs_Slot = "" + contacts.get(i).getSlot_Time();
                                    selected_wisper_user_id.add(contacts.get(i).getWisper_user_id());
                                    pos++;
                                }
                                else
                                {
                                    selectedIDs += "," + contacts.get(i).getWisper_id();
                                    selectedIDs_Slot += "," + contacts.get(i).getSlot_Time();
                                    selected_wisper_user_id.add(contacts.get(i).getWisper_user_id());
                                }
                            }
                        }
                        // An empty string means nothing was ticked, so the user is asked to pick
                        // someone.
                        if (selectedIDs.trim().length() >0)
                        {
                            // A fresh upload only hands the joined strings back through the result
                            // intent; the caller does the sending.
                            if(!lyfUploadData.isFromForward)
                            {
                                Intent intent = new Intent();
                                intent.putExtra("friends_id", selectedIDs);
                                intent.putExtra("selectedIDs_Slot", selectedIDs_Slot);
                                setResult(RESULT_OK, intent);
                                onBackPressed();
                            }
                            else
                            {
                                // The loader stays up until onDelieverResponse or the socket
                                // acknowledgement dismisses it.
                                WisperLoader.showInViewnoBlurbg(SelectContactActivity.this, "Please Wait...", false);
                                sendLyfTochat();
                            }
                        }
                        else
                        {
                            showToast("Please select users");
                        }
                    }
                }
                else
                {
                    showNetworkError();
                }
                break;
        }
    }

    /**
     * Binds contacts to selectable rows and groups them under sticky headers keyed by each
     * contact's getIsFavorite value.
     */
    private class FriendsRecyclerAdapter extends RecyclerView.Adapter<SelectUser_Holder> implements StickyRecyclerHeadersAdapter<SelectUser_Holder>
    {
        @Override
        public SelectUser_Holder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_select_users, parent, false);
            SelectUser_Holder lyfe_holder = new SelectUser_Holder(view);
            lyfe_holder.tv_user_name.setTypeface(font_helvatica);

            return lyfe_holder;
        }

        @Override
        public void onBindViewHolder(final SelectUser_Holder holder, final int position)
        {
            final Contact contact = getItem(holder.getAdapterPosition());
            holder.tv_user_name.setText(contact.getWisper_user_id());
            AppGlobal.setProfileImages(SelectContactActivity.this,holder.img_profile,contact.getImage_name(),contact.getWisper_user_id(),holder.tv_name);
            // The row's position is stored as a string tag so that the click handler can look the
            // contact up again when the row is tapped.
            holder.layout_profile.setTag(position + "");

            // The checkmark is set from the stored flag on every bind, so a recycled holder never
            // keeps another contact's state.
            if(contact.isLyfeAvailable())
            {
                holder.layout_selcted.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.layout_selcted.setVisibility(View.INVISIBLE);
            }
            holder.layout_profile.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Each toggle writes the flag in its own Realm transaction, so the selection
                    // persists in the database, and only this holder's checkmark is updated
                    // instead of rebinding the list.
                    final Contact contact = contacts.get(Integer.valueOf(v.getTag().toString()));

                    if(contact.isLyfeAvailable())
                    {
                        realm.beginTransaction();
                        contact.setLyfeAvailable(false);
                        realm.commitTransaction();
                        holder.layout_selcted.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        realm.beginTransaction();
                        contact.setLyfeAvailable(true);
                        realm.commitTransaction();
                        holder.layout_selcted.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        public Contact getItem(int position)
        {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return getItem(position).hashCode();
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }

        @Override
        public long getHeaderId(int position)
        {
            long adapter_position = 0;
            try
            {
                adapter_position = getItem(position).getIsFavorite();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return adapter_position;
        }

        @Override
        public SelectUser_Holder onCreateHeaderViewHolder(ViewGroup parent)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_right_layout_user, parent, false);
            SelectUser_Holder lyfe_holder = new SelectUser_Holder(view);
            lyfe_holder.tv_user_name.setTypeface(font_helvatica);
            return lyfe_holder;
        }

        @Override
        public void onBindHeaderViewHolder(SelectUser_Holder holder, int position)
        {
            // Value 1 shows only the favourite icon and no text; any other value shows the friends
            // label and clears the icon, which resets header holders that are reused.
            if(getItem(position).getIsFavorite() ==1)
            {
                holder.tv_user_name.setText("");
                holder.tv_user_name.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(SelectContactActivity.this, R.drawable.ic_lyfe_favoriteed), null, null, null);
            }
            else
            {
                holder.tv_user_name.setText("friends");
                holder.tv_user_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    /**
     * Reads ACCELEROMETER_ROTATION with a default of 0. When it is 1, full user rotation is
     * allowed on API 18 and above, and the orientation is left unchanged on older versions; any
     * other value locks the screen to portrait. The Handler is created with the activity, so
     * callbacks go to that thread.
     */
    private ContentObserver rotationObserver = new ContentObserver(new Handler())
    {
        @Override
        public void onChange(boolean selfChange)
        {
            if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1)
            { // if auto-rotate is enabled
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
                }
            }
            else
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    };

    /**
     * Only a successful SendLyfeToChat reply with status "1" does any work. It rebuilds the same
     * payload as sendLyfTochat, adds the server MsgID and emits it on the socket as Share_lyfe. On
     * every path the loader is dismissed at the end, including straight after a successful emit.
     */
    @Override
    public void onDelieverResponse(String ServiceType, Exception err, Object result)
    {
        if(err==null)
        {
            if((result instanceof ResponseObject))
            {
                ResponseObject responseObject =(ResponseObject)result;

                if(ServiceType.equals("SendLyfeToChat"))
                {
                    if(responseObject.getStatus().equalsIgnoreCase("1"))
                    {
                        try
                        {
                            // The numeric MsgType values come from the same branch structure on
                            // isFromForward and lyf_type that sendLyfTochat uses to pick its
                            // message types.
                            JSONObject data = new JSONObject();
                            data.put("friends_id", selectedIDs);
                            if (lyfUploadData.isFromForward) {
                                data.put("lyfe_owner_name", lyfUploadData.lyfe_owner_name);
                                if (lyfUploadData.lyf_type == 2) {
                                    data.put("message", aes_Helper.encode(lyfUploadData.message));
                                    data.put("MsgType", 2);
                                } else if (lyfUploadData.lyf_type == 3) {
                                    data.put("MsgType", 13);
                                } else {
                                    data.put("MsgType", 12);
                                }
                            } else {
                                data.put("lyfe_owner_name", user.getUser_name());
                                if (lyfUploadData.lyf_type == 3) {
                                    data.put("MsgType", 5);
                                } else {
                                    data.put("MsgType", 4);
                                }
                            }
                            data.put("SenderId", user.getId());
                            data.put("sender_wisperid", user.getUser_name());
                            data.put("media_name", lyfUploadData.media_name);
                            data.put("lyf_accessibility", lyfUploadData.accessibility);
                            data.put("UniqueID", lyfUploadData.UniqueID);
                            data.put("MsgID", responseObject.getMsgID());
                            // Kept on the upload so that the result intent built after the
                            // acknowledgement returns the server message id.
                            lyfUploadData.id = responseObject.getMsgID();

                            JSONArray args = new JSONArray();
                            args.put(0, data);
                            getSocketIoClient().emit("Share_lyfe", args, new Acknowledge()
                            {
                                @Override
                                public void acknowledge(JSONArray array)
                                {
                                    try
                                    {
                                        if (array != null)
                                        {
                                            // Nothing happens unless the first element of the
                                            // acknowledgement carries status 1; a null array or
                                            // another status leaves the activity open.
                                            if (array.getJSONObject(0).getInt("status") == 1)
                                            {
                                                List<String> list = new ArrayList<String>();
                                                // Splits the joined ids back into a list; a single
                                                // id with no comma becomes a one-element list. For
                                                // example, "7,9" becomes ["7","9"].
                                                if (selectedIDs.contains(",")) {
                                                    String[] strings = selectedIDs.split(",");
                                                    list = Arrays.asList(strings);
                                                } else {
                                                    list.add(selectedIDs);
                                                }

                                                if (lyfUploadData.isFromForward)
                                                {
                                                    Date dateIntime = AppGlobal.getCurrentDate();
                                                    // Uses its own Realm instance, which the finally
                                                    // block closes whether or not every recipient is
                                                    // saved. The id list and selected_wisper_user_id are
                                                    // read by the same index i.
                                                    Realm realm = AppGlobal.getWisperDB(SelectContactActivity.this);
                                                    try {
                                                        for (int i = 0; i < list.size(); i++) {
                                                            saveMediaImage(realm, list.get(i), selected_wisper_user_id.get(i), dateIntime);
                                                        }
                                                        WisperLoader.dismissed(null);
                                                    } catch (Exception e) {

                                                    } finally {
                                                        realm.close();
                                                    }

                                                }

                                                // The result and the finish are posted to the main
                                                // thread, whichever thread delivers the
                                                // acknowledgement.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Intent intent = new Intent();
                                                        intent.putExtra("media_name", lyfUploadData.media_name);
                                                        intent.putExtra("friends_id", lyfUploadData.friends_id);
                                                        intent.putExtra("id", lyfUploadData.id);
                                                        intent.putExtra("mediaStatus", lyfUploadData.mediaStatus);
                                                        // The flag tells the caller that this result came
                                                        // from the forward path rather than from a plain
                                                        // selection.
                                                        intent.putExtra("isForwared", true);
                                                        setResult(RESULT_OK, intent);
                                                        onBackPressed();
                                                    }
                                                });
                                            }
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        try
        {
            WisperLoader.dismissed(null);
        }
        catch (Exception e1)
        {
        }
    }

    /**
     * Builds a request record for one recipient and turns it into a Chat with
     * ChatHelper.SaveSenderChat. The returned Chat is then marked read, displayed and delivered
     * and given the owner name, all in one transaction. On any failure an open transaction is
     * cancelled, so the shared Realm can still be used for the next recipient.
     */
    private void saveMediaImage(Realm realm,String wisperId,String wisper_user_id, Date date)
    {
        // A null sender contact id falls back to "0", and the receiver contact id is always "0".
        String senderContId = user.getUser_detail().getContact_id() == null ? "0" : user.getUser_detail().getContact_id();
        String receiverContId = "0";
        WsRequestData data = new WsRequestData();

        if (lyfUploadData.lyf_type == 2)
        {
            data.setUniqueID(lyfUploadData.UniqueID);
            data.setMsgType(lyfUploadData.lyf_type);
            data.setTextMessage(lyfUploadData.message);
        }
        else
        {
            data.setTextMessage("1");
            // For media the UniqueID is the file name up to its first dot; for example, "clip.mp4"
            // gives "clip".
            data.setUniqueID(lyfUploadData.media_name.substring(0,lyfUploadData.media_name.indexOf(".")));
            if (lyfUploadData.lyf_type == 3)
            {
                data.setMsgType(AppConstants.MessageType.MSG_Forwarded_Lyfe_Video);
            }
            else {
                data.setMsgType(AppConstants.MessageType.MSG_Forwarded_Lyfe_Image);
            }
        }
        data.setDeliverStatus(1);
        data.setIsGroup("NO");
        // The date is stored through its string form, so the record holds Date.toString text.
        data.setCreated_date(date+"");
        data.setImage(lyfUploadData.media_name);
        data.setSender_wisperid(user.getUser_name());
        data.setReceiver_wisperid(wisper_user_id);

        data.setSenderContId(senderContId);
        data.setReceiverContId(receiverContId);
        data.setReceiverID(wisperId);

        data.setSenderId(user.getId());

        try
        {
            ChatHelper chatHelper = new ChatHelper(realm, 0, data);
            Chat chat = chatHelper.SaveSenderChat(data.getSenderId());
            realm.beginTransaction();
            chat.setIs_read(1);
            chat.setIs_display(1);
            chat.setMedia_status("Delivered");
            chat.setStatus(1);
            chat.setLyfe_owner_name(lyfUploadData.lyfe_owner_name);
            // For lyf_type 2, when the receiver id parses to AppConstants.SenderId, the chat
            // stores the whole selectedIDs string and gets no display slot or expiry.
            if (lyfUploadData.lyf_type == 2 && AppConstants.SenderId==Integer.parseInt(chat.getReciver_id()))
            {
                chat.setFriends_id(selectedIDs);
            }
            else {
                /*for set expire date*/
                if (chat.getCountdown() != 0) {
                    // countdown is multiplied by 60000 ms, so it is counted in minutes; for
                    // example, a countdown of 5 puts the expiry 300000 ms after date.
                    Date exp_date = new Date(date.getTime() + (chat.getCountdown() * 60000));
                    chat.setExpired_date(exp_date);
                }
                // Finds this recipient's undeleted chats whose display time is already scheduled
                // after date. If there are any, the new chat is queued one second (10 * 100 ms)
                // after the latest of them, with its slot timer one second later still. For
                // example, a latest Displayed_date t gives display t+1000 and a timer at t+2000.
                RealmResults<Chat> res = realm.where(Chat.class).equalTo("Chat_user", wisperId).equalTo("Is_deleted", 0).isNotNull("Displayed_date").greaterThan("Displayed_date", date).findAll();
                if (res.size() > 0) {
                    Date max_date = new Date(res.maxDate("Displayed_date").getTime() + 10 * 100);
                    chat.setDisplayed_date(max_date);
                    AppGlobal.AddChatimerSlotChat(realm, chat, max_date.getTime() + 10 * 100, AppConstants.MsgItem.SLOT_TIMER);

                }
                else
                {
                    // With nothing queued, the chat is displayed at date itself and its slot timer
                    // is set 1000 ms later.
                    chat.setDisplayed_date(date);
                    AppGlobal.AddChatimerSlotChat(realm, chat, date.getTime() + 10 * 100, AppConstants.MsgItem.SLOT_TIMER);
                }
            }
            realm.commitTransaction();
        }
        catch (Exception e)
        {
            if (realm.isInTransaction())
            {
                realm.cancelTransaction();
            }
            e.printStackTrace();
        }
    }
}
