/*
 * A FrameLayout whose measured size can be pinned from code. setRequestSize stores a width and
 * height and writes them into the layout params. onMeasure then turns any non-negative request
 * into an EXACTLY spec that replaces the parent's.
 */
package com.yahoo.mobile.client.android.apactv.common.video;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StyleRes;

public class VideoWrapper extends FrameLayout {
    private static final String TAG = "VideoWrapper";

    /**
     * -1 means no request, so the parent's spec is used; any value of zero or more forces that
     * exact size.
     */
    private int requestWidth = -1;
    private int requestHeight = -1;

    public VideoWrapper(@NonNull Context context) {
        super(context);
    }

    public VideoWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoWrapper(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoWrapper(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        getLayoutParams();
        // a requested size overrides the parent's measure spec
        if (requestWidth >= 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(requestWidth, MeasureSpec.EXACTLY);
        }

        if (requestHeight >= 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(requestHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        getChildAt(0);
    }

    /**
     * getLayoutParams must be non-null, so the view needs params, usually from being added to a
     * parent, before this is called. setRequestSize(640, 360) measures the view at exactly 640 by
     * 360. Negative values still land in the params, where -1 reads as MATCH_PARENT and -2 as
     * WRAP_CONTENT, while onMeasure leaves those dimensions to the parent's spec.
     */
    public void setRequestSize(int requestWidth, int requestHeight) {
        this.requestWidth = requestWidth;
        this.requestHeight = requestHeight;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = requestWidth;
        layoutParams.height = requestHeight;
        setLayoutParams(layoutParams);
    }
}
