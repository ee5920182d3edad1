/*
 * Screen where the user picks Muzei's photo source and how often the artwork changes. It binds its
 * views, fills two spinners from SourceAdapter and TimeUnitAdapter, and routes each user change to
 * MuzeiSettingPresenter for saving. The presenter pushes settings back through showSetting and
 * says through showProFeature whether the favorite source is offered. mSetting stays null until
 * the first setting arrives, and each change handler writes nothing until then.
 */
package com.rey.feature.muzei;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rey.dependency.HasComponent;
import com.rey.dependency.MuzeiComponent;
import com.rey.dependency.MuzeiModule;
import com.rey.material.widget.RadioButton;
import com.rey.material.widget.Spinner;
import com.rey.mvp.impl.MvpActivity;
import com.rey.repository.entity.MuzeiSetting;
import com.rey.wallpaper.R;
import com.rey.wallpaper.WallpaperApplication;

public class MuzeiSettingActivity
        extends MvpActivity<MuzeiSettingContract.View, MuzeiSettingPresenter, MuzeiSettingViewState>
        implements HasComponent<MuzeiComponent>, MuzeiSettingContract.View
{
    /**
     * Assigned by the view binder in onCreate and set back to null by unbind in onDestroy, so they
     * hold views only between those calls.
     */
    Spinner mSourceSpinner;
    Spinner mUnitSpinner;
    RadioButton mNotChangeView;
    RadioButton mEveryView;
    EditText mTimeView;

    SourceAdapter mSourceAdapter;
    TimeUnitAdapter mUnitAdapter;

    /**
     * Latest setting from the presenter; serves as the readiness check for handlers and as the
     * fallback time when the time field doesn't parse.
     */
    private MuzeiSetting mSetting;

    /**
     * volatile together with the double-checked lock in getComponent, so the component is built
     * once and any thread sees it fully built.
     */
    private volatile MuzeiComponent mMuzeiComponent;
    private Unbinder mUnbinder;

    @Override
    public MuzeiSettingPresenter onCreatePresenter(Context context)
    {
        return getComponent().getMuzeiSettingPresenter();
    }

    @Override
    public MuzeiSettingViewState onCreateViewState(Context context)
    {
        return new MuzeiSettingViewState();
    }

    @Override
    public String getViewStateTag()
    {
        return MuzeiSettingViewState.class.getName();
    }

    /**
     * Builds the feature component on first use by extending the application's component with a
     * MuzeiModule; later calls return the same instance.
     */
    @Override
    public MuzeiComponent getComponent()
    {
        if (mMuzeiComponent == null)
            synchronized (MuzeiSettingActivity.class)
            {
                if (mMuzeiComponent == null)
                {
                    mMuzeiComponent = WallpaperApplication.get(this).getComponent().plus(new MuzeiModule());
                }
            }

        return mMuzeiComponent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muzei_setting);
        // Binding must happen before the adapter setup below, which uses the bound fields.
        mUnbinder = ButterKnife.bind(this);

        mSourceAdapter = new SourceAdapter(this);
        // Starts without FAVORITE; showProFeature adds it when the pro flag is on.
        mSourceAdapter.setSources(MuzeiSetting.Source.EXPLORE, MuzeiSetting.Source.FEATURED);
        mSourceSpinner.setAdapter(mSourceAdapter);

        mUnitAdapter = new TimeUnitAdapter(this);
        mUnitAdapter.setUnits(MuzeiSetting.TimeUnit.HOURS, MuzeiSetting.TimeUnit.DAYS);
        mUnitSpinner.setAdapter(mUnitAdapter);

        mSourceSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(Spinner view, View selectedView, int position, long id)
            {
                onSourceSelected((MuzeiSetting.Source) mSourceAdapter.getItem(position));
            }
        });

        mUnitSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(Spinner view, View selectedView, int position, long id)
            {
                onUnitSelected((MuzeiSetting.TimeUnit) mUnitAdapter.getItem(position));
            }
        });

        // Only the key-down of Enter saves the typed interval, so the matching key-up doesn't save
        // again; other keys return false and reach the field as usual.
        mTimeView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_ENTER:
                            setTimeSetting();
                            return true;
                    }
                }

                return false;
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mUnbinder.unbind();
    }

    /**
     * Turning changes off disables the interval inputs and saves time 0, which the service treats
     * as no scheduled update.
     */
    void onNotChangeClick()
    {
        mNotChangeView.setChecked(true);
        mEveryView.setChecked(false);

        mTimeView.setEnabled(false);
        mUnitSpinner.setEnabled(false);

        setTimeSetting();
    }

    /**
     * Puts the cursor after the existing number before saving, so the user can edit it at once.
     */
    void onEveryClick()
    {
        mNotChangeView.setChecked(false);
        mEveryView.setChecked(true);

        mTimeView.setEnabled(true);
        mTimeView.setSelection(mTimeView.getText().length());

        mUnitSpinner.setEnabled(true);

        setTimeSetting();
    }

    private void onSourceSelected(MuzeiSetting.Source source)
    {
        if (mSetting == null)
            return;

        // update source
        getPresenter().setSource(source);
    }

    private void onUnitSelected(MuzeiSetting.TimeUnit unit)
    {
        if (mSetting == null)
            return;

        setTimeSetting();
    }

    /**
     * Reads time and unit from the views and hands them to the presenter, which saves only when
     * something differs. Nothing is read before the first setting has arrived.
     */
    private void setTimeSetting()
    {
        if (mSetting == null)
            return;

        int time;
        // Time 0 stands for no automatic change, which matches showSetting checking this button
        // when the stored time is 0.
        if (mNotChangeView.isChecked())
            time = 0;
        else
        {
            // Starts from the saved time, so text that doesn't parse, such as an empty field, is
            // replaced by it. Example: saved 6 and an empty field; parseInt throws, the field
            // shows 6 again, and 6 is sent.
            time = mSetting.time();
            try
            {
                time = Integer.parseInt(mTimeView.getText().toString());
            }
            catch (Exception e)
            {
                mTimeView.setText(String.valueOf(time));
                mTimeView.setSelection(mTimeView.getText().length());
            }
        }

        // The unit is read from the spinner even when changes are off; the presenter decides
        // whether anything differs.
        MuzeiSetting.TimeUnit unit = (MuzeiSetting.TimeUnit) mUnitSpinner.getSelectedItem();

        getPresenter().setTime(time, unit);
    }

    @Override
    public void showSetting(MuzeiSetting setting, boolean updated)
    {
        // Stored before the updated check, so later handler calls see the newest value even when
        // the views are left as they are.
        this.mSetting = setting;

        // updated is true for a change made on this screen, so the views already show it;
        // refilling them would move the cursor while the user types.
        if (updated)
            return;

        // A stored FAVORITE source forces the favorite entry into the list, so positionOf below
        // can find it.
        if (setting.source().equals(MuzeiSetting.Source.FAVORITE))
            showProFeature(true);

        int pos = mSourceAdapter.positionOf(setting.source());
        if (pos >= 0)
            mSourceSpinner.setSelection(pos);

        // For time 0 only the radio state and enabled flags change; the time text and the unit
        // selection keep what they showed before.
        if (setting.time() == 0)
        {
            mNotChangeView.setCheckedImmediately(true);
            mEveryView.setCheckedImmediately(false);

            mTimeView.setEnabled(false);
            mUnitSpinner.setEnabled(false);
        }
        else
        {
            mNotChangeView.setCheckedImmediately(false);
            mEveryView.setCheckedImmediately(true);

            mTimeView.setEnabled(true);
            mTimeView.setText(String.valueOf(setting.time()));
            mTimeView.setSelection(mTimeView.getText().length());

            mUnitSpinner.setEnabled(true);
            pos = mUnitAdapter.positionOf(setting.unit());
            if (pos >= 0)
                mUnitSpinner.setSelection(pos);
        }
    }

    /**
     * Rebuilds the source list only when FAVORITE's presence differs from showPro. It then
     * restores the old selection by value, because positions can shift. Example: FAVORITE selected
     * and showPro false; the list shrinks to two items, positionOf returns -1, and no selection is
     * set.
     */
    @Override
    public void showProFeature(boolean showPro)
    {
        if ((mSourceAdapter.positionOf(MuzeiSetting.Source.FAVORITE) >= 0) == showPro)
            return;

        MuzeiSetting.Source selectedItem = (MuzeiSetting.Source) mSourceSpinner.getSelectedItem();

        if (showPro)
            mSourceAdapter.setSources(MuzeiSetting.Source.EXPLORE, MuzeiSetting.Source.FEATURED,
                    MuzeiSetting.Source.FAVORITE);
        else
            mSourceAdapter.setSources(MuzeiSetting.Source.EXPLORE, MuzeiSetting.Source.FEATURED);

        if (selectedItem != null)
        {
            int pos = mSourceAdapter.positionOf(selectedItem);
            if (pos >= 0)
                mSourceSpinner.setSelection(pos);
        }
    }
}
