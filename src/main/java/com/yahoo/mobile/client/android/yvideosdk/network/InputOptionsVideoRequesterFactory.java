/*
 * Chooses which InputOptionsVideosRequester handles a given set of input options and builds it
 * with the shared video configuration and network utility. getInputOptionsVideosRequester checks
 * the options in a fixed precedence order, and getInputOptionsRelatedVideoRequester builds a
 * related-videos requester with explicit paging. The options and network utility given to the
 * constructor are handed to every requester it creates.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
class InputOptionsVideoRequesterFactory {

    private OathVideoConfig mOptions;
    private YVideoNetworkUtil mNetworkUtil;

    @Inject
    public InputOptionsVideoRequesterFactory(OathVideoConfig options, YVideoNetworkUtil networkUtil) {
        mOptions = options;
        mNetworkUtil = networkUtil;
    }

    /**
     * Used for paged related videos, where the caller supplies start and count instead of the
     * defaults of 0 and 20.
     */
    @NonNull InputOptionsRelatedVideoRequester getInputOptionsRelatedVideoRequester(InputOptions inputOptions,
                                         NetworkInstrumentationListener networkInstrumentationListener,
                                         int attemptNumber, VideoResponseListener videoResponseListener,
                                         int start, int count) {
        return new InputOptionsRelatedVideoRequester(inputOptions, networkInstrumentationListener,
                                                     attemptNumber, videoResponseListener, start, count,
                                                     mOptions, mNetworkUtil);
    }

    /**
     * Precedence follows the branch order, and only the first match counts. Options with both a
     * URL and a UUID list get the URL requester; a non-null but empty UUID list still selects the
     * list requester; and options with none of URL, UUID list, metadata list, channel ID or alias
     * fall back to the single-UUID requester.
     */
    @NonNull
    public InputOptionsVideosRequester getInputOptionsVideosRequester(@NonNull InputOptions inputOptions,
                                                                      NetworkInstrumentationListener networkInstrumentationListener,
                                                                      int attemptNumber,
                                                                      VideoResponseListener videoResponseListener) {
        // TextUtils.isEmpty treats both null and "" as absent, so an empty URL moves on to the
        // next check.
        if (!TextUtils.isEmpty(inputOptions.getVideoUrl())) {
            return new InputOptionsUrlVideosRequester(inputOptions, networkInstrumentationListener,
                                                      attemptNumber, videoResponseListener, mOptions, mNetworkUtil);
        } else if (inputOptions.getVideoUUidList() != null){
            return new InputOptionsVideosUUidListVideoRequester(inputOptions, networkInstrumentationListener,
                                                                attemptNumber, videoResponseListener, mOptions, mNetworkUtil);
        } else if (inputOptions.getVideoMetadataList() != null){
            return new InputOptionsVideosMetadataListRequester(inputOptions, networkInstrumentationListener,
                                                               attemptNumber, videoResponseListener, mOptions, mNetworkUtil);
        } else if (inputOptions.getChannelId() != null || inputOptions.getChannelAlias() != null) {
            // Channel input uses the default paging of start 0 and count 20.
            return new InputOptionsRelatedVideoRequester(inputOptions, networkInstrumentationListener,
                                                         attemptNumber, videoResponseListener, mOptions, mNetworkUtil);
        } else {
            return new InputOptionsUUidVideoRequester(inputOptions, networkInstrumentationListener,
                                                      attemptNumber, videoResponseListener, mOptions, mNetworkUtil);
        }
    }

}
