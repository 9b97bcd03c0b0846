/*
 * Loads the community discovery stream from the community API host and packs it into a single
 * StreamList. The main items and, when present, the extra "more" items are parsed into entities
 * and joined with discovery metadata and a request id. The API version in the path depends on the
 * build flavor. Empty results and failures on single items are reported through telemetry; they do
 * not fail the request.
 */
package com.yahoo.mobile.client.android.apactv.api.tv;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory;
import com.yahoo.mobile.client.android.abu.core.telemetry.ApiRequestMethod;
import com.yahoo.mobile.client.android.abu.core.telemetry.ErrorCode;
import com.yahoo.mobile.client.android.abu.core.telemetry.LogLevel;
import com.yahoo.mobile.client.android.abu.core.telemetry.TelemetryLogUtil;
import com.yahoo.mobile.client.android.apactv.ApacTv;
import com.yahoo.mobile.client.android.apactv.ApacTvHostProvider;
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.community.CommunityEvent;
import com.yahoo.mobile.client.android.apactv.model.stream.DiscoveryMeta;
import com.yahoo.mobile.client.android.apactv.model.stream.Entity;
import com.yahoo.mobile.client.android.apactv.model.stream.EntityFactory;
import com.yahoo.mobile.client.android.apactv.model.stream.Meta;
import com.yahoo.mobile.client.android.apactv.model.stream.StreamList;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryStreamFetcher extends ApiProcessTask<Void, StreamList> {

    private static final String TAG = "DiscoveryStreamFetcher";
    /**
     * Starts at v1 and is overwritten by getPathByFlavor each time a path is built; a flavor other
     * than tw or hk keeps whatever value the field already holds.
     */
    private String apiVersion = "v1";

    public DiscoveryStreamFetcher(@Nullable RequestCallback<StreamList> requestCallback) {
        super(requestCallback);
    }

    @Override
    protected JsonHttpClient getHttpClient() {
        // Overrides the base client so this request goes to the community API host.
        return JsonHttpClientFactory.createClient(ApacTvHostProvider.INSTANCE.getYqlCommunityApiHost());

    }

    private String getPathByFlavor() {
        // A tw build yields /v2/community/discovery/stream and an hk build
        // /v1/community/discovery/stream.
        switch (ApacTv.getConfig().getBuildFlavor()) {
            case "tw":
                apiVersion = "v2";
                break;
            case "hk":
                apiVersion = "v1";
                break;
        }
        return BasicUriBuilder.create()
                .path("/" + apiVersion + "/community/discovery/stream")
                .toString();
    }

    /**
     * get correct path by different flavor
     */
    @Override
    protected String getPath() {
        return getPathByFlavor();
    }

    @Override
    protected List<StreamList> parseResult(JSONObject response) throws JSONException {

        boolean isLoadMore;
        List<Entity> items = new ArrayList<>();
        // The main "items.result" array is required and throws JSONException if absent; its
        // entries are parsed with isLoadMore false.
        JSONArray streamJSONArray = response.getJSONObject("items").getJSONArray("result");
        isLoadMore = false;
        List<Entity> kickedItems = getStreamItems(streamJSONArray, isLoadMore);
        items.addAll(kickedItems);

        JSONObject moreJSONObject = response.optJSONObject("more");

        JSONArray moreItemListJSONArray = null;

        if (moreJSONObject != null) {
            // The "more" object is optional, but once present its result array is required, and
            // its entries are parsed with isLoadMore true and appended after the main items.
            moreItemListJSONArray = moreJSONObject.getJSONArray("result");
            isLoadMore = true;
            //Add to same stream list for user click to expand
            items.addAll(getStreamItems(moreItemListJSONArray, isLoadMore));
        }

        JSONObject discoveryJSONObject = response.optJSONObject("discovery_info");

        DiscoveryMeta discoveryMeta = null;

        if (discoveryJSONObject != null) {
            // Only the first entry of discovery_info.result is read; a missing or empty array
            // throws JSONException out of parseResult. Without discovery_info the metadata stays
            // null.
            JSONObject subDiscoveryJSONObject =
                    discoveryJSONObject.getJSONArray("result")
                            .getJSONObject(0);

            if (subDiscoveryJSONObject != null) {
                discoveryMeta = new DiscoveryMeta(subDiscoveryJSONObject);
            }
        }

        //get request id
        JSONObject requestIdJSONObject = response.optJSONObject("requestId");

        // With no requestId object the id is the empty string; otherwise optString(0) gives the
        // first array entry, or an empty string when that entry is absent.
        String requestId = requestIdJSONObject != null ? requestIdJSONObject.optJSONArray("result").optString(0): "";

        // An empty list is still returned as a StreamList; it is only logged as a warning.
        if (items.isEmpty()) {
            logApiError();
        }

        return getStreamList(discoveryMeta, items, requestId);
    }

    /**
     * Returns true for every entity type, because the switch has only a default branch.
     */
    private boolean isSupport(Entity entity) {
        switch (entity.getType()) {
            default:
                return true;
        }
    }

    private List<Entity> getStreamItems(JSONArray streamItems, boolean isLoadMore) {
        List<Entity> items = new ArrayList<>();
        for (int i = 0; i < streamItems.length(); i++) {
            try {
                // Null entities from the factory are dropped without a log; an exception is
                // reported to telemetry with its stack trace and the item is skipped, so one bad
                // item does not fail the whole stream.
                Entity entity = EntityFactory.parseEntityContent(streamItems.getJSONObject(i), isLoadMore);
                if (entity != null ) {
                    if (isSupport(entity)) {
                        items.add(entity);
                    } else {
                        Log.e(TAG, "waterfall stream not support this type: " + entity.getType());
                    }
                }
            } catch (Exception e) {
                logEntityError(e);
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * The request id is passed as the third StreamList argument; parseResult must return a list,
     * so the single StreamList is wrapped in a one-element list.
     */
    private List<StreamList> getStreamList(Meta discoveryMeta, List<Entity> items, String wInfo) {
        StreamList streamList = new StreamList(discoveryMeta, items, wInfo);
        List<StreamList> streamLists = new ArrayList<>();
        streamLists.add(streamList);
        return streamLists;
    }

    private void logApiError() {
        HashMap<String, String> error = new HashMap<>();
        error.put(Yi13nParam.ERROR_CODE, ErrorCode.EMPTY_LIST.getValue());
        error.put(Yi13nParam.MESSAGE, "Discovery stream array is empty!!");

        // getPath is called again here, rebuilding the flavor-dependent path so the telemetry
        // names the discovery endpoint.
        TelemetryLogUtil.INSTANCE.logApiTelemetry(
                LogLevel.WARN,
                CommunityEvent.API_FAIL,
                getPath(),
                ApiRequestMethod.GET,
                error);
    }

    private void logEntityError(Throwable e) {
        HashMap<String, String> error = new HashMap<>();
        error.put(Yi13nParam.ERROR_CODE, ErrorCode.NECESSARY_FIELD.getValue());
        // The full stack trace becomes the telemetry message, tagged with the necessary-field
        // error code.
        error.put(Yi13nParam.MESSAGE, Log.getStackTraceString(e));

        TelemetryLogUtil.INSTANCE.logApiTelemetry(
                LogLevel.WARN,
                CommunityEvent.API_FAIL,
                getPath(),
                ApiRequestMethod.GET,
                error);
    }
}
