/*
 * Lists blocked public users from Realm and lets the user unblock them. Tapping a row toggles an
 * unblock label with a slide-out or bounce-in animation, and the selection is kept per owner id so
 * it survives row recycling. When the socket client is connected, tapping the label emits
 * UnblockUser to the server. It then updates the user's lyf record with 1 and deletes the
 * PublicUser in one Realm transaction, and reloads the list. The row position travels in the
 * label's tag, and both click handlers parse it back.
 */
package com.renrelix.Wisper.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.realm.LyfDBM;
import com.renrelix.Wisper.realm.PublicUser;
import com.renrelix.Wisper.realm.PublicUserDBM;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.ui.UnblockPublicUserActivity;
import com.renrelix.Wisper.views.RoundedImageView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnblockPublicnUserListAdapter extends BaseAdapter {

    Context mContext;
    private DisplayImageOptions options1;
    ViewHolder holder;
    /**
     * Labels waiting for the shared slide-out animation to end. The end listener hides all of them
     * and empties the list.
     */
    ArrayList<View> views = new ArrayList<>();
    /**
     * Owner ids, as strings, of the rows currently selected. It is a set, so selecting the same
     * owner twice keeps a single entry.
     */
    HashSet<String> selectedOwners = new HashSet<>();
    /**
     * One Animation instance is shared by all rows, so a single end event hides every label queued
     * in views.
     */
    Animation right_out;
    RealmResults<PublicUser> list_user;
    Realm realm;

    public UnblockPublicnUserListAdapter(Context context, RealmResults<PublicUser> list_user, Realm realm) {
        this.mContext = context;
        right_out = AnimationUtils.loadAnimation(mContext, R.anim.right_out);
        this.list_user = list_user;
        this.realm = realm;

        options1 = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.ic_contact_default)
                .showImageForEmptyUri(
                        R.drawable.ic_contact_default)
                .showImageOnFail(
                        R.drawable.ic_contact_default).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return list_user.size();
    }

    @Override
    public PublicUser getItem(int position) {
        return list_user.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.listitem_unblock_publicuser, parent, false);
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tv_unblock = (TextView) convertView.findViewById(R.id.tv_unblock);
            holder.img_profile = (RoundedImageView) convertView.findViewById(R.id.img_profile);
            // Fonts are set only when a row is created, since recycled rows keep them. This cast
            // requires the context to be an UnblockPublicUserActivity.
            holder.tv_user_name.setTypeface(((UnblockPublicUserActivity) mContext).font_helvatica_light);
            holder.tv_unblock.setTypeface(((UnblockPublicUserActivity) mContext).font_helvatica_light);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is stored as a string so that the click handlers can find the user, for
        // example "3" for the fourth row.
        holder.tv_unblock.setTag(position + "");
        holder.tv_user_name.setText(list_user.get(position).getOwnerName());

        AppGlobal.setContactProfileImage(mContext, holder.img_profile, list_user.get(position).getOwnerImage(), list_user.get(position).getOwnerName(), options1);


        // The selection flag is taken from the per-user set and applied again on each bind.
        holder.isSelected = selectedOwners.contains(String.valueOf(list_user.get(position).getOwnerId()));
        if (holder.isSelected)
            holder.tv_unblock.setVisibility(View.VISIBLE);
        else
            holder.tv_unblock.setVisibility(View.INVISIBLE);

        holder.tv_unblock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With no client, or with a closed connection, the tap does nothing either on the
                // server or in Realm.
                if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {

                    // Parsed from the tag set at bind time, so it is the position the row showed
                    // when it was last bound.
                    int index = Integer.valueOf(v.getTag().toString());

                    try {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("UserID", ((SocketBaseActivity) mContext).user.getId());
                        jsonObject.put("lyf_ID", list_user.get(index).getLyf_id());

                        // The acknowledgement is ignored, so the local change below neither waits
                        // for nor depends on the server's answer.
                        AppConstants.socketIOClient.emit("UnblockUser", new JSONArray().put(jsonObject), new Acknowledge() {

                            @Override
                            public void acknowledge(JSONArray arguments) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // This block has its own try, so the Realm update runs even if building or
                    // sending the message threw.
                    try {

                        // The lyf update and the delete share one transaction, so they are
                        // committed together or, on error, rolled back together.
                        realm.beginTransaction();

                        new LyfDBM(realm).UpdateLyf(list_user.get(index).getLyf_id(), 1);

                        // findFirst returns null when no user has this owner id. The delete then
                        // throws, and the catch rolls the transaction back.
                        PublicUser publicUsers = realm.where(PublicUser.class).equalTo("ownerId", Integer.valueOf(list_user.get(index).getOwnerId())).findFirst();

                        publicUsers.deleteFromRealm();

                        realm.commitTransaction();

                        // A fresh query replaces the list so that getCount and the positions match
                        // the rows left after the delete.
                        list_user = new PublicUserDBM(realm).getpublicUsers();

                        notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Cancelling only while a transaction is open avoids a second error when
                        // the failure came before beginTransaction or after the commit.
                        if (realm.isInTransaction())
                            realm.cancelTransaction();
                    }

                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The holder comes from the tapped row's own tag, so the toggle acts on that row
                // and not on the last one bound.
                final ViewHolder holder = (ViewHolder) v.getTag();
                String key = String.valueOf(list_user.get(Integer.valueOf(holder.tv_unblock.getTag().toString())).getOwnerId());

                // Deselecting queues the label and plays the slide-out, and the label is hidden
                // only when the animation ends. Selecting shows the label at once and bounces it
                // in over 1200 ms.
                if (holder.isSelected) {
                    holder.isSelected = false;
                    selectedOwners.remove(key);
                    views.add(holder.tv_unblock);
                    holder.tv_unblock.startAnimation(right_out);

                } else {
                    holder.isSelected = true;
                    selectedOwners.add(key);
                    holder.tv_unblock.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.BounceInRight).duration(1200).interpolate(new AccelerateDecelerateInterpolator()).playOn(holder.tv_unblock);

                }
                v.setTag(holder);
            }

        });

        // The listener is set again on every bind with the same behaviour, so whichever was set
        // last handles each end of the shared animation.
        right_out.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                for (int i = 0; i < views.size(); i++)
                    views.get(i).setVisibility(View.INVISIBLE);
                views.clear();
            }
        });

        return convertView;
    }

    /**
     * Row views plus the selection flag, which getView refreshes from selectedOwners on every
     * bind.
     */
    class ViewHolder {

        private TextView tv_user_name;
        private boolean isSelected = false;
        private TextView tv_unblock;
        private RoundedImageView img_profile;

    }


}
