package com.rey.data;

import rx.Observable;

/**
 * Tells whether ads may be shown. Nothing in this version switches them off, so observe emits
 * true once; pro users lose ads through the pro feature setting instead.
 */
public class AdsAvailableObserver {

    public Observable<Boolean> observe() {
        return Observable.just(true);
    }
}
