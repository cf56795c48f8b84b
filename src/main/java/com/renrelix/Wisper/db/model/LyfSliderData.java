/*
 * Data for one Lyf shown in a slider: its ids, type, media name, owner details, view and like
 * counts, accessibility and time strings. It can travel as a Parcelable, whose constructor and
 * writeToParcel move the 17 fields in one shared order, or as a Serializable with a fixed
 * serialVersionUID. deactiveLyf sends a deactiveLyf socket event with the Lyf and owner ids. Once
 * the server acknowledges with arguments, it broadcasts the unique id locally.
 */
package com.renrelix.Wisper.db.model;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.koushikdutta.async.http.socketio.Acknowledge;
import com.renrelix.Wisper.constants.AppConstants;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LyfSliderData implements Parcelable,Serializable {

    /**
     * A fixed value keeps the serialization id stable when the class changes in compatible ways.
     */
    private static final long serialVersionUID = 1L;
    public int id,lyf_type,lyf_link;
    public String media_name;
    public String live_text;
    public String unique_id;
    public int owner_id,isViewed,views;
    public String owner_name;
    public String owner_image;
    public int isMeLike;
    public int lyf_accessibility;
    public int likecount;
    public String received_time;
    public String block_by_user;
    public String created_Date;

    public LyfSliderData() {

    }

    /**
     * Must read in the same order as writeToParcel, because Parcel values carry no field names and
     * a swapped pair would shift values into the wrong fields.
     */
    public LyfSliderData(Parcel in) {
        id=in.readInt();
        lyf_type=in.readInt();
        lyf_link=in.readInt();
        media_name=in.readString();
        live_text=in.readString();
        unique_id=in.readString();
        owner_id=in.readInt();
        isViewed=in.readInt();
        views=in.readInt();
        owner_name=in.readString();
        owner_image=in.readString();
        isMeLike=in.readInt();
        lyf_accessibility=in.readInt();
        likecount=in.readInt();
        received_time=in.readString();
        block_by_user=in.readString();
        created_Date=in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(lyf_type);
        dest.writeInt(lyf_link);
        dest.writeString(media_name);
        dest.writeString(live_text);
        dest.writeString(unique_id);
        dest.writeInt(owner_id);
        dest.writeInt(isViewed);
        dest.writeInt(views);
        dest.writeString(owner_name);
        dest.writeString(owner_image);
        dest.writeInt(isMeLike);
        dest.writeInt(lyf_accessibility);
        dest.writeInt(likecount);
        dest.writeString(received_time);
        dest.writeString(block_by_user);
        dest.writeString(created_Date);
    }

    public static final Parcelable.Creator<LyfSliderData> CREATOR = new Parcelable.Creator<LyfSliderData>() {
        @Override
        public LyfSliderData createFromParcel(Parcel in) {
            return new LyfSliderData(in);
        }
        @Override
        public LyfSliderData[] newArray(int size) {
            return new LyfSliderData[size];
        }
    };

    /**
     * Emits directly on AppConstants.socketIOClient and broadcasts only from the acknowledgement,
     * unlike LiveModel.deactiveLyf, which checks the connection and broadcasts before emitting.
     */
    public void deactiveLyf(final Context context) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The payload keys lyfID and owner_id match the ones LiveModel.deactiveLyf sends for
            // the same event.
            jsonObject.put("lyfID", id);
            jsonObject.put("owner_id", owner_id);
            AppConstants.socketIOClient.emit("deactiveLyf", new JSONArray().put(0, jsonObject), new Acknowledge() {
                @Override
                public void acknowledge(JSONArray arguments) {
                    // A null acknowledgement sends no broadcast, and listeners receive only the
                    // unique id.
                    if (arguments != null) {
                        try {
                            Intent intent = new Intent("deactiveLyf");
                            intent.putExtra("uniqueId",unique_id);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
