package com.rey.mvp;

/**
 * Lives from onCreate to onDestroy; views come and go in between through onAttachView and
 * onDetachView.
 */
public interface Presenter<V, S extends ViewState> {

    void onCreate(S viewState);

    void onAttachView(V view);

    void onDetachView();

    void onDestroy();
}
