/*
 * Runs a lightbox screen that shows a feed of videos in a RecyclerView, lays it out vertically in
 * portrait and horizontally in landscape, and keeps an autoplay manager, a toolbar and an optional
 * picture-in-picture presenter in step with it. onCreate must run before any other method, because
 * it looks up the recycler view, toolbar and pip container, builds the layout manager and attaches
 * the scroll, touch, snap and decoration hooks that the other methods use. The "current" item is
 * the one whose player is playing, or else the first (completely) visible row. Entering and
 * leaving pip moves the active player between that row and the pip presenter and detaches or
 * reattaches the list adapter. The host feeds items through addVideos and drives playback through
 * playCurrentVideo and playNextVideo.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.lightbox;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;
import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.VideoController;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager;
import com.yahoo.mobile.client.android.yvideosdk.manager.LightboxAutoPlayManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.android.CustomRecyclerView;
import com.yahoo.mobile.client.android.yvideosdk.ui.android.TopSnapHelper;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.contextual.LightboxVideoRecyclerViewAdapter;
import com.yahoo.mobile.client.android.yvideosdk.ui.pip.PipVideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.InlineVideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.util.WindowUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

@Deprecated
public class ContextualLightboxView implements LightboxView {

    private final FragmentActivity fragmentActivity;
    private final FeatureManager featureManager;
    private final AutoPlayManager autoPlayManager;
    private final LightboxVideoRecyclerViewAdapter lightboxVideoRecyclerViewAdapter;
    private final LightboxVideoFactory lightboxVideoFactory;
    private final TopSnapHelper topSnapHelper;
    private final LightboxToolbar lightboxToolbar;
    private final VideoPresentation seedPresentation;

    /**
     * Starts true and is set true again after each configuration change; while true, every scroll
     * callback tries to bind the toolbar, and only a successful bind clears it.
     */
    private boolean forceRebindToolbar = true;

    private CustomRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Toolbar toolbar;
    /**
     * Written only by playNextVideo and read only by hasNextVideo, so it holds the position of the
     * item last passed to playNextVideo.
     */
    private int currentVideoPosition;
    /**
     * The pending listener from the last scrollToPosition call, kept so that the next call can
     * unregister it before adding its own.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Created in onCreate only when pip is enabled and the API level is O or higher; otherwise
     * stays null and the pip paths skip their work.
     */
    @Nullable
    private PipVideoPresentation pipPresentation;
    private FrameLayout pipContainer;

    private final String experienceName;

    @Inject
    public ContextualLightboxView(final FragmentActivity fragmentActivity,
                                  final FeatureManager featureManager,
                                  final AutoPlayManager autoPlayManager,
                                  final LightboxVideoRecyclerViewAdapter lightboxVideoRecyclerViewAdapter,
                                  final LightboxVideoFactory lightboxVideoFactory,
                                  final LightboxToolbar lightboxToolbar,
                                  @NonNull final VideoPresentation seedPresentation,
                                  @Named("experienceName") final String experienceName) {
        this.fragmentActivity = fragmentActivity;
        this.featureManager = featureManager;
        this.autoPlayManager = autoPlayManager;
        this.lightboxVideoRecyclerViewAdapter = lightboxVideoRecyclerViewAdapter;
        this.lightboxVideoFactory = lightboxVideoFactory;
        // The snap helper is built once here and attached to the recycler view at the end of
        // onCreate.
        this.topSnapHelper = this.lightboxVideoFactory.createTopSnapHelper();
        this.lightboxToolbar = lightboxToolbar;
        this.seedPresentation = seedPresentation;
        this.experienceName = experienceName;
    }

    private void bindToolbarMediaItem(SapiMediaItem mediaItem, VideoPresentation presentation) {
        lightboxToolbar.bind(mediaItem, presentation);
    }

    /**
     * Leaves pip: takes the player out of the pip presenter, resumes autoplay, reattaches the
     * adapter that configurePipMode removed, then resumes playback and scrolls to the item the
     * player is on. If there is no media player or current item, playback still resumes but no
     * scroll is done.
     */
    private void configureLightboxMode(@NonNull final VideoPresentation pipPresentation) {
        final VideoController videoController = pipPresentation.getPlayer();
        pipPresentation.pop();
        autoPlayManager.onResume();
        recyclerView.setAdapter(lightboxVideoRecyclerViewAdapter);
        if (videoController != null) {
            videoController.play();
            if (videoController.getMediaPlayer() == null) {
                return;
            }
            final MediaItem currentItem = videoController.getMediaPlayer().getCurrentMediaItem();
            if (currentItem == null) {
                return;
            }
            final String id = currentItem.getMediaItemIdentifier().getId();
            // The adapter was reattached above, so scrollToPosition does not return early here.
            scrollToPosition(lightboxVideoRecyclerViewAdapter.getItemPosition(id));
        }
    }

    /**
     * Enters pip with the presentation that is current, or the seed presentation when none is
     * found (for example an empty feed). The seed's player is pushed onto the pip presenter and
     * any other player is swapped in. The adapter is then detached, and configureLightboxMode
     * reattaches it.
     */
    private void configurePipMode(@NonNull final VideoPresentation pipPresentation) {
        VideoPresentation activePresentation = getCurrentPresentation();
        if (activePresentation == null) {
            activePresentation = seedPresentation;
        }

        final YVideoToolbox controller = activePresentation.getPlayer();

        if (controller != null) {
            if (activePresentation == seedPresentation) {
                pipPresentation.push(controller);
            } else {
                pipPresentation.swap(controller);
            }
            // The autoplay flag always comes from the seed presentation, even when another row's
            // player was handed over.
            pipPresentation.setWillAutoplay(seedPresentation.isAutoPlay());
            controller.play();
        }

        recyclerView.setAdapter(null);
    }

    @Nullable
    private VideoPresentation getCurrentPresentation() {
        // Returns null when the feed is empty, when getCurrentPosition gives an out-of-range index
        // such as NO_POSITION (-1) before layout, or when the manager has no presentation for that
        // item's id.
        final List<SapiMediaItem> mediaItems = lightboxVideoRecyclerViewAdapter.getMediaItems();
        if (!mediaItems.isEmpty()) {
            final int currentPosition = getCurrentPosition();
            if (currentPosition >= 0 && currentPosition < mediaItems.size()) {
                final SapiMediaItem mediaItem = mediaItems.get(currentPosition);
                return autoPlayManager.findPresentationFor(mediaItem.getMediaItemIdentifier().getId());
            }
        }
        return null;
    }

    /**
     * Jumps to the position at once, then repeats the jump after every global layout until a
     * layout reports the target as the first visible row, and then removes itself. If that never
     * happens, the listener stays registered until the next call replaces it. Nothing is done
     * while no adapter is attached.
     */
    private void scrollToPosition(final int position) {
        if (recyclerView.getAdapter() == null) {
            return;
        }
        layoutManager.scrollToPositionWithOffset(position, 0);
        if (layoutListener != null) {
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (layoutManager.findFirstVisibleItemPosition() == position) {
                    layoutListener = null;
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    layoutManager.scrollToPositionWithOffset(position, 0);
                } else {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        };
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * SNAP_TO_START makes the scroll stop with the target row's start aligned to the list's start,
     * not merely brought into view.
     */
    private void smoothScrollToPosition(final int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(fragmentActivity) {
            @Override
            protected int getVerticalSnapPreference() {
                //top align
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        smoothScroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    @Deprecated
    @Override
    public void addVideos(List<SapiMediaItem> videoList) {
        // Finishes the activity only when both the new batch and the adapter are empty, so an
        // empty batch on a non-empty feed is a no-op for the list.
        if (videoList.isEmpty() && lightboxVideoRecyclerViewAdapter.getItemCount() == 0) {
            fragmentActivity.finish();
            return;
        }

        if (autoPlayManager instanceof LightboxAutoPlayManager) {
            final LightboxAutoPlayManager autoPlayManager = (LightboxAutoPlayManager) this.autoPlayManager;
            // The continuous-play queue and the adapter each get their own copy of the list.
            autoPlayManager.setContinuousPlayVideos(new ArrayList<>(videoList));
            // Make Prepare for continuousPlay -> swap
            if (pipPresentation != null && pipPresentation.isPresenting()) {
                // While pip is showing, its player becomes the seed player so continuous play goes
                // on from the pip window; the session state is refreshed on O and above.
                autoPlayManager.swapSeedPlayer(pipPresentation);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    pipPresentation.updateSessionState();
                }
            }
        }
        lightboxVideoRecyclerViewAdapter.addVideos(new ArrayList<>(videoList));

    }

    /**
     * Prefers the first feed index whose presentation's player is playing. Otherwise it falls back
     * to the first completely visible row, then the first visible row, which is NO_POSITION (-1)
     * when nothing is laid out. Example: with no player running, row 2 cut off at the top and row
     * 3 fully shown, it returns 3.
     */
    public int getCurrentPosition() {
        final List<SapiMediaItem> mediaItems = lightboxVideoRecyclerViewAdapter.getMediaItems();
        for (int i = 0; i < mediaItems.size(); i++) {
            final SapiMediaItem mediaItem = mediaItems.get(i);
            final VideoPresentation presentation = autoPlayManager.findPresentationFor(mediaItem.getMediaItemIdentifier().getId());
            if (presentation != null
                    && presentation.getPlayer() != null
                    && presentation.getPlayer().isPlaying()) {
                return i;
            }
        }

        final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        final int firstCompletelyVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        return firstCompletelyVisibleItem != RecyclerView.NO_POSITION
                ? firstCompletelyVisibleItem
                : firstVisibleItem;
    }

    @Override
    @Nullable
    public VideoPresentation getPipPresentation() {
        return pipPresentation;
    }

    @Override
    public int getViewLayout() {
        return R.layout.yahoo_videosdk_lightbox_activity;
    }

    @Override
    public boolean hasNextVideo() {
        // Example: after playNextVideo set position 3 in a 5-item feed, 3 + 1 < 5 is true; at
        // position 4 it is false.
        return currentVideoPosition + 1 < lightboxVideoRecyclerViewAdapter.getItemCount();
    }

    @Override
    public void hideControls() {
        final VideoPresentation presentation = getCurrentPresentation();
        if (presentation instanceof InlineVideoPresentation) {
            ((InlineVideoPresentation)presentation).hideControls();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Read before the layout manager switches orientation, while the visible rows still
        // reflect the old layout.
        final int currentPosition = getCurrentPosition();
        final int orientation = getLayoutManagerOrientation(newConfig.orientation);

        final VideoPresentation presentation = getCurrentPresentation();
        // A presenting player is made the seed player before the rows are rebound below.
        if (presentation != null && presentation.isPresenting()) {
            if (autoPlayManager instanceof LightboxAutoPlayManager) {
                ((LightboxAutoPlayManager) autoPlayManager).swapSeedPlayer(presentation);
            }
        }

        // Makes the next scroll callback rebind the toolbar to the restored item.
        forceRebindToolbar = true;

        layoutManager.setOrientation(orientation);
        // Rebinds every row for the new orientation; the saved position is then restored, and the
        // restore is skipped when it was -1.
        lightboxVideoRecyclerViewAdapter.notifyDataSetChanged();
        if (currentPosition >= 0) {
            scrollToPosition(currentPosition);
        }
        // Vertical scrolling stays on only in the vertical layout, and the toolbar is told when
        // the layout is horizontal.
        recyclerView.enableVerticalScrolling(orientation == RecyclerView.VERTICAL);
        lightboxToolbar.updateToolbarOrientation(
                toolbar,
                (View) recyclerView.getParent(),
                orientation == RecyclerView.HORIZONTAL);
    }

    @Override
    public void onCreate() {
        // Uses the same landscape-to-horizontal mapping as getLayoutManagerOrientation.
        int orientation = RecyclerView.VERTICAL;
        if (fragmentActivity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = RecyclerView.HORIZONTAL;
        }

        recyclerView = fragmentActivity.findViewById(R.id.yahoo_videosdk_lightbox_recycler_view);
        pipContainer = fragmentActivity.findViewById(R.id.pip_container);
        if (featureManager.isPipEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pipPresentation = new PipVideoPresentation(fragmentActivity, pipContainer, experienceName);
        }
        layoutManager = new LinearLayoutManager(fragmentActivity, orientation, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(lightboxVideoRecyclerViewAdapter);
        // The callback resolves the current presentation at event time, not once here.
        final LightboxListeners lightboxListeners = lightboxVideoFactory.createLightboxListeners(
                autoPlayManager,
                new LightboxListeners.Callback() {
                    @Nullable
                    @Override
                    public VideoPresentation getCurrentVideoPresentation() {
                        return getCurrentPresentation();
                    }
                });
        recyclerView.addOnScrollListener(lightboxListeners);
        recyclerView.addOnItemTouchListener(lightboxListeners);
        recyclerView.setHasFixedSize(true);

        toolbar = fragmentActivity.findViewById(R.id.lightbox_toolbar);

        lightboxToolbar.updateToolbarOrientation(
                toolbar,
                (View) recyclerView.getParent(),
                orientation == RecyclerView.HORIZONTAL);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            // The window size is read once, when the decoration is created, and is not read again
            // after a rotation.
            private Point windowSize = WindowUtils.getWindowSize(fragmentActivity);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Landscape, or any registered contextual manager, gives the default zero offsets.
                // Otherwise each row gets a 16dp bottom gap, and the last row also gets the full
                // window height below it, leaving room to scroll it to the top. Example: with a
                // 2000px window, the last row's bottom offset is px(16dp) + 2000. A single row is
                // row 0, which takes the zero-padding branch.
                if (fragmentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || !YVideoSdk.getInstance().getContextualManagers().isEmpty()) {
                    super.getItemOffsets(outRect, view, parent, state);
                } else {
                    int adapterPosition = parent.getChildAdapterPosition(view);
                    if (adapterPosition == 0 || (adapterPosition + 1) == lightboxVideoRecyclerViewAdapter.getItemCount()) {
                        int windowHeight = windowSize.y;
                        int padding = adapterPosition == 0 ? 0 : windowHeight;
                        outRect.set(0, 0, 0, com.dratemex.mobile.client.android.player.ui.widget.WindowUtils.getPxFromDp(16) + padding);
                    } else {
                        outRect.set(0, 0, 0, com.dratemex.mobile.client.android.player.ui.widget.WindowUtils.getPxFromDp(16));
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    bindToolbarPresentation();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fades each visible row's overlay by its distance from the top: alpha = top /
                // list height, capped at 0.9. Example: height 1000 and top 450 give 0.45; a top of
                // 950 is capped to 0.9; the top row at 0 stays fully clear.
                autoPlayManager.updatePresentations();
                final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                final int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                final int height = recyclerView.getHeight();
                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    final View itemView = layoutManager.findViewByPosition(i);
                    if (itemView != null) {
                        final View overlay = itemView.findViewById(R.id.fade_overlay);
                        if (overlay != null) {
                            final float alpha = (float) itemView.getTop() / height;
                            overlay.setAlpha(Math.min(alpha, 0.9f));
                        }
                    }
                }

                if (forceRebindToolbar) {
                    bindToolbarPresentation();
                }
            }

            // Binds only when the position is in range and a presentation exists, and clears the
            // force flag only then, so failed attempts are retried on later scrolls.
            private void bindToolbarPresentation() {
                final List<SapiMediaItem> feed = lightboxVideoRecyclerViewAdapter.getMediaItems();
                final int currentPosition = getCurrentPosition();
                final VideoPresentation presentation = getCurrentPresentation();
                if (currentPosition >= 0 && feed.size() > currentPosition && presentation != null) {
                    bindToolbarMediaItem(feed.get(currentPosition), presentation);
                    forceRebindToolbar = false;
                }
            }
        });

        // Snapping and the autoplay container are set up last, after the adapter and listeners are
        // in place.
        topSnapHelper.attachToRecyclerView(recyclerView);
        autoPlayManager.setContainer(recyclerView);
    }

    @Override
    public void onDestroy() {
        // With pip showing, its player goes back to the seed, and when pop returns null the
        // controller is destroyed here; the pip presenter itself is torn down only on O and above.
        if (pipPresentation != null && pipPresentation.isPresenting()) {
            final YVideoToolbox controller = pipPresentation.getPlayer();
            if (controller != null) {
                if (autoPlayManager instanceof LightboxAutoPlayManager) {
                    ((LightboxAutoPlayManager) autoPlayManager).swapSeedPlayer(pipPresentation);
                }
                if (pipPresentation.pop() == null) {
                    controller.destroy();
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pipPresentation.destroy();
            }
        } else {
            // Without pip, the current row's player is handed to the seed instead.
            final VideoPresentation presentation = getCurrentPresentation();
            if (presentation != null) {
                if (autoPlayManager instanceof LightboxAutoPlayManager) {
                    ((LightboxAutoPlayManager) autoPlayManager).swapSeedPlayer(presentation);
                }
            }
        }
    }

    @Override
    public void onPipModeChanged(boolean isInPipMode) {
        // Does nothing when no pip presenter was created in onCreate.
        if (pipPresentation == null) {
            return;
        }

        if (isInPipMode) {
            // Entering pip while the presenter already shows a video leaves the list and
            // containers as they are.
            if (pipPresentation.isPresenting()) {
                return;
            }
            configurePipMode(pipPresentation);
        } else {
            configureLightboxMode(pipPresentation);
        }

        // The list and the pip container are shown one at a time.
        recyclerView.setVisibility(isInPipMode ? View.GONE : View.VISIBLE);
        pipContainer.setVisibility(isInPipMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUserLeave() {
        final VideoPresentation currentPresentation = getCurrentPresentation();
        // Enters pip only when every condition holds: a current player that is playing, pip
        // enabled, API O or higher, a LightboxAutoPlayManager and a LightboxActivity host. The
        // seed swap happens before the activity is asked to enter pip.
        if (currentPresentation != null &&
                currentPresentation.getPlayer() != null &&
                currentPresentation.getPlayer().isPlaying() &&
                featureManager.isPipEnabled() &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                autoPlayManager instanceof LightboxAutoPlayManager &&
                fragmentActivity instanceof LightboxActivity) {
            ((LightboxAutoPlayManager) autoPlayManager).swapSeedPlayer(currentPresentation);
            ((LightboxActivity) fragmentActivity).enterPipMode(
                    currentPresentation.getContainer(), currentPresentation.getPlayer());
        }
    }

    @Override
    public void playCurrentVideo(String itemId) {
        // Jumps when the target is more than one row from the first visible row, and
        // smooth-scrolls otherwise. Example: first visible 2 and target 5 give a distance of 3, so
        // it jumps; target 3 gives 1, so it smooth-scrolls.
        int itemPosition = lightboxVideoRecyclerViewAdapter.getItemPosition(itemId);
        if (Math.abs(layoutManager.findFirstVisibleItemPosition() - itemPosition) > 1) {
            scrollToPosition(itemPosition);
        } else {
            smoothScrollToPosition(itemPosition);
        }
    }

    @Override
    public void playNextVideo(String itemId) {
        // Records the finished item's position and then smooth-scrolls to the row after it; for
        // the last row nothing scrolls.
        currentVideoPosition = lightboxVideoRecyclerViewAdapter.getItemPosition(itemId);
        if (currentVideoPosition + 1 < lightboxVideoRecyclerViewAdapter.getItemCount()) {
            smoothScrollToPosition(currentVideoPosition + 1);
        }
    }

    @Override
    public void showControls() {
        final VideoPresentation presentation = getCurrentPresentation();
        // Controls are re-enabled before being shown, and only inline presentations are affected.
        if (presentation instanceof InlineVideoPresentation) {
            ((InlineVideoPresentation)presentation).setControlsEnabled(true);
            ((InlineVideoPresentation)presentation).showControls();
        }
    }

    /**
     * Landscape maps to a horizontal list; every other value, including undefined, maps to
     * vertical.
     */
    private int getLayoutManagerOrientation(int screenOrientation) {
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            return RecyclerView.HORIZONTAL;
        }
        return RecyclerView.VERTICAL;
    }
}
