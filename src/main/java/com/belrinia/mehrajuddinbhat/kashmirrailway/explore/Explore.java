/*
 * Shows the Explore list. onCreate asks Presenter for the explore entries and shows a spinner;
 * Presenter then calls onDataRecieved, which hides the spinner and fills the RecyclerView through
 * ExploreAdapter. Tapping a row comes back to viewService, which opens that entry's data in
 * WebViewer with the service name as the toolbar title.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.explore;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belrinia.mehrajuddinbhat.kashmirrailway.R;
import com.belrinia.mehrajuddinbhat.kashmirrailway.shared.WebViewItem;
import com.belrinia.mehrajuddinbhat.kashmirrailway.shared.WebViewer;

import java.util.List;

public class Explore extends AppCompatActivity {
    RecyclerView recyclerView;
    KProgressHUD mProgressHud;
    private final String rateapp="null";
    private DatabaseReference mydatabase;
    Presenter presenter;
    TextView btnsendstatus;
    TextView btnshare;
    TextView btnplay;
    TextView btncontactdev;
    TextView btnemail;
    TextView btnfeedback;
    private Toolbar toolbar;
    ActionBar mytoolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore);
        recyclerView = findViewById(R.id.exploreRview);
        presenter = new Presenter(this);
        // The data arrives through a database callback after onCreate returns, so the loader shown
        // below is already up and is dismissed in onDataRecieved.
        presenter.getData();
        initBannerAd();
        showLoader("Please wait");

        setUpToolBar();
    }

    public void setUpToolBar(){
        toolbar = findViewById(R.id.toolbarintrainsupport);
        setSupportActionBar(toolbar);
        // Returns the action bar wrapping the toolbar just set, so the title and up arrow below
        // apply to that toolbar.
        mytoolbar = getSupportActionBar();
        mytoolbar.setTitle("Explore");

        mytoolbar.setDisplayHomeAsUpEnabled(true);
        mytoolbar.setDisplayShowHomeEnabled(true);
    }

    //toolbar default
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow finishes this activity and returns to the previous screen.
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }

    /**
     * Called by Presenter with the reversed list, once per getData because the presenter detaches
     * after its first delivery. Each call installs a fresh adapter and layout manager.
     */
    public void onDataRecieved(List<Service> list){
        ExploreAdapter adapter = new ExploreAdapter(list,this,this);
        hideLoader();
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    void showLoader(String msg) {
        // A cancellable HUD lets the user dismiss the spinner with back before the data arrives.
        mProgressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(msg)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();
    }

    void hideLoader() {
        // Guards against a call made before showLoader has created the HUD.
        if (mProgressHud != null) {
            mProgressHud.dismiss();
        }
    }

    void initBannerAd(){
    }

    /**
     * Copies the entry's data and name into a WebViewItem and passes it as the extra named fare.
     */
    void viewService(Service servicedata){
        Intent intent = new Intent(this, WebViewer.class);
        WebViewItem item = new WebViewItem();
        item.data = servicedata.data;
        item.toolBarTitle = servicedata.serviceName;
        intent.putExtra("fare",item);
        startActivity(intent);
    }
}
