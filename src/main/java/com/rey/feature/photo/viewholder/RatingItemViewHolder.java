/*
 * Drives the rating card: the constructor finds the three text views once and hooks both taps,
 * onBindItem rewrites every text for the bound item's state, and each tap hands the bound item and
 * its current state to the listener set last.
 */
package com.rey.feature.photo.viewholder;

import android.view.View;
import android.widget.TextView;

import com.rey.feature.photo.item.RatingItem;
import com.rey.wallpaper.R;
import com.rey.wallpaper.adapter.BaseItemViewHolder;

/**
 * The rating card: a question with an accept and a decline action, worded by the item's state.
 */
public class RatingItemViewHolder extends BaseItemViewHolder<RatingItem> {

    private TextView mTitleView;
    private TextView mAcceptView;
    private TextView mDeclineView;

    /**
     * May be null or replaced at any time; the click handlers read it only when tapped, so a tap
     * with no listener set does nothing.
     */
    private OnActionListener mOnActionListener;

    public RatingItemViewHolder(View itemView) {
        super(itemView);
        mTitleView = (TextView) itemView.findViewById(R.id.rating_title);
        mAcceptView = (TextView) itemView.findViewById(R.id.rating_accept);
        mDeclineView = (TextView) itemView.findViewById(R.id.rating_decline);

        mAcceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionListener != null) {
                    // The state is read at tap time rather than captured at binding, so it is
                    // whatever the item reports at that moment.
                    mOnActionListener.onAccept(mItem, mItem.getState());
                }
            }
        });
        mDeclineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionListener != null) {
                    mOnActionListener.onDecline(mItem, mItem.getState());
                }
            }
        });
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    /**
     * NUDGE asks whether the user enjoys the app; RATE and FEEDBACK then ask for a rating or for
     * feedback.
     */
    @Override
    public void onBindItem(RatingItem item) {
        super.onBindItem(item);
        // Every branch sets all three texts, since a recycled holder still shows the wording of
        // its previous item; a state missing from this switch would leave that old wording in
        // place.
        switch (mItem.getState()) {
            case NUDGE:
                mTitleView.setText(R.string.rating_nudge_title);
                mAcceptView.setText(R.string.rating_nudge_accept);
                mDeclineView.setText(R.string.rating_nudge_decline);
                break;
            case RATE:
                mTitleView.setText(R.string.rating_rate_title);
                // RATE and FEEDBACK share the generic accept and decline wording and differ only
                // in the title.
                mAcceptView.setText(R.string.rating_accept);
                mDeclineView.setText(R.string.rating_decline);
                break;
            case FEEDBACK:
                mTitleView.setText(R.string.rating_feedback_title);
                mAcceptView.setText(R.string.rating_accept);
                mDeclineView.setText(R.string.rating_decline);
                break;
        }
    }

    public interface OnActionListener {
        void onAccept(RatingItem item, RatingItem.State state);

        void onDecline(RatingItem item, RatingItem.State state);
    }
}
