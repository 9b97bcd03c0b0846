/*
 * Shows a channel as a theme card with a banner image, a title and a line giving the number of
 * videos. onCreate finds the views and makes the card clickable. bind stores the channel, which
 * onClick passes to onChannelClick.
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
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.share.logging.Log;

public class SmallThemeCardHolder extends ViewHolder<Channel, WidgetStreamCallbacks> implements View.OnClickListener {

    private final static String TAG = "SmallThemeCardHolder";
    private TextView themeTitle;
    private TextView themeDescription;
    private ImageView themeImage;
    private Channel channel;


    public SmallThemeCardHolder(@NonNull final Context context) {
        this(context, R.layout.item_theme_small_card);
    }

    public SmallThemeCardHolder(@NonNull final Context context, @LayoutRes final int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void onCreate(@NonNull final View itemView) {
        themeImage = itemView.findViewById(R.id.theme_image);
        themeTitle = itemView.findViewById(R.id.theme_title);
        themeDescription = itemView.findViewById(R.id.theme_description);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(final Channel channel) {
        this.channel = channel;
        // The channel must have a non-null video list; only its size is used here.
        int videoCount = channel.getVideos().size();
        // ImageSelector picks the banner URL to fit the view, and the dark gray placeholder shows
        // while it loads.
        ImageLoader.load(ImageSelector.findBestMatchUrl(themeImage, channel.getBanner()))
                .centerCrop()
                .placeholder(new ColorDrawable(ContextCompat.getColor(context, R.color.gray_dark)))
                .into(themeImage);
        themeTitle.setText(channel.getTitle());
        
        // A count above zero is formatted into the video_num string; for example, 3 videos pass 3
        // into it. Zero videos leave the line empty instead of showing a zero count.
        themeDescription.setText(videoCount > 0 ? context.getString(R.string.video_num, videoCount) : "");
    }
    
    public Channel getChannel(){
        return channel;
    }

    @Override
    public void onClick(View v) {
        // The default branch handles every click; without callbacks it logs an error and does
        // nothing else.
        switch (v.getId()) {
            default:
                if (getCallbacks() != null) {
                    getCallbacks().onChannelClick(channel);
                } else {
                    Log.e(TAG, "getCallbacks() == null");
                }

        }
    }

}
