/*
 * A lazily created singleton over the "X78992" preferences file that rate-limits ad requests.
 * setAdRequested stores the current time in milliseconds as a string. canIRequestNewAd then allows
 * a new request once at least 40 seconds have passed since that time. The first getInstance call
 * builds the instance from the Context that KashmirRailway.getContext() returns.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;

public class SharedPreference {
    static SharedPreference instance;
    private SharedPreferences.Editor editor;
    private String KEY_LAST_INT_AD_REQ = "X728920";
    private long REQUEST_AD_AFTER_SECONDS = 40;
    private SharedPreferences pref;

    private SharedPreference(Context ctx) {
        this.pref = ctx.getSharedPreferences("X78992", Context.MODE_PRIVATE);
        this.editor = this.pref.edit();
    }

    public static SharedPreference getInstance() {
        // Double-checked creation under the class lock, so concurrent first calls build one
        // instance.
        if (instance == null) {
            synchronized (SharedPreference.class) {
                if (instance == null) {
                    instance = new SharedPreference(KashmirRailway.getContext());
                }
            }
        }
        return instance;
    }

    public void setAdRequested() {
        Calendar calendar = Calendar.getInstance();
        // The epoch milliseconds are stored as text, which canIRequestNewAd parses back with
        // Long.parseLong.
        this.editor.putString(this.KEY_LAST_INT_AD_REQ, calendar.getTimeInMillis() + "");
        this.editor.commit();
        this.editor.apply();
    }

    public boolean canIRequestNewAd() {
        String lastTimeMillis = this.pref.getString(this.KEY_LAST_INT_AD_REQ, "");
        // A missing key, read as "", means no ad has been requested yet, so a request is allowed.
        if (lastTimeMillis.isEmpty()) {
            return true;
        }
        try {
            // Example: stored 1000000, now 1025500 gives 25 s, which is under 40, so false; at
            // 1040000 it gives 40, so true.
            long diffBetweenDates = getDifferenceInSeconds(Long.parseLong(lastTimeMillis));
            if (diffBetweenDates >= this.REQUEST_AD_AFTER_SECONDS) {
                return true;
            }
            Log.e("AD-REQUEST", "X879 U REQUESTED THE AD");
            return false;
        } catch (Exception e) {
            // An unparsable stored value permits the request instead of blocking ads.
            return true;
        }
    }

    public long getDifferenceInSeconds(Long lastRequestTime) {
        Calendar timeNow = Calendar.getInstance();
        // Integer division truncates, so 39999 ms counts as 39 seconds; if the clock moved
        // backwards, the result is negative.
        return (timeNow.getTimeInMillis() - lastRequestTime) / 1000;
    }
}
