/*
 * Lets the signed-in user change their password through a web service call. Tapping the change
 * button runs Validate, which returns the literal "true" or an error message. A message is shown
 * in an alert; "true" shows a loader and sends a ChangePassRequest through
 * AsynchChangePassRequestWSHandler under the API name "ChangePassword". The handler reports back
 * through onDelieverResponse, which dismisses the loader with the outcome, stores any returned
 * user as JSON and clears the three fields on success.
 */
package com.renrelix.Wisper.ui.Settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.views.WisperLoader;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsAsynctasks.AsynchChangePassRequestWSHandler;
import com.renrelix.Wisper.wsmodel.ChangePassRequest;
import com.renrelix.Wisper.wsmodel.ResponseObject;
import com.renrelix.Wisper.wsmodel.User;

public class ChnagePasswordActivity extends SocketBaseActivity implements View.OnClickListener, WsResponseListener {

    ImageButton btn_back;
    TextView tv_change_pass_header, txt_current_password, txt_new_passsword, txt_re_new_passsword;
    EditText edt_current_password, edt_new_passsword, edt_re_new_passsword;
    Button btn_change_password;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_change_password); // set view for the page
        setViews();                                     // get all the fields
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    private void setViews() {

        btn_back = (ImageButton) findViewById(R.id.btn_back);

        txt_current_password = (TextView) findViewById(R.id.txt_current_password);
        txt_new_passsword = (TextView) findViewById(R.id.txt_new_passsword);
        tv_change_pass_header = (TextView) findViewById(R.id.tv_change_pass_header);
        txt_re_new_passsword = (TextView) findViewById(R.id.txt_re_new_passsword);

        edt_current_password = (EditText) findViewById(R.id.edt_current_password);
        edt_new_passsword = (EditText) findViewById(R.id.edt_new_passsword);
        edt_re_new_passsword = (EditText) findViewById(R.id.edt_re_new_passsword);

        btn_change_password = (Button) findViewById(R.id.btn_change_password);

        // The activity handles both buttons itself; onClick tells them apart by view id.
        btn_change_password.setOnClickListener(this);
        btn_back.setOnClickListener(this);

        txt_current_password.setTypeface(font_helvatica_light);
        txt_new_passsword.setTypeface(font_helvatica_light);
        txt_re_new_passsword.setTypeface(font_helvatica_light);
        tv_change_pass_header.setTypeface(font_helvatica);

        edt_current_password.setTypeface(font_helvatica_light);
        edt_new_passsword.setTypeface(font_helvatica_light);
        edt_re_new_passsword.setTypeface(font_helvatica_light);

        btn_change_password.setTypeface(font_calibri);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_change_password:

                // Validate signals success with the string "true" rather than a boolean, so any
                // other returned value is a message for the user.
                String val = Validate();
                if (val.equals("true")) {

                    // The loader stays up until onDelieverResponse dismisses it with a message.
                    WisperLoader.showInView(ChnagePasswordActivity.this, "changing password", false);
                    ChangePassRequest request_object = new ChangePassRequest();
                    // The user id comes from the "Wisper_User_id" preference; both passwords are
                    // trimmed, matching the trimmed values Validate checked.
                    request_object.setUserID(AppGlobal.getStringPreference(ChnagePasswordActivity.this, "Wisper_User_id"));
                    request_object.setOldpassword(edt_current_password.getText().toString().trim());
                    request_object.setNewpassword(edt_new_passsword.getText().toString().trim());
                    AsynchChangePassRequestWSHandler wshandler = new AsynchChangePassRequestWSHandler(this);
                    // "ChangePassword" names the call; onDelieverResponse acts on a ResponseObject
                    // only when the API name matches it.
                    wshandler.userRequestWithObject(request_object, "ChangePassword");

                } else {
                    // Both dialog buttons just dismiss, so the entered text stays in place for
                    // correction.
                    AppGlobal.getAlertdiaLog(ChnagePasswordActivity.this, "Alert", val, false, new AlertButtonsClickListener() {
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
        }
    }

    /**
     * Checks run in a fixed order and the first failure wins: empty current, empty new, empty
     * confirmation, new shorter than 6, then mismatch. For example, new "abc12" with confirmation
     * "xyz" reports the length message, not the mismatch. A new password of exactly 6 characters
     * passes the length check.
     */
    private String Validate() {
        String val = "true";
        String new_pass = edt_new_passsword.getText().toString().trim();
        String re_new_pass = edt_re_new_passsword.getText().toString().trim();
        String current_pass = edt_current_password.getText().toString().trim();
        if (current_pass.length() == 0) {
            val = "Please enter old password";
        } else if (new_pass.length() == 0) {
            val = "Please enter new password";
        } else if (re_new_pass.length() == 0) {
            val = "Please enter confirm new password";
        } else if (new_pass.length() < 6) {
            val = "Please enter a password with more than 6 characters.";
        } else if (new_pass.equals(re_new_pass)) {
            val = "true";
        } else {
            val = "Passwords do not match. Please try again.";
        }
        return val;
    }


    @Override
    public void onDelieverResponse(String what_api, Exception e, Object o) {

        // Errors and responses that are not a ResponseObject dismiss the loader with a retry text.
        if (e == null && o instanceof ResponseObject) {
            ResponseObject responseObject = (ResponseObject) o;
            if (what_api.equals("ChangePassword")) {
                // Status "1" (compared ignoring case) marks success; any other status shows the
                // server message, or a retry text when that message is null.
                if (responseObject.getStatus().equalsIgnoreCase("1")) {
                    WisperLoader.dismissWithMessage("Password change successfully");
                    if (responseObject.getData().getUser() != null) {
                        // The returned user is serialized with the base activity's Jackson mapper
                        // and saved under "UserObjects". A serialization failure only prints the
                        // trace, and the fields are still cleared.
                        if (responseObject.getData().getUser() instanceof User) {

                            try {
                                AppGlobal.setStringPreference(ChnagePasswordActivity.this, getMapper().writer().writeValueAsString(responseObject.getData().getUser()), "UserObjects");
                            } catch (JsonProcessingException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    // Fields are cleared only on success, so a failed attempt keeps the input for
                    // another try.
                    edt_new_passsword.setText("");
                    edt_current_password.setText("");
                    edt_re_new_passsword.setText("");
                } else {
                    if (responseObject.getMessage() != null) {
                        WisperLoader.dismissWithMessage(responseObject.getMessage());
                    } else {
                        WisperLoader.dismissWithMessage("Please try again.");
                    }
                }
            }
        } else {
            WisperLoader.dismissWithMessage("Please try again.");
        }
    }


}
