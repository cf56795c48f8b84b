/*
 * Shows the signed-in user's unique code and a QR image of their QR key, and offers several ways
 * to add or invite friends. A tap on the search box opens a child search fragment that receives
 * every text change. The scan button opens a full-screen scanner dialog. A scan flows through
 * handleResult into an asynchronous "FindwithQR" request, and onDelieverResponse turns a found
 * owner into a "request_user" socket emit. The regenerate button emits "codes_changed" over the
 * socket, and the display is refreshed only when a local "codes_changed" broadcast arrives while
 * the fragment is resumed. codeReaderView being non-null is the shared flag for "scanner dialog
 * open with camera running", and every close path stops the camera and clears it.
 */
package com.renrelix.Wisper.ui.Settings;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.Register.LoginRegisterActivity;
import com.renrelix.Wisper.ui.SelectContactForAddFriendsActivity;
import com.renrelix.Wisper.utility.QRCodeEncoder;
import com.renrelix.Wisper.views.WisperLoader;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsAsynctasks.AsynchObjectRequestWSHandler;
import com.renrelix.Wisper.wsmodel.ResponseObject;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import me.dm7.barcodescanner.core.qrscanner.Result;
import me.dm7.barcodescanner.core.qrscanner.ZBarScannerView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Must be hosted by HomeActivity, because every access to the user, fonts and socket goes through
 * a cast of the host activity.
 */
public class AddFriends_Fragment extends Fragment implements View.OnClickListener, WsResponseListener, ZBarScannerView.ResultHandler {
    /**
     * Inflated in onCreateView and bound to fields later in onActivityCreated.
     */
    private View rootView;
    private ImageView ban_qr_scanners, ban_regenerated_code, btn_add_from_contact, btn_add_from_facebook, btn_invite_from_facebook;
    ImageView img_qr_code;
    TextView tv_code, txt_my_add_from, txt_invite_with;
    /**
     * Non-null only between ShowDialogue starting the camera and one of the close paths stopping
     * it, so null checks on it decide whether cleanup is still needed.
     */
    ZBarScannerView codeReaderView;
    private EditText edt_search;
    private FrameLayout frame_search;
    /**
     * Non-null only while the search panel is open; afterTextChanged forwards text to it only in
     * that state.
     */
    private SearchUsersFragment searchUsersFragment;
    private ImageView btn_sms, btn_email;
    private ImageButton img_close;
    private Dialog requestdialog;
    /**
     * Last scanned text, reset to empty each time the scanner dialog opens, so the same contents
     * are not looked up twice within one dialog session.
     */
    String previous_qr = "";
    /**
     * Registered in onResume and unregistered in onPause, so refreshes happen only while the
     * fragment is in the foreground; it reloads user details and then redraws the code and QR
     * image.
     */
    private BroadcastReceiver onQRCodechangereceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getActiviti().updateUserDetails();
            setContent();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_add_friends, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound first, because setAction and setContent both dereference the fields
        // that setViews assigns.
        setViews(rootView);
        setAction();
        setContent();
    }

    /**
     * Throws ClassCastException if the fragment is attached to any other activity type.
     */
    HomeActivity getActiviti() {
        return (HomeActivity) getActivity();
    }

    private void setContent() {
        // Both the text code and the QR source come from the user object cached on the host
        // activity, so they show whatever it holds at call time.
        tv_code.setText(getActiviti().user.getUser_detail().getUnique_code());
        GenrateQRCode(getActiviti().user.getUser_detail().getQR_key());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This compares the result code, not the request code, so any returning activity that sets
        // REQ_SEND_SMS takes this branch; data must then be non-null and carry a "phoneNumbers"
        // extra.
        if (resultCode == AppConstants.REQ_SEND_SMS) {
            String toNumbers = data.getStringExtra("phoneNumbers");
            // The numbers string is placed after the smsto: scheme, and ACTION_SENDTO with that
            // URI opens an SMS app with the body prefilled from sms_message.
            Uri sendSmsTo = Uri.parse("smsto:" + toNumbers);
            Intent intent = new Intent(Intent.ACTION_SENDTO, sendSmsTo);
            intent.putExtra("sms_body", getResources().getString(R.string.sms_message));
            startActivity(intent);
        }
        // Runs after every returning activity, whatever its result, so changes made in the add or
        // invite screens are picked up.
        getActiviti().updateUserDetails();
    }

    private void GenrateQRCode(String string) {
        // Encodes the given text as a QR_CODE bitmap; if encoding throws, the stack trace is
        // printed and img_qr_code keeps its previous image.
        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(string, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 150);
        try {
            img_qr_code.setImageBitmap(qrCodeEncoder.encodeAsBitmap());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAction() {
        img_close.setOnClickListener(this);
        btn_invite_from_facebook.setOnClickListener(this);
        // Starts non-focusable so the first tap reaches onClick and opens the search panel instead
        // of just raising the keyboard; onClick turns focus back on.
        edt_search.setFocusable(false);
        edt_search.setOnClickListener(this);
        ban_qr_scanners.setOnClickListener(this);
        ban_regenerated_code.setOnClickListener(this);
        btn_add_from_contact.setOnClickListener(this);
        btn_add_from_facebook.setOnClickListener(this);
        btn_sms.setOnClickListener(this);
        btn_email.setOnClickListener(this);
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the panel has been closed and the fragment nulled, text changes (including
                // the clearing done on close) are not forwarded.
                if (searchUsersFragment != null)
                    searchUsersFragment.SearchUser(s.toString());
            }
        });
    }

    private void setViews(View v) {
        ban_qr_scanners = (ImageView) v.findViewById(R.id.btn_qr_scaners);
        ban_regenerated_code = (ImageView) v.findViewById(R.id.btn_regerated_code);
        btn_add_from_contact = (ImageView) v.findViewById(R.id.btn_add_from_contact);
        btn_add_from_facebook = (ImageView) v.findViewById(R.id.btn_add_from_facebook);
        btn_invite_from_facebook = (ImageView) v.findViewById(R.id.btn_invite_from_facebook);
        img_qr_code = (ImageView) v.findViewById(R.id.img_qr_code);
        txt_my_add_from = (TextView) v.findViewById(R.id.txt_my_add_from);
        tv_code = (TextView) v.findViewById(R.id.tv_code);
        txt_invite_with = (TextView) v.findViewById(R.id.txt_invite_with);
        edt_search = (EditText) v.findViewById(R.id.edt_search);
        frame_search = (FrameLayout) v.findViewById(R.id.frame_search);
        btn_sms = (ImageView) v.findViewById(R.id.btn_invite_from_sms);
        btn_email = (ImageView) v.findViewById(R.id.btn_invite_from_email);
        img_close = (ImageButton) v.findViewById(R.id.img_close);
        txt_my_add_from.setTypeface(getActiviti().font_helvatica_thin);
        txt_invite_with.setTypeface(getActiviti().font_helvatica_thin);
        edt_search.setTypeface(getActiviti().font_calibri);
        tv_code.setTypeface(getActiviti().font_helvatica_bold);

        // Press feedback is attached to these six buttons; img_close and btn_invite_from_facebook
        // get none.
        ban_qr_scanners.setOnTouchListener(onTouchListener);
        ban_regenerated_code.setOnTouchListener(onTouchListener);
        btn_add_from_contact.setOnTouchListener(onTouchListener);
        btn_add_from_facebook.setOnTouchListener(onTouchListener);
        btn_sms.setOnTouchListener(onTouchListener);
        btn_email.setOnTouchListener(onTouchListener);
    }

    // Dims the touched button while it is pressed and clears the tint once released or dragged off.
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        // Bounds of the pressed view in its parent's coordinates, captured on ACTION_DOWN and
        // reused on each ACTION_MOVE.
        private Rect rect;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ((ImageView) v).setColorFilter(Color.argb(90, 127, 127, 127));
                rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                ((ImageView) v).setColorFilter(null);
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Event coordinates are relative to the view, so the view's left and top are added
                // to compare in parent coordinates. For example, a view spanning 100 to 150 with a
                // touch at x=60 gives 160, which lies outside the rect, so the tint is cleared.
                if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                    ((ImageView) v).setColorFilter(null);
                }
            }

            // Returning false leaves the event unconsumed, so the click listener still fires after
            // the tint.
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_search:
                // The child fragment is created and added only once; later taps while it exists
                // just reshow the panel.
                if (searchUsersFragment == null) {
                    searchUsersFragment = new SearchUsersFragment();
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.add(frame_search.getId(), searchUsersFragment).commit();
                }
                frame_search.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(500).interpolate(new AccelerateDecelerateInterpolator()).playOn(frame_search);
                img_close.setVisibility(View.VISIBLE);
                edt_search.setCursorVisible(true);
                // Focus is re-enabled here and then requested so the soft keyboard can attach to
                // the box.
                edt_search.setFocusable(true);
                edt_search.setFocusableInTouchMode(true);
                edt_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActiviti().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edt_search, 0);
                break;
            case R.id.img_close:
                imm = (InputMethodManager) getActiviti().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before tearing down the search panel.
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                // Assumes the panel is open; the close button is made visible only by the
                // search-box branch above.
                getChildFragmentManager().beginTransaction().remove(searchUsersFragment).commit();
                // The fragment is nulled before the text is cleared, so the empty string is not
                // sent as a search.
                searchUsersFragment = null;
                edt_search.setText("");
                edt_search.setCursorVisible(false);
                // Making the box non-focusable again restores the state setAction set up, so the
                // next tap reopens the panel through onClick.
                edt_search.setFocusable(false);
                edt_search.setFocusableInTouchMode(false);
                img_close.setVisibility(View.INVISIBLE);
                YoYo.with(Techniques.FadeOut).duration(500).interpolate(new AccelerateDecelerateInterpolator()).playOn(frame_search);
                break;
            case R.id.btn_regerated_code:
                RgenrateQRCode();
                break;
            case R.id.btn_add_from_facebook:
                // The Facebook contact picker opens only when the "facebook_linked" preference is
                // true; otherwise an alert is shown, and both of its buttons only dismiss it.
                if (AppGlobal.getBooleanPreference(getActiviti(), "facebook_linked")) {
                    Intent intent = new Intent(getActiviti(), SelectContactForAddFriendsActivity.class);
                    intent.putExtra("action", "FbContact");
                    // All launches in this method use request code 9999; onActivityResult ignores
                    // the request code and branches on the result code only.
                    startActivityForResult(intent, 9999);
                    getActiviti().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    AppGlobal.getAlertdiaLog(getActiviti(), "Alert", getActiviti().getString(R.string.link_facebook), true, new AlertButtonsClickListener() {
                        @Override
                        public void PositiveButtonsClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }

                        @Override
                        public void NegativeButtonsClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                }

                break;
            case R.id.btn_add_from_contact:
                Intent i = new Intent(getActiviti(), LoginRegisterActivity.class);
                // "true" is passed only when both the country code and the phone number are
                // non-null; if either is null, "false" is passed.
                if (!(getActiviti().user.getCountry_code() == null || getActiviti().user.getPhone_number() == null)) {
                    i.putExtra("AddContact", "true");
                } else {
                    i.putExtra("AddContact", "false");
                }
                startActivityForResult(i, 9999);
                getActivity().overridePendingTransition(R.anim.push_uppp_in, R.anim.push_up_out_no);
                break;
            case R.id.btn_qr_scaners:
                ShowDialogue();
                break;
            case R.id.btn_invite_from_facebook:
                getActiviti().showToast("in Progress..");
                break;
            case R.id.btn_invite_from_email:
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                // The address and subject are empty, so the user fills them in the chosen mail
                // app; the body is the user name followed by email_message.
                String emailAddress = "";
                String emailSubject = "";
                emailIntent.putExtra(Intent.EXTRA_EMAIL, emailAddress);
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, getActiviti().user.getUser_name() + getResources().getString(R.string.email_message));
                // The chooser lets the user pick any app that handles a plain-text ACTION_SEND.
                startActivityForResult(Intent.createChooser(emailIntent, "Sendmail..."), 9999);
                break;

            case R.id.btn_invite_from_sms:
                Intent i1 = new Intent(getActiviti(), InviteContactActivity.class);
                startActivityForResult(i1, 9999);
                getActivity().overridePendingTransition(R.anim.push_uppp_in, R.anim.push_up_out_no);
                break;
        }
    }


    private void ShowDialogue() {
        // A new dialog is built on every scan tap and replaces the previous reference.
        requestdialog = new Dialog(getActivity());
        requestdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestdialog.setContentView(R.layout.layout_qr_scanners);
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        requestdialog.getWindow().setBackgroundDrawable(d);
        requestdialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        requestdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        requestdialog.setCancelable(true);
        // Covers dismissal by back key or outside touch; the null check stops the camera only once
        // even when several close paths run.
        requestdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (codeReaderView != null) {
                    codeReaderView.stopCamera();
                    codeReaderView = null;
                    requestdialog.dismiss();
                }
            }
        });

        ImageButton btn_back = (ImageButton) requestdialog.findViewById(R.id.btn_back);
        TextView txt_response_status = (TextView) requestdialog.findViewById(R.id.txt_response_status);

        txt_response_status.setTypeface(getActiviti().font_helvatica_light);
        // Cleared so that a code scanned in an earlier session can be scanned again.
        previous_qr = "";
        codeReaderView = (ZBarScannerView) requestdialog.findViewById(R.id.qrdecoderview);
        // Decoded results are delivered to handleResult on this fragment.
        codeReaderView.setResultHandler(this);
        codeReaderView.startCamera();
        RelativeLayout layout_qr_scanners = (RelativeLayout) requestdialog.findViewById(R.id.layout_qr_scanners);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (codeReaderView != null) {
                    codeReaderView.stopCamera();
                    codeReaderView = null;
                    requestdialog.dismiss();
                }
            }
        });

        // Consumes every touch on the scanner layout and stops ancestors from intercepting it, so
        // gestures stay inside the dialog.
        layout_qr_scanners.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });


        requestdialog.show();
    }

    /**
     * Sends a single-element array holding {"UserId": id} as the "codes_changed" event, and only
     * when the shared socket client exists. The display does not change here; it waits for the
     * local broadcast handled by onQRCodechangereceiver.
     */
    private void RgenrateQRCode() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserId", getActiviti().user.getId());
            JSONArray args = new JSONArray();
            args.put(0, jsonObject);
            if (AppConstants.socketIOClient != null)
                getActiviti().getSocketIoClient().emit("codes_changed", args);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a full-screen, transparent-background dialog with the svprogresshud layout; no
     * reference to the dialog is kept.
     */
    public void show() {
        Dialog dialog = new Dialog(getActiviti());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.svprogresshud);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister call in onPause, so the receiver is registered at most once
        // per resume.
        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver(onQRCodechangereceiver, new IntentFilter("codes_changed"));
        if (codeReaderView != null) {
            codeReaderView.setResultHandler(this);
            codeReaderView.startCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is stopped and the scanner dialog dismissed on pause so it is released while
        // the fragment is in the background; clearing codeReaderView marks the scanner as closed.
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(onQRCodechangereceiver);
        if (codeReaderView != null) {
            codeReaderView.stopCamera();
            requestdialog.dismiss();
            codeReaderView = null;
        }

    }

    @Override
    public void onDelieverResponse(String serviceType, Exception err, Object data) {
        // Only a "FindwithQR" response with status "1" and a non-null QR owner leads to a friend
        // request; every other case only dismisses the loader with the server or exception
        // message.
        if (err == null) {
            if (data instanceof ResponseObject) {
                ResponseObject obj = (ResponseObject) data;
                if (serviceType.equals("FindwithQR")) {

                    if (obj.getStatus().equalsIgnoreCase("1")) {
                        if (obj.getData().getQrOwner() != null) {
                            WisperLoader.dismissWithMessage(obj.getMessage());
                            WsRequestData data1 = new WsRequestData();
                            // Builds the request from the scanned code's owner to the current
                            // user, with fixed relation source and status values.
                            data1.setRequestedUserId(obj.getData().getQrOwner());
                            data1.setSenderId(getActiviti().user.getId());
                            data1.setRelation_source("2");
                            data1.setSenderUsername(getActiviti().user.getUser_name());
                            data1.setRequestedUserName(obj.getData().getUser_name());
                            data1.setRelation_status("1");
                            try {
                                JSONArray args = new JSONArray();
                                // Gson serialises the request to JSON, which is wrapped as the
                                // single element of the emit arguments.
                                args.put(0, new JSONObject(new Gson().toJson(data1)));
                                // A shared flag is set before emitting, so other code handling the
                                // outcome can see that this request came from a search.
                                AppConstants.isRequestfromSearch = true;
                                getActiviti().getSocketIoClient().emit("request_user", args);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else
                            WisperLoader.dismissWithMessage(obj.getMessage());
                    } else
                        WisperLoader.dismissWithMessage(obj.getMessage());
                }
            }
        } else
            WisperLoader.dismissWithMessage(err.getMessage());
        // Closes the scanner whatever the outcome; it is usually already null, because
        // handleResult closes it before starting the request.
        if (codeReaderView != null) {
            codeReaderView.stopCamera();
            requestdialog.dismiss();
            codeReaderView = null;
        }
    }

    @Override
    public void handleResult(Result rawResult) {

        // Stops the camera and closes the dialog before anything else, so no further results
        // arrive while the lookup runs.
        if (codeReaderView != null) {
            codeReaderView.stopCamera();
            requestdialog.dismiss();
            codeReaderView = null;
        }
        String text = rawResult.getContents();
        // A result equal to the last scanned text in this session is ignored and sends no request.
        if (!previous_qr.equals(text)) {

            WsRequestData data = new WsRequestData();
            data.setQRCode(text);
            data.setUserId(((HomeActivity) getActivity()).user.getId());
            this.previous_qr = text;
            // The loader shown here is dismissed with a message in onDelieverResponse.
            WisperLoader.showInViewnoBlurbg(getActivity(), getActivity().getString(R.string.searching_wisper_user), false);
            // Runs asynchronously; the reply comes back to onDelieverResponse with service type
            // "FindwithQR".
            new AsynchObjectRequestWSHandler(this, getActivity()).userRequestWithObject(data, "FindwithQR");
        }


    }
}
