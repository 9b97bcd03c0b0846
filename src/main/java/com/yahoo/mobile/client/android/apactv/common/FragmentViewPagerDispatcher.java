package com.yahoo.mobile.client.android.apactv.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.mobile.client.android.abu.core.fragment.PageSwipeListener;

/**
 * Tells the pages of a fragment pager when they are swiped in and out: the page that leaves gets
 * onPageOut and the selected one onPageIn, for pages that implement {@link PageSwipeListener}.
 * Selecting the page that is already current does nothing, so a caller may also call
 * onPageSelected itself after setCurrentItem.
 */
public class FragmentViewPagerDispatcher extends ViewPager.SimpleOnPageChangeListener {
    private final FragmentStatePagerAdapter adapter;
    private int currentPosition = -1;

    public FragmentViewPagerDispatcher(FragmentStatePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == currentPosition) {
            return;
        }
        PageSwipeListener previous = getPage(currentPosition);
        if (previous != null) {
            previous.onPageOut();
        }
        currentPosition = position;
        PageSwipeListener current = getPage(position);
        if (current != null) {
            current.onPageIn();
        }
    }

    private PageSwipeListener getPage(int position) {
        if (position < 0 || position >= adapter.getCount()) {
            return null;
        }
        Fragment fragment = adapter.getItem(position);
        return fragment instanceof PageSwipeListener ? (PageSwipeListener) fragment : null;
    }
}
