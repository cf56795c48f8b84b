/*
 * Backs the country picker list on the login/register screen, showing each country's short name
 * and "+" calling code. The constructor keeps the caller's list as countryList and copies it into
 * filterArray as the full, unfiltered set. filter rebuilds countryList from that copy, refreshes
 * the list, and reports the result to the fragment through CountrySearchListener.
 */
package com.renrelix.Wisper.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.interfaces.CountrySearchListener;
import com.renrelix.Wisper.realm.Country;
import com.renrelix.Wisper.ui.Register.LoginRegisterActivity;

import java.util.ArrayList;
import java.util.Locale;

public class CountryAdapter extends BaseAdapter {
    Context mContext;
    ViewHolder holder;
    ArrayList<Country> countryList;
    ArrayList<Country> filterArray;
    CountrySearchListener countrySearchListener;

    /**
     * The fragment must implement CountrySearchListener, and contexts must be a
     * LoginRegisterActivity for the font lookup in getView.
     */
    public CountryAdapter(Fragment context, Context contexts, ArrayList<Country> CountryList) {
        this.countryList = CountryList;
        this.mContext = contexts;
        filterArray = new ArrayList<>();
        filterArray.addAll(countryList);
        countrySearchListener = (CountrySearchListener) context;
    }

    @Override
    public int getCount() {
        // The count follows the current filtered contents of countryList.
        return countryList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only newly inflated rows get the font; recycled rows already carry it and return their
        // holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_country, null);
            holder.txtCountryName = (TextView) convertView.findViewById(R.id.tv_country_name);
            holder.txtCountryCode = (TextView) convertView.findViewById(R.id.tv_country_code);

            holder.txtCountryName.setTypeface(((LoginRegisterActivity) mContext).font_helvatica);
            holder.txtCountryCode.setTypeface(((LoginRegisterActivity) mContext).font_helvatica);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtCountryName.setText("" + countryList.get(position).getShort_name());
        holder.txtCountryCode.setText("+" + countryList.get(position).getCalling_code());

        convertView.setTag(holder);
        return convertView;
    }


    /**
     * Matching is a case-insensitive substring test on the short name using the default locale;
     * for example, "an" keeps every name containing "an". An empty query restores every country.
     * Because countryList is the caller's list, that list is cleared and refilled in place.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        countryList.clear();
        if (charText.length() == 0) {
            countryList.addAll(filterArray);
        } else {
            for (Country countryObj : filterArray) {
                if (countryObj.getShort_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                    countryList.add(countryObj);
                }
            }
        }
        notifyDataSetChanged();
        // The listener receives the same list object the adapter displays.
        countrySearchListener.onCountrySearchFound(countryList);
    }

    class ViewHolder {
        TextView txtCountryName, txtCountryCode;
    }
}
