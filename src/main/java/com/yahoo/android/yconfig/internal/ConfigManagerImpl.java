/*
 * Implements the configuration manager as a process-wide singleton that builds its collaborators
 * once, loads a cached snapshot of experiment values on a background thread, and fetches fresh
 * configuration by handing commands to a state-machine scheduler. Disk and network work is queued
 * on one single-thread executor, so setup, forced refreshes, resets, property changes and snapshot
 * loads run one after another in submission order. Config readers block on readyLock until
 * markConfigReady sets configReady, while setupFirstLaunch waits on it within a time budget
 * instead. Each fetch command carries a FetchResultListener. Callers of the forced fetches queue
 * in forceFetchListeners, and mail account refreshes are driven from the static guidMap.
 */
package com.yahoo.android.yconfig.internal;

import android.content.Context;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.quatador.mobile.analytics.OathAnalyticsUtils;
import com.quatador.mobile.analytics.performance.PerformanceUtil;
import com.yahoo.android.yconfig.Config;
import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.ConfigManagerEventListener;
import com.yahoo.android.yconfig.ConfigManagerForceFetchListener;
import com.yahoo.android.yconfig.Environment;
import com.yahoo.android.yconfig.R;
import com.yahoo.android.yconfig.internal.analytics.Analytics;
import com.yahoo.android.yconfig.internal.analytics.SnoopyAnalytics;
import com.yahoo.android.yconfig.internal.data.IOUtils;
import com.yahoo.android.yconfig.internal.featureconfig.FeatureMetaTagProcessor;
import com.yahoo.android.yconfig.internal.state.Starting;
import com.yahoo.android.yconfig.internal.transport.ParameterProvider;
import com.yahoo.android.yconfig.internal.transport.TransportFactory;
import com.yahoo.android.yconfig.internal.utils.Utils;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import labrom.stateside.noandr.Machine;
import labrom.stateside.rt.AndroidScheduler;
import labrom.stateside.rt.Registry;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class ConfigManagerImpl extends ConfigManager {
    public final Context appContext;
    /**
     * Static, so each construction replaces the instance that the static helpers getAnalytics,
     * clearCachedEtag and loadOriginalSnapshot use.
     */
    public static SnoopyAnalytics analytics;
    /**
     * Defaults to PRODUCTION in the constructor and can be changed by setEnvironment; fetches
     * started here pass it as the target environment, except the blocking first-launch path.
     */
    public Environment environment;
    public final Machine machine;
    /**
     * Derived from the package name, e.g. package a.b gives a.b.experiments; clear() deletes this
     * file.
     */
    public final String experimentsFileName;
    public final ConfigMeta configMeta;
    public final AndroidScheduler scheduler;
    public final TransportFactory transportFactory;
    public final SdkInfoManager sdkInfoManager;
    public final FilterDataManager filterDataManager;
    public final FeatureMetaTagProcessor featureMetaTagProcessor;
    public final SnapShots snapShots;
    public final Experiments experiments;
    /**
     * Not final because reset() replaces it with a new updater over the same snapShots.
     */
    public ScheduledConfigUpdater scheduledConfigUpdater;
    /**
     * Holds only the most recent command built by fetchConfig; each call overwrites it.
     */
    public FetchCommand fetchCommand;
    /**
     * Each method that uses it checks for null first and then does nothing or returns null.
     */
    public ExperimentsManager experimentsManager;
    /**
     * Guards setup() against starting a second SETUP fetch; clear() sets it back to false so setup
     * can run again.
     */
    public volatile boolean setupStarted = false;
    /**
     * Written under readyLock by markConfigReady and waited on by getDomainConfig and
     * setupFirstLaunch.
     */
    public volatile boolean configReady = false;
    public volatile boolean setupFinished = false;
    /**
     * Callers waiting on a forced fetch; only a caller that leaves the list at size one or less
     * starts a fetch, later ones only join the list.
     */
    public ArrayList<ConfigManagerForceFetchListener> forceFetchListeners = new ArrayList<ConfigManagerForceFetchListener>();
    /**
     * One worker thread, so every queued task runs alone in submission order;
     * waitForCachedSnapshot relies on this so that snapshot loads do not overlap other queued
     * work.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();


    /**
     * Set by loadOriginalSnapshot once a cached payload parses to a non-null result and cleared by
     * reset; setupFirstLaunch and waitForCachedSnapshot use it to skip reloading.
     */
    public volatile boolean originalSnapshotLoaded = false;

    ///////////////////////////////////////////////// Constructors///////////////////////////////////////////////////////
    @Deprecated
    public static ConfigManager getInstance(Context context, boolean syncSetup) {
        // Double-checked locking: the unlocked check avoids taking the lock once the instance
        // exists, and the second check under the lock stops two racing threads from each
        // constructing one.
        if (instance == null) {
            synchronized (ConfigManager.class) { // lock on ConfigManager class
                if (instance == null) {
                    instance = new ConfigManagerImpl(context);
                }
            }
        }
        return instance;
    }

    /**
     * Same lazy creation under the same lock as the deprecated overload.
     */
    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigManager.class) { // lock on ConfigManager class
                if (instance == null) {
                    instance = new ConfigManagerImpl(context);
                }
            }
        }
        return instance;
    }

    /**
     * Wires every collaborator onto the application context, registers the stateful ones with the
     * registry, then starts the cached snapshot load on its own thread before returning.
     */
    public ConfigManagerImpl(Context context) {
        long configManagerImplInitStarttime = SystemClock.elapsedRealtime();
        // Assigned before the null-context check can throw and before the snapshot thread started
        // below runs.
        analytics = new SnoopyAnalytics();

        if (context == null)
            throw new IllegalArgumentException("Null context");

        // Keeps the application context rather than the caller's, so an activity passed in is not
        // retained.
        this.appContext = context.getApplicationContext();
        final Registry registry = Registry.init(appContext, false);

        this.machine = registry.getMachine();
        IOUtils.init(appContext);

        // Determine the Experiments cache file path
        String appName = appContext.getPackageName();
        experimentsFileName = appName + ".experiments";

        configMeta = new ConfigMeta(appContext);
        registry.register(configMeta);

        scheduler = registry.getScheduler();
        this.transportFactory = new TransportFactory(appContext);
        this.sdkInfoManager = new SdkInfoManager(appContext);

        // Case-insensitive match on the resource string; any value other than PRODUCTION, STAGING
        // or DEV keeps the PRODUCTION default.
        final String strEnvironment = appContext.getString(R.string.TRAFFIC_SPLITTER_ENV);
        environment = Environment.PRODUCTION;
        if (strEnvironment != null) {
            if (strEnvironment.equalsIgnoreCase("PRODUCTION")) {
                environment = Environment.PRODUCTION;
            } else if (strEnvironment.equalsIgnoreCase("STAGING")) {
                environment = Environment.STAGING;
            } else if (strEnvironment.equalsIgnoreCase("DEV")) {
                environment = Environment.DEV;
            }
        }
        // Takes the environment, so it can only be built after the resource has been read.
        this.featureMetaTagProcessor = new FeatureMetaTagProcessor(appContext, sdkInfoManager, environment);
        registry.register(featureMetaTagProcessor);

        this.experiments = new Experiments();
        registry.register(this.experiments);

        this.snapShots = new SnapShots();
        registry.register(this.snapShots);

        // Takes the snapShots instance, so it must be created after it.
        this.scheduledConfigUpdater = new ScheduledConfigUpdater(snapShots);
        registry.register(this.scheduledConfigUpdater);

        this.filterDataManager = new FilterDataManager(appContext);

        // Loads the cached snapshot off the calling thread so construction does not wait on disk;
        // setupFirstLaunch and waitForCachedSnapshot cover the case where this has not finished
        // yet.
        Thread thread = new Thread(new OriginalSnapshotLoader(this), "YInitYConfigSDK");
        thread.start();
        // Records the init wall-clock time in milliseconds under the _ycinit batch key.
        analytics.setBatchParams("_ycinit", String.valueOf(System.currentTimeMillis()));

        // Observe cookie changes.
        cookieProvider = BCookieProviderFactory.getDefault(context);
        // cookieProvider is a final field declared further down, so it can only be assigned here
        // in the constructor.
        cookieProvider.refresh(new EmptyCookieCallback());

        CookieChangeHandler observer = new CookieChangeHandler(this);
        cookieProvider.addCookieChangeObserver(observer);
        // Elapsed realtime is monotonic, so the reported constructor duration is not skewed by
        // wall-clock changes.
        long configManagerImplInitEndtime = SystemClock.elapsedRealtime();
        PerformanceUtil.setExtraCustomParams("YConfigSDKinit", configManagerImplInitEndtime - configManagerImplInitStarttime);
        Log.d("YCONFIG", "performanceTime: " + String.valueOf(configManagerImplInitEndtime-configManagerImplInitStarttime));
        // Passed by processPendingMailRequests to every mail fetch.
        mailFetchListener = new MailVariantsListener(this);
    }

    @Override
    public void setIsDebug(boolean isDebug) {
        configMeta.setIsDebug(isDebug);
    }

    /**
     * Builds the original snapshot from a cached JSON payload merged with default values, hands it
     * to the scheduled updater, then publishes bucket and test parameters to analytics.
     */
    public static void loadOriginalSnapshot(ConfigManagerImpl impl, String defaultPayload, String payload, String etag) {
        SystemClock.elapsedRealtime();
        Parser parser = new Parser();
        StringBuilder ycIdx = new StringBuilder();
        Map<PropertyKey, Object> defaultFeatureValues = null;
        try {
            // Default features and default experiments from the same payload share one map; if the
            // first parse throws no defaults are used, if the second throws only feature defaults
            // remain.
            defaultFeatureValues = parser.parseDefaultFeatures(impl.featureMetaTagProcessor, defaultPayload,null);
            defaultFeatureValues.putAll(parser.parseDefaultExps(impl.featureMetaTagProcessor, defaultPayload, null));
        } catch (Exception e) {
            increaseErrorCounter();
        }

        // Starts empty, so a missing or invalid payload still yields an empty snapshot rather than
        // nulls.
        HashMap<PropertyKey, ValueQueue> propertyValueMap = new HashMap<PropertyKey, ValueQueue>();
        HashMap<String, String> experimentsMetaInfo = new HashMap<String, String>();
        List<Long> checkPoints = new ArrayList<Long>();
        String logString= "";

        try {
            Gson gsonBuilder = new Gson();
            // Gson returns null for an empty string, so an empty payload, as reset() passes,
            // leaves the empty maps and does not mark the snapshot loaded.
            GsonParserResult gsonParserResult = gsonBuilder.fromJson(payload, GsonParserResult.class);

            if (gsonParserResult != null) {
                propertyValueMap = parser.convertToPropertyKeyAndValueQueue(gsonParserResult.getPropertyValues());
                experimentsMetaInfo = gsonParserResult.getExperimentsMetaInfo();
                checkPoints = gsonParserResult.getCheckPoints();
                logString = gsonParserResult.getLogString();
                impl.originalSnapshotLoaded = true;
            }
        } catch (Exception e) {
            // A payload that fails to parse counts as a bad cache: the file and mapping for this
            // etag are cleared and a bad-cache event is logged.
            increaseErrorCounter();
            ConfigManagerImpl.clearCachedEtag(etag);
            if (getAnalytics() != null) {
                ConfigManagerError error = new ConfigManagerError(ConfigManagerError.Category.NOT_VALID_JSON, e.toString());
                HashMap<String, Object> customParams = new HashMap<String, Object>();
                customParams.put(Analytics.PARAM_DETAIL, "Cache file will be replaced with empty file");
                getAnalytics().logBadCacheEvent(error.getCode(), customParams);
            }
        }

        // Defaults only fill gaps: a key from the payload keeps its feature value unless that
        // value is null, and keys absent from the payload get a new queue holding just the
        // default. For example, default 5 with payload value 7 for key k keeps 7; with no payload
        // entry for k the queue gets 5.
        if (defaultFeatureValues != null) {
            for (Map.Entry<PropertyKey, Object> entry : defaultFeatureValues.entrySet()) {
                PropertyKey compositeKey = entry.getKey();
                Object value = entry.getValue();
                ValueQueue valueQueue;
                if (propertyValueMap.containsKey(compositeKey)) {
                    valueQueue = propertyValueMap.get(compositeKey);
                    if (valueQueue.getFeatureValue() == null) {
                        valueQueue.setFeatureValue(value);
                    }
                } else {
                    valueQueue = new ValueQueue();
                    valueQueue.setFeatureValue(value);
                    propertyValueMap.put(compositeKey, valueQueue);
                }
            }
        }
        // prepareOriginalSnapshot runs before applyNewSchedule with the same data; the last
        // argument is true here and false in forceRefresh's cache reload.
        impl.scheduledConfigUpdater.prepareOriginalSnapshot(propertyValueMap, experimentsMetaInfo, logString);
        impl.scheduledConfigUpdater.applyNewSchedule(propertyValueMap, experimentsMetaInfo, checkPoints, logString, true);

        // Buckets are joined with commas, e.g. buckets a and b give "a,b".
        String ycbuckets = TextUtils.join(",", impl.snapShots.getOriginalBuckets());
        analytics.setBatchParams("_t", ycbuckets);
        analytics.setTestBatchParams(impl.snapShots.getTestPP());
        if (ycIdx.length() > 0){
            analytics.setBatchParams("_ycidx", ycIdx.toString());
        }
    }

    /**
     * Posts to the main looper so listeners get onLoadExperiments on the main thread; the list is
     * locked while iterating, so register and unregister calls wait for the loop.
     */
    public void handleLatestSnapshotRefreshed() {
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (ConfigManagerEventListener listener : listeners) {
                        listener.onLoadExperiments();
                    }
                }
            }
        };
        mainHandler.post(myRunnable);
    }

    @Override
    public boolean isSetupFinished() {
        return setupFinished;
    }

    public void selectVariant(String experimentId, String variantName){
        if (experimentsManager != null){
            experimentsManager.selectVariant(experimentId, variantName);
        }
    }

    public void loadAllExperimentsAndVariants(){
        if (experimentsManager != null){
            experimentsManager.loadAllExperimentsAndVariants(transportFactory);
        }
    }

    /**
     * Loads all experiments and variants before opting in, in that order.
     */
    public void optInSetup() {
        if (experimentsManager != null){
            experimentsManager.loadAllExperimentsAndVariants(transportFactory);
            experimentsManager.optInSetup();
        }
    }

    /**
     * Returns null rather than an empty map when no experiments manager is set.
     */
    public Map<String, Experiment> getExperiments() {
        if (experimentsManager != null){
            return experimentsManager.getExperimentsMap();
        }
        return null;
    }

    /**
     * Builds one FetchCommand and delivers it to the scheduler for the Starting state; returns
     * early when opted in or offline, and may first sleep for a random delay once per instance.
     */
    public final void fetchConfig(final NetworkRequestType networkRequestType, final String etag, CookieStore cookieStore, final MailVariantsListener responseListener, Environment environment) {
        if (getOptInStatus()) {
            return;
        }
        // The random delay runs only when setYConfigProperties set a positive window, outside a
        // first install, for non-internal users, and at most once. It blocks the calling thread,
        // which for every caller in this class is the executor, so queued work waits too.
        if (delayWindowSeconds > 0 && !delayApplied && !IOUtils.isFirstInstall() && !IOUtils.isInternalUser(appContext)) {
            try {
                // nextInt(window) gives 0..window-1, so the delay is 1..window seconds; e.g. a 60
                // second window sleeps 1000 to 60000 ms. On interrupt delayApplied stays false, so
                // the next fetch tries again.
                final int delayInMillis = ((new Random().nextInt(delayWindowSeconds)) + 1) * 1000;
                Thread.sleep(delayInMillis);
                delayApplied = true;
            } catch (InterruptedException e1) {
                Log.d("YCONFIG", "Exception while delaying the network request");
            }
        }

        // Offline requests are dropped before any command is built.
        if (!Utils.isNetworkReachable(appContext)) {
            Log.d("YCONFIG", "Network is not reachable");
            return;
        }
        // These three request types are passed to the result listener as forced refreshes; SETUP
        // and other types are not.
        boolean forceRefresh = NetworkRequestType.FORCE_REFRESH.equals(networkRequestType)
                || NetworkRequestType.CAUTIOUSLY_FORCE_REFRESH.equals(networkRequestType)
                || NetworkRequestType.MAIL_FORCE_REFRESH.equals(networkRequestType);

        final String action = networkRequestType.toString();
        fetchCommand = new FetchCommand();

        // Uses the environment parameter, not the field, so setupFirstLaunch can request BLOCKING
        // without changing the stored environment.
        String url = environment.getUrl(configMeta.isDebug(), appContext);
        ParameterProvider parameterProvider = new ParameterProvider(appContext, 
                sdkInfoManager.getSdkList(),
                analytics.getDeviceID(),
                experiments == null ? "0" : experiments.getLatestChangeIndex(),
                filterDataManager.getFilterData(),
                analytics.getAdvertiserID(),
                analytics.getAndroidID(),
                cookieStore,
                networkRequestType,
                action);

        // Every command field is set before the command is delivered to the scheduler on the last
        // line.
        fetchCommand.fetcher = transportFactory.createTransport(url, parameterProvider);
        fetchCommand.requestType = networkRequestType;
        fetchCommand.mailFetchListener = responseListener;
        fetchCommand.context = this.appContext;
        fetchCommand.throttleDuration = throttleDuration;
        // The etag is passed as the transport's guid: mail refreshes pass the account guid here,
        // the other callers in this class an empty string.
        fetchCommand.fetcher.setGuid(etag);

        fetchCommand.listener = new FetchResultListener(this, forceRefresh);
        scheduler.setStateDeliverCommand(Starting.class, fetchCommand, null);
    }

    /**
     * Deletes the experiments cache file, clears stored meta and drops every event listener, then
     * lets setup() run again; snapshots and force-fetch listeners are left as they are.
     */
    public synchronized void clear() {
        IOUtils.deleteFile(experimentsFileName);
        configMeta.clearAll();

        synchronized (listeners) {
            listeners.clear();
        }

        this.setupStarted = false;
    }

    /**
     * Main-looper handler used to deliver listener callbacks on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Every access in this class holds this list's own monitor.
     */
    public final ArrayList<ConfigManagerEventListener> listeners = new ArrayList<ConfigManagerEventListener>();

    /**
     * Ignores null and duplicates; duplicates are found by identity, not equals, so two equal but
     * distinct listeners are both kept.
     */
    @Override
    public void registerListener(ConfigManagerEventListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (listeners) {
            for (int i = 0, size = listeners.size(); i < size; ++i) {
                if (listeners.get(i) == listener) {
                    Log.w("YCONFIG", "The listener is already registered");
                    return;
                }
            }
            listeners.add(listener);
        }
    }

    /**
     * Removes only the first identical entry; null or unknown listeners are ignored. Breaking
     * right after remove keeps the cached size from running past the shrunk list.
     */
    @Override
    public void unregisterListener(ConfigManagerEventListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (listeners) {
            for (int i = 0, size = listeners.size(); i < size; ++i) {
                if (listeners.get(i) == listener) {
                    listeners.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Starts at most one mail refresh per call, for whichever guid the map iterator yields first,
     * and only while the state machine is in DONE or START; otherwise nothing is fetched on this
     * call.
     */
    public final void processPendingMailRequests() {
        if (guidMap.size() <= 0) {
            return;
        }

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                // String.valueOf turns a null state into "null", which matches neither name, so
                // nothing is fetched.
                String currentState = machine != null ? String.valueOf(machine.getCurrentState()) : "";

                if (("DONE".equals(currentState) || "START".equals(currentState)) && guidMap.entrySet().iterator().hasNext()) {
                    // ConcurrentHashMap iteration order is unspecified, so which account goes
                    // first is not defined.
                    Map.Entry<String, CookieStore> entry = guidMap.entrySet().iterator().next();
                    String guid = entry.getKey();
                    CookieStore cookieStore = entry.getValue();
                    fetchConfig(NetworkRequestType.MAIL_FORCE_REFRESH, guid, cookieStore, mailFetchListener, environment);
                }
            }
        };
        executor.execute(myRunnable);
    }

    @Override
    public String getFilterData(String key) {
        return filterDataManager.getFilterData(key);
    }

    @Override
    public void setFilterData(String key, String value) {
        filterDataManager.setFilterData(key, value);
    }

    @Override
    public boolean removeFilterData(String key) {
        return filterDataManager.removeFilterData(key);
    }

    /**
     * Union of variant values from the original and latest snapshots; the HashSet merges a variant
     * found in both, and the list order is not defined. Returns an empty list, never null.
     */
    @Override
    public List<String> getSelectedVariants() {
        if (snapShots == null) {
            return new ArrayList<String>();
        }

        ExperimentsDataStore originalSnapshot = snapShots.getOriginalSnapshot();
        HashSet<String> selectedVariants = new HashSet<String>();  // avoid duplicates if necessary

        if (originalSnapshot != null && originalSnapshot.getExperimentsMetaInfo() != null) {
            selectedVariants.addAll(originalSnapshot.getExperimentsMetaInfo().values());
        }

        ExperimentsDataStore latestSnapshot = snapShots.getLatestSnapshot();
        if (latestSnapshot != null && latestSnapshot.getExperimentsMetaInfo() != null) {
            selectedVariants.addAll(latestSnapshot.getExperimentsMetaInfo().values());
        }
        return new ArrayList<String>(selectedVariants);
    }

    @Override
    public void forceRefresh(ConfigManagerForceFetchListener pullToRefreshEntries) {
        // Uses the plain FORCE_REFRESH request type.
        forceRefresh(pullToRefreshEntries, NetworkRequestType.FORCE_REFRESH);
    }

    /**
     * When opted in, reports success and finish at once without touching the network. Otherwise,
     * on the executor, it applies any cached experiments for the current Y cookie right away and
     * still fetches; with no cache it queues the listener and fetches only if it is the first one
     * waiting.
     */
    public void forceRefresh(final ConfigManagerForceFetchListener fetchListener, final NetworkRequestType networkRequestType) {
        if (getOptInStatus()) {
            if (fetchListener != null) {
                fetchListener.onForceFetchSuccess();
                fetchListener.onForceFetchFinished();
            }
            return;
        }
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                String yuid = "";
                // Scans every cookie; if more than one is named Y, the last one wins.
                for (HttpCookie cookie : cookieProvider.getCookieData().cookieStore.getCookies()) {
                    if (cookie.getName().equalsIgnoreCase("Y")) {
                        yuid = Utils.getYUID(cookie.getValue());
                    }
                }
                // Holds the cached payload for that user id, which is parsed as JSON below; empty
                // means no cache.
                String etag = IOUtils.readCachedExpByYUID(yuid);
                String latestEtag = "";
                JSONObject jsonData = IOUtils.readYUIDMapping();
                if (jsonData != null){
                    // Used below only to clear the cache when the payload fails to parse.
                    latestEtag = jsonData.optString("latest");
                }
                if (!Utils.isEmpty(etag)) {
                    Log.d("YCONFIG", "We have found cached exp data. We will load from cache");
                    String cachedData = etag;
                    Parser parser = new Parser();
                    StringBuilder ycIdx = new StringBuilder();

                    GsonParserResult gsonParserResult = null;

                    try {
                        Gson gsonBuilder = new Gson();
                        gsonParserResult = gsonBuilder.fromJson(cachedData, GsonParserResult.class);
                    } catch (Exception e) {
                        // On a parse failure gsonParserResult stays null, so the empty maps below
                        // are applied.
                        increaseErrorCounter();
                        clearCachedEtag(latestEtag);

                        if (getAnalytics() != null) {
                            ConfigManagerError error = new ConfigManagerError(ConfigManagerError.Category.NOT_VALID_JSON, e.toString());
                            HashMap<String, Object> customParams = new HashMap<String, Object>();
                            customParams.put(Analytics.PARAM_DETAIL, "Cache file will be replaced with empty file");
                            getAnalytics().logBadCacheEvent(error.getCode(), customParams);
                        }
                    }

                    if (scheduledConfigUpdater != null) {
                        HashMap<PropertyKey, ValueQueue> propertyValueMap = new HashMap<PropertyKey, ValueQueue>();
                        HashMap<String, String> expMetaInfo = new HashMap<String, String>();
                        List<Long> checkPoints = new ArrayList<Long>();
                        String logString = "";
                        if (gsonParserResult != null) {
                            propertyValueMap = parser.convertToPropertyKeyAndValueQueue(gsonParserResult.getPropertyValues());
                            expMetaInfo = gsonParserResult.getExperimentsMetaInfo();
                            checkPoints = gsonParserResult.getCheckPoints();
                            logString = gsonParserResult.getLogString();
                        }
                        // false as the last argument, unlike the true used when loading the
                        // original snapshot.
                        scheduledConfigUpdater.applyNewSchedule(propertyValueMap, expMetaInfo, checkPoints, logString, false);
                    }
                    analytics.setTestBatchParams(snapShots.getTestPP());
                    if (ycIdx.length() > 0){
                        analytics.setBatchParams("_ycidx", ycIdx.toString());
                    }
                    // The caller is answered from cache before the network fetch starts, so its
                    // callbacks never wait on the network on this path.
                    if (fetchListener != null) {
                        fetchListener.onForceFetchSuccess();
                        fetchListener.onForceFetchFinished();
                    }
                    // Still fetches so the cache gets refreshed, passing no guid, cookie store or
                    // mail listener.
                    fetchConfig(networkRequestType, "", null, null, environment);
                } else {
                    // Shares the list with cautiouslyForceFetchNewConfig: the first caller makes
                    // the size 1 and fetches, a second makes it 2 and returns, so one request
                    // serves both. A null listener is not added, so it returns early only when two
                    // or more are already waiting.
                    synchronized (forceFetchListeners) {
                        if (forceFetchListeners == null) {
                            forceFetchListeners = new ArrayList<ConfigManagerForceFetchListener>();
                        }
                        if (fetchListener != null) {
                            forceFetchListeners.add(fetchListener);
                        }
                        if (forceFetchListeners.size() > 1) {
                            return;
                        }
                    }
                    fetchConfig(networkRequestType, "", null, null, environment);
                }
            }
        };
        executor.execute(myRunnable);
    }

    /**
     * Set by the getInstance methods and cleared by resetSingleton.
     */
    public static volatile ConfigManagerImpl instance;
    /**
     * Both counters are incremented only under their own lock objects; the getters read them
     * without locking.
     */
    public static int networkComCounter = 0;
    public static int errorCounter = 0;
    /**
     * Monitor for configReady: markConfigReady notifies on it, getDomainConfig and
     * setupFirstLaunch wait on it.
     */
    public static final Object readyLock = new Object();
    /**
     * Handed to every Config built here, so they all share one lock.
     */
    public static final Object configLock = new Object();
    public static final Object networkCountLock = new Object();
    public static final Object errorCountLock = new Object();
    /**
     * When true, fetchConfig returns at once and the force-fetch methods answer listeners with
     * success without fetching.
     */
    public static boolean optInStatus = false;

    static {
        new CookieManager().getCookieStore();
    }

    /**
     * Keeps the random start delay in fetchConfig to at most once per instance.
     */
    public volatile boolean delayApplied = false;
    /**
     * Upper bound of that delay in seconds, capped at 900 by setYConfigProperties; zero or less
     * disables it.
     */
    public volatile int delayWindowSeconds = 0;
    /**
     * Copied into each FetchCommand; capped at 14400, i.e. 4*60*60, when set from properties.
     */
    public volatile int throttleDuration = 0;
    /**
     * Passed to each Config built by getDomainConfig.
     */
    public volatile boolean useOnlyOriginalConfig = false;
    /**
     * Mail accounts waiting for a refresh, keyed by guid; mailGetVariantsAndRefresh replaces the
     * whole map, which is why it is not final.
     */
    public static ConcurrentHashMap<String, CookieStore> guidMap = new ConcurrentHashMap<String, CookieStore>();
    public final MailVariantsListener mailFetchListener;

    @Override
    public void activityStart(){
        // Calls setup() only on the move from zero to one started activity, i.e. when the app
        // comes to the foreground.
        int currentCount = ++activityCount;
        if(currentCount == 1){
            if(configMeta.isDebug()){
                Log.d("YCONFIG", "App enters foreground. Fetch again.");
            }

            setup();
        }
    }

    @Override
    public void activityStop() {
        --activityCount;
    }

    @Override
    public void cautiouslyForceFetchNewConfig(final ConfigManagerForceFetchListener fetchListener) {
        if (getOptInStatus()) {
            if (fetchListener != null) {
                fetchListener.onForceFetchSuccess();
                fetchListener.onForceFetchFinished();
            }
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (forceFetchListeners) {
                    if (fetchListener != null) {
                        forceFetchListeners.add(fetchListener);
                    }
                    if (forceFetchListeners.size() > 1) {
                        return;
                    }
                }
                fetchConfig(NetworkRequestType.CAUTIOUSLY_FORCE_REFRESH, "", null, null, environment);
            }
        });
    }

    @Override
    public void setup() {
        if (!configMeta.isExperimentationEnabled()) {
            if (configMeta.isDebug()) {
                Log.d("YCONFIG", "Experimentation is disabled. Does not to fetch.");
            }
        } else {
            if (!this.setupStarted) {
                this.setupStarted = true;

                if (configMeta.isDebug()) {
                    Log.d("YCONFIG", "Setup started");
                }
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        fetchConfig(NetworkRequestType.SETUP, "", null, null, environment);
                    }
                };
                executor.execute(myRunnable);
            } else {
                if (configMeta.isDebug()) {
                    Log.d("YCONFIG", "Preventing re-entry...");
                }
            }
        }
    }

    @Override
    public boolean setupFirstLaunch(long timeoutMillis) {
        // Refuses the main thread because this method blocks for up to the whole timeout.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalArgumentException("setupFirstLaunch should not be called from Main thread");
        }

        // Zero or negative timeouts mean 10000 ms.
        if (timeoutMillis <= 0) {
            timeoutMillis = 10000;
        }
        long startTime = System.currentTimeMillis();
        synchronized (readyLock) {
            // Re-checks configReady after every wake, so a spurious wakeup only waits again; an
            // interrupt is logged and the wait resumes.
            while (!configReady && (System.currentTimeMillis() - startTime < timeoutMillis)) { // don't wait forever
                try {
                    // Waits only for what is left of the overall budget on each pass.
                    readyLock.wait(Math.max(1L, timeoutMillis - (System.currentTimeMillis() - startTime)));
                } catch (InterruptedException e) {
                    Log.e("YCONFIG", "setupFirstLaunch" + ": Interrupted Exception!", e);
                }
            }
        }

        // Any overrun returns false without queueing work, even if configReady turned true late.
        if (System.currentTimeMillis() - startTime > timeoutMillis) {
            return false;
        }
        // Time left for the next stages, e.g. a 10000 ms budget with 2500 ms spent leaves 7500 ms.
        long remainingMillis = timeoutMillis - (System.currentTimeMillis() - startTime);

        // The snapshot is already in memory, so only the normal first-launch run is queued and the
        // method returns at once.
        if (originalSnapshotLoaded) {
            Log.d("YCONFIG", "setupFirstLaunch: original snapshot is loaded with cache configuration");
            executor.execute(new SetupFirstLaunchRunner(this, environment));
            return true;
        }

        // Tries to load the cache on the executor within the time left; on success it queues the
        // same run as above.
        if (waitForCachedSnapshot(remainingMillis)) {
            Log.d("YCONFIG", "setupFirstLaunch: original snapshot is loaded with cache configuration successfully");
            executor.execute(new SetupFirstLaunchRunner(this, environment));
            return true;
        } else {
            if (System.currentTimeMillis() - startTime > timeoutMillis) {
                return false;
            }
            remainingMillis = timeoutMillis - (System.currentTimeMillis() - startTime);

            // close() before queueing makes block() wait for a later open(); without it, a
            // condition left open by an earlier run would return at once.
            conditionVariable.close();
            // Uses the BLOCKING environment for this run instead of the stored one.
            executor.execute(new SetupFirstLaunchRunner(this, Environment.BLOCKING));
            Log.d("YCONFIG", "setupFirstLaunch: waiting for network request to fetch configuration");
            // Returns when the condition opens or the remaining time runs out, whichever comes
            // first.
            conditionVariable.block(remainingMillis);
            if (System.currentTimeMillis() - startTime > timeoutMillis) {
                return false;
            }
            remainingMillis = timeoutMillis - (System.currentTimeMillis() - startTime);
            // Even after the network path, success means a snapshot loaded from the cache on disk,
            // so this reads it again with whatever time is left.
            boolean result = waitForCachedSnapshot(remainingMillis);
            Log.d("YCONFIG", "setupFirstLaunch" + (result ? ": original snapshot is loaded with cache configuration successfully" : ": original snapshot is NOT loaded with cache configuration"));
            return result;
        }
    }

    public static void increaseNetworkComCounter() {
        // Locked so concurrent callers do not lose increments.
        synchronized (networkCountLock) {
            networkComCounter++;
        }
    }

    public static void increaseErrorCounter() {
        // Locked so concurrent callers do not lose increments.
        synchronized (errorCountLock) {
            errorCounter++;
        }
    }

    public static int getNetworkComCounter() {
        return networkComCounter;
    }

    public static int getErrorCounter() {
        return errorCounter;
    }

    public static ConfigManagerImpl getInternalInstance() {
        // Returns the current singleton, or null when none was built or resetSingleton cleared it.
        if (instance == null) {
            return null;
        }
        return instance;
    }

    @Override
    public ConfigManager registerSdkIntoYconfig(int sdkNameResourceId, int sdkVersionResId) {
        // Resolves both string resources from the application context and delegates to the string
        // overload.
        String sdkName = appContext.getString(sdkNameResourceId);
        String sdkVersion = appContext.getString(sdkVersionResId);
        return registerSdkIntoYconfig(sdkName, sdkVersion);
    }

    @Override
    public ConfigManager registerSdkIntoYconfig(String sdkName, String sdkVersion) {
        sdkInfoManager.registerSdkInfo(sdkName, sdkVersion);
        // Returns this so registrations can be chained.
        return this;
    }

    /**
     * Resets the _ycupdidx and _ycidx batch parameters to "0", deletes the cache file for this
     * etag and clears the etag mapping; a failure only counts an error and logs, so callers never
     * see an exception.
     */
    public static void clearCachedEtag(String etag){
        try {
            if (getAnalytics() != null) {
                getAnalytics().setBatchParams("_ycupdidx", "0");
                getAnalytics().setBatchParams("_ycidx", "0");
            }
            IOUtils.deleteV2FileByEtag(etag);
            IOUtils.clearEtagMapping();
        } catch (Exception e) {
            increaseErrorCounter();
            Log.w("YCONFIG", "Exception ", e);
        }
    }

    public static void resetSingleton(Context context) {
        // Drops the singleton and the registry for the application context, so the next
        // getInstance builds a new instance.
        ConfigManagerImpl.instance = null;
        Registry.remove(context.getApplicationContext());
    }


    ////////////////////  getAppConfig ////////////////////
    @Override
    public Config getAppConfig() {
        // App config is the domain config whose namespace is the package name.
        return getDomainConfig(appContext.getPackageName());
    }
    @Override
    public Config getAppConfig(Config.CachePolicy cachePolicy) {
        return getDomainConfig(appContext.getPackageName(), cachePolicy);
    }
    @Override
    public Config getDomainConfig(String namespace) {
        return getDomainConfig(namespace, null);
    }

    @Override
    public Config getDomainConfig(String namespace, Config.CachePolicy cachePolicy) {
        // Waits with no timeout until markConfigReady has run, so a caller on the main thread
        // waits too; interrupts are logged and the wait resumes.
        synchronized (readyLock) {
            while (!configReady) { // block until the config is ready
                try {
                    readyLock.wait();
                } catch (InterruptedException e) {
                    Log.e("YCONFIG", "Interrupted Exception!", e);
                }
            }
        }
        // Each call builds a new Config sharing configLock and snapShots.
        return new Config(appContext, namespace, configLock, snapShots, useOnlyOriginalConfig);
    }

    /////////////////////END of getAppConfig////////////////////////////////////////////////////////////////////

    public int activityCount = 0;

    public static void markConfigReady(ConfigManagerImpl impl) {
        // Sets the flag while holding readyLock, then notifyAll wakes both the unbounded waiters
        // in getDomainConfig and the timed ones in setupFirstLaunch.
        synchronized (readyLock) {
            impl.configReady = true;
            readyLock.notifyAll(); // notify threads waiting on config to get data
        }
    }

    public static void resetGuidMap(){
        guidMap.clear();
    }

    public static boolean getOptInStatus(){
        return optInStatus;
    }

    @Override
    public void setExperimentationEnabled(boolean isEnabled) {
        configMeta.setExperimentationEnabled(isEnabled);
    }

    @Override
    public void setBuildEnvironment(Environment buildEnvironment) {
        featureMetaTagProcessor.setBuildEnvironment(buildEnvironment);
    }

    @Override
    public void setEnvironment(Environment environment) {
        // Affects only commands built after this call; one already built keeps its URL.
        this.environment = environment;
    }

    @Override
    public void reset(final boolean isHardReset) {
        // Queued on the executor, so it runs after earlier work. It logs the event and flushes
        // analytics, wipes snapshots, files and batch parameters, rebuilds the updater and reloads
        // an original snapshot from defaults only; a hard reset also clears filter data and meta,
        // then kills the process.
        Log.d("YCONFIG", "Triggered reset() with isHardReset: " + isHardReset);
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared first so a later setupFirstLaunch or cache wait does not treat the old
                // snapshot as loaded.
                originalSnapshotLoaded = false;
                String eventName;
                if (isHardReset) {
                    eventName = "hardreset";
                } else {
                    eventName = "reset";
                }
                if (getAnalytics() != null) {
                    getAnalytics().logEvent(eventName, null);
                }

                // Flushes queued analytics before snapshots and files are reset.
                OathAnalyticsUtils.flush();
                snapShots.reset();
                IOUtils.reset();
                final Analytics analytics = getAnalytics();
                if (analytics != null) {
                    analytics.removeGlobalParameterWithKey("_ycupd");
                    analytics.removeGlobalParameterWithKey("_ycupdidx");
                    analytics.removeGlobalParameterWithKey("_ycidx");
                    analytics.removeGlobalParameterWithKey("_t");
                    analytics.removeGlobalParameterWithKey(Analytics.EXP_BATCH_PARAM_NAME);
                }
                // A fresh updater over the same snapShots replaces the old one before the reload.
                scheduledConfigUpdater = new ScheduledConfigUpdater(snapShots);
                // Empty payload and etag: Gson yields null for "", so only default values fill the
                // snapshot and originalSnapshotLoaded stays false.
                loadOriginalSnapshot(ConfigManagerImpl.this, loadDefaultPayload(ConfigManagerImpl.this), "", "");
                if (isHardReset) {
                    filterDataManager.reset();

                    // Synchronous so the clear is finished before the process is killed on the
                    // next line.
                    configMeta.clearAllSynchronously();
                    // Nothing after this runs, and tasks still queued on the executor never run.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        };
        executor.execute(myRunnable);
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

    @Override
    public HashMap<String,List<String>> mailGetVariantsAndRefresh(@NotNull HashMap<String,CookieStore> cookieStores){
        // Runs first; it starts no second fetch once setup has started.
        setup();
        HashMap<String, List<String>> listOfVariants = new HashMap<String, List<String>>();
        ConcurrentHashMap<String, CookieStore> cs = new ConcurrentHashMap<String, CookieStore>();
        for(Map.Entry<String, CookieStore> entry : cookieStores.entrySet()){
            String guid = entry.getKey();
            CookieStore cookieStore = entry.getValue();
            // Entries with an empty guid are dropped, so they get no entry in the result either.
            if(!Utils.isEmpty(guid)) {
                cs.put(guid, cookieStore);
            }
        }
        // Replaces the shared map with the filtered copy, discarding accounts still pending from
        // an earlier call.
        guidMap = cs;
        for(Map.Entry<String, CookieStore> entry : cs.entrySet()){
            String guid = entry.getKey();
            CookieStore cookieStore = entry.getValue();
            HashSet<String> listOfVariantsForGUID = new HashSet<String>();
            String yuid = "";
            for (HttpCookie cookie : cookieStore.getCookies()) {
                if (cookie.getName().equalsIgnoreCase("Y")){
                    yuid = Utils.getYUID(cookie.getValue());
                }
            }
            // No user id means no cache lookup; the guid maps to an empty list.
            if (Utils.isEmpty(yuid)) {
                ArrayList<String> result = new ArrayList<String>(listOfVariantsForGUID);
                listOfVariants.put(guid,result);
                continue;
            }
            String cachedData = IOUtils.readCachedExpByYUID(yuid);
            GsonParserResult gsonParserResult = null;
            try {
                Gson gsonBuilder = new Gson();
                // An empty or missing cache string parses to null and also yields an empty list.
                gsonParserResult = gsonBuilder.fromJson(cachedData, GsonParserResult.class);
            } catch (Exception e) {
                increaseErrorCounter();
                if (getAnalytics() != null) {
                    ConfigManagerError error = new ConfigManagerError(ConfigManagerError.Category.NOT_VALID_JSON, e.toString());
                    HashMap<String, Object> customParams = new HashMap<String, Object>();
                    customParams.put(Analytics.PARAM_DETAIL, "Error while reading cached variants for Mail App forceRefresh");
                    getAnalytics().logBadCacheEvent(error.getCode(), customParams);
                }
            }
            if (gsonParserResult != null) {
                listOfVariantsForGUID.addAll(gsonParserResult.getExperimentsMetaInfo().values());
            }
            ArrayList<String> result = new ArrayList<String>(listOfVariantsForGUID);
            listOfVariants.put(guid,result);
        }
        // Starts at most one of the pending refreshes now.
        processPendingMailRequests();
        return listOfVariants;
    }

    /**
     * Runs the cache load on the executor and waits up to timeoutMillis for it. On timeout this
     * returns false even though the task still runs later and may load the snapshot.
     */
    public final boolean waitForCachedSnapshot(final long timeoutMillis) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // One-element array lets the Runnable write a result the caller reads; the latch countdown
        // makes the write visible once await returns normally.
        final boolean[] isSuccessful = new boolean[1];
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!originalSnapshotLoaded) {
                    SystemClock.elapsedRealtime();
                    Pair<String, String> etagCachedDataPair = getCachedDataFromDisk();
                    String etag = etagCachedDataPair.first;
                    String cachedData = etagCachedDataPair.second;
                    // Both the latest etag and its data must be non-empty; otherwise the result
                    // stays false.
                    if (!etag.isEmpty() && !cachedData.isEmpty()) {
                        try {
                            String defaultPayload = loadDefaultPayload(ConfigManagerImpl.this);
                            loadOriginalSnapshot(ConfigManagerImpl.this, defaultPayload, cachedData, etag);
                            // Success comes from the flag loadOriginalSnapshot sets, since that
                            // method catches its own parse errors.
                            if (originalSnapshotLoaded) {
                                isSuccessful[0] = true;
                            }
                        } catch (Exception e) {
                            increaseErrorCounter();
                        }
                    }
                } else {
                    isSuccessful[0] = true;
                }
                // Counted down after the load attempt, so a quick failure returns without waiting
                // out the timeout.
                countDownLatch.countDown();
            }
        };
        executor.execute(runnable);
        try {
            countDownLatch.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Log.d("YCONFIG", "Exception during CountDownLatch await: " + e);
        }
        return isSuccessful[0];
    }

    /**
     * Returns the default payload, or an empty string when DefaultConfigManager cannot be created.
     */
    public static String loadDefaultPayload(ConfigManagerImpl instance) {
        DefaultConfigManager defaultConfigManager = null;
        try {
            defaultConfigManager = new DefaultConfigManager(instance.appContext);
        } catch (Exception e) {
            increaseErrorCounter();
            Log.e("YCONFIG", "Exception while accessing default config manager!", e);
        }
        String defaultPayload = "";
        if (defaultConfigManager != null) {
            defaultPayload = defaultConfigManager.getDefaultPayload();
        }
        return defaultPayload;
    }

    /**
     * Looks up the latest etag in the user-id mapping and its cached data through
     * MigrateCachedExperiments; optString gives "" for a missing key, and anything not read before
     * an exception stays "".
     */
    private Pair<String, String> getCachedDataFromDisk() {
        String etag = "";
        String cachedData = "";
        try {
            JSONObject jsonData = IOUtils.readYUIDMapping();
            if(jsonData == null) {
                jsonData = new JSONObject();
            }
            etag = jsonData.optString("latest");
            if (!Util.isEmpty(etag)) {
                MigrateCachedExperiments migrateCachedExperiments = new MigrateCachedExperiments();
                cachedData = migrateCachedExperiments.getCachedDataForEtag(etag, featureMetaTagProcessor);
            }
        } catch (Exception e) {
            increaseErrorCounter();
            Log.e("YCONFIG", "Exception while reading YUIDMapping!", e);
        }
        return Pair.create(etag, cachedData);
    }

    /**
     * Set in the constructor; supplies the Y cookie read by forceRefresh and receives the stores
     * passed to setCookies.
     */
    public final BCookieProvider cookieProvider;
    @Override
    public void setCookies(CookieStore cookieStore) {
        if (cookieStore == null) {
            return;
        }
        SetCookiesCallback callback = new SetCookiesCallback();
        cookieProvider.setCookies(cookieStore, callback);
    }

    /**
     * Closed and then blocked on by setupFirstLaunch while it waits on the blocking network path.
     */
    public final ConditionVariable conditionVariable = new ConditionVariable();

    @Override
    public void setYConfigProperties(final Properties yConfigProperties) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Values go through String.valueOf, so numbers and strings both parse. An
                // unparsable value becomes 0 and 3600 is capped to 900; a negative value also
                // turns the delay off, since fetchConfig needs a positive window.
                if (yConfigProperties != null && yConfigProperties.containsKey("delayWindow")) {
                    int delayWindow;
                    try {
                        delayWindow = Integer.parseInt(String.valueOf(yConfigProperties.get("delayWindow")));
                    } catch (NumberFormatException e) {
                        delayWindow = 0; // Take default
                        Log.d("YCONFIG", "Exception while parsing delayWindow: " + e);
                    }
                    delayWindowSeconds = Math.min(delayWindow, 15 * 60);
                }

                if (yConfigProperties != null && yConfigProperties.containsKey("throttleNetworkRequest")) {
                    int throttleDurationParams;
                    try {
                        throttleDurationParams = Integer.parseInt(String.valueOf(yConfigProperties
                                .get("throttleNetworkRequest")));
                    } catch (NumberFormatException e) {
                        throttleDurationParams = 0; // Take default
                        Log.d("YCONFIG", "Exception while parsing Throttle time: " + e);
                    }
                    // e.g. 20000 is capped to 14400; unparsable input becomes 0.
                    throttleDuration = Math.min(throttleDurationParams, 4 * 60 * 60);
                }

                if (yConfigProperties != null && yConfigProperties.containsKey("useOnlyOriginalConfig")) {
                    try {
                        // Boolean.parseBoolean does not throw: anything but a case-insensitive
                        // "true" gives false.
                        useOnlyOriginalConfig = Boolean.parseBoolean(String.valueOf(yConfigProperties
                                .get("useOnlyOriginalConfig")));
                    } catch (Exception e) {
                        Log.d("YCONFIG", "Exception while parsing Disable latest config: " + e);
                    }
                }
            }
        };
        executor.execute(runnable);
    }

    @Override
    public void setMinimumFetchInterval(long fetchInterval) {
        configMeta.setFetchInterval(fetchInterval);
    }
}
