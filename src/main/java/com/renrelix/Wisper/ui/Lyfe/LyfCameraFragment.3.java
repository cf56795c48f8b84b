package com.renrelix.Wisper.ui.Lyfe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.event.R5StreamListener;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.WisperApplication;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.image_filter.ImageBlurGLSurfaceView;
import com.renrelix.Wisper.multitouch.StickerManageView;
import com.renrelix.Wisper.multitouch.onStickerTouch;
import com.renrelix.Wisper.ui.fragment.LyfePaintFragment;
import com.renrelix.Wisper.ui.fragment.LyfeTextFragment;
import com.renrelix.Wisper.utility.GPSTracker;
import com.renrelix.Wisper.videffect.view.VideoSurfaceView;
import com.renrelix.Wisper.views.CameraPreviewScanner;
import com.renrelix.Wisper.views.DeviceRelativeLayout;
import com.renrelix.Wisper.ws.WsResponseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

public class LyfCameraFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, onStickerTouch,
		R5ConnectionListener, R5StreamListener, WsResponseListener, ActivityCompat.OnRequestPermissionsResultCallback {

	public StickerManageView lyfe_stickers;

	public Camera camera;

	private FrameLayout cameraPreviewFrame;

	private CameraPreviewScanner cameraPreview;

	private ImageBlurGLSurfaceView cameraImagePreview;

	private File outFile;
	private Bitmap my_bitmap;
	public boolean isCloseClicked, isDoneClicked, isBackpressed, isCapturedDisapled;

	Button queen_button, btnFlash, btnBack;

	private ProgressBar progressBar, progressBar_camera;

	private RelativeLayout layout_lyfe;
	ImageButton btn_done, btn_close;
	private RelativeLayout layout_water_mark;
	public FrameLayout layout_chat_container;
	public FrameLayout layout_text_container;
	ImageButton btn_live_chat, btn_lyfe_live, btn_save, btn_share, btn_send_lyfe, btn_record_video;
	public ImageButton btn_paint;
	ImageButton btn_stickers, btn_text_lyfe;
	public ImageButton btn_text;

	private ImageView img_camera_full;

	private TextView tv_message, tv_snap_came1, tv_snap_came2, tv_lyfe_views;

	private LinearLayout layout_settings, layout_camera_control;

	private ImageView pictureView, pictureViewBack;

	private FragmentManager fragmentManager;
	private LyfePaintFragment paintFragment;

	int orientation = 0;

	public LyfeTextFragment textFragment;

	public FrameLayout layout_paint_container;
	private FrameLayout frame_stickers, layout_editing_controls;
	GPSTracker gps;

	double latitude, longitude;

	public ToggleButton btn_location, btn_accessibility, btn_facebook;

	public int accessibility;

	private FrameLayout layout_dual_camera_container;
	private FrameLayout back_camera_preview;
	private FrameLayout front_camera_preview;
	private ImageView img_camera_flip;
	private ImageView img_camera_dual;

	private VideoSurfaceView video_view;

	public Boolean isBroadcast;

	Animation bounce_up, fade_in, focus_animation;

	public LinearLayout layout_save_control;

	private DeviceRelativeLayout layout_rotating;
	public View.OnTouchListener OnRecordTouch;
	View.OnTouchListener onTouchListener;

	private ImageView img_lyfe_live_ended;

	private void setViews(View v) {

		queen_button = (Button) v.findViewById(R.id.queen_button);
		progressBar_camera = (ProgressBar) v.findViewById(R.id.progressBar);
		btn_share = (ImageButton) v.findViewById(R.id.btn_share);
		btn_send_lyfe = (ImageButton) v.findViewById(R.id.btn_send_lyfe);
		btn_save = (ImageButton) v.findViewById(R.id.btn_save);
		btn_done = (ImageButton) v.findViewById(R.id.btn_done);
		btn_close = (ImageButton) v.findViewById(R.id.btn_close);
		btn_text_lyfe = (ImageButton) v.findViewById(R.id.btn_text_lyfe);
		btn_live_chat = (ImageButton) v.findViewById(R.id.btn_live_chat);
		btn_lyfe_live = (ImageButton) v.findViewById(R.id.btn_lyfe_live);
		btn_text = (ImageButton) v.findViewById(R.id.btn_text);
		btn_paint = (ImageButton) v.findViewById(R.id.btn_brush);
		btnFlash = (Button) v.findViewById(R.id.btnFlash);
		btnFlash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aView) {
				{

					// If there is no open camera, or getFlashMode returns null, the exception is
					// caught and printed, and the flash state is left unchanged.
					try {
						// Toggle the torch on the open camera when the device has a flash
						if (getActiviti().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
							Camera.Parameters parameterQ = camera.getParameters();
							// Torch turns off. Off, and any other mode such as auto or on,
							// switches to torch.
							if (parameterQ.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
								parameterQ.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
							} else if (parameterQ.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
								parameterQ.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
							} else {
								parameterQ.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
							}
							camera.setParameters(parameterQ);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
		});

		btnBack = (Button) v.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aView) {
				// The flag is set before onBackPressed so back handling can tell that the
				// on-screen back button was used.
				isBackpressed = true;
				getActiviti().onBackPressed();
			}
		});

		btn_stickers = (ImageButton) v.findViewById(R.id.btn_stickers);
		img_lyfe_live_ended = (ImageView) v.findViewById(R.id.img_lyfe_live_ended);

		layout_save_control = (LinearLayout) v.findViewById(R.id.layout_save_control);
		tv_snap_came1 = (TextView) v.findViewById(R.id.tv_snap_came1);
		tv_snap_came2 = (TextView) v.findViewById(R.id.tv_snap_came2);
		tv_lyfe_views = (TextView) v.findViewById(R.id.tv_lyfe_views);
		cameraPreviewFrame = (FrameLayout) v.findViewById(R.id.camera_preview);

		cameraPreviewFrame.setVisibility(View.GONE);

		btn_record_video = (ImageButton) v.findViewById(R.id.btn_record_video);

		layout_lyfe = (RelativeLayout) v.findViewById(R.id.layout_lyfe);

		lyfe_stickers = (StickerManageView) v.findViewById(R.id.lyfe_stickers);
		lyfe_stickers.setListners(this);
		// A view can have only one parent, so the sticker view must leave layout_lyfe before
		// layout_rotating.addView takes it. Adding it while still attached throws
		// IllegalStateException.
		layout_lyfe.removeView(lyfe_stickers);

		layout_paint_container = (FrameLayout) v.findViewById(R.id.layout_paint_container);

		btn_accessibility = (ToggleButton) v.findViewById(R.id.btn_accessibility);
		btn_location = (ToggleButton) v.findViewById(R.id.btn_location);
		btn_facebook = (ToggleButton) v.findViewById(R.id.btn_facebook);
		layout_settings = (LinearLayout) v.findViewById(R.id.layout_settings);
		layout_camera_control = (LinearLayout) v.findViewById(R.id.layout_camera_control);

		video_view = (VideoSurfaceView) v.findViewById(R.id.video_view);

		layout_rotating = (DeviceRelativeLayout) v.findViewById(R.id.layout_rotating);
		layout_rotating.addView(lyfe_stickers);
		layout_rotating.setVisibility(View.GONE);

		// The sticker view is sized to the full device dimensions after it moves into
		// layout_rotating, so the sizes apply to its params in the new parent.
		lyfe_stickers.getLayoutParams().height = getActiviti().device_height;
		lyfe_stickers.getLayoutParams().width = getActiviti().device_width;
		lyfe_stickers.requestLayout();

		// The current value of onTouchListener is passed here. Reassigning the field later does
		// not change these buttons; setViews has to run again.
		btn_share.setOnTouchListener(onTouchListener);
		btn_send_lyfe.setOnTouchListener(onTouchListener);
		btn_save.setOnTouchListener(onTouchListener);
		btn_done.setOnTouchListener(onTouchListener);
		btn_close.setOnTouchListener(onTouchListener);

		RelativeLayout layout_camera = (RelativeLayout) v.findViewById(R.id.layout_camera);
		layout_camera.getLayoutParams().height = getActiviti().device_height;
		layout_camera.requestLayout();
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);

		layout_water_mark = (RelativeLayout) v.findViewById(R.id.layout_water_mark);

		img_camera_dual = (ImageView) v.findViewById(R.id.img_camera_dual);
		img_camera_dual.setVisibility(View.GONE);
		img_camera_full = (ImageView) v.findViewById(R.id.img_camera_full);
		img_camera_full.setVisibility(View.GONE);
		img_camera_flip = (ImageView) v.findViewById(R.id.img_camera_flip);

		layout_dual_camera_container = (FrameLayout) v.findViewById(R.id.layout_dual_camera_container);
		back_camera_preview = (FrameLayout) v.findViewById(R.id.back_camera_preview);
		front_camera_preview = (FrameLayout) v.findViewById(R.id.front_camera_preview);
		layout_dual_camera_container.setVisibility(View.GONE);

		pictureView = (ImageView) v.findViewById(R.id.pictureView);
		pictureViewBack = (ImageView) v.findViewById(R.id.pictureViewback);

		cameraImagePreview = (ImageBlurGLSurfaceView) v.findViewById(R.id.cameraImagePreview);

		layout_paint_container.setVisibility(View.GONE);

		layout_text_container = (FrameLayout) v.findViewById(R.id.layout_text_container);

		layout_chat_container = (FrameLayout) v.findViewById(R.id.layout_chat_container);

		layout_text_container.setVisibility(View.GONE);

		tv_message = (TextView) v.findViewById(R.id.tv_message);
		tv_message.setTypeface(getActiviti().font_helvatica_std);
		tv_snap_came1.setTypeface(getActiviti().font_helvatica_light);
		tv_snap_came2.setTypeface(getActiviti().font_helvatica_light);
		layout_editing_controls = (FrameLayout) v.findViewById(R.id.layout_editing_controls);
		frame_stickers = (FrameLayout) v.findViewById(R.id.frame_stickers);

		// Every setup starts outside broadcast mode. The isBroadcast check below picks the record
		// button's touch handler and the live button's icon from this value.
		isBroadcast = false;
		paintFragment = new LyfePaintFragment();
		fragmentManager = getChildFragmentManager();

		// Both child fragments go on the child back stack, so popping that stack removes them from
		// their containers.
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(layout_paint_container.getId(), paintFragment, paintFragment.getClass()
				.getSimpleName());
		fragmentTransaction.addToBackStack(paintFragment.getClass().getSimpleName());
		fragmentTransaction.commit();

		textFragment = new LyfeTextFragment();
		fragmentManager.beginTransaction()
				.replace(R.id.layout_text_container, textFragment, textFragment.getClass().getSimpleName())
				.addToBackStack(textFragment.getClass().getSimpleName()).commit();

		focus_animation = AnimationUtils.loadAnimation(getActiviti(), R.anim.focus_animation);
		// The focus indicator button is visible only while the focus animation plays.
		focus_animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				queen_button.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				queen_button.setVisibility(View.INVISIBLE);
			}
		});

		bounce_up = AnimationUtils.loadAnimation(getActiviti(), R.anim.bounce_up);

		fade_in = AnimationUtils.loadAnimation(getActiviti(), R.anim.fade_in);
		// The preview frame is shown when the fade starts. The camera spinner is hidden only when
		// the fade ends.
		fade_in.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				cameraPreviewFrame.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				progressBar_camera.setVisibility(View.GONE);
				cameraPreviewFrame.setVisibility(View.VISIBLE);
			}
		});

		btn_lyfe_live.setOnClickListener(this);

		img_camera_flip.setOnClickListener(this);
		img_camera_dual.setOnClickListener(this);
		img_camera_full.setOnClickListener(this);
		btn_paint.setOnClickListener(this);
		btn_text_lyfe.setOnClickListener(this);
		btn_live_chat.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		btn_text.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_done.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_send_lyfe.setOnClickListener(this);

		btn_stickers.setOnClickListener(this);

		btn_accessibility.setOnCheckedChangeListener(this);
		btn_location.setOnCheckedChangeListener(this);
		btn_facebook.setOnCheckedChangeListener(this);

		// The toggle listeners are already registered at this point, so each setChecked that
		// changes a toggle's state runs onCheckedChanged. Restoring a true location preference
		// runs the GPS check and may open the settings dialog. Restoring a true Facebook
		// preference may start a login for publish permission. A setChecked that leaves the state
		// unchanged fires nothing.
		SharedPreferences preference = getActiviti().getSharedPreferences("WisperPrefe", 0);

		if (preference.getBoolean("PREF_LOCATION_ENABLE", false)) {
			btn_location.setChecked(true);
		} else {
			btn_location.setChecked(false);
		}

		if (preference.getBoolean("PREF_LYFE_ACCESSIBILITY", false)) {
			btn_accessibility.setChecked(true);
		} else {
			btn_accessibility.setChecked(false);
		}
		if (preference.getBoolean("PREF_FACEBOOK_SHARING_ENABLE", false)) {
			btn_facebook.setChecked(true);
		} else {
			btn_facebook.setChecked(false);
		}

		layout_camera.setVisibility(View.VISIBLE);
		layout_camera_control.setVisibility(View.VISIBLE);
		tv_message.setVisibility(View.VISIBLE);
		img_camera_dual.setVisibility(View.VISIBLE);
		img_camera_flip.setVisibility(View.VISIBLE);
		img_camera_full.setVisibility(View.GONE);

		btn_record_video.setEnabled(true);

		if (isBroadcast) {
			btn_lyfe_live.setBackgroundResource(R.drawable.ic_lyfe_live_enable);
			tv_message.setText(R.string.tap_to_broadcast);
			btn_record_video.setOnTouchListener(new OnBroadcastTouch(getActiviti()));
		} else {
			tv_message.setText(R.string.tap_photo_hold_video);
			btn_lyfe_live.setBackgroundResource(R.drawable.ic_lyfe_live_diable);
			// The OnRecordTouch reference is read once here. A value assigned to the field after
			// this call never reaches the record button.
			btn_record_video.setOnTouchListener(OnRecordTouch);
		}

	}

	public OnSwipeTouchListener listener;

	/**
	 * Passing false removes swipe handling from both the image preview and the video view.
	 */
	public void setTouchListners(boolean Enable) {

		if (Enable) {
			cameraImagePreview.setOnTouchListener(listener);
			video_view.setOnTouchListener(listener);
		} else {
			cameraImagePreview.setOnTouchListener(null);
			video_view.setOnTouchListener(null);
		}
	}

	/**
	 * Decodes at half width and half height whatever the file's size, then blurs with the given
	 * radius. For example, a 4000x3000 file decodes to 2000x1500, a quarter of the pixel memory.
	 */
	Bitmap decodeSampledBitmapFromResource(String filepath, int radius) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass reads only the bounds into options and returns no bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filepath, options);
		options.inSampleSize = 2;
		options.inJustDecodeBounds = false;

		Bitmap bmp = BitmapFactory.decodeFile(filepath, options);

		return AppGlobal.fastblur(bmp, radius);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.btn_accessibility:
			if (isChecked)
				accessibility = 1;
			else
				accessibility = 0;

			AppGlobal.setBooleanPreference(getActiviti(), isChecked, "PREF_LYFE_ACCESSIBILITY");

			break;
		case R.id.btn_location:

			// The location preference is saved as enabled only when GPS can deliver a position. If
			// it cannot, the toggle stays checked and nothing is saved unless the dialog's Cancel
			// resets it.
			if (isChecked) {

				if (gps == null)
					gps = new GPSTracker(getActiviti());
				// check if GPS enabled
				if (gps.canGetLocation()) {

					AppGlobal.setBooleanPreference(getActiviti(), isChecked, "PREF_LOCATION_ENABLE");

					latitude = gps.getLatitude();
					longitude = gps.getLongitude();

				} else {
					// Location is off: ask the user to enable it in settings
					showSettingsAlert("Enable Location",
							getResources().getString(R.string.enable_location_message));
				}
			} else {
				AppGlobal.setBooleanPreference(getActiviti(), isChecked, "PREF_LOCATION_ENABLE");

			}

			break;

		case R.id.btn_facebook:

			if (isChecked) {

				// Sharing is stored as enabled only when the current token already has
				// publish_actions. If there is no token, or the permission is missing, a login is
				// started and the toggle stays checked without saving the preference.
				if (AccessToken.getCurrentAccessToken() != null) {

					if (!AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions")) {
						LoginManager.getInstance().logInWithPublishPermissions(getActiviti(),
								Collections.singletonList("publish_actions"));
					} else {
						AppGlobal.setBooleanPreference(getActiviti(), isChecked, "PREF_FACEBOOK_SHARING_ENABLE");
						btn_facebook.setChecked(isChecked);
					}

				} else {
					LoginManager.getInstance()
							.logInWithPublishPermissions(getActiviti(), Collections.singletonList("publish_actions"));
				}

			} else {
				AppGlobal.setBooleanPreference(getActiviti(), isChecked, "PREF_FACEBOOK_SHARING_ENABLE");
			}

			break;

		default:
			break;
		}

	}

	public void showSettingsAlert(String title, String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActiviti());

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// On pressing Settings button
		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Choosing Settings leaves the toggle checked without saving the preference. The
				// user has to toggle again after enabling location.
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
			}
		});

		// on pressing cancel button
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Unchecking the toggle runs onCheckedChanged again with false, which also stores
				// the disabled location preference.
				btn_location.setChecked(false);
				AppGlobal.setBooleanPreference(getActiviti(), false, "PREF_LOCATION_ENABLE");
				dialog.cancel();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * There are three paths. After Done, the bitmap is written to outFile and announced. After
	 * Close, the bitmap is dropped. Otherwise the capture is shown for editing.
	 */
	private void DisplayImageEditoptions(Bitmap rotatedBitmap) {

		if (isDoneClicked) {
			try {
				FileOutputStream out = new FileOutputStream(outFile);
				// JPEG at quality 95. The broadcast follows the write inside the same try, so a
				// failed write sends no broadcast.
				rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
				out.close();
				// Listeners get only the file name, not the full path.
				Intent intent = new Intent("DownlodComplete");
				intent.putExtra("fileName", outFile.getName());
				LocalBroadcastManager.getInstance(WisperApplication.getContext()).sendBroadcast(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (!isCloseClicked) {
			// The captured bitmap is kept in my_bitmap and shown in the GL preview. Then the
			// camera is released, and the capture flag is set.
			my_bitmap = rotatedBitmap;
			cameraImagePreview.setImageBitmap(rotatedBitmap);
			cameraImagePreview.requestRender();
			layout_lyfe.setVisibility(View.VISIBLE);
			cameraImagePreview.setVisibility(View.VISIBLE);
			cameraPreviewFrame.setOnTouchListener(null);
			queen_button.setVisibility(View.GONE);
			// The text overlay is reset and made non-focusable so tapping the picture does not
			// open text entry.
			textFragment.status = 0;
			textFragment.iskeybordshow = true;
			textFragment.txt_overlay.setFocusable(false);
			releaseCamera();
			isCapturedDisapled = true;
			lyfe_stickers.setVisibility(View.VISIBLE);
			layout_rotating.setVisibility(View.VISIBLE);
			layout_text_container.setVisibility(View.GONE);
			setTouchListners(true);

			orientation = 6;

			// If system auto-rotate is on, the user's rotation is followed. Otherwise the screen
			// is locked to portrait.
			if (android.provider.Settings.System.getInt(getActiviti().getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
				// SCREEN_ORIENTATION_FULL_USER exists only from API 18. Older versions fall back
				// to SCREEN_ORIENTATION_USER.
				if (Build.VERSION.SDK_INT >= 18) {
					getActiviti().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
				} else {
					getActiviti().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				}
			} else {
				getActiviti().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			// Below API 14, the preview frame and the camera preview are hidden 200 ms later on a
			// Handler bound to the calling thread's looper. From API 14 on, only the frame is
			// hidden, and at once.
			if (Build.VERSION.SDK_INT < 14)
			{
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						cameraPreviewFrame.setVisibility(View.GONE);

						cameraPreview.setVisibility(View.GONE);
					}
				}, 200);
			}
             else
            	 cameraPreviewFrame.setVisibility(View.GONE);

		}
	}

}
