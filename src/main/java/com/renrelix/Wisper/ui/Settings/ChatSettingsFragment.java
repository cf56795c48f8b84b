/*
 * Drives a list-based form of the chat settings: a ChatSetting_Adapter in a RecyclerView renders
 * the rows and reports toggle changes back to this fragment as its OnCheckedChangeListener. Each
 * change is identified by the row index in the toggle's tag and saved to the "WisperPrefe"
 * preferences as 1 or 0, with most rows also emitting a socket.io event through the host
 * HomeActivity. onResume refreshes the global current location and rebinds the list, and
 * OpenLocationDialogue shows the location dialog through the adapter.
 */
package com.renrelix.Wisper.ui.Settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.koushikdutta.async.http.socketio.Acknowledge;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.adapter.ChatSetting_Adapter;
import com.renrelix.Wisper.ui.holder.DividerItem;
import com.renrelix.Wisper.utility.GPSTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    SharedPreferences settings;
    private View rootView;
    ImageButton btn_back;
    /**
     * Assigned in setViews; onResume and OpenLocationDialogue rely on its canGetLocation result.
     */
    private GPSTracker gps;
    private ChatSetting_Adapter chatSetting_adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat_setting, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Preferences are opened before setViews creates the adapter, so they exist before any row
        // can report a change.
        settings = getActiviti().getSharedPreferences("WisperPrefe", 0);
        setViews(rootView);
    }

    HomeActivity getActiviti() {
        return (HomeActivity) getActivity();
    }

    @Override
    public void onResume() {

        super.onResume();
        // setViews has assigned gps before the first onResume, so this condition holds and a new
        // tracker is created on each resume.
        if (gps != null) {
            gps = new GPSTracker(getActiviti());
        }

        assert gps != null;
        if (gps.canGetLocation()) {
            AppGlobal.setCurrentLocation(getActiviti(), gps.getLatitude(), gps.getLongitude());
        } else {
            AppGlobal.setCurrentLocation(getActiviti(), 0.0, 0.0);
        }
        // Rebinds every row after the location refresh above; before setViews has run the adapter
        // is null and this is skipped.
        if (chatSetting_adapter != null) {
            chatSetting_adapter.notifyDataSetChanged();
        }

    }


    private void setViews(View v) {
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        gps = new GPSTracker(getActiviti());

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActiviti());
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter receives this fragment so its toggles call onCheckedChanged here.
        chatSetting_adapter = new ChatSetting_Adapter(getActiviti(), this);
        recyclerView.setAdapter(chatSetting_adapter);
        recyclerView.addItemDecoration(new DividerItem(getActivity(), R.drawable.divider));
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // the adapter tags each toggle with its row index
        switch (Integer.valueOf(buttonView.getTag().toString())) {

            // Row indexes map as 0 tone, 1 vibration, 2 push, 3 last seen, 4 name in chat, 5 pin
            // on default, 6 allow others to add; any other index has no case and is ignored. A
            // toggle without a tag would throw NullPointerException on getTag().toString().
            case 0:
                settings.edit().putInt("Allow_Alert_Tone", getIntFromBool(isChecked)).apply();
                break;
            case 1:
                settings.edit().putInt("Allow_Vibration", getIntFromBool(isChecked)).apply();
                break;
            case 2:
                // Rows 2 to 4 emit without an acknowledgement and store isChecked at once; if
                // building or emitting throws, the local write is skipped.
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
            case 3:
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
            case 4:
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
            case 6:

                try {
                    JSONObject obj = new JSONObject();
                    obj.put("UserID", getActiviti().user.getId());
                    obj.put("enable_allow_to_add_by_name", getIntFromBool(isChecked));

                    // Rows 6 and 5 store only the value the server sends back in its
                    // acknowledgement; a null reply or one missing the field leaves the preference
                    // unchanged.
                    getActiviti().getSocketIoClient().emit("change_AllowToAddByName", new JSONArray().put(0, obj), new Acknowledge() {
                        @Override
                        public void acknowledge(JSONArray arguments) {
                            try {
                                if (arguments != null) {
                                    JSONObject data = arguments.getJSONObject(0);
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
            case 5:
                try {
                    JSONObject obj = new JSONObject();
                    // The user id goes through Integer.valueOf only for the pin event.
                    obj.put("UserID", Integer.valueOf(getActiviti().user.getId()));
                    obj.put("pinStatus", getIntFromBool(isChecked));

                    getActiviti().getSocketIoClient().emit("Change_Pin_V3", new JSONArray().put(0, obj), new Acknowledge() {
                        @Override
                        public void acknowledge(JSONArray arguments) {
                            try {
                                if (arguments != null) {
                                    JSONObject data = arguments.getJSONObject(0);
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


    public int getIntFromBool(boolean isChecked) {
        return isChecked ? 1 : 0;
    }

    /**
     * Does nothing until setViews has created the adapter; otherwise it picks the title and
     * message from the current location state and lets the adapter show the dialog.
     */
    public void OpenLocationDialogue() {
        if (chatSetting_adapter != null) {
            if (gps.canGetLocation()) {
                chatSetting_adapter.showSettingsAlert("Disable Location", getResources().getString(R.string.disable_location_message));
            } else {
                chatSetting_adapter.showSettingsAlert("Enable Location", getResources().getString(R.string.enable_location_message));
            }
        }
    }
}
