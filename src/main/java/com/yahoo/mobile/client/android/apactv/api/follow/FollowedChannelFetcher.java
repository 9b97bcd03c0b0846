/*
 * Requests one page of the channels the current user follows and turns the reply into
 * SubscribableItem objects that each wrap a Channel. Paging comes from offset and count, and
 * lastVisitingTime is sent along with them. The HTTP client is not overridden here, so it comes
 * from ApiProcessTask.
 */
package com.yahoo.mobile.client.android.apactv.api.follow;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder;
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.model.follow.SubscribableItem;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get the followed channels of current user
 */
public class FollowedChannelFetcher extends ApiProcessTask<Void, SubscribableItem<Channel>> {

    private static final String TAG = FollowedChannelFetcher.class.getSimpleName();

    private static final String PATH = "/v2/tv/user/followed_channels";

    /**
     * Query parameter names, public so other code can use the same keys.
     */
    public static final String OFFSET = "offset";
    public static final String COUNT = "count";
    public static final String LAST_VISITING_TIME = "last_visiting_time";

    /**
     * Paging and time values, fixed at construction and read by getPath.
     */
    protected int offset;
    protected int count;
    protected long lastVisitingTime;

    protected FollowedChannelFetcher(int offset, int count, long lastVisitingTime, @Nullable RequestCallback<SubscribableItem<Channel>> callback) {
        super(callback);
        this.offset = offset;
        this.count = count;
        this.lastVisitingTime = lastVisitingTime;
    }

    /**
     * Get the path of the followed channels api
     *
     * @return A String including path and query params
     */
    @Override
    protected final String getPath() {
        Uri.Builder builder = BasicUriBuilder.create()
                .path(PATH);

        // For example, offset 20, count 10 and lastVisitingTime 0 append
        // offset=20&count=10&last_visiting_time=0 after the path, in that order.
        builder.appendQueryParameter(OFFSET, String.valueOf(offset))
                .appendQueryParameter(COUNT, String.valueOf(count))
                .appendQueryParameter(LAST_VISITING_TIME, String.valueOf(lastVisitingTime));

        return builder.toString();
    }

    @Override
    protected List<SubscribableItem<Channel>> parseResult(JSONObject jsonObject) throws JSONException {

        // Expected shape is following_list.result[0].items[]; only the first result object is
        // read.
        JSONArray resultArray = jsonObject.optJSONObject("following_list")
                .optJSONArray("result");

        JSONObject dataObj = resultArray.optJSONObject(0);
        JSONArray channelArray = dataObj.optJSONArray("items");

        if (channelArray != null) {
            List<SubscribableItem<Channel>> channelList = new ArrayList<>();

            // Each item's JSON builds both the wrapper and its Channel. An item that throws is
            // printed and skipped, so the list can be shorter than the array.
            for (int i = 0; i < channelArray.length(); i++) {
                try {
                    SubscribableItem<Channel> item = new SubscribableItem<>(channelArray.optJSONObject(i));
                    item.setItem(new Channel(channelArray.getJSONObject(i)));
                    channelList.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return channelList;
        }
        // Without an items array the result is null, not an empty list.
        return null;
    }
}
