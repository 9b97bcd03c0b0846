package com.dratemex.mobile.client.android.player.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IntDef;
import androidx.annotation.VisibleForTesting;

import com.dratemex.mobile.client.android.InternalApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A utility class for performing scaling computations based on an {@link ImageView.ScaleType}
 */
@InternalApi
public final class ScalableViewUtils {
    // This compat version of ScaleType drops support for MATRIX
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UNSET, FIT_XY, FIT_START, FIT_END, FIT_CENTER, CENTER, CENTER_CROP, BOTTOM_CROP, CENTER_INSIDE})
    public @interface ScaleType {}
    public static final int UNSET = 0;
    public static final int FIT_XY = 1;
    public static final int FIT_START = 2;
    public static final int FIT_END = 3;
    public static final int FIT_CENTER = 4;
    public static final int CENTER = 5;
    public static final int CENTER_CROP = 6;
    // Not an ImageView ScaleType: like CENTER_CROP, but aligned to the bottom,
    // so the top is clipped when the content needs to be cropped.
    public static final int BOTTOM_CROP = 7;
    public static final int CENTER_INSIDE = 8;

    /**
     * Aspect ratios closer than this are treated as equal; for 1920x1080 (1.778) in a 1280x722 box
     * (1.773) the 0.005 gap stretches the content to fill.
     */
    public static final float RATIO_THRESHOLD = 0.01f;

    public static int convertImageScaleType(ImageView.ScaleType scaleType) {
        switch (scaleType) {
            case FIT_XY:
                return FIT_XY;
            case FIT_START:
                return FIT_START;
            case FIT_END:
                return FIT_END;
            case CENTER:
                return CENTER;
            case CENTER_CROP:
                return CENTER_CROP;
            case CENTER_INSIDE:
                return CENTER_INSIDE;
            case FIT_CENTER:
                return FIT_CENTER;
            default:
                // Only MATRIX, and null, which fails in the switch itself, fall outside the listed
                // cases.
                return UNSET; // Not a supported type
        }
    }

    public static ImageView.ScaleType convertMeasuredScaleType(@ScaleType int scaleType) {
        switch (scaleType) {
            case FIT_XY:
                return ImageView.ScaleType.FIT_XY;
            case FIT_START:
                return ImageView.ScaleType.FIT_START;
            case FIT_END:
                return ImageView.ScaleType.FIT_END;
            case CENTER:
                return ImageView.ScaleType.CENTER;
            case CENTER_CROP:
                return ImageView.ScaleType.CENTER_CROP;
            case CENTER_INSIDE:
                return ImageView.ScaleType.CENTER_INSIDE;
            case FIT_CENTER:
                return ImageView.ScaleType.FIT_CENTER;
            default:
                // UNSET, BOTTOM_CROP and unknown values have no ImageView equivalent and map to
                // null.
                return null;
        }
    }

    /**
     * Gives the largest box the content may fill under the two specs. Where one side is derived
     * from the other, both content sides must be non-zero; measureScalableView only calls this
     * once they are.
     */
    @VisibleForTesting
    public static int[] getMaxContentDimen(int widthMeasureSpec, int heightMeasureSpec,
                                    int contentWidth, int contentHeight) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        int maxWidth;
        int maxHeight;
        if (widthMode != View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
            int height = View.MeasureSpec.getSize(heightMeasureSpec);

            // Height is fixed, so width follows the content ratio: a 1080 height with 16:9 content
            // gives 1920, which AT_MOST may then cap.
            int width = Math.round(height * (float) contentWidth / contentHeight);
            if (widthMode == View.MeasureSpec.AT_MOST) {
                int maxW = View.MeasureSpec.getSize(widthMeasureSpec);
                width = Math.min(width, maxW);
            }

            maxWidth = width;
            maxHeight = height;
        } else if (heightMode != View.MeasureSpec.EXACTLY && widthMode == View.MeasureSpec.EXACTLY) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);

            int height = Math.round(width * (float) contentHeight / contentWidth);
            if (heightMode == View.MeasureSpec.AT_MOST) {
                int maxH = View.MeasureSpec.getSize(heightMeasureSpec);
                height = Math.min(height, maxH);
            }

            maxWidth = width;
            maxHeight = height;
        } else if (heightMode == View.MeasureSpec.AT_MOST && widthMode == View.MeasureSpec.AT_MOST) {
            // With both sides AT_MOST, the ratio is fitted to the width first; for 16:9 content, a
            // width of 1000 with a height cap of 400 becomes 711x400.
            int width = View.MeasureSpec.getSize(widthMeasureSpec);

            int height = Math.round((float) contentHeight * width / contentWidth);

            int maxH = View.MeasureSpec.getSize(heightMeasureSpec);
            if (height > maxH) {
                height = maxH;
                width = Math.round((float) contentWidth * height / contentHeight);
            }

            maxWidth = width;
            maxHeight = height;
        } else {
            // Both sides EXACTLY, or one side UNSPECIFIED: take each spec size as given, or the
            // content size where the spec is UNSPECIFIED.
            maxWidth = contentWidth;
            maxHeight = contentHeight;
            if (widthMode != View.MeasureSpec.UNSPECIFIED) {
                maxWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            }
            if (heightMode != View.MeasureSpec.UNSPECIFIED) {
                maxHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            }
        }

        return new int[]{maxWidth, maxHeight};
    }

    public static int[] measureScalableView(View view, int widthMeasureSpec, int heightMeasureSpec,
                                     int contentWidth, int contentHeight, @ScaleType int scaleType) {
        ViewParent parent = view.getParent();
        // Throws unless the parent is a FrameLayout, because the gravity set below is a
        // FrameLayout.LayoutParams field.
        if (!(parent instanceof FrameLayout)) {
            // Relies on FrameLayout to setup layout_gravity
            throw new IllegalStateException("Parent must be a FrameLayout");
        }

        int desiredWidth;
        int desiredHeight;

        // The cast depends on the view having FrameLayout.LayoutParams; TextureViewPlaybackSurface
        // creates them, but SurfaceViewPlaybackSurface creates plain ViewGroup.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();

        int surfaceWidth = contentWidth < 0 ? 0 : contentWidth;
        int surfaceHeight = contentHeight < 0 ? 0 : contentHeight;

        // Width/height may not have been initialized yet
        if (surfaceWidth == 0 || surfaceHeight == 0) {
            // With either content side unknown, this falls back to the standard spec resolution
            // and leaves gravity untouched.
            desiredWidth = View.resolveSize(surfaceWidth, widthMeasureSpec);
            desiredHeight = View.resolveSize(surfaceHeight, heightMeasureSpec);
        } else {
            // Gravity positions the sized view inside the FrameLayout; the FIT_* types differ only
            // in this gravity.
            int gravity = Gravity.CENTER;
            if (scaleType == FIT_START) {
                gravity = Gravity.START | Gravity.TOP;
            } else if (scaleType == FIT_END) {
                gravity = Gravity.END | Gravity.BOTTOM;
            } else if (scaleType == BOTTOM_CROP) {
                gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }

            // Resizing paths
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

            if (widthMode == View.MeasureSpec.UNSPECIFIED
                    && heightMode == View.MeasureSpec.UNSPECIFIED) {
                // We don't have any width/height constraints, just care about the surface dimensions
                desiredWidth = surfaceWidth;
                desiredHeight = surfaceHeight;
                // Gravity is written on every sizing path, because early returns skip the
                // assignment at the end.
                params.gravity = gravity;
                return new int[]{desiredWidth, desiredHeight};
            }

            int[] dim = getMaxContentDimen(widthMeasureSpec, heightMeasureSpec,
                    contentWidth, contentHeight);
            int maxWidth = dim[0];
            int maxHeight = dim[1];

            // If the width/height aspect ratio is almost identical to the container's aspect
            // ratio (with a small error threshold), just stretch the content completely to fit
            // the boundaries of the container.
            if (maxHeight != 0
                    && Math.abs((float) surfaceWidth / surfaceHeight - (float) maxWidth / maxHeight) < RATIO_THRESHOLD
                    && scaleType != CENTER && scaleType != CENTER_INSIDE) {
                desiredWidth = maxWidth;
                desiredHeight = maxHeight;
                params.gravity = gravity;
                return new int[]{desiredWidth, desiredHeight};
            }

            switch (scaleType) {
                // At this point all fit modes are very similar. They differ based on gravity.
                case FIT_XY:
                    // An UNSPECIFIED side is derived from the other side so that FIT_XY still
                    // keeps the ratio instead of ending up with zero size.
                    if (widthMode == View.MeasureSpec.UNSPECIFIED) {
                        desiredWidth = Math.round(maxHeight / (float) surfaceHeight * surfaceWidth);
                        desiredHeight = maxHeight;
                    } else if (heightMode == View.MeasureSpec.UNSPECIFIED) {
                        desiredWidth = maxWidth;
                        desiredHeight = Math.round(maxWidth / (float) surfaceWidth * surfaceHeight);
                    } else {
                        desiredWidth = maxWidth;
                        desiredHeight = maxHeight;
                    }
                    break;
                case FIT_START:
                case FIT_END:
                    // Intentional fall through, same logic, different gravity (set above)
                case FIT_CENTER:
                case UNSET:
                    if (widthMode == View.MeasureSpec.EXACTLY
                            && heightMode == View.MeasureSpec.EXACTLY) {
                        // We are bound on both sides
                        int hIfWFit = Math.round(maxWidth / (float) surfaceWidth * surfaceHeight);
                        if (hIfWFit <= maxHeight) {
                            desiredWidth = maxWidth;
                            desiredHeight = hIfWFit;
                        } else {
                            desiredWidth = Math.round(maxHeight / (float) surfaceHeight * surfaceWidth);
                            desiredHeight = maxHeight;
                        }
                    } else if (widthMode != View.MeasureSpec.UNSPECIFIED) {
                        // We are bound on width, bound on height if we size proportionally to the width
                        int hIfFitToWidth = Math.round(maxWidth / (float) surfaceWidth * surfaceHeight);
                        if (heightMode == View.MeasureSpec.AT_MOST && hIfFitToWidth > maxHeight) {
                            // Bound to height instead and adjust width so to keep aspect ratio
                            desiredWidth = Math.round(maxHeight / (float) surfaceHeight * surfaceWidth);
                            desiredHeight = maxHeight;
                        } else {
                            desiredWidth = maxWidth;
                            desiredHeight = hIfFitToWidth;
                        }
                    } else if (heightMode != View.MeasureSpec.UNSPECIFIED) {
                        // We are bound on height, bound on width if we size proportionally to the height
                        int wIfFitToHeight = Math.round(maxHeight / (float) surfaceHeight * surfaceWidth);
                        if (widthMode == View.MeasureSpec.AT_MOST && wIfFitToHeight > maxWidth) {
                            // Bound to width instead and adjust height so to keep aspect ratio
                            desiredWidth = maxWidth;
                            desiredHeight = Math.round(maxWidth / (float) surfaceWidth * surfaceHeight);
                        } else {
                            desiredWidth = wIfFitToHeight;
                            desiredHeight = maxHeight;
                        }
                    } else {
                        // Already handled above (early return); keep the content size
                        desiredWidth = surfaceWidth;
                        desiredHeight = surfaceHeight;
                    }
                    break;
                case CENTER:
                    // The content is shown at its own size, without scaling.
                    desiredWidth = surfaceWidth;
                    desiredHeight = surfaceHeight;
                    break;
                case CENTER_CROP:
                case BOTTOM_CROP:
                    // Fill as much as possible, unusable paths are clipped using LayoutParams
                    if (surfaceWidth * maxHeight > surfaceHeight * maxWidth) {
                        desiredWidth = Math.round(surfaceWidth * (maxHeight / (float) surfaceHeight));
                        desiredHeight = maxHeight;
                    } else {
                        desiredWidth = maxWidth;
                        desiredHeight = Math.round(surfaceHeight * (maxWidth / (float) surfaceWidth));
                    }

                    break;
                case CENTER_INSIDE:
                    // Content that fits is kept at its own size; larger content is scaled down
                    // to fit within the max measurements.
                    if (surfaceWidth <= maxWidth && surfaceHeight <= maxHeight) {
                        desiredWidth = surfaceWidth;
                        desiredHeight = surfaceHeight;
                    } else {
                        // Surface size exceeds the maximum width/height allowed
                        float ratio = Math.min(maxWidth / (float) surfaceWidth,
                                maxHeight / (float) surfaceHeight);
                        desiredWidth = Math.round(surfaceWidth * ratio);
                        desiredHeight = Math.round(surfaceHeight * ratio);
                    }
                    break;
                default:
                    // Reached for values outside the ScaleType set.
                    throw new UnsupportedOperationException("ScaleType not supported");
            }

            params.gravity = gravity;
        }

        return new int[]{desiredWidth, desiredHeight};
    }
}
