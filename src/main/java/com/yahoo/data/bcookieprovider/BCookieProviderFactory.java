package com.yahoo.data.bcookieprovider;

import android.content.Context;
import android.net.Uri;

import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.BCookieProviderImpl;
import com.yahoo.data.bcookieprovider.util.Utils;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The BCookieProviderFactory class provides static methods to help use BCookieProvider objects.
 */
public class BCookieProviderFactory {

    /**
     * Volatile so the double-checked locking below publishes a fully built instance to other
     * threads.
     */
    public static volatile BCookieProviderImpl instance;

    /**
     * Generates cookie header for the {@code host}.
     */
    public static String generateCookieHeader(CookieStore cookieStore, Uri uri) {

        // Missing store, uri or host gives an empty header rather than an exception.
        if (null == cookieStore || null == uri || null == uri.getHost()) {
            return "";
        }

        ArrayList<String> tempCookieList = new ArrayList<String>();
        for (HttpCookie cookie : cookieStore.getCookies()) {
            // Any cookie named B, in any case, also yields a BX entry with the same value,
            // whichever domain the B cookie belongs to.
            if (cookie.getName().equalsIgnoreCase(BCookieProvider.BCOOKIE_NAME)) {
                // Always set up BX cookie as the same value of B except on the first-party domain
                if (!uri.getHost().contains(".portal.example")) {
                    tempCookieList.add(BCookieProvider.BCOOKIE_NAME + "X=" + cookie.getValue());
                }
            }
        }

        // Only cookies the store matches to this URI are added after the BX entries.
        List<HttpCookie> cookies = cookieStore.get(URI.create(uri.toString()));
        for (HttpCookie cookie : cookies) {
            tempCookieList.add(cookie.getName() + "=" + cookie.getValue());
        }

        // Entries are joined with ';' and no space; for BX=v, B=v, C=w the result is
        // "BX=v;B=v;C=w". An empty list gives "".
        StringBuilder cookieValue = new StringBuilder("");
        final int cookieValueStringCount = tempCookieList.size();
        int count = 0;
        for (String iter : tempCookieList) {
            cookieValue.append(iter.toString());
            count++;
            if (count < cookieValueStringCount) {
                cookieValue.append(';');
            }
        }

        return cookieValue.toString();
    }

    /**
     * Generates cookie header for the host in {@code uri} with a combined {@link CookieStore} of
     * initialized with {@link HttpCookie}s in {@code cookies} and {@link CookieStore} passed as
     * {@code cookieStore}
     */
    public static String generateCookieHeader(CookieStore cookieStore, List<HttpCookie> cookies, Uri uri) {

        // Null or empty extra cookies fall back to the store alone.
        if (null == cookies || cookies.size() == 0) {
            return generateCookieHeader(cookieStore, uri);
        }

        // A new CookieManager's store is used so the caller's store is left unchanged.
        CookieStore cookieStoreAll = new CookieManager().getCookieStore();

        // First, fill the cookies into the new created cookie store.
        for (HttpCookie httpCookie : cookies) {
            // A null URI adds the cookie with no associated URI; matching then relies on the
            // cookie's own domain.
            cookieStoreAll.add(null, httpCookie);
        }

        // cookie override. add given cookie at first, so as to be overridden when repeat.
        if (cookieStore != null) {
            // Cookies from cookieStore are added after the given list, so on a clash of name,
            // domain and path the stored cookie replaces the given one.
            for (HttpCookie httpCookie : cookieStore.getCookies()) {
                cookieStoreAll.add(null, httpCookie);
            }
        }
        return generateCookieHeader(cookieStoreAll, uri);
    }

    /**
     * Creates or returns default BCookieProvider with the default configuration usually initialized with.
     * <p>
     * If targeting opt-out is enabled in {@code configuration}, an existing provider is updated and refreshed.
     *
     * @return the BCookieProvider object
     */
    public static BCookieProvider getConfiguredDefault(Context context, Properties configuration) {
        // Double-checked locking: only the first call creates the instance, and its configuration
        // is used.
        if (instance == null) {
            synchronized (BCookieProviderFactory.class) {
                if (instance == null) {
                    instance = new BCookieProviderImpl(context, configuration);
                }
            }
        } else {
            // Throws NullPointerException if configuration is null once an instance exists.
            String optout = configuration.getProperty(BCookieProvider.CONFIG_OPTION_TARGETING_OPT_OUT, "0");
            // Only an opt-out value updates the live provider; any other value leaves the existing
            // configuration in place.
            if (optout.equalsIgnoreCase("1") || optout.equalsIgnoreCase("true")) {
                synchronized (BCookieProviderFactory.class) {
                    // Update and refresh run under the class lock so they do not interleave with
                    // another reconfiguration or setDefault.
                    instance.updateConfig(configuration);
                    instance.refresh(null);
                }
            }
        }
        return instance;
    }

    /**
     * Creates or returns default BCookieProvider with the default configuration usually initialized with.
     *
     * @return the BCookieProvider object
     */
    public static BCookieProvider getDefault(Context context) {
        // Any configuration set by getConfiguredDefault is kept when the instance already exists.
        if (instance == null) {
            synchronized (BCookieProviderFactory.class) {
                if (instance == null) {
                    instance = new BCookieProviderImpl(context);
                }
            }
        }
        return instance;
    }

    /**
     * Sets the default BCookieProvider implementation.
     *
     * @param provider The new default module in BCookieProvider.
     */
    public static void setDefault(BCookieProvider provider) {
        synchronized (BCookieProviderFactory.class) {
            // The cast throws ClassCastException for any provider that is not a
            // BCookieProviderImpl; null clears the instance so the next get creates a new one.
            instance = (BCookieProviderImpl) provider;
        }
    }

    /**
     *  No-op.
     */
    public static void wipe() {
    }

    /**
     * Updates disable BCookie config.
     * @param configuration configuration
     */
    public static void updateConfiguration(JSONObject configuration, Context context) {
        // A missing key or null configuration removes the cached setting.
        if(configuration != null && configuration.has("disableBCookie")) {
            try {
                // The stored value is the disableBCookie flag as given, despite the local name.
                boolean enableBCookieValue = configuration.getBoolean("disableBCookie");
                Utils.cacheDisableBCookieConfig(context, enableBCookieValue);
            } catch (JSONException e) {
                Utils.removeDisableBCookieConfig(context, "disableBCookie");
            }
        } else {
            Utils.removeDisableBCookieConfig(context, "disableBCookie");
        }
    }
}
