/*
 * Represents one tappable spot on a panorama ad, made through Builder, which rejects missing
 * coordinates or a type other than IMAGE, VIDEO or TEXT. Only IMAGE hotspots get a view:
 * createView inflates a modal with an image and a close button, loads the image with Glide and
 * adds the modal to the given container. show and hide fade that modal in and out and keep the
 * visible flag in step, so createView must run before them for IMAGE hotspots. isHotspotTouched
 * tests a touch against scaledCoordinatePair, which setScaledCoordinatePair must fill first.
 */
package com.quatador.mobile.ads.sponsoredmoments.panorama;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.browser.customtabs.CustomTabsIntent;

import com.bumptech.glide.Glide;
import com.quatador.mobile.ads.sponsoredmoments.R;
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd;
import com.quatador.mobile.ads.sponsoredmoments.ui.callbacks.GlideResourceReadyCallBack;
import com.quatador.mobile.ads.sponsoredmoments.ui.component.HotpsotIconDrawable;
import com.quatador.mobile.ads.sponsoredmoments.utils.GlideCustomTarget;
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils;


/**
 * View that will be rendered over a panorama ad
 */
public class Hotspot {
    /**
     * Type codes checked by Builder.build; only IMAGE has behavior in createView, show and hide. A
     * Builder left at the int default 0 fails build.
     */
    public static final int TEXT = 3;
    public static final int VIDEO = 2;
    public static final int IMAGE = 1;

    /**
     * Describes listener for hotspot events, e.g. the modal closing
     */
    public interface IHotspotListener {
        void onModalClosed();
    }

    public static final String NO_RD_KEY = "rd";
    public static final String NO_RD_VALUE = "0";
    /**
     * Length of the alpha fade used by both show and hide.
     */
    public static final int FADE_DURATION_MILLIS = 400;
    public static final float MODAL_SCALE_FACTOR = .85f;

    /*
         Raw X and Y coordinates
     */
    public final Pair<Float, Float> coordinatePair;

    /*
         X and Y coordinates which correspond to what's actively on the screen.
     */
    public Pair<Float, Float> scaledCoordinatePair;

    /**
     * Source of the modal image that createView loads with Glide.
     */
    public final String imageUrl;
    public final int type;
    public final String iconBeaconUrl;
    public final String landingUrl;
    /**
     * Set only by show and hide and starts false, so the first show on an IMAGE hotspot runs.
     */
    public boolean visible;
    public final String landingBeaconUrl;
    public final String hotSpotIcon;
    public final int iconWidth;
    public final int iconHeight;
    /**
     * Chooses which pair of macro values handleClick puts into the landing URL.
     */
    public final boolean passThrough;
    public final long assetId;
    public final int assetVerticalIndex;
    public final int assetIndex;
    /**
     * modalImageView and closeButton are set only by createView for IMAGE hotspots and stay null
     * otherwise.
     */
    public AppCompatImageView modalImageView;
    public AppCompatImageView closeButton;
    /**
     * Taken from the Builder's viewType.
     */
    public final int tilePosition;
    /**
     * The inflated modal; null until createView runs for an IMAGE hotspot.
     */
    public View hotspotView;
    /**
     * Assigned at the end of createView; the close button reads it when clicked, so that later
     * assignment still applies.
     */
    public IHotspotListener listener;

    /**
     * Copies every builder value; scaledCoordinatePair and visible are not set here and start as
     * null and false.
     */
    public Hotspot(Builder builder) {
        coordinatePair = builder.coordinatePair;
        imageUrl = builder.imageUrl;
        type = builder.type;
        iconBeaconUrl = builder.iconBeaconUrl;
        landingUrl = builder.landingUrl;
        tilePosition = builder.viewType;
        landingBeaconUrl = builder.landingBeaconUrl;
        hotSpotIcon = builder.hotSpotIcon;
        iconWidth = builder.iconWidth;
        iconHeight = builder.iconHeight;
        passThrough = builder.passThrough;
        assetId = builder.assetId;
        assetVerticalIndex = builder.assetVerticalIndex;
        assetIndex = builder.assetIndex;
    }

    /**
     * For IMAGE hotspots builds the modal and attaches it to viewGroup; VIDEO, TEXT and any other
     * type leave hotspotView null and ignore listener. position is passed on to handleClick when
     * the modal image is tapped.
     */
    public void createView(final Context context, ViewGroup viewGroup, int position, IHotspotListener listener) {
        switch (type) {
            case IMAGE:
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent, so the root's layout params are not applied here;
                // addView at the end gives the view viewGroup's default params.
                hotspotView = inflater.inflate(R.layout.smad_hotspot_modal_layout, null);
                modalImageView = hotspotView.findViewById(R.id.modal_image);
                closeButton = hotspotView.findViewById(R.id.modal_close);
                // Closing hides the modal first and then notifies the listener, which Panorama
                // uses to leave hotspot mode.
                closeButton.setOnClickListener(v -> {
                    hide();
                    if (this.listener != null) {
                        this.listener.onModalClosed();
                    }
                });
                modalImageView.setElevation(context.getResources().getDimension(R.dimen.five_dp));
                closeButton.setElevation(context.getResources().getDimension(R.dimen.five_dp));

                // Glide refuses to start a load for a destroyed Activity, so loading and the image
                // click handler are skipped then; a non-Activity context also skips both, though
                // the modal is still added to viewGroup.
                if (context instanceof Activity && !((Activity) context).isDestroyed()) {
                    GlideCustomTarget viewTarget = new GlideCustomTarget(0, 0, modalImageView,
                                   null, new GlideResourceReadyCallBack() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, ImageView view, HotpsotIconDrawable drawable) {
                            // Only this callback variant shows the loaded bitmap; the
                            // single-argument variant does nothing.
                            view.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap) {
                        }
                    });
                    Glide.with(context)
                            .asBitmap()
                            .load(imageUrl)
                            .apply(MiscUtils.getRequestOptions())
                            .into(viewTarget);
                    // Tapping the modal image opens the landing page through handleClick with the
                    // same position.
                    modalImageView.setOnClickListener(v -> handleClick(context, position));
                }
                viewGroup.addView(hotspotView);
                this.listener = listener;
                break;
            case VIDEO:
            case TEXT:
            default:
                break;
        }
    }

    public long getAssetId() {
        return assetId;
    }

    public int getAssetIndex() {
        return assetIndex;
    }

    public int getAssetVerticalIndex() {
        return assetVerticalIndex;
    }

    public Pair<Float, Float> getCoordinatePair() {
        return coordinatePair;
    }

    public String getHotSpotIcon() {
        return hotSpotIcon;
    }

    public String getIconBeaconUrl() {
        return iconBeaconUrl;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLandingBeaconUrl() {
        return landingBeaconUrl;
    }

    public Pair<Float, Float> getScaledCoordinatePair() {
        return scaledCoordinatePair;
    }

    public int getTilePosition() {
        return tilePosition;
    }

    public int getType() {
        return type;
    }

    public boolean isPassThrough() {
        return passThrough;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setScaledCoordinatePair(Pair<Float, Float> coordinatePair) {
        scaledCoordinatePair = coordinatePair;
    }

    /**
     * Does nothing when landingUrl is null. Otherwise fills the ad position and AS macros in
     * landingUrl and opens the result in a Custom Tab.
     */
    public void handleClick(Context context, int position) {
        if (landingUrl != null) {
            // Non-pass-through hotspots fill the position macro from this hotspot and use the
            // non-touchpoint AS value; pass-through ones use the given position and the touchpoint
            // value.
            boolean isMobileRichMediaEligible = !passThrough;
            String clickUrl;
            if (isMobileRichMediaEligible) {
                clickUrl = MiscUtils.replaceAdPosMacro(landingUrl, this);
                clickUrl = MiscUtils.replaceASMacro(clickUrl, SMAd.AS_NON_TOUCHPOINT_VALUE);
            } else {
                clickUrl = MiscUtils.replaceAdPosMacro(landingUrl, position);
                clickUrl = MiscUtils.replaceASMacro(clickUrl, SMAd.AS_TOUCHPOINT_VALUE);
            }

            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
            customTabsIntent.launchUrl(context, Uri.parse(clickUrl));
        }
    }

    /**
     * Fades the modal in from alpha 0 to 1 and marks it visible; does nothing if it is already
     * visible or the type is not IMAGE, so repeated calls do not restart the animation.
     */
    public void show() {
        if (!visible && type == IMAGE) {
            hotspotView.setVisibility(View.VISIBLE);
            Animation fadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
            fadeInAnimation.setDuration(FADE_DURATION_MILLIS);
            hotspotView.startAnimation(fadeInAnimation);
            visible = true;
        }
    }

    /**
     * Counterpart of show: only a visible IMAGE hotspot is hidden and marked not visible, so a
     * second call does nothing.
     */
    public void hide() {
        if (visible && type == IMAGE) {
            Animation fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
            fadeOutAnimation.setDuration(FADE_DURATION_MILLIS);
            hotspotView.startAnimation(fadeOutAnimation);
            hotspotView.setVisibility(View.GONE);
            visible = false;
        }
    }

    /**
     * Checks whether the given coordinates fall within the hotspot icon area, starting at the scaled
     * coordinates, with the icon size converted from px to dp.
     */
    public boolean isHotspotTouched(Context context, float x, float y) {
        // Example: a scaled start of (100, 50) and icon sizes that convert to 30 by 30 give a box
        // from x 100 to 130 and y 50 to 80; a touch at (130, 80) counts because both bounds are
        // inclusive.
        int dpTouchAreaWidth = MiscUtils.getDIPFromPixels(context, iconWidth);
        int dpTouchAreaHeight = MiscUtils.getDIPFromPixels(context, iconHeight);

        // Throws a NullPointerException if setScaledCoordinatePair has not been called before
        // this.
        float dpStartingX = (float) scaledCoordinatePair.getX();
        float dpEndingX = dpStartingX + dpTouchAreaWidth;
        float dpStartingY = (float) scaledCoordinatePair.getY();
        float dpEndingY = dpStartingY + dpTouchAreaHeight;
        return (x >= dpStartingX && x <= dpEndingX) && (y >= dpStartingY && y <= dpEndingY);
    }

    /**
     * Collects hotspot settings; coordinates and viewType are fixed in the constructor and every
     * setter returns this for chaining. Fields left unset keep the Java defaults null, 0 and
     * false.
     */
    public static class Builder {
        public String imageUrl;
        public final Pair<Float, Float> coordinatePair;
        public int type;
        public String iconBeaconUrl;
        public String landingUrl;
        public final int viewType;
        public String landingBeaconUrl;
        public String hotSpotIcon;
        public int iconHeight;
        public int iconWidth;
        public boolean passThrough;
        public long assetId;
        public int assetVerticalIndex;
        public int assetIndex;

        /**
         * viewType becomes the hotspot's tilePosition.
         */
        public Builder(Pair<Float, Float> coordinates, int viewType) {
            coordinatePair = coordinates;
            this.viewType = viewType;
        }

        /**
         * Validation happens only here: null coordinates or a type other than IMAGE, VIDEO or TEXT
         * throw IllegalStateException, while other fields such as the URLs may stay null.
         */
        public Hotspot build() {
            if (coordinatePair == null) {
                throw new IllegalStateException("Coordinates cannot be empty");
            }

            if (type != IMAGE && type != VIDEO && type != TEXT) {
                throw new IllegalStateException("View type for hotspot must be image, video, or text");
            }

            return new Hotspot(this);
        }

        public Builder setAssetId(long assetId) {
            this.assetId = assetId;
            return this;
        }

        public Builder setAssetIndex(int assetIndex) {
            this.assetIndex = assetIndex;
            return this;
        }

        public Builder setAssetVerticalIndex(int assetVerticalIndex) {
            this.assetVerticalIndex = assetVerticalIndex;
            return this;
        }

        public Builder setHotspotIcon(String iconUrl) {
            hotSpotIcon = iconUrl;
            return this;
        }

        public Builder setIconBeaconUrl(String iconBeaconUrl) {
            this.iconBeaconUrl = iconBeaconUrl;
            return this;
        }

        /**
         * Icon width and height in pixels; isHotspotTouched converts them before its hit test.
         */
        public Builder setIconDimensions(int width, int height) {
            iconWidth = width;
            iconHeight = height;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setLandingBeaconUrl(String landingBeaconUrl) {
            this.landingBeaconUrl = landingBeaconUrl;
            return this;
        }

        public Builder setLandingUrl(String landingUrl) {
            this.landingUrl = landingUrl;
            return this;
        }

        /**
         * Marks the pass through tracking flag, which selects the touchpoint macro values used for the
         * landing url.
         *
         * @param passThrough true if the touchpoint is a pass through touchpoint.
         * @return the hotspot builder instance.
         */
        public Builder setPassThrough(boolean passThrough) {
            this.passThrough = passThrough;
            return this;
        }

        /**
         * Must be called with IMAGE, VIDEO or TEXT before build, since the default 0 is rejected.
         */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }
    }
}
