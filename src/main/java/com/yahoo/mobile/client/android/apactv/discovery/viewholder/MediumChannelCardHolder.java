/*
 * Renders a channel card with a banner, avatar, title, follow button and a description that joins
 * the follower count and the video count. `onCreate` finds the views and makes the whole card
 * clickable. `bind` fills the views and stores the channel. `onClick` later passes that channel to
 * the callbacks' `onChannelClick`, or logs an error when no callbacks are attached.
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

import com.yahoo.mobile.client.android.abu.core.utils.StringFormatUtils;
import com.yahoo.mobile.client.android.abu.core.view.AvatarFallbackGeneratorKt;
import com.yahoo.mobile.client.android.abu.core.view.AvatarImageView;
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowButton;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowButtonImpl;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.share.logging.Log;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public class MediumChannelCardHolder extends ViewHolder<Channel, WidgetStreamCallbacks>
        implements View.OnClickListener {

    private static final String TAG = "MediumChannelCardHolder";
    /**
     * Set on every bind and read by `onClick` and `getChannel`; null until the first bind.
     */
    private Channel channel;

    private AvatarImageView channelAvatar;
    private TextView channelTitle;
    private TextView channelDescription;
    private ImageView channelBanner;
    private FollowButtonImpl followButton;

    public MediumChannelCardHolder(@NonNull Context context) {
        this(context, R.layout.item_channel_medium_card);
    }

    public MediumChannelCardHolder(@NonNull Context context, @LayoutRes int layout) {
        super(context, layout);
    }

    @Override
    protected void onCreate(View itemView) {

        channelBanner = itemView.findViewById(R.id.channel_banner);
        channelAvatar = itemView.findViewById(R.id.channel_avatar);
        channelTitle = itemView.findViewById(R.id.channel_title);
        channelDescription = itemView.findViewById(R.id.channel_description);
        followButton = itemView.findViewById(R.id.btn_follow);

        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(Channel model) {
        this.channel = model;
        // Assumes `getVideos` returns a list; its size decides whether the video count is shown.
        int videoCount = model.getVideos().size();

        ImageLoader.load(ImageSelector.findBestMatchUrl(channelBanner, model.getBanner()))
                .centerCrop()
                .placeholder(new ColorDrawable(ContextCompat.getColor(context, R.color.gray_dark)))
                .into(channelBanner);

        // The avatar loads its best-matching URL over a generic entity-style fallback drawable.
        channelAvatar.setImageURL(
                ImageSelector.findBestMatchUrl(channelAvatar, model.getAvatar()),
                AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, channelAvatar, null, "entity")
        );
        channelTitle.setText(model.getTitle());
        // The follower count is first shortened by `StringFormatUtils` and then placed into the
        // follow_count string.
        String description = context.getString(
                R.string.follow_count,
                StringFormatUtils.shortenNumberString(context, model.getFollowingCounts())
        );
        // Only a positive count adds the suffix. For example, 12 videos append the katakana middle
        // dot "・" and the video_num text for 12, while 0 videos leave only the follower text.
        if (videoCount > 0) {
            description = description.concat("\u30fb")
                    .concat(context.getString(R.string.video_num, videoCount));
        }

        channelDescription.setText(description);

        // The follow button is keyed by the channel UUID with type "tv-channel".
        followButton.setup(model.getUuid(), "tv-channel", null);
    }

    @Override
    public void onClick(View v) {
        ViewSwazzledHooks.OnClickListener._preOnClick(this, v);

        // Only a default branch exists, so any click on the card opens the channel through the
        // callbacks.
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

    /**
     * Gives outside code the follow button that `bind` set up for the current channel.
     */
    public FollowButton getFollowButton() {
        return followButton;
    }

    public Channel getChannel() {
        return channel;
    }
}
