/*
 * Backs a ViewPager with a ready-made list of LocalPreviewFragment pages. The page count is the
 * list size and each position returns the fragment already in the list, so the caller builds every
 * page up front.
 */
package com.yahoo.search.yhssdk.ui.view.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.yahoo.search.yhssdk.ui.view.fragments.LocalPreviewFragment;

import java.util.List;

/**
 * Adapter for local preview.
 */

public class LocalPreviewAdapter extends FragmentPagerAdapter {
    public final List<LocalPreviewFragment> fragments;

    public LocalPreviewAdapter(FragmentManager fm, List<LocalPreviewFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public LocalPreviewFragment getItem(int position) {
        return fragments.get(position);
    }
}
