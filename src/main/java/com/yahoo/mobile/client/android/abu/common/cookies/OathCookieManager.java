package com.yahoo.mobile.client.android.abu.common.cookies;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.evnolin.mobile.acookieprovider.ACookieData;
import com.evnolin.mobile.acookieprovider.ACookieProvider;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.common.coroutine.CoroutineUtils;
import com.yahoo.mobile.client.android.abu.common.coroutine.DefaultCoroutineExceptionHandlerKt;
import com.yahoo.mobile.client.share.logging.Log;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelicateCoroutinesApi;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import okhttp3.Cookie;

/**
 * <pre>
 * Collects the cookies set by the B cookie provider, the A cookie provider
 * and the Phoenix account library.
 * </pre>
 */
public class OathCookieManager {

    private static final String TAG = "OathCookieManager";

    public static final String Y_COOKIE_KEY = "Y";
    public static final String T_COOKIE_KEY = "T";

    public static final String YAHOO_DOMAIN = "yahoo.com";

    /**
     * Set once by init(Application); getInstance() dereferences it, so init must run first or
     * getInstance throws a NullPointerException.
     */
    private static OathCookieManager instance;

    public interface CookiesCallback {
        void onCheckCookieExpired();
    }

    /**
     * Keyed by cookie name, so a second cookie with the same name replaces the first. Written from
     * provider observers, coroutine completions and callers on any thread, hence the concurrent
     * map.
     */
    @NonNull
    private final Map<String, HttpCookie> cookies = new ConcurrentHashMap<>();

    @Nullable
    private CookiesCallback callback;

    /**
     * Source of the B cookie; its change observer calls {@link #setBCookie(CookieData)}.
     */
    @NonNull
    private final BCookieProvider bCookieProvider;

    @NonNull
    private final ACookieProvider aCookieProvider;

    @NonNull
    private final WebCookiesHelper webCookies;

    @NonNull
    private final MutableLiveData<Boolean> isProcessingCookiesForYAccount;

    private OathCookieManager(final Application application) {
        bCookieProvider = BCookieProviderFactory.getDefault(application);
        aCookieProvider = ACookieProvider.getInstance(application);
        webCookies = new WebCookiesHelper();
        isProcessingCookiesForYAccount = new MutableLiveData<>(false);
        // Registered before the cached cookie is loaded, so a fresh B cookie from the provider can
        // land first; applyCachedBCookie then skips the cached one.
        bCookieProvider.addCookieChangeObserver((provider, data) -> {
            Log.d(TAG, "onBCookieChanged");
            setBCookie(data);
        });
        getCachedBCookieAsync();
        addACookiesForHttpRequest();
    }

    /**
     * <pre>
     * Gets the A1 and A3 cookies and observes their changes.
     * The A3 cookie may be null.
     * </pre>
     */
    private void addACookiesForHttpRequest() {
		aCookieProvider.getACookie((ACookieData data) -> {
			updateACookies(data);
		});

        aCookieProvider.addACookieChangeObserver((data) -> {
            Log.d(TAG, "onACookieChanged");

            HttpCookie a1 = data.getA1CookieHttpCookie();
            HttpCookie a3 = data.getA3CookieHttpCookie();

            // A1 is dereferenced without a null check, so the provider must always supply it; A3
            // is optional and a stale A3 is dropped when absent.
            cookies.put(a1.getName(), a1);
            if (a3 != null) {
                cookies.put(a3.getName(), a3);
            } else {
                // Removal uses the literal name "A3", which assumes the provider names its A3
                // cookie exactly that.
                cookies.remove("A3");
            }
        });
    }

    private void fetchIfNoBCookie() {
        if (hasNoBCookie()) {
            bCookieProvider.refresh(null);
        }
    }

    @OptIn(markerClass = DelicateCoroutinesApi.class)
    private void getCachedBCookieAsync() {
        // Reads the cache on the IO dispatcher and applies the result on the main dispatcher;
        // failures go to the default handler tagged with TAG instead of crashing.
        CoroutineUtils.launch(
                GlobalScope.INSTANCE,
                Dispatchers.getIO(),
                // Suspendable
                (coroutineScope, continuation) -> loadCachedBCookie(coroutineScope, continuation),
                Dispatchers.getMain().plus(DefaultCoroutineExceptionHandlerKt.defaultCoroutineExceptionHandler(TAG)),
                (bCookieData) -> applyCachedBCookie(bCookieData));
    }

    @Nullable
    public static HttpCookie getCookieFromAccount(@NonNull IAccount account, @NonNull String getCookieName) {
        for (HttpCookie cookie : account.getCookies()) {
            if (TextUtils.equals(getCookieName, cookie.getName())) {
                return cookie;
            }
        }

        return null;
    }

    /**
     * Every access may trigger a provider refresh while no valid B cookie is stored, including
     * when the stored one has expired.
     */
    public static OathCookieManager getInstance() {
        // Requests a B cookie if none is stored yet
        instance.fetchIfNoBCookie();

        return instance;
    }

    /**
     * An expired B cookie counts as absent.
     */
    private boolean hasNoBCookie() {
        HttpCookie bCookie = cookies.get("B");
        return bCookie == null || bCookie.hasExpired();
    }

    /**
     * Not synchronized; concurrent first calls from two threads could each build an instance.
     */
    public static void init(Application application) {
        if (instance == null)
            instance = new OathCookieManager(application);
    }

    private void updateACookies(ACookieData data) {
        HttpCookie a1 = data.getA1CookieHttpCookie();
        HttpCookie a3 = data.getA3CookieHttpCookie();

        cookies.put(a1.getName(), a1);
        if (a3 != null) {
            cookies.put(a3.getName(), a3);
        } else {
            cookies.remove("A3");
        }
    }

    /**
     * Reads the cached B cookie data from the provider.
     */
    private Object loadCachedBCookie(CoroutineScope scope, Continuation<? super Object> continuation) {
        return bCookieProvider.getCachedCookieData();
    }

    private void applyCachedBCookie(Object bCookieData) {
        // Don't overwrite a B cookie that arrived in the meantime with the cached one.
        if (bCookieData != null && hasNoBCookie()) {
            setBCookie((CookieData) bCookieData);
        }
    }

    private void resetProcessingState() {
        isProcessingCookiesForYAccount.postValue(false);
    }

    public void clearAllWebCookies() {
        webCookies.clearAllCookies();
    }

    /**
        Get ACookie value including both A1 and A3 ACookie.
        @return
            - String[0] : A1
            - String[1] : A3 ACookie value. Might be null if there's no A3
    */
    public String[] getACookieValues() {
        // Index 1 stays null when there is no A3; index 0 is "A1=" with an empty value when A1 is
        // missing.
        final String[] aCookieValues = new String[2];

        HttpCookie A1Cookie = cookies.get("A1");
        HttpCookie A3Cookie = cookies.get("A3");

        aCookieValues[0] = "A1=" + (A1Cookie != null ? A1Cookie.getValue() : "");

        if (A3Cookie != null) {
            aCookieValues[1] = "A3=" + A3Cookie.getValue();
        }

        return aCookieValues;
    }

    /**
     * <pre>
     * Get the B cookie value, or null if there is none or it has expired.
     * </pre>
     */
    public String getBCookieValue() {
        HttpCookie bCookie = cookies.get("B");
        if (bCookie == null || bCookie.hasExpired()) {
            return null;
        }
        return bCookie.getValue();
    }

    /**
     * <pre>
     * Get a copy of all collected cookies.
     * </pre>
     *
     * @return All the collected cookies without an expired B cookie, or empty if cookies haven't been set.
     */
    public Map<String, HttpCookie> getCookies() {
        // Copied to a local so a concurrent removeCallback() cannot null it between the check and
        // the call.
        CookiesCallback cookiesCallback = callback;
        if (cookiesCallback != null)
            cookiesCallback.onCheckCookieExpired();

        // Returns a snapshot, so callers can modify it without affecting the stored cookies, and
        // later updates don't show through.
        Map<String, HttpCookie> clonedCookieMap = new HashMap<>(cookies);

        // just in case if BCookie has expired
        HttpCookie cookie = clonedCookieMap.get("B");
        if (cookie != null && cookie.hasExpired()) {
            clonedCookieMap.remove("B");
        }
        return clonedCookieMap;
    }

    /***
     * <pre>
     * Get existing "Y" and "T" cookie's value
     * </pre>
     *
     * @return Pair of strings, first value is "Y" and second value is "T"
     */
    @NonNull
    public Pair<String, String> getYAccountYTCookieValues() {
        String yCookie = null;
        HttpCookie y = cookies.get(Y_COOKIE_KEY);
        if (y != null)
            yCookie = y.getValue();

        String tCookie = null;
        HttpCookie t = cookies.get(T_COOKIE_KEY);
        if (t != null)
            tCookie = t.getValue();

        return new Pair<>(yCookie, tCookie);
    }

    public LiveData<Boolean> isProcessingCookiesForYAccount() {
        return isProcessingCookiesForYAccount;
    }

    public void removeCallback() {
        callback = null;
    }

    public void setCallback(@NonNull CookiesCallback callback) {
        this.callback = callback;
    }

    /**
     * Logs the result of setting the Y and T cookies and runs the completion.
     */
    public static void logYtCookieResult(boolean isLogin, Runnable onSetYtCookieComplete, int error, BCookieProvider cookieProvider) {
        Log.d(TAG, "BCP.set for isLogin(" + isLogin + "), error(" + error + ")[0=success]");
        onSetYtCookieComplete.run();
    }

    /**
     * Stores the B cookie; a valid one is replaced by the signed-in account's B cookie if it has one.
     */
    private void setBCookie(@Nullable CookieData cookieData) {
        // Null data or a missing cookie leaves any stored B cookie unchanged rather than clearing
        // it.
        if (cookieData == null || cookieData.bCookie == null) {
            return;
        }

        HttpCookie bCookie = cookieData.bCookie;
        Log.d(TAG, "bCookie = " + bCookie + "; expired? " + bCookie.hasExpired());

        // An expired cookie is still stored, but hasNoBCookie() treats it as absent so
        // getInstance() keeps refreshing; readers filter it out via hasExpired().
        if (bCookie.hasExpired()) {
            cookies.put("B", bCookie);
            return;
        }

        // Prefer the B cookie of the signed-in account
        final AccountHelper accountHelper = AccountHelper.getInstance();
        HttpCookie bCookieFromAccount = null;
        if (accountHelper != null) {
            IAccount account = accountHelper.getAccount();
            if (account != null) {
                bCookieFromAccount = OathCookieManager.getCookieFromAccount(account, "B");
            }
        }

        if (bCookieFromAccount != null) {
            cookies.put("B", bCookieFromAccount);
            return;
        }

        cookies.put("B", bCookie);
    }

    public void setWebCookie(@NonNull String url,
                             @NonNull String name,
                             @Nullable String value,
                             @NonNull String domain,
                             @NonNull String path,
                             long expiresAt) {
        webCookies.setCookie(url, name, value, domain, path, expiresAt);
    }

    /**
     * <pre>
     * Set the Y and T cookies of the account to the B cookie provider and the web cookies.
     * @param account null when the user logged out; the Y and T cookies are then expired
     * </pre>
     */
    public void setYAccountCookies(@Nullable IAccount account) {
        // setValue is only legal on the main thread; other threads must post, which applies the
        // value later on the main thread.
        if (Looper.getMainLooper().isCurrentThread()) {
            isProcessingCookiesForYAccount.setValue(true);
        } else {
            isProcessingCookiesForYAccount.postValue(true);
        }

        Runnable onSetYtCookieComplete = this::resetProcessingState;

        if (account != null) {
            HttpCookie yCookie = getCookieFromAccount(account, Y_COOKIE_KEY);
            HttpCookie tCookie = getCookieFromAccount(account, T_COOKIE_KEY);

            // If either Y or T is missing the account is treated as logged out: both stored
            // cookies are removed and passed on to be expired.
            if (tCookie == null || yCookie == null) {
                setYTCookiesToBCookieProvider(false, cookies.remove(Y_COOKIE_KEY), cookies.remove(T_COOKIE_KEY), onSetYtCookieComplete);
            } else {
                cookies.put(Y_COOKIE_KEY, yCookie);
                cookies.put(T_COOKIE_KEY, tCookie);

                setYTCookiesToBCookieProvider(true, yCookie, tCookie, onSetYtCookieComplete);
            }

        } else {
            // remove() returns the previously stored cookie or null, so only cookies that were
            // actually held get expired.
            setYTCookiesToBCookieProvider(false, cookies.remove(Y_COOKIE_KEY), cookies.remove(T_COOKIE_KEY), onSetYtCookieComplete);
        }
        // Runs right away, without waiting for the B cookie provider callback that resets the
        // processing flag.
        webCookies.setYAccountCookies(account);
    }

    /**
     * <pre>
     * Set the Y and T cookies to the B cookie provider; on logout they are expired.
     * </pre>
     */
    private void setYTCookiesToBCookieProvider(boolean isLogin, @Nullable HttpCookie yCookie, @Nullable HttpCookie tCookie, Runnable onComplete) {
        ArrayList<HttpCookie> cookies = new ArrayList<>();
        if (isLogin) {
            // On login both cookies are added unchecked; callers pass non-null Y and T here.
            cookies.add(yCookie);
            cookies.add(tCookie);
        } else {
            if (yCookie != null) {
                // Max age 0 makes the provider delete the cookie. The same HttpCookie instance was
                // just removed from the map, so the change does not affect stored cookies.
                yCookie.setMaxAge(0); // immediately expire
                cookies.add(yCookie);
            }
            if (tCookie != null) {
                tCookie.setMaxAge(0); // immediately expire
                cookies.add(tCookie);
            }
        }

        bCookieProvider.setCookies(cookies, new BCookieCompletionCallback(onComplete, isLogin));
    }


    /**
     * <pre>
     * Keeps the WebView cookie store in sync with the signed-in account.
     * </pre>
     */
    public static class WebCookiesHelper {

        private static final String TAG = "WebCookiesHelper";
        /**
         * Splits on ";" followed by at most one whitespace character, as in "a=1; b=2".
         */
        private static final String COOKIE_SEPARATOR = ";\\s?";
        private static final String COOKIE_EXPIRE_STRING =  "Thu, 01-Jan-1970 00:00:01 GMT";

        private final CookieManager cookieManager = CookieManager.getInstance();

        public WebCookiesHelper() {
            cookieManager.setAcceptCookie(true);
        }

        /**
         * Removes all web cookies and sets the account cookies again if the user is logged in.
         */
        private void clearAllCookies() {
            // Passing null means no completion callback; the account cookies are written
            // afterwards without waiting for the removal to finish.
            cookieManager.removeAllCookies(null);
            final AccountHelper accountHelper = AccountHelper.getInstance();
            // Depends on AccountHelper.getInstance() being non-null here, unlike setBCookie which
            // checks it.
            setYAccountCookies(accountHelper.isUserLoggedIn() ? accountHelper.getAccount() : null);
        }

        private static String createExpiredYahooCookieString(String cookie) {
            // An empty value with an expiry in the past makes WebView delete the cookie of that
            // name on the yahoo.com domain at path "/".
            return cookie + ("=; Expires=" + COOKIE_EXPIRE_STRING + "; Path=/; Domain=" + YAHOO_DOMAIN);
        }

        @OptIn(markerClass = DelicateCoroutinesApi.class)
        private void flushInBackground(@Nullable Runnable onComplete) {
            CoroutineUtils.<Object>launch(
                    GlobalScope.INSTANCE,
                    Dispatchers.getIO(),
                    // Suspendable
                    this::flushCookieManager,
                    Dispatchers.getMain().plus(DefaultCoroutineExceptionHandlerKt.defaultCoroutineExceptionHandler(TAG)),
                    (aBoolean) -> runIfNotNull(onComplete, aBoolean));
        }

        @Nullable
        private List<String> getAllCookieKeys(String url) {
            if (url == null)
                return null;

            String rawCookies = cookieManager.getCookie(url);
            if (rawCookies == null) {
                return null;
            }

            String[] splitCookies = rawCookies.split(COOKIE_SEPARATOR);
            ArrayList<String> cookieNames = new ArrayList<>();
            for (String cookie : splitCookies) {
                // A value containing "=" still yields the correct name, since only element 0 is
                // used; "k" with no "=" yields "k".
                String[] splitCookie = cookie.split("=");
                if (splitCookie.length > 0) {
                    cookieNames.add(splitCookie[0]);
                }
            }

            return cookieNames;
        }

        // Time in millis after adding the given years, days and minutes to now
        public static long getExpiresInMillis(int years, int days, int minutes) {
            // Adds years, then days, then minutes to the current local time, e.g. (1, 0, 0) gives
            // a time one year from now. Negative arguments move it into the past.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, years);
            cal.add(Calendar.DAY_OF_YEAR, days);
            cal.add(Calendar.MINUTE, minutes);
            return cal.getTimeInMillis();
        }

        private Object flushCookieManager(CoroutineScope scope, Continuation<? super Object> continuation) {
            // Persists in-memory WebView cookies to disk; this blocks, which is why it runs on the
            // IO dispatcher.
            cookieManager.flush();
            return true;
        }

        private static void runIfNotNull(Runnable runnable, Object ignored) {
            if (runnable != null) {
                runnable.run();
            }
        }

        private static void logFlushedCookie(String cookieName, String firstP13NCookieDomain) {
            Log.d(TAG, "flushed: " + cookieName + " for " + firstP13NCookieDomain);
        }

        private static void logExpiredAccountCookies() {
            Log.d(TAG, "flushed: expires account cookies");
        }

        public static void logSetAccountCookies() {
            Log.d(TAG, "flushed: set account cookies");
        }

        private void setCookie(String url, String key, String value, String domain, String path, long expiresAt) {
            // The builder yields an RFC-style Set-Cookie string that WebView's setCookie accepts.
            Cookie.Builder builder = new Cookie.Builder()
                    .name(key)
                    .value(value != null ? value : "")
                    .domain(domain)
                    .path(path)
                    .expiresAt(expiresAt);

            String encodedCookieString = builder.build().toString();
            cookieManager.setCookie(url, encodedCookieString);
            flushInBackground(() -> logFlushedCookie(key, domain));
        }

        private void setYAccountCookies(IAccount account) {
            if (account == null) {
                Log.d(TAG, "setYAccountCookies : logout");

                List<String> allCookieKeys = getAllCookieKeys("https://" + YAHOO_DOMAIN);

                // No cookies stored for yahoo.com means there is nothing to expire and no flush is
                // done.
                if (allCookieKeys == null) {
                    return;
                }

                for (String cookie : allCookieKeys) {
                    // Leave the B cookie alone
                    if ("B".equals(cookie)) continue;

                    String expiredCookie = createExpiredYahooCookieString(cookie);
                    Log.d(TAG, "(To WebKit) logout cookie: " + expiredCookie);
                    cookieManager.setCookie("https://" + YAHOO_DOMAIN, expiredCookie);
                }

                flushInBackground(WebCookiesHelper::logExpiredAccountCookies);
                return;
            }

            Log.d(TAG, "setYAccountCookies : login");
            for (HttpCookie cookie : account.getCookies()) {

                // Leave the B cookie alone
                if ("B".equals(cookie.getName())) continue;

                // Deletes any earlier cookie of this name on yahoo.com first, so a copy on a
                // different domain or path does not shadow the new one.
                String expiredCookie = createExpiredYahooCookieString(cookie.getName());
                cookieManager.setCookie("https://" + YAHOO_DOMAIN, expiredCookie);

                String cookieString = cookie.toString();
                Log.d(TAG,"(To WebKit) login cookie: " + cookie.getName());
                // The cookie's domain is used as the URL argument; WebView derives the target host
                // from it.
                cookieManager.setCookie(cookie.getDomain(), cookieString);
            }
            flushInBackground(new SetAccountCookiesRunnable());
        }
    }
}
