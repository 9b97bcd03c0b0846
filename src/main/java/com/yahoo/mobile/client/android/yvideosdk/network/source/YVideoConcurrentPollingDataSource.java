/*
 * Polls the server for the live viewer count of one video and publishes each count through the
 * DataSource callbacks. start() posts a query runnable to the UI thread. The runnable first
 * cancels any in-flight call and pending post, then sends a Retrofit request. On a successful
 * response it emits the count with onNext and reposts itself 15 seconds later. A failed call or a
 * non-2xx response reports onError and schedules nothing, so polling ends until start() is called
 * again; stop() cancels the current call and removes the pending runnable.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.source;

import com.google.gson.Gson;
import com.dratemex.mobile.client.android.SafeRunnable;
import com.dratemex.mobile.client.android.UiThreadUtils;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiOkHttp;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.component.YVideoSdkComponent;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YViewCountService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class YVideoConcurrentPollingDataSource extends DataSource<Long> {

    /**
     * Wait in milliseconds between a successful response and the next query: 15000 ms, or 15
     * seconds.
     */
    private static final long REQUERY_DELAY = 15000L;

    private final SafeRunnable queryConcurrentViewers;
    private final YViewCountService viewCountService;

    /**
     * Most recent request, shared between the runnable and stop() so that stop() can cancel it;
     * null until the first query runs.
     */
    private Call<YViewCountService.ViewerCounts> concurrentViewers;

    /**
     * Uses the SDK singleton's component; the protected constructor lets a caller pass its own
     * component instead.
     */
    public YVideoConcurrentPollingDataSource(String videoId) {
        this(YVideoSdk.getInstance().component(), videoId);
    }

    protected YVideoConcurrentPollingDataSource(YVideoSdkComponent component, String videoId) {

        String baseSapiUrl = component.getFeatureManager().getBaseSapiUrl();


        // Built once per source against the feature manager's base URL, decoding JSON with Gson
        // over the shared OkHttp client.
        viewCountService = new Retrofit.Builder().baseUrl(baseSapiUrl)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .client(SapiOkHttp.getInstance().getClient())
                .build()
                .create(YViewCountService.class);

        queryConcurrentViewers = new SafeRunnable() {
            @Override
            public void safeRun() {
                // Cancels the in-flight call and removes queued runs before issuing a new request,
                // so repeated start() calls collapse into a single request chain.
                stop();
                concurrentViewers = viewCountService.getConcurrentViewers(videoId);
                concurrentViewers.enqueue(new Callback<YViewCountService.ViewerCounts>() {

                    @Override
                    public void onFailure(Call<YViewCountService.ViewerCounts> call, Throwable t) {
                        // Wraps the transport error; nothing is reposted, so polling stops here.
                        YVideoConcurrentPollingDataSource.this.onError(new RuntimeException(t));
                    }

                    @Override
                    public void onResponse(Call<YViewCountService.ViewerCounts> call, Response<YViewCountService.ViewerCounts> response) {
                        // A non-2xx status also ends polling, with an error message that names the
                        // video id.
                        if (!response.isSuccessful()) {
                            YVideoConcurrentPollingDataSource.this.onError(new RuntimeException("Unable to query server for: " + videoId));
                            return;
                        }

                        final Long viewCount = response.body().getViewerCount();
                        YVideoConcurrentPollingDataSource.this.onNext(viewCount);

                        // The next poll is queued only after a success, so requests never overlap;
                        // for example, a reply at t=2 s queues the next query for t=17 s.
                        queryViewCount(REQUERY_DELAY);
                    }
                });
            }
        };
    }

    private void queryViewCount(final long delay) {
        // Posts to the UI thread's handler; a delay of 0 runs it at the handler's next chance.
        UiThreadUtils.postDelayedToUiThread(queryConcurrentViewers, delay);
    }

    @Override
    public void start() {
        queryViewCount(0);
    }

    @Override
    public void stop() {
        // Also removes a run posted by start() before the first query fires.
        if (concurrentViewers != null) {
            concurrentViewers.cancel();
        }
        UiThreadUtils.getUiThreadHandler().removeCallbacks(queryConcurrentViewers);
    }
}
