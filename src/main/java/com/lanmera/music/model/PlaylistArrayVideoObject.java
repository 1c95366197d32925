/*
 * Parcelable holder for a video's title and id. writeToParcel writes title, videoId and then a
 * list marker, and the private constructor reached through CREATOR reads the same three items back
 * in that order.
 */
package com.lanmera.music.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaylistArrayVideoObject  implements Parcelable {

    public static final Creator<PlaylistArrayVideoObject> CREATOR = new Creator<PlaylistArrayVideoObject>() {
        public PlaylistArrayVideoObject createFromParcel(Parcel in) {
            return new PlaylistArrayVideoObject(in);
        }

        public PlaylistArrayVideoObject[] newArray(int size) {
            return new PlaylistArrayVideoObject[size];
        }
    };
    /**
     * Both fields stay null until assigned, and toString then prints "null" for them.
     */
    public String title;
    public String videoId;

    public PlaylistArrayVideoObject() {
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        return "PlaylistArrayVideoObject [title=" + title + ", id=" + videoId + "]";
    }

    public void writeToParcel(Parcel out, int flags) {
        try {
            out.writeString(this.title);
            out.writeString(this.videoId);

            // For a null list, writeTypedList writes only the -1 length marker, so the layout
            // still matches the createTypedArrayList read below.
            out.writeTypedList(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PlaylistArrayVideoObject(Parcel in) {
        try {
            title = in.readString();
            videoId = in.readString();

            // Reading the -1 marker yields null, and the result is not kept, so nothing after
            // videoId is stored.
            in.createTypedArrayList(VideoObject.CREATOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
