/*
 * Holds the shared string and number literals: JSON field names for scheduled and domain
 * configuration, experiment and bucket keys, file suffixes, preference names, request parameter
 * and header names, and a few limits. Code that writes a value under one of these names and code
 * that reads it back must use the same constant. Changing a value renames the stored or sent
 * field, so data saved under the old name is no longer found.
 */
package com.yahoo.android.yconfig.internal.utils;

public class Constants {
    public static final long DEFAULT_CALL_TIMEOUT = 10000;
    public static final int MIN_SDK_VERSION = 23;

    // SCHEDULED JSON
    public static final int SCHEDULED_VERSION = 1;
    /**
     * The JSON field "changeIndex" is separate from the _ycidx and _ycupdidx keys further down, so
     * the three must not be swapped.
     */
    public static final String KEY_CONFIG_CHANGE_INDEX = "changeIndex";
    public static final String KEY_EMER_OVERRIDE = "__OVERRIDE";
    public static final String KEY_RESET_GUID = "__RESET_GUID";

    //DOMAIN CONFIG JSON
    public static final String KEY_SCHEDULED_VERSION = "version";
    public static final String KEY_SCHEDULED_CONTENT = "content";
    public static final String KEY_SCHEDULED_CONFIG = "scheduledUpdate";
    /**
     * The effective start and end fields use different names from KEY_SCHEDULED_START_DATE and
     * KEY_SCHEDULED_END_DATE ("startDate", "endDate"), so the two sets of keys are not
     * interchangeable.
     */
    public static final String KEY_EFFECTIVE_START_DATE = "mEffectiveStartDate";
    public static final String KEY_EFFECTIVE_END_DATE = "mEffectiveEndDate";
    public static final String KEY_QUEUE = "mQueue";
    public static final String KEY_OPTIN = "optIn";
    public static final String KEY_FEATURE_CONFIG = "feature";
    public static final String KEY_LOG_STRING_CONFIG = "logString";
    public static final String KEY_EXPERIMENTS = "experiments";
    public static final String KEY_ETAG = "Etag";
    public static final String KEY_REASON = "reason";
    public static final String KEY_SCHEDULED_START_DATE = "startDate";
    public static final String KEY_SCHEDULED_END_DATE = "endDate";
    public static final String KEY_SCHEDULED_CONFIGS = "configs";

    //EXPERIMENT SPECIFIC KEYS
    public static final String KEY_QUEUE_VALUE = "mValue";
    public static final String KEY_EXPERIMENT_VALUE = "mExpValue";
    public static final String KEY_DEFAULT_VARIANT = "default";
    public static final String KEY_VARIANTS = "variants";
    public static final String KEY_FEATURE_VALUE = "mFeatureValue";

    // Scheduled config constants
    public static final String KEY_ASSIGNED_BUCKET = "assigned";

    // FILE NAMES
    public static final String YCONFIG_FILE_SUFFIX = ".experiments";
    public static final String VERSION_2_FILE_SUFFIX = ".v2";

    //CONSTS
    public static final String ADVERTISER_ID_ZEROS = "00000000-0000-0000-0000-000000000000";
    public static final String LOGGED_OUT_GUID = "LOGGED_OUT_GUID";
    public static final String KEY_OS_TYPE = "android";
    public static final String KEY_SMARTPHONE = "smartphone";
    public static final String KEY_TABLET = "tablet";
    public static final int MAX_THROTTLE_TIME = 14400;
    /**
     * Only these two snapshot type values are defined here: 0 selects the original snapshot and 1
     * the latest.
     */
    public static final int ORIGINAL_SNAPSHOT_TYPE = 0;
    public static final int LATEST_SNAPSHOT_TYPE = 1;

    // error count
    public static final String KEY_REQUEST_COUNT = "_ycreqcnt";
    public static final String KEY_ERROR_COUNT = "_ycerrcnt";

    // request id header
    public static final String KEY_CONFIG_EXP_REQUEST_ID_HEADER = "x-request-id";
    public static final String KEY_CONFIG_EXP_REQUEST_ID = "_exprid";
    public static final String KEY_CONFIG_EXP_REQUEST_LATENCY = "_exprt";
    public static final String KEY_CONFIG_EXP_DIAG = "expdiag";

    public static final String KEY_OPTIN_COMMAND = "_yconfigoptincommand";
    public static final String KEY_OPTIN_EXPNAME = "_yconfigoptinexp";
    public static final String KEY_OPTIN_BUCKETNAME = "_yconfigoptinbucket";
    public static final String KEY_CONFIG_INUSE_CHANGE_INDEX = "_ycidx";
    public static final String KEY_CONFIG_UPDATE_TS = "_ycupd";
    public static final String KEY_CONFIG_UPDATE_CHANGE_INDEX = "_ycupdidx";
    public static final String KEY_CONFIG_START_TS = "_ycinit";
    public static final String KEY_YCONFIG_FIRST_INSTALL = "_ycfi";

    public static final String FIRST_INSTALL_APP_VERSION = "firstInstalledAppVersion";
    public static final String SDK_INFO_KEY = "sdk_info";
    public static final String SHARED_PREFERENCE_SDK_INFO = "YCONFIG_REGISTER_SDK_INFO";
    public static final String SHARED_PREFERENCE_CUSTOM_FILTER = "YCONFIG_FILTER";

    // latest change index version
    public static final String VALUE_CONFIG_CHANGE_INDEX_0 = "0";
    /**
     * The original and latest bucket sets are stored under distinct keys, so both can be kept at
     * once.
     */
    public static final String KEY_LATEST_BUCKETS_SET = "_Tnew";
    public static final String KEY_ORIGINAL_BUCKETS_SET = "_t";


    public static final String KEY_CONFIG_MANAGER_LIST = "list";

    public static final String KILLSWITCH_NAG_TIME = "killswitch_nag_time";

    // max delay window
    public static final int MAX_DELAY_WINDOW = 900;

    // opt in intent filter
    public static final String OPT_IN_ACTION = "com.yahoo.android.yconfig.optin_message";

    public static final String DOMAIN_YAHOO = ".yahoo.com";
    /**
     * This undotted form is not the string the BX check uses. A host exactly equal to this value
     * still fails that check.
     */
    public static final String DOMAIN_YAHOO_DOT_COM = "yahoo.com";
}
