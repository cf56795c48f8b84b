/*
 * Builds the chat settings list shown inside HomeActivity. The constructor turns each label in the
 * Chat_setting_list string array into a Chat_setting row with a type from 1 to 4. getItemViewType
 * passes that type to onCreateViewHolder, which picks the matching row layout. onBindViewHolder
 * then wires each row: switches are restored from SharedPreferences, the distance slider reads and
 * writes an AppGlobal integer preference, the location row opens showSettingsAlert, and the
 * background rows open ChnageChatBackgroundsActivity for a result.
 */
package com.renrelix.Wisper.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.db.model.Chat_setting;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.Settings.ChnageChatBackgroundsActivity;
import com.renrelix.Wisper.ui.holder.ChatSetting_Holder;
import com.renrelix.Wisper.utility.GPSTracker;

import java.util.ArrayList;

public class ChatSetting_Adapter extends RecyclerView.Adapter<ChatSetting_Holder> {

    /**
     * Opened once in the constructor and read on every bind of a switch row; each key holds an int
     * where 1 means on.
     */
    private final SharedPreferences settings;
    private Context mContext;
    ArrayList<Chat_setting> list = new ArrayList<Chat_setting>();
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Taken from the hosting HomeActivity and applied to every row label in onCreateViewHolder.
     */
    Typeface tf;

    /**
     * The context must be a HomeActivity for the font cast, and an Activity for the
     * startActivityForResult calls in onBindViewHolder; any other context throws
     * ClassCastException.
     */
    public ChatSetting_Adapter(Context mContext, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {

        this.mContext = mContext;
        this.onCheckedChangeListener = onCheckedChangeListener;
        tf = ((HomeActivity) this.mContext).font_helvatica;

        settings = mContext.getSharedPreferences("WisperPrefe", 0);


        String[] arr = mContext.getResources().getStringArray(R.array.Chat_setting_list);
        for (int i = 0; i < arr.length; i++) {
            Chat_setting obj = new Chat_setting();
            obj.item = arr[i];

            // The type comes from exact, case-sensitive label matches: "Distance" gives 2,
            // "Location" gives 3, either background label gives 4, and any other label, such as a
            // switch label, gives 1.
            if (arr[i].equals("Distance")) {
                obj.item_type = 2;
            } else if (arr[i].equals("Location")) {
                obj.item_type = 3;
            } else if (arr[i].equals("Chat Background")||arr[i].equals("Inbox background")) {
                obj.item_type = 4;
            } else {
                obj.item_type = 1;
            }
            list.add(obj);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // list is created where the field is declared, so in practice this returns its size.
        return (null != list ? list.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The row's stored type becomes the view type, so rows of different types never share a
        // recycled holder.
        return list.get(position).item_type;
    }

    @Override
    public ChatSetting_Holder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        int id = 0;
        switch (itemType) {
            case 1:
                id = R.layout.listitem_chat_setting_1;
                break;

            case 2:
                id = R.layout.listitem_chat_setting_2;
                break;

            case 3:
                id = R.layout.listitem_chat_setting_3;
                break;

            case 4:
                id = R.layout.listitem_chat_setting_4;
                break;
        }
        // Inflating with a null root drops the layout's own root params, so the next lines set a
        // full-width row at the row_height dimension instead.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(id, null);

        ChatSetting_Holder mh = new ChatSetting_Holder(view);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.row_height));
        view.setLayoutParams(layoutParams);

        mh.tv_message.setTypeface(tf);
        return mh;
    }

    @Override
    public void onBindViewHolder(final ChatSetting_Holder holder, int position) {

        Chat_setting obj = list.get(position);

        switch (obj.item_type) {

            case 1:
                holder.tv_message.setText(obj.item);

                // The single listener passed to the constructor serves every switch row and tells
                // the rows apart through the position tag set next.
                holder.toggle_button.setOnCheckedChangeListener(onCheckedChangeListener);
                // Because the listener is attached before setChecked below, restoring a recycled
                // switch to a different state also invokes that listener.
                holder.toggle_button.setTag(position);

                 // Adapter position, not the label, selects the preference key. Positions 0 to 6
                 // must therefore line up with the order of the string array, and the switch rows
                 // must come first. A missing key reads as 0, so the switch shows off.
                 switch (position) {
                    case 0:
                        if (settings.getInt("Allow_Alert_Tone", 0) == 1) {
                            holder.toggle_button.setChecked(true);
                        } else {
                            holder.toggle_button.setChecked(false);
                        }
                        break;
                    case 1:
                        if (settings.getInt("Allow_Vibration", 0) == 1) {
                            holder.toggle_button.setChecked(true);
                        } else {
                            holder.toggle_button.setChecked(false);
                        }
                        break;

                    case 2:
                        if (settings.getInt("Allow_Push_Notification", 0) == 1) {
                            holder.toggle_button.setChecked(true);
                        } else {
                            holder.toggle_button.setChecked(false);
                        }
                        break;

                    case 3:
                        if (settings.getInt("Allow_Last_Seen", 0) == 1) {
                            holder.toggle_button.setChecked(true);
                        } else {
                            holder.toggle_button.setChecked(false);
                        }
                        break;

                    case 4:
                        if (settings.getInt("Allow_Show_Name_InChat", 0) == 1) {
                            holder.toggle_button.setChecked(true);
                        } else {
                            holder.toggle_button.setChecked(false);
                        }
                        break;

                    case 5:
                        if (settings.getInt("Allow_pin_on_default", 0) == 1) {
                            holder.toggle_button.setChecked(true);
                        } else {
                            holder.toggle_button.setChecked(false);
                        }
                        break;

                     case 6:
                         if (settings.getInt("Allow_Add_You_By_WisperId", 0) == 1) {
                             holder.toggle_button.setChecked(true);
                         } else {
                             holder.toggle_button.setChecked(false);
                         }
                         break;

                }

                break;
            case 2:
                holder.tv_message.setText("Distance");
                // The slider starts at the saved value and the label shows it in miles, for
                // example 25 shows "25mi".
                int progress = AppGlobal.getIntegerPreference(mContext, "PREF_LYF_DISTANCE");
                holder.sb_distance.setProgress(progress);
                holder.tv_distance.setText(String.format("%dmi", progress));
                holder.sb_distance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        // Values below 2 are stored and shown as 2; dragging to 1 saves 2 and
                        // shows "2mi", while the bar itself stays at 1.
                        if (i <= 2) {
                            AppGlobal.setIntegerPreference(mContext, 2, "PREF_LYF_DISTANCE");
                            holder.tv_distance.setText("2mi");
                        } else {
                            AppGlobal.setIntegerPreference(mContext, i, "PREF_LYF_DISTANCE");
                            holder.tv_distance.setText(String.format("%dmi", i));
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                break;
            case 3:
                // A tracker is created on each bind. When a location is available, the label
                // offers to disable it and the current coordinates are saved through AppGlobal.
                final GPSTracker gps = new GPSTracker(this.mContext);
                if (gps.canGetLocation()) {
                    holder.tv_message.setText("Disable Location");
                    AppGlobal.setCurrentLocation(mContext, gps.getLatitude(), gps.getLongitude());
                } else {
                    holder.tv_message.setText("Enable Location");
                }

                holder.tv_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The location state is checked again at click time, so the dialog matches
                        // the current state even if the label is stale.
                        if (gps.canGetLocation()) {
                            showSettingsAlert("Disable Location", mContext.getResources().getString(R.string.disable_location_message));
                        } else {
                            showSettingsAlert("Enable Location", mContext.getResources().getString(R. string.enable_location_message));
                        }
                    }
                });
                break;
            case 4:
                holder.tv_message.setText(obj.item);
                holder.img_go.setColorFilter(mContext.getResources().getColor(R.color.col_setting_header_gray));
                holder.tv_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The visible label decides the extra: "0" for the chat background and "1"
                        // for any other row of this type. The result for request code 9999 goes to
                        // the hosting Activity's onActivityResult.
                        if (holder.tv_message.getText().toString().equals("Chat Background")) {
                            Intent intent = new Intent(mContext, ChnageChatBackgroundsActivity.class);
                            intent.putExtra("action","0");
                            ((Activity) mContext).startActivityForResult(intent, 9999);
                            ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        } else {
                            Intent intent = new Intent(mContext, ChnageChatBackgroundsActivity.class);
                            intent.putExtra("action","1");
                            ((Activity) mContext).startActivityForResult(intent, 9999);
                            ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);

                        }
                    }
                });
                break;
        }

    }

    /**
     * Function to show settings alert dialog
     * On pressing Settings button will lauch Settings Options
     */
    public void showSettingsAlert(String title, String message) {
        // Both location rows share this dialog and differ only in title and message.
        AlertDialog.Builder AlertdiaLog = new AlertDialog.Builder(mContext);
        AlertdiaLog.setTitle(title);

        AlertdiaLog.setMessage(message);

        AlertdiaLog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface ddialog, int which) {
                // Opens the system location settings screen through its action string; the adapter
                // does not change location itself.
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                mContext.startActivity(intent);
            }
        });

        AlertdiaLog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only dismisses the dialog.
                dialog.cancel();
            }
        });

        AlertdiaLog.show();
    }

}
