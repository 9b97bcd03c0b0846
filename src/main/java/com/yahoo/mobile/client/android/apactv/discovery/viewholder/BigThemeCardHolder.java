/*
 * Shows a channel as a big theme card: a banner image sized to its view and the channel title,
 * inside a wrapper held at a fixed aspect ratio. onCreate looks up the views and makes the whole
 * item the click target. bind stores the channel, and onClick later tags that channel with logging
 * data and hands it to the stream callbacks.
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
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;

public class BigThemeCardHolder extends ViewHolder<Channel, WidgetStreamCallbacks> implements AspectRatioRelativeLayout.AspectRatioRelativeLayoutHolder, View.OnClickListener {

    private Channel channel;
    private ImageView themeImage;
    private TextView themeTitle;
    private AspectRatioRelativeLayout aspectRatioRelativeLayout;

    private static final String TAG = "BigThemeCardHolder";

    @Override
    public void bind(Channel channel) {
        // A null channel leaves the card's previous image, title and stored channel in place.
        if (channel == null) {
            return;
        }
        this.channel = channel;
        // A dark gray placeholder shows while the banner loads, and centerCrop fills the view by
        // cropping the image's overflow.
        ImageLoader.load(ImageSelector.findBestMatchUrl(themeImage, channel.getBanner()))
                .centerCrop()
                .placeholder(new ColorDrawable(ContextCompat.getColor(context, R.color.gray_dark)))
                .into(themeImage);
        themeTitle.setText(channel.getTitle());
    }

    @Override
    protected void onCreate(View itemView) {
        themeImage = (ImageView) itemView.findViewById(R.id.theme_image);
        themeTitle = (TextView) itemView.findViewById(R.id.theme_title);
        aspectRatioRelativeLayout = (AspectRatioRelativeLayout) itemView.findViewById(R.id.theme_image_wrapper);

        // A ratio of 1.0 makes the image wrapper square by default; callers can change it through
        // setAspectRatio.
        setAspectRatio(1.0f);
        itemView.setOnClickListener(this);
    }

    @Override
    public void setAspectRatio(float ratio) {
        aspectRatioRelativeLayout.setAspectRatio(ratio);
    }

    public BigThemeCardHolder(@NonNull Context context) {
        this(context, R.layout.item_theme_big_card);
    }

    /**
     * Lets a caller supply a different layout, which must still contain the theme_image,
     * theme_title and theme_image_wrapper views.
     */
    public BigThemeCardHolder(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void onClick(View view) {

        // The switch has only a default branch, so every click on the item reports the channel,
        // whatever the view id.
        switch (view.getId()) {
            default:
                if (getCallbacks() != null) {
                    // Logger info is attached to the channel just before the callback, so the
                    // receiver gets it along with the click.
                    channel.setDataMap(getLoggerInfo());
                    getCallbacks().onChannelClick(channel);
                }
                break;

        }
    }
}
