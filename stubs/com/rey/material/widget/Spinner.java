// Stand-in for com.rey.material.widget.Spinner (the maker's material library), written from the
// app's callers: a spinner that layouts declare, with its own item selected listener.
package com.rey.material.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

/**
 * Drop-down spinner that reports selections with itself as the source.
 */
public class Spinner extends AppCompatSpinner {

    /**
     * Called when an item becomes selected, by the user or by setSelection.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(Spinner parent, View view, int position, long id);
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Selects the item at once. A plain AdapterView whose adapter has just changed would put the
     * old selection back at its next layout (the callers' items all have id 0), so the first call
     * lays out that change and the second one selects.
     */
    @Override
    public void setSelection(int position) {
        super.setSelection(position, false);
        super.setSelection(position, false);
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        if (listener == null) {
            setOnItemSelectedListener((AdapterView.OnItemSelectedListener) null);
            return;
        }

        setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(Spinner.this, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
