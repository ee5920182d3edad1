// Stand-in for com.rey.material.app.Dialog (the maker's material library), written from the app's
// callers: a dialog with a title, a content area and positive / negative action buttons, set up
// through chained calls.
package com.rey.material.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog whose actions are hidden until given a text. It takes the theme's dialogTheme; its style
 * gives the gravity of the action buttons (android:gravity).
 */
public class Dialog extends AppCompatDialog {

    private static final long DISMISS_DURATION = 150;

    private LinearLayout mContainer;
    private TextView mTitleView;
    private FrameLayout mContentFrame;
    private Button mPositiveAction;
    private Button mNegativeAction;
    private boolean mDismissing;

    public Dialog(Context context, int style) {
        // The style is not used as the dialog's theme, which comes from the context's dialogTheme;
        // of the style only android:gravity is read below, while the library's Dialog applies
        // further attributes of its style to the dialog's look.
        super(context, 0);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        Context ctx = getContext();
        int padding = Math.round(24 * ctx.getResources().getDisplayMetrics().density);

        mTitleView = new TextView(ctx);
        mTitleView.setTextAppearance(ctx, android.R.style.TextAppearance_Large);
        mTitleView.setPadding(padding, padding, padding, 0);
        mTitleView.setVisibility(View.GONE);

        mContentFrame = new FrameLayout(ctx);
        mContentFrame.setPadding(padding, padding / 2, padding, padding / 2);

        mNegativeAction = new Button(ctx, null, android.R.attr.borderlessButtonStyle);
        mNegativeAction.setVisibility(View.GONE);
        mPositiveAction = new Button(ctx, null, android.R.attr.borderlessButtonStyle);
        mPositiveAction.setVisibility(View.GONE);

        LinearLayout actions = new LinearLayout(ctx);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        TypedArray a = ctx.obtainStyledAttributes(style, new int[]{android.R.attr.gravity});
        actions.setGravity(a.getInt(0, Gravity.END));
        a.recycle();
        actions.addView(mNegativeAction);
        actions.addView(mPositiveAction);

        mContainer = new LinearLayout(ctx);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.addView(mTitleView);
        mContainer.addView(mContentFrame);
        mContainer.addView(actions);
        setContentView(mContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Puts the view in the content area, replacing what was there.
     */
    protected void setContentArea(View view) {
        mContentFrame.removeAllViews();
        mContentFrame.addView(view);
    }

    public Dialog title(int id) {
        mTitleView.setText(id);
        mTitleView.setVisibility(View.VISIBLE);
        return this;
    }

    public Dialog positiveAction(int id) {
        mPositiveAction.setText(id);
        mPositiveAction.setVisibility(View.VISIBLE);
        return this;
    }

    public Dialog positiveActionClickListener(View.OnClickListener listener) {
        mPositiveAction.setOnClickListener(listener);
        return this;
    }

    public Dialog negativeAction(int id) {
        mNegativeAction.setText(id);
        mNegativeAction.setVisibility(View.VISIBLE);
        return this;
    }

    public Dialog negativeActionClickListener(View.OnClickListener listener) {
        mNegativeAction.setOnClickListener(listener);
        return this;
    }

    /**
     * Whether back dismisses the dialog.
     */
    public Dialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public Dialog canceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    @Override
    public void show() {
        mDismissing = false;
        mContainer.animate().cancel();
        mContainer.setAlpha(1f);
        super.show();
    }

    /**
     * Fades the dialog out, then dismisses it.
     */
    @Override
    public void dismiss() {
        if (mDismissing) return;
        if (!isShowing()) {
            super.dismiss();
            return;
        }

        mDismissing = true;
        mContainer.animate().alpha(0f).setDuration(DISMISS_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mContainer.animate().setListener(null);
                        if (mDismissing) dismissImmediately();
                    }
                }).start();
    }

    /**
     * Dismisses at once, without the fade.
     */
    public void dismissImmediately() {
        mDismissing = false;
        mContainer.animate().cancel();
        super.dismiss();
    }
}
