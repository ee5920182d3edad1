// Stand-in for com.rey.material.widget.RadioButton (the maker's material library), written from
// the app's callers: a radio button that layouts declare, with setCheckedImmediately.
package com.rey.material.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * Radio button that can also change its state without the check animation.
 */
public class RadioButton extends AppCompatRadioButton {

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the checked state and jumps the button drawable straight to it.
     */
    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
        jumpDrawablesToCurrentState();
    }
}
