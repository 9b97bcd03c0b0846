/*
 * Declares the analytics surface the config code reports through: global parameters that ride on
 * later events, custom and data-status event logging, and device identifiers. The static strings
 * are parameter keys shared with implementations such as SnoopyAnalytics.
 */
package com.yahoo.android.yconfig.internal.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yahoo.android.yconfig.internal.ExperimentsDataStore;

import java.util.Map;
import java.util.Set;

public abstract class Analytics {


    /**
     * Global parameter key under which the setTestBatchParams implementations write the
     * comma-joined experiment IDs.
     */
    public static String EXP_BATCH_PARAM_NAME = "test";
    public static String RESET_CONFIG = "reset_config";
    public static String RESET_TYPE = "reset_type";
    public static String PARAM_DETAIL = "exp_det";


    public abstract void setBatchParams(String key, String value);

    public abstract void logEvent(String eventName, Map<String, Object> paramsMap);

    public abstract void logBadCacheEvent(int responseCode, Map<String, Object> paramsMap);

    public abstract void logDataReceivedEvent(int countOfReceivedSdkTests, long timeSinceUpdate, Map<String, Object> paramsMap);

    public abstract void setTestBatchParams(ExperimentsDataStore experimentsDataStore);

    public abstract void setTestBatchParams(Set<String> ids);

    public abstract void removeGlobalParameterWithKey(@NonNull String key);

    public abstract String getAndroidID();

    public abstract String getDeviceID();

    public abstract String getBcookie(Context context);

    public abstract String getAdvertiserID();
}
