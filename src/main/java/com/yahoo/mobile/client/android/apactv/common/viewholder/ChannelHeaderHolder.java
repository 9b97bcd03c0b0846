/*
 * Fills a header row for a channel or a video list with its avatar, title, follow count, follow
 * button and an optional overflow menu built from the first video. Both bind overloads take the
 * same path: reset the avatar, set the title, wire both follow views to the item's uuid with the
 * "tv-channel" type, then show or hide the menu. onCreate clears the menu flag, so enableMenu must
 * be called after creation and before bind to take effect.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.abu.core.view.AvatarFallbackGeneratorKt;
import com.yahoo.mobile.client.android.abu.core.view.AvatarImageView;
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuButton;
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData;
import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowButton;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowCountView;
import com.yahoo.mobile.client.android.apactv.common.view.menubutton.SaveMenuData;
import com.yahoo.mobile.client.android.apactv.common.view.menubutton.ShareMenuData;
import com.yahoo.mobile.client.android.apactv.model.Image;
import com.yahoo.mobile.client.android.apactv.model.VideoList;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;

import java.util.ArrayList;
import java.util.List;

public class ChannelHeaderHolder extends ViewHolder<Channel , ChannelHeaderHolder.Callbacks> {

    private static final String TAG = "ChannelHeaderHolder";

    private AvatarImageView channelImage;
    private TextView channelTitle;
    private FollowCountView followCountView;
    private FollowButton followButton;
    private MenuButton menuButton;
    private Channel channel;
    /**
     * Only the two bind methods read this flag; false hides the menu button whatever videos the
     * item has.
     */
    private boolean enableMenu; // add menu button  for channel menu

    public ChannelHeaderHolder(@NonNull Context context, @LayoutRes int layoutResId) {
        super(context, layoutResId);
    }

    /**
     * onCreate must already have found channelImage here, since setChannelImageSize reads and
     * rewrites its layout params.
     */
    public ChannelHeaderHolder(@NonNull View view, int channelImageSize) {
        super(view);
        setChannelImageSize(channelImageSize);
    }

    /**
     * Builds a Save entry from the video's uuid, link, type and duration, then a Share entry from
     * its title and link, and passes both to the button, in that order, together with the holder's
     * itemView.
     */
    private void bindMenuButton(MenuButton menuButton, Video video) {
        List<MenuData> menuDataList = new ArrayList<MenuData>();
        MenuData data1 = new SaveMenuData(context.getString(R.string.video_menu_save),
                R.id.core_menu_save, video.getUuid(), video.getLink(), video.getType(),
                video.getDuration());
        MenuData data2 = new ShareMenuData(context.getString(R.string.video_menu_share),
                R.id.core_menu_share, video.getTitle(), video.getLink(), 0, null);
        menuDataList.add(data1);
        menuDataList.add(data2);
        menuButton.bind(menuDataList, this.itemView);
    }

    @Override
    protected void onCreate(View view) {
        channelImage = view.findViewById(R.id.channel_image);
        channelTitle = view.findViewById(R.id.channel_title_text);
        followCountView = view.findViewById(R.id.channel_follow_count);
        followButton = view.findViewById(R.id.btn_follow);
        menuButton = view.findViewById(R.id.video_menu);
        enableMenu = false;
    }

    public void enableMenu(boolean menuIcon) {
        this.enableMenu = menuIcon;
    }

    /**
     * Asks ImageSelector for the avatar URL that best matches the view's current layout width and
     * height, so a size set through setChannelImageSize changes which URL is picked; the generated
     * orb drawable goes along as the fallback.
     */
    private void resetAvatar(Image image) {
        ViewGroup.LayoutParams params = channelImage.getLayoutParams();
        String url = ImageSelector.findBestMatchUrl(image,
                params.width, params.height);

        channelImage.setImageURL(url,
                AvatarFallbackGeneratorKt.genOrbFallbackDrawable(
                        context, channelImage, null, "entity"));
    }

    @Override
    public void bind(Channel channel) {
        // Stored only for getChannel.
        this.channel = channel;

        resetAvatar(channel.getAvatar());

        channelTitle.setText(channel.getTitle());
        followCountView.setup(channel.getUuid(),
                "tv-channel", null);
        followButton.setup(channel.getUuid(), "tv-channel", null);
        List<Video> videos = channel.getVideos();
        // The menu needs the flag and at least one video, and an empty list hides the button; only
        // videos.get(0) feeds the menu entries.
        if (enableMenu && videos.size() > 0) {
            bindMenuButton(menuButton, videos.get(0));
            menuButton.setVisibility(View.VISIBLE);
        } else {
            menuButton.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps as bind(Channel), with data taken from a VideoList; the stored channel is not
     * touched, so getChannel keeps returning the last Channel bound.
     */
    public void bind(VideoList videoList) {
        resetAvatar(videoList.getAvatar());

        channelTitle.setText(videoList.getTitle());
        followCountView.setup(videoList.getUuid(),
                "tv-channel", null);
        followButton.setup(videoList.getUuid(), "tv-channel", null);
        List<Video> videos = videoList.getVideos();
        if (enableMenu && videos.size() > 0) {
            bindMenuButton(menuButton, videos.get(0));
            menuButton.setVisibility(View.VISIBLE);
        } else {
            menuButton.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the avatar square: a size of 120 sets both width and height to 120 pixels.
     */
    private void setChannelImageSize(int size) {
        ViewGroup.LayoutParams params = channelImage.getLayoutParams();
        params.height = size;
        params.width = size;
        channelImage.setLayoutParams(params);
    }

    public Channel getChannel() {
        return channel;
    }

    public FollowButton getFollowButton() {
        return followButton;
    }

    /**
     * Empty; this header adds nothing to the base callbacks.
     */
    public static class Callbacks implements ViewHolder.Callbacks {

    }

}
