/*
 * Renders a category card with a banner image inside an aspect-ratio wrapper, plus a title and a
 * description. `onCreate` finds the views, fixes the wrapper's ratio and makes the whole card
 * clickable. `bind(Channel)` derives the banner URL and an episode-count description from the
 * channel. `bind(Model)` takes the title, description and banner URL from the model. Both binds
 * store a channel, which `onClick` passes to the callbacks' `onChannelClick`.
 */
package com.yahoo.mobile.client.android.apactv.discovery.viewholder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.view.AspectRatioRelativeLayout;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.share.logging.Log;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import org.apache.commons.lang3.StringUtils;

public class MediumCategoryCardHolder extends ViewHolder<Channel, WidgetStreamCallbacks>
        implements AspectRatioRelativeLayout.AspectRatioRelativeLayoutHolder, View.OnClickListener {

    /**
     * Tag for the error logged when a card is tapped with no callbacks attached.
     */
    private static final String TAG = "MediumCategoryCardHolder";
    private Channel channel;

    public interface Model extends VHModel {
        String getTitle();

        String getDescription();

        String getBannerUrl(float expectedWidth, float expectedHeight);

        Channel getChannel();
    }

    private TextView categoryTitle;
    private TextView categoryDescription;
    private ImageView categoryImage;
    private AspectRatioRelativeLayout aspectRatioRelativeLayout;

    /**
     * Fixed ratio handed to the image wrapper in `onCreate`; `setAspectRatio` can override it
     * later.
     */
    private static final float ASPECT_POSTER = 0.6722689f;

    public MediumCategoryCardHolder(@NonNull Context context) {
        this(context, R.layout.item_category_medium_card);
    }

    public MediumCategoryCardHolder(@NonNull Context context, @LayoutRes int layout) {
        super(context, layout);
    }

    @Override
    protected void onCreate(View itemView) {

        aspectRatioRelativeLayout = itemView.findViewById(R.id.category_image_wrapper);
        categoryImage = itemView.findViewById(R.id.category_image);
        categoryTitle = itemView.findViewById(R.id.category_title);
        categoryDescription = itemView.findViewById(R.id.category_description);
        setAspectRatio(ASPECT_POSTER);
        itemView.setOnClickListener(this);
    }

    /**
     * Reads the stored `channel` field, so the caller must assign it first. A non-empty long-form
     * logo URL wins over the best-matching banner image.
     */
    private String getBannerUrl(float expectedWidth, float expectedHeight) {
        if (!StringUtils.isEmpty(channel.getLongformLogoUrl())) {
            return channel.getLongformLogoUrl();
        }
        return ImageSelector.findBestMatchUrl(channel.getBanner(), expectedWidth, expectedHeight);
    }

    @Override
    public void bind(Channel model) {
        // Stored before `getBannerUrl` runs, because that helper reads this field instead of
        // taking a parameter.
        channel = model;
        ImageLoader.load(getBannerUrl(-1, -1))
                .centerCrop()
                .placeholder(new ColorDrawable(ContextCompat.getColor(context, R.color.gray_dark)))
                .into(categoryImage);

        categoryTitle.setText(model.getTitle());
        // The description is the episode-number string formatted with the channel's total video
        // count.
        String description = context.getString(R.string.episode_num, model.getTotalVideoCount());
        categoryDescription.setText(description);
    }

    public void bind(final Model model) {
        // The channel comes from the model so that taps still report a channel even though the
        // text and banner come from the model.
        channel = model.getChannel();
        ImageLoader.load(model.getBannerUrl(-1, -1))
                .centerCrop()
                .placeholder(new ColorDrawable(ContextCompat.getColor(context, R.color.gray_dark)))
                .into(categoryImage);

        categoryTitle.setText(model.getTitle());
        categoryDescription.setText(model.getDescription());
    }

    @Override
    public void onClick(View v) {
        ViewSwazzledHooks.OnClickListener._preOnClick(this, v);

        // The switch has only a default branch, so every click on the registered card view goes to
        // the callbacks.
        switch (v.getId()) {
            default:
                if (getCallbacks() != null) {
                    getCallbacks().onChannelClick(channel);
                } else {
                    Log.e(TAG, "getCallbacks() == null");
                }
                break;
        }
    }

    @Override
    public void setAspectRatio(float aspectRatio) {
        // Passes straight through to the wrapper found in `onCreate`, so it must not be called
        // before `onCreate` has run.
        aspectRatioRelativeLayout.setAspectRatio(aspectRatio);
    }

    public Channel getChannel() {
        return channel;
    }
}
