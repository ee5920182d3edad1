package com.rey.mvp.impl;

import android.support.v7.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps objects by tag across configuration changes: the new activity gets the map of the old
 * one. Presenters of the activity and of its fragments are kept here.
 */
public class PersistentActivity extends AppCompatActivity {
    private Map<String, Object> mObjects;

    /**
     * Read lazily, since fragments restored during onCreate ask for their objects before the
     * activity's own onCreate goes on.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> getObjects() {
        if (mObjects == null) {
            Object objects = getLastCustomNonConfigurationInstance();
            mObjects = objects instanceof Map ? (Map<String, Object>) objects : new HashMap<String, Object>();
        }

        return mObjects;
    }

    public Object getPersistentObject(String tag) {
        return getObjects().get(tag);
    }

    public void putPersistentObject(String tag, Object object) {
        getObjects().put(tag, object);
    }

    public Object removePersistentObject(String tag) {
        return getObjects().remove(tag);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return getObjects();
    }
}
