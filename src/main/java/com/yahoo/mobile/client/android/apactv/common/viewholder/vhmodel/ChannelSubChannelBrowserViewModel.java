/*
 * Adapts a Channel to the sub-channel browser model. Title, uuid and videos are read straight from
 * the channel, the avatar URL comes from a cached ImageSelector, and clicks go to an optional
 * ClickCallBack.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel;

import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.common.viewholder.SubChannelBrowseViewHolder;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;

import java.util.List;

public class ChannelSubChannelBrowserViewModel implements SubChannelBrowseViewHolder.Model {
    private Channel channel;
    private ImageSelector imageSelector;
    private ClickCallBack cb;

    public ChannelSubChannelBrowserViewModel(Channel channel) {
        this.channel = channel;
    }

    @Override
    public Channel getChannel() {
        return channel;
    }

    @Override
    public String getIconUrl(float width, float height) {
        // A new selector is built only when hasSameSize reports a mismatch, so repeated calls at
        // the same width and height reuse the cached URL.
        if (! ImageSelector.hasSameSize(imageSelector, width, height)) {
            imageSelector = new ImageSelector(width, height, channel.getAvatar());
        }

        return imageSelector.getUrl();
    }

    @Override
    public String getTitle() {
        return channel.getTitle();
    }

    @Override
    public String getUuid() {
        return channel.getUuid();
    }

    @Override
    public List<Video> getVideos() {
        return channel.getVideos();
    }

    @Override
    public void onClicked() {
        // Nothing happens until setCallBack supplies a callback, and no extras are passed.
        if (cb != null) {
            cb.onChannelClicked(channel, null);
        }
    }

    @Override
    public void setCallBack(ClickCallBack callBack) {
        this.cb = callBack;
    }
}
