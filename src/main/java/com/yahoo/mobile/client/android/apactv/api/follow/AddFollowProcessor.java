/*
 * Adds a follow by posting a JSON request built from the ids, type and cap_term params, then
 * reports whether the server returned an inserted item with an id. doInBackgroundInner checks the
 * params and a crumb before it builds and posts the body. parseResult reads the reply and returns
 * either a one-element list or null.
 */
package com.yahoo.mobile.client.android.apactv.api.follow;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient;
import com.yahoo.mobile.client.android.abu.core.utils.LocaleUtil;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.subscription.NotiFrequency;
import com.yahoo.mobile.client.android.apactv.subscription.NotiFrequencyKt;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * task that adds a follow for the user.
 */
class AddFollowProcessor extends FollowProcessor<Boolean> {

    private static final String TAG = "AddFollowProcessor";
    private static final String PATH = "/v1/curation/user/follows";

    public AddFollowProcessor(Map<String,String> params, @Nullable RequestCallback<Boolean> callback){
        super(params, callback);
    }

    @Override
    protected JSONObject doInBackgroundInner() throws IOException, JSONException {

        String id = params.get("ids");
        String type = params.get("type");
        String capTerm = params.get("cap_term");

        // Returns null without making a request when ids or type is null or empty.
        if(StringUtils.isEmpty(id) || StringUtils.isEmpty(type)){
            return null;
        }

        // A cap-term follow also needs a term, so without cap_term nothing is sent.
        if("cap-term".equals(type) && StringUtils.isEmpty(capTerm)){
            return null;
        }

        // The crumb goes into the URL as a query parameter, so without one no request is made.
        String crumb = getCrumb();

        if(crumb == null){
            return null;
        }

        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("type", type);
        json.put("region", LocaleUtil.getRegion());
        // New follows start at SOMETIMES frequency. The enum name goes into
        // notification_frequency, and the subscribed flag is derived from that same name, so the
        // two fields agree.
        String defaultNotificationState = NotiFrequency.SOMETIMES.name();
        json.put("is_subscribed", NotiFrequencyKt.isSubscribed(defaultNotificationState));
        json.put("notification_frequency", defaultNotificationState);

        // term is sent only for cap-term follows; other types never carry it.
        if("cap-term".equals(type)){
            json.put("term", capTerm);
        }

        JsonHttpClient httpClient = getHttpClient();

        // The URI carries only a path and the crumb query, with no scheme or host.
        Uri uri = new Uri.Builder()
                .path(PATH)
                .appendQueryParameter("crumb", crumb)
                .build();

        String content = httpClient.postJson(uri.toString(), json);

        return new JSONObject(content);
    }

    @Override
    protected List<Boolean> parseResult(JSONObject jsonObject) throws JSONException {

        // getJSONObject and getJSONArray throw JSONException when insertedItem or its result array
        // is missing, and getJSONObject(0) throws on an empty array. A JSON null error reads back
        // through getString as the text "null", which marks success.
        JSONObject insertedItemJson = jsonObject.getJSONObject("insertedItem");
        String error = insertedItemJson.getString("error");

        if("null".equals(error)){
            JSONObject result = insertedItemJson.getJSONArray("result").getJSONObject(0);
            List<Boolean> resultResult = new ArrayList<>();
            // Success means the first result object has an id key. For example, [{"id": ...}]
            // gives [true] and [{}] gives [false].
            resultResult.add(result.has("id"));
            return resultResult;
        }else{
            // Any other error is logged, and null is returned instead of a list.
            Log.e(TAG, "parseResult error = " + error );
        }
        return null;
    }
}
