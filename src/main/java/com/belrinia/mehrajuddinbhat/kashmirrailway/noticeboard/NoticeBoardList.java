/*
 * Shows a list of notices read from the Notifications node of the Firebase Realtime Database, one
 * title per row; tapping a row opens its body in the Webview activity. Titles and bodies live in
 * two parallel lists that the inner adapter reads directly, so a title and its body share the same
 * index. onCreate shows a progress bar and starts watching the client's connection state. Each
 * time that state reports connected, setUpDatabase attaches a fresh value listener that refills
 * both lists, reverses them and reveals the list. onDestroy detaches both listeners.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.noticeboard;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.belrinia.mehrajuddinbhat.kashmirrailway.trainjounral.Webview;

import java.util.ArrayList;
import java.util.Collections;

public class NoticeBoardList extends AppCompatActivity {

    ListView mylistview;
    RelativeLayout rootLayout;
    private Toolbar toolbar;
    Notices notices = new Notices();



    ProgressBar myprogbar;


    /**
     * Parallel with fbbodylist: the title at each index belongs to the body at the same index, and
     * getCount uses this list's size.
     */
    ArrayList<String> fbtitlelist;
    ArrayList<String> fbbodylist;


    SimpleAdapter myadapter;

    ArrayAdapter<String> fbAdapter;


    /**
     * The data reference and its listener are kept so setUpDatabase and onDestroy can detach the
     * listener; connectedRef and connectedListener do the same for the connection watcher.
     */
    private DatabaseReference myDatabaseRef;
    private ValueEventListener myDatabaseListener;
    private DatabaseReference connectedRef;
    private ValueEventListener connectedListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice__board);
        mylistview = findViewById(R.id.listviewnoticeboard);
        rootLayout = findViewById(R.id.root_layout_notice_board);
        // The list stays hidden behind the progress bar until a data callback completes and
        // reveals it.
        mylistview.setVisibility(View.INVISIBLE);
        myprogbar = findViewById(R.id.pbarinnoticeborad);
        myprogbar.setVisibility(View.VISIBLE);

        fbbodylist = new ArrayList<>();
        fbtitlelist = new ArrayList<>();

        // Placeholder pair so both lists start with one entry; the first data callback clears it.
        fbtitlelist.add("Empty Notice Board");
        fbbodylist.add("Empty Notice Board ");

        setUpToolBar();


        // Hides the progress bar when no network is active; loading itself is driven by the
        // connection listener started next.
        isNetworkAvailable();
        isFirebaseOnline();
        setuplistview();


    }


    public void setuplistview() {

        myadapter = new SimpleAdapter(this);
        mylistview.setAdapter(myadapter);

    }


    /**
     * Called from each row's click listener; passes the body, the title and a fixed toolbar title
     * under the keys postBody, postTitle and toolBarTitle.
     */
    public void viewNotice(String titleToSendToActivity, String bodyToSendToActivity) {
        Intent intent = new Intent(this, Webview.class);
        intent.putExtra("postBody", bodyToSendToActivity);
        intent.putExtra("postTitle", titleToSendToActivity);
        intent.putExtra("toolBarTitle", "Notice View");
        startActivity(intent);
    }

    /**
     * Runs on each connected event. goOnline comes first so the client is not left offline, and
     * the listener from an earlier call is removed so repeated reconnections do not stack
     * listeners that would each clear and refill the shared lists.
     */
    public void setUpDatabase() {

        goOnlineFirebase();
        if (myDatabaseListener != null) {
            myDatabaseRef.removeEventListener(myDatabaseListener);
        }
        myDatabaseRef = FirebaseDatabase.getInstance().getReference().child("Notifications");
        myDatabaseRef.keepSynced(false);



        myDatabaseListener = myDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {


                try {

                    // Rebuilds both lists from scratch on every change, which also drops the
                    // placeholder pair from onCreate.
                    myadapter.clearData();
                    for(DataSnapshot ds :dataSnapshot.getChildren())
                    {

                        // Skips any child whose key is Notifications in any letter case; every
                        // other child gives its key as the title and its value's string form as
                        // the body.
                        if (ds.getKey().toLowerCase().equalsIgnoreCase("Notifications")) {
                            continue;
                        }
                        fbbodylist.add(ds.getValue().toString());
                        fbtitlelist.add(ds.getKey());
                    }
                    // Runs before the reversal; shows the No New Notices Found snackbar when no
                    // child passed the filter, and the empty list is still revealed below.
                    myadapter.checkIsEmpty();
                    // Both lists are reversed together so the pairs stay aligned; children A, B, C
                    // as returned by getChildren are shown as C, B, A.
                    Collections.reverse(fbbodylist);
                    Collections.reverse(fbtitlelist);
                    myadapter.notifyDataSetChanged();
                    myprogbar.setVisibility(View.INVISIBLE);
                    mylistview.setVisibility(View.VISIBLE);
                } catch (Exception e)
                {
                    // On any exception an Error pair is appended to both lists and a toast is
                    // shown.
                    fbbodylist.add("Error");
                    fbtitlelist.add("Error");
                    makeToast("Error");
                }




            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    public void makeToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }


    /**
     * The up arrow enabled here is handled in onOptionsItemSelected.
     */
    public void setUpToolBar() {
        toolbar = findViewById(R.id.toolbarinnoticeboard);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Notice Board");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // connectedRef is set in onCreate, but the data listener exists only after a connected
        // event, hence the null check.
        connectedRef.removeEventListener(connectedListener);
        if (myDatabaseListener != null) {
            myDatabaseRef.removeEventListener(myDatabaseListener);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this activity; true is returned for every item, marking each as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }


    /**
     * Adapter over the outer activity's two lists; it holds no data of its own, so the lists must
     * be changed and then notifyDataSetChanged called for the view to update.
     */
    public class SimpleAdapter extends BaseAdapter {

        View root;
        private String[] stationnames;
        private final LayoutInflater layoutInflater;
        private final Context mcontext;

        private TextView nTitle;
        private TextView nbody;

        private ImageView imageview;


        public SimpleAdapter(Context context) {
            mcontext = context;
            layoutInflater = LayoutInflater.from(context);

        }


        @Override
        public int getCount() {

            return fbtitlelist.size();
        }

        @Override
        public Object getItem(int i) {
            return fbtitlelist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {


            //just change the layout that U want to use here
            if (view == null) {
                // Inflates only when no recycled row is passed in; a recycled row keeps its old
                // views, which are refilled below.
                view = layoutInflater.inflate(R.layout.notice_board_single_item, null);
            }


            nTitle = view.findViewById(R.id.noticetitle);
            root = view.findViewById(R.id.noticeRoot);

            nTitle.setText(fbtitlelist.get(position));



            // The listener is replaced on every bind so a recycled row opens the notice at its
            // current position, not the one it showed before.
            root.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           viewNotice(fbtitlelist.get(position) ,
                                   fbbodylist.get(position));
                        }
                    });

            return view;
        }


        /**
         * Empties both lists together; the caller refills them and then notifies the adapter.
         */
        public void  clearData() {

            fbbodylist.clear();
            fbtitlelist.clear();
        }


        /**
         * Only shows a snackbar when there are no titles; the lists are left untouched.
         */
        public void checkIsEmpty()
        {

            if (fbtitlelist.size() == 0)
            {
                Snackbar.make(rootLayout,"No New Notices Found",Snackbar.LENGTH_LONG).show();

                return;
            }






        }


    }



    /**
     * Listens on Firebase's .info/connected location, which reports whether the client is
     * connected to the database server; the listener stays attached until onDestroy.
     */
    public void isFirebaseOnline() {

        connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
        connectedListener = connectedRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                boolean connected = snapshot.getValue(Boolean.class);



                // This fires on every change of the connection state. Each true value calls
                // setUpDatabase again, which replaces the data listener.
                if (connected) {

                    setUpDatabase();


                } else {

                    Snackbar.make(rootLayout,"No Connection",Snackbar.LENGTH_LONG).show();

                }

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

    }






    public boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected() ) {
            myprogbar.setVisibility(View.INVISIBLE);

            return false;

        } else {
            return true;
        }
    }


    /**
     * Static calls that affect the whole Firebase Database client, not just this screen;
     * exceptions are ignored.
     */
    public void goOfflineFirebase() {
        try {
            DatabaseReference.goOffline();
        } catch (Exception e) {

        }
    }

    /**
     * Called at the start of setUpDatabase before a listener is attached.
     */
    public void goOnlineFirebase() {
        try {
            DatabaseReference.goOnline();
        } catch (Exception e) {

        }
    }


}
