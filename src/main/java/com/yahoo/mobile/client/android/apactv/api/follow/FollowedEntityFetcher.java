/*
 * Requests one page of every entity the current user follows from the host given by
 * getYqlCommunityApiHost, and parses each reply item into a FollowItem. Unlike the channel
 * fetcher, it supplies its own client and also asks for images 120 wide and 120 high. Paging comes
 * from offset and count, with lastVisitingTime sent alongside.
 */
package com.yahoo.mobile.client.android.apactv.api.follow;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory;
import com.yahoo.mobile.client.android.apactv.ApacTvHostProvider;
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get all the followed entities of current user
 */
public class FollowedEntityFetcher extends ApiProcessTask<Void, FollowItem> {

    private static final String TAG = FollowedEntityFetcher.class.getSimpleName();

    /**
     * Instance field read at construction; getHttpClient builds a new client for it on each call.
     */
    protected String HOST = ApacTvHostProvider.INSTANCE.getYqlCommunityApiHost();

    private static final String PATH = "/v1/community/my/entities";

    /**
     * Sent as both img_width and img_height.
     */
    private static final int IMG_SIZE = 120;

    public static final String OFFSET = "offset";
    public static final String COUNT = "count";
    private static final String IMG_WIDTH = "img_width";
    private static final String IMG_HEIGHT = "img_height";
    public static final String LAST_VISITING_TIME = "last_visiting_time";

    protected int offset;
    protected int count;
    protected long lastVisitingTime;

    protected FollowedEntityFetcher(int offset, int count, long lastVisitingTime, @Nullable RequestCallback<FollowItem> callback) {
        super(callback);
        this.offset = offset;
        this.count = count;
        this.lastVisitingTime = lastVisitingTime;
    }

    /**
     * Override this to provide the Http client to access community api.
     *
     * @return A {@link JsonHttpClient} object
     */
    @Override
    protected JsonHttpClient getHttpClient() {
        return JsonHttpClientFactory.createClient(HOST);
    }

    /**
     * Get the path of the followed entities api
     *
     * @return A String including path and query params
     */
    @Override
    protected String getPath() {
        Uri.Builder builder = BasicUriBuilder.create()
                .path(PATH);

        // For example, offset 0, count 20 and lastVisitingTime 0 give
        // offset=0&count=20&img_width=120&img_height=120&last_visiting_time=0.
        builder.appendQueryParameter(OFFSET, String.valueOf(offset))
                .appendQueryParameter(COUNT, String.valueOf(count))
                .appendQueryParameter(IMG_WIDTH, String.valueOf(IMG_SIZE))
                .appendQueryParameter(IMG_HEIGHT, String.valueOf(IMG_SIZE))
                .appendQueryParameter(LAST_VISITING_TIME, String.valueOf(lastVisitingTime));

        return builder.toString();
    }

    @Override
    protected List<FollowItem> parseResult(JSONObject jsonObject) throws JSONException {

        // Expected shape is user_follows_entities.result[0].items[]; any later result objects are
        // ignored.
        JSONArray resultArray = jsonObject.optJSONObject("user_follows_entities")
                .optJSONArray("result");

        JSONObject dataObj = resultArray.optJSONObject(0);
        JSONArray channelArray = dataObj.optJSONArray("items");

        if (channelArray != null) {
            List<FollowItem> entityList = new ArrayList<>();

            // Each item becomes a FollowItem. One whose constructor throws is printed and dropped,
            // so the list may be shorter than the items array.
            for (int i = 0; i < channelArray.length(); i++) {
                try {
                    FollowItem entity = new FollowItem(channelArray.optJSONObject(i));
                    entityList.add(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return entityList;
        }
        // Null rather than an empty list when items is absent.
        return null;
    }
}
