package com.rey.mvp;

/**
 * What a presenter keeps for its view; it outlives the view across re-creation.
 */
public interface ViewState {
}
