/*
 * Builds the home grid of ten feature tiles and sends each tap to its screen, unless the server
 * has set an update link; then a dialog that cannot be cancelled opens instead. Three Realtime
 * Database listeners are attached in onCreateView and removed in onDestroyView. They keep the
 * update link, the version-closed flag and the rate/share link in string fields, where the text
 * "null" means not loaded or not set. The options menu opens or shares the rate link. The dialog's
 * buttons either open the update link or dismiss the dialog, depending on the version-closed flag.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.belrinia.mehrajuddinbhat.kashmirrailway.explore.Explore;
import com.belrinia.mehrajuddinbhat.kashmirrailway.farelist.FareListActivity;
import com.belrinia.mehrajuddinbhat.kashmirrailway.feedback.Feedback;
import com.belrinia.mehrajuddinbhat.kashmirrailway.help.HelpActivity;
import com.belrinia.mehrajuddinbhat.kashmirrailway.helpline.HelpLine_numbers;
import com.belrinia.mehrajuddinbhat.kashmirrailway.noticeboard.NoticeBoardList;
import com.belrinia.mehrajuddinbhat.kashmirrailway.railwaypolice.Railway_Police;
import com.belrinia.mehrajuddinbhat.kashmirrailway.stationdetails.StationDetails_List;
import com.belrinia.mehrajuddinbhat.kashmirrailway.trainjounral.Journal;
import com.belrinia.mehrajuddinbhat.kashmirrailway.trainstatus.Train_Status;

public class Updates extends Fragment {
   GridView mygridview;
   private DatabaseReference notifactionsdatabase;
   /**
    * Names the per-version node under Appupdates that both update listeners read, so each app
    * version can be given its own UpdateLink and VersionClosed values.
    */
   public static String databaseVersionLink = "version31";
   /**
    * Holds the literal text "null" until an update link arrives. Any other value makes every grid
    * tap show the update dialog instead of opening a screen.
    */
   private String updateurl = "null";
   /**
    * Read only by the dialog's later button. "0" lets the user dismiss the dialog; any other
    * value, including the initial "null", sends them to the update link.
    */
   private String versionclosed="null";
   /**
    * getView overwrites this for each row it binds, so it refers to the root of the row bound most
    * recently.
    */
   RelativeLayout Rgridviewsingle;
   private DatabaseReference updateLinkDatabase;
   private DatabaseReference versionClosedDatabase;
   private DatabaseReference rateappdatabase;
   private ValueEventListener updateLinkListener, versionClosedListener, rateappListener;
   /**
    * The rate and share link read from RateAppV1, used by checkupdate and shareApp; "null" until
    * loaded.
    */
   private String rateapp="null";
   AlertDialog.Builder dialogbuilder;
   AlertDialog alertDialog;

   public Updates() {
      // Required empty public constructor
   }

   /**
    * Returns the host activity, which is null while the fragment is not attached, so it is only
    * useful from view lifecycle callbacks and click handlers.
    */
   FragmentActivity getLifecycleActivity() {
      return getActivity();
   }


   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
      // Inflate the layout for this fragment
      View view = inflater.inflate(R.layout.fragment_updates, container, false);
      // Without this call onCreateOptionsMenu is not invoked and the share and rate items never
      // appear.
      setHasOptionsMenu(true);
      // The listeners start before the grid exists. Until their first values arrive the fields
      // stay "null" and taps open screens normally.
      appupdate();
      RateApp();
      mygridview = view.findViewById(R.id.mygridview);

      setupgridview();
      // The dialog is built once here and reused by every showDialog call that the grid's click
      // handler makes.
      SetupDialog();
      return view;
   }




   private void setupgridview() {
      try {
         gridviewAdapter myadapter = new gridviewAdapter(getLifecycleActivity());




         mygridview.setAdapter(myadapter);

         mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> a, final View v, int position, long id) {
               // A loaded update link takes precedence over navigation. For example, with
               // updateurl holding a store link, tapping position 3 shows the dialog rather than
               // StationDetails_List.
               if (updateurl.equalsIgnoreCase("null")) {
                  // Case numbers must match the order of the adapter's updates array, where index
                  // 0 is "Train Status" and 9 is "Help". Reordering the array without this switch
                  // sends taps to the wrong screen.
                  switch (position) {
                     //train status
                     case 0: {
                        Intent intent = new Intent(getLifecycleActivity(), Train_Status.class);
                        startActivity(intent);
                        break;
                     }
                     //train fare
                     case 1: {
                        Intent intent = new Intent(getLifecycleActivity(), FareListActivity.class);
                        startActivity(intent);
                        break;
                     }
                     case 2: {
                         //noticeboard
                         Intent intent = new Intent(getLifecycleActivity(), NoticeBoardList.class);
                         startActivity(intent);
                         break;
                     }
                     //stationdetails
                     case 3: {
                         Intent intent = new Intent(getLifecycleActivity(), StationDetails_List.class);
                         startActivity(intent);
                         break;
                     }
                     //Train journal
                     case 4: {
                         gotoJournal();
                         break;
                     }
                     //explore
                     case 5: {
                         Intent intent = new Intent(getLifecycleActivity(), Explore.class);
                         startActivity(intent);
                         break;
                     }

                     //station helpline
                     case 6:{
                         Intent intent = new Intent(getLifecycleActivity(), HelpLine_numbers.class);
                         intent.putExtra("myname", "stationhepline");
                         startActivity(intent);
                         break;
                     }

                     //Railway Police..
                     case 7:{
                         Intent intent = new Intent(getLifecycleActivity(), Railway_Police.class);
                         intent.putExtra("pagedetail","Railway");
                         startActivity(intent);
                         break;
                     }
                     //feedback
                     case 8: {
                         Intent intent = new Intent(getLifecycleActivity(), Feedback.class);
                         startActivity(intent);
                         break;
                     }
                     //help
                     case 9: {
                         Intent intent = new Intent(getLifecycleActivity(), HelpActivity.class);
                         intent.putExtra("pagedetail","Help");

                         startActivity(intent);
                         break;
                     }


                  }
               }
               else  {
                 // an update link is set, so the update dialog is shown instead
                 showDialog();

               }

            }
         });
      } catch (Exception e){
      }
   }

   /**
    * Supplies ten fixed labels to the grid. Each row's icon is chosen by matching its label text
    * case-insensitively, so a renamed label with no matching branch keeps whatever image the
    * inflated layout or the recycled view already had.
    */
   public class  gridviewAdapter extends BaseAdapter{
      LayoutInflater layoutInflater;
      String[] updates ={"Train Status","Train Fare", "Notice Board", "Station Details","Train Journal","Explore", "Station Helpline","Railway Police", "Feedback", "Help"};
      Context mcontext;
      public gridviewAdapter(Context mycontxct){
         mcontext = mycontxct;
          layoutInflater = LayoutInflater.from(mcontext);
      }

      @Override
      public int getCount() {
         // The count comes from the label array, so adding a label adds a tile, which also needs a
         // matching case in the click switch.
         return updates.length;
      }

      @Override
      public Object getItem(int position) {
         return updates[position];
      }

      @Override
      public long getItemId(int position) {
         // Position doubles as the id because the labels never change.
         return position;
      }

      @Override
      public View getView(int position, View convetView, ViewGroup parent) {
         // Inflates only when there is no view to recycle; otherwise the passed view is refilled
         // with this position's label and icon.
         if (convetView == null){
            convetView = layoutInflater.inflate(R.layout.gridview_enquiry_singleitem, null);

         }
         ImageView gridviewimg = convetView.findViewById(R.id.gridviewimg);
         TextView mygridviewtext = convetView.findViewById(R.id.tvstationnameh);
         mygridviewtext.setText(updates[position]);
         Rgridviewsingle = convetView.findViewById(R.id.Rgridviewsingle);
         // The ripple background is applied only on API 21 and above. A failure loading it is
         // ignored, so the row keeps its layout background.
         if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try{ Rgridviewsingle.setBackground(getResources().getDrawable(R.drawable.grid_border_ripple));
            }catch (Exception e){}
         }

         // "Train Status" and "Train Fare" both use the trainvector drawable.
         if (updates[position].equalsIgnoreCase("Train Status")){
            gridviewimg.setImageResource(R.drawable.trainvector);
         }
         else if (updates[position].equalsIgnoreCase("Station Helpline")){
            gridviewimg.setImageResource(R.drawable.stationhelpline_icon);
         }
        else if (updates[position].equalsIgnoreCase("All India Train\nEnquiry")){
            // no icon is set for this entry
         }else if (updates[position].equalsIgnoreCase("explore")){
            gridviewimg.setImageResource(R.drawable.explorexml);
         }
        else if (updates[position].equalsIgnoreCase("Railway Police")){
            gridviewimg.setImageResource(R.drawable.railwaypolice_icon);
         }else if (updates[position].equalsIgnoreCase("Train Fare")){
            gridviewimg.setImageResource(R.drawable.trainvector);
         }
         else  if (updates[position].equalsIgnoreCase("Feedback")){
            gridviewimg.setImageResource(R.drawable.feedback_icon);
         }
         else  if (updates[position].equalsIgnoreCase("Notice Board")){
            gridviewimg.setImageResource(R.drawable.notification);
         }
          else if (updates[position].equalsIgnoreCase("Train Journal")){
              gridviewimg.setImageResource(R.drawable.trainjournal_icon);
          }
          else if (updates[position].equalsIgnoreCase("Station Details")){
              gridviewimg.setImageResource(R.drawable.railwaystation);
          }

          else if (updates[position].equalsIgnoreCase("Help")){
              gridviewimg.setImageResource(R.drawable.help_icon);
          }

         return convetView;
      }
   }

   /**
    * Both listeners stay attached, so a value changed on the server takes effect while the
    * fragment's view lives.
    */
   public void appupdate(){
      try {
         // Listens at Appupdates/<databaseVersionLink>/UpdateLink. Each listener is attached in
         // its own try block, so a failure on the first still lets the second attach.
         updateLinkDatabase = FirebaseDatabase.getInstance().getReference().child("Appupdates").child(databaseVersionLink).child("UpdateLink");
         updateLinkListener = updateLinkDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
               try {
                  // If the node is absent, the snapshot value is null, toString throws, and the
                  // catch leaves updateurl at its previous value. A value of any type is stored as
                  // its string form.
                  updateurl = dataSnapshot.getValue().toString();

               } catch (Exception e) {

               }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
         });
      }catch (Exception e){

      }

      try {
         versionClosedDatabase = FirebaseDatabase.getInstance().getReference().child("Appupdates").child(databaseVersionLink).child("VersionClosed");
         versionClosedListener = versionClosedDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
               try {
                  // A numeric 0 on the server also becomes "0" here and so allows the dialog to be
                  // dismissed. An absent node leaves the previous value in place.
                  versionclosed = dataSnapshot.getValue().toString();

               } catch (Exception e) {

               }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
         });
      }catch (Exception e){

      }
   }

    /**
     * Opens the rate link with a VIEW intent and does nothing while it is still "null". Any
     * failure, such as no app handling the link, is swallowed.
     */
    public void checkupdate(){
        try {
            if (!rateapp.equalsIgnoreCase("null")) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(rateapp));
                startActivity(i);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Keeps rateapp in step with the RateAppV1 node. Unlike the update nodes, this path does not
     * depend on databaseVersionLink, so every app version reads the same link.
     */
    public void RateApp(){
        rateappdatabase = FirebaseDatabase.getInstance().getReference().child("RateAppV1");
        rateappListener = rateappdatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // An absent value makes toString throw, and rateapp keeps its previous value.
                    rateapp = dataSnapshot.getValue().toString();

                } catch (Exception e) {

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }
    /**
     * Sends the rate link as plain text with a fixed subject through the system chooser, so the
     * user picks the sharing app.
     */
    public void shareApp() {
        // Shares nothing until RateAppV1 has loaded.
        if (rateapp.equalsIgnoreCase("null")) {
            return;
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Kashmir Train Timing Application");
        sharingIntent.putExtra(Intent.EXTRA_TEXT,rateapp);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

   /**
    * Detaches the three listeners attached in onCreateView, so they stop writing fields after the
    * view is gone. Each new view creation attaches fresh ones and pairs with one removal here.
    */
   @Override
   public void onDestroyView() {
      updateLinkDatabase.removeEventListener(updateLinkListener);
      versionClosedDatabase.removeEventListener(versionClosedListener);
      rateappdatabase.removeEventListener(rateappListener);
      super.onDestroyView();
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(R.menu.menu_for_updates, menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case R.id.menu_item_share_app:
            shareApp();
            break;
         case R.id.menu_item_rate_app:
            checkupdate();
            break;
      }
      return true;
   }

    public interface OnFragmentInteractionListener {
      void onFragmentInteraction(Uri uri);
   }

   /**
    * Inflates dialog_update, builds alertDialog and wires its two buttons. Update now always opens
    * updateurl. The later button dismisses only when versionclosed is "0"; otherwise it also opens
    * the link and leaves updateurl set, so the grid keeps showing the dialog on every tap. Any
    * exception here, such as a missing view id, is ignored.
    */
   public void SetupDialog(){
      try  {
         //dialog
         View dialogview = getLayoutInflater().inflate(R.layout.dialog_update, null);
         TextView update_now = dialogview.findViewById(R.id.btnupdatenow);
         ImageView update_later = dialogview.findViewById(R.id.btnupdatelater);

         dialogbuilder  = new AlertDialog.Builder(getLifecycleActivity());
         dialogbuilder.setView(dialogview);
         alertDialog =  dialogbuilder.create();
         update_now.setBackground(getLifecycleActivity().getDrawable(R.drawable.designbutton2_ripple));

         update_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applicationUpdate();
            }
         });
         update_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if(versionclosed.equalsIgnoreCase("0")) {
                  HideDialog();
              }else  applicationUpdate();
            }
         });

      }catch (Exception s){
      }
   }

   /**
    * Makes the dialog ignore both the back key and outside touches, so its two buttons are the
    * only way out. A failure, such as alertDialog never having been built, is swallowed.
    */
   public void showDialog(){
      try {

         alertDialog.setCanceledOnTouchOutside(false);
         alertDialog.setCancelable(false);
          alertDialog.show();

      } catch (Exception e){}

   }

    /**
     * Restores cancellability and resets updateurl to "null", which lets grid taps navigate again.
     * For example, after a dismiss, tapping tile 0 opens Train_Status until the listener delivers
     * a changed UpdateLink value.
     */
    public void HideDialog() {
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        updateurl = "null";
        alertDialog.hide();
        alertDialog.dismiss();
    }

   /**
    * Reached only from the dialog's buttons. The dialog opens only while updateurl holds something
    * other than "null", so the parsed URI is the server's update link.
    */
   public void applicationUpdate() {
       Intent i = new Intent(Intent.ACTION_VIEW);
       i.setData(Uri.parse(updateurl));
       startActivity(i);
   }

   /**
    * Opens the Journal screen for grid position 4.
    */
   public void gotoJournal(){
      Intent intent = new Intent(getLifecycleActivity(), Journal.class);
      startActivity(intent);

   }
   }
