/*
 * Adapts a list of LyfeCommnetData comments for a ListView, showing each commenter's name, text,
 * time and profile picture. The constructor's context must be a LyfeCommentActivity, since
 * getActiviti casts it to reach the fonts. The list is kept by reference, so the caller's changes
 * show after notifyDataSetChanged.
 */
package com.renrelix.Wisper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.realm.LyfeCommnetData;
import com.renrelix.Wisper.ui.Lyfe.LyfeCommentActivity;
import com.renrelix.Wisper.views.RoundedImageView;

import java.util.ArrayList;

public class LyfeCommentListAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<LyfeCommnetData>user_friends=new ArrayList<LyfeCommnetData>();
    public LyfeCommentListAdapter(Context context,ArrayList<LyfeCommnetData>arr){
        mContext=context;
        this.user_friends=arr;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return user_friends.size();
    }

    @Override
    public LyfeCommnetData getItem(int position) {
        return user_friends.get(position);
    }
    /**
     * Throws ClassCastException if the adapter was built with any other kind of context.
     */
    private LyfeCommentActivity getActiviti() {
        return (LyfeCommentActivity) mContext;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LyfeCommnetData comment= getItem(position);
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            // Fonts are applied only here at inflation, because a recycled row keeps the typefaces
            // already set on its views.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.listitem_comment_lyfes,null,false);
            holder.img_profile= (RoundedImageView) convertView.findViewById(R.id.img_profile);
            holder.tv_user_name= (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            holder.tv_user_name.setTypeface(getActiviti().font_helvatica_bold);
            holder.tv_comment.setTypeface(getActiviti().font_calibri);
            holder.tv_time.setTypeface(getActiviti().font_calibri);

            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }


        // Text and image are rebound on every call since a recycled row still shows the previous
        // comment.
        holder.tv_user_name.setText(comment.getUser_name());
        holder.tv_comment.setText(comment.getComment());
        holder.tv_time.setText(comment.getMessage_time());
        // Image loading is handed to AppGlobal with the comment's stored image name.
        AppGlobal.setFriendsProfileImage(mContext, holder.img_profile, comment.getImage_name());
        return convertView;
    }
    class ViewHolder{
        private TextView tv_user_name;
        private TextView tv_time;
        private TextView tv_comment;
        private RoundedImageView img_profile;
    }
}
