/*
 * Fetches the total view count of one video once per start() and delivers it through the
 * DataSource callbacks. The constructor reads the device type and region from the SDK options and
 * the language tag from the locale. It also builds a Retrofit service for the base URL, and
 * start() sends the video id with these three values in one request. A successful response emits
 * the count with onNext, while a transport failure or a non-2xx status calls onError; stop()
 * cancels the last request if one was made.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.source;

import com.google.gson.Gson;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiOkHttp;
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig;
import com.dratemex.mobile.client.android.videoconfig.util.LocaleUtil;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.component.YVideoSdkComponent;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YViewCountService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class YVideoViewCountDataSource extends DataSource<Long> {

    private final YViewCountService viewCountService;

    private final String videoId;

    /**
     * These values are captured once at construction, so later changes to the options or the
     * locale do not affect requests from this instance.
     */
    private final String devType;
    private final String region;
    private final String language;

    /**
     * Last request made by start(); stays null until start() runs, which is what stop() checks.
     */
    private Call<YViewCountService.ViewCount> video;

    public YVideoViewCountDataSource(String videoId) {
        this(YVideoSdk.getInstance().component(), videoId);
    }

    protected YVideoViewCountDataSource(YVideoSdkComponent component, String videoId) {
        OathVideoConfig options = component.getYVideoSdkOptions();

        String baseSapiUrl = component.getFeatureManager().getBaseSapiUrl();

        this.videoId = videoId;

        devType = options.getDevType();
        region = options.getRegion();
        language = LocaleUtil.getLanguageTag();

        viewCountService = new Retrofit.Builder().baseUrl(baseSapiUrl)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .client(SapiOkHttp.getInstance().getClient())
                .build()
                .create(YViewCountService.class);
    }

    @Override
    public void start() {
        // Each start() issues a new request and replaces this reference, so stop() can cancel only
        // the latest one.
        video = viewCountService.getViewCount(videoId, devType, region, language);
        video.enqueue(new Callback<YViewCountService.ViewCount>() {
            @Override
            public void onFailure(Call<YViewCountService.ViewCount> call, Throwable t) {
                YVideoViewCountDataSource.this.onError(new RuntimeException(t));
            }

            @Override
            public void onResponse(Call<YViewCountService.ViewCount> call, Response<YViewCountService.ViewCount> response) {
                // Non-2xx statuses are reported as errors without reading the body.
                if (!response.isSuccessful()) {
                    YVideoViewCountDataSource.this.onError(new RuntimeException("Unable to query server"));
                    return;
                }

                final long viewCount = response.body().getViewCount();
                YVideoViewCountDataSource.this.onNext(viewCount);
            }
        });
    }

    @Override
    public void stop() {
        // Guards a stop() that comes before any start().
        if (video != null) {
            video.cancel();
        }
    }
}
