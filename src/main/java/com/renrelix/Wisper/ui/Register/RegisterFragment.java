/*
 * Runs an account sign-up screen with two paths: an email and password form, and a Facebook login.
 * Listeners on the three input fields recolor text and enable or disable the next button, sharing
 * the isEmailValidate flag and the email field. Pressing next runs validateData and then
 * RegisterUser, which sends a "Register_V2" request. The Facebook path goes from the LoginManager
 * callback to a Graph "me" request and then to CheckUseralready_registerwithfb. onDelieverResponse
 * routes both server replies by service type, and a status "2" reply to the Facebook check chains
 * into a Register_V2 call. onCreateView must bind the views before onActivityCreated attaches
 * listeners, and onActivityResult must hand results to callbackManager for the login callback to
 * fire.
 */
package com.renrelix.Wisper.ui.Register;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.utility.Utils;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsAsynctasks.AsynchUserRequestWSHandler;
import com.renrelix.Wisper.wsmodel.ResponseObject;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import org.json.JSONObject;

/**
 * Serves as the click listener for the back, next and Facebook buttons, and as the
 * WsResponseListener that AsynchUserRequestWSHandler calls back with server replies.
 */
public class RegisterFragment extends Fragment implements View.OnClickListener,WsResponseListener, TextWatcher {

    /**
     * Bound in SetViews from the inflated layout; every listener in onActivityCreated reads these
     * directly.
     */
    EditText etPassword,etConfirmPassword,etEmail;
    ImageButton btn_next,btn_prev;
    /**
     * fbid and email carry values from the Graph callback to the later server reply. email is also
     * overwritten by both email-field listeners, so the Facebook path and the form share it.
     */
    String isfbSych,fbid,email;

    /**
     * Written only by the two email listeners; the password and confirmation watchers read it to
     * decide whether next may be enabled.
     */
    boolean isEmailValidate = false;
    /**
     * Created in onActivityCreated, so onActivityResult depends on that having run first.
     */
    CallbackManager callbackManager;
    TextView txtTermsOfService;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_register, container, false);
        // Resize mode shrinks the layout when the keyboard opens, so the lower fields and buttons
        // stay reachable.
        getActiviti().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Views must be bound here, because onActivityCreated runs afterwards and attaches
        // listeners to these fields.
        SetViews(root);
        return root;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The SDK is initialised and given the app id before the callback manager is created and
        // the login callback is registered.
        FacebookSdk.sdkInitialize(getActivity());
        FacebookSdk.setApplicationId(AppConstants.FB_APP_ID);
        callbackManager = CallbackManager.Factory.create();

        // Registers on the shared LoginManager instance. The login started in onClick reports here
        // only after onActivityResult passes the result to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        GraphRequest request;
                        // Requests the user's profile with the token just granted; onCompleted
                        // runs when the Graph reply arrives.
                        request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        try {
                                            // getString throws when the key is absent. Any
                                            // exception here is caught below and only printed, so
                                            // the flow stops without a server call.
                                            fbid = object.getString("id");

                                            // The email is required because the later RegisterUser
                                            // call uses it as the account email.
                                            if (object.has("email")){
                                                email =   object.getString("email");
                                                AppGlobal.setStringPreference(getActiviti(),object.getString("name"), "facebook_name");
                                                AppGlobal.setStringPreference(getActiviti(),fbid,"fcaebook_id");
                                                // The server reply comes back through
                                                // onDelieverResponse under "CheckRegisterWithFB_V2".
                                                CheckUseralready_registerwithfb(object.getString("id"));
                                            }
                                            else {
                                                // Without an email, only an alert is shown and no
                                                // request is made.
                                                AppGlobal.getAlertdiaLog(getActiviti(), "Wisper",getActiviti().getString(R.string.facebook_email_not_valid),true, new AlertButtonsClickListener() {
                                                    @Override
                                                    public void PositiveButtonsClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }

                                                    @Override
                                                    public void NegativeButtonsClick(DialogInterface dialog, int id) {

                                                    }
                                                });

                                            }



                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                        Bundle parameters = new Bundle();
                        // The "fields" parameter lists the profile fields the reply should
                        // contain; the callback above reads id, name and email from it.
                        parameters.putString("fields", "id,name,link,birthday,picture,email,gender");
                        request.setParameters(parameters);
                        request.executeAsync();


                    }

                    // A cancelled login leaves the screen unchanged.
                    @Override
                    public void onCancel() {

                    }

                    // A login error is likewise ignored and nothing on screen changes.
                    @Override
                    public void onError(FacebookException exception) {

                    }
                });

        etPassword.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {

                }
            }
        });


        // On the keyboard's next action, a trimmed password under 6 characters turns red.
        // Returning true then consumes the action, so focus stays on the field. For example, "abc"
        // fails, while "abcdef" with a matching 6+ character confirmation and a valid email
        // enables next.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                String pass = etPassword.getText().toString().trim();
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // The length check trims, but the equality test below compares the untrimmed
                    // texts; "  abcd  " counts as 4 characters and is rejected.
                    if (pass.length() < 6) {
                        etPassword.setTextColor(Color.RED);
                        // consume the action so focus stays on the too-short password
                        handled = true;
                    } else {

                        if (etConfirmPassword.getText().toString().length() >= 6) {

                            etPassword.setTextColor(Color.BLACK);
                            if (etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
                                etConfirmPassword.setTextColor(Color.BLACK);
                                etPassword.setTextColor(Color.BLACK);
                                if(isEmailValidate){

                                    btn_next.setEnabled(true);
                                    btn_next.setBackgroundResource(R.drawable.btn_round_corner_0border);
                                }
                            } else {
                                btn_next.setEnabled(false);
                                btn_next.setBackgroundResource(R.drawable.btn_gray_round_corner_0border);
                                etConfirmPassword.setTextColor(Color.RED);
                                etPassword.setTextColor(Color.RED);
                            }

                        }
                    else {
                            etPassword.setTextColor(Color.BLACK);

                        }
                    }
                }
                // Returning false lets the system move focus to the next field as usual.
                return handled;
            }
        });


        // Validates the email on the keyboard's next action and updates isEmailValidate; this
        // listener never touches the next button.
        etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Overwrites the shared email field, which the Facebook registration path also
                // reads.
                email = etEmail.getText().toString().trim();

                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (!Utils.checkEmail(email)) {
                        isEmailValidate = false;
                        etEmail.setTextColor(Color.RED);
                        // consume the action so focus stays on the invalid email
                        handled = true;
                    }
                    else {
                        etEmail.setTextColor(Color.BLACK);

                        isEmailValidate = true;
                    }
                }
                return handled;

            }
        });


        // Re-checks the email on every edit, resetting the color to black first and then marking
        // it red when invalid.
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                email = etEmail.getText().toString().trim();
                etEmail.setTextColor(Color.BLACK);
                if (!Utils.checkEmail(email)) {
                    isEmailValidate = false;
                    etEmail.setTextColor(Color.RED);
                } else {

                    etEmail.setTextColor(Color.BLACK);
                    isEmailValidate = true;


                    // Enables next only when the confirmation is at least 6 raw characters, the
                    // trimmed password is at least 6, and the two raw texts are equal. This
                    // watcher only ever enables the button.
                    if(etConfirmPassword.getText().toString().length()>=6 && etPassword.getText().toString().trim().length()>=6 && etPassword.getText().toString().equals(etConfirmPassword.getText().toString())){
                        btn_next.setEnabled(true);
                        btn_next.setBackgroundResource(R.drawable.btn_round_corner_0border);

                    }


                }


            }
        });


        // The confirmation watcher has three outcomes. Under 6 characters grays next and reddens
        // the confirmation, as with "abc". A mismatch reddens both fields. A match blackens both
        // and enables next only if the email was validated, otherwise reddening the email.
        etConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                if(etConfirmPassword.getText().toString().length()>=6){

                    if (etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
                        etConfirmPassword.setTextColor(Color.BLACK);
                        etPassword.setTextColor(Color.BLACK);
                        if(isEmailValidate){

                            btn_next.setEnabled(true);
                            btn_next.setBackgroundResource(R.drawable.btn_round_corner_0border);
                        }
                        else {

                            etEmail.setTextColor(Color.RED);
                            btn_next.setEnabled(false);
                            btn_next.setBackgroundResource(R.drawable.btn_gray_round_corner_0border);
                        }


                    }

                    else {
                        btn_next.setEnabled(false);
                        btn_next.setBackgroundResource(R.drawable.btn_gray_round_corner_0border);
                        etConfirmPassword.setTextColor(Color.RED);
                        etPassword.setTextColor(Color.RED);
                    }
                }

                else {

                    btn_next.setEnabled(false);
                    btn_next.setBackgroundResource(R.drawable.btn_gray_round_corner_0border);
                    etConfirmPassword.setTextColor(Color.RED);

                }



            }
        });


        // Mirrors the confirmation watcher for password edits. When the confirmation is still
        // under 6 characters it does nothing, so typing the password first leaves colors as they
        // are.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if(etConfirmPassword.getText().toString().length()>=6){

                    if (etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
                        etConfirmPassword.setTextColor(Color.BLACK);
                        etPassword.setTextColor(Color.BLACK);
                        if(isEmailValidate){

                            btn_next.setEnabled(true);
                            btn_next.setBackgroundResource(R.drawable.btn_round_corner_0border);
                        }
                        else {

                            etEmail.setTextColor(Color.RED);
                            btn_next.setEnabled(false);
                            btn_next.setBackgroundResource(R.drawable.btn_gray_round_corner_0border);
                        }


                    }

                    else {
                        btn_next.setEnabled(false);
                        btn_next.setBackgroundResource(R.drawable.btn_gray_round_corner_0border);
                        etConfirmPassword.setTextColor(Color.RED);
                        etPassword.setTextColor(Color.RED);
                    }
                }



            }
        });




    }


    /**
     * Casts the host activity. The fragment must be hosted by LoginRegisterActivity or this throws
     * ClassCastException. Dialogs, toasts, fonts and navigation all go through it.
     */
    LoginRegisterActivity getActiviti() {
        return (LoginRegisterActivity) getActivity();
    }

    /**
     * Sends the Facebook id and the stored device token to the server check. Without a connection
     * it shows the network error and sends nothing.
     */
    private void CheckUseralready_registerwithfb(String fbid) {
        if (Utils.checkInternet(getActiviti())) {
            WsRequestData _userReqData = new WsRequestData();
            _userReqData.setDevice_make("2");
            _userReqData.setDevice_token(AppGlobal.getStringPreference(getActiviti(),"PREF_REGISTER_ID","WISPER_PREF"));
            _userReqData.setFbid(fbid);



            // The request runs asynchronously, and the handler calls onDelieverResponse on this
            // fragment. The progress dialog opened next stays up until that reply dismisses it.
            new AsynchUserRequestWSHandler(this, getActiviti()).userRequestWithObject(_userReqData, "CheckRegisterWithFB_V2");
            getActiviti().ShowProgressDialog(getResources().getString(R.string.loader_signing));

        } else {
            getActiviti().showNetworkError();
        }
    }

    /**
     * Forwards every activity result so the Facebook login launched from this fragment reaches the
     * callback registered in onActivityCreated.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        callbackManager.onActivityResult(requestCode,
                resultCode, data);

    }

    private void SetViews(View v) {
        txtTermsOfService = (TextView) v.findViewById(R.id.txt_terms_of_service);
        // LinkMovementMethod makes links in the terms text clickable. The cast below needs the
        // layout's text to be a Spannable, or it throws ClassCastException.
        txtTermsOfService.setMovementMethod(LinkMovementMethod.getInstance());
        Utils.removeUnderlines((Spannable) txtTermsOfService.getText());

        etPassword = (EditText) v.findViewById(R.id.txt_user_password);
        etPassword.setTypeface(Typeface.DEFAULT);

        etConfirmPassword = (EditText) v.findViewById(R.id.txt_user_confirm_password);
        etConfirmPassword.setTypeface(Typeface.DEFAULT);

        etEmail = (EditText) v.findViewById(R.id.txt_email);

        btn_prev = (ImageButton) v.findViewById(R.id.btn_prev);
        btn_prev.setOnClickListener(this);

        btn_next = (ImageButton) v.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        // Next starts disabled; only the field listeners enable it.
        btn_next.setEnabled(false);
        ImageButton btn_signup_with_facebook = (ImageButton) v.findViewById(R.id.btn_signup_with_facebook);
        btn_signup_with_facebook.setOnClickListener(this);

        // The host activity supplies the light font, which replaces the default typefaces set
        // above on the password fields.
        txtTermsOfService.setTypeface(getActiviti().font_helvatica_light);
        etEmail.setTypeface(getActiviti().font_helvatica_light);
        etConfirmPassword.setTypeface(getActiviti().font_helvatica_light);
        etPassword.setTypeface(getActiviti().font_helvatica_light);


    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any button action, whichever button was pressed.
        Utils.hideKeyBoard(getActiviti());
        switch (v.getId()) {
            case R.id.btn_prev:
                getActiviti().onBackPressed();
                break;
            case R.id.btn_next:
                // validateData checks the fields again whatever the button state, and shows a
                // toast for the first failed rule.
                if (validateData()) {
                    if (Utils.checkInternet(getActiviti())) {
                        // A plain email sign-up passes "0" for both the Facebook id and the sync
                        // flag, and shows the progress dialog.
                        RegisterUser(etEmail.getText().toString(), etPassword.getText().toString(),"0","0",true);

                    } else {
                        getActiviti().showNetworkError();
                    }
                }
                break;
            case R.id.btn_signup_with_facebook:
                if (Utils.checkInternet(getActiviti())) {
                    // Clearing any current token means the login below starts without the previous
                    // session's token.
                    if(AccessToken.getCurrentAccessToken()!=null){
                        AccessToken.setCurrentAccessToken(null);
                    }
                    // The permissions come from the host activity. The result returns through
                    // onActivityResult to the registered callback.
                    LoginManager.getInstance().logInWithReadPermissions( this,getActiviti().arr_permisions);
                } else {
                    getActiviti().showNetworkError();
                }

        }
    }


    /**
     * Builds and sends the registration request. isloder controls the progress dialog: the
     * Facebook path passes false because CheckUseralready_registerwithfb has already opened one.
     */
    private void RegisterUser(String user_name, String pass,String fbid,String isfbSynch,boolean isloder) {


            WsRequestData _userReqData = new WsRequestData();
            _userReqData.setEmail(user_name);
            _userReqData.setPassword(pass);
            _userReqData.setDevice_make("2");
            _userReqData.setDevice_token(AppGlobal.getStringPreference(getActiviti(), "PREF_REGISTER_ID","WISPER_PREF"));
            _userReqData.setFbid(fbid);
            _userReqData.setIsFBSync(isfbSynch);

            // The reply arrives in onDelieverResponse under "Register_V2", on both the form path
            // and the Facebook path.
            new AsynchUserRequestWSHandler(this, getActiviti()).userRequestWithObject(_userReqData, "Register_V2");
            if (isloder){
                getActiviti().ShowProgressDialog("Please Wait...");
            }


    }

    private Boolean validateData() {
        Boolean isValid = true;
        if (etPassword.getText().toString().trim().length() != 0 && etEmail.getText().toString().trim().length() != 0 && etConfirmPassword.getText().toString().trim().length() != 0 ) {
            if (!Utils.checkEmail(etEmail.getText().toString())) {
                getActiviti().showToast("Oops!Please enter a valid email address.");
                isValid = false;
            } else if (etPassword.getText().toString().trim().length() < 6) {
                getActiviti().showToast("Oops!Please enter a password with more than 6 characters.");
                isValid = false;
            } else if (!etPassword.getText().toString().trim().equals(etConfirmPassword.getText().toString().trim())) {
                getActiviti().showToast("Oops!Your passwords do not match. Please try again.");
                isValid = false;
            }

        } else {
            getActiviti().showToast("Please fill all details for registration process.");
            isValid = false;
        }

        return isValid;
    }


    /**
     * Routes replies by service type. A transport error dismisses the dialog with a retry message.
     * An output that is not a ResponseObject is ignored, leaving the dialog open.
     */
    @Override
    public void onDelieverResponse(String serviceType, Exception err, Object output) {

        if (err == null) {
            ResponseObject responseObject = new ResponseObject();
            if (output instanceof ResponseObject) {
                responseObject = (ResponseObject) output;

                if (serviceType.equals("Register_V2")) {

                    // Status "1" with a user present means registration succeeded. Status "1"
                    // without a user falls through with no action.
                    if (responseObject.getStatus().equalsIgnoreCase("1")) {

                        if (responseObject.getData().getUser() != null) {
                            getActiviti().DissmissProgressDialog(responseObject.getMessage());
                            String UserObject = null;
                            try {
                                // Serializes the user with the host activity's Jackson mapper. If
                                // that throws, UserObject stays null and null is what gets stored.
                                UserObject = getActiviti().getMapper().writer().writeValueAsString(responseObject.getData().getUser());
                            } catch (JsonProcessingException e) {
                                e.printStackTrace();
                            }

                            // Saves the user and several flags in the private preferences file
                            // before showing the next-step dialog.
                            SharedPreferences preferences = getActiviti().getSharedPreferences("WisperPrefe", Context.MODE_PRIVATE);
                            preferences.edit().putString("UserObjects", UserObject).apply();

                            preferences.edit().putBoolean("hasWisperid", false).apply();

                            // Each guarded write leaves its flag true after success, whatever its
                            // earlier value.
                            if (!preferences.getBoolean("PREF_LYF_STATUS", false))
                                preferences.edit().putBoolean("PREF_LYF_STATUS", true).apply();

                            if (!preferences.getBoolean("PREF_WISPER_CREW_STATUS", false))
                                preferences.edit().putBoolean("PREF_WISPER_CREW_STATUS", true).apply();


                            // Continuing from this dialog adds RegisterFragment_WisperId, so the
                            // next step begins only after the user confirms.
                            AppGlobal.getAlertdiaLog(getActiviti(), "Yay !", "\nYour registration is now complete.\n\nNext, choose a wisper ID that uniquely represents you.\nRemember: your wisper ID can never be changed again.", false, new AlertButtonsClickListener() {
                                @Override
                                public void PositiveButtonsClick(DialogInterface dialog, int id) {
                                    getActiviti().addFragment(new RegisterFragment_WisperId());
                                }

                                @Override
                                public void NegativeButtonsClick(DialogInterface dialog, int id) {

                                }
                            });


                        }

                    }

                    else if (responseObject.getStatus().equalsIgnoreCase("2")) {
                        if (responseObject.getMessage().equals("") && responseObject.getMessage().length() <= 0) {
                            getActiviti().DissmissProgressDialog("Please Try Again !");
                        } else {
                            getActiviti().DissmissProgressDialog(responseObject.getMessage());
                        }
                    }
                }
                else if (serviceType.equals("CheckRegisterWithFB_V2")){
                    // Status "2" from the Facebook check registers with the email and fbid saved
                    // from the Graph callback, an empty password and sync flag "1". No second
                    // dialog is opened, and the reply comes back as Register_V2.
                    if (responseObject.getStatus().equalsIgnoreCase("2")) {
                      isfbSych = "1";
                        RegisterUser(email,"",fbid,isfbSych,false);


                    }

                    else if (responseObject.getStatus().equalsIgnoreCase("1")) {
                        // Status "1" hands the returned user to the host activity, which updates
                        // preferences and moves to the home screen.
                        getActiviti().UpdatePrefRedirectToHomeActivity(responseObject.getData().getUser());
                        }

                }
            }
        } else {
            getActiviti().DissmissProgressDialog("Please Try Again !");
        }

    }


    /**
     * The fragment's own TextWatcher methods are empty. The field listeners in onActivityCreated
     * are separate anonymous watchers.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
