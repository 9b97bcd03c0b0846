/*
 * A FrameLayout that can be pinned to a pixel size. setRequestSize stores the width and height and
 * also writes them into the layout params. onMeasure then replaces the parent's spec with an
 * EXACTLY spec for each stored dimension of zero or more, so before any request the view measures
 * like a plain FrameLayout.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.common.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

public class VideoWrapper extends FrameLayout {
    private static final String TAG = "VideoWrapper";
    /**
     * A negative value means no request for that dimension, and -1 is the initial value, so the
     * parent's measure spec is used unchanged.
     */
    private int requestHeight = -1;
    private int requestWidth = -1;

    public VideoWrapper(@NonNull Context context) {
        super(context);
    }

    public VideoWrapper(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public VideoWrapper(@NonNull Context context, @Nullable AttributeSet attributeSet, @AttrRes int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public VideoWrapper(@NonNull Context context, @Nullable AttributeSet attributeSet, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override // android.view.ViewGroup, android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int width = this.requestWidth;
        // A requested width forces exactly that many pixels and ignores the parent's spec.
        if (width >= 0) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        }
        int height = this.requestHeight;
        if (height >= 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getChildAt(0);
    }

    /**
     * Layout params must already exist, as they do once the view is in a parent, because otherwise
     * the field writes throw. Negative values such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) go
     * into the layout params, while onMeasure treats them as unset. For example,
     * setRequestSize(640, 360) makes onMeasure pass EXACTLY 640 and EXACTLY 360 to FrameLayout.
     */
    public void setRequestSize(int requestWidth, int requestHeight) {
        this.requestWidth = requestWidth;
        this.requestHeight = requestHeight;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = this.requestWidth;
        layoutParams.height = this.requestHeight;
        setLayoutParams(layoutParams);
    }
}
