/*
 * Caches the views of a contact row: a search field with a cancel button, name labels, a rounded
 * profile image, a swipe label, a set of action buttons, a profile layout and a swipe container.
 * Every lookup runs for every row, so ids missing from a given layout leave null fields that
 * binding code must check.
 */
package com.renrelix.Wisper.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.views.RoundedImageView;

public class Contact_Holder extends RecyclerView.ViewHolder {

    public EditText edt_search;
    public TextView tv_user_name, tv_name;
    public TextView img_swipe;
    public RoundedImageView img_profile;
    /**
     * Starts as false so unboxing does not throw; nothing in this class changes it.
     */
    public Boolean isSearchView = false;
    /**
     * All of these casts need ImageButton views, and any missing id leaves its field null.
     */
    public ImageButton btn_cancel, ib_lyfe_visibility, ib_favorite, ib_block, ib_hide, ib_delete, img_user_lyf;
    public RelativeLayout layout_profile;
    public SwipeLayout swipeLayout;

    public Contact_Holder(View view) {
        super(view);
        btn_cancel = (ImageButton) view.findViewById(R.id.btn_cancel);
        edt_search = (EditText) view.findViewById(R.id.edt_search);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        img_profile = (RoundedImageView) view.findViewById(R.id.img_profile);
        ib_lyfe_visibility = (ImageButton) view.findViewById(R.id.ib_lyfe_visibility);
        ib_favorite = (ImageButton) view.findViewById(R.id.ib_favorite);
        ib_block = (ImageButton) view.findViewById(R.id.ib_block);
        ib_hide = (ImageButton) view.findViewById(R.id.ib_hide);
        ib_delete = (ImageButton) view.findViewById(R.id.ib_delete);
        img_user_lyf = (ImageButton) view.findViewById(R.id.img_user_lyf);
        // Despite its name, the layout's img_swipe view must be a TextView or a subclass, or the
        // cast fails here.
        img_swipe = (TextView) view.findViewById(R.id.img_swipe);
        layout_profile = (RelativeLayout) view.findViewById(R.id.layout_profile);
        // Unlike BlockHide_Holder, swiping is left in its default state here.
        swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
    }

}
