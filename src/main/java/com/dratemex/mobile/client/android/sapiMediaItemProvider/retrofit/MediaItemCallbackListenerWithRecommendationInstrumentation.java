/*
 * Handles responses for recommended items and merges playlist data from an earlier list into them.
 * The constructor indexes the original items by identifier id. response() reports telemetry for
 * the requested item, builds the response items, logs those with error status codes and passes
 * them through updateMediaItemListWithPlaylistInfo(). That method rebuilds each response item
 * found in the index from the response's own data plus the original item's playlist uuid, playlist
 * instrumentation, finance tickers and tags. The rebuilt list is delivered when it is non-empty;
 * otherwise the unmodified response list is delivered.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.BCData;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemInstrumentation;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMetaData;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiSource;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.SapiMediaItemResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * <p>A {@link Callback} which listens to responses to Sapi requests and adds the requested metadata
 * to the resulting {@link SapiMediaItem}s. Please update
 * {@link #updateMediaItemListWithPlaylistInfo(List)} if the adding some metadata is required here.
 * The following keys are copied from the original items if present:
 *
 * <ol>
 *     <li>playlistUuid </li>
 * </ol>
 */
@InternalApi
public class MediaItemCallbackListenerWithRecommendationInstrumentation extends CallbackListener<SapiMediaItemResponse> {
    /**
     * Set only on a successful response that has a body.
     */
    @VisibleForTesting
    protected SapiMediaItemResponse mSapiMediaItemResponse;
    /**
     * Original items keyed by identifier id; null when the constructor got a null or empty list,
     * which makes every merge return an empty list.
     */
    protected Map<String, SapiMediaItem> mOriginalMetadataMap;

    /**
     * @param videoId                      the current video id {@link SapiMediaItem} <link>
     * @param videoAPITelemetryListener        listener for receiving events on video API call telemetry
     * @param mediaItemResponseListener the listener which will be notified when media items are
     *                                     available
     * @param url                          url
     * @param originalMediaItemList        the list of {@link SapiMediaItem}s on the original
     *                                     playlist
     */
    public MediaItemCallbackListenerWithRecommendationInstrumentation(SapiMediaItem videoId,
                                                                      @NonNull VideoAPITelemetryListener videoAPITelemetryListener,
                                                                      MediaItemResponseListener mediaItemResponseListener,
                                                                      String url,
                                                                      List<SapiMediaItem> originalMediaItemList) {
        super(videoId, videoAPITelemetryListener, mediaItemResponseListener, url, "sapi");

        if (originalMediaItemList != null && !originalMediaItemList.isEmpty()) {
            mOriginalMetadataMap = new HashMap<>();

            // Items that are null or lack an identifier are skipped; when two items share an id,
            // the later one replaces the earlier one in the map.
            for (int index = 0; index < originalMediaItemList.size(); index++) {
                if (originalMediaItemList.get(index) != null &&
                        originalMediaItemList.get(index).getMediaItemIdentifier() != null) {
                    mOriginalMetadataMap.put(originalMediaItemList.get(index).getMediaItemIdentifier().getId(),
                            originalMediaItemList.get(index));
                }
            }
        }
    }

    /**
     * A missing instrumentation yields a fresh empty instance that is not set back on the item, so
     * the merge reads its values without changing the item.
     */
    private SapiMediaItemInstrumentation getOrCreateInstrumentation(SapiMediaItem mediaItem) {
        SapiMediaItemInstrumentation instrumentation = mediaItem.getMediaItemInstrumentation();
        if ( instrumentation == null ) {
            instrumentation = new SapiMediaItemInstrumentation();
        }
        return instrumentation;
    }

    @Override
    public void response(Call<SapiMediaItemResponse> call,
                         Response<SapiMediaItemResponse> mediaItemResponseResponse) {
        // Must run first so that the status code, latency and length used below are filled in.
        super.response(call, mediaItemResponseResponse);

        if (mediaItemResponseResponse.isSuccessful() && mediaItemResponseResponse.body() != null) {
            mSapiMediaItemResponse = mediaItemResponseResponse.body();
            // Telemetry is reported for the requested item, before the list is built; an empty
            // body takes the else branch instead.
            instrumentResponse(getMediaItem(), getLatency(), getStatusCode(), getResponseLength(),
                    mSapiMediaItemResponse.getInstrumentString());

            // null is passed here where MediaItemCallbackListener passes the requested item.
            List<SapiMediaItem> mediaItemList = mSapiMediaItemResponse.getMediaItemList(null, getConfig());
            logInvalidSapiMediaItemsFromList(mediaItemList);
            List<SapiMediaItem> updatedList = updateMediaItemListWithPlaylistInfo(mediaItemList);

            // The fallback keeps items flowing when nothing matched: with no original list, or
            // with no response id found in it, updatedList is empty and the raw list is delivered.
            // If only some items match, just the matched ones are delivered; for example, response
            // [A, B, C] with originals [B] gives [B'].
            getMediaItemResponseListener().onMediaItemsAvailable(updatedList != null && !updatedList.isEmpty() ? updatedList : mediaItemList);
        } else {
            // Error responses and empty bodies still notify the listener, with an empty list.
            getMediaItemResponseListener().onMediaItemsAvailable(new ArrayList<SapiMediaItem>());
            // Here telemetry follows delivery, the reverse of the order in the success branch.
            instrumentResponse(getMediaItem(), getLatency(), getStatusCode(), getResponseLength(), null);
        }

    }

    /**
     * Builds new items rather than changing the response items. Only response items whose
     * identifier id appears in the original map are included, in response order, and unmatched
     * ones are dropped.
     */
    @VisibleForTesting
    public List<SapiMediaItem> updateMediaItemListWithPlaylistInfo(@NonNull List<SapiMediaItem> mediaItemList) {
        ArrayList<SapiMediaItem> updatedList = new ArrayList<>();
        // With no map, every response item is skipped and the result is an empty list, never null.
        if (mOriginalMetadataMap != null && !mOriginalMetadataMap.isEmpty()) {
            for (int index = 0; index < mediaItemList.size(); index++) {
                SapiMediaItem mediaItem = mediaItemList.get(index);
                // Response items that are null or lack an identifier are skipped, as are ids
                // missing from the map.
                if (mediaItem != null && mediaItem.getMediaItemIdentifier() != null) {
                    SapiMediaItem originalMediaItem = mOriginalMetadataMap.get(mediaItem.getMediaItemIdentifier().getId());
                    if (originalMediaItem != null) {
                        SapiMetaData originalMetaData = null;
                        if (mediaItem.getMetaData() != null) {
                            SapiMetaData newMetaData = mediaItem.getMetaData();
                            // Metadata is rebuilt from the response item, not taken from the
                            // original; a response item without metadata yields an item with null
                            // metadata.
                            originalMetaData = SapiMetaData.builder()
                                    .articleUrl(newMetaData.getArticleUrl())
                                    .title(newMetaData.getTitle())
                                    .description(newMetaData.getDescription())
                                    .thumbnailUrl(newMetaData.getThumbnailUrl())
                                    .posterUrl(newMetaData.getThumbnailUrl())
                                    .publishTime(newMetaData.getPublishTime())
                                    .featuredArtistList(newMetaData.getFeaturedArtistList())
                                    .directorList(newMetaData.getDirectorList())
                                    .mainArtistList(newMetaData.getMainArtistList())
                                    .labelList(newMetaData.getLabelList())
                                    .showName(newMetaData.getShowName())
                                    .providerId(newMetaData.getProviderId())
                                    .providerName(newMetaData.getProviderName())
                                    .duration(newMetaData.getDuration())
                                    .posterUrl(newMetaData.getPosterUrl())
                                    .viewCount(newMetaData.getViewCount())
                                    .genre(newMetaData.getGenre())
                                    .videoSegmentTitlesMap(newMetaData.getVideoSegmentTitlesMap())
                                    .liveLabel(newMetaData.getLiveLabel())
                                    .build();
                        }
                        SapiSource copiedSource = null;
                        if (mediaItem.getSource() != null) {

                            SapiSource source = mediaItem.getSource();
                            // The source is rebuilt from the response item with its streaming URL
                            // passed through SapiSource.getValidStreamingUrl; it stays null when
                            // the response item has no source.
                            copiedSource = SapiSource.builder()
                                    .streamingUrl(SapiSource.getValidStreamingUrl(source.getStreamingUrl()))
                                    .sourceItemList(source.getSourceItemList())
                                    .manifest(source.getManifest())
                                    .contentType(source.getContentType())
                                    .build();
                        }
                        SapiMediaItemIdentifier mediaItemIdentifier = null;
                        if (mediaItem.getMediaItemIdentifier() != null) {
                            SapiMediaItemIdentifier recommendedMediaItemIdentifier = mediaItem.getMediaItemIdentifier();
                            // Every instrumentation field comes from the response item except the
                            // playlist uuid, which comes from the original item. For example, a
                            // response item with request id R and uuid U1, matched to an original
                            // with uuid U2, ends with request id R and uuid U2. If the original
                            // has no instrumentation, the uuid comes from a fresh empty instance.
                            SapiMediaItemInstrumentation defaultInstrumentation = getOrCreateInstrumentation(mediaItem);
                            SapiMediaItemInstrumentation newInstrumentation = getOrCreateInstrumentation(originalMediaItem);

                            // keep the response's instrumentation, but take the playlist uuid from the original item
                            defaultInstrumentation = defaultInstrumentation.copy(
                                    defaultInstrumentation.getPaId(),
                                    defaultInstrumentation.getPlaylistSection(),
                                    newInstrumentation.getPlaylistUuid(),
                                    defaultInstrumentation.getRequestId(),
                                    defaultInstrumentation.getRoomId(),
                                    defaultInstrumentation.getVideoReqType(),
                                    defaultInstrumentation.getCustomAnalytics());
                            // The new identifier is built from the response id and the merged
                            // instrumentation alone.
                            mediaItemIdentifier = SapiMediaItemIdentifier.builder()
                                    .id(recommendedMediaItemIdentifier.getId())
                                    .mediaItemInstrumentation(defaultInstrumentation)
                                    .build();
                        }
                        // Field-by-field copy: values come from the response item, except the
                        // metadata, source and identifier rebuilt above and the playlist
                        // instrumentation, finance tickers and tags taken from the original item.
                        // A property with no setter call here is not carried over.
                        SapiMediaItem updatedSapiMediaItem = new SapiMediaItem();
                        updatedSapiMediaItem.setStatusCode(mediaItem.getStatusCode());
                        updatedSapiMediaItem.setStatusMessage(mediaItem.getStatusMessage());
                        updatedSapiMediaItem.setSegments(mediaItem.getSegments());
                        updatedSapiMediaItem.setMetaData(originalMetaData);
                        updatedSapiMediaItem.setCdn(mediaItem.getCdn());
                        updatedSapiMediaItem.setId(mediaItem.getId());
                        updatedSapiMediaItem.setMidrollAdoptDur(mediaItem.getMidrollAdoptDur());
                        updatedSapiMediaItem.setLmsId(mediaItem.getLmsId());
                        updatedSapiMediaItem.setIsrc(mediaItem.getIsrc());
                        updatedSapiMediaItem.setMmActivityId(mediaItem.getMmActivityId());
                        updatedSapiMediaItem.setType(mediaItem.getType());
                        updatedSapiMediaItem.setSpaceId(mediaItem.getSpaceId());
                        updatedSapiMediaItem.setIsCastable(mediaItem.getIsCastable());
                        updatedSapiMediaItem.setPlaylistInstrumentation(originalMediaItem.getPlaylistInstrumentation());
                        updatedSapiMediaItem.setFinanceTickers(originalMediaItem.getFinanceTickers());
                        updatedSapiMediaItem.setTags(originalMediaItem.getTags());
                        updatedSapiMediaItem.setWidth(mediaItem.getWidth());
                        updatedSapiMediaItem.setHeight(mediaItem.getHeight());
                        updatedSapiMediaItem.setSource(copiedSource);
                        updatedSapiMediaItem.setVrm(mediaItem.getVrm());
                        updatedSapiMediaItem.setAdTagUri(mediaItem.getAdTagUri());
                        updatedSapiMediaItem.setAdsDelegate(mediaItem.getAdsDelegate());
                        updatedSapiMediaItem.setWifiAllowed(mediaItem.isWifiAllowed());
                        updatedSapiMediaItem.setMediaItemIdentifier(mediaItemIdentifier);
                        updatedSapiMediaItem.setEventStart(mediaItem.getEventStart());
                        updatedSapiMediaItem.setEventEnd(mediaItem.getEventEnd());
                        updatedSapiMediaItem.setVideoMetricClassificationComscore6(mediaItem.getVideoMetricClassificationComscore6());
                        // The item is added before its BC data is set; the list holds the same
                        // object, so the entry still receives it.
                        updatedList.add(updatedSapiMediaItem);
                        // BC data, when present, is copied into a new BCData instance built from
                        // its account, video id and token.
                        BCData bcData = mediaItem.getBCData();
                        if (bcData != null){
                            updatedSapiMediaItem.setBCData(new BCData(
                                    bcData.getBcAccount(),
                                    bcData.getBcVideoId(),
                                    bcData.getDcToken()));
                        }
                    }
                }
            }
        }
        return updatedList;
    }
}
