/*
 * Fetches the live PGC stream list and maps each entry of video_stream_list.result to a LivePGC
 * model, overriding only the path and parsing hooks of ApiProcessTask.
 */
package com.yahoo.mobile.client.android.apactv.api.tv;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder;
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.model.tv.LivePGC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivePgcStreamFetcher extends ApiProcessTask<Void, LivePGC> {

    private static final String PATH = "/v1/pgc/content/stream";

    protected LivePgcStreamFetcher(@Nullable RequestCallback<LivePGC> callback) {
        super(callback);
    }

    @Override
    protected String getPath() {
        return BasicUriBuilder.create()
                              .path(PATH)
                              .toString();
    }

    @Override
    protected List<LivePGC> parseResult(JSONObject jsonData) throws JSONException {
        // video_stream_list must be present or getJSONObject throws JSONException. Entries are
        // parsed in reply order, and one bad entry ends the whole parse because nothing here
        // catches the exception.
        JSONArray jsonArr = jsonData.getJSONObject("video_stream_list").optJSONArray("result");
        List<LivePGC> lives = new ArrayList<>();
        for (int i = 0; i < jsonArr.length(); i++) {
            lives.add(new LivePGC(jsonArr.getJSONObject(i)));
        }
        return lives;
    }
}
