/*
 * Emoji page for the thirty set4 drawables, built the same way as the twelve-item pages: a
 * GridView backed by an EmojisAdapter over the array. Selecting a cell stores the drawable id in
 * the parent Emojis_Fragment's recent list and then routes by the parent's type field. When type
 * is 0 it sends the entry name as a type-3 message, and otherwise it gives the drawable to
 * addStickerToLyfe. The parent's methods do the preference writing, the name formatting and the
 * host dispatch.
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

public class Emojis_3_Fragment extends Fragment {

    View rootView;
    GridView grid_emojis;
    /**
     * Thirty ids; grid position p maps to element p, so position 29 is set4_30. The trailing comma
     * is legal in a Java array initializer and adds no element.
     */
    Integer[] arr_emojis = {R.drawable.set4_01, R.drawable.set4_02, R.drawable.set4_03, R.drawable.set4_04, R.drawable.set4_05,
            R.drawable.set4_06, R.drawable.set4_07, R.drawable.set4_08, R.drawable.set4_09, R.drawable.set4_10, R.drawable.set4_11, R.drawable.set4_12,
            R.drawable.set4_13, R.drawable.set4_14, R.drawable.set4_15, R.drawable.set4_16, R.drawable.set4_17, R.drawable.set4_18, R.drawable.set4_19, R.drawable.set4_20,
            R.drawable.set4_21, R.drawable.set4_22, R.drawable.set4_23, R.drawable.set4_24, R.drawable.set4_25, R.drawable.set4_26, R.drawable.set4_27, R.drawable.set4_28,
            R.drawable.set4_29, R.drawable.set4_30, };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_emojis_page, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        grid_emojis = (GridView) rootView.findViewById(R.id.grid_emojis);

        EmojisAdapter adapter = new EmojisAdapter(getActivity(), Arrays.asList(arr_emojis));
        grid_emojis.setAdapter(adapter);

        grid_emojis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Emojis_Fragment chatFragment = ((Emojis_Fragment) Emojis_3_Fragment.this.getParentFragment());
                // Saved before the try, so a failure while sending does not undo the recent entry.
                chatFragment.updateRecentEmojis("" + arr_emojis[position]);
                try {
                    if (((Emojis_Fragment) Emojis_3_Fragment.this.getParentFragment()).type == 0)
                        chatFragment.SendTextMessgesWithoutExtention(Emojis_3_Fragment.this.getResources().getResourceName(arr_emojis[position]), 3);
                    else
                        chatFragment.addStickerToLyfe(getResources().getDrawable(arr_emojis[position]));
                } catch (Exception ex) {
                }
            }
        });
    }
}
