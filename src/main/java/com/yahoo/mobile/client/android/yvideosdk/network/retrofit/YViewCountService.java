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

    /** The response body: the video's view count. */
    class ViewCount {
        @SerializedName("view_count")
        long viewCount;

        public long getViewCount() {
            return viewCount;
        }
    }
}
