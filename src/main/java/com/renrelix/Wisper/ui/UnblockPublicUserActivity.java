/*
 * Screen listing the public users stored in Realm, each shown through
 * `UnblockPublicnUserListAdapter`. One Realm instance is opened in `onCreate`, shared with the
 * adapter and closed in `onDestroy`. The list is rebuilt on every `onStart`, so it is current
 * whenever the screen becomes visible again. An empty result hides the list and shows a message.
 */
package com.renrelix.Wisper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.realm.PublicUser;
import com.renrelix.Wisper.realm.PublicUserDBM;
import com.renrelix.Wisper.ui.adapter.UnblockPublicnUserListAdapter;

import io.realm.Realm;
import io.realm.RealmResults;

public class UnblockPublicUserActivity extends SocketBaseActivity implements View.OnClickListener {

    TextView tv_message;
    ImageButton btn_back;
    Realm realm;
    private ListView list_users;

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before `setContentView`, as Android requires window features to be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        realm = AppGlobal.getWisperDB(UnblockPublicUserActivity.this);


        setContentView(R.layout.activity_unblock_public_user);
        // Binds the views that `onStart` fills, so it has to run in `onCreate`, which precedes
        // `onStart`.
        setViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed last because the adapter reads live results from this same instance.
        realm.close();
    }

    @Override
    protected void onStart() {
        super.onStart();
        geBlock_hideRequests();
        setAction();
    }

    private void setAction() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void geBlock_hideRequests() {

        // Live Realm results, which stay valid only while `realm` is open.
        RealmResults<PublicUser> list_user = new PublicUserDBM(realm).getpublicUsers();

        if (list_user.size() > 0) {
            UnblockPublicnUserListAdapter adapter = new UnblockPublicnUserListAdapter(this, list_user, realm);
            list_users.setAdapter(adapter);
            list_users.setVisibility(View.VISIBLE);
            tv_message.setVisibility(View.GONE);

        } else {
            // `INVISIBLE` keeps the list's layout space while the empty message shows.
            list_users.setVisibility(View.INVISIBLE);
            tv_message.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onBackPressed() {
        // The base `onBackPressed` sets the back-press flag, so this close is not taken as the app
        // going to the background. `RESULT_OK` then goes back to the caller, with a push-down
        // animation.
        super.onBackPressed();
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }

    private void setViews() {
        tv_message = (TextView) findViewById(R.id.tv_message);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        list_users = (ListView) findViewById(R.id.list_users);
        TextView tv_pending_header = (TextView) findViewById(R.id.tv_pending_header);

        tv_pending_header.setTypeface(font_helvatica);
        tv_message.setTypeface(font_helvatica_std);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
