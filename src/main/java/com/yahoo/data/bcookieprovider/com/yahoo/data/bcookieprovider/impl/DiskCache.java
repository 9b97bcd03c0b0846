/*
 * Persists the B cookie provider's cookies, device identifiers, account identifiers and domain
 * list as one JSON object in a file under the app's files directory. The object is loaded lazily
 * by cache() on first access, and every put rewrites the whole file. Public cache and get methods
 * post their work through runAsync to the actor's queue and report through callbacks.
 * getCachedCookieData instead reads synchronously on the caller's thread. The synchronized helpers
 * guard the shared JSON object between these two paths.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.content.Context;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.data.bcookieprovider.internal.Constants;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpCookie;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Actor that keeps the provider's cookies and identifiers in one JSON file in the app's files
 * directory. The file is read once, on first use; every change is written back at once.
 */
public class DiskCache extends Actor {

    public static final String CACHE_FILE_NAME = "BCookieProviderCache.json";

    /**
     * Keys of the stored JSON object. Each cache method writes its own fixed group of them
     * together.
     */
    public static final String KEY_ADVERTISER_ID = "advertiserId";
    public static final String KEY_BCOOKIE = "bcookie";
    public static final String KEY_HASHED_ADVERTISER_ID = "hashedAdvertiserId";
    public static final String KEY_HASHED_ANDROID_ID = "hashedAndroidId";
    public static final String KEY_DEVICE_ID_SOURCE = "deviceIdSource";
    public static final String KEY_BCOOKIE_SOURCE = "bcookieSource";
    public static final String KEY_MAC_ADDRESS_HASH = "macAddressHash";
    public static final String KEY_DEVICE_ID_HASH = "deviceIdHash";
    public static final String KEY_AO_COOKIE = "aocookie";
    public static final String KEY_OPTED_OUT = "optedOut";
    public static final String KEY_CONFIG_OPTED_OUT = "configOptedOut";
    public static final String KEY_LIMIT_AD_TRACKING = "limitAdTracking";
    public static final String KEY_GUID = "guid";
    public static final String KEY_ESID = "esid";
    public static final String KEY_ELSID = "elsid";
    public static final String KEY_DOMAINS = "domains";

    public final Context context;
    /**
     * Supplies the reader wrapped around the cache file's input stream when cache() loads it.
     */
    public final BufferedReaderWrapper readerWrapper;

    /**
     * Null until the first cache() call. After that it is never null, even when reading fails,
     * because the empty object is assigned first.
     */
    private JSONObject cache;

    public DiskCache(QueueBase queue, Context context, BufferedReaderWrapper readerWrapper) {
        super("BCookieProvider DiskCache", queue);
        this.context = context;
        this.readerWrapper = readerWrapper;
    }

    private synchronized JSONObject cache() {
        if (cache == null) {
            cache = new JSONObject();
            File file = new File(context.getFilesDir(), CACHE_FILE_NAME);
            // A missing file leaves the empty object, so every get returns its default.
            if (file.exists()) {
                try (BufferedReader reader = readerWrapper.getBufferedReader(new FileInputStream(file))) {
                    StringBuilder text = new StringBuilder();
                    String line;
                    // Lines are joined without separators. Valid JSON cannot hold raw line breaks
                    // inside strings, so the parsed content stays the same.
                    while ((line = reader.readLine()) != null) {
                        text.append(line);
                    }
                    // If parsing throws, cache keeps the empty object assigned above. Reads then
                    // see defaults, and the next put rewrites the file from that object.
                    cache = new JSONObject(text.toString());
                } catch (Exception e) {
                    Logger.e("BCookieProvider", "Failed to read the cookie cache: " + e);
                }
            }
        }
        return cache;
    }

    /**
     * keys and values are parallel arrays of equal length. A null value is stored as an empty
     * string rather than passed to JSONObject.put, which would remove the key.
     */
    private synchronized void put(String[] keys, Object[] values) {
        JSONObject json = cache();
        try {
            for (int i = 0; i < keys.length; i++) {
                // Non-string values keep their type. For example, bCookieSource is stored as a
                // number and read back with optInt.
                json.put(keys[i], values[i] == null ? "" : values[i]);
            }
        } catch (Exception e) {
            Logger.e("BCookieProvider", "Failed to update the cookie cache: " + e);
            // On failure the file is not written. Keys put earlier in this call remain in the
            // in-memory object.
            return;
        }
        // The whole object replaces the file's contents on every call, encoded as UTF-8.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), CACHE_FILE_NAME))) {
            out.write(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            Logger.e("BCookieProvider", "Failed to write the cookie cache: " + e);
        }
    }

    /**
     * A missing key reads as an empty string, the same as a stored null.
     */
    private synchronized String get(String key) {
        return cache().optString(key, "");
    }

    /**
     * Queues one write of the B cookie together with its identifiers. All eight keys are replaced
     * at once.
     */
    public void CacheBCookieWithAdvertiserID(final String advertiserId, final String bCookie,
                                             final String hashedAdvertiserId, final String hashedAndroidId,
                                             final String deviceIdSource, final int bCookieSource,
                                             final String macAddressHash, final String deviceIdHash) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                put(new String[] {KEY_ADVERTISER_ID, KEY_BCOOKIE, KEY_HASHED_ADVERTISER_ID, KEY_HASHED_ANDROID_ID,
                                KEY_DEVICE_ID_SOURCE, KEY_BCOOKIE_SOURCE, KEY_MAC_ADDRESS_HASH, KEY_DEVICE_ID_HASH},
                        new Object[] {advertiserId, bCookie, hashedAdvertiserId, hashedAndroidId, deviceIdSource,
                                bCookieSource, macAddressHash, deviceIdHash});
            }
        });
    }

    /** Reports the cached B cookie and the identifiers stored with it; no Amazon id is kept. */
    public void getBCookieData(final InternalCallback.DiskCacheBCookieStuffRetrivalCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // The leading 0 and the empty last argument are fixed on every call. bCookieSource
                // falls back to 0 when it was never stored.
                callback.onCompleted(0, get(KEY_BCOOKIE), cache().optInt(KEY_BCOOKIE_SOURCE, 0),
                        get(KEY_HASHED_ANDROID_ID), get(KEY_DEVICE_ID_SOURCE), get(KEY_ADVERTISER_ID), "");
            }
        });
    }

    /**
     * The three flags are stored as strings. getCachedCookieData reads them back with
     * Boolean.valueOf, so only the text true, in any case, counts as true.
     */
    public void cacheAOCookie(final String aoCookie, final String optedOut, final String configOptedOut,
                              final String limitAdTracking) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                put(new String[] {KEY_AO_COOKIE, KEY_OPTED_OUT, KEY_CONFIG_OPTED_OUT, KEY_LIMIT_AD_TRACKING},
                        new Object[] {aoCookie, optedOut, configOptedOut, limitAdTracking});
            }
        });
    }

    public void cacheAccountIdentifers(final String guid, final String esid, final String elsid) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                put(new String[] {KEY_GUID, KEY_ESID, KEY_ELSID}, new Object[] {guid, esid, elsid});
            }
        });
    }

    /** Reports the cached guid, elsid and esid, in that order. */
    public void getCachedAccountIdentifiers(final InternalCallback.DiskCacheAccountIdentifiersRetrivalCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Reported order is guid, elsid, esid. cacheAccountIdentifers takes its arguments
                // as guid, esid, elsid.
                callback.onCompleted(0, get(KEY_GUID), get(KEY_ELSID), get(KEY_ESID));
            }
        });
    }

    public void cacheDomainNames(final HashSet<String> domains) {
        // The array is built on the caller's thread before posting, so later changes to the set do
        // not affect what is stored. A null set stores an empty array.
        final JSONArray array = new JSONArray();
        if (domains != null) {
            for (String domain : domains) {
                array.put(domain);
            }
        }
        runAsync(new Runnable() {
            @Override
            public void run() {
                put(new String[] {KEY_DOMAINS}, new Object[] {array});
            }
        });
    }

    public void getCachedDomains(final InternalCallback.DomainsCacheRetrivalCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                HashSet<String> domains = new HashSet<String>();
                // A missing or non-array value gives an empty set. Duplicate entries collapse in
                // the HashSet.
                JSONArray array = cache().optJSONArray(KEY_DOMAINS);
                for (int i = 0; array != null && i < array.length(); i++) {
                    domains.add(array.optString(i));
                }
                callback.onCompleted(0, domains);
            }
        });
    }

    /**
     * The cookie data as last cached, read on the calling thread.
     */
    public synchronized CookieData getCachedCookieData() {
        // Runs on the caller's thread under this object's lock. It sees only the writes the queue
        // has already applied, not those still pending.
        String bCookieValue = get(KEY_BCOOKIE);
        String aoCookieValue = get(KEY_AO_COOKIE);
        // Empty stored values give null cookies. Non-empty values become HttpCookies named B and
        // AO, created with ONE_YR_SECONDS, which is 365 days in seconds.
        HttpCookie bCookie = Utils.isEmpty(bCookieValue) ? null
                : Utils.generateHTTPCookieObject("B", bCookieValue, Constants.ONE_YR_SECONDS);
        HttpCookie aoCookie = Utils.isEmpty(aoCookieValue) ? null
                : Utils.generateHTTPCookieObject("AO", aoCookieValue, Constants.ONE_YR_SECONDS);
        // Missing or empty flags parse as false. Several arguments are fixed empty strings, and
        // the cookie store is always CookieData.EMPTY_COOKIE_STORE.
        return new CookieData(bCookie, aoCookie,
                Boolean.valueOf(get(KEY_LIMIT_AD_TRACKING)), "", Boolean.valueOf(get(KEY_OPTED_OUT)),
                get(KEY_ADVERTISER_ID), get(KEY_HASHED_ADVERTISER_ID), "", get(KEY_MAC_ADDRESS_HASH),
                get(KEY_HASHED_ANDROID_ID), get(KEY_DEVICE_ID_HASH), get(KEY_DEVICE_ID_SOURCE),
                cache().optInt(KEY_BCOOKIE_SOURCE, 0), Boolean.valueOf(get(KEY_CONFIG_OPTED_OUT)),
                get(KEY_MAC_ADDRESS_HASH), get(KEY_GUID), get(KEY_ELSID), get(KEY_ESID), "", "",
                CookieData.EMPTY_COOKIE_STORE);
    }
}
