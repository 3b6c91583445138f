/*
 * Replacement for the Firebase Realtime Database client, which no registry serves: what a
 * listener on a DatabaseReference is told.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
