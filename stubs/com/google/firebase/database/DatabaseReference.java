/*
 * Replacement for the Firebase Realtime Database client, which no registry serves: a path into
 * the JSON file that FirebaseDatabase reads.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class DatabaseReference {
    private final String path;
    private final Set<ValueEventListener> listeners = Collections.newSetFromMap(new IdentityHashMap<>());
    // goOffline is app-wide: while it holds, no node is served (there is no cached copy) until
    // goOnline, and ".info/connected" reports false.
    private static boolean online = true;
    private static final List<Runnable> held = new ArrayList<>();

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * The name is not checked here, whereas the real client throws for names containing '.', '#',
     * '$', '[' or ']'.
     */
    public DatabaseReference child(String name) {
        return new DatabaseReference(path.isEmpty() ? name : path + "/" + name);
    }

    // Nothing is cached, so there is no copy to keep.
    public void keepSynced(boolean keep) {
    }

    public static void goOffline() {
        online = false;
    }

    public static void goOnline() {
        online = true;
        for (Runnable delivery : held) {
            new Handler(Looper.getMainLooper()).post(delivery);
        }
        held.clear();
    }

    /**
     * Reads the node now and delivers one snapshot of it on the main looper, unless the listener
     * is removed before then; while offline, the delivery waits for goOnline.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listeners.add(listener);
        Runnable delivery;
        String[] names = path.isEmpty() ? new String[0] : path.split("/");
        String key = names.length == 0 ? null : names[names.length - 1];
        if (path.equals(".info/connected")) {
            final DataSnapshot snapshot = new DataSnapshot(key, new JsonPrimitive(online));
            delivery = () -> listener.onDataChange(snapshot);
        } else {
            try {
                // The file is read once, when the listener is added. The real client calls the
                // listener again on every later change; this one never does.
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
        final boolean local = path.equals(".info/connected");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                if (online || local) {
                    deliver.run();
                } else {
                    held.add(this);
                }
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
