/*
 * Renders a channel as a medium event card: the channel's avatar and title form the header, and
 * the channel's first video supplies the event image and title. onCreate looks up the views once
 * and makes the whole card clickable. bind must run after onCreate, and it stores the channel so
 * that a later tap can hand it back through the callbacks.
 */
package com.yahoo.mobile.client.android.apactv.discovery.viewholder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.android.livechat.ui.view.AvatarView;

public class MediumEventCardHolder extends ViewHolder<Channel, WidgetStreamCallbacks> implements View.OnClickListener{

    private AvatarView avatarView;
    private TextView channelTitle;
    private ImageView eventImage;
    private TextView eventTitle;
    private TextView participatedNumber;
    private View participateButton;
    private View participateButtonChecked;
    private TextView expireDate;

    /**
     * Channel from the latest bind; onClick reports it, so it is null until bind has run.
     */
    private Channel channel;


    public MediumEventCardHolder(@NonNull final Context context) {
        super(context, R.layout.view_event_card_medium);
    }

    @Override
    protected void onCreate(@NonNull final View itemView) {
        avatarView = itemView.findViewById(R.id.live_avatar);
        channelTitle = itemView.findViewById(R.id.avatar_text);
        expireDate = itemView.findViewById(R.id.event_expire_date);
        eventTitle = itemView.findViewById(R.id.event_title);
        eventImage = itemView.findViewById(R.id.event_image);
        participatedNumber = itemView.findViewById(R.id.participated_number);
        participateButton = itemView.findViewById(R.id.participate_button);
        participateButtonChecked = itemView.findViewById(R.id.participate_button_checked);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(final Channel channel) {
        this.channel = channel;
        channelTitle.setText(channel.getTitle());

        // The small avatar dimension sets the drawn diameter and is also passed to ImageSelector
        // as width and height, so the chosen avatar image matches the size shown.
        int avatarSize = context.getResources().getDimensionPixelSize(R.dimen.channel_avatar_size_s);
        avatarView.setDiameter(avatarSize);
        avatarView.bind(ImageSelector.findBestMatchUrl(channel.getAvatar(), (float) avatarSize, (float) avatarSize), "", "");
        // The card expects the channel to carry at least one video; only the first is shown, and
        // an empty list makes get(0) throw.
        Video event = channel.getVideos().get(0);
        // The light gray placeholder fills the image slot while the original-size image loads, and
        // centerCrop fills the view and trims what overflows.
        ImageLoader.load(event.getImage().getOriginImage().getUrl())
                .centerCrop()
                .placeholder(new ColorDrawable(ContextCompat.getColor(context, R.color.gray_light_2)))
                .into(eventImage);
        eventTitle.setText(event.getTitle());
    }



    @Override
    public void onClick(View v) {
        // The switch has only a default branch, so any click goes to onChannelClick whatever the
        // view id; with no callbacks set, the click is ignored.
        switch (v.getId()) {
            default:
                if (getCallbacks() != null) {
                    getCallbacks().onChannelClick(channel);
                }
        }
    }
}
