/*
 * Shows a channel as a text-only card holding its title; a tap opens the channel's category
 * listing by sending a deep link built from the channel to the callbacks. bind must come before a
 * click, since the link is built from the stored channel.
 */
package com.yahoo.mobile.client.android.apactv.discovery.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.share.logging.Log;

public class SmallTextCardHolder extends ViewHolder<Channel, WidgetStreamCallbacks> implements View.OnClickListener {

    private final static String TAG = "SmallTextCardHolder";
    private TextView categoryTitle;
    private Channel channel;

    public SmallTextCardHolder(@NonNull final Context context) {
        this(context, R.layout.item_text_small_card);
    }

    public SmallTextCardHolder(@NonNull final Context context, @LayoutRes final int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void onCreate(@NonNull final View itemView) {
        categoryTitle = itemView.findViewById(R.id.category_title);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(final Channel channel) {
        this.channel = channel;
        categoryTitle.setText(channel.getTitle());
    }

    public Channel getChannel(){
        return channel;
    }

    @Override
    public void onClick(View v) {
        // Every click takes the default branch; with callbacks missing, the tap only logs an
        // error.
        switch (v.getId()) {
            default:
                if (getCallbacks() != null) {

                    //open category list
                    String id = channel.getUuid();
                    String title = channel.getTitle();
                    String deepLink="apactv://listing/categorylist/channelcategory/"+id+"#"+title;
                    getCallbacks().onDeepLinkClick(deepLink, null);
                } else {
                    Log.e(TAG, "getCallbacks() == null");
                }

        }
    }

}
