/*
 * Requests the hero cards for community discovery and turns the reply into a list of Hero models.
 * It overrides the ApiProcessTask hooks for the HTTP client, the request path and result parsing.
 * It sends a warning telemetry event whenever the parsed list comes out empty.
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
import com.yahoo.mobile.client.android.apactv.ApacTvHostProvider;
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask;
import com.yahoo.mobile.client.android.apactv.api.RequestCallback;
import com.yahoo.mobile.client.android.apactv.community.CommunityEvent;
import com.yahoo.mobile.client.android.apactv.model.tv.Hero;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeroCardFetcher extends ApiProcessTask<Void, Hero> {

    private static final String TAG = "HeroCardFetcher";
    private static final String PATH = "/v1/community/discovery/hero";


    protected HeroCardFetcher(@Nullable RequestCallback<Hero> callback) {
        super(callback);
    }

    /**
     * Reports an empty hero list as an API failure at WARN level, tagged with the EMPTY_LIST error
     * code and the same path that getPath builds for the GET request.
     */
    private void logApiError() {
        Map<String, String> params = new HashMap<>();
        params.put(Yi13nParam.ERROR_CODE, ErrorCode.EMPTY_LIST.getValue());
        params.put(Yi13nParam.MESSAGE, "Hero array is empty!!");

        TelemetryLogUtil.INSTANCE.logApiTelemetry(LogLevel.WARN,
                                                  CommunityEvent.API_FAIL,
                                                  getPath(),
                                                  ApiRequestMethod.GET,
                                                  params);
    }

    @Override
    protected JsonHttpClient getHttpClient() {
        // Uses a client built for the community API host from ApacTvHostProvider, so this request
        // goes to that host.
        return JsonHttpClientFactory.createClient(ApacTvHostProvider.INSTANCE.getYqlCommunityApiHost());
    }

    @Override
    protected String getPath() {
        return BasicUriBuilder.create()
                              .path(PATH)
                              .toString();
    }

    @Override
    protected List<Hero> parseResult(JSONObject jsonData) throws JSONException {
        List<Hero> result = new ArrayList<>();

        // Reads hero.result. A reply without a result array leaves the list empty rather than
        // throwing, while each entry that is present must be a JSON object or getJSONObject throws
        // JSONException.
        JSONObject jsonObj = jsonData.optJSONObject("hero");
        JSONArray heroArray = jsonObj.optJSONArray("result");
        if (heroArray != null) {
            for (int i = 0; i < heroArray.length(); i++) {
                result.add(new Hero(heroArray.getJSONObject(i)));
            }
        }

        // Both a missing and a zero-length result array reach this check, so either case is logged
        // once and an empty list is still returned.
        if (result.isEmpty()) {
            logApiError();
        }

        return result;
    }
}
