package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This sapiClient singleton class instantiate and returns the sapiService which can be used by Provider class for API calls.
 */
@InternalApi
public class SapiOkHttp {

    /**
     * Every field except INSTANCE is static and filled by init, so the instance only gives access
     * to that shared state.
     */
    private static SapiOkHttp INSTANCE = new SapiOkHttp();

    private static OkHttpClient client;
    private static SapiMediaItemService sapiService;
    private static SapiHttpInterceptor sapiHttpInterceptor;

    /**
     * Static method to get Singleton instance.
     */
    public static SapiOkHttp getInstance() {
        return INSTANCE;
    }

    /**
     * Static method to get the SAPI Service instance.
     *
     * @return sapiService.
     */
    public static SapiMediaItemService getSapiService() {
        // Returns null until init has been called.
        return sapiService;
    }

    /**
     * To initialize the SapiOkHttp with config.
     *
     * @param config config.
     */
    public static synchronized void init(SapiMediaItemProviderConfig config) {
        // Only the first init builds the client; later calls with a different config are ignored.
        if (client == null) {
            sapiHttpInterceptor = new SapiHttpInterceptor(config);
            client = new OkHttpClient.Builder()
                .addInterceptor(sapiHttpInterceptor)
                .connectTimeout(config.getOkHttpClientConnectionTimeoutMs(),
                    TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .build();
            Gson gson = new GsonBuilder().create();

            // Retrofit requires a base url; service calls pass a full url, so this base url is not
            // used for them.
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://placeholder.com/")
                .callbackExecutor(Executors.newCachedThreadPool())
                .addConverterFactory(GsonConverterFactory.create(gson)).client(client)
                .build();
            sapiService = retrofit.create(SapiMediaItemService.class);
        }
    }

    /**
     * Get OkHttpClient instance.
     *
     * @return okHttpClient.
     */
    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Pass the location to OkHttpClient interceptor.
     *
     * @param location current location.
     */
    public void setLocation(Location location) {
        // Before init this does nothing and the location is dropped.
        if (sapiHttpInterceptor != null) {
            sapiHttpInterceptor.setLocation(location);
        }
    }
}
