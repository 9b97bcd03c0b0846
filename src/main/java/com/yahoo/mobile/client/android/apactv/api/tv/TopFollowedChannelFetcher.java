/*
 * Fetches the top followed channels and maps each entry of top_followed_channels.result to a
 * Channel model in reply order, overriding only the path and parsing hooks of ApiProcessTask.
 */
package com.yahoo.mobile.client.android.apactv.api.tv;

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

/**
 * This {@link ApiProcessTask} gets the top followed channels array
 */
public class TopFollowedChannelFetcher extends ApiProcessTask<Void, Channel> {
    private static final String PATH = "/v2/tv/top_followed_channels";

    /**
     * The constructor is package-private, so instances can only be created within this package
     * even though the class is public.
     */
    TopFollowedChannelFetcher(@Nullable RequestCallback<Channel> callback) {
        super(callback);
    }

    @Override
    protected String getPath() {
        return BasicUriBuilder.create()
                              .path(PATH)
                              .toString();
    }

    @Override
    protected List<Channel> parseResult(JSONObject jsonData) throws JSONException {
        JSONObject topFollowedChannels = jsonData.optJSONObject("top_followed_channels");
        JSONArray channels = topFollowedChannels.optJSONArray("result");
        List<Channel> result = new ArrayList<>();
        for (int i = 0; i < channels.length(); i++) {
            // For an entry that is not a JSON object, optJSONObject passes null to the Channel
            // constructor instead of throwing here as getJSONObject would.
            result.add(new Channel(channels.optJSONObject(i)));
        }
        return result;
    }
}
