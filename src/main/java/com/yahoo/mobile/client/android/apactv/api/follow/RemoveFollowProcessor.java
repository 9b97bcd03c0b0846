/*
 * Deletes one or more follows for the signed-in user with a DELETE to the curation follows path,
 * then turns the response into a success flag. The comma-separated "ids" parameter becomes a JSON
 * array passed as the id.json query value, next to the crumb from getCrumb. doInBackgroundInner
 * returns null and sends nothing when the ids are empty, no crumb is available or the split yields
 * no parts. Otherwise parseResult reads the "deletedItems" object of the reply.
 */
package com.yahoo.mobile.client.android.apactv.api.follow;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RemoveFollowProcessor extends FollowProcessor<Boolean> {
    private static final String TAG = "RemoveFollowProcessor";
    private static final String PATH = "/v1/curation/user/follows";

    protected RemoveFollowProcessor(@NonNull Map<String, String> params,
                                    @Nullable RequestCallback<Boolean> callback) {
        super(params, callback);
    }

    @Override
    protected JSONObject doInBackgroundInner() throws IOException, JSONException {

        String ids = params.get("ids");
        if (StringUtils.isEmpty(ids)) {
            return null;
        }

        String sToken = getCrumb();
        if (sToken == null) {
            return null;
        }

        // Splitting "a,b" gives the JSON text ["a","b"]; a value of only commas such as "," splits
        // to an empty array, because trailing empty strings are dropped, so no request is made.
        String[] contents = ids.split(",");
        if (contents.length > 0) {

            JSONArray idArray = new JSONArray();
            for (String id : contents) {
                idArray.put(id);
            }

            if (idArray.length() > 0) {

                Uri.Builder builder = new Uri.Builder()
                        .path(PATH)
                        .appendQueryParameter("crumb", sToken)
                        .appendQueryParameter("id.json", idArray.toString());

                JsonHttpClient httpClient = getHttpClient();
                // The reply text is parsed into the returned JSONObject; a body that is not JSON
                // makes the constructor throw JSONException.
                String resultStr = httpClient.delete(builder.toString());

                return new JSONObject(resultStr);
            }
        }

        return null;
    }

    @Override
    protected List<Boolean> parseResult(JSONObject jsonObject) throws JSONException {

        List<Boolean> resultList = new ArrayList<>();
        // Index 0 starts as false, and on success the flag is inserted at index 0, pushing false
        // to index 1. For example, a first deleted result with an id gives [true, false], so
        // element 0 holds the outcome.
        resultList.add(0,false);

        JSONObject updatedItem = jsonObject.getJSONObject("deletedItems");
        String error = updatedItem.getString("error");
        // a JSON null comes back from getString as the text "null"
        if ("null".equals(error)) {
            JSONArray result = updatedItem.getJSONArray("result");
            JSONObject resultJSONObject = result.getJSONObject(0);
            resultList.add(0,resultJSONObject.has("id"));
        }

        return resultList;
    }

}
