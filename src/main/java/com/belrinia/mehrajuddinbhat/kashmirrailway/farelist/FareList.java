/*
 * Carries one fare entry, a station name and a data string, which Firebase fills through the
 * public no-arg constructor and fields, and which Android can pass between components as a Parcel.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.farelist;

import android.os.Parcel;
import android.os.Parcelable;

public class FareList implements Parcelable{
    public String StationName;
    public String data;
    public FareList() {
    }

    /**
     * Reads must follow the order writeToParcel writes them: name first, then data.
     */
    protected FareList(Parcel in) {
        StationName = in.readString();
        data = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(StationName);
        dest.writeString(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FareList> CREATOR = new Creator<FareList>() {
        @Override
        public FareList createFromParcel(Parcel in) {
            return new FareList(in);
        }

        @Override
        public FareList[] newArray(int size) {
            return new FareList[size];
        }
    };
}
