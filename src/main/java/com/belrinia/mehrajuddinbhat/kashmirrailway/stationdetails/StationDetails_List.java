/*
 * Lists railway stations read from the Firebase node "Station_Details" and opens WebViewer with a
 * station's details when its row is tapped. onCreate runs in a fixed order: toolbar, views and a
 * one-entry placeholder list, the adapter, the database listener, and finally a network check that
 * hides the progress bar when offline. The inner SimpleAdapter reads the activity's myDetailList
 * directly. The listener shares that list: on each snapshot it clears it, refills it and calls
 * notifyDataSetChanged. The menu offers an about dialog, and the home button finishes the
 * activity.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.stationdetails;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.belrinia.mehrajuddinbhat.kashmirrailway.R;
import com.belrinia.mehrajuddinbhat.kashmirrailway.shared.WebViewItem;
import com.belrinia.mehrajuddinbhat.kashmirrailway.shared.WebViewer;

import java.util.ArrayList;

public class StationDetails_List extends AppCompatActivity
{
    /**
     * Shared by the database listener, which writes it, and the adapter, which reads it; it holds
     * a placeholder entry until the first snapshot arrives.
     */
    ArrayList<StationDetail> myDetailList;
    ListView mylistview;
    private Toolbar toolbar;
    ProgressBar myprogbar;
    LinearLayout rootLayout;
    private DatabaseReference myDatabaseRef;
    /**
     * Kept so that onDestroy can detach the same listener instance it registered.
     */
    private ValueEventListener myDatabaseListener;
    SimpleAdapter myadapter;
    RelativeLayout listview_relative;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_details__list);
        setUpToolBar();
        // Must come before setuplistview, because it creates myDetailList and finds the list view
        // that the adapter is bound to.
        setupViews();
        setuplistview();
        // Must come after setuplistview, because the data callback calls myadapter.
        setUpDatabase();
        // The boolean result is ignored; the call is made only so that the progress bar is hidden
        // when there is no connection.
        isNetworkAvailable();
    }


    public void setUpToolBar()
    {
        toolbar = findViewById(R.id.toolbarin_station_detail_activitiy);
        setSupportActionBar(toolbar);
        ActionBar toolbar_action_bar = getSupportActionBar();
        toolbar_action_bar.setTitle("Railway Stations");
        toolbar_action_bar.setDisplayHomeAsUpEnabled(true);
        toolbar_action_bar.setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflator=getMenuInflater();
        inflator.inflate(R.menu.menu_for_stationddetail_activity,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_item_about_staion_details) {
            aboutStationDetail();
        }
        return true;
    }

    public void setupViews() {
        myDetailList = new ArrayList<>();
        // Placeholder row that gives the adapter one item before any data arrives; the list view
        // is invisible meanwhile, and the first snapshot clears it.
        myDetailList.add(new StationDetail("Null", "null"));
        mylistview = findViewById(R.id.listview_in_station_detail);
        mylistview.setVisibility(View.INVISIBLE);
        rootLayout = findViewById(R.id.root_station_detail);
        myprogbar = findViewById(R.id.pbarin_station_detail);
    }


    public void setuplistview() {
        myadapter = new SimpleAdapter(StationDetails_List.this);
        mylistview.setAdapter(myadapter);
    }


    public void setUpDatabase() {
        goOnlineFirebase();
        myDatabaseRef = FirebaseDatabase.getInstance().getReference().child("Station_Details");
        // keepSynced(true) keeps a local copy of this node up to date, so the listener can be
        // served from the cache when the device is offline.
        myDatabaseRef.keepSynced(true);
        // The listener fires once with the current value and again after every change to
        // "Station_Details".
        myDatabaseListener = myDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // Clearing first makes each callback replace the rows instead of appending to
                    // them. For example, a node with 3 children delivered twice still shows 3
                    // rows, not 6.
                    myadapter.clearData();
                    for (DataSnapshot myDataShapShot : dataSnapshot.getChildren()) {
                        // Each child's properties are mapped onto StationDetail by their property
                        // names (stationName, stationDetails).
                        myDetailList.add(myDataShapShot.getValue(StationDetail.class));
                    }
                    // This check runs after the refill, so the snackbar appears only when the node
                    // had no children.
                    myadapter.checkIsEmpty();
                    myadapter.notifyDataSetChanged();
                    mylistview.setVisibility(View.VISIBLE);
                    myprogbar.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    // Any failure while refilling, including a mapping error, is shown as a toast
                    // with the exception's message; the list and progress bar then keep their
                    // previous visibility.
                    makeToast(e.getMessage());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaching stops later database changes from calling back into this destroyed activity's
        // views.
        myDatabaseRef.removeEventListener(myDatabaseListener);
        super.onDestroy();
    }

    public void goOfflineFirebase() {
        try {
            DatabaseReference.goOffline();
        } catch (Exception e) {

        }
    }

    public void goOnlineFirebase() {
        try {

            // Any exception from goOnline is swallowed, so the database setup continues
            // regardless.
            DatabaseReference.goOnline();
        } catch (Exception e) {

        }
    }


    public void viewPost(String title, String data)
    {

            // The extra key "fare" must match the key WebViewer reads in onCreate. Whether data is
            // shown as a URL or as HTML is decided there.
            Intent i = new Intent(StationDetails_List.this, WebViewer.class);
            WebViewItem item = new WebViewItem();
            // Example: title "Banihal" becomes the toolbar title "Banihal railway Station".
            item.toolBarTitle = title+" "+"railway Station";
            item.data = data;
            i.putExtra("fare", item);
            startActivity(i);
    }

    public void makeToast(String msg) {
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setMargin(50, 50);
        toast.show();
    }


    public void aboutStationDetail() {
        // Failures while building or showing the about dialog are swallowed, and nothing is shown
        // to the user.
        try {
            AlertDialog.Builder mydialogbuilder = new AlertDialog.Builder(StationDetails_List.this);
            mydialogbuilder.setIcon(R.drawable.ic_account_balance_black_24dp);
            mydialogbuilder.setTitle("About Station Details").setMessage(R.string.dialog_about_stationDetail);
            AlertDialog aboutstationdetaildialog = mydialogbuilder.create();
            aboutstationdetaildialog.show();
        } catch (Exception e) {

        }
    }

    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Returns true only when there is an active network that reports itself as connected;
            // otherwise it hides the progress bar and returns false. If an exception is thrown
            // first, it returns false without touching the bar.
            if (info != null && info.isConnected()) {
                return true;
            } else {
                myprogbar.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * A non-static inner class, so it reads the activity's myDetailList and writes the activity's
     * listview_relative field.
     */
    public class SimpleAdapter extends BaseAdapter {
        private final Context mcontext;
        private final LayoutInflater layoutInflater;
        private TextView tvstationnmae;
        ImageView imageview;

        public SimpleAdapter(Context context) {
            mcontext = context;
            layoutInflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return myDetailList.size();
        }

        @Override
        public Object getItem(int i) {
            return myDetailList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply its position in myDetailList.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View listView=convertView;
            if (listView==null)
                listView=layoutInflater.inflate(R.layout.stationsingleitem,null);
            imageview=listView.findViewById(R.id.ivstationimg);
            imageview.setImageResource(R.drawable.ic_account_balance_black_24dp);
            tvstationnmae=listView.findViewById(R.id.tvstationnameh);
            // Stores the current row's container in the activity field; it is overwritten on every
            // bind and is only used within this call.
            listview_relative=listView.findViewById(R.id.Rlistview_instation_sing);
            tvstationnmae.setText(myDetailList.get(position).getStationName());
            // The ripple backgrounds are applied only on API 21 and above; any failure leaves the
            // default background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                try
                {
                    listview_relative.setBackground(getResources().getDrawable(R.drawable.list_border_ripple));
                    imageview.setBackground(getResources().getDrawable(R.drawable.ic_account_balance_black_24dp));
                }catch (Exception e){}
            }


            // The click listener is replaced on every bind, so a recycled row opens the station at
            // its current position rather than the position it was first built for.
            listview_relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                   viewPost(myDetailList.get(position).getStationName(), myDetailList.get(position).getStationDetails());
                }
            });
            return listView;
        }

        public void clearData() {
            // Clears the activity's shared list directly; getCount is 0 until rows are added
            // again.
            myDetailList.clear();
        }

        public void checkIsEmpty() {
            // Shows the snackbar on rootLayout, so that view must already be found by setupViews.
            if (myDetailList.size() == 0) {
                Snackbar.make(rootLayout, "Station details Will be Added Soon", Snackbar.LENGTH_LONG).show();
            }
        }
    }

}
