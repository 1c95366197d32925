/*
 * Parcelable holder for one saved playlist: two integer ids, a name, an image, a video count, a
 * type and a string playlist id. writeToParcel writes the seven fields in a fixed order, and the
 * private Parcel constructor, reached through CREATOR, reads them back in that same order, so any
 * field added or moved must change in both places.
 */
package com.lanmera.music.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MyPlayListObject  implements Parcelable {
    public static final Creator<MyPlayListObject> CREATOR = new Creator<MyPlayListObject>() {
        public MyPlayListObject createFromParcel(Parcel in) {
            return new MyPlayListObject(in);
        }

        public MyPlayListObject[] newArray(int size) {
            return new MyPlayListObject[size];
        }
    };
    public int id = 0;
    public int playlistId = 0;
    public String name = "";
    public String image = "";
    public int countVideo = 0;
    public int type = 0;
    public String playlistYtId = "";

    public MyPlayListObject() {
    }

    /**
     * Sets four fields; id, type and playlistYtId keep their defaults of 0, 0 and the empty
     * string.
     */
    public MyPlayListObject(int playlistId, String name, String image, int countVideo) {
        this.playlistId = playlistId;
        this.name = name;
        this.image = image;
        this.countVideo = countVideo;
    }

    public String getImage() {
        return image;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        try {
            out.writeInt(id);
            out.writeInt(playlistId);
            out.writeString(name);
            out.writeString(image);
            out.writeInt(countVideo);
            out.writeInt(type);
            out.writeString(playlistYtId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If a read throws, the exception is printed and every field after it keeps its initial
     * default.
     */
    private MyPlayListObject(Parcel in) {
        try {
            id = in.readInt();
            playlistId = in.readInt();
            name = in.readString();
            image = in.readString();
            countVideo = in.readInt();
            type = in.readInt();
            playlistYtId = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
