package com.rey.common.rx;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;

/**
 * A Subscription whose onUnsubscribe runs once, on the first unsubscribe call only.
 */
public abstract class BaseSubscription implements Subscription {
    private final AtomicBoolean mUnsubscribed = new AtomicBoolean(false);

    protected abstract void onUnsubscribe();

    @Override
    public void unsubscribe() {
        if (mUnsubscribed.compareAndSet(false, true)) {
            onUnsubscribe();
        }
    }

    @Override
    public boolean isUnsubscribed() {
        return mUnsubscribed.get();
    }
}
