/*
 * Plain data model for one push notification, filled by Gson from the JSON keys in the annotations
 * and passed between Android components as a Parcelable. The int read from "category" can be
 * turned into text by NotificationTitleMapper.getTitle.
 */
package com.dordezo.businessvpn.notifications.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Notification implements Parcelable {
    @SerializedName("category")
    private int    title;

    @SerializedName("message")
    private String description;

    @SerializedName("created_at")
    private String time;

    @SerializedName("is_readed")
    private boolean isRead;

    public Notification() { }

    /**
     * Reads fields in the exact order writeToParcel writes them, so changing one side without the
     * other scrambles the fields.
     */
    protected Notification(Parcel in) {
        title = in.readInt();
        description = in.readString();
        time = in.readString();
        // The boolean travels as a byte, and any non-zero byte reads as true.
        isRead = in.readByte() != 0;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(title);
        parcel.writeString(description);
        parcel.writeString(time);
        parcel.writeByte((byte) (isRead ? 1 : 0));
    }
}
