package com.rey.wallpaper.adapter;

// Mark an object can be added into RecyclerView
public interface Item {
}
