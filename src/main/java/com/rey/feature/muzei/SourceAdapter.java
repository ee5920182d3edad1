/*
 * Feeds a Spinner a list of photo sources shown as localized labels, and maps a source back to its
 * position. setSources replaces the whole list and notifies observers, so the activity can add or
 * drop the favorite entry at runtime. Until the first setSources the list is null and the adapter
 * reports no items.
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

public class SourceAdapter extends BaseAdapter
{
    private Context mContext;
    /**
     * The array passed to setSources, stored as given; its order is the spinner's order.
     */
    MuzeiSetting.Source[] mSources;

    public SourceAdapter(Context context)
    {
        this.mContext = context;
    }

    public void setSources(MuzeiSetting.Source... sources)
    {
        this.mSources = sources;
        this.notifyDataSetChanged();
    }

    /**
     * Linear search by equals; returns -1 when the source is absent or no list is set, and callers
     * check for that before selecting.
     */
    public int positionOf(MuzeiSetting.Source source)
    {
        if (mSources != null)
            for (int i = 0; i < mSources.length; i++)
            {
                if (mSources[i].equals(source))
                    return i;
            }

        return -1;
    }

    @Override
    public int getCount()
    {
        return mSources == null ? 0 : mSources.length;
    }

    @Override
    public Object getItem(int i)
    {
        // Callers must pass an index below getCount(); only the null list is handled here.
        return mSources == null ? null : mSources[i];
    }

    @Override
    public long getItemId(int i)
    {
        // Every item reports id 0; the activity works by position and never by id.
        return 0;
    }

    /**
     * Returns null for an index outside the list, which leaves the row's text empty.
     */
    private String getText(int i)
    {
        if (i < 0 || i >= getCount())
            return null;

        switch (mSources[i])
        {
            case EXPLORE:
                return mContext.getResources().getString(R.string.source_explore);
            case FEATURED:
                return mContext.getResources().getString(R.string.source_featured);
            case FAVORITE:
                return mContext.getResources().getString(R.string.source_favorite);
            default:
                return null;
        }
    }

    @Override
    public View getDropDownView(int i, View convertView, ViewGroup viewGroup)
    {
        // A recycled row is reused when given; otherwise the dropdown row layout is inflated. Its
        // root must be a TextView for the cast below.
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
        // Same recycling for the collapsed spinner, using the plain item layout.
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
