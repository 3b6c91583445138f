/*
 * Shows one station's train timetable from Firebase Realtime Database in a list, one travel
 * direction at a time. The station key and name come from the launching intent. Choosing a
 * direction detaches the previous direction's listeners and attaches two new ones: one refills the
 * shared trainTimeList that the inner adapter reads, and one writes the header label. Names
 * containing baramulla or banihal load a fixed direction and hide the buttons. The menu opens
 * other screens or looks up the station's details for a web viewer, and an interstitial ad loaded
 * at creation is offered once when leaving by back or home.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.timetable;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belrinia.mehrajuddinbhat.kashmirrailway.R;
import com.belrinia.mehrajuddinbhat.kashmirrailway.SharedPreference;
import com.belrinia.mehrajuddinbhat.kashmirrailway.noticeboard.NoticeBoardList;
import com.belrinia.mehrajuddinbhat.kashmirrailway.shared.WebViewItem;
import com.belrinia.mehrajuddinbhat.kashmirrailway.shared.WebViewer;
import com.belrinia.mehrajuddinbhat.kashmirrailway.stationdetails.StationDetail;
import com.belrinia.mehrajuddinbhat.kashmirrailway.trainstatus.Train_Status;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewTrainTimeTable extends AppCompatActivity {
    ListView mylistview;
    /**
     * Shared by the activity and SimpleAdapter: the Firebase callbacks clear and refill it, and
     * the adapter reads it directly for count, items and rows.
     */
    ArrayList<TrainTime> trainTimeList;
    ImageView imageSwitcher;
    private DatabaseReference mydatabase;
    TextView btnupside, btndownside, stationlabel;
    /**
     * Overwritten in setUpviews by the intent extras, so these defaults only last until then; a
     * missing extra leaves null, not "null".
     */
    String stationKey = "null", stationName = "null";
    private final String turl = "null" , turldn="null" , turlup = "null";
    private ProgressBar myprogbar;
    SimpleAdapter myadapter;
    ActionBar mytoolbar;
    RelativeLayout rootlayout;
    View jourSideLayout;
    /**
     * Gate for opening the station detail viewer: set only by the menu item and reset once a match
     * opens the viewer or a miss is reported. Snapshots that arrive while it is false do nothing
     * visible.
     */
    boolean showStationDetail = false;
    private Toolbar toolbar;
    private String stationname;
    private final String TAG = ViewTrainTimeTable.class.getSimpleName();
    /**
     * Dropped to null once showAd has shown or destroyed it, so an ad is offered at most once per
     * activity instance.
     */
    private MaxInterstitialAd interstitialAd = null;
    int showad = 0;
    private int retryAttempt;
    KProgressHUD mProgressHud;
    SharedPreferences adPref;
    SharedPreferences.Editor adPrefEditor;
    String updateurl;
    // The shown direction's listeners, removed when a direction loads, and the station detail
    // ones; all are removed when the screen is destroyed.
    final HashMap<ValueEventListener, DatabaseReference> sideListeners = new HashMap<>();
    final HashMap<ValueEventListener, DatabaseReference> detailListeners = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_train_time_table);
        myprogbar = findViewById(R.id.progbarinviewtraintimetable);
        myprogbar.setVisibility(View.INVISIBLE);
        rootlayout = findViewById(R.id.root_parent);
        jourSideLayout = findViewById(R.id.layout_journey_side_view);
        trainTimeList = new ArrayList<>();
        // Placeholder row so the adapter has an item before any snapshot arrives; the list view
        // stays invisible until the first direction loads, and that load clears this row.
        trainTimeList.add(new TrainTime("00:00", "00:00", "null", "null"));
        adPref = getSharedPreferences("adPref", MODE_PRIVATE);
        adPrefEditor = adPref.edit();
        // The call order matters: setUpviews finds the list view and buttons, and reads the intent
        // extras, before setuplistview, setuptoolbar and setUpRippleEffect use them.
        intertialAdRequest();
        setUpviews();
        setuplistview();
        setuptoolbar();
        setUpRippleEffect();


    }

    public void setUpviews() {
        btnupside = findViewById(R.id.btnuptrains);
        btndownside = findViewById(R.id.btndowntrains);
        stationlabel = findViewById(R.id.tvstationlabel);
        // These extras pick the database child under TimeTable_New and supply the label text and
        // the name matched in showStationDeatil.
        stationKey = getIntent().getStringExtra("stationKey");
        stationName = getIntent().getStringExtra("stationName");

        mylistview = findViewById(R.id.listview_in_view_train_timetable);
        mylistview.setVisibility(View.INVISIBLE);
        btnupside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setUpsideTrains calls isNetworkAvailable, which hides the progress bar, so the
                // bar is made visible afterwards and stays up until the first snapshot hides it.
                setUpsideTrains();
                myprogbar.setVisibility(View.VISIBLE);
                jourSideLayout.setVisibility(View.INVISIBLE);
            }
        });
        btndownside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As for the up side, the bar is shown after isNetworkAvailable has hidden it.
                setDownsideTrains();
                myprogbar.setVisibility(View.VISIBLE);
                jourSideLayout.setVisibility(View.INVISIBLE);
            }
        });

    }

    void setToolbarTitle(String title) {
        // Re-fetched each time because it is only valid after setSupportActionBar has run in
        // setuptoolbar.
        mytoolbar = getSupportActionBar();
        mytoolbar.setTitle(title);
    }

    public void setuptoolbar() {
        toolbar = findViewById(R.id.traintimetoolbar);
        setSupportActionBar(toolbar);
        mytoolbar = getSupportActionBar();
        try {
            mytoolbar.setTitle(stationName);
            mytoolbar.setDisplayHomeAsUpEnabled(true);
            mytoolbar.setDisplayShowHomeEnabled(true);
            // Both matches are case-insensitive substring checks; "baramulla" is tested first, so
            // a name containing both words loads the down side. A null stationName throws here,
            // and the empty catch leaves both buttons visible with no list loaded.
            if (stationName.toLowerCase().contains("baramulla") || stationName.toLowerCase().contains("banihal")) {
                btndownside.setVisibility(View.INVISIBLE);
                btnupside.setVisibility(View.INVISIBLE);
                jourSideLayout.setVisibility(View.INVISIBLE);
                // Unlike the button handlers, this path does not show the progress bar before
                // loading.
                if(stationName.toLowerCase().contains("baramulla"))
                setDownsideTrains();
                else if(stationName.toLowerCase().contains("banihal"))
                    setUpsideTrains();
            }
        } catch (Exception e) {
        }
    }

    public void setuplistview() {
        myadapter = new SimpleAdapter(ViewTrainTimeTable.this);
        mylistview.setAdapter(myadapter);
    }



    /**
     * Serves rows straight from the outer trainTimeList, so each change to that list must be
     * followed by notifyDataSetChanged on the UI thread.
     */
    public class SimpleAdapter extends BaseAdapter {
        private final LayoutInflater layoutInflater;
        private final Context mcontext;
        private TextView tvarrivaltime, tvdeptime, tvtraininfo, tvtrainserial, tvtrainnumber;

        public SimpleAdapter(Context context) {
            mcontext = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return trainTimeList.size();
        }

        @Override
        public Object getItem(int i) {
            return trainTimeList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Recycles the row view when one is offered and inflates a new one only otherwise; the
            // views inside are still looked up on every call.
            if (view == null)
                view = layoutInflater.inflate(R.layout.train_single_item, null);

            tvarrivaltime = view.findViewById(R.id.tvarrivaltime);
            tvdeptime = view.findViewById(R.id.tvdeptime);
            tvtraininfo = view.findViewById(R.id.tvtraininfo);
            tvtrainserial = view.findViewById(R.id.tvtrainserial);
            tvtrainnumber = view.findViewById(R.id.tvtrainnumber);
            tvarrivaltime.setText(trainTimeList.get(position).getArrivalTime());
            tvdeptime.setText(trainTimeList.get(position).getDepTime());
            tvtraininfo.setText(trainTimeList.get(position).getTrainInfo());
            tvtrainnumber.setText(trainTimeList.get(position).getTrainNumber());
            // The serial column is the 1-based row position, e.g. position 0 shows "1", not a
            // value stored in TrainTime.
            tvtrainserial.setText(Integer.toString(position + 1));
            return view;
        }

        /**
         * Clears without notifying; the callers refill the list and then call notifyDataSetChanged
         * themselves.
         */
        public void clearData() {
            trainTimeList.clear();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_for_view_time_table, menu);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_notice_board:
                showad = 1;
                Intent intent = new Intent(ViewTrainTimeTable.this, NoticeBoardList.class);
                startActivity(intent);
                break;
            case R.id.menu_item_train_status: {
                showad = 1;
                Intent intent2 = new Intent(ViewTrainTimeTable.this, Train_Status.class);
                startActivity(intent2);
                break;
            }


            // The flag must be set before the lookup starts, because the snapshot callback only
            // opens the viewer or toasts while it is true.
            case R.id.menu_item_stationDetail:
                showad = 1;
                showStationDetail = true;
                showStationDeatil();
                break;
            case android.R.id.home:
                // Offers the ad before finishing so it can appear while leaving this screen.
                showAd();
                finish();
                break;


        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // Detaches every listener before the activity goes, so later snapshots do not touch its
        // views.
        removeListeners(sideListeners);
        removeListeners(detailListeners);
        super.onDestroy();
    }

    /**
     * Each key is a listener and its value the reference it was added to, since
     * removeEventListener has to be called on that same reference. Clearing the map afterwards
     * keeps a second call from removing them again.
     */
    void removeListeners(HashMap<ValueEventListener, DatabaseReference> listeners) {
        for (ValueEventListener listener : listeners.keySet()) {
            listeners.get(listener).removeEventListener(listener);
        }
        listeners.clear();
    }

    @Override
    public void onBackPressed() {
        showAd();
        super.onBackPressed();

    }

    public void setUpsideTrains() {

        try {
            isNetworkAvailable();
            // Must come before the new listeners are added, otherwise the other direction's list
            // listener would keep overwriting trainTimeList and the label.
            removeListeners(sideListeners);
            // Reconnects the database in case goOfflineFirebase disconnected it; goOnline acts on
            // the default database instance as a whole, not on this reference.
            goOnlineFirebase();
            DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("TimeTable_New").child(stationKey).child("upSideTrains").child("upTrainsList");
            // keepSynced keeps a local copy of this node, so the callback can still fire from the
            // cache when there is no connection.
            reference.keepSynced(true);
            // The label listener also goes into sideListeners, so the next direction choice
            // removes it along with the list listener.
            setUpLabelUpSideTrains();
            // This listener stays attached until a direction is chosen again. It clears before
            // refilling, so the list holds the rows of the latest snapshot.
            sideListeners.put(reference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    try {
                        myadapter.clearData();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            // Each child of upTrainsList becomes one TrainTime row, in the
                            // snapshot's child order.
                            trainTimeList.add(ds.getValue(TrainTime.class));

                        }

                        myadapter.notifyDataSetChanged();
                        mylistview.setVisibility(View.VISIBLE);
                        myprogbar.setVisibility(View.INVISIBLE);

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            }), reference);
        } catch (Exception e) {

        }
    }

    public void setUpLabelUpSideTrains() {
        goOnlineFirebase();
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("TimeTable_New").child(stationKey).child("upSideTrains").child("stationInfo");
        reference.keepSynced(true);
        // Sets the label once for each child of stationInfo and stops at the first child whose key
        // equals stationInfo ignoring case. So the label shows that child's value, or the last
        // child's value if none matches; an empty node leaves the label unchanged.
        sideListeners.put(reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    for (DataSnapshot ds : snapshot.getChildren()) {
                        stationlabel.setText("Trains from " + stationName + " towards Budgam/Baramulla" + "\n" + ds.getValue().toString());
                        if (ds.getKey().equalsIgnoreCase("stationInfo"))
                            break;
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        }), reference);
    }

    public void setUpLabelDownSideTrains() {
        goOnlineFirebase();
        // Same as the up-side label, but under the DownSideTrains node and with different
        // direction text.
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("TimeTable_New").child(stationKey).child("DownSideTrains").child("stationInfo");
        reference.keepSynced(true);
        sideListeners.put(reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    for (DataSnapshot ds : snapshot.getChildren()) {
                        stationlabel.setText("Trains from " + stationName + " towards Budgam/Banihal " + "\n" + ds.getValue().toString());
                        if (ds.getKey().equalsIgnoreCase("stationInfo"))
                            break;
                    }
                } catch (Exception e) {

                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        }), reference);
    }

    public void setDownsideTrains() {
        try {
            isNetworkAvailable();
            removeListeners(sideListeners);
            goOnlineFirebase();
            // The down side reads DownSideTrains/downTrainsList under the same station key; the
            // capitalisation differs from the up-side path and must match the database.
            DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("TimeTable_New").child(stationKey).child("DownSideTrains").child("downTrainsList");
            reference.keepSynced(true);
            setUpLabelDownSideTrains();
            // As with the up side, this listener stays until a direction is chosen again. Because
            // it clears first, it replaces whatever was loaded rather than appending to it.
            sideListeners.put(reference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    try {
                        myadapter.clearData();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            trainTimeList.add(ds.getValue(TrainTime.class));

                        }
                        myadapter.notifyDataSetChanged();
                        mylistview.setVisibility(View.VISIBLE);
                        myprogbar.setVisibility(View.INVISIBLE);

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            }), reference);
        } catch (Exception e) {

        }

    }


    // Hides the progress bar; the connection state is queried but the result is always true.
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            myprogbar.setVisibility(View.INVISIBLE);
            if (activeNetworkInfo != null) {
                activeNetworkInfo.isConnected();
            }
        } catch (Throwable t) {
        }
        return true;
    }

    public void setUpRippleEffect() {
        // Context.getDrawable(int) needs API 21, hence the version check; older devices keep the
        // layout's own button background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                btndownside.setBackground(getDrawable(R.drawable.designbutton_ripple));
                btnupside.setBackground(getDrawable(R.drawable.designbutton_ripple));
            } catch (Exception e) {

            }

        }
    }

    /**
     * goOffline disconnects the default database instance as a whole, not one reference;
     * goOnlineFirebase reconnects it before each load.
     */
    public void goOfflineFirebase() {
        try {
            DatabaseReference.goOffline();
        } catch (Exception e) {

        }
    }

    public void goOnlineFirebase() {

        try {
            DatabaseReference.goOnline();
        } catch (Exception e) {

        }
    }

    public void showStationDeatil() {
        // Loads the whole Station_Details node and searches it on the device rather than querying
        // by name.
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("Station_Details");
        reference.keepSynced(true);

        myprogbar.setVisibility(View.VISIBLE);
        // Shows a "No Connection" snackbar when offline, but the listener is still added, so data
        // synced earlier can still answer.
        networkInfo();
        isNetworkAvailable();
        // Each menu tap adds another listener; they all stay until onDestroy. Because the first
        // match resets showStationDetail, the other listeners that fire afterwards do nothing
        // visible.
        detailListeners.put(reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    StationDetail detail = new StationDetail("Null", "null");
                    boolean available = false;
                    for (DataSnapshot ds : snapshot.getChildren()) {

                        detail = ds.getValue(StationDetail.class);
                        // Names are compared trimmed and without regard to case, e.g. "Srinagar "
                        // matches "srinagar". A child without a station name throws, and the catch
                        // shows the exception message as a toast.
                        if (detail.getStationName().toLowerCase().trim().equalsIgnoreCase(stationName.toLowerCase().trim())) {
                            available = true;
                            break;
                        }
                    }
                    myprogbar.setVisibility(View.INVISIBLE);
                    // When nothing matches, detail holds the last child read, so only the flag
                    // decides whether it is used.
                    if (available) {
                        goToViewStationDetail(detail.getStationName(), detail.getStationDetails());
                    } else {
                        if (showStationDetail) {
                            // The flag is reset right after the toast, so later updates to
                            // Station_Details do not repeat it.
                            makeToast("Station Details Not Available");
                            showStationDetail = false;
                        }
                    }

                } catch (Exception e) {
                    makeToast(e.getMessage());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        }), reference);
    }

    public void makeToast(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.setMargin(50, 50);
        toast.show();
    }

    /**
     * Does nothing unless showStationDetail is set, which keeps later snapshots from opening the
     * viewer again.
     */
    public void goToViewStationDetail(String StationName, String stationDetail) {
        try {
            if (showStationDetail) {
                Intent intent = new Intent(this, WebViewer.class);
                WebViewItem item = new WebViewItem();
                // For example, "Srinagar" gives the title "Srinagar railway station".
                item.toolBarTitle = StationName + " railway station";
                item.data = stationDetail;
                // The viewer receives the item under the extra key "fare".
                intent.putExtra("fare", item);
                startActivity(intent);
                showStationDetail = false;
            }


        } catch (Exception e) {

        }
    }

    /**
     * Returns true only when an active network exists and reports connected; otherwise, and after
     * any exception, it returns false, and the offline case also hides the progress bar.
     */
    public boolean networkInfo() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            if (isConnected) {
                return true;
            } else {
                Snackbar.make(rootlayout, "No Connection", Snackbar.LENGTH_LONG).show();
                myprogbar.setVisibility(View.INVISIBLE);
                return false;
            }
        } catch (Exception e) {

        }
        return false;
    }

    void showLoader(String message) {

        // Each call builds and shows a new HUD and overwrites mProgressHud, so hideLoader
        // dismisses only the most recent one.
        mProgressHud = new KProgressHUD(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(message)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(.5f)
                .show();

    }

    public void hideLoader() {
        if (mProgressHud != null) {

            mProgressHud.dismiss();

        }

    }

    public void intertialAdRequest() {
        interstitialAd = new MaxInterstitialAd(getString(R.string.applion_int), this);
        // Only onAdDisplayed has code, which records the display through SharedPreference; failed
        // loads and displays are ignored, so there is no retry.
        interstitialAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdDisplayed(MaxAd ad) {

                SharedPreference.getInstance().setAdRequested();
            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }
        });
        // The ad is loaded only when SharedPreference allows a new request; otherwise it never
        // becomes ready and showAd just destroys it.
        if (SharedPreference.getInstance().canIRequestNewAd())
            interstitialAd.loadAd();

    }

    public void showAd() {
        // This is single use: a ready ad is shown, and one not yet loaded is destroyed. Either way
        // the field becomes null, so later calls from back or home do nothing.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
            interstitialAd = null;

        } else if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;

        }
    }

}
