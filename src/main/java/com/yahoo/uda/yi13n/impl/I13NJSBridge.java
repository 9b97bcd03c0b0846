/*
 * Keeps a WV identity cookie attached to the WebView cookie store and relays cookie changes to
 * observers. The cookie value is built from the best available advertiser or device ID in the
 * cookie data plus the shared app info. Cookie changes and app info both arrive on the actor's own
 * queue. The first of onCookieChanged or setAppInfo to find cached cookie data with nothing
 * attached yet builds the value, writes the cookies and stores the value in mWvStorage;
 * onCookieChanged also needs a non-empty appId. Only a stored value lets resumeDeferredQueue
 * release the deferred queue, where trackWebView, getCookieData and observer notifications run.
 */
package com.yahoo.uda.yi13n.impl;

import android.webkit.CookieManager;

import androidx.annotation.Nullable;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.com.yahoo.uda.yi13n.util.Constants;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.uda.yi13n.YI13N;
import com.yahoo.uda.yi13n.YI13NCookieData;
import com.yahoo.uda.yi13n.internal.Utils;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;


/**
 * Java Identity Bridge
 * This class attaches the WV identity cookie to the Android webview cookie store.
 */
public class I13NJSBridge extends Actor implements BCookieProvider.OnCookieChangeObserver
{
    public final static String NAME = "I13NJS";
    public final static String TAG = "I13NJSBridge";
    public static final int WV_COOKIE_VERSION = 1;

    /**
     * Maps the identity a WV value was built for to that value. trackWebView clears it before each
     * put, while the first-attachment paths only add. A non-empty map is the condition for
     * resuming the deferred queue.
     */
    protected HashMap<CookieIdentity, String> mWvStorage;
    /**
     * Static, so every bridge instance shares these values. setAppInfo writes them and the static
     * buildCookieValue reads them.
     */
    public static long appTimestamp = 0;
    public static String appId = "", appVersion = "";

    public final BCookieProvider cookieProvider;

    protected List<YI13N.OnCookieChangeObserver> mCookieChangeObservers;
    protected DeferredQueue mDeferredQueue;
    /**
     * Starts true in the constructor and is cleared only in resumeDeferredQueue; nothing sets it
     * back, so the deferred queue is resumed at most once.
     */
    protected boolean mIsDeferredQueuePaused;
    /**
     * Last non-null cookie data received by onCookieChanged; read by the first-attachment paths
     * and by getCookieData, and null until the first change arrives.
     */
    protected CookieData mCachedCookieData = null;
    /**
     * Cookie data last written to the WebView. Null means this instance has not set a WV cookie
     * yet, which gates first attachment in onCookieChanged and setAppInfo.
     */
    protected CookieData mPreviousAttachedCookieData = null;

    public CookieManager cookieManager;

    /**
     * Key for mWvStorage, so trackWebView can tell whether a stored WV value was built for the
     * same ID, ID type and ad-tracking flag.
     */
    public static final class CookieIdentity {
        public final String id;
        public final int idType;
        public final boolean limitAdTracking;

        public CookieIdentity(CookieData input) {
            if(input == null) {
                this.id = "";
                this.idType = -1;
                this.limitAdTracking = false;
                return;
            }

            // Picks the first usable ID in the same order as buildCookieValue, with type codes 4,
            // 6, 2, 3. Advertiser IDs that are empty or all zeros are passed over. For example, an
            // empty advertiser ID with androidId "abc" gives id "abc" and type 2.
            if(!Utils.isEmpty(input.advertiserId) && !"00000000-0000-0000-0000-000000000000".equals(input.advertiserId)) {
                this.id = input.advertiserId;
                this.idType = 4;
            } else if(!Utils.isEmpty(input.amazonAdvertiserId) && !"00000000-0000-0000-0000-000000000000".equals(input.amazonAdvertiserId)) {
                this.id = input.amazonAdvertiserId;
                this.idType = 6;
            } else if(!Utils.isEmpty(input.androidId)) {
                this.id = input.androidId;
                this.idType = 2;
            } else if(!Utils.isEmpty(input.deviceId)) {
                this.id = input.deviceId;
                this.idType = 3;
            } else {
                this.id = "";
                this.idType = -1;
            }

            // A null flag counts as false, as in buildCookieValue.
            if(input.limitAdTracking == null) {
                this.limitAdTracking = false;
            } else {
                this.limitAdTracking = input.limitAdTracking.booleanValue();
            }
        }

        @Override
        public final boolean equals(@Nullable Object obj) {

            if (obj == this)
            {
                return true;
            }

            if(!(obj instanceof CookieIdentity)) {
                return false;
            }

            CookieIdentity id = (CookieIdentity) obj;

            // id is never null here, since every branch assigns either a non-empty ID or an empty
            // string.
            return this.id.equals(id.id) && this.idType == id.idType && this.limitAdTracking == id.limitAdTracking;
        }
    };

    /**
     * Constructor
     */
    public I13NJSBridge(final QueueBase scheduler, String name, BCookieProvider bcookieProvider) {

        super(name, scheduler);

        try
        {
            // If this throws, cookieManager stays null: trackWebView then reports -1 and
            // setWebViewCookies writes nothing.
            cookieManager = CookieManager.getInstance();
        }
        catch (Exception e)
        {
            Logger.d(TAG, "Failed to get an instance of CookieManager");
        }

        mCookieChangeObservers = new ArrayList<>();
        cookieProvider = bcookieProvider;
        // Treated as paused from here until resumeDeferredQueue finds a stored WV value.
        mDeferredQueue = createDeferredQueue("Deferred queue for I13NJS Bridge actor created");
        mIsDeferredQueuePaused = true;
        mWvStorage = new HashMap<>();
    }

    /**
     * TrackWebView
     * Attach the current identity cookies to the webview cookie store.
     * @param completionCallback Notify when the tracking is completed. completionCallback.onCompleted(0) is called if succeeded. completionCallback.onCompleted(-1) is called if no CookieManager is available.
     */
    public void trackWebView(final YI13N.CompletionCallback completionCallback) {
        // Checked before queuing, so without a manager the callback gets -1 at once on the
        // caller's thread and nothing is queued.
        if (this.cookieManager != null) {
            // queue the event
            mDeferredQueue.runAsync(new Runnable() {
                @Override
                public void run() {

                    CookieData cd = cookieProvider.getCookieData();

                    String cookies = null;

                    if(cookieManager != null)
                        cookies = cookieManager.getCookie(".wvsignal.com");

                    // Skips rewriting only when the signal cookie is still in the WebView store
                    // and the data hash matches the last attached data. If the store was cleared,
                    // the signal cookie is gone and everything is rewritten even for the same
                    // data.
                    if(!(cookies != null && cookies.contains("WVS=WVSignal") && mPreviousAttachedCookieData.hashCode() == cd.hashCode())) {

                        String wvValue = "";
                        CookieIdentity newVal = new CookieIdentity(cd);

                        // Reuses the stored value when the identity matches; otherwise a fresh
                        // value with a new timestamp is built.
                        for (CookieIdentity stored : mWvStorage.keySet())
                        {
                            if (stored.equals(newVal))
                            {
                                wvValue = mWvStorage.get(stored);
                            } else
                            {
                                wvValue = buildCookieValue(I13NJSBridge.this, cd);
                            }
                        }

                        // Clearing before the put leaves a single entry after this path.
                        mWvStorage.clear();

                        mWvStorage.put(newVal, wvValue);

                        setWebViewCookies(I13NJSBridge.this, cd, wvValue);

                        mPreviousAttachedCookieData = cd;
                    }

                    // Reports 0 both when cookies were rewritten and when the rewrite was skipped.
                    if (completionCallback != null)
                    {
                        completionCallback.onCompleted(0);
                    }
                }
            });
        } else {
            if (completionCallback != null)
            {
                completionCallback.onCompleted(-1);
            }
        }

    }

    /**
     * AddCookieChangeObserver
     * Add a (OnCookieChangeObserver) observer. Invoke when bcookie is changed.
     *
     * @param listener a observer with callback method onCookieChanged defined
     */
    public void addCookieChangeObserver(final YI13N.OnCookieChangeObserver listener)
    {
        // The listener is added on the actor's queue. Its first notification is queued on the
        // deferred queue, behind the first WV attachment.
        runSync(new Runnable() {
            @Override
            public void run() {
                mCookieChangeObservers.add(listener);
                YI13NImpl yi13nImpl = YI13NImpl.getInstance();
                mDeferredQueue.runAsync(new CookieChangeNotifier(I13NJSBridge.this, listener, yi13nImpl));
            }
        });
    }

    public YI13NCookieData getCookieData() {
        // A one-element array carries the result out of the Runnable; runSync returns only after
        // it has run.
        final YI13NCookieData[] cookieData = new YI13NCookieData[1];
        mDeferredQueue.runSync(new Runnable() {
            @Override
            public void run() {
                String wvCookieValue = "";

                // Keeps the last value iterated; stays empty when nothing has been stored.
                Iterator wvStorageIterator = mWvStorage.values().iterator();

                while(wvStorageIterator.hasNext()) {
                    wvCookieValue = (String)wvStorageIterator.next();
                }

                // Wraps the WV value as a cookie with a one-year lifetime and pairs it with the
                // cached cookie data, which is null if no change has been received.
                HttpCookie wvCookie = Utils.generateHTTPCookieObject("WV", wvCookieValue, ".yahoo.com", Constants.ONE_YR_SECONDS);
                YI13NCookieData tmpCookieData = new YI13NCookieData(I13NJSBridge.this.mCachedCookieData, wvCookie);
                cookieData[0] = tmpCookieData;
            }
        });

        return cookieData[0];
    }

    /**
     * onCookieChanged
     * Receive events when the bcookie is changed
     */
    @Override
    public void onCookieChanged(BCookieProvider provider, final CookieData cookieData)
    {
        runAsync(new Runnable() {
            @Override
            public void run() {

                String newWvValue = "";

                // Null data leaves the cache as it was, but the queue is still offered a resume
                // and observers are still notified.
                if(cookieData != null)
                {
                    mCachedCookieData = cookieData;
                }

                // First attachment only. Once mPreviousAttachedCookieData is set, later changes
                // are written to the WebView through trackWebView.
                if((!appId.isEmpty() && mPreviousAttachedCookieData == null && mCachedCookieData != null)) {

                    newWvValue = buildCookieValue(I13NJSBridge.this, mCachedCookieData);

                    setWebViewCookies(I13NJSBridge.this, mCachedCookieData, newWvValue);

                    mWvStorage.put(new CookieIdentity(mCachedCookieData), newWvValue);

                    mPreviousAttachedCookieData = mCachedCookieData;

                }

                // Runs after the attachment so the stored value can unlock the queue; it does
                // nothing if nothing is stored yet or the queue was already resumed.
                resumeDeferredQueue(I13NJSBridge.this);

                YI13NImpl yi13nImpl = YI13NImpl.getInstance();
                // Queued with a null listener after every change, unlike addCookieChangeObserver,
                // which passes the new listener.
                mDeferredQueue.runAsync(new CookieChangeNotifier(I13NJSBridge.this, null, yi13nImpl));

            }
        });
    }

    public void removeCookieChangeObserver(final YI13N.OnCookieChangeObserver listener) {
        runSync(new Runnable() {
            @Override
            public void run() {
                mCookieChangeObservers.remove(listener);
            }
        });
    }

    /**
     * SetAppInfo
     * Set app information.
     *
     * @param newAppId App id
     * @param newAppVersion App version
     * @param newAppTimestamp App timestamp
     */
    public void setAppInfo(final String newAppId, final String newAppVersion, final long newAppTimestamp) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Empty ID or version keeps the previous value, but the timestamp is replaced
                // every time, even by 0.
                if (!Utils.isEmpty(newAppId))
                {
                    appId = newAppId;
                }

                if (!Utils.isEmpty(newAppVersion))
                {
                    appVersion = newAppVersion;
                }

                appTimestamp = newAppTimestamp;

                // Covers cookie data arriving before app info: onCookieChanged skipped attaching
                // while appId was empty, so the attachment happens here instead.
                if(mCachedCookieData != null && mPreviousAttachedCookieData == null) {

                    String wvValue = buildCookieValue(I13NJSBridge.this, mCachedCookieData);

                    setWebViewCookies(I13NJSBridge.this, mCachedCookieData, wvValue);

                    mWvStorage.put(new CookieIdentity(mCachedCookieData), wvValue);

                    mPreviousAttachedCookieData = mCachedCookieData;

                }

                resumeDeferredQueue(I13NJSBridge.this);

            }
        });
    }

    public static void resumeDeferredQueue(I13NJSBridge actor) {
        // Needs a stored WV value, so a resume before the first attachment is a no-op.
        if(actor.mIsDeferredQueuePaused && !actor.mWvStorage.isEmpty()) {
            Logger.d(TAG, "I13NJS Bridge Deferred queue has been resumed");
            actor.mIsDeferredQueuePaused = false;
            actor.mDeferredQueue.resume();
        }
    }

    /**
     * Builds a colon-separated value: version, current epoch seconds, app timestamp, A, app ID,
     * app version, ID, type code, ad-tracking flag. For example, app timestamp 100, appId "app",
     * version "2.0", androidId "abc" and no flag give "1:<now>:100:A:app:2.0:abc:2:0".
     */
    public static String buildCookieValue(I13NJSBridge actor, CookieData cookieData) {

        String cookieId = "";
        int cookieType = -1;
        boolean limitAdTracking = false;

        if(cookieData != null)
        {
            if(!Utils.isEmpty(cookieData.advertiserId) && !"00000000-0000-0000-0000-000000000000".equals(cookieData.advertiserId)) {
                cookieId = cookieData.advertiserId;
                cookieType = 4;
            } else if(!Utils.isEmpty(cookieData.amazonAdvertiserId) && !"00000000-0000-0000-0000-000000000000".equals(cookieData.amazonAdvertiserId)) {
                cookieId = cookieData.amazonAdvertiserId;
                cookieType = 6;
            } else if(!Utils.isEmpty(cookieData.androidId)) {
                cookieId = cookieData.androidId;
                cookieType = 2;
            } else if(!Utils.isEmpty(cookieData.deviceId)) {
                cookieId = cookieData.deviceId;
                cookieType = 3;
            } else {
                cookieId = "";
                cookieType = -1;
            }
            // A null flag leaves limitAdTracking false, so the last field is "0".
            if(cookieData.limitAdTracking != null)
            {
                limitAdTracking = cookieData.limitAdTracking;
            }
        }

        // When no ID is found, the ID and type fields are both empty, as in "...:2.0:::0"; null
        // cookie data gives the same result.
        return WV_COOKIE_VERSION + ":" + System.currentTimeMillis() / 1000 + ":" + appTimestamp + ":A:" + appId + ":" + appVersion + ":" + cookieId + ":" + (cookieType == -1 ? "" : cookieType) + ":" + (limitAdTracking ? "1" : "0");

    }

    /**
     * cd is dereferenced without a check whenever a CookieManager exists, so callers must pass
     * non-null data.
     */
    public static void setWebViewCookies(I13NJSBridge actor, CookieData cd, String wvCookieValue) {

        if((actor.cookieManager != null) ) {

            // For this source, the existing B cookie is read back and rewritten with a 3-second
            // Max-Age. For example, a stored header "a=1; B=xyz; c=2" yields bCookieValue "xyz".
            if(cd.bCookieSource == 7)
            {
                String bCookieValue = "";

                String oldBCookie = actor.cookieManager.getCookie(buildCookieUrl(".yahoo.com", true));

                if (!Utils.isEmpty(oldBCookie))
                {
                    String[] splited = oldBCookie.split(";");

                    for(String s : splited)
                    {
                        s = s.trim();

                        if(s.startsWith("B="))
                        {
                            bCookieValue = s.substring(2);
                            break;
                        }
                    }
                }

                if (!Utils.isEmpty(bCookieValue))
                {
                    String newBCookie = "B=" + bCookieValue + "; Domain=.yahoo.com; Secure; Max-Age=3";
                    actor.cookieManager.setCookie(buildCookieUrl(".yahoo.com", true), newBCookie);
                }

            }

            // 31556952000 ms is 365.2425 days, so the WV cookie expires about one year from now.
            Date expires = new Date(System.currentTimeMillis() + 31556952000L);

            actor.cookieManager.setCookie(buildCookieUrl(".yahoo.com", true), "WV=" + wvCookieValue + "; Secure; HttpOnly; Expires=" + expires);
            // The signal cookie is set over plain http. trackWebView looks for it to decide
            // whether the WebView store still holds the attached cookies.
            actor.cookieManager.setCookie(buildCookieUrl(".wvsignal.com", false), "WVS=WVSignal");

            List<HttpCookie> cookies = null;

            CookieStore cookieStore = cd.cookieStore;

            // Without a cookie store nothing more is copied; only the B, WV and signal cookies are
            // written.
            if(cookieStore != null)
                cookies = cookieStore.getCookies();

            if(cookies != null)
            {
                for(HttpCookie cookie : cookies)
                {
                    // Copies each stored cookie to its own domain, using https when the cookie is
                    // secure. A cookie without a lifetime (max age -1) stays a session cookie.
                    String secure = (cookie.getSecure() ? " Secure;" : "");
                    String httpOnly = (cookie.isHttpOnly() ? " HttpOnly;" : "");

                    actor.cookieManager.setCookie(buildCookieUrl(cookie.getDomain(), cookie.getSecure()), cookie.getName() + "=" + cookie.getValue() + "; Domain=" + cookie.getDomain() + ";" + secure + httpOnly + (cookie.getMaxAge() < 0 ? "" : " Max-Age=" + cookie.getMaxAge()));
                }

            }
        }

    }

    public static String buildCookieUrl(String domain, boolean isSecure) {
        return (isSecure ? "https://" : "http://") + domain;
    }
}
