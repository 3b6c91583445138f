/*
 * Shows the fare list screen: onCreate sets up the toolbar, shows a spinner and asks FarePresenter
 * to load the "farelist" node from Firebase. The presenter hands the loaded list to setuplistview,
 * which hides the spinner and binds a FarelistAdapter. Tapping a row wraps that entry's data in a
 * WebViewItem and opens WebViewer. onDestroy detaches the presenter's listener so no further
 * updates reach this screen.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.farelist;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DatabaseReference;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belrinia.mehrajuddinbhat.kashmirrailway.R;
import com.belrinia.mehrajuddinbhat.kashmirrailway.shared.WebViewItem;
import com.belrinia.mehrajuddinbhat.kashmirrailway.shared.WebViewer;

import java.util.List;

public class FareListActivity extends AppCompatActivity {

    private DatabaseReference mydatabase;
    private boolean showad = true;
    public String updateurl = "null";
    ListView mylistview;
    RelativeLayout listview_relative;
    FarePresenter presenter;
    KProgressHUD mProgressHud;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_list);
        setUpToolBar();
        // Found before getFareList because the presenter's callback binds its adapter to this list
        // view.
        mylistview = findViewById(R.id.listviewinfarelist);
        presenter = new FarePresenter(this);
        // Shown before loading starts so the presenter's hideLoader call, on success or failure,
        // has a spinner to dismiss.
        showLoader("Please wait");
        presenter.getFareList();
        initBannerAd();
    }

    void initBannerAd(){
    }

    @Override
    protected void onDestroy() {
        // Relies on getFareList having run in onCreate, which set the presenter's reference and
        // listener.
        presenter.removeListener();
        super.onDestroy();
    }

    /**
     * Only the entry's data string is passed on; the title is fixed, and the item travels under
     * the extra key "fare".
     */
    void viewfareList(FareList listitem) {
        Intent intent = new Intent(this, WebViewer.class);
        WebViewItem item = new WebViewItem();
        item.data = listitem.data;
        item.toolBarTitle = "Fare list";
        intent.putExtra("fare", item);
        startActivity(intent);
    }

    /**
     * This may run on every change to the database node, because the presenter's listener stays
     * attached while the screen lives. Each call builds a new adapter over the same list instance.
     */
    public void setuplistview(List<FareList> list){
        Log.e("FareList", "Insdie: "+list.size());
        hideLoader();
        FarelistAdapter adapter = new FarelistAdapter(this, list);
        mylistview.setAdapter(adapter);
        mylistview.setVisibility(View.VISIBLE);
        mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
         }

    /**
     * Row ids are plain positions; each row shows the entry's station name next to a fixed fare
     * icon.
     */
    public class FarelistAdapter extends BaseAdapter {
        private final Context mcontext;
        private final LayoutInflater layoutInflater;
        private TextView tvstationname;
        private ImageView imageview;
        private final List<FareList> fareList;


        public FarelistAdapter(Context mcontext, final List<FareList> fareList) {
            this.mcontext = mcontext;
            this.fareList = fareList;
            layoutInflater = LayoutInflater.from(mcontext);
        }

        @Override
        public int getCount() {
            return fareList.size();
        }

        @Override
        public Object getItem(int position) {
            return fareList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates only when the list view offers no recycled row; the child views are looked
            // up again on every call, since nothing is cached per row.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.stationsingleitem, null);
            }
            tvstationname = convertView.findViewById(R.id.tvstationnameh);
            imageview = convertView.findViewById(R.id.ivstationimg);
            tvstationname.setText(fareList.get(position).StationName);
            imageview.setImageResource(R.drawable.fareicon);

            // Stored in the activity field, which each bound row overwrites; only the click
            // listener below keeps this row's position.
            listview_relative = convertView.findViewById(R.id.Rlistview_instation_sing);

            // From API 21 on, the row gets a ripple background, the second call replacing the
            // first with the same drawable; a failure in either call is ignored and the row keeps
            // the background it had.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try{
                    listview_relative.setBackground(getDrawable(R.drawable.list_border_ripple));
                    listview_relative.setBackground(getResources().getDrawable(R.drawable.list_border_ripple));
                }catch (Exception e){

                }
            }
            // The click is set on the row's layout rather than through the list view, and is
            // rebound on every call so a recycled row opens its current entry: a view reused from
            // row 0 for row 5 opens fareList.get(5).
            listview_relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewfareList(fareList.get(position));
                }
            });

            return convertView;
        }
    }

    public void appupdate(){
        updateurl = null;
    }

    public void setUpToolBar() {
        toolbar = findViewById(R.id.toolbarinfarelist);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle("Train Fare List");
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
    }


    /**
     * Up closes the screen; every item, handled or not, is reported as consumed by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            showad = false;
            finish();
        }
        return true;

    }


    @Override
    public void onBackPressed() {
        showad = false;
        super.onBackPressed();
    }

    /**
     * Each call builds a new HUD and keeps it in mProgressHud; the user can cancel it, and it dims
     * the screen behind by half.
     */
    void showLoader(String msg) {
        mProgressHud = new KProgressHUD(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(msg)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();
    }

    public void hideLoader(){
        // Covers hideLoader running before any loader was shown.
        if (mProgressHud!=null) {
            mProgressHud.dismiss();
        }
    }
}
