/*
 * Fetches widgets from a caller-supplied path and converts widgets.result with
 * WidgetDataTransformer. The widgets are returned only if isSucess finds at least one data entry
 * outside item types 14 and 15; otherwise the result is null.
 */
package com.yahoo.mobile.client.android.apactv.api.tv;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.model.widget.Widget;
import com.yahoo.mobile.client.android.apactv.model.widget.WidgetDataTransformer;
import com.yahoo.mobile.client.android.apactv.model.widget.WidgetItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlotWidgetFetcher extends ApiProcessTask<Void, Widget> {

    private String path;

    protected SlotWidgetFetcher(String path, @Nullable RequestCallback<Widget> callback) {
        super(callback);
        this.path = path;
    }

    /**
     * Sums the data sizes of every item in every widget, skipping item types 14 and 15. For
     * example, an item of type 3 with 2 entries and one of type 14 with 5 entries give 2, which
     * counts as success.
     */
    private boolean isSucess(List<Widget> widgets) {
        int watchListItemCount = 0;

        for (Widget widget : widgets) {
            for (WidgetItem item : widget.getWidgetItems()) {
                int itemType = item.getWidgetStyle().getItemType();
                // items of type 14 and 15 are not counted
                if (itemType != 14 &&
                    itemType != 15) {
                    watchListItemCount += item.getDatas().size();
                }
            }
        }

        return watchListItemCount > 0;
    }

    @Override
    protected String getPath() {
        // The path is used exactly as given to the constructor, without passing through
        // BasicUriBuilder.
        return path;
    }

    @Override
    protected List<Widget> parseResult(JSONObject jsonData) throws JSONException {
        JSONObject jsonObj = jsonData.optJSONObject("widgets");
        JSONArray resultArr = jsonObj.optJSONArray("result");

        WidgetDataTransformer trans = new WidgetDataTransformer(resultArr);
        List<Widget> result = trans.transform();

        return isSucess(result) ? result : null;
    }
}
