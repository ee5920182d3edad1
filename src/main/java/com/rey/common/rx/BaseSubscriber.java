/*
 * Provides an Rx subscriber that ignores emitted values and runs an onStop hook on both completion
 * and error. Errors are logged through Timber with a message that subclasses can override.
 */
package com.rey.common.rx;

import rx.Subscriber;

import timber.log.Timber;

public class BaseSubscriber<T> extends Subscriber<T> {
    private String mDefaultErrorMessage;

    public BaseSubscriber(String defaultErrorMessage) {
        mDefaultErrorMessage = defaultErrorMessage;
    }

    /**
     * An override that returns null suppresses the error log.
     */
    protected String getErrorMessage(Throwable e) {
        return mDefaultErrorMessage;
    }

    protected void onStop() {
    }

    @Override
    public void onCompleted() {
        onStop();
    }

    @Override
    public void onError(Throwable e) {
        // onStop runs before the message lookup, so the hook still runs if that lookup throws.
        onStop();
        String errorMessage = getErrorMessage(e);
        if (errorMessage != null) {
            Timber.e(e, errorMessage);
        }
    }

    @Override
    public void onNext(T t) {

    }
}
