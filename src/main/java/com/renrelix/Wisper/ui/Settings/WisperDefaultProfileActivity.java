/*
 * Shows a grid of fifteen built-in profile images and returns the chosen one to the caller.
 * onCreate binds views, then wires listeners, then builds the adapter; the last two steps use the
 * fields set by the first. Grid row height is derived so that five rows fill the screen below the
 * top bar and status bar. Tapping an image puts its name and drawable id in the result with
 * RESULT_OK, then the activity closes.
 */
package com.renrelix.Wisper.ui.Settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.ui.adapter.ProfilemageAdapter;

import java.util.ArrayList;

public class WisperDefaultProfileActivity extends SocketBaseActivity {

    ImageButton btn_back;
    TextView tv_title;
    GridView grid_backgrounds;

    /**
     * An anonymous ArrayList subclass filled by an instance initializer. The list order is the
     * grid order, and a tapped position indexes straight into it.
     */
    public ArrayList<Integer> arr = new ArrayList<Integer>() {
        private static final long serialVersionUID = 1L;

        {
            add(R.drawable.wis_default_6);
            add(R.drawable.wis_default_1);
            add(R.drawable.wis_default_2);
            add(R.drawable.wis_default_7);
            add(R.drawable.wis_default_8);
            add(R.drawable.wis_default_9);
            add(R.drawable.wis_default_10);
            add(R.drawable.wis_default_11);
            add(R.drawable.wis_default_12);
            add(R.drawable.wis_default_13);
            add(R.drawable.wis_default_14);
            add(R.drawable.wis_default_15);
            add(R.drawable.wis_default_16);
            add(R.drawable.wis_default_17);
            add(R.drawable.wis_default_18);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_profileiimage);

        setViews();
        setAction();
        setContent();
    }

    /**
     * Looks up the platform "status_bar_height" dimension by name. Returns 0 when the id is not
     * found, so the height math then ignores the status bar.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void setContent() {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int displayHeight = metrics.heightPixels;

        // Example: with a 1920 px display, a 144 px top bar and a 72 px status bar,
        // required_height is 1704 and column_height is 340. Integer division drops the 0.8.
        int required_height = displayHeight - (int) getResources().getDimension(R.dimen.top_bar) - getStatusBarHeight();
        int column_height = required_height / 5;

        ProfilemageAdapter adapter = new ProfilemageAdapter(this, arr, column_height);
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
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // The name comes from the ViewHolder stored as the tapped view's tag. The id is
                // taken from arr at the same position.
                ProfilemageAdapter.ViewHolder holder = (ProfilemageAdapter.ViewHolder) v.getTag();
                Intent intent = new Intent();
                intent.putExtra("imagename", holder.imagename);
                intent.putExtra("imageid", arr.get(pos));
                // setResult must come before onBackPressed; once the activity finishes, the caller
                // gets the result already set.
                setResult(Activity.RESULT_OK, intent);
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
}
