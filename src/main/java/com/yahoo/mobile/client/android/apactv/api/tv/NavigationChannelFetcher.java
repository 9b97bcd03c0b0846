/*
 * Fetches the navigation channel list and turns the channels array of the first
 * tv_channel_nav.result entry into ChannelCategory models, overriding only the path and parsing
 * hooks of ApiProcessTask.
 */
package com.yahoo.mobile.client.android.apactv.api.tv;

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder;
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.model.tv.ChannelCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetcher that used to get full list of navigation channel
 */
class NavigationChannelFetcher extends ApiProcessTask<Void, ChannelCategory> {
    private static final String PATH = "/v1/tv/channel_nav";

    NavigationChannelFetcher(RequestCallback<ChannelCategory> callback) {
        super(callback);
    }

    @Override
    protected String getPath() {
        return BasicUriBuilder.create().path(PATH).toString();
    }

    @Override
    protected List<ChannelCategory> parseResult(JSONObject jsonData) throws JSONException {
        // tv_channel_nav, its result array and a first element are all required; if any is
        // missing, the get calls throw JSONException. A missing channels array returns null
        // instead of an empty list.
        JSONObject tv_channel_nav = jsonData.getJSONObject("tv_channel_nav");
        JSONArray optJSONArray = tv_channel_nav.getJSONArray("result");
        JSONArray channelsArr = optJSONArray.getJSONObject(0).optJSONArray("channels");
        if (channelsArr == null) return null;

        List<ChannelCategory> channelCategories = new ArrayList<>();
        for (int j = 0; j < channelsArr.length(); j++) {
            // A category that fails to parse is printed and skipped, so the list keeps the reply's
            // order minus the bad entries.
            try {
                channelCategories.add(new ChannelCategory(channelsArr.getJSONObject(j)));
            } catch (Exception e) {
                // in case one of the channel is null or invalid, we don't want to fail everything
                e.printStackTrace();
            }
        }

        return channelCategories;
    }
}
