// Stand-in for com.github.florent37.viewanimator.AnimationListener (viewanimator library), written
// from the app's callers: the start and stop callbacks of a ViewAnimator.
package com.github.florent37.viewanimator;

/**
 * Callbacks of a ViewAnimator run.
 */
public interface AnimationListener {

    /**
     * Called when the animation starts.
     */
    interface Start {
        void onStart();
    }

    /**
     * Called when the animation ends, also after a cancel.
     */
    interface Stop {
        void onStop();
    }
}
