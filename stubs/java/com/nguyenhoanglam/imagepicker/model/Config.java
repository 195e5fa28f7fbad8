package com.nguyenhoanglam.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Stand-in for the ImagePicker library's Config (not served by any registry): the picker's
 * settings, passed as the "ImagePickerConfig" extra. c..i are colours; j camera only; k multiple
 * choice; l folder mode; m number indicator; n show camera; o the most images; p, q, r the done,
 * folder and image titles; t the root folder; u the folder name; v always show done; w the images
 * already chosen; x the request code.
 */
public class Config implements Parcelable {
    /** The DCIM root folder. */
    public static String y = "DCIM";

    public String c, d, e, f, g, h, i;
    public boolean j, k, l, m, n;
    public int o;
    public String p, q, r, t, u;
    public boolean v;
    public ArrayList<Image> w = new ArrayList<>();
    public int x;

    public Config() {
    }

    protected Config(Parcel in) {
        c = in.readString();
        d = in.readString();
        e = in.readString();
        f = in.readString();
        g = in.readString();
        h = in.readString();
        i = in.readString();
        boolean[] flags = new boolean[6];
        in.readBooleanArray(flags);
        j = flags[0];
        k = flags[1];
        l = flags[2];
        m = flags[3];
        n = flags[4];
        v = flags[5];
        o = in.readInt();
        p = in.readString();
        q = in.readString();
        r = in.readString();
        t = in.readString();
        u = in.readString();
        w = in.createTypedArrayList(Image.CREATOR);
        x = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(c);
        dest.writeString(d);
        dest.writeString(e);
        dest.writeString(f);
        dest.writeString(g);
        dest.writeString(h);
        dest.writeString(i);
        dest.writeBooleanArray(new boolean[]{j, k, l, m, n, v});
        dest.writeInt(o);
        dest.writeString(p);
        dest.writeString(q);
        dest.writeString(r);
        dest.writeString(t);
        dest.writeString(u);
        dest.writeTypedList(w);
        dest.writeInt(x);
    }

    public static final Creator<Config> CREATOR = new Creator<Config>() {
        @Override
        public Config createFromParcel(Parcel in) {
            return new Config(in);
        }

        @Override
        public Config[] newArray(int size) {
            return new Config[size];
        }
    };
}
