/*
 * Implements the analytics contract on OathAnalytics: experiment IDs and other batch values become
 * global parameters, and config fetch outcomes are logged as non-interactive standard events. The
 * identifier getters read the public cookieData cache, which getBcookie fills from the default
 * BCookieProvider, so the advertiser, Android and device ID getters return an empty string until
 * getBcookie has run or cookieData was set from outside. Both data-status methods build one event
 * from fixed keys plus network counters read from ConfigManagerImpl.
 */
package com.yahoo.android.yconfig.internal.analytics;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.quatador.mobile.analytics.Config;
import com.quatador.mobile.analytics.EventParamMap;
import com.quatador.mobile.analytics.OathAnalytics;
import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.ExperimentsDataStore;
import com.yahoo.android.yconfig.internal.utils.Utils;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SnoopyAnalytics extends Analytics {




    public static final int CODE_SUCCESS = 0;



    /** Sets the GLOBAL PARAM {@link #EXP_BATCH_PARAM_NAME} as a comma separated list of IDs */
    @Override
    public void setTestBatchParams(Set<String> ids) {
        // A null or empty set sets nothing, so any earlier value of the parameter stays; e.g.
        // {"12","7"} becomes "12,7" or "7,12", since the set's order decides the join.
        if (ids != null && ids.size() != 0) {
            OathAnalytics.setGlobalParameter(EXP_BATCH_PARAM_NAME, TextUtils.join(",", ids));
        }
    }

    /** Sets the GLOBAL PARAM {@link #EXP_BATCH_PARAM_NAME} as a comma separated list of IDs */
    @Override
    public void setTestBatchParams(ExperimentsDataStore experimentsDataStore) {
        // Collects the values of the experiments meta-info map into a set, so a repeated ID
        // appears once; e.g. values 12, 12, 7 give two IDs. A null store or null map yields no IDs
        // and leaves the parameter untouched.
        HashSet<String> ids = new HashSet<String>();
        if (experimentsDataStore != null && experimentsDataStore.getExperimentsMetaInfo() != null) {
            ids.addAll(experimentsDataStore.getExperimentsMetaInfo().values());
        }
        if (ids.size() > 0) {
            OathAnalytics.setGlobalParameter(EXP_BATCH_PARAM_NAME, TextUtils.join(",", ids));
        }
    }



    @Override
    public String getAdvertiserID(){
        if(cookieData==null) return "";
        // Falls back from advertiserId to amazonAdvertiserId; each is used only when non-empty and
        // not equal to the all-zero identifier, otherwise the result is an empty string.
        if (!Utils.isEmpty(cookieData.advertiserId) && !"00000000-0000-0000-0000-000000000000".equals(cookieData.advertiserId)) {
            return cookieData.advertiserId;
        } else if (!Utils.isEmpty(cookieData.amazonAdvertiserId) && !"00000000-0000-0000-0000-000000000000".equals(cookieData.amazonAdvertiserId)) {
            return cookieData.amazonAdvertiserId;
        }
        return "";
    }

    @Override
    public String getAndroidID(){
        if(cookieData==null)return "";
        return cookieData.androidId;
    }


    @Override
    @WorkerThread
    public String getBcookie(Context context) {

        // Serves the cached bCookie when present; otherwise fetches fresh cookie data, which also
        // replaces the cache read by the other ID getters.
        if(cookieData != null && cookieData.bCookie != null)
            return cookieData.bCookie.getValue();

        cookieData = BCookieProviderFactory.getDefault(context).getCookieData();
        return cookieData.bCookie.getValue();
    }

    @Override
    public String getDeviceID(){
        if(cookieData==null) return "";

        return cookieData.deviceId;
    }

    @Override
    public void logBadCacheEvent(final int errorCode, final Map<String, Object> paramsMap) {

        final String EXPERIMENTATION_SDK_EVENT = "expsdk_data";
        final String EXP_CODE = "exp_code";
        final String EXP_COUNT_REQUEST_TO_NETWORK = "_ycreqcnt";
        final String EXP_COUNT_REQUEST_TO_NETWORK_FAILED = "_ycerrcnt";
        final Map<String, Object> params = new HashMap<>();
        // The response code goes in as a string under exp_code; paramsMap entries are copied
        // afterwards, so a caller key equal to exp_code or a counter key overwrites the built
        // value.
        params.put(EXP_CODE, String.valueOf(errorCode));
        params.put(EXP_COUNT_REQUEST_TO_NETWORK,ConfigManagerImpl.getNetworkComCounter());
        params.put(EXP_COUNT_REQUEST_TO_NETWORK_FAILED,ConfigManagerImpl.getErrorCounter());

        if(paramsMap != null && paramsMap.size()>0){
            Set<Map.Entry<String,Object>> entrySet = paramsMap.entrySet();
            for(Map.Entry<String,Object> entry: entrySet){
                params.put(entry.getKey(), entry.getValue());
            }
        }

        if (Log.sLogLevel <= 2) {
            Log.v("YCONFIG", String.format("YWA event: %1$s {%2$s}", EXPERIMENTATION_SDK_EVENT, params.toString()));
        }
        OathAnalytics.logEvent(EXPERIMENTATION_SDK_EVENT,
                Config.EventType.STANDARD,
                Config.EventTrigger.UNCATEGORIZED,
                EventParamMap.withDefaults().userInteraction(false).customParams(params));
    }

    @Override
    public void logDataReceivedEvent(final int configsReceived,final long timeSinceLocalAvailable,final Map<String, Object> paramsMap){
        final String EXPERIMENTATION_SDK_EVENT = "expsdk_data";
        final String EXP_CODE = "exp_code";
        final String EXP_MS = "exp_ms";
        final String EXP_COUNT_REQUEST_TO_NETWORK = "_ycreqcnt";
        final String EXP_COUNT_REQUEST_TO_NETWORK_FAILED = "_ycerrcnt";
        final Map<String, Object> params = new HashMap<>();
        // Shares the event name and exp_code key with logBadCacheEvent, so exp_code carries a
        // received-config count here and a response code there; exp_ms adds the elapsed time the
        // caller passes.
        params.put(EXP_CODE,String.valueOf(configsReceived));
        params.put(EXP_MS, timeSinceLocalAvailable);
        params.put(EXP_COUNT_REQUEST_TO_NETWORK,ConfigManagerImpl.getNetworkComCounter());
        params.put(EXP_COUNT_REQUEST_TO_NETWORK_FAILED,ConfigManagerImpl.getErrorCounter());

        if(paramsMap != null && paramsMap.size()>0){
            Set<Map.Entry<String,Object>> entrySet = paramsMap.entrySet();
            for(Map.Entry<String,Object> entry: entrySet){
                params.put(entry.getKey(), entry.getValue());
            }
        }

        if (Log.sLogLevel <= 2) {
            Log.v("YCONFIG", String.format("YWA event: %1$s {%2$s}", EXPERIMENTATION_SDK_EVENT, params.toString()));
        }
        OathAnalytics.logEvent(EXPERIMENTATION_SDK_EVENT,
                Config.EventType.STANDARD,
                Config.EventTrigger.UNCATEGORIZED,
                EventParamMap.withDefaults().userInteraction(false).customParams(params));
    }

    @Override
    public void logEvent(final String event,final Map<String, Object> paramsMap){
        // Sends paramsMap as the custom parameters exactly as given, without the counters the
        // data-status events add.
        OathAnalytics.logEvent(event,
                Config.EventType.STANDARD,
                Config.EventTrigger.UNCATEGORIZED,
                EventParamMap.withDefaults().userInteraction(false).customParams(paramsMap));

    }


    @Override
    public void removeGlobalParameterWithKey(@NonNull String key){
        OathAnalytics.removeGlobalParameterWithKey(key);
    }

    @Override
    public void setBatchParams(String key, String value){
        // Skips the call when key or value is empty by Util.isEmpty, leaving any existing global
        // parameter with that key in place.
        if (!Util.isEmpty(key) && !Util.isEmpty(value)) {
            OathAnalytics.setGlobalParameter(key, value);
        }
    }
    
    /**
     * Cache filled by getBcookie and read by every identifier getter; public, so it can also be
     * set from outside.
     */
    public CookieData cookieData;

}
