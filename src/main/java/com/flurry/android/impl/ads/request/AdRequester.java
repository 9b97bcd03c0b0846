/*
 * requestAd reads the ad object's ad spaces and API key on the calling thread, then on the ad
 * module's background handler runs buildRequest, post and parseResponse in that order and hands
 * the result to the ad object. Any I/O, JSON or unknown asset type failure is only logged, and the
 * ad object then gets a null controller. The destroyed flag is written by the caller's thread and
 * read by the background thread, which is why it is volatile.
 */
package com.flurry.android.impl.ads.request;

import com.flurry.android.impl.ads.FlurryAdInternalSettings;
import com.flurry.android.impl.ads.FlurryAdModuleInternal;
import com.flurry.android.impl.ads.adobject.AdObjectBase;
import com.flurry.android.impl.ads.controller.AdController;
import com.flurry.android.impl.ads.controller.AdUnitData;
import com.flurry.android.impl.ads.core.collections.ArrayListMultimap;
import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.impl.ads.enums.AdErrorCode;
import com.flurry.android.impl.ads.protocol.v14.AdFrame;
import com.flurry.android.impl.ads.protocol.v14.AdUnit;
import com.flurry.android.impl.ads.protocol.v14.NativeAdInfo;
import com.flurry.android.impl.ads.protocol.v14.NativeAsset;
import com.flurry.android.impl.ads.protocol.v14.NativeAssetType;
import com.flurry.android.impl.ads.util.AdsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the ad server for the ad units of an ad object's ad spaces (POST of a JSON ad request to
 * the ad server's getAds path) on the ad module's background thread, and hands the answer back to
 * the ad object: an ad controller for the units, or no fill when the answer has none.
 */
public class AdRequester {
    private static final String TAG = "AdRequester";
    private static final String GET_ADS_PATH = "/v14/getAds.do";

    public final String adSpace;
    public volatile boolean destroyed;

    public AdRequester(String adSpace) {
        this.adSpace = adSpace;
    }

    /**
     * Does not stop a request already running; it only keeps that request's result from reaching
     * the ad object.
     */
    public void destroy() {
        destroyed = true;
    }

    public void requestAd(final AdObjectBase adObject) {
        final List<String> adSpaces = adObject.getRequestedAdSpaces();
        final String apiKey = adObject.fFlurryApiKey;
        FlurryAdModuleInternal.getInstance().postOnBackgroundHandler(new Runnable() {
            @Override
            public void run() {
                AdController adController = null;
                // Stays kUnfilled on every path, also when a controller is found; adController
                // stays null when any step throws.
                AdErrorCode errorCode = AdErrorCode.kUnfilled;
                try {
                    adController = parseResponse(post(buildRequest(adSpaces, apiKey)));
                } catch (IOException | JSONException | IllegalArgumentException e) {
                    Flog.d(TAG, "Ad request for " + adSpaces + " failed: " + e);
                }
                // Checked after the network round trip, so an ad object destroyed while the
                // request was under way gets no callback.
                if (!destroyed) {
                    adObject.onAdResponse(adController, errorCode);
                }
            }
        });
    }

    private static String buildRequest(List<String> adSpaces, String apiKey) throws JSONException {
        JSONObject request = new JSONObject();
        // A null key is sent as an empty string and a null list as an empty adSpaces array. For
        // example, spaces "top" and "feed" with key "k" give apiKey "k", adSpaces ["top","feed"]
        // and the session start time as sessionId.
        request.put("apiKey", apiKey == null ? "" : apiKey);
        request.put("sessionId", AdsUtil.getSessionStartTime());
        JSONArray spaces = new JSONArray();
        if (adSpaces != null) {
            for (String space : adSpaces) {
                spaces.put(space);
            }
        }
        request.put("adSpaces", spaces);
        return request.toString();
    }

    private static String post(String body) throws IOException {
        String serverUrl = FlurryAdInternalSettings.getInstance().getAdServerUrl();
        // Without a configured server the request fails as an IOException, which requestAd handles
        // like any network error.
        if (serverUrl == null) {
            throw new IOException("No ad server set");
        }
        // The path is appended as is, so a server url ending in a slash yields a double slash; a
        // malformed url throws MalformedURLException, an IOException.
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + GET_ADS_PATH).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // 10 seconds each to connect and to read; a timeout surfaces as an IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            // Closing the output stream completes the body before the status is read.
            out.close();
            int status = connection.getResponseCode();
            // Any status but 200, other 2xx codes included, counts as a failure.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Ad server answered " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies the body in 4096-byte chunks until read returns -1 at end of stream.
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** The answer's ad units by ad space, as an ad controller; null when it has no unit. */
    private static AdController parseResponse(String response) throws JSONException {
        // A missing or empty adUnits array means no fill: null, not an empty controller.
        JSONArray units = new JSONObject(response).optJSONArray("adUnits");
        if (units == null || units.length() == 0) {
            return null;
        }
        // Units are grouped by their adSpace; a unit without an adSpace key is filed under ""
        // because optString defaults to empty.
        ArrayListMultimap<String, AdUnitData> adUnitsBySection = new ArrayListMultimap<>();
        for (int i = 0; i < units.length(); i++) {
            JSONObject unitJson = units.getJSONObject(i);
            AdUnit adUnit = new AdUnit();
            // The opt getters default missing fields to 0 for numbers and "" for strings, so
            // absent fields never throw.
            adUnit.id = unitJson.optInt("id");
            adUnit.adSpace = unitJson.optString("adSpace");
            adUnit.expiration = unitJson.optLong("expiration");
            adUnit.adFrames = new ArrayList<>();
            JSONArray frames = unitJson.optJSONArray("adFrames");
            // The null check in the loop condition turns a missing adFrames array into an empty
            // list.
            for (int f = 0; frames != null && f < frames.length(); f++) {
                AdFrame adFrame = new AdFrame();
                adFrame.adGuid = frames.getJSONObject(f).optString("adGuid");
                adFrame.display = frames.getJSONObject(f).optString("display");
                adUnit.adFrames.add(adFrame);
            }
            // Always created, so nativeAdInfo is never null; without nativeAdInfo in the JSON,
            // style stays 0 and template stays null.
            adUnit.nativeAdInfo = new NativeAdInfo();
            JSONObject info = unitJson.optJSONObject("nativeAdInfo");
            if (info != null) {
                adUnit.nativeAdInfo.style = info.optInt("style");
                // Unlike the other strings, a missing template stays null rather than "".
                adUnit.nativeAdInfo.template = info.optString("template", null);
            }
            adUnit.nativeAdAssets = new ArrayList<>();
            JSONArray assets = unitJson.optJSONArray("assets");
            for (int a = 0; assets != null && a < assets.length(); a++) {
                JSONObject assetJson = assets.getJSONObject(a);
                NativeAsset asset = new NativeAsset();
                asset.name = assetJson.optString("name");
                asset.value = assetJson.optString("value");
                // A missing type defaults to STRING; a name not in NativeAssetType, including a
                // different letter case such as "image", throws IllegalArgumentException and fails
                // the whole response.
                asset.type = NativeAssetType.valueOf(assetJson.optString("type", NativeAssetType.STRING.name()));
                asset.width = assetJson.optInt("width");
                asset.height = assetJson.optInt("height");
                adUnit.nativeAdAssets.add(asset);
            }
            // The same list object, not a copy, so both fields see any later change.
            adUnit.nativeAdInfo.assets = adUnit.nativeAdAssets;
            adUnitsBySection.put(adUnit.adSpace, new AdUnitData(adUnit));
        }
        return new AdController(adUnitsBySection);
    }
}
