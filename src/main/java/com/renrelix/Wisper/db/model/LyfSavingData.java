/*
 * Parcelable bundle of the settings for a Lyf being saved: its type, status text, video encoding
 * flag, location, media and overlay paths, accessibility, sharing targets, and camera and filter
 * choice. Being a Parcelable, it can be passed between Android components. writeToParcel and the
 * Parcel constructor handle the 14 fields in the same fixed order. That order must stay identical
 * in both places whenever a field is added or moved, or values are read into the wrong fields.
 */
package com.renrelix.Wisper.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LyfSavingData implements Parcelable {

    public int Lyfe_type;
    public String Lyfe_status_text="";
    /**
     * Starts at 0, and the status text starts empty rather than null.
     */
    public int IsVideoEncoded=0;
    public double latitude;
    public double longitude;
    public String Lyfe_file_path;
    public String Lyfe_overlay_path;
    public int Lyfe_accessibility;
    public String media_status;
    public int isShared;
    public String friends_id;
    public String friends_slot;
    public int cameraIndex;
    public int filterIndex;

    public LyfSavingData() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; CREATOR calls it.
     */
    public LyfSavingData(Parcel in) {
        Lyfe_type=in.readInt();
        Lyfe_status_text=in.readString();
        IsVideoEncoded=in.readInt();
        latitude=in.readDouble();
        longitude=in.readDouble();
        Lyfe_file_path=in.readString();
        Lyfe_overlay_path=in.readString();
        Lyfe_accessibility=in.readInt();
        media_status=in.readString();
        isShared=in.readInt();
        friends_id=in.readString();
        friends_slot=in.readString();
        cameraIndex=in.readInt();
        filterIndex=in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Lyfe_type);
        dest.writeString(Lyfe_status_text);
        dest.writeInt(IsVideoEncoded);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(Lyfe_file_path);
        dest.writeString(Lyfe_overlay_path);
        dest.writeInt(Lyfe_accessibility);
        dest.writeString(media_status);
        dest.writeInt(isShared);
        dest.writeString(friends_id);
        dest.writeString(friends_slot);
        dest.writeInt(cameraIndex);
        dest.writeInt(filterIndex);
    }

    /**
     * Parcelable needs this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<LyfSavingData> CREATOR = new Creator<LyfSavingData>() {

        @Override
        public LyfSavingData createFromParcel(Parcel in) {
            return new LyfSavingData(in);
        }

        @Override
        public LyfSavingData[] newArray(int size) {
            return new LyfSavingData[size];
        }
    };

}
