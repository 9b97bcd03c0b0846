/*
 * Shows one channel category as a list row, with its logo in an avatar view and its title as text,
 * and reports clicks to the callbacks. onCreate looks up the views and attaches a single click
 * listener. bind then swaps in each new item, and the listener reads whichever item was bound
 * last.
 */
package com.yahoo.mobile.client.android.apactv.search.viewholder;

import android.view.View;
import android.widget.TextView;

import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.model.tv.ChannelCategory;
import com.yahoo.mobile.client.android.livechat.ui.view.AvatarView;

public class ChannelCategoryViewHolder extends ViewHolder<ChannelCategory, ChannelCategoryViewHolder.Callbacks> {

    private AvatarView avatarView;

    private TextView title;

    /**
     * Last item passed to bind, kept so the listener created once in onCreate reports the row's
     * current data when the row is reused.
     */
    private ChannelCategory channelData;

    public ChannelCategoryViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onCreate(final View itemView) {
        avatarView = (AvatarView) itemView.findViewById(R.id.live_avatar);
        title = (TextView) itemView.findViewById(R.id.channel_category_title);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped when no callbacks are attached or when nothing has been bound
                // yet.
                if (getCallbacks() != null && channelData != null) {
                    getCallbacks().onClick(channelData.getUuid(), channelData.getTitle());
                }
            }
        });
    }

    @Override
    public void bind(ChannelCategory data) {
        channelData = data;

        avatarView.bind(data.getLogoSrc(), "", "");
        title.setText(data.getTitle());
    }

    public static interface Callbacks extends ViewHolder.Callbacks {
        public void onClick(String uuid, String title);
    }
}
