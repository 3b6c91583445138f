/*
 * Shows station helpline numbers from the "Station_Helpline_New" Firebase node and lets the user
 * open the dialer for one. The activity owns myNumberList; the Firebase listener clears and
 * refills it on each change and notifies SimpleAdapterhelpline, which reads that same list
 * directly for its rows. The list view stays invisible until the first successful load, and
 * onDestroy detaches the listener. A row's call button shows a toast when the number is "Not
 * Available" and otherwise opens the dialer with the number filled in.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.helpline;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.belrinia.mehrajuddinbhat.kashmirrailway.R;

import java.util.ArrayList;

public class HelpLine_numbers extends AppCompatActivity {

    ArrayList <StationHelplineNumber> myNumberList;
    private DatabaseReference myDatabaseRef;
    private ValueEventListener myDatabaseListener;
    SimpleAdapterhelpline myadapter;
    private ListView mylistview;
    private Toolbar toolbar;
    ProgressBar myprogbar;
    RelativeLayout rootLayout,listview_relative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_line_numbers);
        // Must be found before isNetworkAvailable, which may hide it.
        myprogbar = findViewById(R.id.pbarinhelplinenumbers);
        rootLayout = findViewById(R.id.rootLayout_helpline);
        myNumberList = new ArrayList<>();
        // A placeholder entry so the list is not empty before the first load; the first
        // onDataChange clears it, and until then the list view is invisible.
        myNumberList.add(new StationHelplineNumber("null","null"));
        setuptoolbar();
        // Only the side effect is used here: with no connected network the progress bar is hidden.
        isNetworkAvailable();
        // The listener's callbacks use myadapter, created by setuplistview on the next line;
        // Firebase delivers them on the main thread, so they run after onCreate has returned.
        setUpDatabase();
        setuplistview();
    }

    public void setuptoolbar () {
        toolbar = findViewById(R.id.toolbarinhelplinenumbers);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle("Helpline Numbers");
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
    }

    private void setuplistview() {
        mylistview = findViewById(R.id.listviewinheplinenumbers);
        mylistview.setVisibility(View.INVISIBLE);
        String myname = getIntent().getStringExtra("myname");
        myadapter = new SimpleAdapterhelpline(this, myname);
        mylistview.setAdapter(myadapter);
    }

    /**
     * Holds no copy of the data: getCount, getItem and getView all read the activity's
     * myNumberList, so changes there show after notifyDataSetChanged.
     */
    public class SimpleAdapterhelpline extends BaseAdapter {
        private final Context mcontext;
        private final LayoutInflater layoutInflater;
        private TextView tvstationname;
        private ImageView imageview;
        TextView tvhelpline;
        Button btncall;
        String helpline;

        public SimpleAdapterhelpline(Context mcontext, String helpline) {
            this.mcontext = mcontext;
            this.helpline = helpline;
            layoutInflater = LayoutInflater.from(mcontext);
        }

        @Override
        public int getCount() {
            return myNumberList.size();
        }

        @Override
        public Object getItem(int position) {
            return myNumberList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.helplinenumbers_single_item, null);
            }
            tvstationname = convertView.findViewById(R.id.tvstationnameh);
            imageview = convertView.findViewById(R.id.ivstationhepline);
            tvhelpline = convertView.findViewById(R.id.tvhelplineno);
            btncall = convertView.findViewById(R.id.btnphone);
            // The number is read through the field directly, which works because both classes
            // share a package.
            tvstationname.setText(myNumberList.get(position).getStationName());
            tvhelpline.setText(myNumberList.get(position).stationPhoneNumber);
            imageview.setImageResource(R.drawable.phoneiconr);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            }
            // Rebound on every call so a recycled row dials the entry at its current position.
            btncall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Compared after trimming and ignoring case, so " not available " also
                        // shows the toast; a null number throws inside the try and the tap does
                        // nothing.
                        if (myNumberList.get(position).getStationPhoneNumber().trim().equalsIgnoreCase("Not Available")) {
                            Toast.makeText(HelpLine_numbers.this, "Phone Number Not Available", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(HelpLine_numbers.this, "CALLING  " + myNumberList.get(position).getStationName() + " STATION", Toast.LENGTH_LONG).show();
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user still places the call, so no call permission is needed.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + myNumberList.get(position).getStationPhoneNumber()));
                            startActivity(intent);
                        }
                    }catch (Exception e){

                    }
                }

            });
            return convertView;
        }

        /**
         * Empties the activity's shared list, not a copy.
         */
        public void clearData () {
            myNumberList.clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;

    }

    public void setUpDatabase () {
        goOnlineFirebase();
        myDatabaseRef = FirebaseDatabase.getInstance().getReference().child("Station_Helpline_New");
        myDatabaseRef.keepSynced(true);
        // Called with the whole node on the first read and again on every change until onDestroy
        // removes it.
        myDatabaseListener = myDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    // Cleared first so each event replaces the entries, placeholder included,
                    // instead of appending to them.
                    myadapter.clearData();
                    myprogbar.setVisibility(View.VISIBLE);
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        myNumberList.add(snapshot.getValue(StationHelplineNumber.class));
                    }
                    myprogbar.setVisibility(View.INVISIBLE);
                    mylistview.setVisibility(View.VISIBLE);
                    myadapter.notifyDataSetChanged();
                }catch (Exception e) {
                    // Only the bar is hidden here: entries added before the exception stay in the
                    // list, but the adapter is not notified.
                    myprogbar.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A cancelled read leaves the list and its visibility as they were.
                myprogbar.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener so later changes no longer touch this destroyed screen's views.
        myDatabaseRef.removeEventListener(myDatabaseListener);
        super.onDestroy();
    }

    /**
     * True only when there is an active network that reports itself connected; otherwise the
     * progress bar is also hidden.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }
        else
        {
            myprogbar.setVisibility(View.INVISIBLE);
            return false;
        }
    }

    /**
     * goOffline disconnects every Firebase Database reference in the app, not just this one.
     */
    public void goOfflineFirebase() {
        try {
            DatabaseReference.goOffline();
        } catch (Exception e) {
        }
    }

    /**
     * Reconnects every Firebase Database client in the app, undoing any earlier goOffline; any
     * exception is discarded.
     */
    public void goOnlineFirebase() {
        try {
            DatabaseReference.goOnline();
        } catch (Exception e) {
        }
    }

}
