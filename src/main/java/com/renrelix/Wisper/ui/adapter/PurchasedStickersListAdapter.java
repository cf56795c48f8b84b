/*
 * Lists downloaded stickers from a Realm query in swipeable rows, where swiping a row reveals a
 * delete action. The swipe library calls generateView to create or reuse a row with an empty
 * holder as its tag. It then calls fillValues to look up the views, bind the sticker's name,
 * author and preview, and wire the swipe and delete listeners. Deleting sets the sticker's status
 * through StickerDBM, removes the files in its folder under the sticker directory, re-runs the
 * downloaded-stickers query and notifies the adapter. The Realm instance passed in is used for
 * every query and update.
 */
package com.renrelix.Wisper.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.realm.Sticker;
import com.renrelix.Wisper.realm.StickerDBM;
import com.renrelix.Wisper.ui.SocketBaseActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;

public class PurchasedStickersListAdapter extends BaseSwipeAdapter {

    PurchasedStickersListAdapter.ViewHolder holder;
    RealmResults<Sticker> list;
    Context mContext;
    private DisplayImageOptions options1;
    /**
     * Realm supplied by the caller and used for every query and status update; the adapter never
     * closes it.
     */
    Realm realm;

    /**
     * The context must be a SocketBaseActivity, since fonts and the image loader are taken from it
     * when rows are filled.
     */
    public PurchasedStickersListAdapter(Context mContext, RealmResults<Sticker> list, Realm realm) {
        this.list = list;
        this.mContext = mContext;
        this.realm = realm;
        options1 = new DisplayImageOptions.Builder()
                .cacheInMemory(true).showImageOnLoading(R.drawable.wis_default_6).showImageForEmptyUri(R.drawable.wis_default_6)
                .showImageOnFail(R.drawable.wis_default_6).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }


    @Override
    public View generateView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new PurchasedStickersListAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_sticker_purchased, parent, false);
            // The holder starts empty here; fillValues looks up its views on every bind.
            convertView.setTag(holder);
        } else {
            holder = (PurchasedStickersListAdapter.ViewHolder) convertView.getTag();
        }
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        return convertView;
    }

    @Override
    public void fillValues(int position, View convertView) {
        final PurchasedStickersListAdapter.ViewHolder holder = (PurchasedStickersListAdapter.ViewHolder) convertView.getTag();
        holder.swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));

        // The first child of the swipe layout is hidden while the row is closed, shown as soon as
        // a swipe begins opening the row, and hidden again when it closes.
        holder.swipeLayout.getChildAt(0).setVisibility(View.GONE);

        holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartOpen(SwipeLayout layout) {
                holder.swipeLayout.getChildAt(0).setVisibility(View.VISIBLE);
            }

            @Override
            public void onClose(SwipeLayout layout) {
                holder.swipeLayout.getChildAt(0).setVisibility(View.GONE);
            }
        });
        holder.tv_sticker_name = (TextView) convertView.findViewById(R.id.tv_sticker_name);
        holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
        holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
        holder.img_sticker_profile = (ImageView) convertView.findViewById(R.id.img_sticker_profile);
        holder.img_download = (ImageView) convertView.findViewById(R.id.img_download);
        holder.textView_delete = (TextView) convertView.findViewById(R.id.tv_delete);
        // The count and download views are not used in this list, so they are hidden for every
        // row.
        holder.tv_count.setVisibility(View.GONE);
        holder.img_download.setVisibility(View.INVISIBLE);
        holder.tv_sticker_name.setTypeface(((SocketBaseActivity) mContext).font_helvatica);
        holder.tv_author.setTypeface(((SocketBaseActivity) mContext).font_helvatica);
        holder.tv_count.setTypeface(((SocketBaseActivity) mContext).font_helvatica);
        holder.textView_delete.setTypeface(((SocketBaseActivity) mContext).font_helvatica);
        // The delete button carries the sticker id as its tag, so the click handler acts on the
        // sticker this row shows at the moment of the tap.
        holder.textView_delete.setTag("" + list.get(position).getStickerId());
        holder.tv_sticker_name.setText(list.get(position).getName());
        // The preview below is loaded from WSConstants.WS_ROOT joined with the sticker's preview
        // path; the default sticker drawable shows while loading, on failure or for an empty URI.
        holder.tv_author.setText(list.get(position).getAuthorName());
        ((SocketBaseActivity) mContext).imageLoader.displayImage(WSConstants.WS_ROOT+list.get(position).getPreviewImage(),
                holder.img_sticker_profile,options1);
        holder.textView_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int sticker_id = Integer.valueOf(v.getTag().toString());
                try {
                    // Sets the sticker's status to 0 and uses the returned Sticker's name to find
                    // its folder; e.g. a sticker named "cats" has the files in <sticker dir>/cats
                    // removed.
                    Sticker s = new StickerDBM(realm).updateStatus(sticker_id,0);
                    String str_path = AppGlobal.getStickerDir(mContext).getAbsolutePath();
                    File dir = new File(str_path+"/"+s.getName());
                    // Only the files directly inside the folder are deleted, and nothing is
                    // removed if the path is not a directory.
                    if (dir.isDirectory()) {
                        String[] children = dir.list();
                        for (int i = 0; i < children.length; i++) {
                            new File(dir, children[i]).delete();
                        }
                    }
                } catch (Exception e) {
                    // Any failure in the status update or file removal is only printed, and the
                    // list is still re-queried below.
                    e.printStackTrace();
                }

                // The results are re-queried before notifying, so getCount and getItem see the
                // updated set when rows are rebuilt.
                updateList();
                notifyDatasetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return list.size();
    }


    /**
     * Replaces the held results with a fresh query of downloaded stickers; callers notify the
     * adapter afterwards, as the delete handler does.
     */
    public void updateList() {
        list = new StickerDBM(realm).getAllDownloadedStickers();
    }


    @Override
    public Sticker getItem(int position) {
        return list.get(position);
    }


    class ViewHolder {
        private TextView tv_sticker_name,tv_author,tv_count,textView_delete;
        private ImageView img_sticker_profile,img_download;
        private SwipeLayout swipeLayout;
    }


}
