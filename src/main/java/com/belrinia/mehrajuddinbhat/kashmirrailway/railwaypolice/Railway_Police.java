/*
 * Shows railway police contacts stored under the Railway_Police node of the Firebase Realtime
 * Database, one row per contact with a name and two numbers. onCreate sets up the toolbar, hides
 * the content behind a progress bar and binds the adapter to a one-entry placeholder list. It then
 * checks the network and attaches a value listener. Each data change clears myContactList, fills
 * it with one RailwayContact per child, notifies the inner adapter and reveals the content. The
 * listener is removed in onDestroy.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.railwaypolice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.belrinia.mehrajuddinbhat.kashmirrailway.R;

import java.util.ArrayList;

public class Railway_Police extends AppCompatActivity {

    ListView mylistview;
    RelativeLayout rootLayout;
    private Toolbar toolbar;
    ProgressBar myprogbar;
    SimpleAdapter myadapter;
    private DatabaseReference myDatabaseRef;
    private ValueEventListener myDatabaseListener;


    TextView tvTcNAme;
    TextView TvTcMobile;
    TextView TvTcWhatsApp;

    /**
     * Shared by the activity and its adapter; the data listener replaces its contents on each
     * change.
     */
    ArrayList<RailwayContact> myContactList;

    boolean showad = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_railway_police);

        setUpToolBar();
        setUpViews();
        setuplistview();
        isNetworkAvailable();
        // Must run after setuplistview, since the data callback calls clearData and
        // notifyDataSetChanged on myadapter.
        setUpDatabase();

    }

    public void setUpToolBar() {
        toolbar = findViewById(R.id.toolbarintrainrailwaypolice);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Railway Police");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            showad = false;


            finish();
        }

        return true;
    }


    public void setUpViews() {

        mylistview = findViewById(R.id.listview_inrailway_police);
        rootLayout = findViewById(R.id.railway_activity_root);
        myprogbar = findViewById(R.id.pbarin_railway_police);


        myprogbar.setVisibility(View.VISIBLE);
        // The root stays hidden until a data callback completes and makes it visible.
        rootLayout.setVisibility(View.INVISIBLE);

    }

    public void setuplistview() {

        myContactList = new ArrayList<>();
        // Placeholder entry so the list starts with one item; the first clearData in the data
        // callback drops it.
        myContactList.add(new RailwayContact("NULL","NULL","NULL"));
        myadapter = new SimpleAdapter(this);
        mylistview.setAdapter(myadapter);




    }

    public void setUpDatabase() {
        goOnlineFirebase();
        myDatabaseRef = FirebaseDatabase.getInstance().getReference().child("Railway_Police");
        // keepSynced(true) keeps this node's data synced in the client's local cache even while no
        // listener is attached.
        myDatabaseRef.keepSynced(true);



        myDatabaseListener = myDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {


                    try {

                        myadapter.clearData();
                        for(DataSnapshot ds :dataSnapshot.getChildren())
                        {


                            // Each child is mapped to RailwayContact by property name; if mapping
                            // throws, the catch skips the remaining steps, including revealing the
                            // content.
                            RailwayContact railwayContact = ds.getValue(RailwayContact.class);
                            myContactList.add(railwayContact);

                        }


                        // Shows No Result when no children were read; the content is still
                        // revealed afterwards.
                        myadapter.checkIsEmpty();
                        myadapter.notifyDataSetChanged();

                        rootLayout.setVisibility(View.VISIBLE);
                        myprogbar.setVisibility(View.INVISIBLE);
                    } catch (Exception e)
                    {

                    }

                }



            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }

    @Override
    protected void onDestroy() {
        // myDatabaseRef and its listener are both set in onCreate, so both exist here.
        myDatabaseRef.removeEventListener(myDatabaseListener);
        super.onDestroy();
    }



    /**
     * Static calls that take the whole Firebase Database client offline or online; exceptions are
     * ignored.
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

    @Override
    public void onBackPressed() {

            showad = false;

        super.onBackPressed();
    }



    /**
     * Adapter over the activity's myContactList; it holds no copy, so changes show only after
     * notifyDataSetChanged.
     */
    public class SimpleAdapter extends BaseAdapter {

        private final LayoutInflater layoutInflater;
        private final Context mcontext;

         TextView officalName;
         TextView officalWhatsappNumber;
         TextView officalMobileNumber;




        public SimpleAdapter(Context context) {
            mcontext = context;
            layoutInflater = LayoutInflater.from(context);

        }


        @Override
        public int getCount() {

            return myContactList.size();
        }

        @Override
        public Object getItem(int i) {
            return myContactList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {


            //just change the layout that U want to use here
            if (view == null) {
                // Inflates only when no recycled row is passed in; a recycled row is refilled
                // below.
                view = layoutInflater.inflate(R.layout.railway_help_single_item, null);
            }



            officalName=view.findViewById(R.id.tv_officer_name);
            officalWhatsappNumber=view.findViewById(R.id.tv_officer_name_whatsapp);
            officalMobileNumber=view.findViewById(R.id.tv_officer_name_number);
            // Any exception while filling a row is swallowed, and the row keeps whatever text it
            // already had.
            try {
                officalName.setText(myContactList.get(position).getOfficalName());
                officalWhatsappNumber.setText(myContactList.get(position).getOfficalWNumber());
                officalMobileNumber.setText(myContactList.get(position).getOfficalMNumber());
            }catch (Exception e)
            {

            }




            return view;
        }

        /**
         * The caller refills the list and then notifies the adapter.
         */
        public void clearData() {

           myContactList.clear();

        }

        /**
         * With an empty list it first reports a missing connection, if any, and then shows No
         * Result; the list itself is left untouched.
         */
        public void checkIsEmpty()
        {

            if (myContactList.size() == 0)
            {
                isNetworkAvailableAdap();
                Snackbar.make(rootLayout,"No Result",Snackbar.LENGTH_LONG).show();

                return;
            }






        }




    }

    /**
     * A missing or unconnected active network hides the progress bar; onCreate attaches the
     * database listener whatever this returns.
     */
    public boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            myprogbar.setVisibility(View.INVISIBLE);

            return false;

        } else {

            return true;
        }
    }

    /**
     * Same check as isNetworkAvailable, but an offline result also shows No Internet Connection;
     * any exception makes it return false.
     */
    public boolean isNetworkAvailableAdap() {

        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected() ) {

                Snackbar.make(rootLayout,"No Internet Connection",Snackbar.LENGTH_LONG).show();
                myprogbar.setVisibility(View.INVISIBLE);

                return false;

            }

            return true;

            } catch (Exception e)
        {

        }

        return false;    }


}
