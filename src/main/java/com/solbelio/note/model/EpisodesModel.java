/*
 * Holds one episode's title, url and playing flag and moves them through an Android `Parcel`,
 * writing and reading the three fields in the same order.
 */
package com.solbelio.note.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EpisodesModel implements Parcelable {
    public static final Creator<EpisodesModel> CREATOR = new Creator<EpisodesModel>() {
        @Override
        public EpisodesModel createFromParcel(Parcel in) {
            return new EpisodesModel(in);
        }
        @Override
        public EpisodesModel[] newArray(int size) {
            return new EpisodesModel[size];
        }
    };
    public boolean isPlaying;
    public String title;
    public String url;

    /**
     * Reads `title`, `url`, then a byte. Any nonzero byte becomes true. If this order stops
     * matching `writeToParcel`, the fields are read back wrongly.
     */
    public EpisodesModel(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.isPlaying = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeByte((byte) (isPlaying ? 1 : 0));
    }

}
