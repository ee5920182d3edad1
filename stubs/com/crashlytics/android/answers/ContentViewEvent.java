/*
 * Stand-in for com.crashlytics.android.answers.ContentViewEvent (Fabric Answers, not served here).
 */
package com.crashlytics.android.answers;

public class ContentViewEvent {
    private String mName;
    private String mId;

    public ContentViewEvent putContentName(String name) {
        mName = name;
        return this;
    }

    public ContentViewEvent putContentId(String id) {
        mId = id;
        return this;
    }

    @Override
    public String toString() {
        return "ContentView{name=" + mName + ", id=" + mId + "}";
    }
}
