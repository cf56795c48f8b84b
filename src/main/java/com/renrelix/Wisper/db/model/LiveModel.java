/*
 * Row model for a list of live posts grouped by owner, holding the owner's name and image, status
 * text, viewer count, thumbnail path and live Lyf records, tagged with a section Item. Instances
 * sort by lyf_date through compare and count as equal when owner names match, so list lookups find
 * an owner's row whatever its other fields hold. deactiveLyf first tells other screens through a
 * local broadcast and then sends the server a socket event.
 */
package com.renrelix.Wisper.db.model;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.koushikdutta.async.http.socketio.Acknowledge;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.realm.Lyf;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveModel implements Comparator<LiveModel>{

   /**
    * Marks a row as belonging to the live section or the all section; being an inner class, it can
    * only be built from an existing LiveModel.
    */
   public class Item {

        public static final int SECTION_LIVE = 0;
        public static final int SECTION_ALL = 1;
        public final int type;

        public Item(int type) {
            this.type = type;
        }
    }

    public LiveModel.Item item;
    public Date lyf_date;

    public String owner_name;

    public String owner_image;

    public String status_text;
    public ArrayList<Lyf> live_lyfs = new ArrayList<>();

    public int lyfe_viewer;

    public String thumb_path;

    public String time;

    @Override
    public boolean equals(Object v) {
        boolean retVal = false;

        if (v instanceof LiveModel) {
            LiveModel ptr = (LiveModel) v;
            if (ptr.owner_name.equals(owner_name)) {
                retVal = true;
            }
        }

        return retVal;
    }

    @Override
    public int compare(LiveModel lhs, LiveModel rhs) {
        // Orders by lyf_date with the earliest first.
        return lhs.lyf_date.compareTo(rhs.lyf_date);
    }

    public void deactiveLyf(Context context,Lyf lyf) {
        try {

            // Nothing is broadcast or sent while the socket client is absent or disconnected.
            if (AppConstants.socketIOClient !=null && AppConstants.socketIOClient.isConnected()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lyfID", lyf.getId());
                jsonObject.put("owner_id", lyf.getOwner_id());

                Intent intent = new Intent("deactiveLyf");
                intent.putExtra("uniqueId",lyf.getUniqueId());
                intent.putExtra("Owner_name",lyf.getOwner_name());
                // The broadcast goes out before the emit, so listeners update without waiting for
                // the server, and the acknowledgement callback does nothing.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                AppConstants.socketIOClient.emit("deactiveLyf", new JSONArray().put(0, jsonObject), new Acknowledge() {
                    @Override
                    public void acknowledge(JSONArray arguments) {
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
