/*
 * Parcelable holder for one video: text metadata, duration, view count, and integer favorite,
 * history and playlist values. writeToParcel writes twelve fields and the private Parcel
 * constructor, used by CREATOR, reads them in the same order, and a mismatch would shift every
 * later read. Parcel does not tag values, so each write method must pair with the matching read
 * method.
 */
package com.lanmera.music.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoObject  implements Parcelable {
    public static final Creator<VideoObject> CREATOR = new Creator<VideoObject>() {
        public VideoObject createFromParcel(Parcel in) {
            return new VideoObject(in);
        }

        public VideoObject[] newArray(int size) {
            return new VideoObject[size];
        }
    };
    public String id = "";
    public String title = "";
    public String author = "";
    public String image = "";
    public String description = "";
    public int duration = 0;
    /**
     * Held as a long, so it is sent with writeLong and must be read with readLong, not readInt.
     */
    public long viewCount = 0;
    public String date = "";
    public String live = "";
    public int favorite = 0;
    public int history = 0;
    public int playlistId = 0;

    public VideoObject() {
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
            out.writeString(description);
            out.writeInt(duration);
            out.writeLong(viewCount);
            out.writeString(date);
            out.writeString(live);
            out.writeInt(favorite);
            out.writeInt(history);
            out.writeInt(playlistId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An exception during reading is printed, and fields not yet read stay at their defaults.
     */
    private VideoObject(Parcel in) {
        try {
            id = in.readString();
            title = in.readString();
            author = in.readString();
            image = in.readString();
            description = in.readString();
            duration = in.readInt();
            viewCount = in.readLong();
            date = in.readString();
            live = in.readString();
            favorite = in.readInt();
            history = in.readInt();
            playlistId = in.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
