/*
 * Loads the explore node from the Realtime Database once, turns each child into a Service and
 * hands the list, reversed, to Explore.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.explore;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Presenter {
    Explore view;

    public Presenter(Explore view) {
        this.view = view;
    }

   void getData(){
        final List<Service> explorelist = new ArrayList<>();
       final DatabaseReference myDatabaseRef = FirebaseDatabase.getInstance().getReference().child("explore");
        // Keeps a local copy of the explore node in sync, so the listener can be answered from
        // that cache.
        myDatabaseRef.keepSynced(true);
       myDatabaseRef.addValueEventListener(new ValueEventListener() {
           @Override
           public void onDataChange(DataSnapshot dataSnapshot) {

                try {
                    // Cleared first so that a repeated delivery replaces the earlier entries
                    // instead of appending to them.
                    explorelist.clear();

                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        explorelist.add(snapshot.getValue(Service.class));
                    }
                    // lastly send the data back to the view
                    Collections.reverse(explorelist);
                    view.onDataRecieved(explorelist);
                    // Detaching here makes the load one-shot. If mapping or the view callback
                    // throws, the catch skips this line and the listener stays attached, so the
                    // next change retries.
                    myDatabaseRef.removeEventListener(this);


                } catch (Exception o) {

                }
           }

           @Override
           public void onCancelled(DatabaseError databaseError) {

           }
       });
    }
}
