/*
 * Keeps string settings in a static concurrent map under fixed keys, plus a static locale and a
 * share mode flag. getSettingsMap returns a HashMap copy of the map, and setSettingsMap copies
 * entries in only while the map is still empty.
 */
package com.yahoo.search.yhssdk.settings;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class SearchSettings {
    /**
     * ConcurrentHashMap rejects null values with NullPointerException, which is why setHsimp and
     * setHspart skip null.
     */
    private static final ConcurrentHashMap<String, String> settings = new ConcurrentHashMap<>();
    private static Locale locale;
    /**
     * True until setShareMode changes it.
     */
    private static boolean shareMode = true;

    public static String getAppID() {
        return settings.get("appid");
    }

    public static String getFlurryAdKey() {
        return settings.get("flurry_ad_key");
    }

    public static String getFlurryAdSpace() {
        return settings.get("flurry_ad_space");
    }

    public static String getHsimp() {
        return settings.get("hsimp");
    }

    public static String getHspart() {
        return settings.get("hspart");
    }

    public static Locale getLocale() {
        return locale;
    }

    public static HashMap<String, String> getSettingsMap() {
        return new HashMap<>(settings);
    }

    public static String getTsrc() {
        return settings.get(".tsrc");
    }

    public static boolean isShareModeActive() {
        return shareMode;
    }

    public static void setAppId(String appId) {
        settings.put("appid", appId);
    }

    public static void setFlurryAdkey(String flurryAdKey) {
        settings.put("flurry_ad_key", flurryAdKey);
    }

    public static void setFlurryAdspace(String flurryAdSpace) {
        settings.put("flurry_ad_space", flurryAdSpace);
    }

    public static void setHsimp(String hsimp) {
        if (hsimp != null) {
            settings.put("hsimp", hsimp);
        }
    }

    public static void setHspart(String hspart) {
        if (hspart != null) {
            settings.put("hspart", hspart);
        }
    }

    public static void setLocale(Locale newLocale) {
        locale = newLocale;
    }

    public static void setSettingsMap(HashMap<String, String> source) {
        // Imports only into an empty store, so values already set win and a second import does
        // nothing. A null source throws only when the store is empty, because putAll is reached
        // only then.
        if (SearchSettings.settings.isEmpty()) {
            SearchSettings.settings.putAll(source);
        }
    }

    public static void setShareMode(boolean enabled) {
        shareMode = enabled;
    }

    public static void setTsrc(String tsrc) {
        settings.put(".tsrc", tsrc);
    }
}
