/*
 * Shows one medium-size list row: a thumbnail with an optional corner label, a title, a subtitle
 * and a misc line, all filled from a Model in bind. onCreate looks up the child views once and
 * installs a click listener that forwards the Model stored under the R.id.content tag to
 * Callbacks.onItemClick. setTransformation changes holder state that bind reads, so it has to be
 * called before the bind it is meant to affect. bind resizes the thumbnail to the model's size
 * before asking the model for an image URL, so the URL is built for the final dimensions.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuButton;
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.VodData;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.share.logging.Log;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public class MediumRowHolder extends ViewHolder<MediumRowHolder.Model, MediumRowHolder.Callbacks> {

    protected TextView title;
    protected TextView subTitle;
    protected TextView misc;
    protected ImageView thumbnail;
    protected TextView thumbCorner;
    protected MenuButton menuButton;
    private int[] thumbnailSize;
    /**
     * When true, bind adds a center crop and rounded corners to the thumbnail load; it is false by
     * default, so images load untransformed unless setTransformation(true) is called.
     */
    private boolean includeTransformation = false;

    public MediumRowHolder(@NonNull Context context) {
        super(context, R.layout.view_medium_row);
    }

    public void enableMenu(boolean enable) {
        // Only toggles visibility; onCreate starts the button as GONE, and bind builds no menu
        // items for it here.
        menuButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(View view) {
        thumbnail = view.findViewById(R.id.iv_thumbnail);
        thumbCorner = view.findViewById(R.id.tv_thumb_corner);
        title = view.findViewById(R.id.tv_title);
        subTitle = view.findViewById(R.id.tv_sub_title);
        misc = view.findViewById(R.id.tv_misc);
        menuButton = view.findViewById(R.id.video_menu);
        menuButton.setVisibility(View.GONE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
                Callbacks callbacks = getCallbacks();
                // The model is read from the clicked view's tag rather than from a field, so the
                // listener reports whatever Model was last stored under R.id.content on that view.
                Model model = (Model) v.getTag(R.id.content);
                // A missing callback or tag turns the click into a logged no-op instead of a
                // crash.
                if (callbacks != null && model != null) {
                    callbacks.onItemClick(model);
                } else {
                    Log.e("MediumRowHolder",
                            "no click callback, or have not set a model as tag");
                }
            }
        });
    }

    public void setTransformation(boolean include) {
        this.includeTransformation = include;
    }

    @Override
    public void bind(Model model) {
        thumbCorner.setBackgroundResource(model.getThumbCornerTextBackgroundDrawableId());
        String thumbCornerText = model.getThumbCornerText();
        thumbCorner.setText(thumbCornerText);
        // The background is set on every bind, so hiding the label when its text is null or empty
        // keeps a row from showing a badge with no text.
        thumbCorner.setVisibility(TextUtils.isEmpty(thumbCornerText) ? View.GONE : View.VISIBLE);

        // set the thumbnail size
        thumbnailSize = model.getThumbNailSize();

        ViewGroup.LayoutParams layoutParams = thumbnail.getLayoutParams();
        // Only an array with at least two entries resizes the view; a shorter array leaves the
        // current layout size in place, and entries past the second are ignored.
        if (thumbnailSize.length >= 2) {
            // Layout params are reassigned only when the size differs, because setLayoutParams
            // requests a new layout; e.g. a model asking for 320x180 on a 300x170 view updates
            // both values, while a repeat 320x180 bind skips the call.
            if (layoutParams.width != thumbnailSize[0] ||
                    layoutParams.height != thumbnailSize[1]) {
                layoutParams.width = thumbnailSize[0];
                layoutParams.height = thumbnailSize[1];
                thumbnail.setLayoutParams(layoutParams);
            }
        }

        // The URL is requested with the possibly updated width and height, so in the example above
        // the model is asked for a 320x180 image.
        String thumbUrl = model.getThumbUrl(layoutParams.width, layoutParams.height);
        // A null or empty URL hides the thumbnail entirely rather than showing the placeholder
        // drawable.
        if (TextUtils.isEmpty(thumbUrl)) {
            thumbnail.setVisibility(View.GONE);
        } else {
            thumbnail.setVisibility(View.VISIBLE);
            LoadOptions options = ImageLoader.load(thumbUrl)
                    .placeholder(R.drawable.bg_default_thumbnail);
            if (includeTransformation) {
                // The corner radius of 4.0 goes through DisplayUtils.toPixels with the holder's
                // context before it reaches the loader.
                options.centerCrop().roundCorner(DisplayUtils.toPixels(context, 4.0f));
            }
            options.into(thumbnail);
        }

        title.setText(model.getTitle());

        String subTitleText = model.getSubTitle();
        subTitle.setText(subTitleText);
        // Same rule as the corner label: a null or empty subtitle collapses its view, and a
        // non-empty one shows it again on a recycled row.
        subTitle.setVisibility(TextUtils.isEmpty(subTitleText) ? View.GONE : View.VISIBLE);

        // The misc line stays visible even when its text is empty, unlike the subtitle.
        misc.setText(model.getMisc());
    }



    /**
     * Model that is bind to MediumRowHolder
     */
    public interface Model extends VHModel {
        String getTitle();

        String getSubTitle();

        String getMisc();

        String getThumbUrl(float width, float height);

        @NonNull
        int[] getThumbNailSize();

        String getThumbCornerText();

        @DrawableRes
        int getThumbCornerTextBackgroundDrawableId();

        VodData getVodData();
    }

    public interface Callbacks extends ViewHolder.Callbacks {
        void onItemClick(Model model);
    }

}
