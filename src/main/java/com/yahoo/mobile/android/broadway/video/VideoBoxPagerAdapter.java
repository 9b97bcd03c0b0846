/*
 * Builds one swipeable page per image in a list for a view pager. Each page shows a thumbnail or a
 * playback area, a title, a source link and a button that opens the image's link. instantiateItem
 * inflates and binds a page and adds it to the container, and destroyItem removes it. Taps on the
 * thumbnail or the playback area go to the optional interaction callback. The jump button opens
 * the link and logs an analytics event. The text-hidden flag is read each time a page is built, so
 * setItemTextVisibility changes only pages built after the call.
 */
package com.yahoo.mobile.android.broadway.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.R;
import com.yahoo.mobile.android.broadway.image.BWImageLoader;
import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;
import com.yahoo.mobile.android.broadway.instrumentation.PageParams;
import com.yahoo.mobile.android.broadway.interfaces.IVideoBoxTextVisibility;
import com.yahoo.mobile.android.broadway.model.BWImage;
import com.yahoo.mobile.android.broadway.service.ActionServiceHelper;
import com.yahoo.mobile.android.broadway.util.FontUtils;
import com.yahoo.mobile.android.broadway.util.ScrollDisabledTouchListener;
import com.yahoo.mobile.android.broadway.util.ViewUtils;
import com.yahoo.mobile.android.broadway.views.TouchImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoBoxPagerAdapter extends PagerAdapter implements IVideoBoxTextVisibility {

    /**
     * Used as the log tag and as the prefix of each page's view tag.
     */
    private final String TAG = "VideoBoxPagerAdapter";

    public interface onUrlListener {
        void setUrl(String url, int pos);
    }

    private List<BWImage> mImageList;
    private BWImageLoader mImageLoader;
    /**
     * Read in instantiateItem to show or hide the title and source. Updated only through
     * setItemTextVisibility.
     */
    private boolean isTextItemHidden;
    /**
     * A single detector is shared by every page's playback area, so a confirmed single tap on any
     * page reaches GestureListener.
     */
    private GestureDetector mGestureDetector;
    private IVideoBoxPagerAdapterInteraction mInteraction;
    private Typeface mImageSourceTypeface;
    /**
     * True until the first destroyItem. While it is true, instantiateItem records each page in
     * viewGroupMap by position; the first destroy clears the map and turns recording off for good.
     */
    private boolean firstTimeEnablePageAdapter;
    private Map<Integer, ViewGroup> viewGroupMap;

    public VideoBoxPagerAdapter(Context context, List<BWImage> imageList,
            boolean isTextItemHidden, IVideoBoxPagerAdapterInteraction interaction) {
        super();
        mImageList = imageList;
        mImageLoader = BWImageLoader.getInstance();
        this.isTextItemHidden = isTextItemHidden;
        mInteraction = interaction;
        mGestureDetector = new GestureDetector(context, new GestureListener());
        // Injects dependencies through the shared SDK component; the image loader above is taken
        // directly from its singleton instead.
        BroadwaySdk.sComponent.inject(this);
        firstTimeEnablePageAdapter = true;
        viewGroupMap = new HashMap<>();
    }

    private BWAnalytics getAnalytics() {
        return BroadwaySdk.sComponent.analytics();
    }

    /**
     * Creates the source typeface on first use and reuses it for later pages. The title typeface
     * is not cached and is looked up again on each call.
     */
    private Typeface getImageSourceTypeFace(Context context) {
        if (mImageSourceTypeface == null) {
            mImageSourceTypeface = FontUtils.getTypeFace(context, 500, null, null);
        }
        return mImageSourceTypeface;
    }

    private Typeface getImageTitleTypeFace(Context context) {
        return FontUtils.getTypeFace(context, 400, null, "YahooSans-Medium");
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (firstTimeEnablePageAdapter) {
            viewGroupMap.clear();
            firstTimeEnablePageAdapter = false;
        }

        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages instead of failing.
        return (mImageList != null) ? mImageList.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Log.d(TAG, String.valueOf(position));
        Context context = container.getContext();

        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.videobox_image_layout, container, false);

        final FrameLayout playbackView = (FrameLayout) viewGroup.findViewById(R.id.simple_playback_view);
        TouchImageView imageView = (TouchImageView) viewGroup.findViewById(R.id.videobox_image_thumbnail);
        // Pinch scaling is turned off on the thumbnail, so the touch view here only delivers
        // single taps.
        imageView.setScaledisabled(true);
        ImageView jumpPlayImageView = (ImageView) viewGroup.findViewById(R.id.jump_play);
        ImageView playImageView = (ImageView) viewGroup.findViewById(R.id.play_orb);
        if (firstTimeEnablePageAdapter) {
            viewGroupMap.put(position, viewGroup);
        }

        // With a null list or a null entry, the inflated page is returned with no content bound.
        BWImage image = (mImageList != null) ? mImageList.get(position) : null;
        if (image == null) {
            return viewGroup;
        }

        final String title = image.getTitle();
        final String source = image.getSource();
        final String url = image.getHref();
        final String pid = image.getPid();

        // A non-empty pid hides the thumbnail and the jump button and leaves the play orb as
        // inflated. Otherwise the thumbnail and jump button are shown and the orb is hidden.
        if ((pid != null) && (pid.length() > 0)) {
            imageView.setVisibility(View.GONE);
            jumpPlayImageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            jumpPlayImageView.setVisibility(View.VISIBLE);
            playImageView.setVisibility(View.GONE);
        }

        TextView imageTitleView = (AppCompatTextView) viewGroup.findViewById(R.id.image_title_textview);
        TextView imageSourceView = (AppCompatTextView) viewGroup.findViewById(R.id.image_source_textview);

        // Render the title if it is not empty
        if (!TextUtils.isEmpty(title)) {
            imageTitleView.setText(title);
            imageTitleView.setTypeface(getImageTitleTypeFace(context));
        }

        if (mInteraction != null) {
            imageView.setOnSingleTapListener(new TouchImageView.ISingleTapListener() {
                @Override
                public void onImageSingleTapped() {
                    mInteraction.onImageSingleTapped();
                }
            });
        }

        // gesture for playbackview
        playbackView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the touch event still reaches the playback view's own handlers;
                // the detector only watches for a confirmed single tap.
                mGestureDetector.onTouchEvent(event);
                return false;
            }
        });

        // gesture for clacable
        jumpPlayImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the href captured when the page was built, and the page position feeds the
                // analytics "pos" value.
                Uri uri = Uri.parse(url);
                ActionServiceHelper.openDefaultApplication(v.getContext(), uri);
                PageParams pageParams = new PageParams();
                pageParams.put("sec", "sr");
                pageParams.put("slk", "browser");
                pageParams.put("pos", position);
                pageParams.put("outcm", "browser");
                getAnalytics().logVideoViewTapEvent(
                        "video_view_view/clacable",
                        pageParams
                );
            }
        });

        if (!TextUtils.isEmpty(source)) {
            // Format the source (apply the text link color)

            // Check if the style is valid
            int mColorStateTextLink;
            // Reads the link color from the style. A missing attribute yields -1, and in that case
            // no color span is added and the view keeps its own text color.
            TypedArray a = imageSourceView.getContext().obtainStyledAttributes(R.style.LightBoxLinkTextColor,
                    R.styleable.LightBoxLinkTextColor);
            mColorStateTextLink = a.getColor(R.styleable.LightBoxLinkTextColor_android_textColor, -1);
            a.recycle();

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(source);
            // The link span and the color span both cover the whole source string and point at the
            // page's href, so tapping anywhere in the source opens that link.
            URLSpan urlSpanNoUnderline = new URLSpanNoUnderline(url);
            spannableStringBuilder.setSpan(urlSpanNoUnderline, 0, source.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            if (mColorStateTextLink != -1) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(mColorStateTextLink), 0, source.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            // Render the source with the source string, make the link clickable
            imageSourceView.setMovementMethod(LinkMovementMethod.getInstance());
            imageSourceView.setTypeface(getImageSourceTypeFace(context));
            imageSourceView.setText(spannableStringBuilder);

            // ScrollView disable touch
            ScrollDisabledTouchListener scrollDisabledTouchListener = new ScrollDisabledTouchListener();
            // Records the view type and the page position on the source view, and attaches a
            // ScrollDisabledTouchListener to it.
            imageSourceView.setTag(R.id.bw_view_type, "video");
            imageSourceView.setTag(R.id.bw_view_pos, position);
            imageSourceView.setOnTouchListener(scrollDisabledTouchListener);
        }

        // This will apply the visibility to the title and source
        ViewUtils.setVisibility(!isTextItemHidden, imageTitleView);
        ViewUtils.setVisibility(!isTextItemHidden, imageSourceView);

        String imageUrl = image.getSrc();

        // Load image as video thumbnail
        if (!TextUtils.isEmpty(imageUrl)) {
            // Loads the thumbnail even when a pid hid the image view; the load then fills a view
            // that is not visible.
            mImageLoader.loadImage(new BWImageLoader.Builder()
                    .url(imageUrl)
                    .scaleType(BWImageLoader.ScaleType.CENTER_CROP)
                    .into(imageView));
        }

        container.addView(viewGroup);

        // Set a tag to the view
        viewGroup.setTag(TAG + position);

        return viewGroup;
    }

    @Override
    public void setItemTextVisibility(boolean isVisible) {
        // Only stores the flag; pages already on screen keep their current visibility.
        isTextItemHidden = !isVisible;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    /**
     * Passes a confirmed single tap, one not followed by a second tap, on the playback area to the
     * interaction callback. It consumes the event.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mInteraction != null) {
                mInteraction.onImageSingleTapped();
            }
            return true;
        }
    }

    /**
     * Keeps the link behavior and color of URLSpan but turns off the underline after the default
     * styling is applied.
     */
    private class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    public interface IVideoBoxPagerAdapterInteraction {
        public void onImageSingleTapped();
    }
}
