package com.rey.common;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Shows screen fragments in one container, each on the back stack. The fragment on top of the
 * container is "up": it gets onFragmentUp when it comes on top and onFragmentDown when another
 * one replaces it, and the OnFragmentUpListener hears of each new top fragment.
 */
public class FragmentManagerHelper implements FragmentManager.OnBackStackChangedListener {
    private FragmentActivity mActivity;
    private int mContainerId;
    private Fragment mCurrentFragment;
    private OnFragmentUpListener mOnFragmentUpListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public interface OnFragmentUpListener {
        void onFragmentUp(Fragment fragment);
    }

    public FragmentManagerHelper(FragmentActivity activity, int containerId) {
        mActivity = activity;
        mContainerId = containerId;
    }

    public void setOnFragmentUpListener(OnFragmentUpListener listener) {
        mOnFragmentUpListener = listener;
    }

    /**
     * Call from the activity's onCreate, once its views exist.
     */
    public void onCreate() {
        getFragmentManager().addOnBackStackChangedListener(this);
    }

    /**
     * A fragment attaching to the container (also one restored with the activity) is checked for
     * being the new top once the activity has finished what it is doing.
     */
    public void onAttachFragment(Fragment fragment) {
        if (fragment.getId() == mContainerId) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!getFragmentManager().isDestroyed()) {
                        dispatchFragmentUp();
                    }
                }
            });
        }
    }

    @Override
    public void onBackStackChanged() {
        dispatchFragmentUp();
    }

    /**
     * Replaces the container's fragment with this one and puts the change on the back stack.
     */
    public void showFragment(Fragment fragment, boolean allowStateLoss) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(mContainerId, fragment)
                .addToBackStack(null);
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    public int getBackStackCount() {
        return getFragmentManager().getBackStackEntryCount();
    }

    /**
     * Pops back to the entry at index: with flags 0 that entry stays on top, with
     * FragmentManager.POP_BACK_STACK_INCLUSIVE it goes too. An index past the stack does nothing.
     */
    public void popBackStack(int index, int flags) {
        FragmentManager manager = getFragmentManager();
        if (index >= 0 && index < manager.getBackStackEntryCount()) {
            manager.popBackStack(manager.getBackStackEntryAt(index).getId(), flags);
        }
    }

    /**
     * True when the top fragment wants the back key for itself.
     */
    public boolean isFragmentHandleBackKey() {
        Fragment fragment = getTopFragment();
        return fragment instanceof ManageableFragment && ((ManageableFragment) fragment).shouldHandleBackKey();
    }

    /**
     * The top fragment handles the back key if it wants to; otherwise the back stack is popped
     * while more than one screen is on it, and the activity finishes on the last screen when
     * finishOnLastScreen is true.
     */
    public void onBackPressed(boolean finishOnLastScreen) {
        if (isFragmentHandleBackKey()) {
            ((ManageableFragment) getTopFragment()).onFragmentBackPressed();
        } else if (getBackStackCount() > 1) {
            getFragmentManager().popBackStack();
        } else if (finishOnLastScreen) {
            mActivity.finish();
        }
    }

    private FragmentManager getFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }

    private Fragment getTopFragment() {
        return getFragmentManager().findFragmentById(mContainerId);
    }

    /**
     * Does nothing while the top fragment is still the one already up.
     */
    private void dispatchFragmentUp() {
        Fragment fragment = getTopFragment();
        if (fragment == mCurrentFragment) {
            return;
        }

        if (mCurrentFragment instanceof ManageableFragment) {
            ((ManageableFragment) mCurrentFragment).onFragmentDown(mActivity);
        }
        mCurrentFragment = fragment;
        if (fragment == null) {
            return;
        }

        if (fragment instanceof ManageableFragment) {
            ((ManageableFragment) fragment).onFragmentUp(mActivity);
        }
        if (mOnFragmentUpListener != null) {
            mOnFragmentUpListener.onFragmentUp(fragment);
        }
    }
}
