/*
 * A follow-button variant that shows only the follow count as text and ignores follow state. It
 * does not take clicks. A CountViewUiHelper styles and formats the text; if none is set when the
 * first count arrives, a default SimpleUiHelper is created and kept for later updates.
 */
package com.yahoo.mobile.client.android.apactv.common.follow;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.abu.core.utils.StringFormatUtils;
import com.yahoo.mobile.client.android.apactv.R;

/**
 * Follow count view.
 */
public class FollowCountView extends FollowButton {

    private static final String TAG = FollowCountView.class.getSimpleName();

    /**
     * initCountStyle runs when a helper is installed, and updateCount runs on each count change.
     */
    public interface CountViewUiHelper {
        void initCountStyle(TextView tv);
        void updateCount(TextView tv, int count);
    }

    private TextView textView;
    private CountViewUiHelper uiHelper;


    public FollowCountView(Context context) {
        super(context);
        // The count view does not take clicks; each constructor sets this after the base
        // constructor has run.
        setClickable(false);
    }

    public FollowCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
    }

    public FollowCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(false);
    }

    @Override
    protected int getImplType() {
        return 2;
    }

    @Override
    protected void inflateView(Context context, AttributeSet attrs) {
        // The text view is built in code; its color here is replaced as soon as a helper's
        // initCountStyle runs.
        textView = new AppCompatTextView(context);
        textView.setTextColor(ContextCompat.getColor(context, R.color.channel_follow_count));
        addView(textView);
    }

    /**
     * Passing null leaves the current text as it is, and the next count update then installs the
     * default helper.
     */
    public void setUiHelper(CountViewUiHelper helper) {
        uiHelper = helper;
        if (helper != null) {
            uiHelper.initCountStyle(textView);
        }
    }

    @Override
    protected void updateButtonViewByCount(int followCount) {
        // Negative counts are clamped, so FollowItem's default count of -1 is shown as 0.
        int updatedCount = followCount >= 0 ? followCount : 0;
        if (uiHelper != null) {
            uiHelper.updateCount(textView, updatedCount);
        } else {
            // The default helper is created lazily and kept, so it styles the text once and then
            // only updates it.
            uiHelper = new SimpleUiHelper(getContext());
            uiHelper.initCountStyle(textView);
            uiHelper.updateCount(textView, updatedCount);
        }
    }

    @Override
    protected void updateButtonViewByState(boolean selected, boolean showAnimation) {
    }

    public static class SimpleUiHelper implements CountViewUiHelper {
        private String formatString;
        private Context context;
        @ColorInt private int textColor;
        private int textSize;

        /**
         * Resolves the format string, the color and the pixel size once, so each update does no
         * resource lookup.
         */
        public SimpleUiHelper(Resources res, @StringRes int formatStringId, @ColorRes int textColorId, @DimenRes int textSizeId) {
            formatString = res.getString(formatStringId);
            textColor = res.getColor(textColorId);
            textSize = res.getDimensionPixelSize(textSizeId);
        }

        public SimpleUiHelper(Context context) {
            this(context.getResources(), R.string.follow_count, R.color.text_secondary_color, R.dimen.channel_follow_count_textsize);
            this.context = context;
        }

        @Override
        public void initCountStyle(TextView tv) {
            tv.setGravity(Gravity.LEFT);
            tv.setTextColor(textColor);
            // COMPLEX_UNIT_PX is used because getDimensionPixelSize has already converted the
            // dimension to pixels.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        @Override
        public void updateCount(TextView tv, int count) {
            // formatString's placeholder receives the number as shortened by StringFormatUtils,
            // not the raw integer.
            String countText = String.format(formatString,
                    StringFormatUtils.shortenNumberString(context, count));
            tv.setText(countText);
        }
    }
}
