/*
 * Builds the request and playback objects the lightbox needs: SapiMediaItem requests for one id,
 * for a list of ids or for videos related to a selected item, InputOptions for the player, and
 * helper objects for listeners, orientation and snapping. The injected experience name, video mode
 * and location are set at construction and applied to what it builds. The location is attached
 * only when it is not at 0.0, 0.0. If the input is empty or lacks an identifier, the returned
 * SapiMediaItem is left unconfigured.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.lightbox;

import android.app.Activity;
import android.location.Location;
import android.text.TextUtils;
import android.view.OrientationEventListener;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.component.LightboxActivityScope;
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.android.TopSnapHelper;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

@LightboxActivityScope
public class LightboxVideoFactory {

    private String mLightboxVideosMode;

    private Location mLocation;
    private final String mExperienceName;

    @Inject
    public LightboxVideoFactory(@Named("experienceName") String experienceName,
                                @Named("lightboxVideoMode") String lightboxVideosMode,
                                @Named("lightboxLocation") Location location) {
        mExperienceName = experienceName;
        mLightboxVideosMode = lightboxVideosMode;
        mLocation = location;
    }

    /*
    The location is valid unless both latitude and longitude are 0.0.
     */
    private boolean isValidLocation() {
        // Double.compare treats -0.0 as different from 0.0, so a -0.0 coordinate counts as valid.
        // Only positive zero in both fields rejects the location, while (0.0, 12.5) is accepted.
        if (Double.compare(mLocation.getLatitude(), 0.0) != 0
                || Double.compare(mLocation.getLongitude(), 0.0) != 0) {
            return true;
        }

        return false;
    }

    public SapiMediaItem createLightBoxSapiMediaItemObject(String videoId) {
        SapiMediaItem sapiMediaItem = new SapiMediaItem();
        SapiMediaItemIdentifier sapiMediaItemIdentifier;
        // A null or empty id returns an empty SapiMediaItem with no identifier, experience name or
        // location.
        if (!TextUtils.isEmpty(videoId)) {
            sapiMediaItemIdentifier = SapiMediaItemIdentifier.builder()
                    .id(videoId)
                    .build();
            // Uses the injected experience name, whereas the list overload below sets "lightbox".
            sapiMediaItem.setExperienceName(mExperienceName);

            if (isValidLocation()) {
                sapiMediaItem.setLocation(mLocation);
            }

            sapiMediaItem.setMediaItemIdentifier(sapiMediaItemIdentifier);
        }
        return sapiMediaItem;
    }

    public SapiMediaItem createLightBoxSapiMediaItemObject(@NonNull List<String> ids) {
        SapiMediaItem sapiMediaItem = new SapiMediaItem();
        SapiMediaItemIdentifier sapiMediaItemIdentifier;
        // An empty list gives a bare SapiMediaItem. Otherwise all ids go into one identifier as a
        // uuid list, so a single request covers several videos.
        if (!ids.isEmpty()) {
            sapiMediaItemIdentifier = SapiMediaItemIdentifier.builder().uuidList(ids).build();
            sapiMediaItem.setExperienceName("lightbox");

            if (isValidLocation()) {
                sapiMediaItem.setLocation(mLocation);
            }

            sapiMediaItem.setMediaItemIdentifier(sapiMediaItemIdentifier);
        }
        return sapiMediaItem;
    }

    public SapiMediaItem createLightBoxRelatedMediaItemRequestObject(@NonNull final SapiMediaItem selectedMediaItem) {
        SapiMediaItem relatedMediaItemRequest = new SapiMediaItem();
        // If the selected item has no identifier, nothing is filled in and an empty request is
        // returned.
        if (selectedMediaItem.getMediaItemIdentifier() != null) {
            final SapiMediaItemIdentifier newMediaItemIdentifier = selectedMediaItem
                    .getMediaItemIdentifier().toBuilder().build();

            // Takes location, experience type, vertical flag, aspect ratio and mime type from the
            // selected item; the experience name it also takes is replaced with "lightbox" on the
            // next line.
            updateMediaItemWithRequriedInfo(selectedMediaItem, relatedMediaItemRequest);

            relatedMediaItemRequest.setExperienceName("lightbox");
            relatedMediaItemRequest.setMediaItemIdentifier(newMediaItemIdentifier);
        }
        return relatedMediaItemRequest;
    }

    /**
     * Builds the input options for the selected video, by its id when it has one,
     * otherwise by its streaming url.
     */
    public InputOptions createLightboxInputOptionsObject(SapiMediaItem selectedVideo) {
        // Every lookup guards against a null video and null nested objects. A null selectedVideo
        // therefore still produces options, through the url branch, with a null url and the
        // injected experience name.
        String selectedVideoId = selectedVideo != null && selectedVideo.getMediaItemIdentifier() != null
                ? selectedVideo.getMediaItemIdentifier().getId()
                : null;

        String streamingUrl = selectedVideo != null && selectedVideo.getSource() != null
                ? selectedVideo.getSource().getStreamingUrl()
                : null;

        // A non-empty experience name on the video wins; a null or empty one falls back to the
        // injected name.
        String experienceName = null;
        if (selectedVideo != null
                && selectedVideo.getExperienceName() != null
                && !selectedVideo.getExperienceName().isEmpty()) {
            experienceName = selectedVideo.getExperienceName();
        } else {
            experienceName = mExperienceName;
        }

        // The id takes precedence: a video that has both an id and a streaming url is requested by
        // uuid. The url is used only when the id is null or empty.
        if (selectedVideoId != null && !selectedVideoId.isEmpty()) {
            return InputOptions.builder()
                    .videoUUid(selectedVideoId)
                    .posterUrl(selectedVideo != null && selectedVideo.getMetaData() != null
                            ? selectedVideo.getMetaData().getThumbnailUrl()
                            : null)
                    .rawImageScaleType(6)
                    .rawVideoScaleType(4)
                    .lightboxVideosMode(mLightboxVideosMode)
                    .continuousPlayEnabled(true)
                    .location(isValidLocation() ? mLocation : null)
                    .experienceName(experienceName)
                    .build();
        } else {
            // Sets the same values as the id branch, except that videoUrl replaces videoUUid.
            return InputOptions.builder()
                .videoUrl(streamingUrl)
                .posterUrl(selectedVideo != null && selectedVideo.getMetaData() != null
                        ? selectedVideo.getMetaData().getThumbnailUrl()
                        : null)
                .rawImageScaleType(6)
                .rawVideoScaleType(4)
                .lightboxVideosMode(mLightboxVideosMode)
                .continuousPlayEnabled(true)
                .location(isValidLocation() ? mLocation : null)
                .experienceName(experienceName)
                .build();
        }
    }

    public LightboxListeners createLightboxListeners(final AutoPlayManager autoPlayManager,
                                                     final LightboxListeners.Callback callback) {
        return new LightboxListeners(autoPlayManager, callback);
    }

    public OrientationEventListener createOrientationEventListener(final Activity activity,
                                                                    final OrientationCallback callback) {
        // The listener only forwards raw orientation values to the callback, and as an
        // OrientationEventListener it reports nothing until the caller enables it.
        return new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                callback.onOrientationChanged(orientation);
            }
        };
    }

    public TopSnapHelper createTopSnapHelper() {
        return new TopSnapHelper();
    }

    /**
     * update Media item object with only required info.
     * @param requestMediaItem - Selected media item object
     * @param targetMediaItem - object which share contains only required details.
     */
    public void updateMediaItemWithRequriedInfo(final SapiMediaItem requestMediaItem, final SapiMediaItem targetMediaItem) {
        // Returns without changes if either item is null or the two are equal, which includes
        // passing the same object twice.
        if (requestMediaItem == null || targetMediaItem == null || requestMediaItem.equals(targetMediaItem)) return;

        // Only these six fields are written; the target's identifier, source and metadata are left
        // as they were.
        targetMediaItem.setLocation(requestMediaItem.getLocation());
        targetMediaItem.setExperienceName(requestMediaItem.getExperienceName());
        targetMediaItem.setExperienceType(requestMediaItem.getExperienceType());
        targetMediaItem.setVertical(requestMediaItem.isVertical());
        targetMediaItem.setAspectRatio(requestMediaItem.getAspectRatio());
        targetMediaItem.setMimeType(requestMediaItem.getMimeType());
    }

    public interface OrientationCallback {
        void onOrientationChanged(int currentOrientation);
    }
}
