/*
 * Listens to the "help" node in Firebase for HelpActivity: on the first read and on each change,
 * the node's whole value is turned into a string and passed to setUPView, then the loader is
 * hidden. A cancelled read only hides the loader. removeListener detaches the listener that
 * getHelpSection set, so that method must run first.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.help;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Presenter {
    HelpActivity view;
    DatabaseReference reference;
    ValueEventListener listener;

    public Presenter(HelpActivity view) {
        this.view = view;
    }

    void  getHelpSection() {
        reference = FirebaseDatabase.getInstance().getReference().child("help");
        // Unlike the fare list, this node is not kept synced locally while no listener is
        // attached.
        reference.keepSynced(false);
        listener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                view.setUPView(dataSnapshot.getValue().toString());
                view.hideLoader();
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
               view.hideLoader();
            }
        });
    }

    /** Called when the help screen is destroyed. */
    void removeListener() {
        reference.removeEventListener(listener);
    }
}
