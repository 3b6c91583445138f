/*
 * Replacement for the Firebase Realtime Database client, which no registry serves. The database
 * is a JSON file on this machine: the one the system property "database.file" names, else
 * stubs/database.json relative to the working directory.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    /**
     * No FirebaseApp has to be initialized here, whereas the real getInstance throws
     * IllegalStateException when none is.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /** The whole database, read from its file as it is now. */
    static JsonElement read() throws IOException {
        String file = System.getProperty("database.file", "stubs/database.json");
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }
}
