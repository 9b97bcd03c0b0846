package com.yahoo.mobile.client.android.abu.common.account.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.yahoo.mobile.client.android.abu.common.R;

/**
 * A TextView that only shows single line of text. It can automatically reduce text size if it
 * is to large to be displayed. It is not a perfect solution :)
 * Should not be used as a general text view component.
 */

public class SingleLineTextView extends androidx.appcompat.widget.AppCompatTextView {
    // Whether the text size has already been reduced to the minimum.
    private boolean mHasReducedSize = false;
    /**
     * Zero means no minimum attribute was given, and reduceSize then keeps the current size.
     */
    private float mMinTextSize = 0.0f;

    public SingleLineTextView(Context context) {
        super(context);
        initialize(null, 0);
    }

    public SingleLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs, 0);
    }

    public void initialize(AttributeSet attrs, int defStyle) {
        // Single line is set first so overflowing text is ellipsized, which onMeasure detects.
        setSingleLine();

        TypedArray attributes = getContext().obtainStyledAttributes(
                attrs, R.styleable.SingleLineTextView, defStyle, 0);
        mMinTextSize = attributes.getDimension(R.styleable.SingleLineTextView_minTextSize, mMinTextSize);
        // A starting size below the minimum is raised to it.
        if (getTextSize() < mMinTextSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mMinTextSize);
        }

        attributes.recycle();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Shrinking happens at most once; after that the text stays ellipsized if it still does
        // not fit.
        if (mHasReducedSize) {
            return;
        }

        Layout layout = getLayout();
        if (layout != null) {
            // A non-zero ellipsis count on line 0 means the text was cut off at the current size.
            int ellipsisCount = layout.getEllipsisCount(0);
            if (ellipsisCount > 0) {
                reduceSize();
            }
        }
    }

    /**
     * Override this method if you want to do something when the text size changes.
     */
    public void reduceSize() {
        // Size is set in pixels, matching the dimension read from attributes.
        if (mMinTextSize != 0.0f) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mMinTextSize);
        }
        mHasReducedSize = true;
    }
}
