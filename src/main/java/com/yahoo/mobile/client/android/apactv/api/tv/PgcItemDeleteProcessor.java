/*
 * Deletes one PGC stream message identified by a channel id and an item id, replacing the base
 * request step. It first fetches a crumb with a GET, then sends a DELETE whose matrix parameters
 * carry both ids and whose query carries the crumb. parseResult reduces the reply to the
 * is_success flag of the first delete_message result. getPath returns null; the path is built in
 * doInBackgroundInner instead.
 */
package com.yahoo.mobile.client.android.apactv.api.tv;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory;
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PgcItemDeleteProcessor extends ApiProcessTask<Void, String> {

    private static final String PATH_PGC_MESSAGE = "/v1/pgc/stream/messages";

    private static final String TAG = "PgcItemDeleteProcessor";

    private String channelId;
    private String itemId;

    protected PgcItemDeleteProcessor(@Nullable RequestCallback<String> callback, String channelId, String itemId) {
        super(callback);
        this.channelId = channelId;
        this.itemId = itemId;
    }

    @Override
    protected JSONObject doInBackgroundInner() throws IOException, JSONException {
        // Without a crumb, the DELETE is not sent and null is returned in place of a reply.
        String crumb = getCrumb();
        if (crumb == null) {
            return null;
        }
        // The ids are joined in as they are, so channel_id abc and item_id 42 give
        // /v1/pgc/stream/messages;channel_id=abc;item_id=42.
        String path = "/v1/pgc/stream/messages;channel_id=" + channelId + ";item_id=" + itemId;
        final String response = getHttpClient().delete(BasicUriBuilder.create()
                                                                      .path(path)
                                                                      .appendQueryParameter("crumb", crumb)
                                                                      .toString());
        return new JSONObject(response);
    }

    /**
     * Takes the crumb as the raw response body from the same host. Any exception is printed and
     * turned into null, which stops the delete.
     */
    protected String getCrumb() {
        JsonHttpClient client = getHttpClient();
        try {
            return client.getRaw(BasicUriBuilder.create()
                                                .path("/v1/test/getcrumb")
                                                .toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected JsonHttpClient getHttpClient() {
        return JsonHttpClientFactory.createClient(HOST);
    }


    @Override
    protected List<String> parseResult(JSONObject jsonData) throws JSONException {
        List<String> list = null;
        String error = jsonData.optString("error");
        // An empty or absent error field counts as success, and then delete_message.result must
        // have a first element or getJSONObject throws. A non-empty error is logged and null is
        // returned instead of a list.
        if (TextUtils.isEmpty(error)) {
            list = new ArrayList<>();
            JSONObject messageObjects = jsonData.optJSONObject("delete_message");
            JSONArray array = messageObjects.optJSONArray("result");
            JSONObject messageObject = array.getJSONObject(0);
            list.add(messageObject.optString("is_success"));
        } else {
            Log.e(TAG, "delete message fail: " + error);
        }
        return list;
    }


    @Override
    protected String getPath() {
        return null;
    }
}
