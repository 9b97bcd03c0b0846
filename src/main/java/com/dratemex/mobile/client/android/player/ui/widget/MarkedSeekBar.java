/*
 * Draws a seek bar whose track, ad-break markers and thumb are painted by its own onDraw instead
 * of the superclass. During construction, init reads colors, sizes and drawables from the styled
 * attributes, falling back to theme attributes and then bundled resources. It builds a three-layer
 * track when no progress drawable is configured. An AdBreaksProvider supplies break positions on
 * the same scale as getMax() and says which were watched. On each redraw, every position becomes a
 * horizontal offset and is painted as a marker in the passed or unpassed color.
 */
package com.dratemex.mobile.client.android.player.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.dratemex.mobile.client.android.player.ui.R;
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Markers for ad breaks.
 * <p/>
 * 广告片段 的标签记号 和通用进度条不一样的部分
 * 1、未指定进度条资源时 默认加载 主题颜色创建的进度条
 */
public class MarkedSeekBar extends AppCompatSeekBar {

    /**
     * Supplies ad-break positions on the progress scale and reports, per position, whether it was
     * watched, which picks the marker's color.
     */
    public interface AdBreaksProvider {

        List<Integer> getAdBreaksTime();

        boolean hasWatchedAdBreak(Integer adBreakTime);
    }

    /**
     * Color for markers the provider reports as not watched; mMarkerColorPassed is used for
     * watched ones.
     */
    private int mMarkerColor;
    private int mMarkerColorPassed;
    private int mMarkerWidth;
    /**
     * One paint is shared by all markers, and its color is reset before each marker is drawn.
     */
    private Paint mMarkerPaint;
    /**
     * Track height in pixels; onDraw recenters the progress drawable vertically at this height on
     * every frame.
     */
    private int mProgressThickness;
    private boolean mDrawThumb;
    @Nullable
    private AdBreaksProvider adBreaksProvider;

    public MarkedSeekBar(Context context) {
        this(context, null);
    }

    public MarkedSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here with null attributes or a zero default style; init must
     * run before any draw because onDraw uses the paint it creates.
     */
    public MarkedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        UIAccessibilityUtil.setContentDescriptionSeekbar(MarkedSeekBar.this);
    }

    /**
     * Wraps a rounded rectangle of the given color in a left-anchored horizontal ClipDrawable, so
     * the level the progress bar sets reveals only the filled fraction from the left.
     */
    @NonNull
    private ClipDrawable getProgressDrawable(int fillColorId) {
        //默认的播放进度样式
        GradientDrawable fillGradientDrawable = new GradientDrawable();
        fillGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        fillGradientDrawable.setCornerRadius(5);
        int fillColor = getResources().getColor(fillColorId);
        fillGradientDrawable.setColor(fillColor);
        return new ClipDrawable(fillGradientDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }

    /**
     * 创建 默认进度条效果
     * Creates a sliding door drawable using the theme's default seekbar colours.
     * 使用自带的值创造  滑动门效果
     * @return the new drawable.
     */
    private LayerDrawable createDefaultProgressDrawable() {
        //拿到主题
        Resources.Theme theme = getContext().getTheme();

        //progressColor 进度的颜色
        int progressColor = ResourceResolver.resolveThemeResourceId(theme, R.attr.progressColor);
        // A zero lookup result means the theme does not define the attribute, so the bundled color
        // is used; every theme lookup here follows the same rule.
        int progressColorId = 0 != progressColor ? progressColor : R.color.vdms_progress;

        //progressSecondaryColor 二次进度颜色
        int progressSecondaryColor = ResourceResolver.resolveThemeResourceId(theme, R.attr.progressSecondaryColor);
        int progressSecondaryColorId = 0 != progressSecondaryColor ? progressSecondaryColor : R.color.vdms_secondary_progress;

        ClipDrawable fillableDrawable = getProgressDrawable(progressColorId);
        ClipDrawable secondaryDrawable = getProgressDrawable(progressSecondaryColorId);

        //Background color
        GradientDrawable backgroundGradientDrawable = new GradientDrawable();
        backgroundGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundGradientDrawable.setCornerRadius(5);
        int backgroundColor = getResources().getColor(R.color.vdms_progress_background);
        backgroundGradientDrawable.setColor(backgroundColor);

        //层集合 底 -> 二次进度 ->进度
        Drawable[] drawables = new Drawable[]{backgroundGradientDrawable, secondaryDrawable, fillableDrawable};
        // Later layers draw on top, so progress covers secondary progress, which covers the
        // background; the ids let the progress bar find the layers it drives.
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);

        return layerDrawable;
    }

    /**
     * 初始化 入口
     *
     * @param context
     * @param atts
     */
    private void init(Context context, AttributeSet atts) {
        // Colors and sizes resolve as attribute first, then theme, then bundled resource; the
        // drawable ids are read inside the try but applied after recycling.
        Resources resources = context.getResources();
        TypedArray ta = context.obtainStyledAttributes(atts, R.styleable.MarkedSeekBar);

        int progressDrawableId =0;
        int thumbDrawableId =0;

        try {
            //主题中包含的color
            int markerColorRes = ResourceResolver.resolveThemeResourceId(context.getTheme(), R.attr.markerColor);
            int markerColorId = 0 != markerColorRes ? markerColorRes : R.color.yahoo_videosdk_chrome_ad_break_marker;

            //已播放过的标记颜色
            int markerColorPassedRes = ResourceResolver.resolveThemeResourceId(context.getTheme(), R.attr.markerColorPassed);
            int markerColorPassedId = 0 != markerColorPassedRes ? markerColorPassedRes : R.color.yahoo_videosdk_chrome_ad_break_marker_passed;

            //播放进度资源ID
            int progressDrawableRes = ResourceResolver.resolveThemeResourceId(context.getTheme(), R.attr.progressDrawable);

            //标记色
            setMarkerColor(ta.getColor(R.styleable.MarkedSeekBar_markerColor, resources.getColor(markerColorId)));
            //播放完成色
            setMarkerColorPassed(ta.getColor(R.styleable.MarkedSeekBar_markerColorPassed, resources.getColor(markerColorPassedId)));
            //Marked进度资源（风格不同）
            progressDrawableId = ta.getResourceId(R.styleable.MarkedSeekBar_progressDrawable, progressDrawableRes);
            thumbDrawableId = ta.getResourceId(R.styleable.MarkedSeekBar_thumbDrawable, R.drawable.yahoo_videosdk_background_chrome_seekbar_thumb);
            setDrawThumb(ta.getBoolean(R.styleable.MarkedSeekBar_drawThumb, true));
            setProgressThickness(ta.getDimensionPixelSize(R.styleable.MarkedSeekBar_progressDrawableHeight, resources.getDimensionPixelSize(R.dimen.yahoo_videosdk_chrome_seekbar_thickness)));
            setMarkerWidth(ta.getDimensionPixelSize(R.styleable.MarkedSeekBar_markerWidth, resources.getDimensionPixelSize(R.dimen.yahoo_videosdk_chrome_seekbar_marker_width)));
        } finally {
            ta.recycle();
        }

        //创建画笔
        setMarkerPaint(new Paint());
        mMarkerPaint.setStyle(Paint.Style.FILL);

        setThumb(resources.getDrawable(thumbDrawableId));
        // A zero id means neither attribute nor theme named a drawable, so the theme-colored
        // layered track is built instead.
        if (progressDrawableId == 0) {
            setProgressDrawable(createDefaultProgressDrawable());
        } else {
            setProgressDrawable(resources.getDrawable(progressDrawableId));
        }

        // Keeps the track drawn continuously under the thumb instead of leaving a gap around it.
        setSplitTrack(false);

        // In the layout editor, a sample provider shows markers at 30, 60 and 90, colored as
        // passed once they fall below the current progress.
        if (isInEditMode()) {
            setAdBreaksManager(new AdBreaksProvider() {
                @Override
                public List<Integer> getAdBreaksTime() {
                    return Arrays.asList(30, 60, 90);
                }

                @Override
                public boolean hasWatchedAdBreak(Integer adBreakTime) {
                    return adBreakTime < getProgress();
                }
            });
        }
    }

    /**
     * 播放时间 转换为 左边偏移距离
     *
     * @param millis      播放时间
     * @param progressLen 进度条滑过长度
     * @return
     */
    private float millisToLeftOffset(float millis, float progressLen) {
        // Scales a position in proportion to getMax(); for max 120, position 30 and length 400 the
        // result is 30 / 120 * 400 = 100. A non-positive max yields 0 instead of dividing by zero,
        // and the int cast drops fractional pixels.
        final int max = getMax();
        return max <= 0 ? 0 : (int) ((millis / (float) max) * progressLen);
    }

    private void setMarkerColor(int markerColor) {
        mMarkerColor = markerColor;
    }

    private void setMarkerColorPassed(int markerColorPassed) {
        this.mMarkerColorPassed = markerColorPassed;
    }

    private void setMarkerPaint(Paint markerPaint) {
        this.mMarkerPaint = markerPaint;
    }

    private void setMarkerWidth(int markerWidth) {
        this.mMarkerWidth = markerWidth;
    }

    /**
     * Draws the thumb at its own bounds, shifted into the padded area and left by the thumb
     * offset; without a thumb it does nothing.
     */
    public void drawThumb(Canvas c) {
        Drawable thumb = getThumb();
        if (thumb == null) {
            return;
        }

        c.save();
        c.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
        thumb.draw(c);
        c.restore();
    }

    /**
     * 划过的轨迹
     * @param c
     */
    public void drawTrack(Canvas c) {
        // Draws the progress drawable at its current bounds, shifted by the left and top padding.
        Drawable progressDrawable = getProgressDrawable();
        if (progressDrawable == null) {
            return;
        }

        c.save();
        c.translate(getPaddingLeft(), getPaddingTop());
        progressDrawable.draw(c);
        c.restore();
    }

    /**
     * Paints track, markers, then thumb, so markers sit over the fill but under the thumb. For
     * height 48 and thickness 4, the track's top is 24 - 2 = 22 and its bottom 26, while left and
     * right are kept.
     */
    @Override
    public void onDraw(Canvas canvas) {
        final int height = getHeight();
        //实际的progress起点y
        final int progressTop = (height / 2) - (mProgressThickness / 2);

        Drawable progressDrawable = getProgressDrawable();
        final Rect progressBounds = progressDrawable.getBounds();
        //设置progress区域 左右不变即可
        progressDrawable.setBounds(progressBounds.left, progressTop, progressBounds.right, progressTop + mProgressThickness);

        //绘制进度轨道
        drawTrack(canvas);

        if (null != adBreaksProvider) {
            List<Integer> adBreakTimeList = adBreaksProvider.getAdBreaksTime();
            if (adBreakTimeList != null) {
                for (int i = 0; i < adBreakTimeList.size(); i++) {
                    Integer adBreakTime = adBreakTimeList.get(i);

                    //当前的标记marker颜色 (广告已经通过的颜色 /未通过颜色)
                    mMarkerPaint.setColor(adBreaksProvider.hasWatchedAdBreak(adBreakTime) ? mMarkerColorPassed : mMarkerColor);

                    // Offsets span the track's bounds width and are then shifted by the left
                    // padding; for offset 100 and padding 16, the marker runs from x 116 to 116
                    // plus mMarkerWidth, across the track's height.
                    float startOffset = millisToLeftOffset(adBreakTime, progressBounds.width());
                    //播放片段的X起始位置
                    float absoluteStartOffset = startOffset + getPaddingLeft();

                    //绘制矩形
                    canvas.drawRect(absoluteStartOffset, progressBounds.top, absoluteStartOffset + mMarkerWidth, progressBounds.bottom, mMarkerPaint);
                }
            }
        }

        if (mDrawThumb) {
            drawThumb(canvas);
        }
    }

    /**
     * Setting or clearing the provider invalidates the view, so markers update on the next frame.
     */
    public void setAdBreaksManager(@Nullable AdBreaksProvider adBreaksProvider) {
        this.adBreaksProvider = adBreaksProvider;
        invalidate();
    }

    /**
     * Neither this nor setProgressThickness invalidates the view; the change shows on the next
     * draw.
     */
    public void setDrawThumb(boolean drawThumb) {
        this.mDrawThumb = drawThumb;
    }

    /**
     * 进度条粗细
     *
     * @param progressThickness
     */
    public void setProgressThickness(int progressThickness) {
        this.mProgressThickness = progressThickness;
    }
}
