package com.quatador.mobile.ads.sponsoredmoments.panorama;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.search.k;
import com.quatador.mobile.ads.sponsoredmoments.models.SMPanoramaAd;
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement;
import com.valsatec.mobile.client.android.opss.ui.PanoClickListener;

import panoramasupport.PanoLayoutRunnable;
import panoramasupport.PreDrawListener;

import java.util.ArrayList;

/**
 * Panoramas add gyroscope scrolling, hotspots and a scroll bar to sponsored moments.
 */
@SuppressWarnings("FieldCanBeLocal")
public class Panorama implements IHorizontalScrollViewListener, Hotspot.IHotspotListener {

    /**
     * Desired aspect ratio.
     */
    public static final float DESIRED_ASPECT_RATIO = 16f / 9f;

    /**
     * An offset threshold that nothing in this class reads.
     */
    public static final int SENSOR_OFFSET_THRESHOLD = 10;
    public final float[] touchCoordinates = new float[2];
    public final String logTag = "Panorama";

    /**
     * Panorama ad object
     */
    public final SMPanoramaAd panoAd;

    /**
     * Height of the panorama bitmap
     */
    public final int bitmapHeight;

    /**
     * Width of the panorama bitmap
     */
    public final int bitmapWidth;

    /**
     * Whether scrolling is disabled
     */
    public final boolean disableScrolling;

    /**
     * Maximum texture size helper
     */
    public final GLMaxTextureSizeHelper textureSizeHelper;

    /**
     * Gyroscope listener for panorama motion
     */
    public final SimpleGyroListener gyroListener;

    /**
     * Context
     */
    public final Context context;

    /**
     * Used for panorama placement logic
     */
    public final SMAdPlacement placement;

    /**
     * Container of the panorama
     */
    public final ViewGroup container;

    /**
     * Custom gyro scroller
     */
    public final SMPanoHorizontalScrollView scrollView;

    /**
     * Touch areas for the panorama
     */
    public final SMTouchPointImageView touchPointImageView;

    /**
     * Whether the panorama is in touch mode
     */
    public boolean inTouchMode;

    /**
     * List of hotspots
     */
    public ArrayList<Hotspot> mHotspotList = new ArrayList<>();

    /**
     * Scroll bar at the bottom
     */
    public final SMPanoScrollBarView scrollBarView;

    /**
     * Height of the panorama image
     */
    public int panoHeight;

    /**
     * Width of the panorama image
     */
    public int panoWidth;

    public Panorama(Context context, SMPanoramaAd ad, SMAdPlacement placement, ViewGroup container,
             SMTouchPointImageView touchPointImageView, SMPanoHorizontalScrollView scrollView,
             SMPanoScrollBarView scrollBarView, boolean disableScrolling) {
        this.context = context;
        this.placement = placement;
        this.container = container;
        this.touchPointImageView = touchPointImageView;
        this.panoAd = ad;
        this.disableScrolling = disableScrolling;
        gyroListener = new SimpleGyroListener();
        // The gyro listener is registered as soon as the object is built. pausePanorama
        // unregisters it and resumePanorama registers it again.
        gyroListener.register(context);
        gyroListener.setHorizontalScrollView(scrollView);
        this.scrollView = scrollView;
        this.scrollBarView = scrollBarView;

        Bitmap panoBitmap = ad.getPanoImageBitmap();
        bitmapWidth = panoBitmap.getWidth();
        bitmapHeight = panoBitmap.getHeight();
        // The ratio is screen height over bitmap height. For example a 2000 px screen and a 1000
        // px bitmap give 2.0, so a 4000 px wide bitmap becomes a requested width of 8000.
        float aspectRatio = (float) Resources.getSystem().getDisplayMetrics().heightPixels / panoBitmap.getHeight();
        int width = (int) (panoBitmap.getWidth() * aspectRatio);
        // The requested height is screen width times 16/9, for example 1080 gives 1920.
        int height = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * DESIRED_ASPECT_RATIO);

        /*
         Passing the width and height of the panorama ad into the gl support class. The gl support class contains all the
         code necessary to get the device's max texture size.
         */
        this.textureSizeHelper = new GLMaxTextureSizeHelper(width, height);

        /*
         Both width and height need to be capped at maximum GL texture sizes because if either is
         greater than the maximum texture size, OpenGl won't render the panorama. The MAX_TEXTURE_SIZE
         variable is retrieved once per session, so the device will not be queried repeatedly if it
         encounters multiple SMAds.
         */
        int minHeight = textureSizeHelper.getMinHeight();
        int adjustedHeight = minHeight;
        int adjustedWidth = textureSizeHelper.getMinWidth();

        /*
         Adjust the panorama pano accordingly. MAX_TEXTURE_SIZE is cached once for every session,
         so GLSupport will not be repeatedly called during the app session.
         */
        boolean isScaled = false;
        // A bitmap wider than the capped width gets its height scaled in proportion. For example
        // 8000x1000 capped to a width of 4096 gives a height of 512.
        if (panoBitmap.getWidth() > adjustedWidth) {
            isScaled = true;
            adjustedHeight = (panoBitmap.getHeight() * adjustedWidth) / panoBitmap.getWidth();
        }

        // This checks the height left after the width cap, so if both caps apply, both sides are
        // scaled to the height cap in proportion.
        if ((isScaled ? adjustedHeight : panoBitmap.getHeight()) > minHeight) {
            isScaled = true;
            adjustedHeight = minHeight;
            adjustedWidth = (panoBitmap.getWidth() * minHeight) / panoBitmap.getHeight();
        }

        if (isScaled) {
            // The scaled bitmap is applied in a later message on this thread's handler
            new Handler().post(new PanoLayoutRunnable(this, panoBitmap, adjustedWidth,
                    adjustedHeight));
        } else {
            // The unscaled path sets the panorama size right away. On the scaled path panoHeight
            // stays 0 until the runnable runs, and until then onScrollChanged skips the scroll bar
            // update.
            panoHeight = adjustedHeight;
            panoWidth = (panoBitmap.getWidth() * adjustedHeight) / panoBitmap.getHeight();
            touchPointImageView.setImageBitmap(panoBitmap);
            this.touchPointImageView.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
        }

        scrollView.setScrollChangeListener(this);
        scrollView.setCreativeId(ad.getCreativeId());
    }

    /**
     * Leaves hotspot mode and resumes the gyro and swipe, then hides every hotspot that is still
     * visible.
     */
    public final void resetHotspotMode() {
        touchPointImageView.setHotspotMode(false);
        gyroListener.setPaused(false);
        scrollView.disableSwipe(false);

        for (Hotspot hotspot : mHotspotList) {
            if (hotspot.isVisible()) {
                hotspot.hide();
            }
        }
    }

    public int getAspectRatioHeight() {
        return textureSizeHelper.getMinHeight();
    }

    public SimpleGyroListener getGyroListener() {
        return gyroListener;
    }

    /**
     * Click listener for the panorama
     */
    public View.OnClickListener getPanoClickListener() {
        return new PanoClickListener(this, 5);
    }

    @SuppressLint("ClickableViewAccessibility")
    public View.OnTouchListener getPanoTouchListener() {
        return new k(this, 1);
    }

    public boolean isInTouchMode() {
        return inTouchMode;
    }

    @Override
    public void onModalClosed() {
        resetHotspotMode();
    }

    @Override
    public void onScrollChanged(int x) {
        // A null scroll bar, an unsized panorama or disabled scrolling all skip the update.
        if (scrollBarView != null && panoHeight > 0 && !disableScrolling) {
            float rightScroll = scrollView.computeHorizontalScrollRange() - scrollView.computeHorizontalScrollExtent();
            if (rightScroll > 0) {
                // The thumb is mapped linearly from the scroll range onto the track. For example
                // with x=500, rightScroll=1000 and a 750 px wide bar, the thumb sits at (500 *
                // 600) / 1000 = 300.
                scrollBarView.setThumbPosition((x * (scrollBarView.getWidth() - SMPanoScrollBarView.THUMB_WIDTH)) / rightScroll);
            }
        }
    }

    /**
     * Pause the panorama scroller
     */
    public void pausePanorama() {
        gyroListener.unregister();
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.disableSwipe(true);
        // Scrolling is disabled only if this panorama was built with disableScrolling;
        // resumePanorama always turns it back on.
        scrollView.setDisableScrolling(disableScrolling);
        scrollBarView.setVisibility(View.GONE);
    }

    /**
     * Resume the panorama scroller
     */
    public void resumePanorama() {
        gyroListener.register(context);
        scrollView.setHorizontalScrollBarEnabled(true);
        scrollView.disableSwipe(false);
        scrollView.setDisableScrolling(false);
        scrollBarView.setVisibility(View.VISIBLE);
    }
}
