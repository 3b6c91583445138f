/*
 * Replacement for the Firebase Realtime Database client, which no registry serves: a path into
 * the JSON file that FirebaseDatabase reads.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class DatabaseReference {
    private final String path;
    private final Set<ValueEventListener> listeners = Collections.newSetFromMap(new IdentityHashMap<>());

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(path.isEmpty() ? name : path + "/" + name);
    }

    // The database lives on this machine, so the client is always connected: keepSynced,
    // goOffline and goOnline have no link to act on.
    public void keepSynced(boolean keep) {
    }

    public static void goOffline() {
    }

    public static void goOnline() {
    }

    /**
     * Reads the node now and delivers one snapshot of it on the main looper, unless the listener
     * is removed before then.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listeners.add(listener);
        Runnable delivery;
        String[] names = path.isEmpty() ? new String[0] : path.split("/");
        String key = names.length == 0 ? null : names[names.length - 1];
        if (path.equals(".info/connected")) {
            final DataSnapshot snapshot = new DataSnapshot(key, new JsonPrimitive(true));
            delivery = () -> listener.onDataChange(snapshot);
        } else {
            try {
                JsonElement node = FirebaseDatabase.read();
                for (String name : names) {
                    if (node != null && node.isJsonObject()) {
                        node = node.getAsJsonObject().get(name);
                    } else if (node != null && node.isJsonArray() && name.matches("\\d{1,9}")
                            && Integer.parseInt(name) < node.getAsJsonArray().size()) {
                        node = node.getAsJsonArray().get(Integer.parseInt(name));
                    } else {
                        node = null;
                    }
                }
                final DataSnapshot snapshot = new DataSnapshot(key, node);
                delivery = () -> listener.onDataChange(snapshot);
            } catch (Exception e) {
                final DatabaseError error = new DatabaseError("Can't read the database: " + e);
                delivery = () -> listener.onCancelled(error);
            }
        }
        final Runnable deliver = delivery;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(listener)) {
                deliver.run();
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
