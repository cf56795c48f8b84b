/*
 * Profile settings screen for a signed-in user, hosted in HomeActivity: it shows phone number,
 * user name, email and profile picture, and lets the user edit the email, pick a new picture, link
 * or unlink Facebook, sign out or delete the account. One popup owned by the activity serves three
 * roles (picture source, sign-out confirm, delete confirm); changDialogueTheme switches the role
 * and onShowDialogueClick toggles the popup. Picture choices and email edits all reach the
 * UpdateProfileData task, which posts a multipart form, caches the returned user and notifies the
 * socket. Facebook linking runs login, then a Graph "me" request, then an optional
 * CheckLinkWithFB_V2 call, then LinkUnlinkFB_V2, with the replies arriving in onDelieverResponse.
 */
package com.renrelix.Wisper.ui.Settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.helper.SignoutHelper;
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.socket.handler.SocketHandler;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.Register.LoginRegisterActivity;
import com.renrelix.Wisper.utility.CustomMultiPartEntity;
import com.renrelix.Wisper.utility.Utils;
import com.renrelix.Wisper.views.RoundedImageView;
import com.renrelix.Wisper.views.WisperLoader;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsAsynctasks.AsynchObjectRequestWSHandler;
import com.renrelix.Wisper.wsmodel.ResponseObject;
import com.renrelix.Wisper.wsmodel.User;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the profile views, as the listener for both popup animations,
 * and as the callback for web service replies started through AsynchObjectRequestWSHandler.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener, WsResponseListener {
	private View rootView;
	private ImageView img_edit_number;
	private EditText edt_registered_email;
	TextView tv_verified_number, tv_username, tv_message;
	Button btn_signout, btn_link_facebook, btn_change_password, btn_delete_account;
	private Button btn_from_gallery, btn_cancel, btn_from_camera, btn_from_default;
	RoundedImageView img_facebook_profile, img_profile;

	/**
	 * Set in onAttach when the context is an Activity; getActiviti casts it to HomeActivity, so
	 * every use in this class assumes that host.
	 */
	private Activity activity;
	/**
	 * The popup and the dimmed background belong to the activity layout, not rootView, so setViews
	 * looks them up through the activity.
	 */
	private LinearLayout linearLayoutPopup;
	private RelativeLayout relativeLayout_bg;
	/**
	 * Both animations report to this fragment; onAnimationStart and onAnimationEnd tell them apart
	 * by comparing against these fields.
	 */
	private Animation popupShow, popupHide;

	/**
	 * Receives Facebook login results; onActivityResult forwards to it any OK result whose request
	 * code matches none of the three image codes.
	 */
	public CallbackManager callbackManager;
	/**
	 * Read permissions requested by logInWithReadPermissions once the user confirms the link
	 * dialog.
	 */
	public ArrayList<String> arr_permisions = new ArrayList<String>() {
		{
			add("user_friends");
			add("email");
			add("public_profile");
		}
	};

	/**
	 * Request codes for the gallery (0), camera (1) and default-picture (3) screens;
	 * onActivityResult dispatches on them.
	 */
	public static final int PICK_IMAGE_REQUEST = 0;
	/**
	 * Content URI returned by the gallery; doInBackground turns it into a file path only when
	 * selectedImagePath is null.
	 */
	private Uri selectedImage;
	/**
	 * File path uploaded as the profile picture; setImageUri sets it directly for the camera, and
	 * doInBackground derives it from selectedImage for the gallery.
	 */
	private String selectedImagePath;
	/**
	 * When true, the upload attaches the picture file and shows and dismisses the loader;
	 * onPostExecute resets it to false at the end of every run.
	 */
	Boolean isImageSelected = false;
	/**
	 * linkAccount is "1" to link and "0" to unlink, chosen from the facebook_linked preference
	 * when the button is tapped; fbid is filled from the Graph response before the link call reads
	 * it.
	 */
	String linkAccount, fbid = "";

	public static final int REQ_IMAGE_CODE = 1;
	/**
	 * Temporary PNG written by writeToTempImageAndGetPathUri; it is deleted after a successful
	 * upload that carried a picture.
	 */
	private File img_file;
	public static final int PIC_DEFAULT_IMAGE = 3;

	/**
	 * Popup roles stored as the tag of btn_from_default; they share values with the request codes
	 * above but are only compared with each other.
	 */
	protected static final int PROFILE = 1, SIGNOUT = 2, DELETE = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_profile, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// setViews must run before setAction and setContent because they use the fields it fills,
		// and the SDK is initialised before its CallbackManager is created.
		super.onActivityCreated(savedInstanceState);
		setViews(rootView);
		FacebookSdk.sdkInitialize(getActivity());
		FacebookSdk.setApplicationId(AppConstants.FB_APP_ID);
		callbackManager = CallbackManager.Factory.create();
		setAction();
		setContent();
		// The callback is registered on the shared LoginManager and fires when callbackManager
		// receives the login result forwarded by onActivityResult.
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				// After login, fetches the user's own profile with the new token; the fields
				// parameter set below limits what the Graph response contains.
				GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						try {
							// Kept in the fbid field so Link_with_facebook_Service_call, which may
							// run later from a dialog, can send it.
							fbid = object.getString("id");
							AppGlobal.setStringPreference(getActivity(), object.getString("name"), "facebook_name");
							AppGlobal.setStringPreference(getActivity(), fbid, "fcaebook_id");
							WsRequestData data = new WsRequestData();
							// For an unlink no duplicate-account check is made and the call goes
							// out at once; for a link, CheckLinkWithFB_V2 runs first and its reply
							// in onDelieverResponse decides what follows.
							if (linkAccount.equalsIgnoreCase("0")) {
								Link_with_facebook_Service_call();
							} else {
								// Check whether this Facebook account is already linked elsewhere
								if (getActiviti().user.getUser_detail().getDevice_unique_key() != null && getActiviti().user.getUser_detail().getDevice_unique_key().length() > 0) {
									// A missing or empty device key is sent as an empty string
									// rather than null.
									data.setDevice_token(getActiviti().user.getUser_detail().getDevice_unique_key());
								} else {
									data.setDevice_token("");
								}
								data.setFbid(fbid);
								data.setDevice_make("2");
								new AsynchObjectRequestWSHandler(ProfileFragment.this, getActivity()).userRequestWithObject(data, "CheckLinkWithFB_V2");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				Bundle parameters = new Bundle();
				parameters.putString("fields", "id,name,link,birthday,picture,email,gender");
				request.setParameters(parameters);
				request.executeAsync();
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException exception) {
			}
		});
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Only an Activity context is kept; getActiviti later relies on it being a HomeActivity.
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
	}

	/**
	 * Casts the stored activity to HomeActivity, whose user, fonts, loader and mapper the fragment
	 * reads throughout; it returns null before onAttach has run.
	 */
	HomeActivity getActiviti() {
		return (HomeActivity) activity;
	}

	/**
	 * Fills the views from the activity's user; an exception, such as a null user_detail, is
	 * logged and leaves the remaining views unset.
	 */
	private void setContent() {
		try {
			update_Facebook_button();

			if (getActiviti().user.getPhone_number() != null) {
				// Prints the country code as an integer after a plus sign, then the number; for
				// example, country code 44 and number 7700 show "+447700".
				tv_verified_number.setText(String.format("+%d%s", getActiviti().user.getCountry_code(), getActiviti().user.getPhone_number()));
			} else {
				tv_verified_number.setText(R.string.number_inverfieds);
			}
			tv_username.setText(getActiviti().user.getUser_name());
			edt_registered_email.setText(getActiviti().user.getEmail());
			// A stored image name loads the server picture; a null or empty name shows the
			// add-image placeholder instead.
			if (getActiviti().user.getUser_detail().getImage_name() != null && getActiviti().user.getUser_detail().getImage_name().length() > 0) {
				AppGlobal.setFriendsProfileImage(getActivity(), img_profile, getActiviti().user.getUser_detail().getImage_name());
			} else {
				img_profile.setImageResource(R.drawable.add_image);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * The linked look needs both the facebook_linked preference and the user's isfbsync flag equal
	 * to 1; if either is missing the button shows the blue sign-in state.
	 */
	private void update_Facebook_button() {
		if (AppGlobal.getBooleanPreference(getActivity(), "facebook_linked") && getActiviti().user.getIsfbsync() == 1) {
			try {
				btn_link_facebook.setBackgroundResource(R.drawable.btn_link_facebook_gray);
				btn_link_facebook.setText("sign out");
				getActiviti().imageLoader.displayImage("https://graph.facebook.com/picture?type=large", img_facebook_profile);
				img_facebook_profile.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
				// If loading the picture throws, the text falls back to sign in while the gray
				// background set above remains.
				btn_link_facebook.setText("sign in");
			}
		} else {
			img_facebook_profile.setVisibility(View.GONE);
			btn_link_facebook.setBackgroundResource(R.drawable.btn_link_facebook_blue);
			btn_link_facebook.setText("sign in");
		}
	}

	/**
	 * Every profile view sends taps to onClick; the email field also saves on the keyboard Done
	 * action and when it loses focus.
	 */
	private void setAction() {
		btn_link_facebook.setOnClickListener(this);
		btn_signout.setOnClickListener(this);
		btn_change_password.setOnClickListener(this);
		btn_delete_account.setOnClickListener(this);
		img_profile.setOnClickListener(this);
		img_facebook_profile.setOnClickListener(this);
		img_edit_number.setOnClickListener(this);
		edt_registered_email.setOnClickListener(this);
		edt_registered_email.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done hides the keyboard and saves; returning true consumes the action, and any
				// other action falls through to default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					updateProfile();
					return true;
				}
				return false;
			}
		});

		edt_registered_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus makes the field non-focusable again, so the next tap must pass
				// through onClick to re-enable editing; a save is sent only when the text differs
				// from the stored email.
				if (!hasFocus) {
					edt_registered_email.setFocusable(false);
					if (!edt_registered_email.getText().toString().equals(getActiviti().user.getEmail())) {
						updateProfile();
					}

				}
			}
		});

	}

	/**
	 * Uploads only when the trimmed email passes AppGlobal.IsvalidEmail; otherwise validData shows
	 * a toast and nothing is sent.
	 */
	private void updateProfile() {
		if (validData()) {
			UpdateProfileData();
		}
	}

	private boolean validData() {
		boolean flag = false;
		if (!AppGlobal.IsvalidEmail(edt_registered_email.getText().toString().trim())) {
			getActiviti().showToast("Please enter a valid email address.");
		} else {
			flag = true;
		}

		return flag;
	}

	/**
	 * Binds the fragment views and the activity-owned popup, applies fonts and wires the popup
	 * buttons; the popup and background start hidden, so onShowDialogueClick sees GONE on first
	 * use.
	 */
	private void setViews(View v) {
		img_edit_number = (ImageView) v.findViewById(R.id.img_edit_number);

		img_profile = (RoundedImageView) v.findViewById(R.id.img_profile);

		img_facebook_profile = (RoundedImageView) v.findViewById(R.id.img_facebook_profile);
		tv_verified_number = (TextView) v.findViewById(R.id.tv_verified_number);

		edt_registered_email = (EditText) v.findViewById(R.id.edt_registered_email);
		btn_link_facebook = (Button) v.findViewById(R.id.btn_link_facebook);
		btn_signout = (Button) v.findViewById(R.id.btn_signout);
		btn_change_password = (Button) v.findViewById(R.id.btn_change_password);
		btn_delete_account = (Button) v.findViewById(R.id.btn_delete_account);
		tv_username = (TextView) v.findViewById(R.id.tv_user_name);

		tv_verified_number.setTypeface(getActiviti().font_helvatica_light);
		edt_registered_email.setTypeface(getActiviti().font_helvatica_light);
		tv_username.setTypeface(getActiviti().font_helvatica_light);
		btn_link_facebook.setTypeface(getActiviti().font_helvatica_light);
		btn_change_password.setTypeface(getActiviti().font_helvatica_light);

		popupShow = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_show);
		popupShow.setAnimationListener(this);
		popupHide = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_hide);
		popupHide.setAnimationListener(this);
		linearLayoutPopup = (LinearLayout) getActiviti().findViewById(R.id.linearLayoutPopUp);
		linearLayoutPopup.setVisibility(View.GONE);
		relativeLayout_bg = (RelativeLayout) getActiviti().findViewById(R.id.black_bg);
		relativeLayout_bg.setVisibility(View.GONE);

		btn_from_gallery = (Button) linearLayoutPopup.findViewById(R.id.btn_from_gallery);
		tv_message = (TextView) linearLayoutPopup.findViewById(R.id.tv_message);
		btn_from_camera = (Button) linearLayoutPopup.findViewById(R.id.btn_from_camera);
		btn_from_default = (Button) linearLayoutPopup.findViewById(R.id.btn_from_default);
		// Starts as PROFILE, so the third button opens the default-picture screen until
		// changDialogueTheme changes the tag.
		btn_from_default.setTag(PROFILE);
		btn_cancel = (Button) linearLayoutPopup.findViewById(R.id.btn_cancel);

		btn_from_gallery.setTypeface(getActiviti().font_calibri);
		btn_from_camera.setTypeface(getActiviti().font_calibri);
		btn_from_default.setTypeface(getActiviti().font_calibri);

		btn_from_gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				// Started from the parent fragment, so the result is delivered to the parent
				// fragment first.
				getParentFragment().startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
				// The popup is showing while its buttons can be tapped, so this toggle plays the
				// hide animation.
				onShowDialogueClick();
			}
		});

		btn_from_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// setImageUri also records the target file path, which the upload reads once the
				// camera returns OK.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
				getParentFragment().startActivityForResult(intent, REQ_IMAGE_CODE);
				onShowDialogueClick();
			}
		});

		btn_from_default.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag set by changDialogueTheme picks the action; it is stored as an Integer,
				// so toString followed by valueOf recovers it.
				switch (Integer.valueOf(v.getTag().toString())) {
					case PROFILE: // Select Default Profile Clicked...
						Intent intent = new Intent(getActivity(), WisperDefaultProfileActivity.class);
						getParentFragment().startActivityForResult(intent, PIC_DEFAULT_IMAGE);
						getActiviti().overridePendingTransition(R.anim.left_in, R.anim.left_out);
						onShowDialogueClick();
						break;
					case DELETE: // Delete Account clicked...
						// Delete reads the user from the cached JSON in the UserObjects preference
						// rather than the in-memory user, and emits it as a one-element array;
						// nothing here changes screens, which mDele_Acc does when a
						// DELETE_ACCTOUNT broadcast arrives.
						String json = AppGlobal.getStringPreference(getActiviti(), "UserObjects");
						try {
							User user = getActiviti().getMapper().readValue(json, User.class);
							try {
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("UserID", user.getId());
								jsonObject.put("Username", user.getUser_name());
								jsonObject.put("ContactId", user.getUser_detail().getContact_id());
								AppConstants.socketIOClient.emit("delete_Me", new JSONArray().put(0, jsonObject));
							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					case SIGNOUT: // Sign out clicked....
						onSignOUtClicked();
						break;
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShowDialogueClick();
			}
		});
	}

	/**
	 * Stops and clears the static socket timer, lets the activity and SignoutHelper sign out, then
	 * hides the popup; onAnimationEnd opens the login screen if the isLogin preference is false by
	 * then. An exception before the last step leaves the popup open.
	 */
	public void onSignOUtClicked() {
		try {
			if (SocketHandler.socketTimer != null) {
				SocketHandler.socketTimer.cancel();
				SocketHandler.socketTimer.purge();
				SocketHandler.socketTimer = null;
			}
			getActiviti().SignoutClicked();
			SignoutHelper signoutHelper = new SignoutHelper(getActivity(), getActiviti().user.getId());
			signoutHelper.sendSignoutRequest();
			onShowDialogueClick();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the popup up for one role: PROFILE shows all three picture sources, while DELETE and
	 * SIGNOUT hide gallery and camera and turn the third button red; any other value leaves the
	 * popup unchanged.
	 */
	public void changDialogueTheme(int received_tag) {
		switch (received_tag) {
			case PROFILE:
				btn_from_gallery.setVisibility(View.VISIBLE);
				btn_from_camera.setVisibility(View.VISIBLE);
				tv_message.setText(R.string.select_image);
				btn_from_default.setTag(PROFILE);
				btn_from_default.setText(R.string.from_default);
				btn_from_default.setTextColor(ContextCompat.getColor(getActiviti(), R.color.black));
				btn_cancel.setText(R.string.Cancel);
				break;
			case DELETE:
				btn_from_gallery.setVisibility(View.GONE);
				btn_from_camera.setVisibility(View.GONE);
				tv_message.setText(R.string.msg_delete_account);
				btn_from_default.setTag(DELETE);
				btn_from_default.setText(R.string.Delete);
				btn_from_default.setTextColor(ContextCompat.getColor(getActiviti(), R.color.app_red));
				btn_cancel.setText(R.string.Cancel);
				break;
			case SIGNOUT:
				btn_from_gallery.setVisibility(View.GONE);
				btn_from_camera.setVisibility(View.GONE);
				tv_message.setText(R.string.msg_signout);
				btn_from_default.setTag(SIGNOUT);
				btn_from_default.setText(R.string.sign_out);
				btn_from_default.setTextColor(ContextCompat.getColor(getActiviti(), R.color.app_red));
				btn_cancel.setText(R.string.back);
				break;
		}
	}

	/**
	 * Toggles the popup by its visibility: GONE shows the background and plays popupShow, anything
	 * else plays popupHide. The visibility of the popup itself changes in the animation callbacks,
	 * not here.
	 */
	public void onShowDialogueClick() {
		if (linearLayoutPopup.getVisibility() == View.GONE) {
			relativeLayout_bg.setVisibility(View.VISIBLE);
			linearLayoutPopup.startAnimation(popupShow);
		} else {
			linearLayoutPopup.startAnimation(popupHide);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == REQ_IMAGE_CODE) {
			isImageSelected = true;
			UpdateProfileData();
		} else if (resultCode == Activity.RESULT_OK && requestCode == PICK_IMAGE_REQUEST) {
			try {
				selectedImage = data.getData();
				// Drop any earlier path so the newly picked image gets resolved
				selectedImagePath = null;
				isImageSelected = true;
				UpdateProfileData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == PIC_DEFAULT_IMAGE) {
			if (data.getStringExtra("imagename") != null) {
				// The imageid from the result is looked up in AppConstants.arr, so the value
				// returned equals that id; storing it as the tag is how doInBackground recognises
				// a default picture.
				int res = AppConstants.arr.get(AppConstants.arr.indexOf((data.getIntExtra("imageid", 0))));
				img_profile.setImageResource(res);
				img_profile.setTag(res);
				// False means no file part is uploaded; the tag carries the choice instead.
				isImageSelected = false;
				UpdateProfileData();
			}
		} else if (resultCode == Activity.RESULT_OK) {
			// The Facebook login activity returns with its own request code, so any remaining OK
			// result is handed to the callback manager created in onActivityCreated.
			callbackManager.onActivityResult(requestCode, resultCode, data);
		} else {
			try {
				WisperLoader.dismissed(getActivity());
			} catch (Exception e) {
			}
		}
	}


	/**
	 * Copies a content URI into a local temp PNG and returns its path; a URI without an authority,
	 * or a stream that cannot be opened, yields null. The finally block closes the stream on every
	 * path, including the early return.
	 */
	public String getImageUrlWithAuthority(Uri uri) {
		InputStream is = null;
		if (uri.getAuthority() != null) {
			try {
				is = getActiviti().getContentResolver().openInputStream(uri);
				Bitmap bmp = BitmapFactory.decodeStream(is);
				return writeToTempImageAndGetPathUri(bmp).toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Always writes the same tempProfile.png in the app image directory, so each pick overwrites
	 * the previous one; img_file keeps the file so it can be deleted after upload.
	 */
	public String writeToTempImageAndGetPathUri(Bitmap inImage) {
		img_file = new File(AppGlobal.getWisperAppImageDirectory(), "tempProfile.png");
		AppGlobal.saveImage(inImage, img_file);
		return img_file.getAbsolutePath();
	}

	/**
	 * Shows a toast and uploads nothing when there is no connection. From API 11 the task runs on
	 * the thread pool executor, so it does not queue behind other AsyncTasks on the serial
	 * executor.
	 */
	public void UpdateProfileData() {
		if (Utils.checkInternet(getActiviti())) {
			if (Build.VERSION.SDK_INT >= 11) {
				new UpdateProfileData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new UpdateProfileData().execute();
			}
		} else {
			getActiviti().showToast(getActiviti().getResources().getString(R.string.MSG_no_internet));
		}
	}

	@Override
	public void onClick(View v) {
		// Clearing focus first fires the focus listener, so tapping any other control also saves a
		// changed email.
		edt_registered_email.clearFocus();
		switch (v.getId()) {
			case R.id.img_edit_number:
				Intent intent_register_activity = new Intent(getActiviti(), LoginRegisterActivity.class);
				// AddContact is "true" only when both country code and phone number are non-null.
				if (getActiviti().user.getCountry_code() != null && getActiviti().user.getPhone_number() != null) {
					intent_register_activity.putExtra("AddContact", "true");
				} else {
					intent_register_activity.putExtra("AddContact", "false");
				}

				startActivityForResult(intent_register_activity, 9999);
				getActiviti().overridePendingTransition(R.anim.left_in, R.anim.left_out);
				break;

			case R.id.edt_registered_email:
				// Re-enables editing, which the focus listener switches off whenever the field
				// loses focus.
				edt_registered_email.setFocusableInTouchMode(true);
				edt_registered_email.setFocusable(true);
				break;
			case R.id.img_profile:
				changDialogueTheme(PROFILE);
				onShowDialogueClick();
				break;
			case R.id.btn_link_facebook:
				String linkconfirmmsssage, title;
				// The preference picks the dialog wording and sets linkAccount, which the Graph
				// callback later reads.
				if (AppGlobal.getBooleanPreference(getActivity(), "facebook_linked")) {
					title = "Unlink from Facebook";
					linkconfirmmsssage = "Are you sure you want to unlink from this Facebook account?";
					linkAccount = "0";
				} else {
					title = "Facebook Link";
					linkconfirmmsssage = "Are you sure you want to link to this Facebook account?";
					linkAccount = "1";
				}
				AppGlobal.getConfirmDialog(getActivity(), title, linkconfirmmsssage, "Yes", "No", false, new AlertButtonsClickListener() {
					@Override
					public void PositiveButtonsClick(DialogInterface dialog, int positition) {
						if (AccessToken.getCurrentAccessToken() != null) {
							AccessToken.setCurrentAccessToken(null);
						}
						WisperLoader.showInView(getActivity(), "Please wait..", true);
						// Login is started from the parent fragment, so its result reaches this
						// fragment's onActivityResult through the parent.
						LoginManager.getInstance().logInWithReadPermissions(getParentFragment(), arr_permisions);
					}

					@Override
					public void NegativeButtonsClick(DialogInterface dialog, int positition) {
						dialog.dismiss();
					}
				});
				break;
			case R.id.btn_signout:
				changDialogueTheme(SIGNOUT);
				onShowDialogueClick();
				break;
			case R.id.btn_change_password:
				Intent intent_change_password = new Intent(getActivity(), ChnagePasswordActivity.class);
				startActivityForResult(intent_change_password, 9999);
				getActiviti().overridePendingTransition(R.anim.left_in, R.anim.left_out);
				break;
			case R.id.btn_delete_account:
				changDialogueTheme(DELETE);
				onShowDialogueClick();
				break;
		}
	}

	/**
	 * Builds a camera file under DCIM named "image" plus the current time in milliseconds plus the
	 * configured image extension, and remembers its absolute path for the upload.
	 */
	public Uri setImageUri() {
		File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image" + new Date().getTime() + AppConstants.FileExtension.IMAGE.extension);
		Uri imgUri = Uri.fromFile(file);
		this.selectedImagePath = file.getAbsolutePath();
		return imgUri;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation.equals(popupHide)) {
			relativeLayout_bg.setVisibility(View.GONE);
			if (!AppGlobal.getBooleanPreference(getActiviti(), "isLogin")) {
				startActivity(new Intent(getActiviti(), LoginRegisterActivity.class));
				getActiviti().overridePendingTransition(R.anim.right_in, R.anim.right_out);
				getActiviti().finish();
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Setting visibility when each animation starts keeps the check in onShowDialogueClick in
		// step with the animation being played.
		if (animation.equals(popupShow)) {
			linearLayoutPopup.setVisibility(View.VISIBLE);
		} else if (animation.equals(popupHide)) {
			linearLayoutPopup.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDelieverResponse(String serviceType, Exception err, Object data) {
		if (err == null) {
			if (data instanceof ResponseObject) {
				ResponseObject obj = (ResponseObject) data;
				if (serviceType.equals("LinkUnlinkFB_V2")) {
					WisperLoader.dismissWithMessage(obj.getMessage());
					if (obj.getStatus().equalsIgnoreCase("1")) {
						// Inverts the stored flag rather than reading linkAccount, then mirrors it
						// into isfbsync, persists the user JSON and refreshes the button, so the
						// preference and the user object agree.
						AppGlobal.setBooleanPreference(getActivity(), !AppGlobal.getBooleanPreference(getActivity(), "facebook_linked"), "facebook_linked");
						if (AppGlobal.getBooleanPreference(getActivity(), "facebook_linked")) {
							getActiviti().user.setIsfbsync(1);
						} else {
							getActiviti().user.setIsfbsync(0);
						}
						try {
							AppGlobal.setStringPreference(getActivity(), getActiviti().getMapper().writer().writeValueAsString(getActiviti().user), "UserObjects");
						} catch (JsonProcessingException e) {
							e.printStackTrace();
						}
						getActiviti().updateUserDetails();
						update_Facebook_button();
					}
				} else if (serviceType.equals("CheckLinkWithFB_V2")) {
					// Status "1" means this Facebook id is already linked to another account;
					// declining dismisses the loader and sends nothing.
					if (obj.getStatus().equalsIgnoreCase("1")) {
						AppGlobal.getConfirmDialog(getActivity(), "Oops!", "This Facebook account has already been linked to another wisper account. Do you still want to link to this account?", "Yes", "No", false, new AlertButtonsClickListener() {
							@Override
							public void PositiveButtonsClick(DialogInterface dialog, int positition) {
								Link_with_facebook_Service_call();
							}

							@Override
							public void NegativeButtonsClick(DialogInterface dialog, int positition) {
								dialog.dismiss();
								WisperLoader.dismissed(getActivity());
							}
						});
					} else {
						Link_with_facebook_Service_call();
					}
				}
			}
		} else {
			getActiviti().showToast(err.getMessage());
			WisperLoader.dismissed(getActivity());
		}
	}

	/**
	 * Sends the stored user id, the fbid from the Graph response and linkAccount; the reply
	 * returns through onDelieverResponse.
	 */
	protected void Link_with_facebook_Service_call() {
		WsRequestData data = new WsRequestData();
		data.setUserId(AppGlobal.getStringPreference(getActivity(), "Wisper_User_id"));
		data.setFbid(fbid);
		data.setLinkAccount(linkAccount);
		new AsynchObjectRequestWSHandler(this, getActivity()).userRequestWithObject(data, "LinkUnlinkFB_V2");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered on every resume and unregistered in onPause, so a deletion is acted on only
		// while this screen is in front.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mDele_Acc, new IntentFilter("DELETE_ACCTOUNT"));
		// The number text is refreshed on resume, after screens such as the register activity
		// return.
		if (getActiviti().user != null) {
			if (getActiviti().user.getPhone_number() != null) {
				tv_verified_number.setText(String.format("+%d%s", getActiviti().user.getCountry_code(), getActiviti().user.getPhone_number()));
			} else {
				tv_verified_number.setText("Number unverified");
			}

		}
	}

	/**
	 * Listens for the DELETE_ACCTOUNT local broadcast; it shows a toast and replaces the activity
	 * with the login screen.
	 */
	private BroadcastReceiver mDele_Acc = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getActiviti().showToast("Your account deleted successfully.");
			startActivity(new Intent(getActiviti(), LoginRegisterActivity.class));
			getActiviti().overridePendingTransition(R.anim.right_in, R.anim.right_out);
			getActiviti().finish();
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mDele_Acc);
		try {
			// Only a verified user, with getIsVerified equal to 1, has the number rewritten, e.g.
			// code 44 and number 7700 give "+447700"; an exception, such as a null user or detail,
			// sets the unverified text.
			if (getActiviti().user.getUser_detail().getIsVerified() == 1) {
				if (getActiviti().user.getPhone_number() != null) {
					tv_verified_number.setText("+" + getActiviti().user.getCountry_code() + getActiviti().user.getPhone_number());
				} else {
					tv_verified_number.setText("Number unverified");
				}

			}
		} catch (Exception e) {
			tv_verified_number.setText("Number unverified");
			e.printStackTrace();
		}

	}

	/**
	 * Posts the profile as multipart form data to the UpdateProfile endpoint and returns the body
	 * or an error text; onPostExecute parses it as a ResponseObject on the main thread.
	 */
	private class UpdateProfileData extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isImageSelected) {
				WisperLoader.showInView(getActivity(), "Updating Your Profile...", true);
			}
		}

		@Override
		protected String doInBackground(String... params) {
			String responseString;
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(WSConstants.SERVER_URL + "UpdateProfile");
			try {
				// The progress callback is empty, so transfer progress is not reported.
				CustomMultiPartEntity entity = new CustomMultiPartEntity(new CustomMultiPartEntity.ProgressListener() {

					@Override
					public void transferred(long num) {
					}
				});
				if (isImageSelected) {
					// Gallery picks leave selectedImagePath null, so the content URI is copied to
					// the temp file here, off the main thread; for the camera the path was already
					// set by setImageUri.
					if (selectedImagePath == null) {
						if (selectedImage != null) {
							selectedImagePath = getImageUrlWithAuthority(selectedImage);
						}
					}

					File sourceFile = new File(selectedImagePath);
					// Adding file data to http body
					entity.addPart(WSConstants.PARAM_PROFILEIMAGE, new FileBody(sourceFile, "image/*"));
				}

				// Profile fields sent to the server
				entity.addPart(WSConstants.PARAM_NEW_WISPER_ID, new StringBody(getActiviti().user.getUser_name()));
				entity.addPart(WSConstants.PARAM_USERID, new StringBody(getActiviti().user.getId()));
				entity.addPart(WSConstants.PARAM_EMAIL, new StringBody(edt_registered_email.getText().toString().trim()));
				// A null first or last name is sent as a single space rather than left out.
				if (getActiviti().user.getFirst_name() != null) {
					entity.addPart(WSConstants.PARAM_FNAME, new StringBody(getActiviti().user.getFirst_name()));
				} else {
					entity.addPart(WSConstants.PARAM_FNAME, new StringBody(" "));
				}
				if (getActiviti().user.getLast_name() != null) {
					entity.addPart(WSConstants.PARAM_LNAME, new StringBody(getActiviti().user.getLast_name()));

				} else {
					entity.addPart(WSConstants.PARAM_LNAME, new StringBody(" "));
				}
				// A missing tag or one that is not an integer leaves img_res null; after a picture
				// upload the tag holds an image name string, which also ends up here.
				Integer img_res = null;
				try {
					img_res = Integer.valueOf(img_profile.getTag().toString());
				} catch (Exception e) {
				}

				if (img_res != null) {
					// A tag found in AppConstants.arr is a bundled picture, sent by its one-based
					// position, e.g. index 2 becomes wis_default_3; any other case resends the
					// current image name with the default flag false.
					if (AppConstants.arr.contains(img_res)) {
						entity.addPart(WSConstants.PARAM_DEFAULT_IMAGE_NAME, new StringBody("wis_default_" + (AppConstants.arr.indexOf(Integer.valueOf(img_profile.getTag().toString())) + 1)));
						entity.addPart(WSConstants.PARAM_ISDEFAULTPROFILE, new StringBody("true"));
					} else {
						entity.addPart(WSConstants.PARAM_DEFAULT_IMAGE_NAME, new StringBody(getActiviti().user.getUser_detail().getImage_name()));
						entity.addPart(WSConstants.PARAM_ISDEFAULTPROFILE, new StringBody("false"));
					}
				} else {
					entity.addPart(WSConstants.PARAM_DEFAULT_IMAGE_NAME, new StringBody(getActiviti().user.getUser_detail().getImage_name()));
					entity.addPart(WSConstants.PARAM_ISDEFAULTPROFILE, new StringBody("false"));
				}


				httppost.setEntity(entity);

				// Making server call
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity r_entity = response.getEntity();

				// Only status 200 returns the body; other codes and exceptions return text that is
				// not JSON, so parsing in onPostExecute fails and reaches its catch.
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					// Server response
					responseString = EntityUtils.toString(r_entity);
				} else {
					responseString = "Error occurred! Http Status Code: " + statusCode;
				}

			} catch (Exception e) {
				responseString = e.toString();
			}
			// The catch above handles every exception, so the connection manager is shut down on
			// every path.
			httpclient.getConnectionManager().shutdown();
			return responseString;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				ResponseObject object = getActiviti().getMapper().readValue(result, ResponseObject.class);

				if (object.getStatus().equalsIgnoreCase("1")) {
					if (isImageSelected) {
						WisperLoader.dismissWithMessage(object.getMessage());
						try {
							// Deletes the temp copy made for a gallery pick; any exception is
							// logged.
							img_file.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					AppGlobal.setStringPreference(getActivity(), getActiviti().getMapper().writer().writeValueAsString(object.getData().getUser()), "UserObjects");
					getActiviti().updateUserDetails();

					if (object.getData().getUser().getId() != null && object.getData().getUser().getUser_detail().getId() != null) {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("userID", object.getData().getUser().getId());
						jsonObject.put("ImageName", object.getData().getUser().getUser_detail().getImage_name());
						if (isImageSelected) {
							AppGlobal.setContactProfileImage(getActivity(), img_profile, getActiviti().user.getUser_detail().getImage_name(), getActiviti().user.getUser_name(), getActiviti().options1);
							// The tag now holds the server image name, so the next doInBackground
							// finds no integer tag and sends that name as not default.
							img_profile.setTag(object.getData().getUser().getUser_detail().getImage_name());
						}
						getActiviti().getSocketIoClient().emit("change_Profile", new JSONArray().put(0, jsonObject));
					}
				} else {
					if (isImageSelected) {
						WisperLoader.dismissed(null);
					}
				}
				getActiviti().updateUserDetails();
				getActiviti().updateProfilePic();
			} catch (Exception e) {
				e.printStackTrace();
				if (isImageSelected) {
					WisperLoader.dismissed(null);
				}
				if (getActivity() != null) {
					getActiviti().showToast("Unable to update your profile. Please try again.");
				}
			}
			// Reset after every run so the next email-only save uploads no file and shows no
			// loader.
			isImageSelected = false;
		}
	}
}
