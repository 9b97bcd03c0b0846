package com.yahoo.search.nativesearch.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.yahoo.mobile.android.broadway.util.FontUtils;

/** A text view that draws its text in the Fuji icon font, so that an icon's code point shows as the icon. */
public class FujiIconTextView extends AppCompatTextView {

    public FujiIconTextView(Context context) {
        this(context, null);
    }

    public FujiIconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FujiIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            setTypeface(FontUtils.getFujiFontTypeface(context));
        }
    }
}
