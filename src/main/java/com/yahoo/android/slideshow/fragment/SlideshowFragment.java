/*
 * Displays one slideshow photo inside the activity's pager. onCreate reads the Image and an
 * optional flat array of header name and value pairs from the fragment arguments. onCreateView
 * sizes a TouchImageView to the display and turns the image URL into either a file Uri or a
 * GlideUrl carrying those headers. It then loads the image through Glide as a bitmap with a 1024
 * px scale-down transform, a cross-fade, and two listeners: one hides the loading indicator of an
 * ActionBarOverlaySlideshowActivity host, the other is a ByteSizeMonitorRequestListener. The
 * activity reaches the image view through getCurrentView and setOpacity, and both see null until
 * onCreateView has run.
 */
package com.yahoo.android.slideshow.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.yahoo.android.slideshow.R;
import com.yahoo.android.slideshow.activity.ActionBarOverlaySlideshowActivity;
import com.yahoo.android.slideshow.activity.SlideshowActivity;
import com.yahoo.android.slideshow.glide.ByteSizeMonitorRequestListener;
import com.yahoo.android.slideshow.model.Image;
import com.yahoo.android.slideshow.utils.DisplayUtils;
import com.yahoo.android.slideshow.view.TouchImageView;
import com.yahoo.mobile.client.share.util.BitmapUtil;
import com.yahoo.mobile.client.share.util.Util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * This Fragment is used in an SlideShowActivity's ViewPager, as the {@link View}
 * to display one slide show item.
 */
public class SlideshowFragment extends Fragment {

    /**
     * Read from the arguments in onCreate, under SlideshowActivity.KEY_SLIDESHOW_PHOTO.
     */
    private Image image;
    /**
     * Flat pairs: an even index holds a header name and the next index holds its value.
     */
    private String[] cookies;

    // UI elements
    private TouchImageView imageView;

    /**
     * Gets the current {@link TouchImageView}
     *
     * @return a {@link TouchImageView}
     */
    public TouchImageView getCurrentView() {
        // Null until onCreateView has run, so callers such as onPageSelected check for null.
        return imageView;
    }

    /**
     * A {@link BitmapTransformation} that scales down a bitmap if its width or height exceeds 1024 px.
     */
    private static final class ScaledDownTransformation extends BitmapTransformation {

        // A global unique ID for Glide.
        private final byte[] cacheKey =
                "com.yahoo.android.slideshow.fragment.SlideshowFragment.ScaledDownTransformation"
                        .getBytes(Charset.forName("UTF-8"));

        /**
         * Ignores outWidth and outHeight. Only a bitmap with a side over 1024 px is scaled; any
         * other bitmap is returned unchanged.
         */
        @Override
        protected Bitmap transform(@NonNull final BitmapPool pool,
                @NonNull final Bitmap toTransform, final int outWidth, final int outHeight) {
            if (toTransform.getWidth() > 1024 || toTransform.getHeight() > 1024) {
                // Fit the longer side to 1024 px, keeping the aspect ratio
                final int width = toTransform.getWidth();
                final int height = toTransform.getHeight();
                final Pair<Integer, Integer> sizeFitForCanvas;
                // The longer side becomes 1024 and the other side keeps the ratio, truncated. For
                // example, 3000x2000 becomes 1024x682, 1500x3000 becomes 512x1024, and a square
                // 2048x2048 takes this branch and becomes 1024x1024.
                if (width >= height && width > 1024) {
                    sizeFitForCanvas = new Pair<>(1024, (int) (1024.0F / width * height));
                } else if (height > width && height > 1024) {
                    sizeFitForCanvas = new Pair<>((int) (1024.0F / height * width), 1024);
                } else {
                    sizeFitForCanvas = new Pair<>(width, height);
                }
                return BitmapUtil.scaleBitmap(toTransform, sizeFitForCanvas.first, sizeFitForCanvas.second, true);
            }

            return toTransform;
        }

        /**
         * Feeding the constant name bytes into the digest gives this transform's output its own
         * key in Glide's disk cache.
         */
        @Override
        public void updateDiskCacheKey(@NonNull final MessageDigest messageDigest) {
            messageDigest.update(cacheKey);
        }

        /**
         * All instances compare equal and share one constant hash, so the new instance created for
         * each page maps to the same cache entries.
         */
        @Override
        public boolean equals(final Object o) {
            // To be extra safe, we return true for instanceof.
            return o instanceof ScaledDownTransformation;
        }

        @Override
        public int hashCode() {
            // Constant, as all instances are equal
            return -1187630311;
        }
    }


    /**
     * Creation lifecycle phase. This is to initialize any resources before the slideshow view gets set up in the
     * lower lifecycle (created, started, and resumed).
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here. A missing key leaves image or cookies null; null
        // cookies simply mean no headers are added.
        image = getArguments().getParcelable(SlideshowActivity.KEY_SLIDESHOW_PHOTO);
        cookies = getArguments().getStringArray(SlideshowActivity.KEY_SLIDESHOW_COOKIES);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root view gets no layout params, but imageView keeps those from
        // its parent in the layout, which are then set to the full display size.
        View frame = inflater.inflate(R.layout.fragment_slide_show, null);

        imageView = (TouchImageView) frame.findViewById(R.id.ivSlide);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();

        lp.height = DisplayUtils.getDisplayHeightPixels(getActivity());
        lp.width = DisplayUtils.getDisplayWidthPixels(getActivity());

        // Parse the image URL
        Uri uri = Uri.parse(image.getUrl());

        // Filepath case
        boolean isFile;
        // A URL without a scheme is treated as a local path and given the "file" scheme. An
        // explicit "file" scheme also counts as a file.
        if (Util.isEmpty(uri.getScheme())) {
            uri = uri.buildUpon().scheme("file").build();
            isFile = true;
        } else {
            isFile = uri.getScheme().equals("file");
        }

        ScaledDownTransformation scaleTransform = new ScaledDownTransformation();

        if (image != null) {

            // Both callbacks return false, so Glide still passes the result or the failure on to
            // the target.
            final RequestListener<Bitmap> requestListener = new RequestListener<Bitmap>() {

                @Override
                public boolean onLoadFailed(@Nullable final GlideException e, final Object model,
                        final Target<Bitmap> target, final boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(final Bitmap resource, final Object model,
                        final Target<Bitmap> target, final DataSource dataSource,
                        final boolean isFirstResource) {
                    // Hide the loading indicator once the image is ready.
                    final FragmentActivity activity = getActivity();
                    // The loading indicator is changed only when Util.isFinishing reports the host
                    // as not finishing and the host is an ActionBarOverlaySlideshowActivity.
                    if (!Util.isFinishing(activity)) {
                        if (activity instanceof ActionBarOverlaySlideshowActivity) {
                            ActionBarOverlaySlideshowActivity asa = (ActionBarOverlaySlideshowActivity) activity;
                            asa.setLoadingIndicatorVisibility(View.GONE);
                        }
                    }
                    return false;
                }
            };

            final RequestOptions requestOptions = new RequestOptions().transform(scaleTransform);
            RequestBuilder<Bitmap> requestBuilder = Glide.with(this)
                    .asBitmap()
                    .apply(requestOptions)
                    .transition(new BitmapTransitionOptions().crossFade())
                    .addListener(requestListener);

            final Context context = getActivity().getApplicationContext();
            // The application context, not the activity, is passed to the byte-size monitor.
            requestBuilder = requestBuilder.addListener(new ByteSizeMonitorRequestListener(context));

            final Object imageReference;
            // Local files load from the Uri. Remote URLs load through GlideUrl, with headers
            // attached only when the cookies array is non-empty.
            if (isFile) {
                imageReference = uri;
            } else {
                final String url = image.getUrl();
                if (cookies != null && cookies.length != 0) {
                    LazyHeaders.Builder headersBuilder =  new LazyHeaders.Builder();
                    // Steps two entries at a time. For example, ["Cookie", "a=1", "X-Foo", "b"]
                    // adds two headers. A pair with an empty name or a null value is skipped.
                    for (int i = 0; i < cookies.length; i += 2) {
                        String header = cookies[i];
                        String value = cookies[i + 1];
                        if (!TextUtils.isEmpty(header) && value != null) {
                            headersBuilder.addHeader(header, value);
                        }
                    }
                    LazyHeaders cookiesHeader = headersBuilder.build();
                    imageReference = new GlideUrl(url, cookiesHeader);
                } else {
                    imageReference = new GlideUrl(url);
                }
            }

            // Glide.with(this) ties the request to this fragment's lifecycle.
            requestBuilder.load(imageReference).into(imageView);
        }

        return frame;
    }

    /**
     * Sets the opacity of the view.
     * @param opacity the amount of opacity that will be set to this view
     */
    @TargetApi(11)
    public void setOpacity(float opacity) {
        // The activity calls this on fragments from onPageScrolled, and some of them may not have
        // created their view yet, so a null imageView is skipped.
        if (imageView != null) {
            imageView.setAlpha(opacity);
        }
    }
}
