package com.nguyenhoanglam.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the ImagePicker library's Image (not served by any registry): one picked image,
 * its file path in f.
 */
public class Image implements Parcelable {
    public String f;

    public Image(String path) {
        f = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(f);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in.readString());
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
