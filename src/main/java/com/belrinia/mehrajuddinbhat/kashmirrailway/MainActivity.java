/*
 * Sets up the main screen with two tabs and a splash overlay. onCreate initializes Firebase, shows
 * the splash overlay, subscribes to messaging topics, and links a two-tab TabLayout to a ViewPager
 * in both directions. A new intent whose action is "YES_ACTION" opens NoticeBoardList. Back must
 * be pressed twice within 2000 ms, and the second press writes showAd=1 to the "adPref"
 * preferences before exiting. adID reads the advertising id on a worker thread and logs it on the
 * UI thread.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belrinia.mehrajuddinbhat.kashmirrailway.noticeboard.NoticeBoardList;
import com.belrinia.mehrajuddinbhat.kashmirrailway.timetable.TrainTimeTable;

import java.io.IOException;

public class MainActivity extends AppCompatActivity implements TrainTimeTable.OnFragmentInteractionListener, Updates.OnFragmentInteractionListener {
    AlertDialog alertDialog;
    AlertDialog.Builder dialogbuilder;
    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later; while it is
     * true, the next back press exits.
     */
    boolean doubletap = false;
    String opennotice = "hsgss";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before handleSplash and the findViewById calls below, because they look up
        // views in this layout.
        setContentView(R.layout.activity_main);
        // Runs before the FirebaseMessaging calls below, which need the default FirebaseApp to
        // exist.
        FirebaseApp.initializeApp(this);
        handleSplash();
        if (this.opennotice.equalsIgnoreCase("notice")) {
            startActivity(new Intent(this, NoticeBoardList.class));
        }
        // These five topic subscriptions are requested again each time the activity is created.
        FirebaseMessaging.getInstance().subscribeToTopic("trainstatus");
        FirebaseMessaging.getInstance().subscribeToTopic("general");
        FirebaseMessaging.getInstance().subscribeToTopic("Test");
        FirebaseMessaging.getInstance().subscribeToTopic("trainstatusversion_one_dot_two");
        FirebaseMessaging.getInstance().subscribeToTopic("trainstatusversion_one_dot_four");
        TabLayout myTabLayout = findViewById(R.id.tabview);
        // Two tabs are added here, so getTabCount passed to the adapter below is 2.
        myTabLayout.addTab(myTabLayout.newTab().setText("Train Timing"));
        myTabLayout.addTab(myTabLayout.newTab().setText("Enquiry\t|\tServices"));
        myTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager myviewpager = findViewById(R.id.viewpager);
        // The adapter gets the tab count, and the listeners below match tab position i to page i.
        myviewpager.setAdapter(new PagerAdapter(getSupportFragmentManager(), myTabLayout.getTabCount()));
        try {
            // Links both ways: selecting a tab moves the pager, and swiping the pager selects the
            // matching tab.
            myTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(myviewpager));
            myviewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(myTabLayout));
        } catch (Exception e) {
            // Fall back to the older single-listener API
            myviewpager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(myTabLayout));
            // In the fallback path only selection matters: it moves the pager to the tab's
            // position, and unselect and reselect do nothing.
            myTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    myviewpager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Second press inside the 2000 ms window: the flag is written with a synchronous commit
        // before the activity finishes.
        if (this.doubletap) {
            SharedPreferences.Editor adpref = getSharedPreferences("adPref", MODE_PRIVATE).edit();
            adpref.putInt("showAd", 1);
            adpref.commit();
            super.onBackPressed();
            return;
        }
        this.doubletap = true;
        Toast.makeText(this, " Tap Again to Exit Application !", Toast.LENGTH_SHORT).show();
        // This Handler uses the main looper because onBackPressed runs on the UI thread. After
        // 2000 ms it resets the flag, so a press at 2.5 s counts as a new first press.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.doubletap = false;
            }
        }, 2000L);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Checks the intent for the notice action before handing it to the superclass.
        OpenNotice(intent);
        super.onNewIntent(intent);
    }

    private void OpenNotice(Intent intent) {
        // A null action is ignored, and only an exact, case-sensitive "YES_ACTION" opens the
        // notice board.
        if (intent.getAction() != null) {
            String action = intent.getAction();
            if (action.equals("YES_ACTION")) {
                startActivity(new Intent(this, NoticeBoardList.class));
            }
        }
    }

    public void adID() {
        // getAdvertisingIdInfo blocks and must not run on the main thread, so the lookup runs on a
        // new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    // Each checked failure is rethrown unchecked, which ends this worker thread.
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(MainActivity.this);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                } catch (GooglePlayServicesNotAvailableException e) {
                    throw new RuntimeException(e);
                } catch (GooglePlayServicesRepairableException e) {
                    throw new RuntimeException(e);
                }
                final String id = adInfo.getId();
                // The id is logged from the UI thread after the background lookup returns.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("E", "" + id);
                    }
                });
            }
        }).start();
    }

    void handleSplash() {
        // The overlay is shown at once, and the delayed runnable keeps this reference so it can
        // hide the same view later.
        final View splashlayout = findViewById(R.id.splashLayout);
        // The overlay hides 2100 ms after creation.
        splashlayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                splashlayout.setVisibility(View.GONE);
            }
        }, 2100L);
    }

    /**
     * Empty callback required by both fragment listener interfaces that this activity implements.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    public void tablistener() {
    }
}
