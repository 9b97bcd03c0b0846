/*
 * Backs a hashtag row with a list of channels: each position maps to one channel, and that
 * channel's title becomes the tag text. Tapping a tag opens the channel's page through the channel
 * page launcher, using the stored context. The list is kept by reference rather than copied, so
 * later edits to it show up in the row.
 */
package com.yahoo.mobile.client.android.apactv.discovery.viewholder.vhmodel;

import android.content.Context;

import com.yahoo.mobile.client.android.apactv.channel.ChannelPageDelegater;
import com.yahoo.mobile.client.android.apactv.common.viewholder.HashTagViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChannelHashTagsModel implements HashTagViewHolder.Model {

    private WeakReference<WidgetStreamCallbacks> callbacks;

    List<Channel> channels;
    Context context;

    public ChannelHashTagsModel(Context context, List<Channel> channels){
        this.context = context;
        this.channels = channels;
    }

    public Channel getChannel(int position){
        return channels.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero tags, so the row shows nothing instead of failing.
        return channels == null ? 0 : channels.size();
    }

    @Override
    public String getString(int position) {
        // A null list or a position at or past the count gives an empty label instead of throwing;
        // for example, position 3 of a 3-item list.
        if(channels != null && position < getCount()) {
            return channels.get(position).getTitle();
        } else {
            return "";
        }
    }

    @Override
    public void onClick(int position) {
        // Unlike getString, this does no null or bounds check, so position must be a valid index
        // into the list.
        Channel c = channels.get(position);
        // Open the channel page directly through the launcher
        ChannelPageDelegater.getChannelPageLauncher().launch(context, c);
    }

    public void setCallBacks(WidgetStreamCallbacks callbacks){
        // Held weakly, so this model does not keep the callbacks' owner alive.
        this.callbacks = new WeakReference<>(callbacks);
    }

    /**
     * A click on the row as a whole does nothing; only per-tag taps through onClick act.
     */
    @Override
    public void onClicked() {

    }

    @Override
    public void setCallBack(ClickCallBack cb) {

    }
}
