/*
 * Fetches the creator entities from the community API host and returns the items of the first
 * entry of entities.result as EntityMeta models. It overrides the client, path and parsing hooks
 * of ApiProcessTask.
 */
package com.yahoo.mobile.client.android.apactv.api.tv;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory;
import com.yahoo.mobile.client.android.apactv.ApacTvHostProvider;
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.model.stream.EntityMeta;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyEntitiesFetcher extends ApiProcessTask<Void, EntityMeta> {

    private static final String TAG = "MyEntitiesFetcher";
    private static final String PATH = "/v1/community/creator/entities";


    protected MyEntitiesFetcher(@Nullable RequestCallback<EntityMeta> callback) {
        super(callback);
    }

    @Override
    protected JsonHttpClient getHttpClient() {
        // Sends this request to the community API host from ApacTvHostProvider.
        return JsonHttpClientFactory.createClient(ApacTvHostProvider.INSTANCE.getYqlCommunityApiHost());
    }

    @Override
    protected String getPath() {
        return BasicUriBuilder.create()
                              .path(PATH)
                              .toString();
    }

    @Override
    protected List<EntityMeta> parseResult(JSONObject jsonData) throws JSONException {
        // A null reply yields null, whereas a reply whose first entity has no items array yields
        // an empty list.
        if(jsonData == null){
            return null;
        }

        List<EntityMeta> result = new ArrayList<>();

        // entities and its result array are required, and result must have at least one element. A
        // missing key or an empty array makes the get calls throw JSONException. Only the first
        // element is read; any later ones are ignored.
        JSONObject jsonObj = jsonData.getJSONObject("entities");
        JSONArray entityArr = jsonObj.getJSONArray("result");
        JSONObject entityObj = entityArr.getJSONObject(0);

        if (entityObj != null) {
            JSONArray entityItemsArr = entityObj.optJSONArray("items");
            if (entityItemsArr != null) {
                for (int i = 0; i < entityItemsArr.length(); i++) {
                    result.add(new EntityMeta(entityItemsArr.getJSONObject(i)));
                }
            }
        }

        return result;
    }
}
