/*
 * Previews one drawable chosen by name and hands that name back when the user confirms. The name
 * arrives in the "image" extra and setViews resolves it to a drawable id and shows it. The select
 * button puts the name back under "image" with RESULT_OK, and both buttons leave through
 * onBackPressed, which also plays the right-slide transition.
 */
package com.renrelix.Wisper.ui.Settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.ui.SocketBaseActivity;

public class SelectChatBackgroundsActivity extends SocketBaseActivity {
    ImageView imageView;
    ImageButton btn_back, btn_select;
    String imagename;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_selected_backgrounds);
        setViews();
        setAction();

    }

    private void setAction() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the same name that was received, not the resolved drawable id.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("image", imagename);
                setResult(RESULT_OK, resultIntent);
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(0);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    private void setViews() {
        btn_back = findViewById(R.id.btn_back);
        btn_select = findViewById(R.id.btn_select);
        imageView = findViewById(R.id.imageView);
        // The extras must be present and hold "image"; a name with no matching drawable resolves
        // to id 0.
        imagename = getIntent().getExtras().getString("image");
        int resId = getResources().getIdentifier(imagename, "drawable", getPackageName());
        imageView.setImageResource(resId);
    }
}
