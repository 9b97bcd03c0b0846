/*
 * Fetches the follower count of one entity from the host given by getAbuMediaHost and returns it
 * as a one-element list. It overrides the client, path and parser hooks of ApiProcessTask.
 */
package com.yahoo.mobile.client.android.apactv.api.follow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory;
import com.yahoo.mobile.client.android.apactv.ApacTvHostProvider;
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FollowCountFetcher extends ApiProcessTask<Void, Integer> {
    private static final String PATH = "/v1/follows/count";
    /**
     * Entity id, sent as the id query parameter.
     */
    private String uuid;

    protected FollowCountFetcher(@NonNull String uuid, @Nullable RequestCallback<Integer> callback) {
        super(callback);
        this.uuid = uuid;
    }

    @Override
    protected JsonHttpClient getHttpClient() {
        // A new client is created on every call to this hook.
        return JsonHttpClientFactory.createClient(ApacTvHostProvider.INSTANCE.getAbuMediaHost());
    }

    /**
     * Get the path of the follower count api on the ABU Media host
     *
     * @return A String including path and query params
     */
    @Override
    protected String getPath() {
        return BasicUriBuilder.create()
                .path(PATH)
                .appendQueryParameter("id", uuid)
                .toString();
    }

    @Override
    protected List<Integer> parseResult(JSONObject jsonObject) throws JSONException {
        // Expects {"following_count":{"result":[{"count":N}]}}, so a count of 42 yields [42]. A
        // missing key, an empty result array or a non-numeric count throws JSONException.
        JSONObject followObj = jsonObject.getJSONObject("following_count");
        JSONArray resultArray = followObj.getJSONArray("result");
        JSONObject resultObj = resultArray.getJSONObject(0);
        int count = resultObj.getInt("count");
        List<Integer> resultList = new ArrayList<>();
        resultList.add(count);
        return resultList;
    }
}
