/*
 * Shows twelve drawables in a grid; a tap records the drawable's id as a recent entry in the
 * parent Emojis_Fragment and then hands it on. With parent type 0 the drawable's resource entry
 * name goes out as a message of type 3; otherwise the drawable itself goes to addStickerToLyfe.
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

public class Emojis_1_Fragment extends Fragment {

    View rootView;
    GridView grid_emojis;

    /**
     * Integer[] rather than int[], so Arrays.asList yields a List<Integer> for the adapter; grid
     * positions are used directly as indexes into this array.
     */
    Integer[] arr_emojis = {
            R.drawable.set2_01, R.drawable.set2_02, R.drawable.set2_03, R.drawable.set2_04,
            R.drawable.set2_05, R.drawable.set2_06, R.drawable.set2_07, R.drawable.set2_08,
            R.drawable.set2_09, R.drawable.set2_10, R.drawable.set2_11, R.drawable.set2_12};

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
                int value = arr_emojis[position];
                Emojis_Fragment chatFragment = (Emojis_Fragment) Emojis_1_Fragment.this.getParentFragment();
                // Recorded as the id's decimal string, outside the try, so it is stored for either
                // parent type.
                chatFragment.updateRecentEmojis("" + (value));
                try {
                    // getResourceName gives a name of the form "package:drawable/set2_01"; the
                    // parent sends the part after the slash as "Set2_01".
                    if (((Emojis_Fragment) Emojis_1_Fragment.this.getParentFragment()).type == 0)
                        chatFragment.SendTextMessgesWithoutExtention(Emojis_1_Fragment.this.getResources().getResourceName(value), 3);
                    else
                        chatFragment.addStickerToLyfe(getResources().getDrawable(value));
                } catch (Exception ex) {
                }
            }
        });
    }

}
