/*
 * Builds and keeps the list of media items shown in the lightbox and pushes it to the registered
 * callbacks. The constructor picks a source: a seed item plus the toolbox already playing it, or a
 * list of video ids fetched through the media item delegate; with neither, nothing is loaded.
 * Results end up as a seed item plus an insertion-ordered set of further items. Each change ends
 * in notifyVideosChanged, which hands callbacks the seed-first list and the pending id of the
 * video to resume. Pending requests and the toolbox listener are kept so onDestroy can cancel and
 * detach them.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.lightbox;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.SapiMediaItemDelegate;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiRecommendationsConfig;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemRequest;
import com.yahoo.mobile.client.android.yvideosdk.YVideoInfo;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayList;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoLoadListener;
import com.yahoo.mobile.client.android.yvideosdk.component.LightboxActivityScope;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Class in charge of loading videos into lightbox
 */
@LightboxActivityScope
public class LightboxModel {

    /**
     * Page size for the related-videos request, which always starts at offset 0.
     */
    private static final int RELATED_VIDEO_REQUEST_COUNT = 20;

    /**
     * Items other than the seed, kept in insertion order with repeats dropped by the set; this
     * order is the display order after the seed.
     */
    private final LinkedHashSet<SapiMediaItem> mMediaItems = new LinkedHashSet<>();

    private final List<Callback> callbacks = new ArrayList<>();

    /**
     * Video to resume once callbacks exist; cleared only after it has been passed to at least one
     * registered callback.
     */
    private String mCurrentVideoId;
    /**
     * Compared with the literal modes "client-provided", "related-videos" and "cont-play" to
     * decide how videos are loaded.
     */
    private String mLightboxVideosMode;
    /**
     * Taken from the seed toolbox in loadExistingPresentation and passed to every request made
     * here; stays null on the id-list path.
     */
    @Nullable
    private VideoAPITelemetryListener<SapiMediaItem> networkInstrumentationListener = null;

    private SapiMediaItemDelegate mSapiMediaItemDelegate;
    /**
     * Kept so a new related fetch or onDestroy can cancel the request in flight.
     */
    private SapiMediaItemRequest videoFetchRequest;
    private SapiMediaItemRequest singleVideoRequest;
    private final LightboxVideoFactory lightboxVideoFactory;

    private SapiMediaItem mSeedMediaItem;

    @Nullable
    private YVideoToolbox mListenedSeedToolbox;

    /**
     * The seed path is taken when the seed has an identifier and a toolbox is supplied; only
     * otherwise is a non-empty id list loaded. Callbacks cannot be registered before construction
     * ends, so any notification fired from here reaches none.
     */
    @Inject
    public LightboxModel(@Nullable SapiMediaItem seedMediaItem,
                         @Nullable YVideoToolbox seedToolbox,
                         LightboxVideoFactory lightboxVideoFactory,
                         @Named("lightboxVideoMode") String lightboxVideosMode,
                         MediaItemDelegate sapiMediaItemDelegate,
                         @Named("videoUUIDList") @Nullable List<String> videoUUIDList
                         ) {
        this.mSeedMediaItem = seedMediaItem;
        this.mLightboxVideosMode = lightboxVideosMode;
        this.lightboxVideoFactory = lightboxVideoFactory;
        // The cast requires the injected delegate to be a SapiMediaItemDelegate; any other type
        // throws ClassCastException here.
        this.mSapiMediaItemDelegate = (SapiMediaItemDelegate) sapiMediaItemDelegate;
        if (seedMediaItem != null && seedMediaItem.getMediaItemIdentifier() != null && seedToolbox != null) {
            loadExistingPresentation(seedMediaItem.getMediaItemIdentifier().getId(), seedToolbox);
        } else if (videoUUIDList != null && !videoUUIDList.isEmpty()) {
            loadVideoList(videoUUIDList);
        }
    }

    /**
     * Loads the media items for video ids passed in by the caller.
     */
    private void loadVideoList(@NonNull List<String> ids) {
        // The request item built from the ids is also the source of the extra info copied into
        // each returned item.
        SapiMediaItem sapiMediaItem = lightboxVideoFactory.createLightBoxSapiMediaItemObject(ids);
        singleVideoRequest = mSapiMediaItemDelegate.getMediaItem(networkInstrumentationListener,
                sapiMediaItem,
                new MediaItemResponseListener<SapiMediaItem>() {

                    @Override
                    public void onMediaItemsAvailable(@NonNull final List<SapiMediaItem> mediaItems) {
                        if (mediaItems.isEmpty()) {
                            return;
                        }
                        // Copied so that removing the first item does not change the list handed
                        // over by the delegate.
                        final List<SapiMediaItem> items = new ArrayList<>(mediaItems);
                        for(SapiMediaItem item : items){
                            lightboxVideoFactory.updateMediaItemWithRequriedInfo(sapiMediaItem, item);
                        }

                        // First item is one that continues to be in seed object vs remaining
                        // added to media items array set.
                        SapiMediaItem item = items.remove(0);
                        setSeedMediaItem(item);
                        // With three results, the first becomes the seed and the other two go into
                        // the set; the set is then no longer empty, so fetchRelatedVideos skips
                        // its related fetch, while a single result leaves the set empty and allows
                        // it.
                        getMediaItemSet().addAll(items);
                        // In client-provided mode the list is final; otherwise fetchRelatedVideos
                        // notifies and, in related-videos mode, may fetch more.
                        if (TextUtils.equals(mLightboxVideosMode, "client-provided")) {
                            notifyVideosChanged();
                        } else {
                            fetchRelatedVideos();
                        }
                    }
                });
    }

    /**
     * Call callbacks(s) and notify them of side effect videos update. Callbacks are the lightbox
     * presenter that have access to the user interface.
     */
    private void notifyVideosChanged() {
        // A seed without a status code has no metadata yet, so callbacks are not told anything
        // until it is filled in.
        if (mSeedMediaItem == null || TextUtils.isEmpty(mSeedMediaItem.getStatusCode())) {
            return;
        }
        List<SapiMediaItem> loadInMediaItems = getValidMediaItems();

        if (!callbacks.isEmpty()) {
            for (Callback callback : callbacks) {
                callback.onVideosUpdated(loadInMediaItems);
                // Setting "current video" index to the correct position
                if (mCurrentVideoId != null) {
                    callback.onPlayCurrentVideo(mCurrentVideoId);
                }
            }
            // The resume id is cleared only when some callback received it; with no callbacks it
            // is kept for the next notification.
            mCurrentVideoId = null;
        }
    }

    /**
     * Media items handed to the callbacks.
     */
    @NonNull
    private List<SapiMediaItem> getValidMediaItems() {
        List<SapiMediaItem> loadInMediaItems = getMediaItems();
        return loadInMediaItems;
    }

    /**
     * Notifies first, so callbacks see the current items even when no fetch follows. A fetch
     * happens only in related-videos mode with a seed and an empty set, so items already present
     * from an id list or a toolbox playlist stop it.
     */
    public void fetchRelatedVideos() {
        notifyVideosChanged();
        if (TextUtils.equals(mLightboxVideosMode, "related-videos") && mMediaItems.isEmpty() && mSeedMediaItem != null) {
            if(videoFetchRequest != null) {
                // Only one related request is tracked; the older one is cancelled before the field
                // is replaced.
                videoFetchRequest.cancel();
            }

            SapiMediaItem sapiMediaItem = lightboxVideoFactory.createLightBoxRelatedMediaItemRequestObject(mSeedMediaItem);
            videoFetchRequest = mSapiMediaItemDelegate.getRecommendedMediaItems(networkInstrumentationListener,
                    sapiMediaItem,
                    new MediaItemResponseListener<SapiMediaItem>() {

                        @Override
                        public void onMediaItemsAvailable(@NonNull List<SapiMediaItem> mediaItems) {
                            if (mediaItems.isEmpty()) {
                                return;
                            }
                            for(SapiMediaItem item : mediaItems){
                                lightboxVideoFactory.updateMediaItemWithRequriedInfo(sapiMediaItem, item);
                                // Adding an item the set already holds leaves the set unchanged,
                                // so a repeated result does not appear twice.
                                getMediaItemSet().add(item);
                            }

                            notifyVideosChanged();

                        }
                    }, SapiRecommendationsConfig.builder()
                            .start(0)
                            .count(RELATED_VIDEO_REQUEST_COUNT)
                            .build());
        }
    }



    /**
     * Puts the seed first unless the set already holds it, in which case the set's own order is
     * used. Example: seed S with set {A, B} gives [S, A, B]; with set {A, S, B} it gives [A, S,
     * B].
     */
    public List<SapiMediaItem> getMediaItems() {
        List<SapiMediaItem> loadInMediaItems = new ArrayList<>();
        if (getMediaItemSet().contains(mSeedMediaItem)) {
            loadInMediaItems.addAll(getMediaItemSet());
        } else {
            loadInMediaItems.add(mSeedMediaItem);
            loadInMediaItems.addAll(getMediaItemSet());
        }
        return loadInMediaItems;
    }


    private LinkedHashSet<SapiMediaItem> getMediaItemSet() {
        return mMediaItems;
    }

    /**
     * Asks the registered callbacks whether there are more videos after the active one; the
     * answer of the last callback is returned.
     */
    public boolean hasNextVideo() {
        // With no callbacks registered the answer is false.
        boolean nextVideoExits = false;
        for (Callback callback : callbacks) {
            nextVideoExits = callback.hasNextVideo();
        }
        return nextVideoExits;
    }

    /**
     * Reach out to seed toolbox and requests seed presentation playlist to be loaded in.
     */
    protected void loadExistingPresentation(final String seedId, final YVideoToolbox seedToolbox) {
        // In cont-play mode the toolbox's playlist is copied first, which also sets the resume id.
        if (!TextUtils.isEmpty(mLightboxVideosMode) && "cont-play".equals(mLightboxVideosMode)) {
            extractToolboxRelatedVideos(seedToolbox);
        }

        // Later requests from this model report to the same listener the toolbox uses.
        networkInstrumentationListener = seedToolbox.getNetworkInstrumentationListener();


        // A null status code means the seed has no metadata yet, so the model waits for the
        // toolbox to load it.
        if (mSeedMediaItem != null && mSeedMediaItem.getStatusCode() == null) {
            // Not enough data to form a media item so ask toolbox to give media metadata info.
            mListenedSeedToolbox = seedToolbox;
            seedToolbox.setVideoLoadListener(new YVideoLoadListener() {
                @Override
                public void onLoadStart(@Nullable String vuuid) {
                }

                @Override
                public void onVideoMetadataAvailable(Map<String, Object> playListMetadata) {
                    // The metadata map is keyed by video id; the seed's id picks its entry.
                    Object object = playListMetadata.get(seedId);
                    if(object instanceof YVideoInfo) {
                        YVideoInfo info = (YVideoInfo)object;
                        setSeedMediaItem((SapiMediaItem) info.getMediaItem());
                        fetchRelatedVideos();
                    }
                    // The listener is removed after the first metadata event, whether or not that
                    // event held the seed, so only one event is awaited.
                    seedToolbox.setVideoLoadListener(null);
                    mListenedSeedToolbox = null;
                }
            });
        }
    }

    private void setSeedMediaItem(SapiMediaItem item) {
        mSeedMediaItem = item;
    }

    /**
     * Undoes what loading set up: detaches the listener from the toolbox and cancels both kinds of
     * request.
     */
    public void onDestroy() {
        if (mListenedSeedToolbox != null) {
            mListenedSeedToolbox.setVideoLoadListener(null);
            mListenedSeedToolbox = null;
        }
        if (videoFetchRequest != null) {
            videoFetchRequest.cancel();
        }
        if (singleVideoRequest != null) {
            singleVideoRequest.cancel();
        }
    }

    /**
     * From registered callbacks, asks the active lightbox to change it's active video which will
     * initiate in changes for both presenter and view.
     */
    public void playNextVideo(String accessoryVideoId) {
        for (Callback callback : callbacks) {
            callback.onPlayNextVideo(accessoryVideoId);
        }
    }

    /**
     * Registers a callback to be notified of video updates.
     */
    public void registerCallback(Callback callback) {
        // Callbacks are kept in registration order and never removed; registering the same one
        // twice makes it receive every call twice.
        callbacks.add(callback);
    }

    /**
     * Implemented by whatever receives lightbox updates; each notification loops over every
     * registered callback.
     */
    public interface Callback {

        /**
         * @param videos List of videos to show in the lightbox.
         */
        void onVideosUpdated(List<SapiMediaItem> videos);

        boolean hasNextVideo();

        void onPlayNextVideo(String accessoryVideoId);

        void onPlayCurrentVideo(String videoId);

    }

    /**
     * Copies the related video history and queue of the seed toolbox's continuous play list into
     * the media items and remembers the video currently playing.
     */
    private void extractToolboxRelatedVideos(YVideoToolbox seedYVideoToolbox) {
        // Does nothing unless the toolbox has a continuous play delegate that holds a playlist.
        if(seedYVideoToolbox != null && seedYVideoToolbox.getContinuousPlayDelegate() != null && seedYVideoToolbox.getContinuousPlayDelegate().getVideoPlayList() != null) {
            YVideoPlayList videoPlayList = seedYVideoToolbox.getContinuousPlayDelegate().getVideoPlayList();
            List<YVideoInfo> historyVideos = new ArrayList<>();
            historyVideos.addAll(videoPlayList.getRelatedVideoHistory());
            // History is added before the queue, so videos already played come first in the set.
            historyVideos.addAll(videoPlayList.getRelatedVideoQueue());

            List<SapiMediaItem> relatedVideoList = new ArrayList<>();
            for (YVideoInfo video : historyVideos) {
                // Each info's media item is cast to SapiMediaItem; any other type throws
                // ClassCastException.
                relatedVideoList.add((SapiMediaItem) video.getMediaItem());
            }

            this.mMediaItems.addAll(relatedVideoList);
            // The playlist's current video gives the default resume id; the player's current item,
            // when there is one, overrides it.
            mCurrentVideoId = videoPlayList.getCurrentVideo().getVideoId();
            if (seedYVideoToolbox.getMediaPlayer() != null) {
                MediaItem mediaItem = seedYVideoToolbox.getMediaPlayer().getCurrentMediaItem();
                if(mediaItem != null) {
                    mCurrentVideoId = mediaItem.getMediaItemIdentifier().getId();
                }
            }
            // Reached from the constructor, where no callback is registered yet, so the resume id
            // waits for a later notification.
            notifyVideosChanged();
        }
    }
}
