/*
 * Tests RxCache.readThenLoad and SimpleCache expiry against an in-memory CachePersistor that keeps
 * values and write times in two maps. A test ages an entry by overwriting its time with OLD. The
 * source counts its subscriptions in mLoads, which shows whether a load happened. Every test uses
 * the single key "k" with a one-minute lifetime.
 */
package com.rey.common.cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The cache rules the photo lists and ad settings rest on: RxCache.readThenLoad over a SimpleCache.
 * Robolectric hosts it only because RxJava reads android.os.Build, which is on the class path.
 */
@RunWith(RobolectricTestRunner.class)
public class RxCacheTest {
    /**
     * Two minutes back, past the one-minute lifetime, so an entry given this time is expired.
     */
    private static final long OLD = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(2);

    private final Map<String, String> mData = new HashMap<>();
    private final Map<String, Long> mTimes = new HashMap<>();
    private final CachePersistor<String> mPersistor = new CachePersistor<String>() {
        @Override
        public String read(String key) {
            return mData.get(key);
        }

        @Override
        public void put(String key, String data, long time) {
            mData.put(key, data);
            mTimes.put(key, time);
        }

        @Override
        public long peekTime(String key) {
            // -1 marks a key that was never written; simpleCacheExpiry shows such a key counts as
            // expired.
            return mTimes.containsKey(key) ? mTimes.get(key) : -1;
        }
    };
    private final SimpleCache<String> mCache = new SimpleCache<>(mPersistor, 1, TimeUnit.MINUTES);
    private int mLoads;

    /**
     * defer makes the count rise only when readThenLoad subscribes, not when the observable is
     * built.
     */
    private Observable<String> source(final String value) {
        return Observable.defer(() -> {
            mLoads++;
            return Observable.just(value);
        });
    }

    private List<String> run(Observable<String> source, Validator<String> validator, boolean skipExpired) {
        // toList collects every emission in order, so a stale value followed by a loaded one shows
        // up as two items.
        return source.compose(RxCache.readThenLoad(mCache, "k", validator, skipExpired))
                .toList().toBlocking().single();
    }

    @Test
    public void freshValueServedWithoutLoadUnlessValidatorRejectsIt() {
        mCache.put("k", "cached");
        assertEquals(Arrays.asList("cached"), run(source("new"), null, true));
        assertEquals(0, mLoads);

        // A validator that returns false for the cached value forces a load, and the loaded value
        // replaces it in the cache.
        assertEquals(Arrays.asList("new"), run(source("new"), value -> !value.equals("cached"), true));
        assertEquals(1, mLoads);
        assertEquals("new", mCache.read("k"));
    }

    @Test
    public void staleValueComesBeforeLoadUnlessSkipped() {
        mCache.put("k", "old");
        mTimes.put("k", OLD);
        assertEquals(Arrays.asList("old", "new"), run(source("new"), null, false));
        // The loaded value was stored with a new time, so the entry is fresh again.
        assertFalse(mCache.isExpired("k"));

        mCache.put("k", "old");
        mTimes.put("k", OLD);
        assertEquals(Arrays.asList("new"), run(source("new"), null, true));
        assertEquals("new", mCache.read("k"));
    }

    @Test
    public void sourceErrorFallsBackToCachedValueOrFails() {
        Observable<String> failing = Observable.error(new IOException("down"));
        mCache.put("k", "old");
        mTimes.put("k", OLD);
        assertEquals(Arrays.asList("old"), run(failing, null, true));
        // The stale fallback is not stored again as fresh, so the next subscriber reloads.
        assertTrue(mCache.isExpired("k"));

        mData.clear();
        mTimes.clear();
        try {
            run(failing, null, true);
            fail();
        } catch (RuntimeException e) {
            // The blocking call wraps the checked IOException in a RuntimeException.
            assertTrue(e.getCause() instanceof IOException);
        }
    }

    @Test
    public void simpleCacheExpiry() {
        assertTrue(mCache.isExpired("k"));
        mCache.put("k", "v");
        assertFalse(mCache.isExpired("k"));
        mTimes.put("k", OLD);
        assertTrue(mCache.isExpired("k"));

        // With NEVER_EXPIRE, even the entry aged to OLD above is not expired.
        assertFalse(new SimpleCache<>(mPersistor, SimpleCache.NEVER_EXPIRE).isExpired("k"));
    }
}
