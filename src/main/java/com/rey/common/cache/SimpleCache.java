/*
 * Implements Cache on top of a CachePersistor. Each put is stamped with the current time, and
 * expiry is judged by comparing that stored time with a fixed lifetime.
 */
package com.rey.common.cache;

import java.util.concurrent.TimeUnit;

public class SimpleCache<T> implements Cache<T> {
    /**
     * With this lifetime, entries expire only when the persistor reports a time of -1.
     */
    public static final long NEVER_EXPIRE = -1;
    private CachePersistor<T> mPersistor;
    private long mLifeTimeInMilis;

    public SimpleCache(CachePersistor<T> persistor, long lifeTimeInMilis) {
        this.mPersistor = persistor;
        this.mLifeTimeInMilis = lifeTimeInMilis;
    }

    public SimpleCache(CachePersistor<T> persistor, long lifeTime, TimeUnit timeUnit) {
        this(persistor, timeUnit.toMillis(lifeTime));
    }

    @Override
    public T read(String key) {
        return mPersistor.read(key);
    }

    @Override
    public boolean isExpired(String key) {
        long cacheTime = mPersistor.peekTime(key);
        // A peeked time of -1 always counts as expired. Example: with a lifetime of 60000 and a
        // current time of 1000000, a stored time of 930000 is below 940000, so the entry is
        // expired.
        return cacheTime == -1 ||
            (mLifeTimeInMilis != NEVER_EXPIRE && cacheTime < System.currentTimeMillis() - mLifeTimeInMilis);
    }

    @Override
    public void put(String key, T data) {
        mPersistor.put(key, data, System.currentTimeMillis());
    }
}
