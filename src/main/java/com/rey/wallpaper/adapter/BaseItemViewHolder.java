/*
 * Keeps a RecyclerView row's bound item: onBindItem stores it and onViewRecycled resets it to
 * null.
 */
package com.rey.wallpaper.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseItemViewHolder<T extends Item> extends RecyclerView.ViewHolder {
    protected T mItem;

    public BaseItemViewHolder(View v) {
        super(v);
    }

    public void onBindItem(T item) {
        mItem = item;
    }

    public void onViewRecycled() {
        mItem = null;
    }
}
