/*
 * Connects MuzeiSettingActivity's view fields and click handlers to the views in its layout and
 * returns an unbinder that later clears them. bind looks up each required view by resource id and
 * casts it to the field's type. For the two radio buttons it also hands the view to the unbinder,
 * so their click listeners can be removed later. The unbinder works once: unbind detaches both
 * listeners and nulls every bound field.
 */
package com.rey.feature.muzei;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rey.material.widget.RadioButton;
import com.rey.material.widget.Spinner;

public class MuzeiSettingActivity$$ViewBinder<T extends MuzeiSettingActivity>
        implements ViewBinder<T>
{
    @Override
    public Unbinder bind(Finder finder, T target, Object source)
    {
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // findRequiredView fails when the id is not found in source, and the description string
        // names the field in that error.
        view = finder.findRequiredView(source, 2131296459, "field 'mSourceSpinner'");
        target.mSourceSpinner = (Spinner) finder.castView(view, 2131296459, "field 'mSourceSpinner'");
        view = finder.findRequiredView(source, 2131296460, "field 'mUnitSpinner'");
        target.mUnitSpinner = (Spinner) finder.castView(view, 2131296460, "field 'mUnitSpinner'");
        view = finder.findRequiredView(source, 2131296458, "field 'mNotChangeView' and method 'onNotChangeClick'");
        target.mNotChangeView = (RadioButton) finder.castView(view, 2131296458, "field 'mNotChangeView'");
        // Kept on the unbinder so unbind can detach the listener even though the activity's field
        // is nulled in the same pass.
        unbinder.mNotChangeClickView = view;
        // The debouncing listener collapses rapid repeated clicks, so a quick double tap calls
        // onNotChangeClick once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onNotChangeClick();
            }
        });
        view = finder.findRequiredView(source, 2131296457, "field 'mEveryView' and method 'onEveryClick'");
        target.mEveryView = (RadioButton) finder.castView(view, 2131296457, "field 'mEveryView'");
        unbinder.mEveryClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onEveryClick();
            }
        });
        view = finder.findRequiredView(source, 2131296456, "field 'mTimeView'");
        target.mTimeView = (EditText) finder.castView(view, 2131296456, "field 'mTimeView'");
        return unbinder;
    }

    /**
     * Protected, so a subclass binder can return its own InnerUnbinder subclass.
     */
    protected InnerUnbinder<T> createUnbinder(T target)
    {
        return new InnerUnbinder<T>(target);
    }

    /**
     * Holds the target until unbind; a null target afterwards marks the bindings as cleared.
     */
    protected static class InnerUnbinder<T extends MuzeiSettingActivity>
            implements Unbinder
    {
        View mNotChangeClickView;
        View mEveryClickView;
        private T target;

        protected InnerUnbinder(T target)
        {
            this.target = target;
        }

        @Override
        public final void unbind()
        {
            // A second unbind throws instead of running again, because the target was already
            // dropped.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            unbind(target);

            this.target = null;
        }

        /**
         * Listeners are removed through the stored click views, while the matching activity fields
         * are set to null alongside them.
         */
        protected void unbind(T target)
        {
            target.mSourceSpinner = null;
            target.mUnitSpinner = null;
            mNotChangeClickView.setOnClickListener(null);
            target.mNotChangeView = null;
            mEveryClickView.setOnClickListener(null);
            target.mEveryView = null;
            target.mTimeView = null;
        }
    }
}
