/*
 * Posts one abuse report in the background and turns the reply into a list of result objects. The
 * JSON body given to the constructor is sent unchanged. getPath picks the appId query parameter
 * from the device region, doInBackgroundInner posts the body to that path, and parseResult unpacks
 * the reply's report_abuse result array.
 */
package com.yahoo.mobile.client.android.apactv.api.abuse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder;
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient;
import com.yahoo.mobile.client.android.abu.core.utils.LocaleUtil;
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tasks that sends abuse report data
 */
public class SendAbuseReportProcessor extends ApiProcessTask<Void, JSONObject> {

    public static final String TAG = SendAbuseReportProcessor.class.getSimpleName();

    private static final String URI_PATH = "/v1/smp/abuse";

    @VisibleForTesting
    public static final String APP_ID_TW = "abu_media-tv-zh-TW";
    @VisibleForTesting
    public static final String APP_ID_HK = "abu_media-tv-zh-HK";

    /**
     * Maps a region code to an app id. It is filled once in the static block and only read
     * afterwards.
     */
    private static Map<String, String> appIdsMap = new HashMap<>();

    static {
        appIdsMap.put("TW", APP_ID_TW);
        appIdsMap.put("HK", APP_ID_HK);
    }

    private JSONObject abuseDataObject;

    protected SendAbuseReportProcessor(@NonNull JSONObject dataObject, @Nullable RequestCallback<JSONObject> callback) {
        super(callback);
        abuseDataObject = dataObject;
    }

    @Override
    protected JSONObject doInBackgroundInner() throws JSONException {
        // Stays null when no HTTP client is available, so no request is made and null is returned.
        JSONObject data = null;
        JsonHttpClient client = getHttpClient();
        if (client != null) {
            String content = client.postJson(getPath(), abuseDataObject);
            data = new JSONObject(content);
        }
        return data;
    }

    @Override
    protected String getPath() {
        // The region is upper-cased before the lookup, so "hk" and "HK" both match. For example,
        // "HK" maps to APP_ID_HK, while "JP" has no entry, so get returns null and the TW app id
        // is used.
        String region = LocaleUtil.getRegion().toUpperCase();

        String appId = appIdsMap.get(region);
        if (StringUtils.isEmpty(appId)) {
            appId = APP_ID_TW;
        }

        return BasicUriBuilder
                .create()
                .path(URI_PATH)
                .appendQueryParameter("appId", appId)
                .toString();
    }

    @Override
    protected List<JSONObject> parseResult(JSONObject data) throws JSONException {
        // Each element of report_abuse.result is added in order. An element that is not an object
        // adds a null entry, and a missing array gives an empty list.
        List<JSONObject> result = new ArrayList<>();

        JSONObject reportAbuseJson = data.optJSONObject("report_abuse");

        JSONArray resultJsonArray = reportAbuseJson.optJSONArray("result");

        if (resultJsonArray != null) {
            for (int i = 0; i < resultJsonArray.length(); ++i) {
                result.add(resultJsonArray.optJSONObject(i));
            }
        }

        return result;
    }
}
