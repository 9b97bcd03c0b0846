/*
 * Fetches one page of video search results for a keyword from the NCP media host as an
 * ApiProcessTask. The constructor stores the keyword, offset, page size and rank. getPath turns
 * these into the saved-query request URL, and getHttpClient aims the request at the NCP host.
 * parseResult converts the whole response into a single SearchResult, so a parsed response always
 * yields a one-element list.
 */
package com.yahoo.mobile.client.android.apactv.api.search;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory;
import com.yahoo.mobile.client.android.apactv.ApacTv;
import com.yahoo.mobile.client.android.apactv.ApacTvHostProvider;
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.model.tv.SearchResult;
import com.yahoo.mobile.client.android.apactv.ncp.model.ConverterFunctionsKt;
import com.yahoo.mobile.client.android.apactv.ncp.model.NCPVideoSearchResult;
import com.yahoo.mobile.client.android.apactv.ncp.model.NCPVideoSearchResultKt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoSearchResultFetcher extends ApiProcessTask<Void, SearchResult> {
    /**
     * Sent unchanged as the age query parameter on every request.
     */
    private static final String VIDEO_VALID_AGE_DAYS = "365d";
    private static final String PATH = "/api/v1/video/gql/saved_query";

    private String key;
    private int start;
    private int count;
    private String sortBy;

    /**
     * start and count are annotated as non-negative, and they are sent unchanged as the offset and
     * count query parameters.
     */
    protected VideoSearchResultFetcher(@NonNull String key,
                                       @IntRange(from = 0) int start,
                                       @IntRange(from = 0) int count,
                                       String sortBy,
                                       @Nullable RequestCallback<SearchResult> callback) {
        super(callback);
        this.key = key;
        this.start = start;
        this.count = count;
        this.sortBy = sortBy;
    }

    @Override
    protected JsonHttpClient getHttpClient() {
        return JsonHttpClientFactory.createClient(ApacTvHostProvider.INSTANCE.getNcpAbuMediaHost());
    }

    @Override
    protected String getPath() {
        // namespace, id and version are the same for every search, and country comes from the
        // build flavor in the app configuration. For example, start 20 and count 10 put offset=20
        // and count=10 into the query, next to the keyword and rank.
        return BasicUriBuilder.createWithoutVersion()
                .path(PATH)
                .appendQueryParameter("namespace", "video")
                .appendQueryParameter("id", "nuwa-keyword")
                .appendQueryParameter("version", "v1")
                .appendQueryParameter("keyword", key)
                .appendQueryParameter("country", ApacTv.getConfig().getBuildFlavor())
                .appendQueryParameter("offset", String.valueOf(start))
                .appendQueryParameter("count", String.valueOf(count))
                .appendQueryParameter("rank", sortBy)
                .appendQueryParameter("age", VIDEO_VALID_AGE_DAYS)
                .toString();
    }

    @Override
    protected List<SearchResult> parseResult(JSONObject responseJson) throws JSONException {
        // The response is converted in two steps, first to the NCP model and then to the app's
        // SearchResult, and the one result is wrapped in a list.
        NCPVideoSearchResult ncpVideoSearchResult = NCPVideoSearchResultKt.toNCPVideoSearchResult(responseJson);
        List<SearchResult> searchResults = new ArrayList<>();
        searchResults.add(ConverterFunctionsKt.toSearchResult(ncpVideoSearchResult));
        return searchResults;
    }

}
