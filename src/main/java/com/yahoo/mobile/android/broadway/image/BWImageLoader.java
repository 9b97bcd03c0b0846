/*
 * Turns a filled-in Builder into one Glide request and puts the decoded drawable into the
 * builder's view. loadImage picks the source, sets an optional fixed size, and chains a scale step
 * with optional blur and rounded corners. It then hands Glide a CustomViewTarget, whose ready
 * callback runs the builder's decorate step (tint, gradient) before the drawable is set. The
 * shared loader keeps no fields, so each request carries all its settings in its own Builder.
 */
package com.yahoo.mobile.android.broadway.image;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yahoo.mobile.android.broadway.transformation.BlurTransformation;
import com.yahoo.mobile.android.broadway.transformation.RoundedCornersTransformation;
import com.yahoo.mobile.android.broadway.util.Gradient;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the images of cards (a URL, a drawable resource or a decoded bitmap) into a view: the
 * image of an ImageView, the background of any other view. The builder says how the picture is
 * scaled, sized, rounded, blurred, tinted and shaded with a gradient.
 */
public class BWImageLoader {

    /**
     * Each value picks the single Glide scale transformation that loadImage puts first in the
     * chain; CENTER_CROP and anything unmatched take the default branch.
     */
    public enum ScaleType {
        CENTER_CROP,
        FIT_CENTER,
        CIRCLE_CROP
    }

    /**
     * Created once with the class; since it keeps no state, every caller can share it.
     */
    private static final BWImageLoader sInstance = new BWImageLoader();

    public static BWImageLoader getInstance() {
        return sInstance;
    }

    /** Starts loading the builder's image into its view; a builder without a view or an image does nothing. */
    public void loadImage(Builder builder) {
        final View target = builder.mTarget;
        if (target == null) {
            return;
        }
        // A bitmap wins over a resource id, which wins over a URL, and a resource id of 0 counts
        // as unset: a builder with both url(...) and resId(5) loads resource 5.
        Object model = builder.mBitmap != null ? builder.mBitmap
                : builder.mResId != 0 ? (Object) builder.mResId : builder.mUrl;
        // With no bitmap, resource or URL there is nothing to load, so no request is made.
        if (model == null) {
            return;
        }
        // Glide.with(target) ties the request to the lifecycle of whatever hosts the view, so it
        // pauses and clears along with that screen.
        RequestBuilder<Drawable> request = Glide.with(target).load(model);
        // The size is fixed only when both sides are positive; width 200 with height 0 leaves
        // Glide to size the image from the view.
        if (builder.mWidth > 0 && builder.mHeight > 0) {
            request = request.override(builder.mWidth, builder.mHeight);
        }
        // Glide applies these in list order (scaling, then blur, then rounded corners), so the
        // corners are cut on the final cropped shape.
        List<Transformation<Bitmap>> transformations = new ArrayList<>();
        switch (builder.mScaleType) {
            case FIT_CENTER:
                transformations.add(new FitCenter());
                break;
            case CIRCLE_CROP:
                transformations.add(new CircleCrop());
                break;
            default:
                transformations.add(new CenterCrop());
        }
        // Only a positive amount blurs; 0 or a negative value adds no step.
        if (builder.mTranslucentAlpha > 0f) {
            transformations.add(new BlurTransformation(target.getContext(), builder.mTranslucentAlpha));
        }
        // A positive radius rounds the corners; with no corner type given, all four are rounded.
        if (builder.mRadius > 0) {
            transformations.add(new RoundedCornersTransformation(target.getContext(), builder.mRadius,
                    builder.mCornerType != null ? builder.mCornerType : RoundedCornersTransformation.CornerType.ALL));
        }
        // Java can't create a generic array, so a raw array is filled and the unchecked cast is
        // silenced.
        @SuppressWarnings("unchecked")
        Transformation<Bitmap>[] transformationArray = transformations.toArray(new Transformation[0]);
        request = request.transform(transformationArray);

        if (target instanceof ImageView) {
            request.into(new CustomViewTarget<ImageView, Drawable>((ImageView) target) {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    getView().setImageDrawable(builder.decorate(resource));
                }

                // A failed load sets no error drawable and leaves whatever the view showed before.
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                }

                // Glide calls this when it takes the drawable back, for example when the view is
                // reused for another request; swapping in the placeholder, which may be null,
                // stops the view from drawing a recycled bitmap.
                @Override
                protected void onResourceCleared(@Nullable Drawable placeholder) {
                    getView().setImageDrawable(placeholder);
                }
            });
        } else {
            request.into(new CustomViewTarget<View, Drawable>(target) {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    getView().setBackground(builder.decorate(resource));
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                }

                @Override
                protected void onResourceCleared(@Nullable Drawable placeholder) {
                    getView().setBackground(placeholder);
                }
            });
        }
    }

    /** What to load, where, and how. */
    public static class Builder {
        private String mUrl;
        private int mResId;
        private Bitmap mBitmap;
        /**
         * Center crop is the default, and scaleType(null) restores it instead of storing null.
         */
        private ScaleType mScaleType = ScaleType.CENTER_CROP;
        private int mWidth;
        private int mHeight;
        private float mTranslucentAlpha;
        private int mRadius;
        private Gradient mBgGradient;
        private RoundedCornersTransformation.CornerType mCornerType;
        /**
         * Boxed so that null means no tint; any int, 0 included, is taken as a real color.
         */
        private Integer mImageColor;
        private View mTarget;

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        public Builder resId(int resId) {
            mResId = resId;
            return this;
        }

        public Builder bitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            return this;
        }

        public Builder scaleType(ScaleType scaleType) {
            mScaleType = scaleType != null ? scaleType : ScaleType.CENTER_CROP;
            return this;
        }

        /** The size (pixels) to load the image at. */
        public Builder width(int width) {
            mWidth = width;
            return this;
        }

        public Builder height(int height) {
            mHeight = height;
            return this;
        }

        /** How much to blur the image (0 for none). */
        public Builder translucentAlpha(float translucentAlpha) {
            mTranslucentAlpha = translucentAlpha;
            return this;
        }

        /** The corner radius (pixels) to round the image with (0 for none). */
        public Builder radius(int radius) {
            mRadius = radius;
            return this;
        }

        /** A gradient drawn over the image. */
        public Builder bgGradient(Gradient bgGradient) {
            mBgGradient = bgGradient;
            return this;
        }

        /** Which corners the radius rounds. */
        public Builder cornerType(RoundedCornersTransformation.CornerType cornerType) {
            mCornerType = cornerType;
            return this;
        }

        /** A color to tint the image with. */
        public Builder imageColor(int imageColor) {
            mImageColor = imageColor;
            return this;
        }

        public Builder into(View target) {
            mTarget = target;
            return this;
        }

        private Drawable decorate(Drawable image) {
            if (mImageColor != null) {
                // mutate gives this drawable its own state, so the color filter doesn't change
                // other drawables that share the loaded state.
                image = image.mutate();
                // SRC_IN keeps the image's alpha but replaces its colors, so the picture becomes a
                // silhouette in the tint color.
                image.setColorFilter(mImageColor, PorterDuff.Mode.SRC_IN);
            }
            // A gradient needs at least two colors; with fewer or none, the image (tinted or not)
            // is returned alone.
            if (mBgGradient == null || mBgGradient.getColors() == null || mBgGradient.getColors().length < 2) {
                return image;
            }
            GradientDrawable gradient = new GradientDrawable(orientation(mBgGradient.getAngle()), mBgGradient.getColors());
            // Layers draw in array order, so the gradient is drawn over the image.
            return new LayerDrawable(new Drawable[]{image, gradient});
        }

        // CSS angles: 0deg points up, 90deg to the right.
        private static GradientDrawable.Orientation orientation(int angle) {
            // The double modulo maps negative angles into 0..359, and integer division then picks
            // one of eight 45-degree sectors: -90 becomes 270, sector 6, RIGHT_LEFT; 100 falls in
            // sector 2, LEFT_RIGHT, since each sector rounds down.
            switch (((angle % 360) + 360) % 360 / 45) {
                case 0: return GradientDrawable.Orientation.BOTTOM_TOP;
                case 1: return GradientDrawable.Orientation.BL_TR;
                case 2: return GradientDrawable.Orientation.LEFT_RIGHT;
                case 3: return GradientDrawable.Orientation.TL_BR;
                case 4: return GradientDrawable.Orientation.TOP_BOTTOM;
                case 5: return GradientDrawable.Orientation.TR_BL;
                case 6: return GradientDrawable.Orientation.RIGHT_LEFT;
                default: return GradientDrawable.Orientation.BR_TL;
            }
        }
    }
}
