/*
 * Shows the chat settings screen: it loads seven on/off toggles and a distance slider from stored
 * preferences and writes each change back. Tone and vibration go straight to the "WisperPrefe"
 * SharedPreferences. The other toggles also emit a socket.io event through the host HomeActivity,
 * and two of them store only the value the server sends back. onActivityCreated must run first,
 * because it opens the preferences and calls setViews before any listener can fire. onResume then
 * refreshes the location label and the global current location, while the location row opens a
 * dialog leading to system settings and the background rows open ChnageChatBackgroundsActivity.
 */
package com.renrelix.Wisper.ui.Settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.koushikdutta.async.http.socketio.Acknowledge;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.utility.GPSTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSettingFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Opened in onActivityCreated in private mode (0); each toggle reads and writes its state here
     * as 1 for on and 0 for off.
     */
    SharedPreferences settings;
    private View rootView;
    ImageButton img_inbox_go, img_chat_go, btn_back;
    LinearLayout layout_chat_back, layout_inbox_back, layout_disable_locations;
    ToggleButton toggle_pin_on_default, toggle_tone_alert, toggle_vibration_alert, toggle_push_notification, toggle_last_seen, toggle_name_in_chat, toggle_allow_others;
    TextView tv_disable_locations, tv_tone_alert, tv_vibration_alert, tv_push_notification, tv_last_seen, tv_name_in_chat, tv_allow_others, tv_chat_backgrounds,
            tv_inbox_backgrounds, tv_pin_on_default, txt_distance, tv_distance;
    SeekBar sb_distance;

    /**
     * Created in setViews and replaced in onResume; both the location label and the location
     * dialog title depend on its canGetLocation answer.
     */
    private GPSTracker gps;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here; views are looked up later in onActivityCreated, once the host
        // activity, its preferences and its font can be reached.
        rootView = inflater.inflate(R.layout.fragment_chat_settings, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Preferences must be opened before setViews, which reads them to set the initial toggle
        // states.
        settings = getActiviti().getSharedPreferences("WisperPrefe", 0);
        setViews(rootView);
        setAction();
    }

    /**
     * Casts the host to HomeActivity for its font, user and socket client; hosting this fragment
     * in any other activity would throw ClassCastException here.
     */
    HomeActivity getActiviti() {
        return (HomeActivity) getActivity();
    }


    /**
     * Only the two background rows use this fragment's onClick; the location row gets its own
     * listener in setViews.
     */
    private void setAction() {
        layout_chat_back.setOnClickListener(this);
        layout_inbox_back.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // setViews has already assigned gps before the first onResume, so this condition holds and
        // a new tracker replaces the old one on each resume, picking up a location setting changed
        // while away.
        if (gps != null) {
            gps = new GPSTracker(getActiviti());
        }
        if (gps.canGetLocation()) {
            tv_disable_locations.setText("Disable Location");
            AppGlobal.setCurrentLocation(getActiviti(), gps.getLatitude(), gps.getLongitude());
        } else {
            AppGlobal.setCurrentLocation(getActiviti(), 0.0, 0.0);
            tv_disable_locations.setText("Enable Location");
        }
    }


    private void setViews(View v) {
        img_inbox_go = (ImageButton) v.findViewById(R.id.img_inbox_go);
        img_chat_go = (ImageButton) v.findViewById(R.id.img_chat_go);
        // Tints both arrow icons with the gray header color.
        img_inbox_go.setColorFilter(getResources().getColor(R.color.col_setting_header_gray));
        img_chat_go.setColorFilter(getResources().getColor(R.color.col_setting_header_gray));

        tv_disable_locations = (TextView) v.findViewById(R.id.tv_disable_locations);
        // The label and its enclosing row share click_listner, so tapping either opens the
        // location dialog.
        tv_disable_locations.setOnClickListener(click_listner);

        tv_tone_alert = (TextView) v.findViewById(R.id.tv_tone_alert);
        tv_vibration_alert = (TextView) v.findViewById(R.id.tv_vibration_alert);
        tv_push_notification = (TextView) v.findViewById(R.id.tv_push_notification);
        tv_last_seen = (TextView) v.findViewById(R.id.tv_last_seen);
        tv_name_in_chat = (TextView) v.findViewById(R.id.tv_name_in_chat);
        tv_allow_others = (TextView) v.findViewById(R.id.tv_allow_others);
        tv_chat_backgrounds = (TextView) v.findViewById(R.id.tv_chat_backgrounds);
        tv_inbox_backgrounds = (TextView) v.findViewById(R.id.tv_inbox_backgrounds);
        tv_pin_on_default = (TextView) v.findViewById(R.id.tv_pin_on_default);
        txt_distance = (TextView) v.findViewById(R.id.txt_distance);
        tv_distance = (TextView) v.findViewById(R.id.tv_distance);
        sb_distance = (SeekBar) v.findViewById(R.id.sb_distance);


        // Every label on the screen takes the host activity's font_helvatica typeface.
        txt_distance.setTypeface(getActiviti().font_helvatica);
        tv_distance.setTypeface(getActiviti().font_helvatica);
        tv_tone_alert.setTypeface(getActiviti().font_helvatica);
        tv_vibration_alert.setTypeface(getActiviti().font_helvatica);
        tv_push_notification.setTypeface(getActiviti().font_helvatica);
        tv_last_seen.setTypeface(getActiviti().font_helvatica);
        tv_name_in_chat.setTypeface(getActiviti().font_helvatica);
        tv_allow_others.setTypeface(getActiviti().font_helvatica);
        tv_chat_backgrounds.setTypeface(getActiviti().font_helvatica);
        tv_inbox_backgrounds.setTypeface(getActiviti().font_helvatica);
        tv_disable_locations.setTypeface(getActiviti().font_helvatica);
        tv_pin_on_default.setTypeface(getActiviti().font_helvatica);

        btn_back = (ImageButton) v.findViewById(R.id.btn_back);

        layout_disable_locations = (LinearLayout) v.findViewById(R.id.layout_disable_locations);
        layout_disable_locations.setOnClickListener(click_listner);
        layout_chat_back = (LinearLayout) v.findViewById(R.id.layout_chat_back);
        layout_inbox_back = (LinearLayout) v.findViewById(R.id.layout_inbox_back);

        toggle_pin_on_default = (ToggleButton) v.findViewById(R.id.toggle_pin_on_default);
        toggle_tone_alert = (ToggleButton) v.findViewById(R.id.toggle_tone_alert);
        toggle_vibration_alert = (ToggleButton) v.findViewById(R.id.toggle_vibration_alert);
        toggle_push_notification = (ToggleButton) v.findViewById(R.id.toggle_push_notification);
        toggle_last_seen = (ToggleButton) v.findViewById(R.id.toggle_last_seen);
        toggle_name_in_chat = (ToggleButton) v.findViewById(R.id.toggle_name_in_chat);
        toggle_allow_others = (ToggleButton) v.findViewById(R.id.toggle_allow_others);
        // A first tracker is made here so the label is correct before the first onResume, which
        // repeats the same check.
        gps = new GPSTracker(getActiviti());

        if (gps.canGetLocation()) {
            tv_disable_locations.setText("Disable Location");
            AppGlobal.setCurrentLocation(getActiviti(), gps.getLatitude(), gps.getLongitude());


        } else {
            tv_disable_locations.setText("Enable Location");
        }
        // Each stored flag is compared with 1, so a missing key (default 0) or any other value
        // shows the toggle as off. These run before the listeners are attached below, so loading
        // state sends no socket events and writes nothing.
        if (settings.getInt("Allow_Alert_Tone", 0) == 1)
            toggle_tone_alert.setChecked(true);
        else
            toggle_tone_alert.setChecked(false);

        if (settings.getInt("Allow_Vibration", 0) == 1)
            toggle_vibration_alert.setChecked(true);
        else
            toggle_vibration_alert.setChecked(false);


        if (settings.getInt("Allow_Push_Notification", 0) == 1) {
            toggle_push_notification.setChecked(true);
        } else
            toggle_push_notification.setChecked(false);

        if (settings.getInt("Allow_Last_Seen", 0) == 1)
            toggle_last_seen.setChecked(true);
        else
            toggle_last_seen.setChecked(false);

        if (settings.getInt("Allow_Show_Name_InChat", 0) == 1)
            toggle_name_in_chat.setChecked(true);
        else
            toggle_name_in_chat.setChecked(false);

        if (settings.getInt("Allow_pin_on_default", 0) == 1)
            toggle_pin_on_default.setChecked(true);
        else
            toggle_pin_on_default.setChecked(false);

        if (settings.getInt("Allow_Add_You_By_WisperId", 0) == 1)
            toggle_allow_others.setChecked(true);
        else
            toggle_allow_others.setChecked(false);

        // The slider starts at the stored distance; its listener is attached after this, so
        // setting the progress here does not write the value back.
        int progress = AppGlobal.getIntegerPreference(getActiviti(), "PREF_LYF_DISTANCE");
        sb_distance.setProgress(progress);
        tv_distance.setText(progress + "mi");


        // Attaching listeners only after every setChecked call keeps the initial load from firing
        // onCheckedChanged.
        toggle_pin_on_default.setOnCheckedChangeListener(this);
        toggle_tone_alert.setOnCheckedChangeListener(this);
        toggle_vibration_alert.setOnCheckedChangeListener(this);
        toggle_push_notification.setOnCheckedChangeListener(this);
        toggle_last_seen.setOnCheckedChangeListener(this);
        toggle_name_in_chat.setOnCheckedChangeListener(this);
        toggle_allow_others.setOnCheckedChangeListener(this);


        // Saves the distance on every progress change, including during a drag, not only when the
        // thumb is released.
        sb_distance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // the stored distance never goes below 2 miles
                if (progress <= 2) {
                    // For example, progress 0, 1 or 2 all store 2 and show "2mi", while progress
                    // 15 stores 15 and shows "15mi"; the bar itself stays where the user put it,
                    // only the saved value and label are clamped.
                    AppGlobal.setIntegerPreference(getActiviti(), 2, "PREF_LYF_DISTANCE");
                    tv_distance.setText("2mi");
                } else {
                    AppGlobal.setIntegerPreference(getActiviti(), progress, "PREF_LYF_DISTANCE");
                    tv_distance.setText(progress + "mi");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Picks the dialog text from the current location state: with a location available it offers
     * disabling, otherwise enabling; both lead to the same system settings screen.
     */
    View.OnClickListener click_listner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (gps.canGetLocation()) {
                showSettingsAlert("Disable Location", getResources().getString(R.string.disable_location_message));
            } else {
                showSettingsAlert("Enable Location", getResources().getString(R.string.enable_location_message));
            }
        }

    };

    /**
     * Builds a two-button dialog on the host activity; title and message come from the caller, the
     * buttons are fixed.
     */
    public void showSettingsAlert(String title, String message) {
        AlertDialog.Builder AlertdiaLog = new AlertDialog.Builder(getActiviti());
        AlertdiaLog.setTitle(title);
        AlertdiaLog.setMessage(message);

        // On pressing Settings button
        AlertdiaLog.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // This action string opens the system location-source settings screen;
                        // when the user comes back, onResume re-reads the location state.
                        Intent intent = new Intent(
                                "android.settings.LOCATION_SOURCE_SETTINGS");
                        startActivity(intent);
                    }
                });

        // on pressing cancel button
        AlertdiaLog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // Showing Alert Message
        AlertdiaLog.show();
    }

    @Override
    public void onClick(View v) {
        // Both rows open the same activity and differ only in the "action" extra: "0" for the chat
        // background, "1" for the inbox background, each with request code 9999.
        switch (v.getId()) {
            case R.id.layout_chat_back:
                Intent ii = new Intent(getActiviti(), ChnageChatBackgroundsActivity.class);
                ii.putExtra("action", "0");
                startActivityForResult(ii, 9999);
                // The slide animation is set right after starting the activity, which is when
                // overridePendingTransition takes effect.
                getActiviti().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            case R.id.layout_inbox_back:
                Intent i = new Intent(getActiviti(), ChnageChatBackgroundsActivity.class);
                i.putExtra("action", "1");
                startActivityForResult(i, 9999);
                getActiviti().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case is keyed on the toggle's view id; listeners exist only after setViews, so only
        // later changes reach here.
        switch (buttonView.getId()) {

            case R.id.toggle_tone_alert:
                // Tone and vibration are stored locally only; no server event is sent.
                settings.edit().putInt("Allow_Alert_Tone", getIntFromBool(isChecked)).apply();
                break;
            case R.id.toggle_vibration_alert:
                settings.edit().putInt("Allow_Vibration", getIntFromBool(isChecked)).apply();
                break;
            case R.id.toggle_push_notification:
                // Push, last-seen and name-in-chat share one pattern: build {UserID, flag}, place
                // it as the first element of a JSON array, emit without waiting for a reply, then
                // store the flag locally. If anything before the write throws, the catch skips the
                // write, so the stored value stays as before while the toggle shows the new state.
                try {
                    JSONObject object = new JSONObject();
                    object.put("UserID", getActiviti().user.getId());
                    object.put("enable_push", getIntFromBool(isChecked));
                    getActiviti().getSocketIoClient().emit("change_PushSetting", new JSONArray().put(0, object));
                    settings.edit().putInt("Allow_Push_Notification", getIntFromBool(isChecked)).apply();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.toggle_last_seen:
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("UserID", getActiviti().user.getId());
                    obj.put("enable_last_seen", getIntFromBool(isChecked));
                    getActiviti().getSocketIoClient().emit("change_LastSeen", new JSONArray().put(0, obj));

                    settings.edit().putInt("Allow_Last_Seen", getIntFromBool(isChecked)).apply();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.toggle_name_in_chat:
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("UserID", getActiviti().user.getId());
                    obj.put("enable_eye", getIntFromBool(isChecked));
                    getActiviti().getSocketIoClient().emit("change_Eye", new JSONArray().put(0, obj));

                    settings.edit().putInt("Allow_Show_Name_InChat", getIntFromBool(isChecked)).apply();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.toggle_allow_others:

                try {
                    JSONObject obj = new JSONObject();
                    obj.put("UserID", getActiviti().user.getId());
                    obj.put("enable_allow_to_add_by_name", getIntFromBool(isChecked));

                    // Here the preference is written only inside the acknowledgement, using the
                    // value the server returns rather than isChecked; if no acknowledgement
                    // arrives or arguments is null, nothing is stored.
                    getActiviti().getSocketIoClient().emit("change_AllowToAddByName", new JSONArray().put(0, obj), new Acknowledge() {
                        @Override
                        public void acknowledge(JSONArray arguments) {
                            try {
                                if (arguments != null) {

                                    JSONObject data = arguments.getJSONObject(0);
                                    // A reply lacking "enable_allow_to_add_by_name" throws
                                    // JSONException, which is caught and leaves the preference
                                    // unchanged.
                                    settings.edit().putInt("Allow_Add_You_By_WisperId", data.getInt("enable_allow_to_add_by_name")).apply();


                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.toggle_pin_on_default:
                try {
                    JSONObject obj = new JSONObject();
                    // Unlike the other events, the user id is passed through Integer.valueOf
                    // before being sent.
                    obj.put("UserID", Integer.valueOf(getActiviti().user.getId()));
                    obj.put("pinStatus", getIntFromBool(isChecked));

                    getActiviti().getSocketIoClient().emit("Change_Pin_V3", new JSONArray().put(0, obj), new Acknowledge() {
                        @Override
                        public void acknowledge(JSONArray arguments) {
                            try {
                                if (arguments != null) {

                                    JSONObject data = arguments.getJSONObject(0);
                                    // The stored pin state is the server's "pinStatus" reply, so a
                                    // reply of {"pinStatus":0} stores 0 even right after the
                                    // toggle was turned on.
                                    settings.edit().putInt("Allow_pin_on_default", data.getInt("pinStatus")).apply();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Maps a toggle state to the 1/0 form used both in stored preferences and in every emitted
     * payload.
     */
    public int getIntFromBool(boolean isChecked) {
        return isChecked ? 1 : 0;
    }


}
