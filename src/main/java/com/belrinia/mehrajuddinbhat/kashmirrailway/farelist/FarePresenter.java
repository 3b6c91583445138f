/*
 * Loads the "farelist" node from Firebase for FareListActivity and keeps listening for changes.
 * getFareList creates one list that every callback clears, refills with one FareList per child,
 * and hands to the activity's setuplistview. A mapping failure or a cancelled read only hides the
 * activity's spinner and logs the message. removeListener detaches the listener and needs
 * getFareList to have run first.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.farelist;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class FarePresenter {

    FareListActivity view;
    DatabaseReference reference;
    ValueEventListener listener;
    public FarePresenter(FareListActivity view) {
        this.view = view;
    }

    void getFareList() {
        // One instance per getFareList call, so every change event refills the same list object
        // that the activity's adapters were built over.
        final List<FareList> list = new ArrayList<>();
        Log.e("fare","data Loading");
        reference = FirebaseDatabase.getInstance().getReference().child("farelist");
        // Keeps a local copy of this node synced even while no listener is attached.
        reference.keepSynced(true);
        // Until removeListener, every later change to the node calls back into the activity again.
        listener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    // Cleared first so a change event replaces the entries rather than appending
                    // to the previous ones.
                    list.clear();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        list.add(ds.getValue(FareList.class));
                    }
                    Log.e("fare","data Loaded");
                    view.setuplistview(list);
                }catch (Exception e) {
                    Log.e("fare","data Load: "+e.getMessage());
                    view.hideLoader();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                view.hideLoader();
                Log.e("fare","error: "+error.getMessage());
            }
        });
    }

    /** Called when the fare list screen is destroyed. */
    void removeListener() {
        reference.removeEventListener(listener);
    }

}
