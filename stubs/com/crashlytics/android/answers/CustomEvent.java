/*
 * Stand-in for com.crashlytics.android.answers.CustomEvent (Fabric Answers, not served here).
 */
package com.crashlytics.android.answers;

public class CustomEvent {
    private final String mName;

    public CustomEvent(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return "Custom{name=" + mName + "}";
    }
}
