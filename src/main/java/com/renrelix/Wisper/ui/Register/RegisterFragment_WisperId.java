/*
 * Lets the user choose a Wisper ID during registration and checks it with the server before moving
 * on. The user record saved by earlier steps is read from the "UserObjects" preference once the
 * activity exists. As the user types, the ID field enables or disables the next button. A tap on
 * next validates the input, sends a "ValidateUser" request with the normalized ID and the stored
 * email, and shows a progress dialog. The reply arrives in onDelieverResponse, which dismisses
 * that dialog with a message and, when the name is free, saves it into the stored user and opens
 * the mobile-number step.
 */
package com.renrelix.Wisper.ui.Register;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.utility.Utils;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsAsynctasks.AsynchUserRequestWSHandler;
import com.renrelix.Wisper.wsmodel.ResponseObject;
import com.renrelix.Wisper.wsmodel.User;

import java.io.IOException;

public class RegisterFragment_WisperId extends Fragment implements View.OnClickListener, WsResponseListener {

    ImageButton btn_prev, btn_next;
    TextView txtTermsOfService;
    EditText edt_wisper_id;
    /**
     * Starts as an empty User so the fragment has an object before GetUserObject runs;
     * GetUserObject replaces it with the parsed stored record.
     */
    User user = new User();
    private String user_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_register_wisper_id, container, false);
        // With the window resized for the soft keyboard, the ID field and the buttons stay visible
        // above it instead of being covered.
        getActiviti().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        SetViews(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the stored user, whose email is needed later by validateData and by the request
        // sent from onClick.
        GetUserObject();
    }

    LoginRegisterActivity getActiviti() {
        return (LoginRegisterActivity) getActivity();
    }

    private void GetUserObject() {

        Gson gson = new Gson();
        // The stored JSON is parsed with the activity's mapper; on an IOException the trace is
        // printed and user keeps its previous value.
        String json = AppGlobal.getStringPreference(getActiviti(), "UserObjects");
        try {
            user = getActiviti().getMapper().readValue(json, User.class);
        } catch (IOException e) { e.printStackTrace();}

    }

    private void SetViews(View v) {

        btn_prev = (ImageButton) v.findViewById(R.id.btn_prev);
        btn_prev.setOnClickListener(this);
        btn_next = (ImageButton) v.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        // Next starts disabled, and only the text watcher below enables it.
        btn_next.setEnabled(false);

        txtTermsOfService = (TextView) v.findViewById(R.id.txt_terms_of_service);
        // LinkMovementMethod makes the links inside the terms text respond to taps.
        txtTermsOfService.setMovementMethod(LinkMovementMethod.getInstance());
        edt_wisper_id = (EditText) v.findViewById(R.id.edt_wisper_id);
        edt_wisper_id.setTypeface(Typeface.DEFAULT);
        txtTermsOfService.setTypeface(getActiviti().font_helvatica_light);
        edt_wisper_id.setTypeface(getActiviti().font_helvatica_light);

        edt_wisper_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Uses the raw length with spaces counted, so "ab d" (4 characters) enables next;
                // validateData then applies its own trimmed-length rule.
                if (s.toString().length() >= 4) {
                    btn_next.setEnabled(true);
                    btn_next.setBackgroundResource(R.drawable.btn_round_corner_0border);
                } else {
                    btn_next.setEnabled(false);
                    btn_next.setBackgroundResource(R.drawable.btn_gray_round_corner_0border);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The keyboard is hidden for either button before navigating back or validating.
        Utils.hideKeyBoard(getActiviti());
        switch (v.getId()) {
            case R.id.btn_prev:
                getActiviti().onBackPressed();
                break;
            case R.id.btn_next:
                if (validateData()){
                    if(Utils.checkInternet(getActiviti())){
                        user_name = edt_wisper_id.getText().toString();
                        // Together with the next line this turns "John Doe" into "johndoe"; only
                        // this normalized value is sent to the server and shown in the dialogs.
                        user_name = user_name.replace(" ","");     //search user name without space
                        user_name = user_name.toLowerCase();
                        // The "ValidateUser" tag comes back as serviceType in onDelieverResponse,
                        // which acts only on that tag.
                        new AsynchUserRequestWSHandler(RegisterFragment_WisperId.this, getActiviti()).
                                userRequestWithParams(WSConstants.ParamValidateUser(user_name, user.getEmail()), "ValidateUser");
                        // The dialog is shown after the request starts and is closed by
                        // DissmissProgressDialog in the response branches.
                        getActiviti().ShowProgressDialog(String.format(getActiviti().getString(R.string.registering_wisper_id), user_name));
                    } else {
                        getActiviti().showNetworkError();
                    }
                }
                break;
            default:
                break;
        }
    }

    private Boolean validateData() {

        Boolean isvalidatedData;
        if (edt_wisper_id.getText().toString().trim().length() == 0) {
            isvalidatedData = false;
            getActiviti().showToast(getActiviti().getString(R.string.wisper_id_validation_msg));
        } else if (edt_wisper_id.getText().toString().trim().length() <= 4) {
            isvalidatedData = false;
            getActiviti().showToast(getActiviti().getString(R.string.wisper_id_validation_msg));
        } else if (user.getEmail().length() > 0 && !(user.getEmail().equals(""))) {
            isvalidatedData = true;
        }else {
            AppGlobal.getAlertdiaLog(getActiviti(), "Wisper", getActiviti().getString(R.string.facebook_email_not_valid), true, new AlertButtonsClickListener() {
                @Override
                public void PositiveButtonsClick(DialogInterface dialog, int id) {

                    dialog.cancel();
                }
                @Override
                public void NegativeButtonsClick(DialogInterface dialog, int id) { }
            });
            isvalidatedData = false;
        }

        return isvalidatedData;

    }

    @Override
    public void onDelieverResponse(String serviceType, Exception mException, Object data) {

        // A request that ended in an exception only closes the dialog with the try-again message.
        if(mException == null){
            if(data instanceof ResponseObject) {
                ResponseObject mResponseObject = (ResponseObject) data;
                if(serviceType.equals("ValidateUser")){
                    // Status "1" means the server answered the check; its message is compared
                    // case-insensitively with resource strings to tell an available name from a
                    // taken one.
                    if(mResponseObject.getStatus().equalsIgnoreCase("1")){
                        if(mResponseObject.getMessage().equalsIgnoreCase(getActiviti().getString(R.string.user_nmae_available))){
                            getActiviti().DissmissProgressDialog(String.format(getActiviti().getString(R.string.id_registered), user_name));
                            String json = AppGlobal.getStringPreference(getActiviti(), "UserObjects");
                            try {
                                // The stored JSON is read again into a local user, and the name is
                                // set from the field text as typed, not from the lowercased,
                                // space-stripped user_name sent to the server.
                                User user = getActiviti().getMapper().readValue(json, User.class);
                                user.setUser_name(edt_wisper_id.getText().toString());
                                AppGlobal.setLoginPreference(getActiviti(), user);
                                // The mobile-number step opens only after the updated user has
                                // been saved with setLoginPreference.
                                getActiviti().addFragment(new RegisterFragment_Mobile());
                            } catch (IOException e) { e.printStackTrace();}
                        }else if(mResponseObject.getMessage().equalsIgnoreCase(getActiviti().getString(R.string.user_name_exist))){
                            getActiviti().DissmissProgressDialog(String.format(getActiviti().getString(R.string.wisper_id_exist), user_name));
                        }else {
                            getActiviti().DissmissProgressDialog(mResponseObject.getMessage());
                        }
                    }else if(mResponseObject.getStatus().equalsIgnoreCase("2")){
                        getActiviti().DissmissProgressDialog(mResponseObject.getMessage());
                    }else {
                        getActiviti().DissmissProgressDialog(getActiviti().getString(R.string.try_again));
                    }
                }
            }
        } else {
            getActiviti().DissmissProgressDialog(getActiviti().getString(R.string.try_again));
        }
    }
}
