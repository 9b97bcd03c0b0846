/*
 * Binds a medium card with a fixed aspect ratio, a thumbnail, title, subtitle, tag and an optional
 * play icon. Without an image URL the card becomes a text card that shows the title in the text
 * view. bind stores the model as a tag on the item view, and the click listener installed in
 * onCreate reads it back from there. A tap before the first bind therefore finds no model and does
 * nothing. setThumbnailSize can resize the card's width and the thumbnail's height independently
 * of bind.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.view.AspectRatioRelativeLayout;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.model.Image;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

/**
 * ViewHolder for a medium card
 */
public class MediumImageCardHolder extends ViewHolder<MediumImageCardHolder.Model, MediumImageCardHolder.Callbacks> {
    private static final String TAG = "MediumImageCardHolder";

    private AspectRatioRelativeLayout aspectRatioRelativeLayout;
    private ImageView ivThumbnail;
    private TextView tvTag;
    private TextView tvMainTitle;
    private TextView tvSubTitle;
    private TextView tvText;

    private ImageView ivPlayIcon;

    @SuppressWarnings("unused")
    private Model model;

    /**
     * ViewModel used by the MediumImageCardHolder
     */
    public interface Model extends VHModel {

        float getImageRatio();

        String getImageUrl();

        Image getImage();

        String getCatrgory();

        String getTitle();

        String getSubTitle();

        String getTag();

        Object getData();

        String getLink();

        boolean showPlayIcon();
    }

    /**
     * Callbacks for MediumImageCardHolder
     */
    public interface Callbacks extends ViewHolder.Callbacks {
        void onItemClick(Model model);
    }

    @SuppressWarnings("SameParameterValue")
    public MediumImageCardHolder(@NonNull Context context) {
        this(context, R.layout.view_video_card_medium);
    }

    public MediumImageCardHolder(@NonNull Context context, int layout) {
        super(context, layout);
    }

    @Override
    protected void onCreate(View view) {
        aspectRatioRelativeLayout = view.findViewById(R.id.ratio_view);
        ivThumbnail = view.findViewById(R.id.thumbnail);
        tvTag = view.findViewById(R.id.tag);
        ivPlayIcon = view.findViewById(R.id.play_icon);
        tvMainTitle = view.findViewById(R.id.title);
        tvSubTitle = view.findViewById(R.id.sub_title);
        tvText = view.findViewById(R.id.text);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
                Callbacks callbacks = getCallbacks();
                // The model is read from the view tag that bind sets, so a recycled view always
                // reports the model it currently shows.
                Model model = (Model) v.getTag(R.id.content);

                if (callbacks != null && model != null) {
                    callbacks.onItemClick(model);
                }
            }
        });
    }

    @Override
    public void bind(final Model model) {
        aspectRatioRelativeLayout.setAspectRatio(model.getImageRatio());

        String imageUrl;
        // A structured Image takes priority, and ImageSelector picks a URL for it based on the
        // thumbnail view. Only when there is none does bind fall back to the plain URL string.
        if (model.getImage() != null) {
            imageUrl = ImageSelector.findBestMatchUrl(ivThumbnail, model.getImage());
        } else {
            imageUrl = model.getImageUrl();
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            ivThumbnail.setVisibility(View.VISIBLE);
            ImageLoader.load(imageUrl)
                    .placeholder(new ColorDrawable(ContextCompat.getColor(context, R.color.core_gray_dark)))
                    .into(ivThumbnail);
        } else {
            // The thumbnail is hidden when there is no URL and made visible again when there is.
            ivThumbnail.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.getTitle())) {
            tvMainTitle.setText(model.getTitle());
            tvMainTitle.setVisibility(View.VISIBLE);
        } else {
            tvMainTitle.setVisibility(View.GONE);
        }

        // The text view may be missing from the layout passed to the constructor, hence the null
        // check. Example: with an empty image URL and the title "News", tvText shows "News", and
        // the title view is hidden even though the block above made it visible.
        if (tvText != null) {
            if (TextUtils.isEmpty(imageUrl)) {
                tvText.setText(model.getTitle());
                tvText.setVisibility(View.VISIBLE);
                // No image - maybe this is a text card
                tvMainTitle.setVisibility(View.GONE);
            } else {
                tvText.setVisibility(View.GONE);
            }
        }

        // An empty subtitle hides its view, so a recycled card does not show the previous
        // subtitle.
        if (!TextUtils.isEmpty(model.getSubTitle())) {
            tvSubTitle.setText(model.getSubTitle());
            tvSubTitle.setVisibility(View.VISIBLE);
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }

        String tag = model.getTag();
        // The tag is made visible when present. An empty tag hides the tag view.
        if (tvTag != null && !TextUtils.isEmpty(tag)) {
            tvTag.setText(tag);
            tvTag.setVisibility(View.VISIBLE);
        } else if (tvTag != null) {
            tvTag.setVisibility(View.GONE);
        }

        // Set on every bind, so a recycled card never keeps the play icon from an earlier model.
        ivPlayIcon.setVisibility(model.showPlayIcon() ? View.VISIBLE : View.GONE);

        // Keyed by R.id.content; this is the same key the click listener reads in onCreate.
        itemView.setTag(R.id.content, model);
    }

    public void setThumbnailSize(@NonNull int[] thumbnailSize) {
        // Index 0 sets the width of the whole item and index 1 the thumbnail height. For example,
        // {300, 200} gives a 300px-wide card with a 200px-tall thumbnail. An array shorter than
        // two is ignored.
        if (thumbnailSize != null && thumbnailSize.length >= 2) {
            ViewGroup.LayoutParams parentLP = itemView.getLayoutParams();
            // Before the view is attached it may have no layout params, so a MATCH_PARENT by
            // WRAP_CONTENT default is created and its width is then replaced.
            if (parentLP == null) {
                parentLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            parentLP.width = thumbnailSize[0];
            itemView.setLayoutParams(parentLP);
            ViewGroup.LayoutParams thumbLP = ivThumbnail.getLayoutParams();
            // Assumes the thumbnail already has layout params from the inflated layout.
            thumbLP.height = thumbnailSize[1];
            ivThumbnail.setLayoutParams(thumbLP);
        }
    }
}
