/*
 * Lists the users who liked a post, each with a friend-request button, plus a load-more row (type
 * 1). A like row's button icon follows relationStatus, and that status is also stored as the
 * button's tag so the click handler reads it straight from the view. Tapping the button for a user
 * with status 0 or 3 sends a friend request over the shared socket. Only when the socket is
 * connected does it mark the row pending in both view and model.
 */
package com.renrelix.Wisper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.realm.LyfeLikeData;
import com.renrelix.Wisper.ui.Lyfe.LyfeCommentActivity;
import com.renrelix.Wisper.views.PinnedSectionListAdapter;
import com.renrelix.Wisper.views.RoundedImageView;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LyfeLikeListAdapter extends BaseAdapter implements PinnedSectionListAdapter{
    Context mContext;
    /**
     * Kept by reference; the click handler writes the new relation status back into these entries.
     */
    ArrayList<LyfeLikeData>user_friends=new ArrayList<LyfeLikeData>();
    public LyfeLikeListAdapter(Context context,ArrayList<LyfeLikeData>arr){
        mContext=context;
        this.user_friends=arr;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Type comes from each entry: 0 for a user row, 1 for the load-more row; values must stay
     * below the count of 3.
     */
    @Override
    public int getItemViewType(int position) {
        return user_friends.get(position).getType();
    }

    @Override
    public int getCount() {
        return user_friends.size();
    }

    @Override
    public LyfeLikeData getItem(int position) {
        return user_friends.get(position);
    }
    /**
     * The context must be a LyfeCommentActivity, which supplies fonts, the signed-in user and
     * toasts.
     */
    private LyfeCommentActivity getActiviti() {
        return (LyfeCommentActivity) mContext;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LyfeLikeData like= getItem(position);
        ViewHolder holder;
        LayoutInflater infiate = LayoutInflater.from(mContext);
        if(convertView==null){
            holder=new ViewHolder();

            if(like.getType()==0){
                convertView= infiate.inflate(R.layout.listitem_like_lyfes,null,false);
                holder.img_profile= (RoundedImageView) convertView.findViewById(R.id.img_profile);
                holder.tv_user_name= (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.btn_action= (ImageButton) convertView.findViewById(R.id.img_action);
                holder.tv_user_name.setTypeface(getActiviti().font_helvatica);
            }else if(like.getType()== 1){
                // The load-more row binds no views, so it gets an empty holder as its tag.
                convertView = infiate.inflate(R.layout.listitem_left_layout_loadmore, parent, false);
            }
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        if(like.getType()==0) {
            // The status as a string, parsed back by the click handler with Integer.valueOf.
            holder.btn_action.setTag(""+user_friends.get(position).getRelationStatus());
            holder.tv_user_name.setText(user_friends.get(position).getUser_name());

            AppGlobal.setFriendsProfileImage(mContext, holder.img_profile, user_friends.get(position).getImage_name());

            // Icon mapping: 2 shows accepted, 1 or 4 shows pending, and any other value such as 0
            // or 3 shows the send-request icon.
            if (user_friends.get(position).getRelationStatus() == 2) {
                holder.btn_action.setImageResource(R.drawable.ic_action_req_accepted);
            } else if (user_friends.get(position).getRelationStatus() == 4 || user_friends.get(position).getRelationStatus() == 1) {
                holder.btn_action.setImageResource(R.drawable.ic_action_req_panding);
            } else {
                holder.btn_action.setImageResource(R.drawable.ic_action_req_send);
            }

            // hide the action button on the current user's own entry
            if (user_friends.get(position).getId() ==  Integer.valueOf(getActiviti().user.getId()) ) {
                holder.btn_action.setVisibility(View.INVISIBLE);
            } else {
                holder.btn_action.setVisibility(View.VISIBLE);
            }

            holder.btn_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Only statuses 0 and 3 send a request; a pending or accepted row ignores the
                    // tap.
                    int relation_status= Integer.valueOf(v.getTag().toString());
                    if(relation_status==3||relation_status==0) {
                        final WsRequestData model=new WsRequestData();
                        // Payload: the liked user's id and name as the requested user, the
                        // signed-in user as sender, source "3" and status "1".
                        model.setRequestedUserId(""+user_friends.get(position).getId());
                        model.setSenderId(getActiviti().user.getId());
                        model.setRelation_source("3");
                        model.setSenderUsername(getActiviti().user.getUser_name());
                        model.setRequestedUserName(""+user_friends.get(position).getUser_name());
                        model.setRelation_status("" + 1);

                    try {

                        // Gson turns the model into JSON, which is wrapped as element 0 of the
                        // array that gets emitted.
                        JSONObject json = new JSONObject(new Gson().toJson(model));
                        final JSONArray data = new JSONArray();
                        data.put(0, json);

                            // The flag is set before the connection check, so it is set even when
                            // nothing is sent.
                            AppConstants.isRequestfromSearch = true;
                            if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {

                                // Emitted only on a live connection; otherwise the row stays
                                // unchanged and no toast shows.
                                AppConstants.socketIOClient.emit("request_user", data);

                                ImageButton btn = (ImageButton) v;
                                btn.setImageResource(R.drawable.ic_action_req_panding);
                                // Model, icon and tag all move to 1 together, so a second tap is
                                // ignored and a later rebind still shows pending.
                                user_friends.get(position).setRelationStatus(1);
                                v.setTag("1");
                                getActiviti().showToast(mContext.getString(R.string.request_send_msg));
                            }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }

        });
        }
        return convertView;
    }
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // No type is pinned, so the load-more row scrolls with the rest.
        return false;
    }

    class ViewHolder{
        private TextView tv_user_name;
        private RoundedImageView img_profile;
        public ImageButton btn_action;
    }
}
