package com.rey.wallpaper.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * Load more fires once the last visible row is within the threshold of the end, once per load,
 * and not before the first page nor while disabled.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreScrollListenerTest {

    @Test
    public void loadsWithinTheThresholdOncePerLoadAndOnlyWhenEnabled() {
        final int[] last = {19};
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()) {
            @Override
            public int findLastVisibleItemPosition() {
                return last[0];
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        final int[] loads = {0};
        LoadMoreScrollListener listener = new LoadMoreScrollListener(2, new Runnable() {
            @Override
            public void run() {
                loads[0]++;
            }
        }, true);

        listener.onScrolled(list, 0, 10);
        assertEquals(0, loads[0]);  // the first page is still loading

        listener.setLoading(false);
        last[0] = 17;
        listener.onScrolled(list, 0, 10);
        assertEquals(0, loads[0]);
        last[0] = 18;
        listener.onScrolled(list, 0, 10);
        listener.onScrolled(list, 0, 10);
        assertEquals(1, loads[0]);

        listener.setLoading(false);
        listener.setEnable(false);
        listener.onScrolled(list, 0, 10);
        assertEquals(1, loads[0]);
    }
}
