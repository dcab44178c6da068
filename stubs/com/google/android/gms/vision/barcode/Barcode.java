/*
 * Stand-in for Google Play services' vision Barcode, which no registry here serves: the value of a
 * read code, carried in an Intent as a Parcelable.
 */
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

public class Barcode implements Parcelable {
    public static final int ALL_FORMATS = 0;
    public static final int PDF417 = 2048;

    public int format;
    public String rawValue;
    public String displayValue;

    public Barcode(int format, String rawValue, String displayValue) {
        this.format = format;
        this.rawValue = rawValue;
        this.displayValue = displayValue;
    }

    protected Barcode(Parcel in) {
        this(in.readInt(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(format);
        dest.writeString(rawValue);
        dest.writeString(displayValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Barcode> CREATOR = new Creator<Barcode>() {
        @Override
        public Barcode createFromParcel(Parcel in) {
            return new Barcode(in);
        }

        @Override
        public Barcode[] newArray(int size) {
            return new Barcode[size];
        }
    };
}
