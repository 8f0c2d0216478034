package com.google.firebase.database;

import java.util.Map;

/** Stand-in for the Firebase client's DataSnapshot: the value found at a path, or null. */
public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        // Slash paths give null, unlike Firebase, which resolves them.
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(path) : null);
    }

    public Object getValue() {
        return value;
    }
}
