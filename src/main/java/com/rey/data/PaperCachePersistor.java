package com.rey.data;

import com.rey.common.cache.CachePersistor;

import io.paperdb.Book;
import io.paperdb.Paper;

/**
 * Keeps cached data in the Paper book of the given name and the time of each entry in a second
 * book beside it, so peekTime never reads the data.
 */
public class PaperCachePersistor<T> implements CachePersistor<T> {
    private String mName;

    public PaperCachePersistor(String name) {
        mName = name;
    }

    private Book getTimeBook() {
        return Paper.book(mName + "_time");
    }

    @Override
    public T read(String key) {
        return Paper.book(mName).read(key);
    }

    /**
     * The data is written before its time, so a time is never found without its data.
     */
    @Override
    public void put(String key, T data, long time) {
        if (data == null) {
            Paper.book(mName).delete(key);
            getTimeBook().delete(key);
            return;
        }
        Paper.book(mName).write(key, data);
        getTimeBook().write(key, time);
    }

    @Override
    public long peekTime(String key) {
        Long time = getTimeBook().read(key);
        return time == null ? -1 : time;
    }
}
