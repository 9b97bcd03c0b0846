/*
 * Fetches stream information for one id by appending the id directly to the stream-info path, and
 * parses the returned result array into ChannelStreamType entries for the ApiProcessTask base
 * class.
 */
package com.yahoo.mobile.client.android.apactv.api.tv;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder;
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.model.ChannelStreamType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelStreamTypeFetcher extends ApiProcessTask<Void, ChannelStreamType> {

    private final static String PATH = "/v1/pgc/stream/info/";

    /**
     * Set only by the public constructor, after it has delegated to the protected one for the
     * callback.
     */
    private String id;

    protected ChannelStreamTypeFetcher(@Nullable RequestCallback<ChannelStreamType> requestCallback) {
        super(requestCallback);
    }

    @Override
    protected String getPath() {
        // For id "abc" the path is /v1/pgc/stream/info/abc; the id is concatenated as is, with no
        // encoding.
        return BasicUriBuilder.create()
                .path(PATH + id)
                .toString();
    }

    /**
     * parse result to channel stream types
     */
    @Override
    protected List<ChannelStreamType> parseResult(JSONObject response) throws JSONException {
        // Both keys are required: a missing "stream_info" or "result" throws JSONException out of
        // the method, whereas an element that fails to parse is only printed and skipped.
        JSONObject streamInfoJSONObj = response.getJSONObject("stream_info");
        JSONArray resultJSONArray = streamInfoJSONObj.getJSONArray("result");

        List<ChannelStreamType> items = new ArrayList<>();
        for (int i = 0; i < resultJSONArray.length(); i++) {
            try {
                items.add(new ChannelStreamType(resultJSONArray.getJSONObject(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return items;
    }

    /**
     * Delegates to the protected constructor to register the callback, then stores the id that
     * getPath appends to the path.
     */
    public ChannelStreamTypeFetcher(@NonNull String id, @Nullable RequestCallback<ChannelStreamType> requestCallback) {
        this(requestCallback);
        this.id = id;
    }
}
