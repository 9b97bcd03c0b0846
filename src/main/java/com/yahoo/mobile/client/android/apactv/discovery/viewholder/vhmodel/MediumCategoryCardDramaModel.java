/*
 * Presents one channel as a medium category card with a title, an episode-count description built
 * from a string resource, and a banner URL. Clicks are passed to the callback as channel clicks.
 * Every value is read from the channel on each call rather than cached.
 */
package com.yahoo.mobile.client.android.apactv.discovery.viewholder.vhmodel;

import android.content.Context;

import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.MediumCategoryCardHolder;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;

import org.apache.commons.lang3.StringUtils;

/**
 * Define the model for {@link MediumCategoryCardHolder}
 */

public class MediumCategoryCardDramaModel implements MediumCategoryCardHolder.Model {
    private Channel channel;
    private ClickCallBack cb;
    private Context context;

    public MediumCategoryCardDramaModel(Context context, Channel channel){
        this.context = context;
        this.channel = channel;
    }

    @Override
    public String getBannerUrl(float width, float height) {
        // A non-empty long-form logo wins whatever size is asked for. Only when that logo is null
        // or empty is the banner image set matched to the requested width and height.
        if(!StringUtils.isEmpty(channel.getLongformLogoUrl())) {
            return channel.getLongformLogoUrl();
        } else {
            return ImageSelector.findBestMatchUrl(channel.getBanner(), width, height);
        }
    }

    @Override
    public Channel getChannel() {
        return channel;
    }

    @Override
    public String getDescription() {
        // The channel's total video count fills the episode_num resource's placeholder; for
        // example, a count of 12 is formatted in as 12.
        return context.getString(R.string.episode_num, channel.getTotalVideoCount());
    }

    @Override
    public String getTitle() {
        return channel.getTitle();
    }

    @Override
    public void onClicked() {
        // Dropped when no callback is set. The second argument passed on is always null.
        if(cb != null){
            cb.onChannelClicked(channel, null);
        }
    }

    @Override
    public void setCallBack(ClickCallBack cb) {
        this.cb = cb;
    }

}
