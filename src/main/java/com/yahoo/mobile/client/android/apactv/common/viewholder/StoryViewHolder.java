/*
 * Renders a story card whose image, title and description views are looked up once in onCreate,
 * which also sets up corner clipping for the image. bind then fills the views from a Model each
 * time the card shows new data. bind hands the image to bindImage, which sizes the image view to
 * the picture's aspect ratio, moves the URL onto https and loads it over a neutral placeholder
 * color. When the model has no image, bindImage hides the image view instead.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.view.AspectRatioImageView;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.model.Image;
import com.yahoo.mobile.client.android.apactv.model.ImageResolution;

public class StoryViewHolder extends ViewHolder<StoryViewHolder.Model, ViewHolder.Callbacks> {
    private static final String TAG = "StoryViewHolder";

    /**
     * Fallback width-to-height ratio, about 1.78, used whenever the picture's own ratio is not
     * greater than zero.
     */
    public static final float ASPECT_16_9 = 16.0f / 9.0f;

    private AspectRatioImageView ivImage;
    private TextView tvTitle;
    private TextView tvDescription;

    public interface Model extends VHModel {
        Image getImage();

        String getTitle();

        CharSequence getDescription();

        Object getData();
    }

    public StoryViewHolder(@NonNull Context context) {
        this(context, R.layout.view_canvass_story);
    }

    public StoryViewHolder(@NonNull Context context, @LayoutRes int resId) {
        super(context, resId);
    }

    @Override
    protected void onCreate(View view) {
        ivImage = view.findViewById(R.id.card_image);
        if (ivImage.getOutlineProvider() == ViewOutlineProvider.BACKGROUND) {
            // Round the corners only when no custom outline provider is set.
            ivImage.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View v, Outline outline) {
                    float r = v.getResources().getDimensionPixelOffset(R.dimen.core_radius);
                    // The rectangle reaches r pixels below the view, so its lower rounded corners
                    // fall outside the view and clipping rounds only the top two corners; with r =
                    // 8 on a 300x200 view the outline is 0,0,300,208.
                    outline.setRoundRect(0, 0, v.getWidth(), (int) (v.getHeight() + r), r);
                }
            });
            // An outline alone only shapes shadows; clipping to it is what actually cuts the drawn
            // image to the rounded shape.
            ivImage.setClipToOutline(true);
        }

        tvTitle = view.findViewById(R.id.card_title);
        tvDescription = view.findViewById(R.id.card_description);
    }

    @Override
    public void bind(StoryViewHolder.Model data) {
        bindImage(data.getImage());
        tvTitle.setText(data.getTitle());
        tvDescription.setText(data.getDescription());
    }

    private void bindImage(Image image) {
        if (image != null) {
            ImageResolution origin = image.getOriginImage();
            if (origin != null) {
                // Match the image's own aspect ratio, falling back to 16:9.
                float ratio = origin.getWidth() / (float) origin.getHeight();
                // A negative or NaN ratio (0 width over 0 height gives NaN) fails the test and
                // falls back to 16:9, while 1200x800 gives 1.5 and is kept.
                ratio = ratio > 0 ? ratio : ASPECT_16_9;
                ivImage.setAspectRatio(ratio);

                ivImage.setVisibility(View.VISIBLE);

                String url = origin.getUrl();
                if (!URLUtil.isHttpsUrl(url)) {
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    if (scheme != null) {
                        url = url.replaceFirst(scheme, "https");
                    }
                }
                // The placeholder fills the view while loading, and because the aspect ratio was
                // set first, the card already has its final height before the image arrives.
                ImageLoader.load(url)
                        .placeholder(new ColorDrawable(
                                ContextCompat.getColor(context, R.color.background_level_3_color)))
                        .into(ivImage);
            } else {
                // Without an origin image, pick the best matching size for the original dimensions.
                int originalWidth = image.getOriginalWidth();
                int originalHeight = image.getOriginalHeight();

                // Match the image's own aspect ratio, falling back to 16:9.
                float ratio = originalWidth / (float) originalHeight;
                ratio = ratio > 0 ? ratio : ASPECT_16_9;
                ivImage.setAspectRatio(ratio);

                ivImage.setVisibility(View.VISIBLE);

                // The URL comes from ImageSelector with the original dimensions as the target,
                // then goes through the same https rewrite and load as the origin branch.
                String url = ImageSelector.findBestMatchUrl(image, originalWidth, originalHeight);
                if (!URLUtil.isHttpsUrl(url)) {
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    if (scheme != null) {
                        url = url.replaceFirst(scheme, "https");
                    }
                }
                ImageLoader.load(url)
                        .placeholder(new ColorDrawable(
                                ContextCompat.getColor(context, R.color.background_level_3_color)))
                        .into(ivImage);
            }
        } else {
            // GONE removes the view from layout; holders are reused, which is why both image
            // branches set VISIBLE again.
            ivImage.setVisibility(View.GONE);
        }
    }
}
