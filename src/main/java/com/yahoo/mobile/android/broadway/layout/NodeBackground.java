package com.yahoo.mobile.android.broadway.layout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import androidx.core.util.Pair;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.graphics.drawable.BroadwayRoundedBitmapDrawable;
import com.yahoo.mobile.android.broadway.graphics.drawable.BroadwayRoundedBitmapDrawableFactory;
import com.yahoo.mobile.android.broadway.model.BorderRadius;
import com.yahoo.mobile.android.broadway.util.BoxShadowFrameLayoutUtil;

/**
 * This is a wrapper around the underlying drawables used for background rendering. Instead of having multiple
 * different drawable classes, we can use this class to handle all of these drawables. NodeBackground is used for
 * differentiating different kinds of background (background color, image, or gradient) and adding borders.
 */
public class NodeBackground extends Drawable {

    private static final String TAG = "NodeBackground";

    /**
     * Floor for the radius sums used as divisors in draw, so a pair of zero radii never causes a
     * division by zero.
     */
    public static final float e = 0.001f;

    /**
     * Location index for (x,y) coordinates (in order of Path) of the top left radius
     */
    private static final int TOP_LEFT_RADIUS_X = 0;
    private static final int TOP_LEFT_RADIUS_Y = 1;
    /**
     * Location index for (x,y) coordinates (in order of Path) of the top right radius
     */
    private static final int TOP_RIGHT_RADIUS_X = 2;
    private static final int TOP_RIGHT_RADIUS_Y = 3;
    /**
     * Location index for (x,y) coordinates (in order of Path) of the bottom right radius
     */
    private static final int BOTTOM_RIGHT_RADIUS_X = 4;
    private static final int BOTTOM_RIGHT_RADIUS_Y = 5;
    /**
     * Location index for (x,y) coordinates (in order of Path) of the bottom left radius
     */
    private static final int BOTTOM_LEFT_RADIUS_X = 6;
    private static final int BOTTOM_LEFT_RADIUS_Y = 7;

    private static final int ANIMATION_DURATION = 300;
    private static final int ANIMATION_STARTING_ALPHA = 0x00;
    private static final int ANIMATION_ENDING_ALPHA = 0xFF;

    public final static int width;
    public final static int height;

    // threshold for determining whether to run animation
    private static int MIN_ANIMATION_THRESHOLD_WIDTH_PIXEL;
    private static int MIN_AINMATION_THRESHOLD_HEIGHT_PIXEL;

    static {
        // screen size taken from the system display metrics
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // These are read once when the class loads, so the animation thresholds do not follow
        // later rotation or display changes. On a 1080x1920 screen the thresholds come to 540 and
        // 576 pixels.
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        MIN_ANIMATION_THRESHOLD_WIDTH_PIXEL = (int) (width * 0.5);
        MIN_AINMATION_THRESHOLD_HEIGHT_PIXEL = (int) (height * 0.3);
    }

    /**
     * The drawable used for background image rendering. If the node has no background image, then this is null
     */
    private BroadwayRoundedBitmapDrawable mBackgroundDrawable;
    /**
     * The paint used for background color rendering
     */
    private final Paint mBgPaint;
    /**
     * The paint used for shader rendering
     */
    private final Paint mShaderPaint;
    /**
     * The paint used for border rendering
     */
    private final Paint mBorderPaint;
    /**
     * this is used for placehoder color
     */
    private final Paint mPlaceHolderPaint;
    /**
     * The shader used for gradient rendering. If the node has no gradient then this is null
     */
    private Shader mShader;
    /**
     * The radius vertex of a rounded rect. Both the x and y values are provided.
     * The order is top left, top right, bottom right, bottom left
     */
    private float[] mOuterRectRadii;
    /**
     * The radius vertex of a border inner rect. Both the x and y values are provided.
     * The order is top left, top right, bottom right, bottom left
     */
    private float[] mInnerRectRadii;
    /**
     * The path used for background drawing
     */
    private Path mBackgroundPath;
    /**
     * The path used for placeholder drawing
     */
    private Path mPlaceHolderPath;
    /**
     * The size of the draw rect
     */
    private RectF mDrawRect;
    /**
     * The path used for shader drawing
     */
    private Path mShaderPath;
    /**
     * The path used for border drawing
     */
    private Path mBorderPath;
    /**
     * The outer size of the border rect
     */
    private RectF mOuterBorderRect;
    /**
     * The inner size of the border rect
     */
    private RectF mInnerBorderRect;
    /**
     * Tracks whether or not there are borders
     */
    private boolean mBorderPresent;
    /**
     * The width of the top border
     */
    private int mBorderTopWidth;
    /**
     * The width of the right border
     */
    private int mBorderRightWidth;
    /**
     * The width of the bottom border
     */
    private int mBorderBottomWidth;
    /**
     * The width of the left border
     */
    private int mBorderLeftWidth;

    // Fields for animation on drawable
    private long mStartTimeMillis;
    private int mBackgroundAlpha;
    /**
     * Starts true so that nodes without a background image draw their color, gradient and border
     * at once; only setBackgroundImage clears it.
     */
    private boolean mAnimationFinished = true;
    private boolean mAnimationFirstCycle = false;
    private boolean mIsBackgroundAnimationDisabled = false;

    /* CSS3 Border Radii */
    private BorderRadius mBorderRadius;
    private BorderRadius mBorderTopLeftRadius;
    private BorderRadius mBorderTopRightRadius;
    private BorderRadius mBorderBottomLeftRadius;
    private BorderRadius mBorderBottomRightRadius;

    private final Context mContext;
    private Node mNode;

    /**
     * Constructs a NodeBackground and initializes member variables
     *
     * @param context the context this view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param node    the node this background belongs to
     */
    public NodeBackground(Context context, Node node) {
        // setBorderRect must be called before the first draw, since it allocates mOuterRectRadii
        // and draw indexes into it.
        mContext = context;
        mNode = node;

        mBgPaint = new Paint();
        mBgPaint.setColor(Color.TRANSPARENT);

        mShaderPaint = new Paint();
        mShaderPaint.setAntiAlias(true);

        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.FILL);

        mPlaceHolderPaint = new Paint();
        mPlaceHolderPaint.setColor(Color.TRANSPARENT);
        mDrawRect = new RectF();

        BroadwaySdk.isMemoryLeakWatcherEnabled();
    }

    private boolean isBoxNodeAndHasBoxShadow() {
        return mNode instanceof BoxNode && ((BoxNode) mNode).getBoxShadow() != null;
    }

    /**
     * Layers are drawn as background color, placeholder, image, gradient, then border, so each
     * later layer paints over the earlier ones. While an image fades in, only the image is drawn,
     * and the corner radii are not recomputed.
     */
    @Override
    public void draw(Canvas canvas) {
        // detect if need to reset the width, height of the drawRect
        int nodeWidth = canvas.getWidth();
        int nodeHeight = canvas.getHeight();
        if (mBackgroundDrawable != null) {
            // Whether to fade is decided once, on the first draw after setBackgroundImage, using
            // the size of that first canvas.
            if (mAnimationFirstCycle) {
                // The fade is skipped only when the node is small in both directions (under half
                // the screen width and under 30% of the screen height) or when animation is
                // disabled. A node that is large in either direction fades.
                if ((nodeWidth < MIN_ANIMATION_THRESHOLD_WIDTH_PIXEL
                        && nodeHeight < MIN_AINMATION_THRESHOLD_HEIGHT_PIXEL)
                        || mIsBackgroundAnimationDisabled) {
                    mBackgroundAlpha = ANIMATION_ENDING_ALPHA;
                    mAnimationFinished = true;
                } else {
                    mStartTimeMillis = SystemClock.uptimeMillis();
                    mAnimationFinished = false;
                }

                mAnimationFirstCycle = false;
            }
        }

        if (isBoxNodeAndHasBoxShadow()) {
            mDrawRect = BoxShadowFrameLayoutUtil
                    .getDrawingRectFWithBoxShadow(((BoxNode) mNode).getBoxShadow(), nodeWidth, nodeHeight);
        } else {
            mDrawRect.left = 0;
            mDrawRect.top = 0;
            mDrawRect.right = nodeWidth;
            mDrawRect.bottom = nodeHeight;
        }

        // the background is not drawn while the background image animation is running,
        // so background and foreground do not flash when the image loads
        if (mAnimationFinished) {
            // The shorthand radius is applied first so that any per-corner radius set below
            // overrides it for that corner. Corners with no radius set keep the values already in
            // the array.
            if (null != mBorderRadius) {
                Pair<Float, Float> directionRadii = BorderRadius
                        .getBorderRadiusDimensions(mBorderRadius,
                                nodeWidth, nodeHeight);

                mOuterRectRadii[TOP_LEFT_RADIUS_X] = directionRadii.first;
                mOuterRectRadii[BOTTOM_LEFT_RADIUS_X] = directionRadii.first;
                mOuterRectRadii[TOP_RIGHT_RADIUS_X] = directionRadii.first;
                mOuterRectRadii[BOTTOM_RIGHT_RADIUS_X] = directionRadii.first;

                mOuterRectRadii[TOP_LEFT_RADIUS_Y] = directionRadii.second;
                mOuterRectRadii[BOTTOM_LEFT_RADIUS_Y] = directionRadii.second;
                mOuterRectRadii[TOP_RIGHT_RADIUS_Y] = directionRadii.second;
                mOuterRectRadii[BOTTOM_RIGHT_RADIUS_Y] = directionRadii.second;
            }

            if (null != mBorderTopLeftRadius) {
                Pair<Float, Float> directionRadii = BorderRadius
                        .getBorderRadiusDimensions(mBorderTopLeftRadius,
                                nodeWidth, nodeHeight);

                mOuterRectRadii[TOP_LEFT_RADIUS_X] = directionRadii.first;
                mOuterRectRadii[TOP_LEFT_RADIUS_Y] = directionRadii.second;
            }

            if (null != mBorderTopRightRadius) {
                Pair<Float, Float> directionRadii = BorderRadius
                        .getBorderRadiusDimensions(mBorderTopRightRadius,
                                nodeWidth, nodeHeight);

                mOuterRectRadii[TOP_RIGHT_RADIUS_X] = directionRadii.first;
                mOuterRectRadii[TOP_RIGHT_RADIUS_Y] = directionRadii.second;
            }

            if (null != mBorderBottomRightRadius) {
                Pair<Float, Float> directionRadii = BorderRadius
                        .getBorderRadiusDimensions(mBorderBottomRightRadius,
                                nodeWidth, nodeHeight);

                mOuterRectRadii[BOTTOM_RIGHT_RADIUS_X] = directionRadii.first;
                mOuterRectRadii[BOTTOM_RIGHT_RADIUS_Y] = directionRadii.second;
            }

            if (null != mBorderBottomLeftRadius) {
                Pair<Float, Float> directionRadii = BorderRadius
                        .getBorderRadiusDimensions(mBorderBottomLeftRadius,
                                nodeWidth, nodeHeight);

                mOuterRectRadii[BOTTOM_LEFT_RADIUS_X] = directionRadii.first;
                mOuterRectRadii[BOTTOM_LEFT_RADIUS_Y] = directionRadii.second;
            }

            // scale the radii down if adjacent corners would overlap
            final float scaleRatio = Math.min(
                    Math.min(
                            Math.min(
                                    nodeWidth / Math.max(e, mOuterRectRadii[TOP_LEFT_RADIUS_X] + mOuterRectRadii[TOP_RIGHT_RADIUS_X]),
                                    nodeWidth / Math.max(e, mOuterRectRadii[BOTTOM_LEFT_RADIUS_X] + mOuterRectRadii[BOTTOM_RIGHT_RADIUS_X])),
                            nodeHeight / Math.max(e, mOuterRectRadii[TOP_LEFT_RADIUS_Y] + mOuterRectRadii[BOTTOM_LEFT_RADIUS_Y])),
                    nodeHeight / Math.max(e, mOuterRectRadii[TOP_RIGHT_RADIUS_Y] + mOuterRectRadii[BOTTOM_RIGHT_RADIUS_Y])
            );

            // When adjacent corners together exceed the side they share, every radius is scaled by
            // the smallest side-to-sum ratio, so the corner shapes stay proportional. For example,
            // on a node 100 wide with top radii 80 and 60 the ratio is 100/140, about 0.71, giving
            // about 57 and 43. The floor e keeps each division defined when a pair of radii sums
            // to zero.
            if (scaleRatio < 1) {
                for (int i = 0; i < mOuterRectRadii.length; i++) {
                    mOuterRectRadii[i] *= scaleRatio;
                }
            }

            if (mBgPaint.getColor() != Color.TRANSPARENT) {
                mBackgroundPath.reset();
                mBackgroundPath.addRoundRect(mDrawRect, mOuterRectRadii, Path.Direction.CCW);
                mBackgroundPath.close();
                canvas.drawPath(mBackgroundPath, mBgPaint);
            }
        }

        // The placeholder shows only when there is neither a background color nor an image, and it
        // is drawn whatever the state of mAnimationFinished.
        if (mPlaceHolderPaint.getColor() != Color.TRANSPARENT && mBgPaint.getColor() == Color.TRANSPARENT && mBackgroundDrawable == null) {
            mPlaceHolderPath.reset();
            mPlaceHolderPath.addRoundRect(mDrawRect, mOuterRectRadii, Path.Direction.CCW);
            mPlaceHolderPath.close();
            canvas.drawPath(mPlaceHolderPath, mPlaceHolderPaint);
        }

        if (mBackgroundDrawable != null) {
            // Alpha rises linearly from 0 to 255 over ANIMATION_DURATION ms; at 150 ms normalized
            // is 0.5 and alpha is 127. normalized is capped at 1, so alpha never exceeds 255.
            if (!mAnimationFinished && mStartTimeMillis >= 0) {
                float normalized = (float) (SystemClock.uptimeMillis() - mStartTimeMillis) / ((float) ANIMATION_DURATION);
                mAnimationFinished = normalized >= 1f;
                mBackgroundAlpha = (int) ((ANIMATION_ENDING_ALPHA - ANIMATION_STARTING_ALPHA) *
                        Math.min(normalized, 1) + ANIMATION_STARTING_ALPHA);
            }
            // update corner radii of the image
            mBackgroundDrawable.setCornerRadii(mOuterRectRadii);
            // initial bounds
            int left, top, right, bottom;
            top = left = 0;
            right = nodeWidth;
            bottom = nodeHeight;
            // The image is centred along one axis only when its minimum size matches the node
            // exactly on the other axis. Otherwise it is set to the full node bounds.
            int minIntrinsicW = mBackgroundDrawable.getMinimumWidth();
            int minIntrinsicH = mBackgroundDrawable.getMinimumHeight();
            if (minIntrinsicH == nodeHeight) {
                if (minIntrinsicW < nodeWidth) {
                    left = (nodeWidth - minIntrinsicW) / 2;
                    right = left + minIntrinsicW;
                } else {
                    // With a node 200 wide and an image 300 wide this gives bounds from -50 to
                    // 250, so the image overhangs the node equally on both sides.
                    left = -(minIntrinsicW - nodeWidth) / 2;
                    right = (minIntrinsicW - nodeWidth) / 2 + nodeWidth;
                    // when the image is wider than the node
                    mBackgroundDrawable.overideRoundRectBounds(mDrawRect);
                }
            } else if (minIntrinsicW == nodeWidth) {
                if (minIntrinsicH < nodeHeight) {
                    top = (nodeHeight - minIntrinsicH) / 2;
                    bottom = top + minIntrinsicH;
                } else {
                    top = -(minIntrinsicH - nodeHeight) / 2;
                    bottom = (minIntrinsicH - nodeHeight) / 2 + nodeHeight;
                    // when the image is taller than the node
                    mBackgroundDrawable.overideRoundRectBounds(mDrawRect);
                }
            }

            mBackgroundDrawable.setBounds(left, top, right, bottom);
            mBackgroundDrawable.setAlpha(mBackgroundAlpha);
            mBackgroundDrawable.draw(canvas);
        }

        // The gradient is drawn over the image, and only once any fade has finished.
        if (mShader != null && mAnimationFinished) {
            mShaderPath.reset();
            mShaderPath.addRoundRect(mDrawRect, mOuterRectRadii, Path.Direction.CCW);
            mShaderPath.close();
            canvas.drawPath(mShaderPath, mShaderPaint);
        }

        if (mBorderPresent && mAnimationFinished) {
            mBorderPath.reset();
            // first draw the outer rect
            if (isBoxNodeAndHasBoxShadow()){
                // This assigns the same RectF instance rather than a copy, so the outer border
                // rect and the draw rect are one object in this branch.
                mOuterBorderRect = mDrawRect;
            } else {
                mOuterBorderRect.left = 0;
                mOuterBorderRect.top = 0;
                mOuterBorderRect.right = nodeWidth;
                mOuterBorderRect.bottom = nodeHeight;
            }
            // The outer rect is added clockwise and the inner rect counter-clockwise. With the
            // path's default winding fill, the opposite directions cancel inside the inner rect,
            // so only the border ring is filled.
            mBorderPath.addRoundRect(mOuterBorderRect, mOuterRectRadii, Path.Direction.CW);

            // then draw the inner rect and subtract the interior of the inner rect
            if (isBoxNodeAndHasBoxShadow()){
                mInnerBorderRect.left = mDrawRect.left + mBorderLeftWidth;
                mInnerBorderRect.top = mDrawRect.top + mBorderTopWidth;
                mInnerBorderRect.right = mDrawRect.right - mBorderRightWidth;
                mInnerBorderRect.bottom = mDrawRect.bottom - mBorderBottomWidth;
            } else {
                mInnerBorderRect.left = mBorderLeftWidth;
                mInnerBorderRect.top = mBorderTopWidth;
                mInnerBorderRect.right = nodeWidth - mBorderRightWidth;
                mInnerBorderRect.bottom = nodeHeight - mBorderBottomWidth;
            }

            // Inner corners shrink by the border width on each adjacent side and clamp at 0. For
            // example, an outer top-left radius of 10 with a left border of 4 and a top border of
            // 12 gives an inner radius of 6 horizontally and 0 vertically.
            mInnerRectRadii[TOP_LEFT_RADIUS_X] = Math.max(0,
                    mOuterRectRadii[TOP_LEFT_RADIUS_X] - mBorderLeftWidth);
            mInnerRectRadii[TOP_LEFT_RADIUS_Y] = Math.max(0,
                    mOuterRectRadii[TOP_LEFT_RADIUS_Y] - mBorderTopWidth);

            mInnerRectRadii[TOP_RIGHT_RADIUS_X] = Math.max(0,
                    mOuterRectRadii[TOP_RIGHT_RADIUS_X] - mBorderRightWidth);
            mInnerRectRadii[TOP_RIGHT_RADIUS_Y] = Math.max(0,
                    mOuterRectRadii[TOP_RIGHT_RADIUS_Y] - mBorderTopWidth);

            mInnerRectRadii[BOTTOM_RIGHT_RADIUS_X] = Math.max(0,
                    mOuterRectRadii[BOTTOM_RIGHT_RADIUS_X] - mBorderRightWidth);
            mInnerRectRadii[BOTTOM_RIGHT_RADIUS_Y] = Math.max(0,
                    mOuterRectRadii[BOTTOM_RIGHT_RADIUS_Y] - mBorderBottomWidth);

            mInnerRectRadii[BOTTOM_LEFT_RADIUS_X] = Math.max(0,
                    mOuterRectRadii[BOTTOM_LEFT_RADIUS_X] - mBorderLeftWidth);
            mInnerRectRadii[BOTTOM_LEFT_RADIUS_Y] = Math.max(0,
                    mOuterRectRadii[BOTTOM_LEFT_RADIUS_Y] - mBorderBottomWidth);
            mBorderPath.addRoundRect(mInnerBorderRect, mInnerRectRadii, Path.Direction.CCW);
            mBorderPath.close();
            canvas.drawPath(mBorderPath, mBorderPaint);
        }

        // Schedules another frame while the fade runs; the loop ends once normalized reaches 1.
        if (!mAnimationFinished){
            invalidateSelf();
        }
    }

    public BorderRadius getBorderBottomLeftRadius() {
        return mBorderBottomLeftRadius;
    }

    public BorderRadius getBorderBottomRightRadius() {
        return mBorderBottomRightRadius;
    }

    public BorderRadius getBorderTopLeftRadius() {
        return mBorderTopLeftRadius;
    }

    public BorderRadius getBorderTopRightRadius() {
        return mBorderTopRightRadius;
    }

    public int getPlaceHolderColor() {
        return mPlaceHolderPaint.getColor();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public boolean isBackgroundAnimationDisabled() {
        return mIsBackgroundAnimationDisabled;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    public void setBackgroundAnimationDisabled(boolean isBackgroundAnimationDisabled) {
        mIsBackgroundAnimationDisabled = isBackgroundAnimationDisabled;
    }

    /**
     * Sets the background color for this node
     *
     * @param color the background color to be set
     */
    public void setBackgroundColor(int color) {
        // The path is created lazily on the first non-transparent color. draw only touches it when
        // the color is non-transparent, so it may stay null.
        mBgPaint.setColor(color);
        if (color != Color.TRANSPARENT && mBackgroundPath == null) {
            mBackgroundPath = new Path();
        }
    }

    /**
     * Sets the background image for this node
     *
     * @param image the background image to be set
     */
    public void setBackgroundImage(Bitmap image) {
        // Every new image restarts the fade: alpha returns to 0, and the fade decision is taken
        // again on the next draw. Until the fade finishes, color, gradient and border are not
        // drawn.
        mBackgroundDrawable = BroadwayRoundedBitmapDrawableFactory.create(mContext.getResources(), image);
        mBackgroundAlpha = ANIMATION_STARTING_ALPHA;
        mAnimationFinished = false;
        mAnimationFirstCycle = true;
    }

    public void setBorderBottomLeftRadius(BorderRadius borderRadius) {
        this.mBorderBottomLeftRadius = borderRadius;
    }

    public void setBorderBottomRightRadius(BorderRadius borderRadius) {
        this.mBorderBottomRightRadius = borderRadius;
    }

    /**
     * Sets the border color for this node
     *
     * @param color the border color to be set
     */
    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }

    /**
     * Sets the borders for this node
     *
     * @param borders a rectangle containing the top, right, bottom, and left borders
     */
    public void setBorderRect(Rect borders) {
        // The rect carries a border width for each side, not coordinates. mOuterRectRadii is
        // reallocated as zeros on every call, discarding radii left from earlier draws. The border
        // path and rects are created only when some width is non-zero.
        mBorderTopWidth = borders.top;
        mBorderRightWidth = borders.right;
        mBorderBottomWidth = borders.bottom;
        mBorderLeftWidth = borders.left;
        mOuterRectRadii = new float[8];

        // no border
        if (mBorderTopWidth == 0 && mBorderRightWidth == 0 && mBorderBottomWidth == 0 && mBorderLeftWidth == 0) {
            mBorderPresent = false;
        } else {
            mBorderPath = new Path();
            mBorderPresent = true;
            mOuterBorderRect = new RectF();
            mInnerBorderRect = new RectF();
            mInnerRectRadii = new float[8];
        }
    }

    public void setBorderTopLeftRadius(BorderRadius borderRadius) {
        this.mBorderTopLeftRadius = borderRadius;
    }

    public void setBorderTopRightRadius(BorderRadius borderRadius) {
        this.mBorderTopRightRadius = borderRadius;
    }

    /**
     * Sets the gradient for this node
     *
     * @param gradient the gradient shader to be set
     */
    public void setGradient(Shader gradient) {
        // A null gradient leaves mShader null, so draw skips the gradient layer.
        mShader = gradient;
        mShaderPaint.setShader(gradient);
        mShaderPath = new Path();
    }

    /**
     * Sets the placeholder color for this node
     *
     * @param color the placeholder color
     */
    public void setPlaceHolderColor(int color) {
        mPlaceHolderPaint.setColor(color);
        if (color != Color.TRANSPARENT && mPlaceHolderPath == null) {
            mPlaceHolderPath = new Path();
        }
    }

    /**
     * CSS3 border radius
     *
     * @param borderRadius the radius applied to all four corners
     */
    public void setRadius(BorderRadius borderRadius) {
        this.mBorderRadius = borderRadius;
    }
}
