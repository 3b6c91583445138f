/*
 * Checks MainActivity's start and exit. The splash view is visible at launch and gone after 2.1 s,
 * with a FirebaseApp by then. The two tabs and the pager follow each other both ways. Two back
 * presses less than two seconds apart finish the activity and store 1 under showAd in "adPref". A
 * new intent with YES_ACTION opens NoticeBoardList, while another action starts nothing.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.belrinia.mehrajuddinbhat.kashmirrailway.noticeboard.NoticeBoardList;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainActivityTest extends AppTest {
    @Test
    public void startShowsSplashThenTabsInStepWithPager() {
        MainActivity activity = launch();
        View splash = activity.findViewById(R.id.splashLayout);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // Advances the main looper's clock by 2100 ms, running delayed work due by then; the
        // splash delay is at most that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(View.GONE, splash.getVisibility());
        assertFalse(FirebaseApp.getApps(activity).isEmpty());

        TabLayout tabs = activity.findViewById(R.id.tabview);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals("Train Timing", tabs.getTabAt(0).getText().toString());
        assertEquals("Enquiry\t|\tServices", tabs.getTabAt(1).getText().toString());
        assertEquals(2, pager.getAdapter().getCount());
        // Tab selection moves the pager and a pager change moves the selected tab; idle lets the
        // pager's change reach the tabs.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        idle();
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void secondBackWithinTwoSecondsExitsAndRecordsShowAd() {
        MainActivity activity = launch();
        activity.onBackPressed();
        assertEquals(" Tap Again to Exit Application !", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Mode 0 is MODE_PRIVATE.
        assertEquals(1, activity.getSharedPreferences("adPref", 0).getInt("showAd", 0));
    }

    @Test
    public void backPressesMoreThanTwoSecondsApartDoNotExit() {
        MainActivity activity = launch();
        activity.onBackPressed();
        // A gap of exactly 2000 ms already counts as too late.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void yesActionDeliveredToRunningActivityOpensNoticeBoard() {
        // Built with no launcher intent; newIntent sends each intent to onNewIntent of the running
        // activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.newIntent(new Intent("OTHER_ACTION"));
        assertNull(nextStarted());
        controller.newIntent(new Intent("YES_ACTION"));
        assertEquals(NoticeBoardList.class.getName(), startedClass());
    }
}
