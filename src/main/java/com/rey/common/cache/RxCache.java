package com.rey.common.cache;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class RxCache {
    public static <T> Observable.Transformer<T, T> readThenLoad(Cache<T> cache, String key, Validator<T> validator, boolean skipExpired) {
        return new ReadThenLoad<>(cache, key, validator, skipExpired);
    }

    /**
     * Emits the cached value when it is still fresh and valid; otherwise loads from the source
     * (optionally emitting the stale cached value first) and stores the loaded values in the cache.
     */
    private static class ReadThenLoad<T> implements Observable.Transformer<T, T> {
        private Cache<T> mCache;
        private Validator<T> mValidator;
        private String mKey;
        private boolean mSkipExpired;

        public ReadThenLoad(Cache<T> cache, String key, Validator<T> validator, boolean skipExpired) {
            this.mCache = cache;
            this.mKey = key;
            this.mSkipExpired = skipExpired;
            this.mValidator = validator;
        }

        @Override
        public Observable<T> call(Observable<T> originObservable) {
            // This is the source stream. Every loaded value is written to the cache, which
            // refreshes its timestamp. On error it falls back to the cached value, which is not
            // written again, and rethrows wrapped in a RuntimeException when nothing is cached.
            final Observable<T> loadAndCacheObservable = originObservable
                .doOnNext(new Action1<T>() {
                    @Override
                    public void call(T value) {
                        mCache.put(mKey, value);
                    }
                })
                .onErrorReturn(new Func1<Throwable, T>() {
                    @Override
                    public T call(Throwable throwable) {
                        T value = mCache.read(mKey);
                        if (value == null) {
                            throw new RuntimeException(throwable);
                        } else {
                            return value;
                        }
                    }
                })
                ;
            // The expiry check runs on each subscription, so each subscriber sees the cache state
            // at the moment it subscribes.
            return Observable.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return mCache.isExpired(mKey);
                }
            }).flatMap(new Func1<Boolean, Observable<T>>() {
                @Override
                public Observable<T> call(Boolean expired) {
                    if (expired) {
                        // With skipExpired set, a stale value is never emitted and only loaded
                        // data reaches the subscriber.
                        if (mSkipExpired) {
                            return loadAndCacheObservable;
                        }
                        T value = mCache.read(mKey);
                        if (value == null) {
                            return loadAndCacheObservable;
                        }
                        // The stale value comes first and then the loaded values, so subscribers
                        // can receive two or more emissions.
                        return Observable.just(value).concatWith(loadAndCacheObservable);
                    } else {
                        // For a fresh entry the source is not subscribed unless the validator
                        // rejects the value. Without a validator, a null read is emitted as it is.
                        T value = mCache.read(mKey);

                        if (mValidator != null) {
                            if (!mValidator.valid(value)) {
                                return loadAndCacheObservable;
                            }
                        }
                        return Observable.just(value);
                    }
                }
            });
        }
    }
}
