package com.yahoo.mobile.client.android.yvideosdk.network.retrofit;

import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The video API's view count request: the current number of views of one video, for the
 * device type, region and language of the app.
 */
public interface YViewCountService {

    @GET("video/viewcount")
    Call<ViewCount> getViewCount(@Query("uuid") String videoId,
                                 @Query("devtype") String devType,
                                 @Query("region") String region,
                                 @Query("lang") String language);

    /** The number of viewers watching one live video now. */
    @GET("video/concurrentviewers")
    Call<ViewerCounts> getConcurrentViewers(@Query("uuid") String videoId);

    /** The response body: the live video's current viewer count. */
    class ViewerCounts {
        @SerializedName("viewer_count")
        long viewerCount;

        public Long getViewerCount() {
            return viewerCount;
        }
    }

    /** The response body: the video's view count. */
    class ViewCount {
        @SerializedName("view_count")
        long viewCount;

        public long getViewCount() {
            return viewCount;
        }
    }
}
