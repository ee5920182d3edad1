/*
 * Does for the interval unit what SourceAdapter does for sources: it supplies a Spinner with
 * localized unit labels, and positionOf maps a stored unit back to its row. Until setUnits is
 * called the list is null and no items are reported.
 */
package com.rey.feature.muzei;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rey.repository.entity.MuzeiSetting;
import com.rey.wallpaper.R;

public class TimeUnitAdapter extends BaseAdapter
{
    private Context mContext;
    /**
     * The array passed to setUnits, stored as given; its order sets the spinner rows.
     */
    MuzeiSetting.TimeUnit[] mUnits;

    public TimeUnitAdapter(Context context)
    {
        this.mContext = context;
    }

    public void setUnits(MuzeiSetting.TimeUnit... units)
    {
        this.mUnits = units;
        this.notifyDataSetChanged();
    }

    /**
     * Linear search by equals; -1 means the unit is not listed or no list is set.
     */
    public int positionOf(MuzeiSetting.TimeUnit unit)
    {
        if (mUnits != null)
            for (int i = 0; i < mUnits.length; i++)
            {
                if (mUnits[i].equals(unit))
                    return i;
            }

        return -1;
    }

    @Override
    public int getCount()
    {
        return mUnits == null ? 0 : mUnits.length;
    }

    /**
     * The index must be below getCount(); only the null list is handled here.
     */
    @Override
    public Object getItem(int i)
    {
        return mUnits == null ? null : mUnits[i];
    }

    @Override
    public long getItemId(int i)
    {
        // Every item reports id 0; selection in the activity goes by position.
        return 0;
    }

    /**
     * Out-of-range indexes and units without a case here give null, which leaves the row's text
     * empty.
     */
    private String getText(int i)
    {
        if (i < 0 || i >= getCount())
            return null;

        switch (mUnits[i])
        {
            case HOURS:
                return mContext.getResources().getString(R.string.unit_hours);
            case DAYS:
                return mContext.getResources().getString(R.string.unit_days);
            default:
                return null;
        }
    }

    @Override
    public View getDropDownView(int i, View convertView, ViewGroup viewGroup)
    {
        // Reuses a recycled row when given and inflates the dropdown row layout otherwise; the
        // root must be a TextView.
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            convertView = inflater.inflate(R.layout.item_spinner_dropdown, viewGroup, false);
        }

        TextView view = (TextView) convertView;
        view.setText(getText(i));

        return convertView;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup)
    {
        // Same recycling for the collapsed spinner, with the plain item layout.
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            convertView = inflater.inflate(R.layout.item_spinner, viewGroup, false);
        }

        TextView view = (TextView) convertView;
        view.setText(getText(i));

        return convertView;
    }
}
