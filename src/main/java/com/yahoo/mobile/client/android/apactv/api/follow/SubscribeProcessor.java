/*
 * Subscribes the user to an id, or updates its notification frequency, with a PUT of a JSON body
 * to the curation follows path with the crumb as a query parameter. Both "ids" and
 * "notification_frequency" must be non-empty and a crumb must be available. Otherwise
 * doInBackgroundInner returns null and sends nothing. parseResult then checks the "updatedItem"
 * object of the reply.
 */
package com.yahoo.mobile.client.android.apactv.api.follow;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient;
import com.yahoo.mobile.client.android.abu.core.utils.LocaleUtil;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.subscription.NotiFrequencyKt;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeProcessor extends FollowProcessor<Boolean> {

    private static final String TAG = "SubscribeProcessor";
    private static final String PATH = "/v1/curation/user/follows";


    public SubscribeProcessor(@NonNull Map<String, String> params,
                              @Nullable RequestCallback<Boolean> callback) {
        super(params, callback);
    }

    @Override
    protected JSONObject doInBackgroundInner() throws IOException, JSONException {

        String id = params.get("ids");
        String notiFrequency = params.get("notification_frequency");
        if (StringUtils.isEmpty(id) || StringUtils.isEmpty(notiFrequency)) {
            return null;
        }
        String sToken = getCrumb();
        if (sToken == null) {
            return null;
        }

        JSONObject body = new JSONObject();
        body.put("id", id);
        // is_subscribed is derived from the same frequency string, so both body fields come from
        // one input; region comes from LocaleUtil.
        body.put("is_subscribed", NotiFrequencyKt.isSubscribed(notiFrequency));
        body.put("notification_frequency", notiFrequency);
        body.put("region", LocaleUtil.getRegion());

        Uri.Builder builder = new Uri.Builder()
                .path(PATH)
                .appendQueryParameter("crumb", sToken);

        JsonHttpClient httpClient = getHttpClient();
        // putJson sends body as the PUT payload, and its reply string is parsed into the
        // JSONObject returned for parsing.
        String result = httpClient.putJson(builder.toString(), body);

        return new JSONObject(result);
    }

    @Override
    protected List<Boolean> parseResult(JSONObject jsonObject) throws JSONException {

        JSONObject updatedItem = jsonObject.getJSONObject("updatedItem");
        // A JSON null error reads back as the text "null", and that value marks success here.
        String error = updatedItem.getString("error");
        if (Objects.equals("null", error)) {
            JSONArray result = updatedItem.getJSONArray("result");
            // The result is a one-element list holding true only when the first result entry has
            // an id. That case without an id and the error case both return null, and only the
            // error case is logged.
            if (result.getJSONObject(0).has("id")) {
                return Collections.singletonList(true);
            }
        } else {
            Log.e(TAG, "parseResult error = " + error);
        }
        return null;
    }
}
