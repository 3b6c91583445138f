/*
 * Carries a string to show and a toolbar title between activities as a Parcelable. writeToParcel
 * writes data and then toolBarTitle, and the Parcel constructor reads them back in that order.
 * CREATOR rebuilds the object when the extra is read.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.shared;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What WebViewer shows: its data (a link or HTML) and the toolbar's title. It travels in an
 * intent under the key "fare".
 */
public class WebViewItem implements Parcelable {
    /**
     * Either field may be null; Parcel's string methods carry null through.
     */
    public String data;
    public String toolBarTitle;

    public WebViewItem() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them.
     */
    protected WebViewItem(Parcel in) {
        data = in.readString();
        toolBarTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
        dest.writeString(toolBarTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by reflection, so it must stay public, static and named CREATOR.
     */
    public static final Creator<WebViewItem> CREATOR = new Creator<WebViewItem>() {
        @Override
        public WebViewItem createFromParcel(Parcel in) {
            return new WebViewItem(in);
        }

        @Override
        public WebViewItem[] newArray(int size) {
            return new WebViewItem[size];
        }
    };
}
