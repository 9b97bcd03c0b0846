/*
 * Holds the request inputs for a configuration fetch and turns them into the JSON body that
 * HttpTransport posts. Most fields are fixed at construction. guid and reasonCode are set
 * afterwards by the transport, just before getBody() is called. appId and shortName are static, so
 * the first construction fills them from its Context and every later instance reuses them.
 * getBody() reads only this object, the Context and device state, and leaves out optional fields
 * that are empty.
 */
package com.yahoo.android.yconfig.internal.transport;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.yahoo.android.yconfig.R;
import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.NetworkRequestType;
import com.yahoo.android.yconfig.internal.SdkInfo;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.SemanticVersion;
import com.yahoo.android.yconfig.internal.utils.DeviceUtils;
import com.yahoo.android.yconfig.internal.utils.Utils;
import com.yahoo.mobile.client.share.apps.ApplicationCore;
import com.yahoo.mobile.client.share.logging.Log;

import java.net.CookieStore;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ParameterProvider {

    /**
     * The string form is what goes into the body's responseType field: "assigned" or "all".
     */
    public enum ResponseType {
        ASSIGNED("assigned"), ALL("all");

        private final String val;

        ResponseType(String val) {
            this.val = val;
        }

        @Override
        public String toString() {
            return val;
        }
    }

    public final Context context;
    public final List<SdkInfo> sdkInfoList;
    public final ParameterProvider.ResponseType responseType;
    public final String di;
    public final String advertiserId;
    public final String androidId;
    public final String latestChangeIndex;
    public final Hashtable<String, String> filterData;
    public static String appId;
    public static String shortName;
    /**
     * Not set by either constructor; HttpTransport sets it before getBody().
     */
    public String guid;
    public String reasonCode;
    public NetworkRequestType networkRequestType;
    public CookieStore cookieStore;

    /**
     * Always ASSIGNED. Only this constructor sets networkRequestType and cookieStore; with the
     * other constructor they stay null.
     */
    public ParameterProvider(final Context context, final List<SdkInfo> sdkInfoList,
                             final String di, final String latestChangeIndex, final Hashtable<String, String> filterData,
                             final String advertiserId, final String androidId, final CookieStore cookieStore, final NetworkRequestType networkRequestType, final String reasonCode) {
        this(context, sdkInfoList, ParameterProvider.ResponseType.ASSIGNED,
                di, latestChangeIndex, filterData, advertiserId, androidId, reasonCode);
        this.networkRequestType = networkRequestType;
        this.cookieStore = cookieStore;
    }

    public ParameterProvider(final Context context, final List<SdkInfo> sdkInfoList, final ResponseType responseType,
                             final String di, final String latestChangeIndex, final Hashtable<String, String> filterData,
                             final String advertiserId, final String androidId, final String reasoncode) {
        this.context = context;
        this.sdkInfoList = sdkInfoList;
        this.responseType = responseType;
        this.di = di;
        this.advertiserId = advertiserId;
        this.androidId = androidId;
        this.latestChangeIndex = latestChangeIndex;
        this.filterData = filterData;
        this.reasonCode = reasoncode;
        // These are filled only while both are null, so the package name and shortName resource of
        // the first Context hold for the whole process.
        if (appId == null && shortName == null) {
            appId = context.getPackageName();
            shortName = context.getString(R.string.PROPERTY_SHORTNAME);
        }
    }

    /**
     * Each call builds a new object, so a change to guid or reasonCode shows up in the next body.
     */
    public String getBody() {
        String androidId_ = getAndroidId();
        String advertiserId_ = getAdvertiserId();
        String di = getDI();
        String latestChangeIndex = getLatestChangeIndex();
        Context context = this.context;
        JSONObject jsonObject = new JSONObject();
        try {
            final String appVersion = ApplicationCore.makeVersionString(context);
            final String osVersion = Build.VERSION.RELEASE;
            jsonObject.put("responseType", responseType.toString());
            jsonObject.put("locale", Locale.getDefault().toString());
            jsonObject.put("appId", appId);
            jsonObject.put("shortName", shortName);
            jsonObject.put("os", "Android");

            // Version fields are sent only when the raw string passes SemanticVersion validation,
            // and are normalised first. The raw strings always go under debug.
            if (SemanticVersion.isSemanticVersionValid(appVersion)) {
                jsonObject.put("appVersion", SemanticVersion.convertShortVersionString(
                        SemanticVersion.getSemanticVersionFromOSVersionString(appVersion)));
            }
            if (SemanticVersion.isSemanticVersionValid(osVersion)) {
                jsonObject.put("osVersion", SemanticVersion.convertShortVersionString(
                        SemanticVersion.getSemanticVersionFromOSVersionString(osVersion)));
            }

            String customizeDeviceType = context.getString(R.string.CUSTOMIZE_DEVICE_TYPE);
            String deviceType;

            // A non-empty CUSTOMIZE_DEVICE_TYPE resource overrides detection. Otherwise,
            // television UI mode gives "tv", then a tablet check gives "tablet", and anything else
            // is "smartphone".
            if (!Utils.isEmpty(customizeDeviceType)) {
                deviceType = customizeDeviceType;
            } else {
                UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
                if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                    deviceType = "tv";
                } else if (DeviceUtils.isTablet(context)) {
                    deviceType = "tablet";
                } else {
                    deviceType = "smartphone";
                }
            }

            jsonObject.put("deviceType", deviceType);
            // Android's JSONObject.put removes the key for a null value, so a null reason code or
            // GUID leaves that field out instead of writing null.
            jsonObject.put("reason", reasonCode);

            if (!Utils.isEmpty(di)) {
                jsonObject.put("di", di);
            }
            if (!Utils.isEmpty(advertiserId_)) {
                jsonObject.put("advertiserId", advertiserId_);
            }
            if (!Utils.isEmpty(androidId_)) {
                jsonObject.put("androidId", androidId_);
            }
            // A change index of "0" is treated like none, so only a real index is sent.
            if (!Utils.isEmpty(latestChangeIndex) && !latestChangeIndex.equals("0")) {
                jsonObject.put("lastChangeIndex", latestChangeIndex);
            }

            JSONObject sdksJSONObject = new JSONObject();
            if (sdkInfoList != null) {
                // sdks maps each package name to an object holding its version. A repeated package
                // name keeps the last entry.
                for (SdkInfo sdkInfo : sdkInfoList) {
                    JSONObject sdkJSONObject = new JSONObject();
                    sdkJSONObject.put("version", sdkInfo.getVersion());
                    sdksJSONObject.put(sdkInfo.getPackageName(), sdkJSONObject);
                }
            }
            jsonObject.put("sdks", sdksJSONObject);

            JSONObject cfObject = new JSONObject();
            if (filterData != null && filterData.size() > 0) {
                Iterator<String> it = filterData.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    cfObject.put(key, filterData.get(key));
                }
            }

            // Install time is converted from milliseconds to seconds; for example, 12345678 ms
            // gives "12345" in _ycfi. It stays -1, and is left out, when the package lookup fails.
            // It is put after filterData, so it replaces any filter key with the same name.
            long firstInstallTime = -1;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (info != null) {
                    firstInstallTime = info.firstInstallTime / 1000;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.d("YCONFIG", "first install time error", e);
            }

            if (firstInstallTime > 0) {
                cfObject.put("_ycfi", String.valueOf(firstInstallTime));
            }

            // cf is sent only when filter data or install time added something.
            if (cfObject.length() > 0) {
                jsonObject.put("cf", cfObject);
            }

            JSONObject debugObject = new JSONObject();
            debugObject.put("appVerRaw", appVersion);
            debugObject.put("osVerRaw", osVersion);
            jsonObject.put("debug", debugObject);
            JSONObject userIdsJSONObject = new JSONObject();
            userIdsJSONObject.put("GUID", guid);
            jsonObject.put("userIds", userIdsJSONObject);
        } catch (JSONException e) {
            ConfigManagerImpl.increaseErrorCounter();
            Log.e("YCONFIG", "ParameterProvider error", e);
        }
        return jsonObject.toString();
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    public String getDI() {
        return di;
    }

    public Hashtable<String, String> getFilterData() {
        return filterData;
    }

    public String getLatestChangeIndex() {
        return latestChangeIndex;
    }

    public NetworkRequestType getNetworkRequestType() {
        return networkRequestType;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    public List<SdkInfo> getSdkInfo() {
        return sdkInfoList;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setReasonCode(final String reasonCode) {
        this.reasonCode = reasonCode;
    }
}
