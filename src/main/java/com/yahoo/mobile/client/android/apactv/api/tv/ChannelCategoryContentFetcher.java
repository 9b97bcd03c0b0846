/*
 * Requests one page of channels in a category from the TV channels endpoint and turns the
 * response's channel results into Channel models for the ApiProcessTask base class. The parameters
 * travel as semicolon-separated segments inside the path, and an optional video count asks the
 * server to embed that many videos per channel.
 */
package com.yahoo.mobile.client.android.apactv.api.tv;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder;
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChannelCategoryContentFetcher extends ApiProcessTask<Void, Channel> {
    private final static String PATH = "/v1/tv/channels";

    private int start;
    private int count;
    /**
     * Minus one means no video count was given; getPath adds the videos clause only when this is
     * above zero, so zero behaves the same as unset.
     */
    private int videoCount = -1;
    private final String categoryId;

    ChannelCategoryContentFetcher(@NonNull String categoryId,
                                  int start,
                                  int count,
                                  @Nullable RequestCallback<Channel> requestCallback) {
        super(requestCallback);
        this.categoryId = categoryId;
        this.start = start;
        this.count = count;
    }

    ChannelCategoryContentFetcher(@NonNull String categoryId,
                                  int start,
                                  int count,
                                  int videoCount,
                                  @Nullable RequestCallback<Channel> requestCallback) {
        super(requestCallback);
        this.categoryId = categoryId;
        this.start = start;
        this.count = count;
        this.videoCount = videoCount;
    }

    @Override
    protected String getPath() {
        // For category "abc", start 0, count 10 and videoCount 5 this gives
        // /v1/tv/channels;category_id=abc;start=0;count=10;out=videos:count=5, and without the
        // video count the path ends after count=10.
        StringBuilder pathSb = new StringBuilder(PATH)
                .append(";category_id=").append(categoryId)
                .append(";start=").append(start)
                .append(";count=").append(count);
        if (videoCount > 0) {
            pathSb.append(";out=videos:count=").append(videoCount);
        }
        return BasicUriBuilder.create()
                .path(pathSb.toString())
                .toString();
    }

    /**
     * parse result to channels, or null when there is no result array
     */
    @Override
    protected List<Channel> parseResult(JSONObject response) throws JSONException {
        // A missing "channels" object throws JSONException out of this method, while a missing
        // "result" array only makes the method return null.
        JSONArray itemJSONArray = response.getJSONObject("channels")
                .optJSONArray("result");

        if (itemJSONArray != null) {
            List<Channel> items = new ArrayList<>();
            for (int i = 0; i < itemJSONArray.length(); i++) {
                // Each element is parsed on its own, so one that fails to become a Channel is
                // printed and skipped and the list can be shorter than the array, or empty.
                try {
                    items.add(new Channel(itemJSONArray.getJSONObject(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return items;
        }
        return null;
    }
}
