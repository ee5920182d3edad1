package com.rey.data;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.rey.wallpaper.AnalyticTracker;

/**
 * Reports through Fabric Answers: a view as a content view, an action as a custom event.
 */
public class FabricAnalyticTracker implements AnalyticTracker {

    @Override
    public void trackView(View view, int identityId) {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(view.name())
                .putContentId(String.valueOf(identityId)));
    }

    @Override
    public void trackAction(Action action) {
        Answers.getInstance().logCustom(new CustomEvent(action.name()));
    }
}
