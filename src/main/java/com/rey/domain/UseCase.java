package com.rey.domain;

import com.rey.common.rx.BaseSubscriber;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;

/**
 * One piece of work as an Observable. executeOn picks the scheduler the work runs on, returnOn
 * the one results are delivered on; without them everything runs on the calling thread.
 */
public abstract class UseCase<T> {
    private Scheduler mExecuteScheduler;
    private Scheduler mReturnScheduler;
    private Subscription mSubscription;

    protected abstract Observable<T> createObservable();

    public UseCase<T> executeOn(Scheduler scheduler) {
        mExecuteScheduler = scheduler;
        return this;
    }

    public UseCase<T> returnOn(Scheduler scheduler) {
        mReturnScheduler = scheduler;
        return this;
    }

    /**
     * Subscribes the subscriber; the subscription is kept until release.
     */
    public void execute(Subscriber<T> subscriber) {
        Observable<T> observable = createObservable();
        if (mExecuteScheduler != null) {
            observable = observable.subscribeOn(mExecuteScheduler);
        }
        if (mReturnScheduler != null) {
            observable = observable.observeOn(mReturnScheduler);
        }

        mSubscription = observable.subscribe(subscriber);
    }

    /**
     * Runs the work for its effect only; an error is logged.
     */
    public void execute() {
        execute(new BaseSubscriber<T>("Error execute " + getClass().getSimpleName() + "."));
    }

    /**
     * Blocks until the first value and returns it (settings streams never complete). Only the
     * execute scheduler applies, so a blocked main thread cannot hold up the value. An error is
     * thrown as a RuntimeException.
     */
    public T get() {
        Observable<T> observable = createObservable();
        if (mExecuteScheduler != null) {
            observable = observable.subscribeOn(mExecuteScheduler);
        }

        return observable.toBlocking().first();
    }

    /**
     * Unsubscribes what execute subscribed; the subscriber gets nothing more.
     */
    public void release() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
