/*
 * Loads the journal posts once from the "Train_journal_NEW" node and hands them to the Journal
 * activity through onDataRecieved.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.trainjounral;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class Presenter {
    ArrayList<JournalPost> myJournalPosts;
    Journal journal;
 public Presenter(Journal journal){
     myJournalPosts=new ArrayList<>();
    this.journal=journal;
 }
    void getJournals(){

        final DatabaseReference myDatabaseRef = FirebaseDatabase.getInstance().getReference().child("Train_journal_NEW");
        // Keeps a local synced copy of this node so later loads can be served from the cache.
        myDatabaseRef.keepSynced(true);
        myDatabaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try{
                // Each child is mapped onto a JournalPost and appended to the presenter's list.
                for(DataSnapshot snapshot:dataSnapshot.getChildren()){
                    JournalPost item=snapshot.getValue(JournalPost.class);
                    myJournalPosts.add(item);
                }

                journal.onDataRecieved(myJournalPosts);
                // Removing the listener after the first delivery makes this a one-shot read, so
                // later edits in the database are not pushed to the screen.
                myDatabaseRef.removeEventListener(this);
                }catch (Exception ex){

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
