package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Firebase client's DatabaseReference: a path in the FirebaseDatabase stand-in. */
public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    public void setValue(Object value) {
        // Stores at once, unlike Firebase, which returns a Task.
        database.set(path, value);
    }

    /** Like the real client, answers once, later, on the main thread, with what is stored then. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(database.get(path))));
    }
}
