/*
 * Builds analytics parameter maps and sends events through OathAnalytics.logEvent. Helpers return
 * single-key maps (origin, locale), a theme event name and a URI cut down to scheme, authority and
 * path, for callers to pass as custom params. Each log method starts from
 * EventParamMap.withDefaults(), sets the SDK name and adds the fixed sdk_ver and p_os keys. It
 * then logs a STANDARD, UNCATEGORIZED event under the given name. logSampledEvent forwards a
 * random subset of calls to logEventWithParams, and getInstance lazily creates one shared
 * instance.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quatador.mobile.analytics.Config;
import com.quatador.mobile.analytics.EventParamMap;
import com.quatador.mobile.analytics.OathAnalytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 *  Analytics related code. Wraps the usage of `OathAnalytics`
 */
public final class PhoenixAnalytics {

    /**
     * Returns a one-entry map, keyed "p_e_origin" with the given event
     * name as value.
     */
    public static Map origin(String eventName) {
        // The singleton map cannot be changed, so its entry is copied into a HashMap that callers
        // can add keys to before passing it to a log method.
        return new HashMap<String, Object>(Collections.singletonMap("p_e_origin", eventName));
    }

    /**
     * Builds the one-entry map "locale" -> language-country from the default locale, filling each
     * empty part on its own: language "fr" with no country gives "fr-US", and a locale with
     * neither gives "en-US".
     */
    public static Map localeParams() {
        final Locale current = Locale.getDefault();
        String language = current.getLanguage();
        String country = current.getCountry();
        if (TextUtils.isEmpty(language)) {
            language = Locale.ENGLISH.toString();
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.US.getCountry();
        }
        return new HashMap<String, Object>(Collections.singletonMap("locale", language + "-" + country));
    }

    public static final class ThemeMapper {
        /**
         * Any string outside the four cases gives phnx_theme_unknown, and a null input throws
         * NullPointerException from the string switch.
         */
        public static String themeEventName(final String input) {
            switch (input) {
                case "dark":
                    return "phnx_theme_force_dark";
                case "light":
                    return "phnx_theme_force_light";
                case "device_dark":
                    return "phnx_theme_device_dark";
                case "device_light":
                    return "phnx_theme_device_light";
                default:
                    return "phnx_theme_unknown";
            }
        }
    }

    public static String cleanUri(final Uri uri) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(uri.getScheme())
                .authority(uri.getAuthority())
                .path(uri.getPath());
        return builder.build().toString();
    }

    public static void logErrorCode(int errorCode, String pName, String errorMessage) {
        final EventParamMap eventParamMap = EventParamMap.withDefaults();
        eventParamMap.sdkName("p_android");
        Map customParamsDict = new HashMap<String, Object>();
        customParamsDict.put("sdk_ver", "8.49.2");
        customParamsDict.put("p_os", "p_android");
        customParamsDict.put("error_code", errorCode);
        customParamsDict.put("p_e_msg", errorMessage);
        eventParamMap.customParams(customParamsDict);
        OathAnalytics.logEvent(pName, Config.EventType.STANDARD, Config.EventTrigger.UNCATEGORIZED, eventParamMap);
    }

    // Logs an event carrying a message string
    public static void logMessageEvent(String pName, String errorMessage) {
        final EventParamMap eventParamMap = EventParamMap.withDefaults();
        eventParamMap.sdkName("p_android");
        Map customParamsDict = new HashMap<String, Object>();
        customParamsDict.put("sdk_ver", "8.49.2");
        customParamsDict.put("p_os", "p_android");
        customParamsDict.put("p_e_msg", errorMessage);
        eventParamMap.customParams(customParamsDict);
        OathAnalytics.logEvent(pName, Config.EventType.STANDARD, Config.EventTrigger.UNCATEGORIZED, eventParamMap);
    }

    /**
     * A null map is replaced by a new one. Otherwise the caller's own map receives the four keys,
     * and any values it already held under sdk_ver, p_os, error_code or p_e_msg are overwritten.
     */
    public static void logErrorWithParams(String pName, String errorMessage, int errorCode, @Nullable Map customParamsDict){
        final EventParamMap eventParamMap = EventParamMap.withDefaults();
        eventParamMap.sdkName("p_android");
        if (customParamsDict == null) { customParamsDict = new HashMap<>(); }
        customParamsDict.put("sdk_ver", "8.49.2");
        customParamsDict.put("p_os", "p_android");
        customParamsDict.put("error_code", errorCode);
        customParamsDict.put("p_e_msg", errorMessage);
        eventParamMap.customParams(customParamsDict);
        OathAnalytics.logEvent(pName, Config.EventType.STANDARD, Config.EventTrigger.UNCATEGORIZED, eventParamMap);
    }

    /**
     * The given map, or a new one when it is null, gains sdk_ver and p_os, replacing any values
     * already under those keys.
     */
    public static void logEventWithParams(String pName, @Nullable Map customParamsDict) {
        final EventParamMap eventParamMap = EventParamMap.withDefaults();
        eventParamMap.sdkName("p_android");

        if (customParamsDict == null) { customParamsDict = new HashMap<>(); }
        customParamsDict.put("sdk_ver", "8.49.2");
        customParamsDict.put("p_os", "p_android");
        eventParamMap.customParams(customParamsDict);

        OathAnalytics.logEvent(pName, Config.EventType.STANDARD, Config.EventTrigger.UNCATEGORIZED, eventParamMap);
    }

    // Only logs metrics 5% of the time
    public static void logSampledEvent(String pName, @Nullable Map customParamsDict) {
        Random random = new Random();
        // nextInt(100) yields 0 to 99, so the check below passes only for 0 through 4, five values
        // out of a hundred.
        int randomNumber = random.nextInt(100);
        int samplingRate = 5;

        if (samplingRate > randomNumber) {
            logEventWithParams(pName, customParamsDict);
        }
    }

    /**
     * Lazily created shared PhoenixAnalytics instance
     */
    public static volatile PhoenixAnalytics instance;

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating one. The volatile field makes the
     * finished object visible to other threads.
     */
    public static PhoenixAnalytics getInstance() {
        if (instance == null) {
            synchronized (PhoenixAnalytics.class) {
                if (instance == null) {
                    instance = new PhoenixAnalytics();
                }
            }
        }
        return instance;
    }
}
