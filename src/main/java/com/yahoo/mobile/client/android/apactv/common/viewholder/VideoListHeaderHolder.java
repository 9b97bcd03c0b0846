/*
 * Fills the header row of a video list: an avatar orb, a title, an optional overflow menu and an
 * optional arrow. onCreate looks up the views, and bind(VideoList) fills them from the list,
 * builds save and share menu entries from its first video and shows the orb only for followable
 * lists. bind(Model) sets just the orb and title. enableMenu, showArrow and setOrbImageSize adjust
 * the row from outside, and enableMenu(false) must come before bind(VideoList) to keep the menu
 * from being built.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.abu.core.view.AvatarFallbackGeneratorKt;
import com.yahoo.mobile.client.android.abu.core.view.AvatarImageView;
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuButton;
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData;
import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.view.menubutton.SaveMenuData;
import com.yahoo.mobile.client.android.apactv.common.view.menubutton.ShareMenuData;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.model.Image;
import com.yahoo.mobile.client.android.apactv.model.VideoList;
import com.yahoo.mobile.client.android.apactv.model.content.Video;

import java.util.ArrayList;

public class VideoListHeaderHolder extends ViewHolder<VideoList, VideoListHeaderHolder.Callbacks> {
    private static final String TAG = "VideoListHeaderHolder";

    private AvatarImageView orbImage;
    private TextView title;
    private MenuButton menuButton;
    private ImageView ivArrow;
    private VideoList videoList;

    /**
     * The menu starts on and the arrow hidden until the setters below change them.
     */
    private boolean enableMenu = true;
    private boolean enableArrow = false;

    public interface Model extends VHModel {
        String getAvatarUrl(final float width, final float height);

        String getTitle();
    }

    public static class Callbacks implements ViewHolder.Callbacks {}

    public VideoListHeaderHolder(@NonNull View itemView, int orbImageSize) {
        super(itemView);
        // Resizing reads orbImage's layout params, so it can only run after super(itemView) has
        // returned.
        setOrbImageSize(orbImageSize);
    }

    public VideoListHeaderHolder(@NonNull Context context, @LayoutRes int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    protected void onCreate(View view) {
        orbImage = view.findViewById(R.id.image);
        title = view.findViewById(R.id.title);
        menuButton = view.findViewById(R.id.video_menu);
        ivArrow = view.findViewById(R.id.iv_arrow);
    }

    public void bind(final VideoListHeaderHolder.Model data) {
        ViewGroup.LayoutParams params = orbImage.getLayoutParams();
        // The avatar URL is requested at the orb's current layout size, which setOrbImageSize may
        // have changed; this overload always shows the orb, unlike bind(VideoList).
        orbImage.setImageURL(data.getAvatarUrl(params.width, params.height),
            AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, orbImage, null, "entity"));
        title.setText(data.getTitle());
        orbImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(final VideoList videoList) {
        // Kept so getVideoList returns the list this row last showed.
        this.videoList = videoList;
        final Image avatar = videoList.getAvatar();
        orbImage.setImageURL(ImageSelector.findBestMatchUrl(orbImage, avatar),
            AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, orbImage, null, "entity"));
        title.setText(videoList.getTitle());
        // With the menu enabled the list needs at least one video, since get(0) on an empty list
        // throws.
        if (enableMenu) {
            //Bind first video as the menu should access the data to the first video.
            bindMenuButton(menuButton, videoList.getVideos().get(0));
        }
        // A list that is not followable has its orb set to GONE so it takes no space in the row.
        orbImage.setVisibility(videoList.isFollowable() ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds two entries in a fixed order, save then share, each with its label and menu id; the
     * save entry carries the video's uuid, link, type and duration, and the share entry its title
     * and link.
     */
    private void bindMenuButton(MenuButton menuButton, Video video) {
        ArrayList<MenuData> menuDataList = new ArrayList<>();

        MenuData saveMenu = new SaveMenuData(
            context.getString(R.string.video_menu_save),
            R.id.core_menu_save,
            video.getUuid(),
            video.getLink(),
            video.getType(),
            video.getDuration());
        menuDataList.add(saveMenu);

        MenuData shareMenu = new ShareMenuData(
            context.getString(R.string.video_menu_share),
            R.id.core_menu_share,
            video.getTitle(),
            video.getLink(),
            0,
            null);
        menuDataList.add(shareMenu);

        menuButton.bind(menuDataList, this.itemView);
    }

    /**
     * Sets a square size in pixels and reapplies the params so the new size takes effect in the
     * next layout.
     */
    public void setOrbImageSize(int size) {
        ViewGroup.LayoutParams params = orbImage.getLayoutParams();
        params.width = size;
        params.height = size;
        orbImage.setLayoutParams(params);
    }

    public void enableMenu(boolean enableMenu) {
        this.enableMenu = enableMenu;
        // Hiding the button goes with skipping its binding, so a disabled menu is neither shown
        // nor needs a video.
        menuButton.setVisibility(enableMenu ? View.VISIBLE : View.GONE);
    }

    public void showArrow(boolean showArrow) {
        enableArrow = showArrow;
        // Only the arrow's visibility changes; nothing else in the row reacts to it.
        ivArrow.setVisibility(enableArrow ? View.VISIBLE : View.GONE);
    }

    public VideoList getVideoList() {
        return videoList;
    }
}
