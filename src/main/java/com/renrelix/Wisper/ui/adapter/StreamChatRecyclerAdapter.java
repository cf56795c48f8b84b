/*
 * Shows live stream chat messages from a Realm query in a RecyclerView. It picks the receiver or
 * sender row layout from each message's type and fills in the profile image and the message text.
 * The typeface is read once from the SocketBaseActivity passed as context and is applied when a
 * holder is created, so rebinding does not repeat that work.
 */
package com.renrelix.Wisper.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.realm.LiveMessage;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.ui.holder.LiveChat_Holder;

import io.realm.RealmResults;

public class StreamChatRecyclerAdapter extends RecyclerView.Adapter<LiveChat_Holder> {

    private Context mContext;
    Typeface tf;
    RealmResults<LiveMessage> chats;


    public StreamChatRecyclerAdapter(Context context, RealmResults<LiveMessage> list_chatings) {
        this.chats = list_chatings;
        this.mContext = context;
        tf = ((SocketBaseActivity) mContext).font_helvatica;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null result list shows an empty chat instead of failing.
        return chats != null ? chats.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        // The message type doubles as the view type, so RecyclerView recycles receiver rows and
        // sender rows separately.
        return chats.get(position).getMessage_type();
    }

    @Override
    public LiveChat_Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        int id = 0;
        // 0: received message, 1: sent message
        switch (viewType) {
            case 0:
                id =R.layout.listitem_live_chat_receiver;
                break;
            case 1:
                id = R.layout.listitem_live_chat_sender;
                break;
        }
        view = LayoutInflater.from(viewGroup.getContext()).inflate(id, null);
        LiveChat_Holder mh = new LiveChat_Holder(view);
        mh.tv_message.setTypeface(tf);
        return mh;

    }

    @Override
    public void onBindViewHolder(LiveChat_Holder holder, int position) {
        LiveMessage messagesData = chats.get(position);

        // A failure while binding is only printed, and any field not yet set keeps what the
        // recycled row showed before.
        try {

            AppGlobal.setFriendsProfileImage(mContext, holder.img_profile, messagesData.getPublicImage());
            holder.tv_message.setText(messagesData.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
