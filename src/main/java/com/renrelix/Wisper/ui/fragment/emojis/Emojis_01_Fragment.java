/*
 * Shows a fixed set of 50 emoji drawables in a grid through the shared EmojisAdapter. A tap
 * records the drawable's resource id as a recent emoji. The parent Emojis_Fragment's type then
 * decides whether the emoji's resource name is sent as a message or its drawable is added as a
 * sticker.
 */
package com.renrelix.Wisper.ui.fragment.emojis;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.ui.adapter.EmojisAdapter;

import java.util.Arrays;

public class Emojis_01_Fragment extends Fragment {

    View rootView;
    /**
     * Grid positions index this array directly, so its order is the order shown and the order used
     * to resolve taps.
     */
    Integer[] arr_emojis = new Integer[]{R.drawable.set1_01, R.drawable.set1_02, R.drawable.set1_03, R.drawable.set1_04, R.drawable.set1_05, R.drawable.set1_06, R.drawable.set1_07, R.drawable.set1_08, R.drawable.set1_09, R.drawable.set1_10, R.drawable.set1_11, R.drawable.set1_12, R.drawable.set1_13, R.drawable.set1_14, R.drawable.set1_15, R.drawable.set1_16, R.drawable.set1_17, R.drawable.set1_18, R.drawable.set1_19, R.drawable.set1_20, R.drawable.set1_21, R.drawable.set1_22, R.drawable.set1_23, R.drawable.set1_24, R.drawable.set1_25, R.drawable.set1_26, R.drawable.set1_27, R.drawable.set1_28, R.drawable.set1_29, R.drawable.set1_30, R.drawable.set1_31, R.drawable.set1_32, R.drawable.set1_33, R.drawable.set1_34, R.drawable.set1_35, R.drawable.set1_36, R.drawable.set1_37, R.drawable.set1_38, R.drawable.set1_39, R.drawable.set1_40, R.drawable.set1_41, R.drawable.set1_42, R.drawable.set1_43, R.drawable.set1_44, R.drawable.set1_45, R.drawable.set1_46, R.drawable.set1_47, R.drawable.set1_48, R.drawable.set1_49, R.drawable.set1_50};
    GridView grid_emojis;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_emojis_page, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        grid_emojis = (GridView) rootView.findViewById(R.id.grid_emojis);
        // Arrays.asList returns a fixed-size list view of the array, so the adapter shows exactly
        // these 50 entries in the same order.
        EmojisAdapter adapter = new EmojisAdapter(getActivity(), Arrays.asList(arr_emojis));
        grid_emojis.setAdapter(adapter);

        grid_emojis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {


                int value = arr_emojis[position];

                Emojis_Fragment chatFragment = (Emojis_Fragment) (getParentFragment());
                // The recent entry is the resource id written as a decimal string, unlike the
                // sticker pages, which store file paths.
                chatFragment.updateRecentEmojis("" + value);

                try {

                    if (((Emojis_Fragment) getParentFragment()).type == 0) {

                        // getResourceName returns the fully qualified package:type/entry name of
                        // the drawable, and that name is sent with the value 3.
                        chatFragment.SendTextMessgesWithoutExtention(getResources().getResourceName(value), 3);

                    } else {
                        // For other types the drawable itself is passed to the parent. The empty
                        // catch below silently ignores any failure.
                        chatFragment.addStickerToLyfe(getResources().getDrawable(value));

                    }
                } catch (Exception e) {


                }

            }
        });
    }
}
