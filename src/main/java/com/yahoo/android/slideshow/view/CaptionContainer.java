package com.yahoo.android.slideshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The slide show's caption overlay (caption, provider, page number); the activity shows or hides
 * it on a single tap.
 */
public class CaptionContainer extends RelativeLayout {

    public CaptionContainer(Context context) {
        super(context);
    }

    public CaptionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaptionContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
