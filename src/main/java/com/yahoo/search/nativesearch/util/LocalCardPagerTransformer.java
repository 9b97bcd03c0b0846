package com.yahoo.search.nativesearch.util;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.data.LocalInfo;
import com.yahoo.search.nativesearch.ui.view.SearchViewPager;

/**
 * Tracks the selected page and recolors cards: the previous one tinted, the new one white.
 */
public class LocalCardPagerTransformer implements ViewPager.OnPageChangeListener,
        ViewPager.PageTransformer {
    public final LocalCardPagerAdapter adapter;
    public final SearchViewPager viewPager;
    public int lastPosition; // record the last position

    public LocalCardPagerTransformer(final SearchViewPager viewPager, final LocalCardPagerAdapter adapter) {
        this.viewPager = viewPager;
        this.adapter = adapter;
        lastPosition = 0;
    }

    @Override
    public void transformPage(@NonNull final View view, final float position) {
        // do nothing
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(final int position) {
        Log.d("LocalCardPagerTransformer", "onPageSelected: position: " + position + ", last pos: " + lastPosition);
        // lastPosition must still be valid in the adapter's current list, or getLocalInfoAt throws
        // after the data shrinks.
        final LocalInfo last = adapter.getLocalInfoAt(lastPosition);
        final LocalInfo local = adapter.getLocalInfoAt(position);
        lastPosition = position; // update last pos
        final ViewPager pager = viewPager;

        // tint the previous card and highlight the selected one
        final CardView lastCardView = pager.findViewWithTag(last);
        final CardView currentCardView = pager.findViewWithTag(local);
        // Either card may not be attached yet, since pages off screen are destroyed; then that
        // card is not recolored, but lastPosition is still updated.
        final Context context = pager.getContext();
        if (lastCardView != null) {
            lastCardView.setCardBackgroundColor(
                    ImageUtils.getColor(context, R.color.nssdk_local_map_card_tint)
            );
        }

        if (currentCardView != null) {
            currentCardView.setCardBackgroundColor(
                    ImageUtils.getColor(context, R.color.nssdk_white)
            );
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // do nothing
    }
}
