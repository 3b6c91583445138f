/*
 * Fragment that lists stations from the Firebase node "TimeTable_New" and opens ViewTrainTimeTable
 * for the tapped station. It also listens to UpdateLink and VersionClosed under "Appupdates" and
 * the path in Updates.databaseVersionLink, storing their values as strings in updateurl and
 * versionclosed. When updateurl is anything but "null", a row tap shows a non-cancellable update
 * dialog instead. In that dialog, Later closes it only when versionclosed is "0" and otherwise
 * opens the update link. stationList and stationkeyList are parallel lists filled together by the
 * listener and read together by the adapter. onDestroyView detaches all three listeners.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.timetable;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.belrinia.mehrajuddinbhat.kashmirrailway.R;
import com.belrinia.mehrajuddinbhat.kashmirrailway.Updates;

import java.util.ArrayList;

public class TrainTimeTable extends Fragment {

    private DatabaseReference updateLinkDatabase;
    private DatabaseReference versionClosedDatabase;
    private DatabaseReference myDatabaseRef;
    /**
     * All three listeners are stored so that onDestroyView can remove them from the references
     * they were added to.
     */
    private ValueEventListener updateLinkListener, versionClosedListener, stationsListener;
    View v;
    /**
     * Parallel to stationkeyList: index i in both lists describes the same station, and the
     * adapter relies on that.
     */
    ArrayList<Station> stationList;
    ListView mylistview;
    SimpleAdapter myadapter;
    ArrayList<String> stationkeyList;
    RelativeLayout listview_relative;
    View loadingView;
    FrameLayout rootLayout;
    LinearLayout adContainer,mainView;
    AlertDialog.Builder dialogbuilder;
    AlertDialog alertDialog;

    /**
     * The string "null" means no pending update; any other value turns row taps into the update
     * dialog.
     */
    private String updateurl="null";
    /**
     * Starts as "null", which is not "0", so until the listener delivers "0" the Later button
     * opens the update link instead of closing the dialog.
     */
    private String versionclosed="null";


    public TrainTimeTable() {

    }

    /**
     * Wraps getActivity(), which returns null while the fragment is not attached to an activity.
     */
    FragmentActivity getLifecycleActivity() {
        return getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_train_time_table, container, false);
        mylistview=v.findViewById(R.id.listviewinfargmenttimetable);
        loadingView=v.findViewById(R.id.loading_view);
        rootLayout=v.findViewById(R.id.root_layout_frame);
        mainView=v.findViewById(R.id.mainView_in_stationList);
        adContainer = v.findViewById(R.id.banner_containertime);
        mylistview.setVisibility(View.INVISIBLE);
        stationList=new ArrayList<>();
        // One placeholder in each list keeps both lists the same length (1) before any data
        // arrives; the first snapshot clears both.
        stationList.add(new Station("nulll"));
        stationkeyList=new ArrayList<>();
        stationkeyList.add("null");
        setUpBanner();
        // The dialog is built before the listeners start, so a row tap can show it at any time
        // after this.
        SetupDialog();
        setuplistview();
        // Must follow setuplistview, because the data callback calls myadapter.
        setUpDatabase();
        appupdate();
        return v;
    }

    public void setuplistview() {
        myadapter = new SimpleAdapter(getLifecycleActivity());
        mylistview.setAdapter(myadapter);
    }


    public void appupdate()
    {
        try
        {
            goOnlineFirebase();
            // Builds the path Appupdates, then Updates.databaseVersionLink, then UpdateLink; the
            // stored value is read back as a string.
            updateLinkDatabase= FirebaseDatabase.getInstance().getReference().child("Appupdates").child(Updates.databaseVersionLink).child("UpdateLink");
            updateLinkListener = updateLinkDatabase.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot)
                {
                    try
                    {
                        // If the node is absent, getValue() returns null and toString throws; the
                        // exception is caught, so updateurl keeps its previous value.
                        updateurl=dataSnapshot.getValue().toString();
                    }catch (Exception e){}
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }catch (Exception e){}
        try
        {
            versionClosedDatabase=FirebaseDatabase.getInstance().getReference().child("Appupdates").child(Updates.databaseVersionLink).child("VersionClosed");
            versionClosedListener = versionClosedDatabase.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot)
                {
                    try
                    {
                        // The same rule applies here: a missing VersionClosed node leaves
                        // versionclosed unchanged.
                        versionclosed=dataSnapshot.getValue().toString();
                    }catch (Exception e){}
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }catch (Exception e){}
    }


    public void setUpDatabase() {
        goOnlineFirebase();
        myDatabaseRef = FirebaseDatabase.getInstance().getReference().child("TimeTable_New");
        // The node is kept synced locally, so the list can still load from the cache when the
        // device is offline.
        myDatabaseRef.keepSynced(true);
        stationsListener = myDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // Both lists are cleared together so their indexes stay aligned and a repeated
                    // callback does not append duplicates.
                    myadapter.clearData();
                    for (DataSnapshot myDataShapShot : dataSnapshot.getChildren())
                    {
                        // The key and its Station are added in the same iteration, so position i
                        // in stationkeyList matches position i in stationList.
                        stationkeyList.add(myDataShapShot.getKey());
                        final Station station = myDataShapShot.getValue(Station.class);
                        stationList.add(station);
                    }
                    myadapter.notifyDataSetChanged();
                    mylistview.setVisibility(View.VISIBLE);
                    // mainView and the list are revealed, and the loading view is hidden, only
                    // after a snapshot has been processed without an exception.
                    mainView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.INVISIBLE);
                } catch (Exception e) {

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        // Removing all three listeners stops database callbacks from touching this fragment's
        // views after they are destroyed.
        updateLinkDatabase.removeEventListener(updateLinkListener);
        versionClosedDatabase.removeEventListener(versionClosedListener);
        myDatabaseRef.removeEventListener(stationsListener);
        super.onDestroyView();
    }


    public void SetupDialog() {
        try {
            // The update dialog is built once here and reused by showDialog and HideDialog; a
            // failure is only logged, leaving alertDialog null.
            View view = getLayoutInflater().inflate(R.layout.dialog_update, null);
            TextView btnupdatenow = view.findViewById(R.id.btnupdatenow);
            final ImageView btnlater= view.findViewById(R.id.btnupdatelater);
            // The ripple background is set only on API 21 and above, where
            // Context.getDrawable(int) exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try
                {
                    btnupdatenow.setBackground(getLifecycleActivity().getDrawable(R.drawable.designbutton2_ripple));
                } catch (Exception e) {
                    Log.e("Dialog", e.getMessage() + "");
                }
            }
            dialogbuilder = new AlertDialog.Builder(getLifecycleActivity());
            dialogbuilder.setView(view);
            alertDialog = dialogbuilder.create();
            btnupdatenow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applicationUpdate();
                }
            });
            btnlater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "Later" is only allowed while this version is still supported
                    if (versionclosed.equalsIgnoreCase("0"))
                    {
                        HideDialog();
                    }
                    else
                    {
                        applicationUpdate();
                    }
                }
            });
        } catch (Exception e) {
            Log.e("Dialog", e.getMessage() + "");

        }

    }



    public void showDialog() {
        try {
            // The dialog cannot be dismissed by the back button or an outside touch, so the user
            // must press one of its two buttons.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {
            Log.e("Dialog", e.getMessage() + "");
        }
    }

    public void HideDialog() {

        // Makes the dialog cancellable again before dismissing it.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        // Resetting updateurl to "null" lets later row taps open the timetable again, until the
        // UpdateLink listener overwrites the value.
        updateurl="null";
        alertDialog.hide();
        alertDialog.dismiss();

    }



    public void applicationUpdate() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // updateurl is opened with ACTION_VIEW; if no installed app can handle the URI,
        // startActivity throws ActivityNotFoundException.
        i.setData(Uri.parse(updateurl));
        startActivity(i);
    }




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

    public void setUpBanner() {

    }


    /**
     * A non-static inner class, so it reads the fragment's stationList, stationkeyList and
     * updateurl directly.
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
            return stationList.size();
        }

        @Override
        public Object getItem(int i) {
            return stationList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View listView=convertView;
            if (listView==null)
                listView=layoutInflater.inflate(R.layout.stationsingleitem,null);
            imageview=listView.findViewById(R.id.ivstationimg);
            imageview.setImageResource(R.drawable.railwaystation);
            tvstationnmae=listView.findViewById(R.id.tvstationnameh);
            listview_relative=listView.findViewById(R.id.Rlistview_instation_sing);
            tvstationnmae.setText(stationList.get(position).getStationName());
            // The list_border_ripple background is applied only on API 21 and above, and any
            // failure leaves the default background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                try
                {
                    listview_relative.setBackground(getLifecycleActivity().getDrawable(R.drawable.list_border_ripple));
                    listview_relative.setBackground(getResources().getDrawable(R.drawable.list_border_ripple));
                }catch (Exception e){}
            }
            listview_relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // A pending update link blocks the timetable until the user updates
                    if (updateurl.equalsIgnoreCase("null")) {
                        Intent i = new Intent(getLifecycleActivity(), ViewTrainTimeTable.class);
                        // Passes the Firebase child key and the display name from the same
                        // position to ViewTrainTimeTable as the extras "stationKey" and
                        // "stationName".
                        i.putExtra("stationKey", stationkeyList.get(position));
                        i.putExtra("stationName", stationList.get(position).getStationName());
                        startActivity(i);
                    }
                    else
                    {
                        showDialog();
                    }
                }
            });

            return listView;
        }

        public void clearData() {
            // Clears both parallel lists together, leaving getCount at 0 until the listener
            // refills them.
            stationkeyList.clear();
            stationList.clear();

        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
