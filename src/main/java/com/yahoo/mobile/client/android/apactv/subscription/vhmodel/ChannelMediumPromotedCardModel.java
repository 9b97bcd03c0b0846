/*
 * Adapts one Channel into the medium promoted card holder's model by exposing its title, uuid,
 * description, a subtitle of follower and video counts, and an avatar URL sized to the view. The
 * holder drives each getter; clicks reach the ClickCallBack only after setCallBack has supplied
 * one.
 */
package com.yahoo.mobile.client.android.apactv.subscription.vhmodel;

import android.content.Context;

import com.yahoo.mobile.client.android.abu.core.utils.StringFormatUtils;
import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.android.apactv.subscription.viewholder.MediumPromotedCardHolder;

public class ChannelMediumPromotedCardModel implements MediumPromotedCardHolder.Model<Channel> {
    private Context context;
    private Channel channel;
    /**
     * Cached selector for the last requested avatar size; it starts null and is replaced whenever
     * a different size is asked for.
     */
    private ImageSelector imageSelector;
    private ClickCallBack callback;

    public ChannelMediumPromotedCardModel(Context context, Channel channel) {
        this.context = context;
        this.channel = channel;
    }

    @Override
    public String getAvatarUrl(float width, float height) {
        // Rebuilds the selector only when hasSameSize reports a mismatch, so repeated binds at one
        // size reuse the URL already chosen.
        if (!ImageSelector.hasSameSize(imageSelector, width, height)) {
            imageSelector = new ImageSelector(width, height, channel.getAvatar());
        }
        return imageSelector.getUrl();
    }

    @Override
    public String getDescription() {
        String description = channel.getDescription();
        // A missing description becomes an empty string rather than null.
        return description != null ? description : "";
    }

    @Override
    public String getSubTitle() {
        String followCounts = StringFormatUtils.shortenNumberString(context, channel.getFollowingCounts());
        String peopleFollowingCounts = context.getString(R.string.follow_count, followCounts);
        String videoCounts = context.getString(R.string.video_num, channel.getVideos().size());
        // Joins the formatted follower text and video count text with "・"; a channel with three
        // videos feeds 3 into the video_num string.
        return peopleFollowingCounts + "・" + videoCounts;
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
    public void onClicked() {
        // Clicks before setCallBack are dropped; the second argument is always null here.
        if (callback != null) {
            callback.onChannelClicked(channel, null);
        }
    }

    @Override
    public void setCallBack(ClickCallBack callBack) {
        this.callback = callBack;
    }

    @Override
    public Channel getData() {
        return channel;
    }
}
