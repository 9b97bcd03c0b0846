/*
 * Requests the TV explore endpoint and hands the whole response to one Explore model, returned as
 * a single-element list because parseResult must return a list.
 */
package com.yahoo.mobile.client.android.apactv.api.tv;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder;
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.model.tv.Explore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ExploreFetcher extends ApiProcessTask<Void, Explore> {

    private final static String PATH = "/v1/tv/explore";

    ExploreFetcher(@Nullable RequestCallback<Explore> requestCallback) {
        super(requestCallback);
    }

    @Override
    protected String getPath() {
        return BasicUriBuilder.create().path(PATH).toString();
    }

    @Override
    protected List<Explore> parseResult(JSONObject response) throws JSONException {
        List<Explore> exploreList = new ArrayList<>();

        // No key is read here; every lookup in the response is left to the Explore constructor.
        exploreList.add(new Explore(response));
        return exploreList;
    }
}
