/*
 * Stream video presentation that carries an optional Video and an explicit poster URL, and chooses
 * which poster to show. setPosterUrl first uses the URL from setPosterImageUrl. Otherwise it uses
 * an image picked from the Video for the container's size, but only when the player is not already
 * on that video. Failing both, it uses the URL passed in. provideExtendedOverlays keeps a typed
 * reference to the overlay so the manager can update its mute state.
 */
package com.yahoo.mobile.client.android.apactv.common.video.videosdk.presentation;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.video.presentation.AbuStreamVideoPresentation;
import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.common.video.videosdk.manager.TvStreamVideoOverlayProvider;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.yvideosdk.VideoController;
import com.yahoo.mobile.client.android.yvideosdk.YVideoInfo;
import com.yahoo.mobile.client.android.yvideosdk.ui.YExtendedOverlayProvider;

public class TvStreamVideoPresentation extends AbuStreamVideoPresentation {
    private static final String TAG = "TvStreamVideoPresentation";

    /**
     * Set only when the provided overlay is a TvStreamVideoOverlayProvider; otherwise it stays
     * null.
     */
    private TvStreamVideoOverlayProvider overlayProvider;
    private Video video;
    /**
     * Once non-null, overrides whatever URL is later passed to setPosterUrl.
     */
    private String posterUrl;

    public TvStreamVideoPresentation(final Context context, final FrameLayout container, final String contextId) {
        super(context, container, contextId);
    }

    @Nullable
    public TvStreamVideoOverlayProvider getExtendedOverlayProvider() {
        return overlayProvider;
    }

    @Nullable
    public Video getVideo() {
        return video;
    }

    @Override
    public void provideExtendedOverlays(@NonNull YExtendedOverlayProvider overlayProvider) {
        super.provideExtendedOverlays(overlayProvider);

        if (overlayProvider instanceof TvStreamVideoOverlayProvider) {
            this.overlayProvider = (TvStreamVideoOverlayProvider) overlayProvider;
        }
    }

    public void setPosterImageUrl(String posterImageUrl) {
        this.posterUrl = posterImageUrl;
    }

    @Override
    public void setPosterUrl(String posterUrl) {
        if (this.posterUrl != null) {
            super.setPosterUrl(this.posterUrl);
            return;
        }

        if (video != null) {
            VideoController player = getPlayer();

            if (player != null && video.getImage() != null) {
                YVideoInfo info = player.getVideoInfo();

                // The Video's image is used when the player has no video info or holds a different
                // uuid; when the uuids match, control falls through to the passed URL.
                if (info == null || !video.getUuid().equals(info.getUuid())) {
                    super.setPosterUrl(ImageSelector.findBestMatchUrl(getContainer(),
                            video.getImage()));

                    return;
                }
            }
        }

        // Fallback when there is no explicit URL, no Video or image, no player, or the player
        // already shows this video.
        super.setPosterUrl(posterUrl);
    }

    public void setVideo(final Video video) {
        this.video = video;
    }
}
