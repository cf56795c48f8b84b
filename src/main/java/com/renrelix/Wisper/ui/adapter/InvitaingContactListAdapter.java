/*
 * Backs a pinned-section contact list for inviting people, where each InvitatingContactData row is
 * either a contact (item type 0) or a section header (type 1). getView inflates the layout that
 * matches the row type and binds it. Tapping a contact row flips its isSelected flag and its
 * select button's visibility together. filter rebuilds the shown list from a snapshot taken in the
 * constructor.
 */
package com.renrelix.Wisper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.db.model.InvitatingContactData;
import com.renrelix.Wisper.views.PinnedSectionListAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class InvitaingContactListAdapter extends BaseAdapter implements PinnedSectionListAdapter {
    Context mContext;
    /**
     * Holds the very list object the caller passed in, not a copy, so filter clears and refills
     * the caller's list as well.
     */
    ArrayList<InvitatingContactData>arr_contact=new ArrayList<>();
    ViewHolder holder;

    public InvitaingContactListAdapter(Context c,ArrayList<InvitatingContactData>arr){
        mContext=c;
        this.arr_contact=arr;
        // Snapshot of the element references at construction; filter always rebuilds from it, so
        // rows added to the caller's list later vanish on the next filter call. Because the
        // references are shared, isSelected changes survive filtering.
        filterArray=new ArrayList<>();
        filterArray.addAll(arr);

    }
    @Override
    public int getCount() {
        return arr_contact.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public InvitatingContactData getItem(int position) {
        // clamp to the last entry when the position is past the end
        if(position >= arr_contact.size()) position = arr_contact.size()-1;
        return  arr_contact.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        InvitatingContactData data = getItem(position);
        InvitatingContactData.Item it = data.item;
        // A row is inflated only when nothing is recycled; the list hands back a convertView of
        // the same view type, so its tagged holder already has the fields this row's type needs.
        if(convertView==null) {
            holder = new ViewHolder();
             LayoutInflater inflate=LayoutInflater.from(mContext);
            if(it.type == 0){
                convertView = inflate.inflate(R.layout.listitem_inviting_contact,parent,false);
                holder.tv_phone_owner= (TextView) convertView.findViewById(R.id.tv_phone_owner);
                holder.tv_phone_number= (TextView) convertView.findViewById(R.id.tv_phone_number);
                holder.btn_selet= (Button) convertView.findViewById(R.id.btn_selet);
            }else if(it.type == 1){
                convertView = inflate.inflate(R.layout.listitem_inviting_contact_header, parent, false);
                holder.tv_header = (TextView) convertView.findViewById(R.id.tv_header);
            }

            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        if(it.type == 0) {
            // The position is kept on the button so the row-wide click listener can find which
            // entry to update.
            holder.btn_selet.setTag(position);
            if(data.isSelected){
                holder.btn_selet.setVisibility(View.VISIBLE);
            }else{
                holder.btn_selet.setVisibility(View.INVISIBLE);
            }
            holder.tv_phone_owner.setText(arr_contact.get(position).owner_name);
            holder.tv_phone_number.setText(arr_contact.get(position).phone_number);
            // A fresh listener replaces the old one on every bind, so a recycled row never toggles
            // the entry it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's tag is the holder set at inflation, and the button's tag gives the
                    // index; for example "4" updates index 4 of the current, possibly filtered,
                    // list.
                    ViewHolder holder= (ViewHolder) v.getTag();
                    if(holder.btn_selet.getVisibility()==View.VISIBLE){
                        holder.btn_selet.setVisibility(View.INVISIBLE);
                        arr_contact.get(Integer.valueOf(holder.btn_selet.getTag().toString())).isSelected=false;
                    }else{
                        holder.btn_selet.setVisibility(View.VISIBLE);
                        arr_contact.get(Integer.valueOf(holder.btn_selet.getTag().toString())).isSelected=true;
                    }
                }
            });
        }
        else if(it.type == 1) {
            holder.tv_header.setText(arr_contact.get(position).owner_name);
        }
        return convertView;
    }
    @Override
    public int getViewTypeCount() {return 3;}

    /**
     * Lets the list recycle rows by type; the returned values must stay below the count of 3 from
     * getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).item.type;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows stick to the top while scrolling.
        return viewType == 1;
    }

  class ViewHolder{
      private TextView tv_phone_number;
      private TextView tv_phone_owner;
      private Button btn_selet;
      private TextView tv_header;
  }

    ArrayList<InvitatingContactData> filterArray;
    public void filter(String charText) {
        // Both the query and the names are lowercased with the device locale, which makes the
        // match case-insensitive.
        charText = charText.toLowerCase(Locale.getDefault());
        arr_contact.clear();
        // An empty query restores every row from the snapshot.
        if (charText.length() == 0) {
            arr_contact.addAll(filterArray);
        }
        else {
            for (InvitatingContactData wp : filterArray) {

                // Substring match on owner_name; header rows are tested the same way, so a header
                // stays only if its own title contains the query.
                if (wp.owner_name.toLowerCase(Locale.getDefault()).contains(charText)) {
                    arr_contact.add(wp);
                }

            }

        }
        notifyDataSetChanged();
    }
}
