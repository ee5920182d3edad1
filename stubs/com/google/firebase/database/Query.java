/*
 * Stand-in for com.google.firebase.database.Query (Firebase Realtime Database, not served here):
 * a listener gets the node's current value at once.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

public class Query {
    private final String mPath;

    Query(String path) {
        mPath = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        JsonElement node;
        try {
            node = FirebaseDatabase.getInstance().readTree();
        } catch (Exception e) {
            listener.onCancelled(new DatabaseError(e.toString()));
            return listener;
        }
        for (String key : mPath.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (node.isJsonObject() && node.getAsJsonObject().has(key)) {
                node = node.getAsJsonObject().get(key);
            } else if (node.isJsonArray() && key.matches("\\d+") && Integer.parseInt(key) < node.getAsJsonArray().size()) {
                node = node.getAsJsonArray().get(Integer.parseInt(key));
            } else {
                node = JsonNull.INSTANCE;
            }
        }
        // The listener is called once, at once, on the caller's thread, before this method
        // returns; Firebase calls it asynchronously on the main thread and again on each change
        // until the listener is removed.
        listener.onDataChange(new DataSnapshot(node));
        return listener;
    }

    /**
     * Nothing to do: no listener is kept.
     */
    public void removeEventListener(ValueEventListener listener) {
    }
}
