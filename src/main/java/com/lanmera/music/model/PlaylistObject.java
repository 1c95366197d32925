/*
 * Parcelable holder for a playlist entry with a string id, title, author, image and video count.
 * writeToParcel and the private Parcel constructor, used by CREATOR, must keep the same field
 * order and types: four strings, then one int.
 */
package com.lanmera.music.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaylistObject  implements Parcelable {
    public static final Creator<PlaylistObject> CREATOR = new Creator<PlaylistObject>() {
        public PlaylistObject createFromParcel(Parcel in) {
            return new PlaylistObject(in);
        }

        public PlaylistObject[] newArray(int size) {
            return new PlaylistObject[size];
        }
    };
    public String id = "";
    public String title = "";
    public String author = "";
    public String image = "";
    public int videoCount = 0;

    public PlaylistObject() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        try {
            out.writeString(id);
            out.writeString(title);
            out.writeString(author);
            out.writeString(image);
            out.writeInt(videoCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A read that throws is printed and leaves the remaining fields at their empty or zero
     * defaults.
     */
    private PlaylistObject(Parcel in) {
        try {
            id = in.readString();
            title = in.readString();
            author = in.readString();
            image = in.readString();
            videoCount = in.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
