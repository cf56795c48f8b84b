/*
 * Shows contacts from a Realm result set as rows that the user taps to pin or unpin, and keeps
 * each row's state in a caller-supplied Integer array indexed by position. getView binds a new or
 * recycled row. It stores the row position as a string tag on the pin button and the holder as the
 * row's tag, then paints the row from the array. The click listener reads that holder back from
 * the tapped row, flips the array entry and animates the pin icon. getSelectedUser hands the same
 * array back to the caller.
 */
package com.renrelix.Wisper.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.ui.PinUnpinToInboxActivity;
import com.renrelix.Wisper.views.RoundedImageView;

import io.realm.RealmResults;

public class PinUnpinInboxListAdapter extends ArrayAdapter<Contact> {
    /**
     * Shared holder field, reassigned on every getView call; the click listener does not use it
     * but reads the holder from the clicked row's tag instead.
     */
    PinUnpinInboxListAdapter.ViewHolder holder;
    RealmResults<Contact> list;
    Context mContext;
    private DisplayImageOptions options1;

    /**
     * Selection state per list position: 1 means pinned, 0 or null means unpinned. Its length must
     * be at least the number of contacts, since row positions index it directly.
     */
    Integer[] arr_selected;

    public PinUnpinInboxListAdapter(Context context, int resource, RealmResults<Contact> list, Integer[] arr_selected) {
        // The superclass receives no items, so its own list stays empty; getCount, getItem and
        // getItemId below are overridden to read the Realm results instead.
        super(context, resource);
        this.list = list;
        this.mContext = context;
        this.arr_selected = arr_selected;
        options1 = new DisplayImageOptions.Builder()
                .cacheInMemory(true).showImageOnLoading(R.drawable.ic_contact_default).showImageForEmptyUri(R.drawable.ic_contact_default)
                .showImageOnFail(R.drawable.ic_contact_default).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        if (convertView == null) {
            holder = new PinUnpinInboxListAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_pinunpin_inbox, parent, false);
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.selected_view = (ImageButton) convertView.findViewById(R.id.img_user_pin);
            holder.img_profile = (RoundedImageView) convertView.findViewById(R.id.img_profile);
            // The context must be a PinUnpinToInboxActivity, because the light Helvetica font is
            // read from that activity.
            holder.tv_user_name.setTypeface(((PinUnpinToInboxActivity)mContext).font_helvatica_light);
        } else {
            holder = (PinUnpinInboxListAdapter.ViewHolder) convertView.getTag();
        }

        // The position is stored as a string tag on the pin button so the click handler can parse
        // it back and find the array entry this row currently represents, which changes when the
        // row view is recycled.
        holder.selected_view.setTag("" + position);
        holder.tv_user_name.setText(list.get(position).getWisper_user_id());

        // Example: with arr_selected = {null, 1, 0}, rows 0 and 2 get the unpin color with the pin
        // hidden, and row 1 gets the pin color with the pin visible.
        if(arr_selected[Integer.valueOf(holder.selected_view.getTag().toString())]!=null){
            if(arr_selected[Integer.valueOf(holder.selected_view.getTag().toString())]==1) {
                holder.selected_view.setVisibility(View.VISIBLE);
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.col_pin_user));
            }else{
                holder.selected_view.setVisibility(View.INVISIBLE);
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.col_unpin_user));
            }
        }else {

            holder.selected_view.setVisibility(View.INVISIBLE);
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.col_unpin_user));
        }

        AppGlobal.setContactProfileImage(mContext,holder.img_profile,list.get(position).getImage_name(),list.get(position).getWisper_user_id(),options1);

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This local holder comes from the clicked row, not from the shared field, so a
                // tap updates the row it happened on.
                PinUnpinInboxListAdapter.ViewHolder holder = (PinUnpinInboxListAdapter.ViewHolder) v.getTag();
                if(arr_selected[Integer.valueOf(holder.selected_view.getTag().toString())]!=null){
                    if(arr_selected[Integer.valueOf(holder.selected_view.getTag().toString())]==1) {
                        // Unpinning: the pin icon zooms out over 400 ms and the entry becomes 0,
                        // so the next bind hides the icon.
                        YoYo.with(Techniques.ZoomOut)
                                .duration(400)
                                .interpolate(new AccelerateDecelerateInterpolator())
                                .playOn(holder.selected_view);
                        v.setBackgroundColor(mContext.getResources().getColor(R.color.col_unpin_user));
                        arr_selected[Integer.valueOf(holder.selected_view.getTag().toString())]=0;
                    }else{
                        // The icon is made visible first so the zoom-in animation has something to
                        // show.
                        holder.selected_view.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.ZoomIn)
                                .duration(400)
                                .interpolate(new AccelerateDecelerateInterpolator())
                                .playOn(holder.selected_view);
                        v.setBackgroundColor(mContext.getResources().getColor(R.color.col_pin_user));
                        arr_selected[Integer.valueOf(holder.selected_view.getTag().toString())]=1;
                    }
                }else {

                    // A null entry is treated like 0, so the first tap on a never-touched row
                    // always pins it and stores 1.
                    holder.selected_view.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.ZoomIn)
                            .duration(400)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .playOn(holder.selected_view);
                    v.setBackgroundColor(mContext.getResources().getColor(R.color.col_pin_user));
                    arr_selected[Integer.valueOf(holder.selected_view.getTag().toString())]=1;

                }
                v.setTag(holder);
            }
        });
        // The tag is set after the branches so both new and recycled rows carry the holder the
        // click listener expects.
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Contact getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    class ViewHolder {
        private TextView tv_user_name;
        private RoundedImageView img_profile;
        private ImageButton selected_view;
    }

    /**
     * Returns the live array itself, so it reflects every tap made so far.
     */
    public Integer[] getSelectedUser() {
        return arr_selected;
    }

}
