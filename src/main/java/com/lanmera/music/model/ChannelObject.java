/*
 * Channel record passed between Android components as a Parcelable. writeToParcel flattens the
 * fields, and the private Parcel constructor, reached through CREATOR, reads them back. Parcels
 * carry no field names, so both sides must keep the same field order and types.
 */
package com.lanmera.music.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelObject  implements Parcelable {
    public static final Creator<ChannelObject> CREATOR = new Creator<ChannelObject>() {
        public ChannelObject createFromParcel(Parcel in) {
            return new ChannelObject(in);
        }

        public ChannelObject[] newArray(int size) {
            return new ChannelObject[size];
        }
    };
    /**
     * These defaults apply to objects built with the no-arg constructor; an object read from a
     * parcel takes whatever was written, which may be null.
     */
    public String name = "";
    public String url = "";
    public String displayName = "";
    public String count = "0";
    public int position = 0;
    public String thumbnail = "";
    public String description = "";
    public String category = "";

    public ChannelObject() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order is name, displayName, url, count, position, thumbnail, description, category, with
     * url after displayName rather than after name; the constructor below must read in exactly
     * this order.
     */
    public void writeToParcel(Parcel out, int flags) {
        try {
            out.writeString(name);
            out.writeString(displayName);

            out.writeString(url);
            out.writeString(count);
            out.writeInt(position);

            out.writeString(thumbnail);
            out.writeString(description);
            out.writeString(category);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Field initializers run before this body, so if a read fails partway, the fields not yet read
     * keep their declared defaults.
     */
    private ChannelObject(Parcel in) {
        try {
            name = in.readString();
            displayName = in.readString();
            url = in.readString();
            count = in.readString();
            position = in.readInt();
            thumbnail = in.readString();
            description = in.readString();
            category = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
