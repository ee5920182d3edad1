// Stand-in for com.rey.material.app.SimpleDialog (the maker's material library), written from the
// app's callers: a Dialog that shows a message.
package com.rey.material.app;

import android.content.Context;
import android.widget.TextView;

/**
 * Dialog with a text message as its content.
 */
public class SimpleDialog extends Dialog {

    private TextView mMessageView;

    public SimpleDialog(Context context, int style) {
        super(context, style);
        mMessageView = new TextView(getContext());
        mMessageView.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
        setContentArea(mMessageView);
    }

    public SimpleDialog message(CharSequence message) {
        mMessageView.setText(message);
        return this;
    }
}
