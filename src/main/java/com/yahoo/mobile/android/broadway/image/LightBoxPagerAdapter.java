package com.yahoo.mobile.android.broadway.image;


import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;

import com.yahoo.mobile.android.broadway.R;
import com.yahoo.mobile.android.broadway.interfaces.ILightBoxTextVisibility;
import com.yahoo.mobile.android.broadway.model.BWImage;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.FontUtils;
import com.yahoo.mobile.android.broadway.util.ImageUtils;
import com.yahoo.mobile.android.broadway.util.ScrollDisabledTouchListener;
import com.yahoo.mobile.android.broadway.util.ViewUtils;
import com.yahoo.mobile.android.broadway.views.TouchImageView;

import java.util.List;
import java.util.MissingResourceException;

/**
 * LightBoxPagerAdapter renders each image of the light box in a zoomable image view,
 * together with its title and source.
 */
public class LightBoxPagerAdapter extends PagerAdapter implements ILightBoxTextVisibility {
    /**
     * Suffixed with the page position and set as the tag of each page's root view, so a page can
     * be looked up by position.
     */
    public static final String LIGHT_BOX_VIEW = "LIGHT_BOX_VIEW";
    private static final String SOURCE_YELP = "yelp.com";

    private Typeface mImageSourceTypeface;

    private ILightBoxPagerAdapterInteraction mInteraction;

    private List<BWImage> mImageList;

    /**
     * Loads the images into the image views
     */
    private BWImageLoader mImageLoader;
    /**
     * Read each time a page is instantiated, so a change through setItemTextVisibility only
     * reaches pages built after it.
     */
    private boolean isItemTextHidden = false;
    private boolean isLinksTappable = false;

    public interface ILightBoxPagerAdapterInteraction {
        /**
         * Event fired when the image is single tapped
         */
         void onImageSingleTapped();

        /**
         * Event fired when the image is zoomed
         * @param zoom current zoom level
         */
         void onImageZoomed(float zoom);

    }

    /**
     * Constructor
     * @param imageList Image list hold the list of BWImage that we want to render as ViewPager items
     * @param isTitleHidden Hide title if its true else show it
     * @param isImageLinksTappable Enable clickable link to the image source Website
     * @param callback ILightBoxPagerAdapterInteraction callback for image single tap and zoom events
     */
    public LightBoxPagerAdapter(List<BWImage> imageList, boolean isTitleHidden, boolean isImageLinksTappable, ILightBoxPagerAdapterInteraction callback) {
        mImageList = imageList;
        mImageLoader = BWImageLoader.getInstance();
        isItemTextHidden = isTitleHidden;
        isLinksTappable = isImageLinksTappable;
        mInteraction = callback;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the pager shows no pages instead of failing.
        return mImageList != null ? mImageList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so a view and its key match
        // only by identity.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position ,Object object) {

        // The key is the root view added in instantiateItem, which makes this cast hold.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();

        // Render the view for each position in the pager
        ViewGroup rootView = (ViewGroup)LayoutInflater.from(context).inflate(com.yahoo.mobile.android.broadway.R.layout.lightbox_image_preview, container, false);
        TouchImageView imageView = (TouchImageView) rootView.findViewById(R.id.lightbox_image);
        AppCompatTextView titleTextView = (AppCompatTextView)rootView.findViewById(R.id.image_title_textview);
        AppCompatTextView sourceTextView = (AppCompatTextView)rootView.findViewById(R.id.image_source_textview);
        ImageView sourceIconImageView = (ImageView)rootView.findViewById(R.id.image_source_imageview);

        // A null entry in the list gives an empty page that is never added to the container, and
        // it gets no position tag.
        BWImage image = mImageList != null ? mImageList.get(position) : null;

        if(image == null) {
            return rootView;
        }

        if(mInteraction != null && imageView != null) {
            // Listeners are attached only when a callback was given, so a null callback leaves tap
            // and zoom unhandled.
            imageView.setOnSingleTapListener(() -> mInteraction.onImageSingleTapped());
            imageView.setOnZoomListener(zoom -> mInteraction.onImageZoomed(zoom));
        }

        String title = image.getTitle();

        if(!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
            titleTextView.setTypeface(getImageTitleTypeFace(context));
        }
        // Visibility is set even when the title is empty, so an empty title view still follows the
        // hidden flag.
        ViewUtils.setVisibility(!isItemTextHidden, titleTextView);

        String sourceName = image.getSource();
        String sourceUrl = image.getHref();

        if(!TextUtils.isEmpty(sourceName)) {
            String imageSrcIcon = image.getSrcIcon();
            StringBuilder sb = new StringBuilder(sourceName);
            // Only append the image width and height when there is no source icon
            if(TextUtils.isEmpty(imageSrcIcon)) {
                // Width and height are truncated to int, so a 640.7 by 480.2 image shows as "640 x
                // 480" after the source name.
                sb.append(" · ").append((int)image.getWidth()).append(" x ").append((int)image.getHeight());
            }
            String textToBeRendered = sb.toString();
            // Link to the href when it is not empty, else to the source name
            String url = (! TextUtils.isEmpty(sourceUrl)) ? sourceUrl : sourceName;

            if(isLinksTappable && Patterns.WEB_URL.matcher(url).matches()) {
                 /*Check if the auto link is enabled for the source link */
                //If a custom color is provided applies the color else it takes the color of the text view
                TypedArray a = sourceTextView.getContext().obtainStyledAttributes(R.style.LightBoxLinkTextColor, R.styleable
                        .LightBoxLinkTextColor);
                // -1 is the "no colour set" sentinel, so an opaque white (0xFFFFFFFF, which is
                // also -1 as an int) can't be used as a custom link colour.
                int customLinkTextColor = a.getColor(R.styleable.LightBoxLinkTextColor_android_textColor, -1);
                // The TypedArray must be recycled once the colour has been read from it.
                a.recycle();
                SpannableStringBuilder spannableSourceName = new SpannableStringBuilder
                        (textToBeRendered);
                // The span covers the whole text, including any appended size, so the entire line
                // is tappable.
                spannableSourceName.setSpan(new URLSpanNoUnderline(url), 0, textToBeRendered
                        .length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                if(customLinkTextColor != -1) {
                    spannableSourceName.setSpan(new ForegroundColorSpan(customLinkTextColor), 0,
                            textToBeRendered.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                // Without LinkMovementMethod the URLSpan is drawn but does not respond to taps.
                sourceTextView.setMovementMethod(LinkMovementMethod.getInstance());
                sourceTextView.setTypeface(getImageSourceTypeFace(context));
                sourceTextView.setText(spannableSourceName);
                // Touches on the source link are handled by a custom touch listener
                ScrollDisabledTouchListener scrollDisabledTouchListener = new ScrollDisabledTouchListener();
                // The view type and position tags are set next to the touch listener, which may
                // read them.
                sourceTextView.setTag(R.id.bw_view_type, "image");
                sourceTextView.setTag(R.id.bw_view_pos, position);
                sourceTextView.setOnTouchListener(scrollDisabledTouchListener);
            } else {
                sourceTextView.setTypeface(getImageSourceTypeFace(context));
                sourceTextView.setText(textToBeRendered);
            }

            // Hide the text views only when the title is hidden
            ViewUtils.setVisibility(!isItemTextHidden, sourceTextView);

            if(!TextUtils.isEmpty(imageSrcIcon)) {
                imageSrcIcon = "res:///" + imageSrcIcon;
                int iconResId = ImageUtils.getResourceIdFromUri(imageSrcIcon ,context);

                if(iconResId != 0) {
                    BWImageLoader.getInstance().loadImage(new BWImageLoader.Builder()
                                    .resId(iconResId)
                                    .scaleType(BWImageLoader.ScaleType.CENTER_CROP)
                                    .into(sourceIconImageView)
                    );

                    sourceIconImageView.setTag(com.yahoo.mobile.android.broadway.R.id.bw_view_type, "image");
                    sourceIconImageView.setTag(com.yahoo.mobile.android.broadway.R.id.bw_view_pos, position);

                    // The icon is tappable only when links are enabled and the icon's own URL
                    // matches WEB_URL; the URL is passed through the view tag.
                    if (isLinksTappable && Patterns.WEB_URL.matcher(image.getSrcIconUrl()).matches()) {
                        ScrollDisabledTouchListener scrollDisabledTouchListener = new ScrollDisabledTouchListener();
                        sourceIconImageView.setTag(com.yahoo.mobile.android.broadway.R.id.bw_view_url, image.getSrcIconUrl());
                        sourceIconImageView.setOnTouchListener(scrollDisabledTouchListener);
                    }
                } else {
                    String errorMessage = "Drawable resource not found: " + imageSrcIcon;
                    // A missing icon is logged, not thrown, so the page still renders without it.
                    BroadwayLog.e(errorMessage, new MissingResourceException(errorMessage, LightBoxPagerAdapter.class.getSimpleName(), imageSrcIcon));
                }

                // Hide the text views only when the title is hidden
                ViewUtils.setVisibility(!isItemTextHidden, sourceIconImageView);
            }
        }

        // Load the source image first, then the full size image when one is available
        BWImageLoader.Builder imageBuilder = new BWImageLoader.Builder().scaleType(BWImageLoader.ScaleType.CENTER_CROP).into(imageView);
        String imageSrcUrl = image.getSrc();

        if(!TextUtils.isEmpty(imageSrcUrl)) {
            mImageLoader.loadImage(
                    imageBuilder.url(imageSrcUrl)
            );
        }

        String fullImageSrcUrl = image.getFullSrc();

        if(!TextUtils.isEmpty(fullImageSrcUrl)) {
            mImageLoader.loadImage(
                    imageBuilder.url(fullImageSrcUrl)
            );
        }

        // The page is added only after all views are bound; pages for null entries skip this step.
        container.addView(rootView);
        // Tag the view with its position
        rootView.setTag(LIGHT_BOX_VIEW + position);

        return rootView;
    }

    @Override
    public void setItemTextVisibility(boolean visibility) {
        // The parameter means "visible" when true, so the hidden flag takes its inverse.
        this.isItemTextHidden = !visibility;
    }

    /**
     * Get the cached image source typeface with medium font weight
     */
    private Typeface getImageSourceTypeFace(Context context) {
        // Built once on first use and cached for every later page; the context of the first call
        // is the one used.
        if (null == mImageSourceTypeface) {
            mImageSourceTypeface = FontUtils.getTypeFace(context, 500, null, null);
        }

        return mImageSourceTypeface;
    }

    private Typeface getImageTitleTypeFace(Context context) {
        // Not cached, so a new lookup happens for every page that has a title.
        return FontUtils.getTypeFace(context, 400, null, "YahooSans-Medium");
    }

    /**
     * Custom URL Span for rendering a source image link without underline
     */
    private class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Must come after super, because the base class turns the underline on.
            ds.setUnderlineText(false);
        }
    }
}
