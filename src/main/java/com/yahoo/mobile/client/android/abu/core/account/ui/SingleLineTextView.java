/*
 * Keeps the text on one line and, the first time a measure pass finds that line cut short with an
 * ellipsis, drops the text size to the minTextSize attribute. initialize reads that minimum and
 * raises a smaller starting size up to it. onMeasure calls reduceSize at most once per view.
 */
package com.yahoo.mobile.client.android.abu.core.account.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.yahoo.mobile.client.android.abu.core.R;

public class SingleLineTextView extends AppCompatTextView {

    /**
     * Once true it is never reset, so text that overflows later is not shrunk again.
     */
    private boolean mHasReducedSize = false;
    /**
     * Size in pixels. 0 means no minimum was set, and reduceSize then leaves the size unchanged.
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

    void initialize(AttributeSet attrs, int defStyleAttr) {
        setSingleLine();

        TypedArray tArray = getContext().obtainStyledAttributes(attrs, R.styleable.SingleLineTextView, defStyleAttr, 0);

        mMinTextSize = tArray.getDimension(R.styleable.SingleLineTextView_minTextSize, mMinTextSize);
        // if text size is less that min text size, update current text size to
        // min text size from XML
        if (getTextSize() < mMinTextSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mMinTextSize);
        }

        tArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!mHasReducedSize) {
            Layout layout = getLayout();
            if (layout != null && layout.getEllipsisCount(0) > 0) {
                reduceSize();
            }
        }
    }

    /**
     * The flag is set even when no minimum exists. This stops the check in onMeasure from
     * repeating on every pass.
     */
    void reduceSize() {
        if (mMinTextSize != 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mMinTextSize);
        }
        mHasReducedSize = true;
    }
}
