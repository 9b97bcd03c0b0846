/*
 * Adapts a possibly null Channel into the snap view holder's model, exposing name, uuid, live and
 * unread flags and a size-matched avatar URL. Most getters fall back to "" or false when the
 * channel is null, and the title simply repeats the name.
 */
package com.yahoo.mobile.client.android.apactv.subscription.vhmodel;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.android.apactv.model.tv.ChannelBase;
import com.yahoo.mobile.client.android.apactv.subscription.viewholder.SnapViewHolder;

public class ChannelSnapViewModel implements SnapViewHolder.Model<Channel> {
    private static final String TAG = ChannelSnapViewModel.class.getSimpleName();

    private Channel channel;
    /**
     * Holds the selector for the last requested avatar size so that binding again at the same size
     * reuses its URL.
     */
    private ImageSelector imageSelector;

    public ChannelSnapViewModel(@Nullable Channel channel) {
        this.channel = channel;
    }

    @Override
    public String getAvatarUrl(int width, int height) {
        // check if avatarUrl match width and height
        if (!ImageSelector.hasSameSize(imageSelector, width, height)) {
            imageSelector = new ImageSelector(width, height, channel.getAvatar());
        }
        return imageSelector.getUrl();
    }

    @Override
    public String getName() {
        // Reads the field through a ChannelBase local before the null check, so only the base
        // type's title is used.
        ChannelBase channel = this.channel;
        return channel != null ? channel.getTitle() : "";
    }

    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public String getUuid() {
        ChannelBase channel = this.channel;
        return channel != null ? channel.getUuid() : "";
    }

    @Override
    public boolean isLive() {
        // A null channel counts as not live.
        return channel == null ? false : channel.hasLiveVideo();
    }

    @Override
    public boolean isUnread() {
        // Unread means at least one unseen item; a count of 0 or a null channel gives false.
        return channel != null && channel.getUnseenCount() > 0;
    }

    @Override
    public Channel getData() {
        return channel;
    }

    @Override
    public void onClicked() {
    }

    @Override
    public void setCallBack(ClickCallBack callBack) {
    }
}
