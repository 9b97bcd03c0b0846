/*
 * Base class for the follow-related tasks that call the host from getAbuNewsHost and carry their
 * request data in a parameter map. It supplies the HTTP client, a helper that fetches a crumb
 * string from the same host, and a path hook that subclasses cannot override.
 */
package com.yahoo.mobile.client.android.apactv.api.follow;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory;
import com.yahoo.mobile.client.android.apactv.ApacTvHostProvider;
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;

import java.util.Map;

abstract class FollowProcessor<T> extends ApiProcessTask<Void, T> {
    /**
     * Read once per instance, when the task is constructed.
     */
    private String HOST_URL = ApacTvHostProvider.INSTANCE.getAbuNewsHost();
    private static final String URI_CRUMB = "/v1/curation/getcrumb";
    /**
     * The caller's map, kept by reference; FollowApiLoader fills it with cookies plus ids and
     * other query values.
     */
    protected Map<String, String> params;

    protected FollowProcessor(Map<String, String> params,
                              @Nullable RequestCallback<T> callback) {
        super(callback);
        this.params = params;
    }

    /**
     * Performs a synchronous request for the crumb path with a fresh client and returns the raw
     * body. Any exception is printed and yields null, so callers must handle a null crumb.
     */
    protected String getCrumb() {
        JsonHttpClient httpClient = JsonHttpClientFactory.createClient(HOST_URL);
        String crumb = null;

        try {
            crumb = httpClient.getRaw(BasicUriBuilder.create()
                    .path(URI_CRUMB)
                    .toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return crumb;
    }

    protected String getHost() {
        return HOST_URL;
    }

    @Override
    protected JsonHttpClient getHttpClient() {

        // Unlike the client in getCrumb, this one is created with the extra true flag.
        return JsonHttpClientFactory.createClient(getHost(), true);
    }

    @Override
    protected final String getPath () {
        return null;
    }

}
