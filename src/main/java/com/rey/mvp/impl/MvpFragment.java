package com.rey.mvp.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.rey.mvp.Presenter;
import com.rey.mvp.ViewState;

/**
 * Fragment with a presenter. The presenter and its view state are made once per view state tag
 * and kept by the PersistentActivity, so they survive view re-creation and configuration
 * changes. The fragment is the presenter's view from onViewCreated to onDestroyView; the
 * presenter is destroyed with the fragment unless the activity is changing configuration.
 */
public abstract class MvpFragment<V, P extends Presenter<V, S>, S extends ViewState> extends Fragment {
    private P mPresenter;

    public abstract P onCreatePresenter(Context context);

    public abstract S onCreateViewState(Context context);

    public abstract String getViewStateTag();

    public P getPresenter() {
        return mPresenter;
    }

    private PersistentActivity getPersistentActivity() {
        return (PersistentActivity) getActivity();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String tag = getViewStateTag();
        mPresenter = (P) getPersistentActivity().getPersistentObject(tag);
        if (mPresenter == null) {
            mPresenter = onCreatePresenter(getContext());
            mPresenter.onCreate(onCreateViewState(getContext()));
            getPersistentActivity().putPersistentObject(tag, mPresenter);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter.onAttachView((V) this);
    }

    @Override
    public void onDestroyView() {
        mPresenter.onDetachView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!getActivity().isChangingConfigurations()) {
            // Only the kept presenter is dropped, in case a newer fragment holds another one.
            if (getPersistentActivity().getPersistentObject(getViewStateTag()) == mPresenter) {
                getPersistentActivity().removePersistentObject(getViewStateTag());
            }
            mPresenter.onDestroy();
        }
    }
}
