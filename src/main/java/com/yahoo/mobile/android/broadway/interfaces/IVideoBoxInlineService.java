package com.yahoo.mobile.android.broadway.interfaces;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yahoo.mobile.android.broadway.video.VideoBoxPagerAdapter;

/**
 * Represents a provider of autoPlaying video
 */
public interface IVideoBoxInlineService {
    /**
     * Creates the player for the video URL at a pager position. positionChange tells whether this
     * is a move to a new page.
     */
    void createAutoManager(Context context, String url, int position, boolean positionChange);
    /**
     * Puts the video frame for the given position into the view, with the image URL shown in its
     * place. isInitialized should be checked before this call.
     */
    void onSetVideoFrame(FrameLayout autoPlayView, int mPosition, Context context, String imageUrl);
    void onDestroyAllPlayer();
    /**
     * Destroy, pause and remove each take a pager position and act on that single player. The All
     * variants act on every player at once.
     */
    void onDestroyPlayer(int position);
    void onPausePlayer(int position);
    void onRemoveAllVideoView();
    void onRemoveVideoView(int position);
    /**
     * Sets the listener the pager adapter uses for video URL events.
     */
    void setUrlListener(VideoBoxPagerAdapter.onUrlListener onUrlListener);
    /**
     * This interface method supports video view button navigation
     * You can leave the method body empty if you don't need to support navigation button
     *
     * @param position  indicate the position of the VideoBoxPagerAdapter.
     * @param videoPlayBack the play back button
     * @param videoback the back button
     * @param videoNext the next button
     * @param videoForward the forward button
     * @param videoClose the close button
     */
    void onNavigationButton(int position, ImageView videoPlayBack, ImageView videoback, ImageView videoNext, ImageView videoForward, ImageView videoClose);

    /**
     * this interface method is for the developer to check whether the video player has been initialized
     * When you call onSetVideoFrame method you should check whether the video service has been initialized
     *
     * @return return true if the video service has been initialized, false otherwise
     */
    boolean isInitialized();
}
