/*
 * Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database, not served
 * here): one node of the JSON tree; getValue maps it onto a class with Gson.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private static final Gson sGson = new Gson();

    private final JsonElement mNode;

    DataSnapshot(JsonElement node) {
        mNode = node == null ? JsonNull.INSTANCE : node;
    }

    /**
     * Null for a missing node.
     */
    public <T> T getValue(Class<T> valueType) {
        return mNode.isJsonNull() ? null : sGson.fromJson(mNode, valueType);
    }

    /**
     * The children of an object or a list, in the file's order; none for a value or a missing
     * node.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (mNode.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : mNode.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(entry.getValue()));
            }
        } else if (mNode.isJsonArray()) {
            for (JsonElement element : mNode.getAsJsonArray()) {
                children.add(new DataSnapshot(element));
            }
        }
        return children;
    }
}
