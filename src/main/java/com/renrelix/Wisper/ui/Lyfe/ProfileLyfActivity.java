/*
 * Shows a contact's profile screen: a header with the contact's name and avatar, a
 * PrivateLyfeFragment in the main frame, a full-screen view of the avatar, and one header button.
 * That button opens an in-place camera fragment when the contact is the signed-in user, and a chat
 * otherwise. onCreate builds the views before reading the intent extras, because reading the
 * extras fills those views; the Realm handle opened there is closed in onDestroy. Back handling
 * works in layers: an open camera slides away first, then a visible full-screen image is hidden,
 * and only then does the activity finish. Sensor events are passed on to the camera fragment while
 * it exists.
 */
package com.renrelix.Wisper.ui.Lyfe;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.ui.ChatActivity;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.views.RoundedImageView;
import com.renrelix.Wisper.views.TouchImageView;

import io.realm.Realm;

import java.io.File;

public class ProfileLyfActivity extends SocketBaseActivity implements View.OnClickListener, SensorEventListener {
    public PrivateLyfeFragment privateLyfeFragment;
    public LyfCameraFragment lyfeCameraFragment;
    ImageButton btn_back;
    TextView tv_user_name;
    ImageView img_back_to_chat;
    RoundedImageView img_profile;
    TouchImageView img_fullscreen;
    RelativeLayout layout_image_fullsceen;
    ProgressBar progressBar;
    Animation zoom_out;
    FrameLayout frame_profile_lyf;
    /**
     * When true at the end of the camera's exit animation, the activity sets RESULT_OK and runs
     * back handling again, so the activity closes as well; opening the camera resets it to false.
     */
    boolean isPostLyfe = false;
    private TranslateAnimation translateAnimation;
    private FrameLayout lyfe_camera;
    public String imagename;
    /**
     * Compared with the signed-in user's id to choose between own-profile and other-contact
     * behaviour; it is 0 when the extra is absent.
     */
    public int contact_id;
    public Realm realm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lyf_profile);
        realm = AppGlobal.getWisperDB(ProfileLyfActivity.this);
        setViews();
        // Must follow setViews, since it writes into img_profile, tv_user_name and
        // img_back_to_chat.
        getBundleData();
        setAction();
    }

    private void getBundleData() {
        Bundle data = getIntent().getExtras();
        contact_id = data.getInt("CONTACT_ID", 0);
        // For the signed-in user, the name and image come from the user record and the button
        // shows the camera icon. Otherwise they come from the "Wisper_user_id" and "Image_name"
        // extras and the button shows the chat icon.
        if (contact_id == Integer.valueOf(user.getId())) {
            imagename = user.getUser_detail().getImage_name();
            AppGlobal.setFriendsProfileImage(ProfileLyfActivity.this, img_profile, imagename);
            img_back_to_chat.setImageResource(R.drawable.ic_goto_lyfe_capture);
            tv_user_name.setText(user.getUser_name());
        } else {
            img_back_to_chat.setImageResource(R.drawable.ic_goto_chat);
            tv_user_name.setText(data.getString("Wisper_user_id"));
            imagename = data.getString("Image_name");
            AppGlobal.setFriendsProfileImage(ProfileLyfActivity.this, img_profile, imagename);
        }
    }



    public void gotoChatWindow(int wisper_Id) {
        Intent i = new Intent(ProfileLyfActivity.this, ChatActivity.class);
        i.putExtra("CONTACT_ID", wisper_Id);
        // Opens the chat for this contact with request code 9999 and a slide-left transition.
        startActivityForResult(i, 9999);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    private void setAction() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance obtained in onCreate.
        realm.close();
    }

    @Override
    public void onBackPressed() {
        if (lyfeCameraFragment != null) {
            // If the camera fragment refuses to finish, the back press is consumed and nothing
            // happens.
            if (lyfeCameraFragment.isAllowFinishCamera()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                translateAnimation =
                        new TranslateAnimation(0, 0, 0, device_height + 50);
                // Without fill-after the view snaps back when the animation ends, which is why
                // onAnimationEnd hides the container.
                translateAnimation.setFillAfter(false);
                translateAnimation.setDuration(350);

                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Releases the camera before removing the fragment, then empties and hides
                        // the container so the list is visible again.
                        lyfeCameraFragment.releaseCamera();
                        getSupportFragmentManager().beginTransaction().remove(lyfeCameraFragment).commit();
                        lyfe_camera.removeAllViews();
                        lyfe_camera.setVisibility(View.GONE);
                        // Clearing the field makes later back presses skip the camera branch and
                        // stops sensor events from being forwarded.
                        lyfeCameraFragment = null;
                        translateAnimation = null;

                        if (isPostLyfe) {
                            setResult(RESULT_OK);
                            // This second pass finds no camera fragment, so it hides the
                            // full-screen image or finishes the activity.
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lyfe_camera.startAnimation(translateAnimation);
                    }
                });

            }
        } else if (layout_image_fullsceen.getVisibility() == View.VISIBLE) {
            layout_image_fullsceen.setVisibility(View.GONE);
        } else {
            // Runs the default back handling, then finishes with a slide-right transition, the
            // reverse of the one used to open the chat.
            super.onBackPressed();
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    private void setViews() {
        lyfe_camera = (FrameLayout) findViewById(R.id.lyfe_camera);
        layout_image_fullsceen = (RelativeLayout) findViewById(R.id.layout_image_fullsceen);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        img_fullscreen = (TouchImageView) findViewById(R.id.img_fullscreen);
        frame_profile_lyf = (FrameLayout) findViewById(R.id.frame_profile_lyf);
        img_profile = (RoundedImageView) findViewById(R.id.img_profile);
        img_back_to_chat = (ImageView) findViewById(R.id.img_back_to_chat);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        img_back_to_chat.setOnClickListener(this);
        img_profile.setOnClickListener(this);
        layout_image_fullsceen.setOnClickListener(this);
        // Loaded once and replayed each time the full-screen image is shown.
        zoom_out = AnimationUtils.loadAnimation(ProfileLyfActivity.this, R.anim.gallary_zoom_out);

        // Puts the list fragment with the "LYF_USERS" argument into the main frame, replacing
        // anything already there.
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        privateLyfeFragment = PrivateLyfeFragment.newInstance("LYF_USERS");
        t.replace(R.id.frame_profile_lyf, privateLyfeFragment);
        t.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Records a cancelled result and then goes through onBackPressed. If the camera is
                // open, this closes only the camera.
                setResult(RESULT_CANCELED);
                onBackPressed();
                break;

            case R.id.img_profile:
                Displayimage();
                break;

            case R.id.img_back_to_chat:

                if (contact_id == Integer.valueOf(user.getId())) {
                    isPostLyfe = false;
                    // The camera fragment is committed with slide-up animations and added to the
                    // back stack under its class name. The container is then made visible, because
                    // it is hidden whenever the camera closes.
                    lyfeCameraFragment = LyfCameraFragment.newInstance();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.push_uppp_in, R.anim.push_up_out_no, 0, 0);
                    ft.replace(R.id.lyfe_camera, lyfeCameraFragment, lyfeCameraFragment.getClass().getName())
                            .addToBackStack(lyfeCameraFragment.getClass().getName()).commit();
                    lyfe_camera.setVisibility(View.VISIBLE);
                } else {
                    gotoChatWindow(contact_id);
                }
                break;

            case R.id.layout_image_fullsceen:
                layout_image_fullsceen.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows the full-screen overlay and fills it from the first source that applies. A bundled
     * drawable listed in AppConstants.arr comes first, then a cached file under files/profile,
     * then a server download that is cached afterwards. A null image name shows the default
     * drawable.
     */
    public void Displayimage() {
        layout_image_fullsceen.setVisibility(View.VISIBLE);
        if (imagename != null) {
            // getIdentifier returns 0 when no drawable has this name, so a downloaded file name
            // falls through to the file and network branches unless arr holds 0.
            int resID = getResources().getIdentifier(imagename, "drawable", getPackageName());
            if (AppConstants.arr.contains(resID)) {
                img_fullscreen.setVisibility(View.VISIBLE);
                img_fullscreen.setImageResource(resID);
                img_fullscreen.setTag(resID);
                img_fullscreen.startAnimation(zoom_out);
            } else {
                // The same location where onLoadingComplete saves downloads, so a second view of
                // the image is read from disk.
                File imgFile = new File(getFilesDir() + "/profile/", imagename);
                if (imgFile.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    img_fullscreen.setImageBitmap(myBitmap);
                    img_fullscreen.setVisibility(View.VISIBLE);
                    img_fullscreen.startAnimation(zoom_out);
                } else {
                    // For an image name such as "a.jpg", this builds WS_ROOT +
                    // "upload/Image/a.jpg".
                    String place = WSConstants.WS_ROOT + "upload/Image/" + imagename;
                    getImageLoader().displayImage(place, img_fullscreen, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // Keeps the image hidden and shows the spinner until the download
                            // finishes.
                            img_fullscreen.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progressBar.setVisibility(View.GONE);
                            // A failed load closes the whole overlay, not just the spinner.
                            layout_image_fullsceen.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            File mydir = new File(getFilesDir(), "/profile/");
                            if (!mydir.exists()) {
                                mydir.mkdirs();
                            }
                            File output = new File(mydir, imagename);
                            try {
                                // A save failure is only logged; the downloaded bitmap is still
                                // shown.
                                AppGlobal.saveImage(loadedImage, output);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            img_fullscreen.setVisibility(View.VISIBLE);
                            img_fullscreen.startAnimation(zoom_out);
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            progressBar.setVisibility(View.GONE);
                            layout_image_fullsceen.setVisibility(View.GONE);
                        }
                    });
                }
            }
        } else {
            // The tag is set as in the bundled-drawable branch, so the view records which resource
            // it shows.
            img_fullscreen.setImageResource(R.drawable.wis_default_6);
            img_fullscreen.setTag(R.drawable.wis_default_6);
            img_fullscreen.startAnimation(zoom_out);
        }
    }

    /**
     * The result and its data are set before back handling runs, so the caller receives them when
     * the activity finishes. If the camera is open, this call only closes the camera.
     */
    public void RedirectTOInbox(Intent data) {
        setResult(RESULT_OK, data);
        onBackPressed();
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (lyfeCameraFragment != null) {
            // Orientation and other sensor handling belong to the camera fragment; nothing is done
            // while it is closed.
            lyfeCameraFragment.onSensorChanged(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {


    }
}
