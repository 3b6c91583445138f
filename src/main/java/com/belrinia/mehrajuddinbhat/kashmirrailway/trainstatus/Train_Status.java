/*
 * Shows today's Kashmir train service status from the "Train_Status" node, along with the date,
 * and lets the user share it as text. onCreate requests an interstitial ad, fills in the date and
 * calls isFirebaseOnline. That listens on ".info/connected" and, on each live connection, calls
 * getDataFromDatabase. getDataFromDatabase attaches a value listener whose callback sets the
 * image, label and snackbar and builds the cstatus share text. A back press may show the ad, and
 * onDestroy detaches both listeners and destroys the ad.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.trainstatus;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.belrinia.mehrajuddinbhat.kashmirrailway.R;
import com.belrinia.mehrajuddinbhat.kashmirrailway.SharedPreference;

import java.text.DateFormat;
import java.util.Calendar;

public class Train_Status extends AppCompatActivity {
    private Toolbar toolbar;
    private ProgressBar myprogbar;
    TextView trainstatus;
    ImageView ivshare;
    ImageView ivtrainstatus;
    AlertDialog alertDialog;
    RelativeLayout rootLayout;
    TextView dateshow;
    private boolean showad=true;
    /**
     * The string "null" marks that there is nothing to share. shareTrainStatus compares against it
     * case-insensitively.
     */
    String cstatus="null";
    AlertDialog.Builder dialogbuilder;
    /**
     * Holds the latest status as text. showStatusSnack also reads it.
     */
    private String trainvalue = null;
    boolean showAd=true;

    private MaxInterstitialAd interstitialAd=null;
    private DatabaseReference myDatabaseRef;
    /**
     * The references and listeners are kept in fields so that a reconnect and onDestroy can detach
     * them.
     */
    private ValueEventListener myDatabaseListener;
    private DatabaseReference myConnectionsRef;
    private ValueEventListener connectionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train__status);
        rootLayout=findViewById(R.id.root_train_status);
        // The ad is requested first so it has time to load before the user presses back.
        intertialAdRequest();
        dateshow = findViewById(R.id.tvdateshow);
        trainstatus = findViewById(R.id.tvtrainstatus);
        ivtrainstatus = findViewById(R.id.ivtrainstatus);
        myprogbar = findViewById(R.id.progbarintrainstatus);

        Calendar calendar = Calendar.getInstance();
        // Uses the device locale's FULL date style, including the weekday. The same text also goes
        // into the shared message.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL);

        String date = dateFormat.format(calendar.getTime());
        dateshow.setText(date);

        setUpToolBar();
        // Status loading starts only from this connection listener, not directly from onCreate.
        isFirebaseOnline();

    }

    public void getDataFromDatabase(){
         // Undoes any earlier goOffline, so the listener below can actually receive data.
         goOnlineFirebase();
        // A later connection replaces the listener of the one before.
        if (myDatabaseListener != null) {
            myDatabaseRef.removeEventListener(myDatabaseListener);
        }
        myDatabaseRef = FirebaseDatabase.getInstance().getReference().child("Train_Status");
        // No forced local cache for the status node, so the values come from the server
        // connection.
        myDatabaseRef.keepSynced(false);
        myDatabaseListener = myDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // If the node is missing, getValue() returns null and toString throws. The
                    // catch then hides the progress bar and says there is no information.
                    trainvalue = dataSnapshot.getValue().toString();
                    // toString makes these checks match whether the node holds the number 1 or the
                    // string "1". The codes are "1" for running and "0" for suspended. "84" gives
                    // the no-information text and resets cstatus, so sharing then reports nothing
                    // to share.
                    if (trainvalue.equalsIgnoreCase("1")) {
                        myprogbar.setVisibility(View.INVISIBLE);
                        Snackbar.make(rootLayout, "Train Service Is As Per Schedule", Snackbar.LENGTH_SHORT).show();
                        ivtrainstatus.setImageResource(R.drawable.imgtrainrunning);
                        trainstatus.setText("Train Service Is As Per Schedule");
                        cstatus="Kashmir Train Service \n\n";
                        cstatus=cstatus+dateshow.getText().toString()+"\n";
                        cstatus=cstatus+"All Trains From BANIHAL To BARAMULLA and Viceversa will run as per schedule" +
                                "\n\nNote: Trains Can be late or cancelled depends upon the conditions";
                        // The running message is built in order: heading, date line, schedule
                        // text, then the download link.
                        cstatus=cstatus+"\n********\nClick to Download Kashmir Train App\nhttps://play.google.com/store/apps/details?id=com.example.railtiming&hl=en";
                    } else if (trainvalue.equalsIgnoreCase("0")) {
                        myprogbar.setVisibility(View.INVISIBLE);
                        trainstatus.setText("Train Service Is Suspended");
                        ivtrainstatus.setImageResource(R.drawable.traincancaled);
                        cstatus="Kashmir Train Service \n\n";
                        cstatus=cstatus+dateshow.getText().toString()+"\n";
                        cstatus=cstatus+"All Trains From BANIHAL To BARAMULLA and Viceversa are Cancelled";
                        cstatus=cstatus+"\n*************\nClick to Download Kashmir Train App\nhttps://play.google.com/store/apps/details?id=com.example.railtiming&hl=en";
                        Snackbar.make(rootLayout, "Train Service Is Suspended", Snackbar.LENGTH_SHORT).show();
                    } else if (trainvalue.equalsIgnoreCase("84")) {
                        myprogbar.setVisibility(View.INVISIBLE);
                        trainstatus.setText("No Information Available\nCurrent Train Status Will be Updated Soon \nCheck After a while ");
                        ivtrainstatus.setImageResource(R.drawable.trainreminder);
                        Snackbar.make(rootLayout, "No Information Available", Snackbar.LENGTH_SHORT).show();
                        cstatus="null";
                    } else {
                        // Any other value is shown verbatim. "schedule" is tested before
                        // "suspended", so a text containing both gets the running image. For
                        // example, "Trains suspended due to snow" gets the cancelled image, and
                        // text with neither word clears the image with resource 0.
                        cstatus="Kashmir Train Service \n\n";
                        if (trainvalue.toLowerCase().contains("schedule")) {
                            ivtrainstatus.setImageResource(R.drawable.imgtrainrunning);
                        } else if (trainvalue.toLowerCase().contains("suspended")) {
                            ivtrainstatus.setImageResource(R.drawable.traincancaled);
                        } else {
                            ivtrainstatus.setImageResource(0);
                        }
                        trainstatus.setText(trainvalue);
                        myprogbar.setVisibility(View.INVISIBLE);
                        showStatusSnack();
                        cstatus=cstatus+dateshow.getText().toString()+"\n";
                        // The share text reuses the label just set, so it matches exactly what the
                        // screen shows.
                        cstatus=cstatus+trainstatus.getText().toString();
                        cstatus=cstatus+"\n*****************\nClick to Download Kashmir Train Timing App\nhttps://play.google.com/store/apps/details?id=com.example.railtiming&hl=en";
                    }
                }catch (Exception ex){
                    myprogbar.setVisibility(View.INVISIBLE);
                    showSnack("No Information Available");
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


    }




    public void showStatusSnack(){
        // Shows the raw status value, so the free-text branch shows the database text as it is.
        Snackbar.make(rootLayout, trainvalue, Snackbar.LENGTH_SHORT).show();
    }
    public void setUpToolBar(){
        toolbar=findViewById(R.id.toolbarintrainstatus);
        setSupportActionBar(toolbar);
        ActionBar actionBar=getSupportActionBar();

        actionBar.setTitle("Current Train Status");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater=getMenuInflater();// An activity has an MenuInflater (instantiates menus from xml files into menu objects)
        menuInflater.inflate(R.menu.menu_for_train_status,menu);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Home finishes without calling showAd, so only the back key can show the interstitial.
        switch (id){
            case android.R.id.home:
              showad=false;
                finish();
                break;
            case R.id.menu_item_share_status:
                shareTrainStatus();
                return true;
            case R.id.menu_item_about_train_status:
                aboutTrainStatus();
                 return true;
        }

        return true;
    }
    public void shareTrainStatus(){
        // A share is offered only after one of the branches that build a message has run. Before
        // any data, or after the no-information code, only "Nothing to Share" appears.
        if(cstatus.equalsIgnoreCase("null")){
            Snackbar.make(rootLayout, "Nothing to Share", Snackbar.LENGTH_LONG).show();
        }else{

            Snackbar.make(rootLayout, "Ready to Share Train Status", Snackbar.LENGTH_SHORT).show();
            Intent sintent=new Intent(Intent.ACTION_SEND);
            sintent.setType("text/plain");
            sintent.putExtra(Intent.EXTRA_SUBJECT,"Kashmir Train Timing Application");
            sintent.putExtra(Intent.EXTRA_TEXT,cstatus);
            // A chooser is always shown, so the user picks the app even if one is set as the
            // default for plain text.
            startActivity(Intent.createChooser(sintent,"Share via"));
        }

    }
    public void aboutTrainStatus(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.help_icon);
            // The dialog body comes from a string resource. Failures while showing it are ignored.
            builder.setTitle("About Train Status").setMessage(R.string.dialog_train_status);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }catch(Exception ex){

        }
    }
    @Override
    public void onBackPressed() {
        showad=false;
        // The interstitial, if it has loaded, is shown before the activity finishes.
        showAd();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        showad=false;
        // myConnectionsRef is set by isFirebaseOnline during onCreate. Detaching here stops a
        // later reconnect from loading data into a destroyed screen.
        myConnectionsRef.removeEventListener(connectionListener);
        if (myDatabaseListener != null) {
            myDatabaseRef.removeEventListener(myDatabaseListener);
        }
        // The ad may already be null because showAd clears the field after showing or destroying
        // it.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }
    public void goOfflineFirebase(){
        try {
            DatabaseReference.goOffline();
        }catch (Exception ex){

        }

    }
    public void goOnlineFirebase(){
        try{
            DatabaseReference.goOnline();
        }catch (Exception ex){

        }

    }
    public void isFirebaseOnline(){
        // Loads the status whenever Firebase reports a live connection
        myConnectionsRef = FirebaseDatabase.getInstance().getReference(".info/connected");
        connectionListener = myConnectionsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                boolean connected = snapshot.getValue(Boolean.class);
                if (connected) {
                // Each reconnect re-reads the status, and getDataFromDatabase first detaches the
                // previous listener.
                getDataFromDatabase();

                } else {
                    showSnack("No Connection");
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {


            }
        });
    }
    public boolean isNetworkAvailable() {
        // Returns true only for a connected active network. Otherwise it shows a "mobile data off"
        // snackbar and hides the progress bar.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {

            return true;
        }
        Snackbar.make(rootLayout, "Your Mobile Data Is Off", Snackbar.LENGTH_LONG).show();
        myprogbar.setVisibility(View.INVISIBLE);
        return false;
    }
    public void showSnack(String data){
        Snackbar.make(rootLayout, data, Snackbar.LENGTH_LONG).show();
    }
    public void intertialAdRequest() {
        // The ad unit id comes from a string resource. The listener only records when an ad is
        // displayed, through SharedPreference.setAdRequested.
        interstitialAd = new MaxInterstitialAd(getString(R.string.applion_int), this);
        interstitialAd.setListener(new MaxAdViewAdListener() {
            @Override public void onAdLoaded(final MaxAd ad) { }
            @Override public void onAdHidden(final MaxAd ad) { }
            @Override public void onAdClicked(final MaxAd ad) { }
            @Override public void onAdDisplayed(final MaxAd ad) {

                SharedPreference.getInstance().setAdRequested();
            }
            @Override public void onAdLoadFailed(final String adUnitId, final MaxError error) { }
            @Override public void onAdDisplayFailed(final MaxAd ad, final MaxError error) { }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }
        });
        // The ad loads only when SharedPreference.canIRequestNewAd allows it. Otherwise isReady
        // stays false and showAd just destroys the ad.
        if (SharedPreference.getInstance().canIRequestNewAd()) {
            interstitialAd.loadAd();
        }
    }


    public void showAd() {
        // Both branches clear the field, so this activity shows at most one ad and later calls do
        // nothing.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
            interstitialAd = null;
        }else if (interstitialAd != null){
            interstitialAd.destroy();
            interstitialAd = null;
        }

    }

}
