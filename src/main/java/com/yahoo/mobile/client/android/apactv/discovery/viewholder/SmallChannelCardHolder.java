/*
 * Shows a small channel card with an avatar, a title, an optional description and a follow button,
 * filled either from a Channel or from a generic Model. Views are found once in onCreate, and each
 * bind call overwrites their content. Tapping the card reports the last bound Channel to the
 * callbacks. The second constructor lets a different layout reuse the holder as long as it has the
 * same view ids, and the description view may be absent from that layout.
 */
package com.yahoo.mobile.client.android.apactv.discovery.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.abu.core.view.AvatarFallbackGeneratorKt;
import com.yahoo.mobile.client.android.abu.core.view.AvatarImageView;
import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowButton;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowButtonImpl;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks;
import com.yahoo.mobile.client.android.apactv.model.Image;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.share.logging.Log;

public class SmallChannelCardHolder extends ViewHolder<Channel, WidgetStreamCallbacks> implements View.OnClickListener {

    private final static String TAG = "SmallChannelCardHolder";
    private TextView channelTitle;
    private AvatarImageView channelAvatar;
    private FollowButtonImpl followButton;
    private TextView channelDescription;
    /**
     * Set only by bind(Channel); getChannel and onClick read it.
     */
    private Channel channel;

    public SmallChannelCardHolder(@NonNull final Context context) {
        this(context, R.layout.item_channel_small_card);
    }

    public SmallChannelCardHolder(@NonNull final Context context, @LayoutRes final int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void onCreate(@NonNull final View itemView) {
        channelAvatar = itemView.findViewById(R.id.channel_avatar);
        channelTitle = itemView.findViewById(R.id.channel_title);
        followButton = itemView.findViewById(R.id.btn_follow);
        channelDescription = itemView.findViewById(R.id.channel_description);
        channelAvatar.getLayoutParams();
        itemView.setOnClickListener(this);
    }

    /**
     * Drives the card from a Model: the avatar uses the image's original URL, and the follow
     * button takes the model's own id and type. This path leaves the channel field as it was, so
     * getChannel and clicks keep the previously bound Channel, or null.
     */
    public void bind(Model model){
        Image avatar = model.getAvatar();
        // The orb drawable generated for this avatar view in the "entity" style is passed along
        // with the URL as the avatar's fallback.
        channelAvatar.setImageURL(avatar.getOriginImagUrl(),
                AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, channelAvatar, null, "entity"));
        channelTitle.setText(model.getTitle());

        followButton.setup(model.getId(), model.getType(), null);
        // A layout given to the second constructor may lack the description view, in which case
        // findViewById returns null and the text is skipped.
        if(channelDescription != null) {
            channelDescription.setText(model.getDescription());
        }
    }

    @Override
    public void bind(final Channel channel) {
        this.channel = channel;
        Image avatar = channel.getAvatar();
        // Unlike the Model path, ImageSelector picks the avatar URL from the view and the
        // channel's image instead of taking the original image.
        channelAvatar.setImageURL(ImageSelector.findBestMatchUrl(channelAvatar, avatar),
                AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, channelAvatar, null, "entity"));
        channelTitle.setText(channel.getTitle());

        // Channels are followed under the fixed "tv-channel" type, with their uuid as the id.
        followButton.setup(channel.getUuid(), "tv-channel", null);
        if(channelDescription != null) {
            channelDescription.setText(channel.getDescription());
        }


    }
    
    public Channel getChannel(){
        return channel;
    }

    @Override
    public void onClick(View v) {
        // Every click falls to the default branch; a missing callbacks object is logged as an
        // error instead of being ignored silently.
        switch (v.getId()) {
            default:
                if (getCallbacks() != null) {
                    getCallbacks().onChannelClick(channel);
                } else {
                    Log.e(TAG, "getCallbacks() == null");
                }

        }
    }


    /**
     * Exposes the follow button, typed as the FollowButton interface, so code outside the holder
     * can reach it.
     */
    public FollowButton getFollowButton(){
        return followButton; 
    }
 
    /**
     * Data contract for bind(Model): bind reads the id, type, avatar, title and description, and
     * does not use getCategoryId or getData.
     */
    public interface Model<T> extends VHModel {
        String getId();

        String getType();

        Image getAvatar();

        String getTitle();

        String getDescription();

        String getCategoryId();

        T getData();
    }
}
