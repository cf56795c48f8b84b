/*
 * Lets the user pick a chat or inbox background from a fixed grid of six sample images. onCreate
 * reads the launching intent's "action" extra to choose the mode, records it in the static
 * isChatBack flag and fills the grid through ImageAdapter. Tapping a tile opens
 * SelectChatBackgroundsActivity with that tile's tag. When that screen returns RESULT_OK, the
 * returned "image" string is saved as the chat or inbox background preference and the grid is
 * redrawn.
 */
package com.renrelix.Wisper.ui.Settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.ui.adapter.ImageAdapter;

import java.util.ArrayList;

public class ChnageChatBackgroundsActivity extends SocketBaseActivity {

    TextView tv_title;
    ImageButton btn_back;
    GridView grid_backgrounds;
    private ImageAdapter adapter;

    /**
     * Tiles in grid order; the clicked position indexes straight into this list, so its order must
     * match what the adapter shows.
     */
    ArrayList<ChatImage> arr = new ArrayList<ChatImage>();
    /**
     * Static, so it is shared by every instance and read by onActivityResult to pick the
     * preference name; each onCreate overwrites it before the adapter is built.
     */
    public static Boolean isChatBack = false;


       @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_backgrounds); // set view for the page
        setViews();
           // get all the feilds
        if(getIntent().getExtras().getString("action").equalsIgnoreCase("0"))
        {
            // Reached only when the "action" extra equals "0", ignoring case; any other value
            // takes the inbox branch. The extra must be present, since getExtras() is dereferenced
            // directly.
            tv_title.setText(getResources().getString(R.string.chat_background));
            tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_nav_chat_backgrounds, 0, 0, 0);
            isChatBack = true;
        }
        else {
            tv_title.setText(getResources().getString(R.string.inbox_background));
            tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_nav_inbox_backgrounds, 0, 0, 0);
            isChatBack = false;
        }
        // Both calls need the views found by setViews, and setContent must follow the mode check
        // because isChatBack is handed to the adapter.
        setAction();    // set actions and listeners
        setContent();   // set contents
    }

    private void setContent() {

        arr.add(new ChatImage(R.drawable.sample_chat_bg_01, false, "chat_bg_01"));
        arr.add(new ChatImage(R.drawable.sample_chat_bg_02, false, "chat_bg_02"));
        arr.add(new ChatImage(R.drawable.sample_chat_bg_03, false, "chat_bg_03"));
        arr.add(new ChatImage(R.drawable.sample_chat_bg_04, false, "chat_bg_04"));
        arr.add(new ChatImage(R.drawable.sample_chat_bg_05, false, "chat_bg_05"));
        arr.add(new ChatImage(R.drawable.sample_chat_bg_06, false, "chat_bg_06"));
        adapter = new ImageAdapter(ChnageChatBackgroundsActivity.this,arr,isChatBack);
        grid_backgrounds.setAdapter(adapter);
    }

    private void setAction() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        grid_backgrounds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent change_back = new Intent(ChnageChatBackgroundsActivity.this,SelectChatBackgroundsActivity.class);
                // The selection screen receives the tile's tag string under "image", not its
                // drawable id.
                change_back.putExtra("image",arr.get(pos).tag);
                startActivityForResult(change_back, AppConstants.REQ_IMAGE_CODE);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode== AppConstants.REQ_IMAGE_CODE){

                if(isChatBack) {
                    // Saves the "image" extra the selection screen returned, not the tapped tile,
                    // with the "Wisper_Chat_back" name when in chat mode and "Wisper_inbox_back"
                    // otherwise.
                    AppGlobal.setStringPreference(this, data.getStringExtra("image"), "Wisper_Chat_back");
                }
                else {
                    AppGlobal.setStringPreference(this, data.getStringExtra("image"), "Wisper_inbox_back");
                }
                // Notifying and then setting the same adapter again makes the grid rebuild every
                // tile.
                adapter.notifyDataSetChanged();
                grid_backgrounds.setAdapter(adapter);

            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    private void setViews() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        grid_backgrounds = (GridView) findViewById(R.id.grid_backgrounds);
        tv_title.setTypeface(font_helvatica);
    }

    /**
     * One grid tile: image is a drawable resource id, isSelected starts false for every tile built
     * here, and tag is the string sent to the selection screen.
     */
    public class ChatImage {

    public int image;
    public boolean isSelected;
    public String tag;
     public ChatImage(int img,boolean isSelected,String    tag)
     {
         this.image = img;
         this.isSelected = isSelected;
         this.tag = tag;
     }
 }
}
