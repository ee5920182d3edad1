package com.rey.mvp;

/**
 * Keeps the view state from onCreate on, and the view while it is attached (null otherwise).
 */
public abstract class BasePresenter<V, S extends ViewState> implements Presenter<V, S> {
    protected V mView;
    protected S mViewState;

    @Override
    public void onCreate(S viewState) {
        mViewState = viewState;
    }

    @Override
    public void onAttachView(V view) {
        mView = view;
    }

    @Override
    public void onDetachView() {
        mView = null;
    }

    @Override
    public void onDestroy() {
        mView = null;
    }
}
