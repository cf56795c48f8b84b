/*
 * Feeds a RecyclerView with LyfMessageData posts, using item.type to choose between a load-more
 * row (type 10) and a post card for every other type. Binding a post fills the owner, like count
 * and time. It then picks a background image URL and live extras by type (3 video, 9 live, others
 * image) and loads it with Picasso at the size read in the constructor. The context must be a
 * SocketBaseActivity, whose fonts, image loader, user and width are read directly. Each post card
 * ends with RefreshStatusforCell.
 */
package com.renrelix.Wisper.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.db.model.LyfMessageData;
import com.renrelix.Wisper.interfaces.LyfListItemClick;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.ui.holder.LyfeHolder;

import java.util.ArrayList;

public class LyfeRecyclerAdapter extends RecyclerView.Adapter<LyfeHolder> {
    ArrayList<LyfMessageData> arr_items=new ArrayList<LyfMessageData>();
    LyfListItemClick clickListener;
    Context mContext;
    /**
     * Picasso target size: height from the row dimension resource, width from the activity's
     * device_width.
     */
    int height=0;
    int width=0;
    public LyfeRecyclerAdapter(Context context, ArrayList<LyfMessageData>arr,LyfListItemClick onClickListener){
        this.arr_items=arr;
        clickListener=onClickListener;
        mContext=context;
        height=(int)context.getResources().getDimension(R.dimen.left_listitem_height);
        width=((SocketBaseActivity)context).device_width;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return arr_items!=null?arr_items.size():0;
    }

    @Override
    public int getItemViewType(int position) {
        return arr_items.get(position).item.type;
    }

    @Override
    public LyfeHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        LyfeHolder holder=null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Type 10 gets the load-more layout; every other type shares the post layout, which alone
        // gets fonts and the image loader since only it is bound later.
        switch (viewType) {
            case 10:
                view = inflater.inflate(R.layout.listitem_left_layout_loadmore, viewGroup, false);
                holder = new LyfeHolder(view,clickListener);
                break;
            default:
                view = inflater.inflate(R.layout.listitem_left_layout_lyfe, viewGroup, false);
                holder = new LyfeHolder(view,clickListener);
                holder.tv_recieved_time.setTypeface(((SocketBaseActivity)mContext).font_helvatica);
                holder.tv_lyfe_like.setTypeface(((SocketBaseActivity)mContext).font_helvatica);
                holder.tv_status_message.setTypeface(((SocketBaseActivity)mContext).font_helvatica);
                holder.tv_user_name.setTypeface(((SocketBaseActivity)mContext).font_helvatica_bold);
                holder.imageLoader=((SocketBaseActivity)mContext).imageLoader_lyf;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(LyfeHolder holder, int position) {
        LyfMessageData lyfdata=arr_items.get(position);
        // Load-more rows are left as inflated.
        if(lyfdata.item.type!=10) {

            holder.tv_user_name.setText(""+lyfdata.lyfData.owner_name);
            holder.tv_lyfe_like.setText(" "+lyfdata.lyfData.like_count);
            holder.tv_recieved_time.setText(lyfdata.lyfData.received_time);
            String url;
            switch (lyfdata.item.type){
                case 3:
                     // Video thumbnail: media_name "clip.mp4" gives upload/Video/th_clip.png;
                     // replace swaps every "mp4" in the name, not only the extension.
                     url = WSConstants.WS_ROOT + "upload/Video/th_"+lyfdata.lyfData.media_name.replace("mp4","png");
                    holder.tv_status_message.setText(lyfdata.lyfData.status_text);
                    holder.img_lyfe_live_play.setImageResource(R.drawable.ic_videoview);
                    holder.tv_lyfe_live_views.setVisibility(View.INVISIBLE);
                    holder.img_live_lyfe.setVisibility(View.GONE);
                    break;
                case 9:

                     // Live posts load the full image with no th_ prefix, show the view count, and
                     // show the live badge only when link equals "1" ignoring case.
                     url = WSConstants.WS_ROOT + "upload/Image/"+lyfdata.lyfData.media_name;
                    holder.img_lyfe_live_play.setImageResource(R.drawable.ic_lyfe_live_play);
                    holder.tv_status_message.setText(lyfdata.lyfData.live_text);
                    holder.tv_lyfe_live_views.setText(" "+lyfdata.lyfData.views);
                    holder.tv_lyfe_live_views.setVisibility(View.VISIBLE);
                    if(lyfdata.lyfData.link.equalsIgnoreCase("1")){
                        holder.img_live_lyfe.setVisibility(View.VISIBLE);
                    }else{
                        holder.img_live_lyfe.setVisibility(View.GONE);
                    }
                    break;
                default:
                     // Every other type uses the th_ image thumbnail and hides the play icon, view
                     // count and live badge.
                     url = WSConstants.WS_ROOT + "upload/Image/th_"+lyfdata.lyfData.media_name;
                    holder.tv_status_message.setText(lyfdata.lyfData.status_text);
                    holder.img_lyfe_live_play.setVisibility(View.INVISIBLE);
                    holder.tv_lyfe_live_views.setVisibility(View.INVISIBLE);
                    holder.img_live_lyfe.setVisibility(View.GONE);
                    break;
            }
            // isMeLike 1 shows the liked icon; any other value shows the unliked one.
            if(lyfdata.lyfData.isMeLike==1){
                holder.tv_lyfe_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lyfe_liked, 0, 0, 0);
            }else{
                holder.tv_lyfe_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lyfe_unlike, 0, 0, 0);
            }
            // lyf_accessibility 1 shows the global marker, any other value hides it.
            if(lyfdata.lyfData.lyf_accessibility==1) {
                holder.img_lyfe_global.setVisibility(View.VISIBLE);
            }else{
                holder.img_lyfe_global.setVisibility(View.INVISIBLE);
            }

            // Scaled to the card size with a center crop, showing the status color until the image
            // arrives.
            Picasso.with(mContext).load(url)
                    .resize(width,height).centerCrop()
                    .placeholder(R.color.col_lyf_status)
                    .into(holder.img_status_back);

            // Any failure while choosing the profile image is only printed, and binding still goes
            // on to RefreshStatusforCell.
            try {

                // the current user's own posts use the locally known profile image
                String image =((SocketBaseActivity)mContext).user.getId()+"_image";
                // For a user with id 42 the key is "42_image"; a match swaps in the image name
                // from the user's detail.
                if(lyfdata.lyfData.owner_image.equalsIgnoreCase(image)){
                    AppGlobal.setFriendsProfileImage(mContext, holder.img_profile,((SocketBaseActivity)mContext).user.getUser_detail().getImage_name(), holder.imageLoader);
                }else{
                    AppGlobal.setFriendsProfileImage(mContext, holder.img_profile, lyfdata.lyfData.owner_image, holder.imageLoader);
                }
            }catch (Exception exx){exx.printStackTrace();}

            // Hands the holder to the data object so it can finish the cell's status views after
            // the fields above are set.
            lyfdata.RefreshStatusforCell(mContext,holder);
        }
    }
}
