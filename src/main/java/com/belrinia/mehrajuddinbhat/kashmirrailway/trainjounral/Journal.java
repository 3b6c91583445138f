/*
 * Shows a list of journal posts read from Firebase Realtime Database, with a progress bar until
 * the first load arrives. onCreate creates a Presenter, which fetches the posts asynchronously and
 * calls back onDataRecieved. That callback swaps the activity-level myJournalPosts list, which the
 * inner SimpleAdapter reads directly, and then refreshes the list. Tapping a row opens the post
 * body in WebViewer, and the menu can compose an email or show an about dialog.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.trainjounral;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DatabaseReference;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belrinia.mehrajuddinbhat.kashmirrailway.R;
import com.belrinia.mehrajuddinbhat.kashmirrailway.shared.WebViewItem;
import com.belrinia.mehrajuddinbhat.kashmirrailway.shared.WebViewer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Journal extends AppCompatActivity {
    private Toolbar toolbar;
    private DatabaseReference  myDatabaseRef;
    RelativeLayout listitem_jornal;
    ListView mylistview;
    ArrayList<JournalPost> myJournalPosts;
    SimpleAdapter myadapter;
    Presenter presenter;
    RelativeLayout rootLayout;
    ProgressBar myprogbar;
    KProgressHUD mProgressHud;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journal_activity);

        mylistview=findViewById(R.id.listview_in_train_journal_activity);
        rootLayout=findViewById(R.id.root_layout_journal_activity);
        // The list stays hidden until onDataRecieved reveals it and hides the progress bar.
        mylistview.setVisibility(View.INVISIBLE);

        myprogbar=findViewById(R.id.pbarin_train_journal);
        myprogbar.setVisibility(View.VISIBLE);
        // Starts empty so that getCount returns 0, not a null error, if the list draws before any
        // data arrives.
        myJournalPosts=new ArrayList<>();
        presenter=new Presenter(this);
        // The order matters: onDataRecieved uses myadapter, so this relies on the Firebase
        // callback running after onCreate returns and after setuplistview has set the adapter.
        presenter.getJournals();
        setUpToolBar();
        // The return value is ignored. The call only hides the progress bar when there is no
        // connected active network, so an offline user is not left with an endless spinner.
        isNetworkAvailable();
        setuplistview();
    }
    public void setUpViews(){

    }

    public void setUpToolBar(){
        toolbar=findViewById(R.id.toolbarin_Train_jornal);
        // getSupportActionBar below returns this toolbar, because it has just been installed as
        // the support action bar.
        setSupportActionBar(toolbar);
        ActionBar actionBar=getSupportActionBar();

        actionBar.setTitle("Train Journal");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater=getMenuInflater();// An activity has an MenuInflater (instantiates menus from xml files into menu objects)
        menuInflater.inflate(R.menu.menu_for_jouran_activity,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Home closes the screen. The method returns true on every path, so unknown item ids are
        // also reported as handled.
        switch (id){
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_item_send_post:
                sendJournalPost();
                break;

            case R.id.menu_item_whatis_journal:
                aboutJournal();
                break;
        }

        return true;
    }
    public void setuplistview(){

        myadapter=new SimpleAdapter(this);
        mylistview.setAdapter(myadapter);

    }
    /**
     * Copies the incoming list, so later additions to the Presenter's own list do not change what
     * is shown. The adapter reads this field rather than a copy of its own, so reassigning it is
     * enough. checkIsEmpty runs first so that an empty result shows its snackbar.
     */
    void onDataRecieved(List<JournalPost> journalpost){
        myJournalPosts=new ArrayList<>(journalpost);

        myprogbar.setVisibility(View.INVISIBLE);
        mylistview.setVisibility(View.VISIBLE);
        myadapter.checkIsEmpty();
        myadapter.notifyDataSetChanged();

    }
    /**
     * Item ids are just positions, and every item is looked up in the enclosing activity's
     * myJournalPosts at call time.
     */
    public class SimpleAdapter extends BaseAdapter {
        private final Context mcontext;
        private  final LayoutInflater layoutInflater;
        /**
         * These view fields hold only the row being bound at the moment and are overwritten on
         * each getView call.
         */
        private TextView nTitle;
        private TextView nbody;
        private ImageView imageview;
        public SimpleAdapter(Context context){
            mcontext=context;
            layoutInflater=LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return myJournalPosts.size() ;
        }

        @Override
        public Object getItem(int position) {
            return myJournalPosts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View itemView = convertView;

            // Recycles convertView when the list passes one and inflates a new row only otherwise.
            // Inflating with a null parent means the layout's root parameters are not applied
            // against the ListView.
            if (itemView == null)
                itemView = layoutInflater.inflate(R.layout.journalsingle_item_title, null);

            nTitle=itemView.findViewById(R.id.tv_journal_title);
            imageview=itemView.findViewById(R.id.ivimg_train_journal_title);
            // Logs each image URL at error level every time a row is bound.
            Log.e("Img","URL: "+myJournalPosts.get(position).imageUrl);
            Picasso.with(mcontext)
                    .load(myJournalPosts.get(position).imageUrl)
                    .into(imageview);
            listitem_jornal=itemView.findViewById(R.id.Rlistview_journal_single_item);
            // The ripple border is applied only on Lollipop and later, where
            // Context.getDrawable(int) exists. If it throws, the row keeps its default background.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                try{
                    listitem_jornal.setBackground(getDrawable(R.drawable.list_border_ripple));

                }catch (Exception ex){

                }

            }
            nTitle.setText(myJournalPosts.get(position).getPostTitle());

            // Captured as finals for the click listener. A new listener is set on every bind, so a
            // recycled row opens the post it currently shows.
            final String title=myJournalPosts.get(position).getPostTitle();
            final String body=myJournalPosts.get(position).getPostBody();
            listitem_jornal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the body is used: viewPost ignores the title argument.
                    viewPost(title,body);
                }
            });

            return itemView;
        }
        /**
         * Empties the list the adapter reads. The ListView reflects this only after
         * notifyDataSetChanged.
         */
        public void clearData() {
        // clear the data
            myJournalPosts.clear();
        }


        /**
         * With zero posts it first runs the network check, which can show "No Internet Connection"
         * and hide the progress bar. It then shows "No New Articles Found".
         */
        public void checkIsEmpty(){
            if(myJournalPosts.size()==0){
                isNetworkAvailableAdap();
                Snackbar.make(rootLayout, "No New Articles Found", Snackbar.LENGTH_LONG).show();
            }
        }

    }
    public void sendJournalPost(){
        // ACTION_SENDTO with a bare "mailto:" URI limits the choice to email apps. The recipient
        // and subject are prefilled through extras.
        Intent intent=new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        String[] recepients=new String[]{"posts@journal-app.example"};
        intent.putExtra(Intent.EXTRA_EMAIL,recepients);
        intent.putExtra(Intent.EXTRA_SUBJECT,"Train Journal Post");
        // If no app can handle the intent, nothing starts and the user gets no message.
        if(intent.resolveActivity(getPackageManager())!=null){
            startActivity(intent);
        }

    }
    public void aboutJournal(){
        try{
        // Any exception while building or showing the dialog is ignored, so the menu tap simply
        // does nothing.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.train_journal);
        String diaogtext="In Train Journal section articels are posted submitted by app users regarding any idea that does not have any negative impact.\nThe intention of this is to  make the the train journey special.\nYou can send us articles via email and we will post them after reviewing them.";
        builder.setTitle("About Train Journal").setMessage(diaogtext);
        AlertDialog alertDialog=builder.create();
        alertDialog.show();
        }catch(Exception ex){

        }
    }

    public void viewPost(String titles, String body){


        // The body is wrapped in a WebViewItem and passed under the extra key "fare", so whatever
        // reads it has to use that same key.
        Intent intent=new Intent(this, WebViewer.class);
        WebViewItem item=new WebViewItem();
        item.toolBarTitle="Journal Post";
        item.data=body;
        intent.putExtra("fare",item);
        startActivity(intent);






    }
    /**
     * Returns true only when an active network exists and is connected. Otherwise, including when
     * the check throws, it returns false, and on the not-connected branch it hides the progress
     * bar.
     */
    public boolean isNetworkAvailable() {
        try{
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {

                return true;
            }else {
                myprogbar.setVisibility(View.INVISIBLE);
            }


        }catch (Exception exx){

        }


        return false;
    }
    /**
     * Same check as isNetworkAvailable, but it also shows a "No Internet Connection" snackbar on
     * the root layout. The adapter's empty check calls this version.
     */
    public boolean isNetworkAvailableAdap() {
        try{
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {

                return true;
            }else {
                Snackbar.make(rootLayout, "No Internet Connection", Snackbar.LENGTH_LONG).show();

                myprogbar.setVisibility(View.INVISIBLE);
            }


        }catch (Exception exx){

        }


        return false;
    }



    /**
     * goOffline and goOnline are static, so they change the Firebase Database connection for the
     * whole app, not just this screen.
     */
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


    /**
     * Each call builds and shows a new cancellable, half-dimmed spinner and keeps only the latest
     * one in mProgressHud for hideLoader.
     */
    void showLoader(String message) {

        mProgressHud = new KProgressHUD(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(message)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();

    }




    void hideLoader() {
        // Does nothing if showLoader has never been called.
        if (mProgressHud != null) {
            mProgressHud.dismiss();
        }
    }
}
