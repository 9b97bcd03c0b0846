/*
 * Fetches the widgets of one widget group and converts widgets.result with WidgetDataTransformer,
 * returning whatever list the transformer produces without checking its contents.
 */
package com.yahoo.mobile.client.android.apactv.api.tv;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder;
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.model.widget.Widget;
import com.yahoo.mobile.client.android.apactv.model.widget.WidgetDataTransformer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetGroupFetcher extends ApiProcessTask<Void, Widget> {

    private static final String TAG = "WidgetGroupFetcher";
    private static final String PATH = "/v1/widget_group/";

    private String groupId;

    /**
     * Unlike the other fetchers here, the constructor is public, so this fetcher can be created
     * from other packages.
     */
    public WidgetGroupFetcher(String groupId, @Nullable RequestCallback<Widget> callback) {
        super(callback);
        this.groupId = groupId;
    }

    @Override
    protected String getPath() {
        // The group id is appended straight after the trailing slash, so group abc gives
        // /v1/widget_group/abc.
        return BasicUriBuilder.create()
                              .path(PATH + groupId)
                              .toString();
    }

    @Override
    protected List<Widget> parseResult(JSONObject jsonData) throws JSONException {
        JSONObject jsonObj = jsonData.optJSONObject("widgets");
        JSONArray resultArr = jsonObj.optJSONArray("result");

        WidgetDataTransformer trans = new WidgetDataTransformer(resultArr);
        List<Widget> result = trans.transform();

        return result;
    }
}
