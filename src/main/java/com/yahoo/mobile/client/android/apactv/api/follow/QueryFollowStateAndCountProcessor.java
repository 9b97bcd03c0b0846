/*
 * Loads both the follow state and the follower count for the id in the "ids" parameter and returns
 * them as one FollowItem. The background step makes two GET calls in order against the media host.
 * The confirmation path builds the FollowItem from its first result entry, then the count path
 * sets that item's count. The item is held in a field rather than in the returned JSON, so
 * parseResult relies on the background step having run first.
 */
package com.yahoo.mobile.client.android.apactv.api.follow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory;
import com.yahoo.mobile.client.android.apactv.ApacTvHostProvider;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryFollowStateAndCountProcessor extends FollowProcessor<FollowItem> {
    private static final String URI_FOLLOWS_COUNT = "/v1/follows/count";
    private static final String URI_FOLLOWS_STATE = "/v1/user/follows/confirmation";

    /**
     * Set by doInBackgroundInner and read by parseResult; it stays null if the first request or
     * its parsing throws.
     */
    private FollowItem followItem;

    protected QueryFollowStateAndCountProcessor(@NonNull Map<String, String> params, @Nullable RequestCallback<FollowItem> callback) {
        super(params, callback);
    }

    @NonNull
    @Override
    protected JSONObject doInBackgroundInner() throws IOException, JSONException {
        // The whole "ids" value is sent as the single id parameter to both endpoints, and only
        // entry 0 of each result array is read, so exactly one FollowItem is produced.
        String id = params.get("ids");
        JsonHttpClient httpClient = getHttpClient();
        JSONObject response = httpClient.get(BasicUriBuilder.create().path(URI_FOLLOWS_STATE).appendQueryParameter("id", id).toString());
        JSONObject item = response.getJSONObject("following_confirmation").getJSONArray("result").getJSONObject(0);

        followItem = new FollowItem(item);
        // This call must come after the FollowItem is built, because its count is written into
        // that object.
        response = httpClient.get(BasicUriBuilder.create().path(URI_FOLLOWS_COUNT).appendQueryParameter("id", id).toString());
        item = response.getJSONObject("following_count").getJSONArray("result").getJSONObject(0);
        int count = item.getInt("count");
        followItem.setCount(count);
        // An empty object is returned because the fetched data already lives in followItem.
        return new JSONObject();
    }

    @Override
    protected String getHost() {
        return ApacTvHostProvider.INSTANCE.getAbuMediaHost();
    }

    @Override
    protected JsonHttpClient getHttpClient() {
        // A new client is built for each call, so the two requests above share the one client
        // fetched at the start of doInBackgroundInner.
        return JsonHttpClientFactory.createClient(getHost());
    }

    @Override
    protected List<FollowItem> parseResult(JSONObject jsonObject) throws JSONException {
        List<FollowItem> resultList = new ArrayList<>();
        resultList.add(followItem);
        return resultList;
    }
}
