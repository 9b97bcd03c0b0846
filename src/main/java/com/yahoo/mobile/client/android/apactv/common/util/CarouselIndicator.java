/*
 * Drives a seven-dot RadioGroup as a page indicator for a ViewPager, where the checked button
 * marks the current page. With five pages or fewer, pages map one-to-one onto dots starting at
 * index 2 and the unused dots are gone. With more pages the dots taper toward the edges. Once the
 * selection reaches a non-big dot, the checked dot is pushed back and the group is animated so the
 * row seems to scroll. lastPagerIndex and lastIndicatorIndex carry state between onPageSelected
 * calls; setInitialIndicators resets both and must run again whenever the page count changes.
 */
package com.yahoo.mobile.client.android.apactv.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.share.logging.Log;

public class CarouselIndicator implements ViewPager.OnPageChangeListener {
    private static final String TAG = CarouselIndicator.class.getName();

    private Context context;
    private RadioGroup pagerIndicator;
    private int totalPages;

    /**
     * Last page seen by onPageSelected. A value of 0 sends the next call down the absolute-mapping
     * branch, including when the user comes back to page 0.
     */
    private int lastPagerIndex;
    /**
     * Index into INDICATOR_IDS of the checked dot, kept within 0 to 6.
     */
    private int lastIndicatorIndex;
    /**
     * Page counts up to this fit on the dots without any scrolling effect.
     */
    private static final int MAX_INITIAL_INDICATOR_NUMBER = 5;
    /**
     * Dot index that page 0 is mapped to after a reset.
     */
    private static final int START_INDICATOR_INDEX = 2;
    private static final int CENTER_INDICATOR_INDEX = 3;
    private static final int MAX_INDICATOR_DOTS = 7;
    private static final int ANIMATION_TIME_MS = 200;

    /**
     * Each ordinal indexes INDICATOR_BG, INDICATOR_WIDTH and INDICATOR_MARGIN, so the order must
     * match those arrays.
     */
    public enum DotSize {
        SMALL,
        MEDIUM,
        BIG
    }

    /**
     * Dot ids from left to right; the position in this array is the indicator index used
     * everywhere else.
     */
    private static final int[] INDICATOR_IDS = new int[] {
            R.id.indicator_prev_3,
            R.id.indicator_prev_2,
            R.id.indicator_prev_1,
            R.id.indicator_center,
            R.id.indicator_next_1,
            R.id.indicator_next_2,
            R.id.indicator_next_3,
    };

    private static final int[] INDICATOR_BG = new int[] {
            R.drawable.bg_carousel_indicator_small,
            R.drawable.bg_carousel_indicator_medium,
            R.drawable.bg_carousel_indicator,
    };

    private static final int[] INDICATOR_WIDTH = new int[] {
            R.dimen.live_card_carousel_indicator_dot_width_small,
            R.dimen.live_card_carousel_indicator_dot_width_medium,
            R.dimen.live_card_carousel_indicator_dot_width,
    };

    private static final int[] INDICATOR_MARGIN = new int[] {
            R.dimen.live_card_carousel_indicator_dot_margin_small,
            R.dimen.live_card_carousel_indicator_dot_margin_medium,
            R.dimen.live_card_carousel_indicator_dot_margin,
    };

    public CarouselIndicator(Context context, RadioGroup pagerIndicator, int totalPageNumber) {
        this.context = context;
        this.pagerIndicator = pagerIndicator;
        this.totalPages = totalPageNumber;
        setInitialIndicators();
    }

    /**
     * Infers a dot's size by comparing its layout width with the small and medium pixel sizes; any
     * other width counts as BIG. It depends on setIndicatorSize having written those exact widths.
     */
    private CarouselIndicator.DotSize checkDotSize(int index) {

        Resources resources = context.getResources();
        RadioButton selectedIndicator = (RadioButton) pagerIndicator.findViewById(INDICATOR_IDS[index]);

        DotSize dotSize = DotSize.BIG;
        ViewGroup.LayoutParams layoutParams = selectedIndicator.getLayoutParams();
        if (layoutParams.width == resources.getDimensionPixelSize(INDICATOR_WIDTH[DotSize.SMALL.ordinal()])) {
            dotSize = DotSize.SMALL;
        } else if (layoutParams.width == resources.getDimensionPixelSize(INDICATOR_WIDTH[DotSize.MEDIUM.ordinal()])) {
            dotSize = DotSize.MEDIUM;
        }
        return dotSize;
    }

    /**
     * Starts the group shifted by two dot widths per page moved and slides it back to rest. With
     * diff 1 and a 10 px dot it starts 20 px to the right.
     */
    private void indicatorAnimation(int diff) {
        Animation a = new TranslateAnimation(
                context.getResources().getDimensionPixelSize(R.dimen.live_card_carousel_indicator_dot_width) * diff * 2, 0.0f,
                0.0f, 0.0f);
        a.setDuration(ANIMATION_TIME_MS);
        pagerIndicator.startAnimation(a);
    }

    /**
     * Sets the size's drawable, a square width and height, and equal start and end margins, all
     * read from the arrays at the size's ordinal. setLayoutParams makes the view lay out again
     * with the new values.
     */
    private void setIndicatorSize(final int index, DotSize dotSize) {
        int sizeIdx = dotSize.ordinal();
        Resources resources = context.getResources();
        RadioButton selectedIndicator = (RadioButton) pagerIndicator.findViewById(INDICATOR_IDS[index]);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) selectedIndicator.getLayoutParams();

        selectedIndicator.setButtonDrawable(INDICATOR_BG[sizeIdx]);
        layoutParams.width = layoutParams.height = resources.getDimensionPixelSize(INDICATOR_WIDTH[sizeIdx]);
        layoutParams.setMarginStart(resources.getDimensionPixelSize(INDICATOR_MARGIN[sizeIdx]));
        layoutParams.setMarginEnd(resources.getDimensionPixelSize(INDICATOR_MARGIN[sizeIdx]));

        selectedIndicator.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing
    }

    @Override
    public void onPageSelected(int position) {
        if (0 == lastPagerIndex) {

            // With few pages the dot is 2 + position, so page 3 of 5 checks index 5.
            if (totalPages <= MAX_INITIAL_INDICATOR_NUMBER) {
                lastIndicatorIndex = START_INDICATOR_INDEX + position;
            } else {

                // Covers a jump from page 0 straight to a far page. Positions 0 to 2 map to
                // indices 2 to 4; beyond that the dot stays at index 4 and the edge dots are
                // adjusted. For position 5 of 10, prev_2 and prev_3 are shown because 5 ≥ 3 and 5
                // ≥ 4, and the next dots stay because 5 < 8.
                if (position <= 2) {
                    lastIndicatorIndex = START_INDICATOR_INDEX + position;
                } else {
                    lastIndicatorIndex = START_INDICATOR_INDEX + 2;

                    if (position >= CENTER_INDICATOR_INDEX) {
                        pagerIndicator.findViewById(R.id.indicator_prev_2).setVisibility(View.VISIBLE);
                        if (position >= MAX_INDICATOR_DOTS - CENTER_INDICATOR_INDEX) {
                            pagerIndicator.findViewById(R.id.indicator_prev_3).setVisibility(View.VISIBLE);
                        }
                    }

                    // Near the end fewer pages lie to the right: the second-to-last page hides
                    // next_3, and the last page also hides next_2. With 10 pages, position 9 hides
                    // both.
                    if (position >= totalPages - 2) {
                        pagerIndicator.findViewById(R.id.indicator_next_3).setVisibility(View.INVISIBLE);
                        if (position == totalPages - 1) {
                            pagerIndicator.findViewById(R.id.indicator_next_2).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            pagerIndicator.check(INDICATOR_IDS[lastIndicatorIndex]);
            lastPagerIndex = position;
            return;
        }

        int diff = position - lastPagerIndex;

        // A move that would leave the seven dots is logged and ignored, and no state is updated.
        if ((lastIndicatorIndex + diff >= MAX_INDICATOR_DOTS || lastIndicatorIndex + diff < 0)) {
            Log.d(TAG, "indicator out of bound in onPageSelected()!");
            return;
        }

        this.pagerIndicator.check(INDICATOR_IDS[lastIndicatorIndex + diff]);
        lastPagerIndex = position;
        lastIndicatorIndex += diff;
        Log.d(TAG, "position, lastPagerIndex, lastIndicatorIndex, diff: " + position + " " + lastPagerIndex + " "
                + lastIndicatorIndex + " " + diff);

        // Landing on a big dot is a plain move; only a medium or small edge dot triggers the
        // scrolling effect below.
        if (DotSize.BIG == this.checkDotSize(lastIndicatorIndex)) {
            return;
        }
        // Keep the previous dot selected and shift the visible dots instead
        this.pagerIndicator.check(INDICATOR_IDS[lastIndicatorIndex - diff]);

        // lastIndicatorIndex still holds the new dot here, so a value right of center means the
        // user moved forward.
        if (lastIndicatorIndex > CENTER_INDICATOR_INDEX) {// moving next

            // Within two pages of the end, one more trailing dot is hidden: the dot after the new
            // one if it is still shown, otherwise the new dot itself. The row shrinks as the last
            // page approaches. Then a leading dot is revealed, prev_2 first and prev_3 after,
            // since pages now lie behind.
            if (totalPages - lastPagerIndex <= 2) {

                if (lastIndicatorIndex + 1 < INDICATOR_IDS.length) {
                    if (View.INVISIBLE == this.pagerIndicator.findViewById(INDICATOR_IDS[lastIndicatorIndex + 1])
                            .getVisibility()) {
                        this.pagerIndicator.findViewById(INDICATOR_IDS[lastIndicatorIndex]).setVisibility(
                                View.INVISIBLE);
                    } else {
                        this.pagerIndicator.findViewById(INDICATOR_IDS[lastIndicatorIndex + 1]).setVisibility(
                                View.INVISIBLE);
                    }
                }
            }
            if (View.INVISIBLE == this.pagerIndicator.findViewById(R.id.indicator_prev_2).getVisibility()) {
                this.pagerIndicator.findViewById(R.id.indicator_prev_2).setVisibility(View.VISIBLE);
            } else {
                this.pagerIndicator.findViewById(R.id.indicator_prev_3).setVisibility(View.VISIBLE);
            }
        } else {// moving prev

            // Moving back mirrors this. Within the first two pages leading dots are hidden, and
            // next_2 and then next_3 are revealed on the right.
            if (lastPagerIndex < 2) {
                if (lastIndicatorIndex - 1 >= 0) {

                    if (View.INVISIBLE == this.pagerIndicator.findViewById(INDICATOR_IDS[lastIndicatorIndex - 1])
                            .getVisibility()) {
                        this.pagerIndicator.findViewById(INDICATOR_IDS[lastIndicatorIndex]).setVisibility(
                                View.INVISIBLE);
                    } else {
                        this.pagerIndicator.findViewById(INDICATOR_IDS[lastIndicatorIndex - 1]).setVisibility(
                                View.INVISIBLE);
                    }
                }
            }
            if (View.INVISIBLE == this.pagerIndicator.findViewById(R.id.indicator_next_2).getVisibility()) {
                this.pagerIndicator.findViewById(R.id.indicator_next_2).setVisibility(View.VISIBLE);
            } else {
                this.pagerIndicator.findViewById(R.id.indicator_next_3).setVisibility(View.VISIBLE);
            }
        }

        indicatorAnimation(diff);
        // Undoes diff so the stored index matches the dot re-checked above. Moving from index 4 to
        // medium index 5 leaves index 4 checked and stored, while lastPagerIndex still advances.
        lastIndicatorIndex -= diff;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing
    }

    /**
     * Rebuilds the dots and both indexes for the new count, showing page 0 as selected whatever
     * page the pager is on.
     */
    public void resetTotalPageNumber(int totalPageNumber) {
        this.totalPages = totalPageNumber;
        setInitialIndicators();
    }

    public void setInitialIndicators() {
        // init
        if (totalPages <= MAX_INITIAL_INDICATOR_NUMBER) {
            for (int i = 0; i < MAX_INDICATOR_DOTS; i++) {
                pagerIndicator.findViewById(INDICATOR_IDS[i]).setVisibility(View.GONE);
            }

            for (int i = START_INDICATOR_INDEX; i < totalPages + START_INDICATOR_INDEX; i++) {
                pagerIndicator.findViewById(INDICATOR_IDS[i]).setVisibility(View.VISIBLE);
                setIndicatorSize(i, DotSize.BIG);
            }
        } else {
            // Sizes taper small, medium, three big, medium, small. The two leftmost dots are set
            // invisible rather than gone so they keep their space, which puts page 0 on the first
            // visible dot at index 2.
            pagerIndicator.findViewById(R.id.indicator_prev_1).setVisibility(View.VISIBLE);
            pagerIndicator.findViewById(R.id.indicator_center).setVisibility(View.VISIBLE);
            pagerIndicator.findViewById(R.id.indicator_next_1).setVisibility(View.VISIBLE);
            setIndicatorSize(0, DotSize.SMALL);
            setIndicatorSize(1, DotSize.MEDIUM);
            for (int i = START_INDICATOR_INDEX; i < MAX_INDICATOR_DOTS - START_INDICATOR_INDEX; i++) {
                setIndicatorSize(i, DotSize.BIG);
            }
            setIndicatorSize(MAX_INDICATOR_DOTS - 2, DotSize.MEDIUM);
            setIndicatorSize(MAX_INDICATOR_DOTS - 1, DotSize.SMALL);
            pagerIndicator.findViewById(R.id.indicator_prev_3).setVisibility(View.INVISIBLE);
            pagerIndicator.findViewById(R.id.indicator_prev_2).setVisibility(View.INVISIBLE);
            pagerIndicator.findViewById(R.id.indicator_next_2).setVisibility(View.VISIBLE);
            pagerIndicator.findViewById(R.id.indicator_next_3).setVisibility(View.VISIBLE);
        }
        // Page 0 always sits at index 2, so both branches reset to it.
        pagerIndicator.check(INDICATOR_IDS[START_INDICATOR_INDEX]);
        lastIndicatorIndex = START_INDICATOR_INDEX;
        lastPagerIndex = 0;
    }
}
