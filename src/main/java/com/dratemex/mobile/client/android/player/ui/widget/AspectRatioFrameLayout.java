package com.dratemex.mobile.client.android.player.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dratemex.mobile.client.android.SafeRunnable;
import com.dratemex.mobile.client.android.player.ui.R;

/**
 * FrameLayout that resizes itself to match a specified aspect ratio.
 *
 * 适应比例的帧布局
 */
public class AspectRatioFrameLayout extends FrameLayout {

    public float aspectRatio;

    public AspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AspectRatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyledAttributes(context, attrs);
    }

    @RequiresApi(api = 21)
    public AspectRatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyStyledAttributes(context, attrs);
    }

    public final void applyStyledAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioFrameLayout);
        try {
            // Defaults to 16:9
            float r = a.getFloat(R.styleable.AspectRatioFrameLayout_aspectRatio,
                    1.7777778F);
            // setAspectRatio only calls requestLayout when the value changes, so setting the
            // default during construction does not trigger extra layout passes.
            setAspectRatio(r);
        } finally {
            a.recycle();
        }
    }


    /**
     * Animate to the new aspect ratio.
     *
     * @param ratio The new ratio
     *
     */
    public void animateToAspectRatio(final float ratio) {
        //过度动画
        animate()
                .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float f = animation.getAnimatedFraction();
                        // aspectRatio is reassigned on every frame, so each step interpolates from
                        // the latest value, not from the starting ratio. The motion therefore
                        // eases toward the target, and the end action sets the exact final value.
                        setAspectRatio(aspectRatio + (ratio - aspectRatio) * f);
                    }
                })
                .withEndAction(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        // The update listener is cleared so that later animate() calls on this
                        // view do not keep resizing it toward this old target.
                        animate().setUpdateListener(null);
                        setAspectRatio(ratio);
                    }
                })
                .setDuration(800L)
                .start();
    }

    /**
     * Get the current aspect ratio.
     *
     * @return The current aspect ratio.
     */
    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Call this method to specify the desired width/height ratio of the view. The width-height ratio should be
     * the width of the view divided by the height of the view.
     * @param ratio the desired width/height ratio for the view.
     */
    public void setAspectRatio(final float ratio) {
        // An unchanged ratio skips requestLayout, so repeated calls with the same value cost
        // nothing.
        if (this.aspectRatio != ratio) {
            this.aspectRatio = ratio;
            // 重新布局
            requestLayout();
        }
    }

    /**
     *
     * 测量规则 判断测量模式 去测量 适应尺寸
     * @param widthMeasureSpec  horizontal space requirements as imposed by the parent.
     *                         The requirements are encoded with
     *                         {@link android.view.View.MeasureSpec}. 水平标准 宽模式
     * @param heightMeasureSpec vertical space requirements as imposed by the parent.
     *                          The requirements are encoded with
     *                          {@link android.view.View.MeasureSpec} 竖直 高模式
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //测量原本layout的控件
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //比例不为O
        if (aspectRatio != 0) {
            int width;
            int height;
            //宽有约束 (EXACTLY 或 AT_MOST)
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                //宽取约束值
                width = MeasureSpec.getSize(widthMeasureSpec);
                //精确值 高
                if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                    height =  MeasureSpec.getSize(heightMeasureSpec);
                } else {
                    //根据比例  高=宽/比例
                    height = (int) (width / aspectRatio);
                }
            } else if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                //宽无约束 但是高有约束
                height = MeasureSpec.getSize(heightMeasureSpec);
                //精确值
                if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                    width =  MeasureSpec.getSize(widthMeasureSpec);
                } else {
                    //高*比例
                    width = (int) (height * aspectRatio);
                }
            } else {
                //高宽都无约束
                //do not call onMeasure again. Width and height are not yet set at this point.
                return;
            }
            //再次测量 此时参数模式为精确模式
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
