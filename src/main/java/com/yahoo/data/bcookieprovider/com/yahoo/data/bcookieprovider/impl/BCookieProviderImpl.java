/*
 * Keeps one CookieData snapshot that merges B and AO cookies, advertising and device identifiers,
 * account ids, privacy header data and A cookies, and hands it to callers and change observers.
 * Every read and write of that shared state goes through this actor's runAsync or runSync, so the
 * anonymous runnables never race each other on the fields. A refresh fans out five asynchronous
 * steps to the helper services and merges their answers in one final runnable once a shared
 * counter reaches five. Calls that need ready data, such as getCookieData, the guid setters and
 * setCookies, are queued on cookiesAvailableQueue. That queue starts paused and is resumed by
 * dispatchCookieChange once the data first reports ready. Consent changes, A cookie changes and
 * caller-supplied cookies each rebuild the snapshot's cookie store and then notify observers.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.quatador.mobile.privacy.IConsentListener;
import com.quatador.mobile.privacy.PrivacyManager;
import com.quatador.mobile.privacy.PrivacyTrapsManager;
import com.evnolin.mobile.acookieprovider.ACookieChangeObserver;
import com.evnolin.mobile.acookieprovider.ACookieData;
import com.evnolin.mobile.acookieprovider.ACookiesForAllTLDsCallback;
import com.evnolin.mobile.acookieprovider.ACookieProvider;
import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.ExecutorQueue;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.data.bcookieprovider.internal.Constants;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.internal.ResultWrapper;
import com.yahoo.data.bcookieprovider.util.Utils;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Semaphore;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the public provider and also as an A cookie change observer, so it registers itself with
 * the A cookie provider at the end of construction.
 */
public class BCookieProviderImpl extends Actor implements BCookieProvider, ACookieChangeObserver {
    public static final String TAG = "BCookieProvider";
    public static final String VERSION_NUMBER = "0.0.1";
    /**
     * The five helper services below either come from the caller all together or are all built in
     * the constructor around one shared DiskCache.
     */
    private BCookie bCookieService;
    private AOCookie aoCookieService;
    private GooglePlayWrapper googlePlayService;
    private PrivacyCookie privacyCookieService;
    private AccountIdentifiers accountIdentifiersService;

    private Context context;
    private CookieData cookieData;
    /**
     * Latches to true the first time cookieData.isReady() holds, and is never reset, so readiness
     * is checked against the live data only until it first succeeds.
     */
    private boolean cookieDataReady;
    /**
     * Callers waiting on the refresh round now in flight; all of them are answered and the list is
     * cleared when that round's merge finishes, so concurrent refresh calls share one round.
     */
    private ArrayList<BCookieProvider.CompletionCallback> completionCallbacks;
    /**
     * Stays null when the services were injected, which makes getCachedCookieData fall back to an
     * empty CookieData.
     */
    private DiskCache diskCache;
    protected List<BCookieProvider.OnCookieChangeObserver> mObservers;
    private IConsentListener consentListener;
    private String guid;
    private String elsid;
    private String esid;
    private String extraIdentifier;
    private String gdprComplianceHeaderValue;
    /**
     * Last value of the disableBCookie setting that the B cookie service was refreshed with; a
     * change in that setting alone forces a new B cookie and picks its expiry in
     * getCookieExpirationSeconds.
     */
    private boolean cookieExpired;
    /**
     * Cookies delivered by the privacy service; they are copied into every rebuilt cookie store
     * after the AO and B cookies.
     */
    private List<HttpCookie> extraCookies;
    private DeferredQueue cookiesAvailableQueue;
    /**
     * Mirrors the pause state of cookiesAvailableQueue; only dispatchCookieChange clears it, right
     * after resuming the queue.
     */
    private boolean cookiesAvailableQueuePaused;
    private Properties config;
    /**
     * Holds cookies that callers pass through setCookies, after filtering by ignoredCookieNames;
     * it is copied into each rebuilt store.
     */
    private CookieStore systemCookieStore;
    /**
     * Names in both cases that setCookies refuses to copy into systemCookieStore, so B, AO, OOC
     * and A cookies only enter the snapshot through their own services.
     */
    private List<String> ignoredCookieNames;
    private ACookieProvider aCookieProvider;
    /**
     * Last set from a full A cookie fetch; once non-null, refresh skips fetching A cookies and
     * counts that step as done at once.
     */
    private Set<ACookieData> aCookieSet;
    /**
     * Accumulates A cookie data used by addACookiesToStore; refresh adds to it, while
     * onACookieChange clears it before refilling.
     */
    private HashSet<ACookieData> aCookieDataSet;
    /**
     * Shared by consent changes: it stores the new header value and extra cookies, rebuilds the
     * snapshot and tells all observers.
     */
    private InternalCallback.PrivacyCookieChangeCallback privacyCookieChangeCallback;

    public BCookieProviderImpl(final Context applicationContext) {
        // Delegates with an empty Properties object, so config lookups such as
        // ConfigOptionTargetingOptOut fall back to their defaults.
        this(applicationContext, new Properties());
    }

    public BCookieProviderImpl(final Context applicationContext, final Properties config) {
        // Passing null for every service and the executor makes the main constructor build its own
        // services and executor queue.
        this(applicationContext, config, null, null, null, null, null, null);
    }

    public BCookieProviderImpl(final Context applicationContext, final Properties config,
                               final BCookie bCookieService, final AOCookie aoCookieService, final GooglePlayWrapper googlePlayService,
                               final PrivacyCookie privacyCookieService, final ExecutorQueue executor, final AccountIdentifiers accountIdentifiers) {

        // Uses the given executor if there is one, otherwise creates a dedicated ExecutorQueue for
        // this actor.
        super("BCookieProvider constructor", executor != null ? executor : new ExecutorQueue("Executor queue for bcookie provider", 30));
        // Fields are set before the context check, so a null context throws before any listener or
        // observer is registered.
        aCookieDataSet = new HashSet<>();
        cookieData = new CookieData();
        gdprComplianceHeaderValue = "";
        guid = "";
        elsid = "";
        esid = "";
        extraIdentifier = "";
        cookieDataReady = false;
        cookieExpired = false;
        extraCookies = new ArrayList<>();
        // A fresh in-memory store owned by this object, separate from any store passed in by
        // callers.
        systemCookieStore = new CookieManager().getCookieStore();
        // Arrays.asList gives a fixed-size list, which is enough here because it is only read with
        // contains.
        ignoredCookieNames = Arrays.asList("ao", "AO", "B", "b", "OOC", "ooc", "A1", "a1", "A1S", "a1s", "A3", "a3");
        completionCallbacks = new ArrayList<>();
        this.context = applicationContext;

        if (this.context == null) {
            throw new IllegalArgumentException("Context should not be null");
        }

        this.mObservers = new ArrayList<>();
        // Work placed on this queue is held back while it is paused; it is resumed from
        // dispatchCookieChange once the cookie data is ready.
        this.cookiesAvailableQueue = this.createDeferredQueue("CookiesAvailable deferred queue");
        this.cookiesAvailableQueuePaused = true;
        this.config = config;

        // Injected services are used only when all five are present; if any one is null, all five
        // are built here instead, and injected ones are ignored.
        if (bCookieService != null && aoCookieService != null && googlePlayService != null && privacyCookieService != null && accountIdentifiers != null) {
            this.aoCookieService = aoCookieService;
            this.bCookieService = bCookieService;
            this.googlePlayService = googlePlayService;
            this.privacyCookieService = privacyCookieService;
            this.accountIdentifiersService = accountIdentifiers;
        } else {
            // The single DiskCache is shared below by the AO, B, privacy and account services, so
            // they all read and write the same cached data.
            this.diskCache = new DiskCache(this.target, applicationContext, new BufferedReaderWrapper());
            this.googlePlayService = new GooglePlayWrapper(this.target, applicationContext);
            this.aoCookieService = new AOCookie("AOCookie Actor", this.target);
            this.aoCookieService.diskCache = this.diskCache;
            this.bCookieService = new BCookie(this.target, this.diskCache, applicationContext.getApplicationContext());
            this.privacyCookieService = new PrivacyCookie("PrivacyCookie Actor", this.target);
            this.privacyCookieService.mContext = applicationContext;
            this.privacyCookieService.mDiskCache = this.diskCache;
            this.accountIdentifiersService = new AccountIdentifiers("AccountIdentifiers Actor", this.target);
            this.accountIdentifiersService.diskCache = this.diskCache;
        }

        // Moves onto this actor with runAsync because the privacy service may call back from
        // another thread.
        this.privacyCookieChangeCallback = new InternalCallback.PrivacyCookieChangeCallback() {
            public void onCompleted(int result, final String gdprComplianceHeaderValue, final List<HttpCookie> extraCookies) {
                BCookieProviderImpl.this.runAsync(new Runnable() {
                    public void run() {
                        BCookieProviderImpl.this.gdprComplianceHeaderValue = gdprComplianceHeaderValue;
                        BCookieProviderImpl.this.extraCookies = extraCookies;
                        // Rebuild before notifying so observers see a store that already holds the
                        // new extra cookies.
                        CookieData cookieData = BCookieProviderImpl.this.rebuildCookieData(BCookieProviderImpl.this.cookieData);
                        BCookieProviderImpl.this.cookieData = cookieData;
                        BCookieProviderImpl.this.notifyCookieChange((BCookieProvider.OnCookieChangeObserver) null);
                    }
                });
            }
        };
        IConsentListener consentListener = new IConsentListener() {
            public void onConsentChanged() {
                // A consent change only asks the privacy service for fresh data; the stored
                // callback above applies the answer.
                BCookieProviderImpl.this.privacyCookieService.privacyInfoChange(BCookieProviderImpl.this.privacyCookieChangeCallback);
            }
        };
        // Registration happens last so that callbacks can only arrive once every service and field
        // is set.
        PrivacyManager.registerClient(this);
        PrivacyTrapsManager.with(applicationContext).registerConsentListener(consentListener, null);
        this.aCookieProvider = ACookieProvider.getInstance(applicationContext);
        // The A cookie provider may be absent, in which case this object is not registered for A
        // cookie changes.
        if (this.aCookieProvider != null) {
            this.aCookieProvider.addACookieChangeObserver(this);
        }

    }

    public void updateConfig(final Properties properties) {
        // The new properties are applied on the actor, so a refresh already running keeps using
        // whichever object it reads at that moment.
        this.runAsync(new Runnable() {
            @Override
            public void run() {
                config = properties;
            }
        });
    }

    @Override
    public void addDomain(String domain) {
    }

    @Override
    public void removeDomain(String domain) {
    }

    @Override
    public CookieData getCookieData() {
        // Blocking calls are refused on the UI thread because the wait below can last until every
        // refresh step has answered.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException("Get cookie data should not be triggered from main ui thread");
        }

        final boolean[] ready = new boolean[1];
        // runSync must finish before ready[0] is read; the flag is only ever changed on the actor,
        // so it is read there too.
        this.runSync(new Runnable() {
            @Override
            public void run() {
                ready[0] = BCookieProviderImpl.this.cookiesAvailableQueuePaused ? false : true;
            }
        });
        // While the queue is still paused, starts a refresh so that ready data can eventually
        // arrive and resume it.
        if (!ready[0]) {
            this.refresh((BCookieProvider.CompletionCallback) null);
        }

        final CookieData[] data = new CookieData[1];
        Runnable getDataRunnable = new Runnable() {
            @Override
            public void run() {
                data[0] = BCookieProviderImpl.this.cookieData;
            }
        };
        // Reads cookieData through the paused queue, so the result is only taken after the queue
        // has been resumed.
        this.cookiesAvailableQueue.runSync(getDataRunnable);
        return data[0];
    }

    @Override
    public CookieData getCachedCookieData() {
        // diskCache is null only when the services were injected, and then no cached data can be
        // read.
        if (this.diskCache == null) {
            Logger.e("BCookieProvider", "BCookie provider not initialized");
            return new CookieData();
        } else {
            return this.diskCache.getCachedCookieData();
        }
    }

    /**
     * Builds a new snapshot that keeps every field of the given data but replaces the account ids
     * and privacy header with the current field values and rebuilds the cookie store.
     */
    private CookieData rebuildCookieData(final CookieData cookieData) {
        HttpCookie aoCookie = cookieData.aoCookie;
        HttpCookie bCookie = cookieData.bCookie;
        Boolean isOptedOut = cookieData.isOptedOut;
        String adInterestManagerValue = cookieData.adInterestManagerValue;

        Boolean limitAdTracking = cookieData.limitAdTracking;
        String advertiserId = cookieData.advertiserId;
        String hashedAdvertiserId = cookieData.hashedAdvertiserId;
        String amazonAdvertiserId = cookieData.amazonAdvertiserId;
        String androidId = cookieData.androidId;
        String hashedMacAddress = cookieData.hashedMacAddress;
        String hashedAndroidId = cookieData.hashedAndroidId;
        String deviceId = cookieData.deviceId;
        String deviceIdSource = cookieData.deviceIdSource;
        int bCookieSource = cookieData.bCookieSource;
        Boolean isConfigOptedOut = cookieData.isConfigOptedOut;
        // A new in-memory store is used each time, so cookies removed from any of the sources
        // vanish from the rebuilt snapshot.
        CookieStore cookieStore = (new CookieManager()).getCookieStore();

        if (aoCookie != null) {
            // A null URI stores the cookie by its own domain; with java.net stores, a later add of
            // a cookie with the same name, domain and path replaces the earlier one.
            cookieStore.add((URI) null, aoCookie);
        }

        if (bCookie != null) {
            cookieStore.add((URI) null, bCookie);
        }

        Iterator<HttpCookie> cookieIterator;
        if (this.extraCookies != null) {
            cookieIterator = extraCookies.iterator();

            while (cookieIterator.hasNext()) {
                HttpCookie extraCookie = cookieIterator.next();
                cookieStore.add((URI) null, extraCookie);
            }
        }

        // Caller cookies are added after the privacy cookies, so a caller cookie with the same
        // name, domain and path replaces one of them.
        cookieIterator = systemCookieStore.getCookies().iterator();

        while (cookieIterator.hasNext()) {
            HttpCookie extraCookie = cookieIterator.next();
            cookieStore.add((URI) null, extraCookie);
        }

        // A cookies go in last, on top of everything above.
        addACookiesToStore(cookieStore);
        // guid, elsid, esid, extraIdentifier and the privacy header come from the fields, not from
        // the given data, which is how setter callbacks push new ids into the snapshot.
        CookieData cookieDataCookieStore = new CookieData(bCookie, aoCookie, isOptedOut, adInterestManagerValue, limitAdTracking, advertiserId, hashedAdvertiserId, amazonAdvertiserId, androidId, hashedAndroidId, deviceId, deviceIdSource, bCookieSource, isConfigOptedOut, hashedMacAddress, guid, elsid, esid, extraIdentifier, gdprComplianceHeaderValue, cookieStore);
        return cookieDataCookieStore;
    }

    @Override
    public void refresh(final BCookieProvider.CompletionCallback callback) {
        // Collects each step's answer for this round; a field left null, or zero for the B cookie
        // source, means that step brought nothing new and the previous value is kept.
        final ResultWrapper resultWrapper = new ResultWrapper();
        // Read once per refresh call, then compared against cookieExpired in the Google Play step
        // to decide whether a new B cookie is needed.
        resultWrapper.mBCookieEOL = Utils.getDisableBCookieConfig(this.context, "disableBCookie");
        final BCookieProvider interfaceObject = this;
        // Merges the round's answers into a new snapshot, sets result when any value differs from
        // the previous one, answers all waiting callbacks and notifies observers only when
        // something changed.
        final Runnable combineAllRunnable = new Runnable() {
            public void run() {
                Logger.d("BCookieProvider", "Async force refresh finished");
                HttpCookie previousAOCookie = cookieData.aoCookie;
                HttpCookie previousBCookie = cookieData.bCookie;
                Boolean previousIsOptedOut = cookieData.isOptedOut;
                String previousAdInterestManagerValue = cookieData.adInterestManagerValue;
                Boolean previousLimitAdTracking = cookieData.limitAdTracking;
                String previousAdvertiserId = cookieData.advertiserId;
                String previousHashedAdvertiserId = cookieData.hashedAdvertiserId;
                String previousAmazonAdvertiserId = cookieData.amazonAdvertiserId;
                String previousAndroidId = cookieData.androidId;
                String previousHashedMacAddress = cookieData.hashedMacAddress;
                String previousHashedAndroidId = cookieData.hashedAndroidId;
                String previousDeviceId = cookieData.deviceId;
                String previousDeviceIdSource = cookieData.deviceIdSource;
                int previousBCookieSource = cookieData.bCookieSource;
                Boolean previousConfigOptOut = cookieData.isConfigOptedOut;
                String previousOOCCookie = cookieData.oocCookie;
                // Once result is true, the !result guards skip the remaining equality checks, but
                // each new value is still taken.
                boolean result = false;

                HttpCookie newBCookie;
                // A new B cookie replaces the old one only when it differs; the AO cookie below
                // replaces the old one whenever present.
                if (resultWrapper.mBCookie != null && !Utils.isCookieSame(resultWrapper.mBCookie, previousBCookie)) {
                    newBCookie = resultWrapper.mBCookie;
                    result = true;
                } else {
                    newBCookie = previousBCookie;
                }

                HttpCookie newAOCookie;
                if (resultWrapper.mAOCookie != null) {
                    if (!result && !Utils.isCookieSame(resultWrapper.mAOCookie, previousAOCookie)) {
                        result = true;
                    }

                    newAOCookie = resultWrapper.mAOCookie;
                } else {
                    newAOCookie = previousAOCookie;
                }

                String newAdvertiserId;
                if (resultWrapper.mAdId != null) {
                    if (!result && !resultWrapper.mAdId.equals(previousAdvertiserId)) {
                        result = true;
                    }

                    newAdvertiserId = resultWrapper.mAdId;
                    // The hash follows the new advertiser id: an empty id clears the hash, any
                    // other id is hashed with SHA-1, and a null id keeps both old values.
                    if (Utils.isEmpty(newAdvertiserId)) {
                        previousHashedAdvertiserId = "";
                    } else {
                        previousHashedAdvertiserId = Utils.toSHA1(newAdvertiserId);
                    }
                } else {
                    newAdvertiserId = previousAdvertiserId;
                }

                if (resultWrapper.mAmazonAdId != null) {
                    if (!result && !resultWrapper.mAmazonAdId.equals(previousAmazonAdvertiserId)) {
                        result = true;
                    }

                    previousAmazonAdvertiserId = resultWrapper.mAmazonAdId;
                }

                Boolean newLimitAdTracking;
                // Example: previous limitAdTracking TRUE and a new value FALSE make equals fail,
                // so result becomes true unless an earlier field already set it.
                if (resultWrapper.mLimitAdTracking != null) {
                    if (!result && !resultWrapper.mLimitAdTracking.equals(previousLimitAdTracking)) {
                        result = true;
                    }

                    newLimitAdTracking = resultWrapper.mLimitAdTracking;
                } else {
                    newLimitAdTracking = previousLimitAdTracking;
                }

                Boolean newIsOptedOut;
                if (resultWrapper.mOptout != null) {
                    if (!result && !resultWrapper.mOptout.equals(previousIsOptedOut)) {
                        result = true;
                    }

                    newIsOptedOut = resultWrapper.mOptout;
                } else {
                    newIsOptedOut = previousIsOptedOut;
                }

                String newAimValue;
                if (resultWrapper.mAIM != null) {
                    if (!result && !resultWrapper.mAIM.equals(previousAdInterestManagerValue)) {
                        result = true;
                    }

                    newAimValue = resultWrapper.mAIM;
                } else {
                    newAimValue = previousAdInterestManagerValue;
                }

                String newAndroidId;
                if (resultWrapper.mAndroidId != null) {
                    if (!result && !resultWrapper.mAndroidId.equals(previousAndroidId)) {
                        result = true;
                    }

                    newAndroidId = resultWrapper.mAndroidId;
                    if (Utils.isEmpty(newAndroidId)) {
                        previousHashedAndroidId = "";
                    } else {
                        previousHashedAndroidId = Utils.toSHA1(newAndroidId);
                    }
                } else {
                    newAndroidId = previousAndroidId;
                }

                String newDeviceId;
                if (resultWrapper.mDI != null) {
                    if (!result && !resultWrapper.mDI.equals(previousDeviceId)) {
                        result = true;
                    }

                    newDeviceId = resultWrapper.mDI;
                } else {
                    newDeviceId = previousDeviceId;
                }

                String newDeviceIdSource;
                if (resultWrapper.mDeviceIdSource != null) {
                    if (!result && !resultWrapper.mDeviceIdSource.equals(previousDeviceIdSource)) {
                        result = true;
                    }

                    newDeviceIdSource = resultWrapper.mDeviceIdSource;
                } else {
                    newDeviceIdSource = previousDeviceIdSource;
                }

                int newBCookieSource;
                // Zero counts as no answer, so a source of 0 from the B cookie service can never
                // replace a previous source.
                if (resultWrapper.mBCookieSource != 0) {
                    if (!result && resultWrapper.mBCookieSource != previousBCookieSource) {
                        result = true;
                    }

                    newBCookieSource = resultWrapper.mBCookieSource;
                } else {
                    newBCookieSource = previousBCookieSource;
                }

                Boolean newConfigOptout;
                if (resultWrapper.mConfigOptout != null) {
                    if (!result && !resultWrapper.mConfigOptout.equals(previousConfigOptOut)) {
                        result = true;
                    }

                    newConfigOptout = resultWrapper.mConfigOptout;
                } else {
                    newConfigOptout = previousConfigOptOut;
                }

                String newOOCCookie;
                if (resultWrapper.mOOCCookie != null) {
                    if (!result && !resultWrapper.mOOCCookie.equals(previousOOCCookie)) {
                        result = true;
                    }

                    newOOCCookie = resultWrapper.mOOCCookie;
                } else {
                    newOOCCookie = previousOOCCookie;
                }

                // The A1 cookie is compared only when nothing else changed, since it can only
                // decide whether observers are notified.
                if (resultWrapper.a1YahooCookie != null && !result) {
                    HttpCookie previousA1Cookie = findA1Cookie(cookieData.cookieStore);
                    if (!Utils.isCookieSame(resultWrapper.a1YahooCookie, previousA1Cookie)) {
                        result = true;
                    }
                }

                // Rebuilt with the same order as rebuildCookieData: AO, B, privacy cookies, caller
                // cookies, then A cookies.
                CookieStore newCookieStore = (new CookieManager()).getCookieStore();
                if (newAOCookie != null) {
                    newCookieStore.add((URI) null, newAOCookie);
                }

                if (newBCookie != null) {
                    newCookieStore.add((URI) null, newBCookie);
                }

                Iterator<HttpCookie> cookieIterator;
                if (BCookieProviderImpl.this.extraCookies != null) {
                    cookieIterator = BCookieProviderImpl.this.extraCookies.iterator();

                    while (cookieIterator.hasNext()) {
                        HttpCookie extraCookie = cookieIterator.next();
                        newCookieStore.add((URI) null, extraCookie);
                    }
                }

                cookieIterator = BCookieProviderImpl.this.systemCookieStore.getCookies().iterator();

                while (cookieIterator.hasNext()) {
                    HttpCookie extraCookie = cookieIterator.next();
                    newCookieStore.add((URI) null, extraCookie);
                }

                addACookiesToStore(newCookieStore);
                // The hashed MAC address is taken from this round when given, otherwise kept; ids
                // and the privacy header come from the fields the steps just updated.
                cookieData = new CookieData(newBCookie, newAOCookie, newIsOptedOut, newAimValue, newLimitAdTracking, newAdvertiserId, previousHashedAdvertiserId, previousAmazonAdvertiserId, newAndroidId, previousHashedAndroidId, newDeviceId, newDeviceIdSource, newBCookieSource, newConfigOptout, resultWrapper.mHashedMacAddress != null ? resultWrapper.mHashedMacAddress : previousHashedMacAddress, guid, elsid, esid, extraIdentifier, gdprComplianceHeaderValue, newCookieStore);

                if (completionCallbacks != null) {
                    Logger.d("BCookieProvider", "Force refresh finished. Callback triggered.");

                    // Every waiting caller gets 0 and this provider, including callers that joined
                    // while the round was running.
                    for (BCookieProvider.CompletionCallback completionCallback : completionCallbacks) {
                        completionCallback.onCompleted(0, interfaceObject);
                    }
                }

                // Clearing lets the next refresh call start a new round, because finalRunnable
                // checks the list size.
                completionCallbacks.clear();
                if (result) {
                    notifyCookieChange((BCookieProvider.OnCookieChangeObserver) null);
                }

            }
        };
        // Runs on the actor so that checking and adding to completionCallbacks cannot interleave
        // with another refresh.
        Runnable finalRunnable = new Runnable() {
            public void run() {
                if (callback != null) {
                    completionCallbacks.add(callback);
                }

                // With a non-null callback, a size above one means a round is already in flight,
                // so this call just waits for it. A null callback adds nothing, so the list size
                // alone decides.
                if (completionCallbacks.size() > 1) {
                    Logger.d("BCookieProvider", "Another refresh is coming in while one in ongoing");
                } else {
                    // combineAllRunnable runs once all five refresh steps have reported back
                    final int[] completionCounter = new int[1];
                    // Step one: fetch A cookies for all top-level domains the first time only.
                    if (aCookieSet == null) {
                        aCookieProvider.getACookieForAllTLDs(new ACookiesForAllTLDsCallback() {
                            public void onACookiesForAllTLDsReady(@NotNull final Set<ACookieData> aCookieDataSet) {
                                runAsync(new Runnable() {
                                    public void run() {
                                        aCookieSet = aCookieDataSet;
                                        BCookieProviderImpl.this.aCookieDataSet.addAll(aCookieDataSet);
                                        Iterator<ACookieData> aCookieIterator = BCookieProviderImpl.this.aCookieDataSet.iterator();
                                        HttpCookie a1HttpCookie = null;
                                        while (aCookieIterator.hasNext()) {
                                            ACookieData aCookieData = aCookieIterator.next();
                                            HttpCookie a1HttpCookie1 = aCookieData.getA1CookieHttpCookie();
                                            // Keeps the A1 cookie whose domain is exactly
                                            // yahoo.com; combineAllRunnable compares it with the
                                            // A1 cookie already in the store.
                                            if (a1HttpCookie1 != null && a1HttpCookie1.getDomain() != null && a1HttpCookie1.getDomain().equals("yahoo.com")) {
                                                a1HttpCookie = aCookieData.getA1CookieHttpCookie();
                                                break;
                                            }
                                        }

                                        resultWrapper.a1YahooCookie = a1HttpCookie;
                                        // The lock guards the counter because some steps, such as
                                        // the B cookie and AO callbacks, increment it from
                                        // whatever thread the service calls back on.
                                        synchronized(completionCounter) {
                                            ++completionCounter[0];
                                            if (completionCounter[0] == 5) {
                                                runAsync(combineAllRunnable);
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        // This increment runs before any of the other four steps is started, so it
                        // can never be the fifth and needs no check.
                        synchronized(completionCounter) {
                            ++completionCounter[0];
                        }
                    }

                    // Step two: the privacy service answer updates the header value and extra
                    // cookies and records the header as the OOC value for change detection.
                    privacyCookieService.forceRefresh(new InternalCallback.PrivacyCookieChangeCallback() {
                        public void onCompleted(int result, final String gdprComplianceHeaderValue, final List<HttpCookie> extraCookies) {
                            runAsync(new Runnable() {
                                public void run() {
                                    BCookieProviderImpl.this.gdprComplianceHeaderValue = gdprComplianceHeaderValue;
                                    BCookieProviderImpl.this.extraCookies = extraCookies;
                                    resultWrapper.mOOCCookie = gdprComplianceHeaderValue;
                                    resultWrapper.mOOCCookieList = extraCookies;
                                    synchronized(completionCounter) {
                                        ++completionCounter[0];
                                        if (completionCounter[0] == 5) {
                                            runAsync(combineAllRunnable);
                                        }
                                    }
                                }
                            });
                        }
                    });
                    // The Google Play answer drives two steps: one runnable that may refresh the B
                    // cookie and one that may refresh the AO cookie, each adding one to the
                    // counter.
                    googlePlayService.forceRefresh(new InternalCallback.GPForceRefreshCallback() {
                        public void onCompleted(int result, final String advertiserId, final String amazonId, final Boolean isOptOut) {
                            Logger.d("BCookieProvider", "GP force refresh callback triggered");
                            runAsync(new Runnable() {
                                public void run() {
                                    String previousGPAdId = cookieData.advertiserId;
                                    String previousAmazonGPAdId = cookieData.amazonAdvertiserId;
                                    // A new B cookie is requested only when an id or the
                                    // disableBCookie setting changed, and no known id would be
                                    // replaced by an empty one. Example: previous ad id empty and
                                    // new one set refreshes; a previous id set and a new empty one
                                    // skips.
                                    if ((!advertiserId.equals(previousGPAdId) || !amazonId.equals(previousAmazonGPAdId) || cookieExpired != resultWrapper.mBCookieEOL) && (Utils.isEmpty(previousGPAdId) || !Utils.isEmpty(advertiserId)) && (Utils.isEmpty(previousAmazonGPAdId) || !Utils.isEmpty(amazonId))) {
                                        resultWrapper.mAdId = advertiserId;
                                        resultWrapper.mAmazonAdId = amazonId;
                                        // Stored before the call so that
                                        // getCookieExpirationSeconds gives the matching expiry
                                        // when the new cookie object is built.
                                        cookieExpired = resultWrapper.mBCookieEOL;
                                        bCookieService.forceRefresh(new InternalCallback.BCookieForceRefreshCallback() {
                                            public void onCompleted(int bCookieResult, String finalBcookie, String deviceId, String deviceSource, String androidId, String hashedMacAddress, int bCookieSource) {
                                                // Wraps the returned value as a cookie named B, with
                                                // an expiry chosen by the disableBCookie setting.
                                                resultWrapper.mBCookie = Utils.generateHTTPCookieObject("B", finalBcookie, BCookieProviderImpl.this.getCookieExpirationSeconds());
                                                resultWrapper.mAndroidId = androidId;
                                                resultWrapper.mDI = deviceId;
                                                resultWrapper.mDeviceIdSource = deviceSource;
                                                resultWrapper.mHashedMacAddress = hashedMacAddress;
                                                resultWrapper.mBCookieSource = bCookieSource;
                                                Logger.d("BCookieProvider", "BCookie force refresh callback triggered");
                                                synchronized(completionCounter) {
                                                    ++completionCounter[0];
                                                    if (completionCounter[0] == 5) {
                                                        runAsync(combineAllRunnable);
                                                    }
                                                }

                                            }
                                        }, advertiserId, amazonId, cookieExpired);
                                    } else {
                                        // Nothing to refresh for the B cookie, yet the step still
                                        // counts so the round can reach five.
                                        synchronized(completionCounter) {
                                            ++completionCounter[0];
                                            if (completionCounter[0] == 5) {
                                                runAsync(combineAllRunnable);
                                            }
                                        }
                                    }

                                }
                            });
                            Runnable completionRunnable = new Runnable() {
                                public void run() {
                                    Properties prop = config;
                                    // The targeting opt-out setting is on when the value is 1 or
                                    // true in any case; the default 0 means off.
                                    String val = prop.getProperty("ConfigOptionTargetingOptOut", "0");
                                    boolean isOptedOut = val.equalsIgnoreCase("1") || val.equalsIgnoreCase("true");
                                    Boolean previousGpLimitAdTracking = cookieData.limitAdTracking;
                                    // Skips the AO refresh when the previous limit-ad-tracking
                                    // value is known and unchanged, or the new one is missing, and
                                    // the config does not opt out. Example: previous FALSE, new
                                    // FALSE, config 0 skips; a null previous value always
                                    // refreshes.
                                    if (previousGpLimitAdTracking != null && (previousGpLimitAdTracking.equals(isOptOut) || isOptOut == null) && !isOptedOut) {
                                        synchronized(completionCounter) {
                                            ++completionCounter[0];
                                            if (completionCounter[0] == 5) {
                                                runAsync(combineAllRunnable);
                                            }
                                        }
                                    } else {
                                        // A missing Google Play value is treated as false, both
                                        // here and in the argument passed to the AO service.
                                        resultWrapper.mLimitAdTracking = isOptOut != null ? isOptOut : false;
                                        aoCookieService.forceRefresh(new InternalCallback.AOCookieForceRefreshCallback() {
                                            public void onCompleted(int result, String aoCookieString, String aimValue, boolean gpLimitAdTracking, boolean configOptOut) {
                                                // Unlike the B cookie, the AO cookie always uses the
                                                // COOKIE_EXPIRED_SECONDS constant as its lifetime.
                                                resultWrapper.mAOCookie = Utils.generateHTTPCookieObject("AO", aoCookieString, Constants.COOKIE_EXPIRED_SECONDS);
                                                resultWrapper.mAIM = aimValue;
                                                resultWrapper.mOptout = gpLimitAdTracking;
                                                resultWrapper.mConfigOptout = configOptOut;
                                                Logger.d("BCookieProvider", "AOCookie force refresh callback triggered");
                                                synchronized(completionCounter) {
                                                    ++completionCounter[0];
                                                    if (completionCounter[0] == 5) {
                                                        runAsync(combineAllRunnable);
                                                    }
                                                }

                                            }
                                        }, isOptOut != null ? isOptOut : false, isOptedOut);
                                    }

                                }
                            };
                            // Queued on the actor so that config and cookieData are read there and
                            // not on the service's callback thread.
                            runAsync(completionRunnable);
                        }
                    });
                    // Step five: the account service answer replaces guid, esid and elsid, which
                    // the merge copies into the snapshot.
                    accountIdentifiersService.forceRefresh(new InternalCallback.AccountIdentifiersForceRefreshCallback() {
                        public void onCompleted(int result, final String guidString, final String esidString, final String elsidString) {
                            runAsync(new Runnable() {
                                public void run() {
                                    guid = guidString;
                                    esid = esidString;
                                    elsid = elsidString;
                                    synchronized(completionCounter) {
                                        ++completionCounter[0];
                                        if (completionCounter[0] == 5) {
                                            runAsync(combineAllRunnable);
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            }
        };
        // Queued so that the callback list and counter setup run on the actor.
        this.runAsync(finalRunnable);
    }

    @Override
    public void refresh() {
        // Refused on the UI thread because this call blocks until the whole refresh round ends.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException("Refresh without callback should not be triggered from main ui thread");
        }

        final Semaphore semaphore = new Semaphore(1);
        // The one permit is taken here, so the second acquire below blocks until the completion
        // callback releases it: 1 permit, minus 1, back to 1 on release.
        semaphore.acquireUninterruptibly(1);
        this.refresh(new BCookieProvider.CompletionCallback() {
            public void onCompleted(int resultCode, BCookieProvider bCookieProvider) {
                semaphore.release(1);
            }
        });
        semaphore.acquireUninterruptibly(1);
        Logger.d("BCookieProvider", "All force refresh finished");
    }

    @Override
    public void removeGuid(final BCookieProvider.CompletionCallback callback) {
        // Queued behind the paused queue so the current esid and elsid are read only once data is
        // ready.
        Runnable l1 = new Runnable() {
            public void run() {
                // An empty guid is passed with the current esid and elsid; on success the guid is
                // cleared and the service's esid and elsid are kept.
                accountIdentifiersService.removeGuid("", esid, elsid, new InternalCallback.InternalAccountIdentifiersSetCallback() {
                    public void onCompleted(final int result, final String finalGuid, final String finalEsid, final String finalElsid) {
                        runAsync(new Runnable() {
                            public void run() {
                                if (result == 0) {
                                    elsid = finalElsid;
                                    esid = finalEsid;
                                    guid = "";
                                    cookieData = rebuildCookieData(cookieData);
                                    if (callback != null) {
                                        callback.onCompleted(0, BCookieProviderImpl.this);
                                    }

                                    notifyCookieChange((BCookieProvider.OnCookieChangeObserver) null);
                                } else {
                                    if (callback != null) {
                                        // Any nonzero service result is reported to the caller as
                                        // code 5, and the state and observers are left alone.
                                        callback.onCompleted(5, BCookieProviderImpl.this);
                                    }
                                }

                            }
                        });
                    }
                });
            }
        };
        this.cookiesAvailableQueue.runAsync(l1);
    }

    @Override
    public void setGuidWithElsid(final String finalGuidWithElsid, final String finalElsid, final BCookieProvider.CompletionCallback callback) {
        Runnable l1 = new Runnable() {
            public void run() {
                // Waits on the paused queue like the other setters, so the change applies only
                // after data is ready.
                accountIdentifiersService.setGuidWithElsid(finalGuidWithElsid, finalElsid, new InternalCallback.InternalAccountIdentifiersSetCallback() {
                    public void onCompleted(final int result, final String guid, final String esid, final String elsid) {
                        runAsync(new Runnable() {
                            public void run() {
                                if (result == 0) {
                                    BCookieProviderImpl.this.guid = guid;
                                    BCookieProviderImpl.this.elsid = elsid;
                                    // An elsid-based guid clears esid, so the snapshot never
                                    // carries both session ids from two setters.
                                    BCookieProviderImpl.this.esid = "";
                                    cookieData = BCookieProviderImpl.this.rebuildCookieData(cookieData);
                                    if (callback != null) {
                                        callback.onCompleted(0, BCookieProviderImpl.this);
                                    }

                                    notifyCookieChange((BCookieProvider.OnCookieChangeObserver) null);
                                } else if (callback != null) {
                                    // Failure is reported as code 3; guid, elsid and esid keep
                                    // their earlier values.
                                    callback.onCompleted(3, BCookieProviderImpl.this);
                                }

                            }
                        });
                    }
                });
            }
        };
        this.cookiesAvailableQueue.runAsync(l1);
    }

    @Override
    public void setGuidWitheSid(final String finalGuid, final String finalEsid, final BCookieProvider.CompletionCallback callback) {
        Runnable l1 = new Runnable() {
            public void run() {
                accountIdentifiersService.setGuidWitheSid(finalGuid, finalEsid, new InternalCallback.InternalAccountIdentifiersSetCallback() {
                    public void onCompleted(final int result, final String guid, final String esid, final String elsid) {
                        runAsync(new Runnable() {
                            public void run() {
                                if (result == 0) {
                                    BCookieProviderImpl.this.guid = guid;
                                    BCookieProviderImpl.this.esid = esid;
                                    // An esid-based guid clears elsid, the mirror image of
                                    // setGuidWithElsid.
                                    BCookieProviderImpl.this.elsid = "";
                                    cookieData = BCookieProviderImpl.this.rebuildCookieData(cookieData);
                                    if (callback != null) {
                                        callback.onCompleted(0, BCookieProviderImpl.this);
                                    }

                                    notifyCookieChange((BCookieProvider.OnCookieChangeObserver) null);
                                } else if (callback != null) {
                                    // Failure is reported as code 4; the stored ids are left
                                    // unchanged.
                                    callback.onCompleted(4, BCookieProviderImpl.this);
                                }

                            }
                        });
                    }
                });
            }
        };
        this.cookiesAvailableQueue.runAsync(l1);
    }

    @Override
    public void addCookieChangeObserver(final BCookieProvider.OnCookieChangeObserver observer) {
        if (observer != null) {
            // Run synchronously so the observer is in the list when the call returns.
            this.runSync(new Runnable() {
                public void run() {
                    BCookieProviderImpl.this.mObservers.add(observer);
                    // The new observer alone is sent the current data at once, though
                    // dispatchCookieChange skips sending while the queue is still paused.
                    BCookieProviderImpl.this.notifyCookieChange(observer);
                }
            });
        }
    }

    @Override
    public void removeCookieChangeObserver(final BCookieProvider.OnCookieChangeObserver observer) {
        if (observer != null) {
            this.runSync(new Runnable() {
                public void run() {
                    // Removal happens on the actor so it cannot interleave with a notification
                    // loop running there.
                    BCookieProviderImpl.this.mObservers.remove(observer);
                }
            });
        }
    }

    @Override
    public void setCookie(final HttpCookie cookie, final BCookieProvider.CompletionCallback callback) {
        Runnable l1 = new Runnable() {
            public void run() {
                // advertiserId is read on the queue, so it is the value from ready data and not
                // the empty startup data.
                String advertiserId = cookieData.advertiserId;
                setCookieInternal(cookie, callback, advertiserId);
            }
        };
        this.cookiesAvailableQueue.runAsync(l1);
    }

    @Override
    @Deprecated
    public void setCookies(final HttpCookie bCookie, final HttpCookie oocCookie, final BCookieProvider.CompletionCallback callback) {
        Runnable l1 = new Runnable() {
            public void run() {
                // Only the B cookie argument is used; the OOC cookie parameter takes no part in
                // this path.
                String advertiserId = cookieData.advertiserId;
                setCookieInternal(bCookie, callback, advertiserId);
            }
        };
        this.cookiesAvailableQueue.runAsync(l1);
    }

    @Override
    public void setCookies(final List<HttpCookie> cookies, final BCookieProvider.CompletionCallback callback) {
        // A null or empty list answers 0 at once on the caller's thread without queuing or
        // notifying.
        if (cookies != null && cookies.size() != 0) {
            final BCookieProvider interfaceObject = this;
            Runnable l1 = new Runnable() {
                public void run() {
                    Iterator<HttpCookie> cookieIterator = cookies.iterator();

                    while (cookieIterator.hasNext()) {
                        HttpCookie cookie = cookieIterator.next();
                        // Skips reserved names such as B or AO so callers cannot override cookies
                        // owned by the services.
                        if (!BCookieProviderImpl.this.ignoredCookieNames.contains(cookie.getName())) {
                            // Stored with a null URI, so a cookie with the same name, domain and
                            // path as one stored earlier replaces it.
                            BCookieProviderImpl.this.systemCookieStore.add((URI) null, cookie);
                        }
                    }

                    // Rebuilt so the new cookies show up in the snapshot before the callback and
                    // the notification.
                    cookieData = BCookieProviderImpl.this.rebuildCookieData(cookieData);
                    if (callback != null) {
                        callback.onCompleted(0, interfaceObject);
                    }

                    notifyCookieChange((BCookieProvider.OnCookieChangeObserver) null);
                }
            };
            this.cookiesAvailableQueue.runAsync(l1);
        } else {
            if (callback != null) {
                callback.onCompleted(0, this);
            }

        }
    }

    @Override
    public void setCookies(final CookieStore cookieStore, final BCookieProvider.CompletionCallback callback) {
        // A null store is treated like an empty list: 0 is reported at once and nothing changes.
        if (cookieStore == null) {
            if (callback != null) {
                callback.onCompleted(0, this);
            }

        } else {
            final BCookieProvider interfaceObject = this;
            Runnable l1 = new Runnable() {
                public void run() {
                    // Same filtering and rebuild as the list variant, applied to every cookie in
                    // the given store.
                    Iterator<HttpCookie> cookieIterator = cookieStore.getCookies().iterator();

                    while (cookieIterator.hasNext()) {
                        HttpCookie cookie = cookieIterator.next();
                        if (!BCookieProviderImpl.this.ignoredCookieNames.contains(cookie.getName())) {
                            BCookieProviderImpl.this.systemCookieStore.add((URI) null, cookie);
                        }
                    }

                    cookieData = BCookieProviderImpl.this.rebuildCookieData(cookieData);
                    if (callback != null) {
                        callback.onCompleted(0, interfaceObject);
                    }

                    notifyCookieChange((BCookieProvider.OnCookieChangeObserver) null);
                }
            };
            cookiesAvailableQueue.runAsync(l1);
        }
    }

    @Override
    public String getGDPRComplianceHeaderName() {
        // A fixed header name; its value comes from the privacy service and is reported by the
        // getter below.
        return "X-OOC";
    }

    @Override
    public String getGDPRComplianceHeaderValue() {
        // Holds the empty string until the privacy service first answers.
        return this.gdprComplianceHeaderValue;
    }

    @Override
    public boolean isGDPRCompliant() {
        if (this.context != null) {
            PrivacyTrapsManager privacyTrapsManager = PrivacyTrapsManager.getInstance(this.context);
            // Delegates the GDPR decision to the PrivacyTrapsManager instance for this context.
            return privacyTrapsManager.isGDPR();
        } else {
            return false;
        }
    }

    @Override
    public Map<String, String> getIdentifiers() {
        Map<String, String> result = new HashMap<>();
        final CookieData[] data = new CookieData[1];
        // Reads the snapshot through runSync and not through the paused queue, so this does not
        // wait for ready data.
        this.runSync(new Runnable() {
            @Override
            public void run() {
                data[0] = BCookieProviderImpl.this.cookieData;
            }
        });
        HttpCookie bCookie = data[0].bCookie;
        // Falls back to the disk cache when the live snapshot has no B cookie; the map stays empty
        // when neither has one.
        if (bCookie != null) {
            result.put("bcookie", bCookie.getValue());
        } else {
            CookieData cachedCookieData = this.getCachedCookieData();
            if (cachedCookieData != null) {
                bCookie = cachedCookieData.bCookie;
                if (bCookie != null) {
                    result.put("bcookie", bCookie.getValue());
                }
            }
        }

        return result;
    }

    /**
     * Sends the cookie and current advertiser id to the B cookie service, with callbacks that
     * share a fresh ResultWrapper and counter for this call only.
     */
    private void setCookieInternal(final HttpCookie bCookie, final BCookieProvider.CompletionCallback callback, final String advertiserId) {
        final ResultWrapper resultWrapper = new ResultWrapper();
        final int[] completionCounter = new int[1];
        // Both callback objects receive this provider and the caller's callback so the service's
        // answer can be turned into a result for the caller.
        CookieResultCallback cookieResultCallback = new CookieResultCallback(this, this, resultWrapper, callback);
        MiniWebChromeClient webChromeClient = new MiniWebChromeClient(this, resultWrapper, this, bCookie, completionCounter, cookieResultCallback);
        this.bCookieService.setCookieWithCallback(bCookie, webChromeClient, advertiserId);
    }

    /**
     * Takes a finished B cookie set into the cookie data: a taken cookie replaces the current B
     * cookie and the store is rebuilt, observers hear of a change, and the caller gets 0, or
     * INVALID_BCOOKIE when the cookie was not taken. Runs on this provider's queue.
     */
    void applyBCookieSetResult(final ResultWrapper resultWrapper, final BCookieProvider.CompletionCallback callback) {
        // Starts as the failure code and becomes 0 only if the service both accepted the cookie
        // and returned one.
        int errorCode = com.yahoo.data.bcookieprovider.internal.BCookieProviderError.INVALID_BCOOKIE;
        if (resultWrapper.mIsBCookieSet && resultWrapper.mBCookie != null) {
            CookieData current = this.cookieData;
            // Compared before the rebuild so observers are told only when the B cookie really
            // changed.
            boolean changed = !Utils.isCookieSame(resultWrapper.mBCookie, current.bCookie);
            // The other fields are copied from the current snapshot; rebuildCookieData then adds
            // the ids, privacy data and cookie store from the fields.
            this.cookieData = rebuildCookieData(new CookieData(resultWrapper.mBCookie, current.aoCookie, current.isOptedOut,
                    current.adInterestManagerValue, current.limitAdTracking, current.advertiserId, current.hashedAdvertiserId,
                    current.amazonAdvertiserId, current.androidId, current.hashedAndroidId, current.deviceId,
                    current.deviceIdSource, current.bCookieSource, current.isConfigOptedOut, current.hashedMacAddress));
            errorCode = 0;
            // An accepted but identical cookie still reports 0 to the caller, yet sends no
            // notification.
            if (changed) {
                notifyCookieChange((BCookieProvider.OnCookieChangeObserver) null);
            }
        }
        if (callback != null) {
            callback.onCompleted(errorCode, this);
        }
    }

    /**
     * Runs on the actor; a null observer means notify all observers, otherwise only the given one.
     */
    private void dispatchCookieChange(final BCookieProvider.OnCookieChangeObserver singleObserver) {
        final BCookieProviderImpl interfaceObject = this;
        Runnable l1 = new Runnable() {
            public void run() {
                Logger.d("BCookieProvider", "Cookie did change notification received");
                // The first call that finds the data ready resumes the queue once, which releases
                // every waiting getCookieData call and queued setter.
                if (checkCookieDataReady() && cookiesAvailableQueuePaused) {
                    cookiesAvailableQueue.resume();
                    cookiesAvailableQueuePaused = false;
                    Logger.d("BCookieProvider", "Cookies available queue resumed");
                }

                // While paused, the notification is dropped, not stored, so observers first hear
                // of changes after data becomes ready.
                if (cookiesAvailableQueuePaused) {
                    Logger.d("BCookieProvider", "Cookies available queue is still paused");
                } else {
                    // Each notification gets a freshly rebuilt snapshot, so caller, privacy and A
                    // cookies are current even if cookieData was built earlier.
                    CookieData data = rebuildCookieData(cookieData);
                    if (singleObserver == null) {
                        Iterator<BCookieProvider.OnCookieChangeObserver> observerIterator = BCookieProviderImpl.this.mObservers.iterator();

                        while (observerIterator.hasNext()) {
                            BCookieProvider.OnCookieChangeObserver observer = observerIterator.next();
                            Logger.d("BCookieProvider", "Going through the external observers to send out notifications");
                            observer.onCookieChanged(interfaceObject, data);
                        }
                    } else {
                        singleObserver.onCookieChanged(interfaceObject, data);
                    }

                }
            }
        };
        this.runAsync(l1);
    }

    private HttpCookie findA1Cookie(CookieStore cookieStore) {
        HttpCookie a1Cookie = null;
        if (cookieStore != null) {
            URI cookieStoreUri = URI.create("https://www.yahoo.com");
            List<HttpCookie> cookiesInCookieStore = cookieStore.get(cookieStoreUri);
            Iterator<HttpCookie> cookieIterator = cookiesInCookieStore.iterator();

            while (cookieIterator.hasNext()) {
                HttpCookie cookie = cookieIterator.next();
                if ("A1".equals(cookie.getName())) {
                    a1Cookie = cookie;
                    break;
                }
            }
        }

        return a1Cookie;
    }

    private void notifyCookieChange(BCookieProvider.OnCookieChangeObserver observer) {
        this.dispatchCookieChange(observer);
    }

    protected long getCookieExpirationSeconds() {
        // The disableBCookie setting, stored in cookieExpired, picks between the two lifetime
        // constants for new B cookies.
        return this.cookieExpired ? Constants.COOKIE_EXPIRED_SECONDS : Constants.ONE_YR_SECONDS;
    }

    private void addACookiesToStore(CookieStore cookieStore) {
        // Nothing is added when there is no A cookie provider, even if some A cookie data is held.
        if ((aCookieProvider != null) && (aCookieDataSet != null)) {
            for (ACookieData aCookieData : aCookieDataSet) {

                HttpCookie a1HttpCookie = aCookieData.getA1CookieHttpCookie();
                HttpCookie a3HttpCookie = aCookieData.getA3CookieHttpCookie();
                if (a1HttpCookie != null) {
                    cookieStore.add(null, a1HttpCookie);
                }

                if (a3HttpCookie != null) {
                    cookieStore.add(null, a3HttpCookie);
                }

                String a1sCookieString = aCookieData.getA1sCookieString();
                try {
                    // HttpCookie.parse throws IllegalArgumentException for a malformed header and
                    // NullPointerException for a null string; both are logged and that A cookie
                    // entry is skipped.
                    List<HttpCookie> a1sHttpCookieList = HttpCookie.parse(a1sCookieString);
                    if (!a1sHttpCookieList.isEmpty()) {
                        // Only the first parsed cookie is kept, even if the string holds several.
                        cookieStore.add(null, a1sHttpCookieList.get(0));
                    }
                } catch (IllegalArgumentException ignored) {
                    Log.d(TAG, "Invalid A1SCookie string");
                } catch (NullPointerException ignored) {
                    Log.d(TAG, "A1SCookie string is null");
                }

            }
        }
    }

    protected boolean checkCookieDataReady() {
        // Once the data has been ready once, later calls return true without asking cookieData
        // again.
        if (!this.cookieDataReady) {
            if (!this.cookieData.isReady()) {
                return false;
            }

            this.cookieDataReady = true;
        }

        return true;
    }

    @Override
    public void onACookieChange(@NotNull ACookieData aCookieData) {
        // The changed item itself is not used; the full set for all domains is fetched again
        // instead.
        runAsync(new Runnable() {
            public void run() {
                aCookieProvider.getACookieForAllTLDs(new ACookiesForAllTLDsCallback() {
                    public void onACookiesForAllTLDsReady(@NotNull final Set<ACookieData> aCookieDataSet) {
                        runAsync(new Runnable() {
                            public void run() {
                                aCookieSet = aCookieDataSet;
                                // Cleared before refilling, so A cookies that are gone stop
                                // appearing in rebuilt stores.
                                BCookieProviderImpl.this.aCookieDataSet.clear();
                                BCookieProviderImpl.this.aCookieDataSet.addAll(aCookieDataSet);
                                // Rebuild and notify so observers see the new A cookies without
                                // waiting for a refresh.
                                CookieData cookieData = BCookieProviderImpl.this.rebuildCookieData(BCookieProviderImpl.this.cookieData);
                                BCookieProviderImpl.this.cookieData = cookieData;
                                notifyCookieChange((BCookieProvider.OnCookieChangeObserver) null);
                            }
                        });
                    }
                });
            }
        });
    }
}
