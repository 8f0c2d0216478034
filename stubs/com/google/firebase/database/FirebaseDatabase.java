package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Firebase Realtime Database client: one tree of values in memory, addressed by
 * path. It starts from firebase-database.json (beside it in stubs/), the data an admin keeps in
 * the Firebase console. Whole numbers read back as Long, as the real client gives them.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    private final Map<String, Object> root;

    private FirebaseDatabase(Map<String, Object> root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase-database.json")) {
                instance = new FirebaseDatabase(toMap(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("firebase-database.json is not readable", e);
            }
        }
        return instance;
    }

    /**
     * This stub uses the path as given. The real client's getReference throws a DatabaseException
     * for a path holding '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized Object get(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            if (key.isEmpty()) continue;
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    synchronized void set(String path, Object value) {
        String[] keys = path.split("/");
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (keys[i].isEmpty()) continue;
            Object child = node.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                node.put(keys[i], child);
            }
            node = (Map<String, Object>) child;
        }
        String last = keys[keys.length - 1];
        // Here an emptied parent stays as an empty map. The real database drops empty nodes, so
        // that parent reads back as null there.
        if (value == null) node.remove(last); else node.put(last, value);
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) value = toMap((JSONObject) value);
            else if (value instanceof Integer) value = ((Integer) value).longValue();
            map.put(key, value);
        }
        return map;
    }
}
