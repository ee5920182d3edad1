package com.rey.mvp.impl;

import android.content.Context;
import android.os.Bundle;

import com.rey.mvp.Presenter;
import com.rey.mvp.ViewState;

/**
 * Activity with a presenter, kept across configuration changes like MvpFragment's. The activity
 * is the presenter's view from onPostCreate (its views are set up in onCreate) to onDestroy; the
 * presenter is destroyed with the activity unless it is changing configuration.
 */
public abstract class MvpActivity<V, P extends Presenter<V, S>, S extends ViewState> extends PersistentActivity {
    private P mPresenter;

    public abstract P onCreatePresenter(Context context);

    public abstract S onCreateViewState(Context context);

    public abstract String getViewStateTag();

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = (P) getPersistentObject(getViewStateTag());
        if (mPresenter == null) {
            mPresenter = onCreatePresenter(this);
            mPresenter.onCreate(onCreateViewState(this));
            putPersistentObject(getViewStateTag(), mPresenter);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mPresenter.onAttachView((V) this);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDetachView();
        super.onDestroy();

        if (!isChangingConfigurations()) {
            removePersistentObject(getViewStateTag());
            mPresenter.onDestroy();
        }
    }
}
