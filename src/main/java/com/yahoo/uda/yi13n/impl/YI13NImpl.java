/*
 * Collects analytics for an Android app. It records screen views, events, clicks, telemetry,
 * direct logs and location. The constructor does a little work at once and queues the rest on this
 * actor: it builds or adopts the data providers, cookie provider, JS bridge, serializer, memory
 * buffer, transfer manager, uploader and direct logger, and links them as observers. Events go to
 * a deferred queue that stays paused until app, device, cookie and reachability data have all
 * arrived through the observer callbacks. Batch params are a JSONObject that is replaced on the
 * actor queue. Shared preferences keep an init counter and a set of unresumed session timestamps
 * across launches.
 */
package com.yahoo.uda.yi13n.impl;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.com.yahoo.uda.yi13n.util.Constants;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.uda.yi13n.ClickInfo;
import com.yahoo.uda.yi13n.LinkViews;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.Telemetry;
import com.yahoo.uda.yi13n.YI13N;
import com.yahoo.uda.yi13n.YI13NCookieData;
import com.yahoo.uda.yi13n.YI13NFactory;
import com.yahoo.uda.yi13n.internal.AppData;
import com.yahoo.uda.yi13n.internal.Callback;
import com.yahoo.uda.yi13n.internal.DataCapsuleBase;
import com.yahoo.uda.yi13n.internal.DeviceData;
import com.yahoo.uda.yi13n.internal.Event;
import com.yahoo.uda.yi13n.internal.LifeCycleData;
import com.yahoo.uda.yi13n.internal.LocationData;
import com.yahoo.uda.yi13n.internal.Observer;
import com.yahoo.uda.yi13n.internal.ReachabilityData;
import com.yahoo.uda.yi13n.internal.Utils;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives provider data through onReceived and cookie changes through onCookieChanged. Writes to
 * shared fields such as batch params, provider data and the completion callbacks are posted with
 * runAsync or runSync, so they run on this actor's queue and not on the caller's thread.
 */
public class YI13NImpl extends Actor implements Observer.OnDataChangeObserver, BCookieProvider.OnCookieChangeObserver, YI13N {
    /**
     * Static and shared by every instance. Only the enable_console_logging property sets it to
     * true, and nothing shown resets it to false.
     */
    public static boolean sEnableConsoleLogging = false;
    public static final String TAG = "YI13NImpl";
    /**
     * Static and rewritten by each constructor as the package name followed by I13NINIT. It names
     * the preferences file that holds the init counter and the deferred-session set.
     */
    private static String prefsPrefix = "";
    /**
     * Interval in seconds between background flushes. startFlushSchedule sets it, clamped to the
     * range 20 to 45.
     */
    protected int mFlushInterval;
    private I13NJSBridge jsBridge;
    /**
     * Single-thread scheduler created by startFlushSchedule. Its task calls the memory buffer
     * directly, so it does not wait on the deferred queue.
     */
    private ScheduledExecutorService flushExecutor;
    /**
     * Latest capsule from the app data provider. Together with deviceData, cookieData and
     * reachabilityData it must be non-null before the deferred queue resumes.
     */
    private AppData appData;
    private DeviceData deviceData;
    /**
     * Latest location capsule. Events carry it only when enqueueEvent chooses to capture location.
     */
    private LocationData locationData;
    private ReachabilityData reachabilityData;
    private CookieData cookieData;
    private AppDataProvider appDataProvider;
    private DeviceDataProvider deviceDataProvider;
    private LocationDataProvider locationDataProvider;
    private ReachabilityDataProvider reachabilityDataProvider;
    private VNodeDataProvider vNodeDataProvider;
    private BCookieProvider bCookieProvider;
    private LifeCycleDataProvider lifeCycleDataProvider;
    /**
     * Latest lifecycle capsule. onReceived reads its state to decide between flushing and logging
     * an app resume.
     */
    private LifeCycleData lifeCycleData;

    /**
     * Stays true from construction until resumeDeferredQueue has seen all four required capsules.
     * After that it never returns to true.
     */
    private boolean deferredQueuePaused = true;
    private LogDirect logDirect;
    /**
     * Sequence number for the next event built by enqueueEvent. It starts at 1 and goes up by one
     * per event in deferred-queue order.
     */
    private long eventSequence = 1;
    /**
     * Internal logs pass through logInternal and logInternalEvent only while this is true. It is
     * set from the devmode property during init.
     */
    private boolean prodMode = false;
    /**
     * Limits the internal I13NAPPRES event to at most once per instance, whether the resume comes
     * from lifecycle data or from logLifeCycleEvent.
     */
    private boolean appResumeLogged = false;

    private TransferManager transferManager;
    private Uploader uploader;
    /**
     * Callers waiting on forceRefreshAsync. It is null or empty when no refresh round has been
     * requested.
     */
    private ArrayList<CompletionCallback> completionCallbacks;
    /**
     * Static package name. It is null until a constructor has run and is overwritten by each later
     * construction.
     */
    private static String packageName;
    private Context appContext;
    private MemoryBuffer memoryBuffer;

    /**
     * Key/value pairs passed to every event and direct log. Each change builds a new JSONObject
     * and installs it with setBatchParams.
     */
    private JSONObject batchParams;
    private NetworkSerializer networkSerializer;
    /**
     * Editor for the init preferences file. It stays null if opening the preferences throws, and
     * every later use sits inside a try that swallows the resulting failure.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Wall-clock milliseconds at construction. It identifies this session in the deferred-session
     * set and is sent as the _yinit batch param.
     */
    private final long initTime;
    /**
     * Makes ensureDeferredRecorded write this session's timestamp only on its first call.
     */
    private boolean deferredRecorded = false;
    /**
     * Queue for event and flush work. It is created paused and resumed once by
     * resumeDeferredQueue, so work posted before then is held rather than dropped.
     */
    protected Actor.DeferredQueue mDeferredQueue;

    //props
    private Properties properties;
    /**
     * Parsed from the appspid property. Overloads without a time argument pass it into
     * enqueueEvent's time slot, and logLocation passes it the same way.
     */
    private long appSpId;

    /**
     * Passing null for a provider argument makes the init task build a default one from the same
     * queue, properties and context. The appspid property must parse as a long: Long.parseLong
     * throws on a missing or non-numeric value, and the constructor does not catch it.
     */
    public YI13NImpl(QueueBase queueBase,
            AppDataProvider appDataProvider,
            DeviceDataProvider deviceDataProvider,
            LocationDataProvider locationDataProvider,
            ReachabilityDataProvider reachabilityDataProvider,
            VNodeDataProvider vNodeDataProvider,
            BCookieProvider cookieProvider,
            LifeCycleDataProvider lifeCycleDataProvider,
            Properties p, Application application) {
        // Registers this actor under the name YI13N on the given queue base. Every runAsync and
        // runSync call in this class posts to that queue.
        super("YI13N", queueBase);
        appContext = application.getApplicationContext();
        // Only the application context is kept, so the instance does not hold on to an activity.
        packageName = Utils.getPackageName(appContext);
        // Example: a package value of com.example.app gives the preferences file name
        // com.example.appI13NINIT.
        prefsPrefix = packageName + "I13NINIT";
        try {
            prefsEditor = ((appContext.getApplicationContext().getSharedPreferences(prefsPrefix, Context.MODE_PRIVATE)).edit());
        }
        catch (Exception e) {
            //no-op
        }

        long mPrevInit = 1;
        try {//previous init count, 1 on first run
            // Reads the stored count that this launch will report. On a first launch the default 1
            // is read and 2 is written; on a third launch 3 is read and 4 is written.
            mPrevInit = appContext.getApplicationContext().getSharedPreferences(prefsPrefix, Context.MODE_PRIVATE).getLong("I13NINITNUM", 1);
        } catch (Exception e) {
            //no-op
        }

        // If prefsEditor is null the putLong call throws, and the surrounding catch skips the
        // counter update for this launch.
        SharedPreferences.Editor editor = prefsEditor;
        try {
            editor.putLong("I13NINITNUM", mPrevInit + 1);
            editor.apply();
        } catch (Exception e) {
            //no-op
        }

        // Taken after the counter update. It has to be set before anything compares or stores the
        // session timestamp.
        initTime = System.currentTimeMillis();
        // batchParams has no initializer, so this check always creates the object here. That way
        // the setBatchParam tasks find a map to copy from.
        if (this.batchParams == null) {
            this.batchParams = new JSONObject();
        }
        // setBatchParam posts to the actor queue, so _yinit is applied before the init task below,
        // which is posted later.
        setBatchParam("_yinit", new Long(initTime).toString());

        properties = p;
        if (this.mDeferredQueue == null) {
            // Created paused. Events logged before the required data arrives wait here.
            this.mDeferredQueue = createDeferredQueue("Deferred queue for YI13N actor created");
            //Deferred queue stays paused until the required data has arrived
            this.deferredQueuePaused = true;
        }

        appSpId = Long.parseLong(this.properties.getProperty("appspid"));

        // The anonymous Runnable can only capture final locals, so the constructor arguments and
        // the init count are copied into these.
        final YI13NImpl self = this;
        final long finalMPrevInit = mPrevInit;
        final AppDataProvider finalAppDataProvider = appDataProvider;
        final DeviceDataProvider finalDeviceDataProvider = deviceDataProvider;
        final LocationDataProvider finalLocationDataProvider = locationDataProvider;
        final ReachabilityDataProvider finalReachabilityDataProvider = reachabilityDataProvider;
        final VNodeDataProvider finalVNodeDataProvider = vNodeDataProvider;
        final BCookieProvider finalCookieProvider = cookieProvider;
        final LifeCycleDataProvider finalLifeCycleDataProvider = lifeCycleDataProvider;
        final Properties finalProperties = p;
        final QueueBase finalQueueBase = queueBase;
        final Application finalApplication = application;

        // Wiring runs on the actor queue, not inside the constructor. Fields such as jsBridge,
        // logDirect and memoryBuffer stay null until this task has run. Methods that read them
        // directly, rather than through this queue or the deferred queue, can see null.
        this.runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    // Stores the versionCode of the named package as the integer batch param
                    // gps_version. Any failure, such as the package not being installed, only logs
                    // an error.
                    PackageInfo gpsPackage = getContext().getPackageManager().getPackageInfo("com.google.android.gms", 0);
                    int gpsPackageVersion = gpsPackage.versionCode;
                    setBatchParam("gps_version", gpsPackageVersion);
                }
                catch (Exception e) {
                    Logger.e(TAG, "Can not retrieve gp version");
                }

                Calendar releaseDate = Calendar.getInstance();
                releaseDate.set(Calendar.YEAR, 2018);
                releaseDate.set(Calendar.MONTH, 3);
                releaseDate.set(Calendar.DAY_OF_MONTH, 20);
                releaseDate.getTime();

                //Production mode unless devmode names another mode
                String devMode = YI13NImpl.this.getProperties().getProperty("devmode");
                // An unset or empty devmode means production mode. Any other value, including PROD
                // in a different case because equals is case-sensitive, turns off logInternal and
                // logInternalEvent.
                YI13NImpl.this.setProdMode(Utils.isEmpty(devMode) || devMode.equals(DevMode.PROD.toString()));

                String enableConsoleLogging = YI13NImpl.this.getProperties().getProperty("enable_console_logging");
                // Unlike devmode, this value is compared ignoring case, so TRUE and True both
                // enable console logging.
                if (!Utils.isEmpty(enableConsoleLogging) && enableConsoleLogging.equalsIgnoreCase("true")) {
                    sEnableConsoleLogging = true;
                }


                //App Data Provider
                if (finalAppDataProvider != null) {
                    YI13NImpl.this.setAppDataProvider(finalAppDataProvider);
                } else {
                    YI13NImpl.this.setAppDataProvider(new AppDataProvider("AppDataProvider", finalQueueBase, finalProperties, getContext()));
                }
                // Registering this actor as observer is what delivers app data to onReceived,
                // which feeds the resume condition. The device, location, reachability and
                // lifecycle providers below are registered the same way.
                YI13NImpl.this.getAppDataProvider().addObserver(self);

                //DeviceData Provider
                if (finalDeviceDataProvider != null) {
                    YI13NImpl.this.setDeviceDataProvider(finalDeviceDataProvider);
                } else {
                    YI13NImpl.this.setDeviceDataProvider(new DeviceDataProvider("DeviceDataProvider", finalQueueBase, finalProperties, getContext()));
                }
                YI13NImpl.this.getDeviceDataProvider().addObserver(self);

                //Location Data Provider
                if (finalLocationDataProvider != null) {
                    YI13NImpl.this.setLocationDataProvider(finalLocationDataProvider);
                } else {
                    YI13NImpl.this.setLocationDataProvider(new LocationDataProvider("LocationDataProvider", finalQueueBase, finalProperties, getContext()));
                }
                YI13NImpl.this.getLocationDataProvider().addObserver(self);

                //Reachability Data Provider
                if (finalReachabilityDataProvider != null) {
                    YI13NImpl.this.setReachabilityDataProvider(finalReachabilityDataProvider);
                } else {
                    YI13NImpl.this.setReachabilityDataProvider(new ReachabilityDataProvider("ReachabilityDataProvider", finalQueueBase, finalProperties, getContext()));
                }
                YI13NImpl.this.getReachabilityDataProvider().addObserver(self);

                //VNode Data Provider
                if (finalVNodeDataProvider != null) {
                    YI13NImpl.this.setVNodeDataProvider(finalVNodeDataProvider);
                } else {
                    YI13NImpl.this.setVNodeDataProvider(new VNodeDataProvider("VNodeDataProvider", finalQueueBase, properties, getContext(), null));
                }
                if (finalVNodeDataProvider != null) {
                    YI13NImpl.this.setVNodeDataProvider(finalVNodeDataProvider);
                } else {
                    YI13NImpl.this.setVNodeDataProvider(new VNodeDataProvider("VNodeDataProvider", finalQueueBase, properties, getContext(), null));
                }


                //LifeCycle Data Provider
                if (finalLifeCycleDataProvider != null) {
                    YI13NImpl.this.setLifeCycleDataProvider(finalLifeCycleDataProvider);
                } else {
                    YI13NImpl.this.setLifeCycleDataProvider(new LifeCycleDataProvider("LifeCycleDataProvider", finalQueueBase, finalProperties, finalApplication));
                }
                YI13NImpl.this.getLifeCycleDataProvider().addObserver(self);
                //The location provider also observes lifecycle changes
                YI13NImpl.this.getLifeCycleDataProvider().addObserver(YI13NImpl.this.getLocationDataProvider());

                //Cookie Provider
                if (finalCookieProvider != null) {
                    YI13NImpl.this.setBCookieProvider(finalCookieProvider);
                } else {
                    // With no supplied provider, the default cookie provider for this context is
                    // used.
                    YI13NImpl.this.setBCookieProvider(BCookieProviderFactory.getDefault(getContext()));
                }

                //JS Bridge
                YI13NImpl.this.setJsBridge(new I13NJSBridge(finalQueueBase, "I13NJSBridge", YI13NImpl.this.getBCookieProvider()));
                // The JS bridge is built first so it can observe cookie changes. This actor's own
                // registration delivers the cookieData that resumeDeferredQueue requires.
                YI13NImpl.this.getBCookieProvider().addCookieChangeObserver(jsBridge);
                YI13NImpl.this.getBCookieProvider().addCookieChangeObserver(self);

                //Network Serializer
                YI13NImpl.this.setNetworkSerializer(new NetworkSerializer(finalQueueBase, properties, "", getContext(), YI13NImpl.this.getVNodeDataProvider(), YI13NImpl.this.getBCookieProvider()));
                bCookieProvider.addCookieChangeObserver(networkSerializer);

                //Memory Buffer
                YI13NImpl.this.setMemoryBuffer(new MemoryBuffer(finalQueueBase, networkSerializer, finalProperties, getContext()));

                //Transfer manager
                YI13NImpl.this.setTransferManager(new TransferManager("TransferManager", finalQueueBase, properties, getContext(), YI13NImpl.this.getVNodeDataProvider(), YI13NImpl.this.getReachabilityDataProvider()));
                //Uploader
                YI13NImpl.this.setUploader(new Uploader(finalQueueBase, properties, getContext(), YI13NImpl.this.getVNodeDataProvider(), YI13NImpl.this.getBCookieProvider()));

                // The uploader gets cookie changes. The next three lines make the uploader and
                // transfer manager observe each other, and make the transfer manager observe VNode
                // changes.
                YI13NImpl.this.getBCookieProvider().addCookieChangeObserver(uploader);
                YI13NImpl.this.getUploader().addObserver(YI13NImpl.this.getTransferManager());
                YI13NImpl.this.getTransferManager().addObserver(YI13NImpl.this.getUploader());
                YI13NImpl.this.getVNodeDataProvider().addObserver(YI13NImpl.this.getTransferManager());

                //Log Direct
                YI13NImpl.this.setLogDirect(new LogDirect(finalQueueBase, YI13NImpl.this.getReachabilityDataProvider(), YI13NImpl.this.getBCookieProvider(), YI13NImpl.this.getAppDataProvider(), YI13NImpl.this.getDeviceDataProvider(), YI13NImpl.this.getVNodeDataProvider(), YI13NImpl.this.getProperties(), getContext()));
                // The direct logger also follows cookie changes. logDirectEvent, logInternal and
                // logInternalEvent all go through it on the deferred queue.
                YI13NImpl.this.getBCookieProvider().addCookieChangeObserver(YI13NImpl.this.getLogDirect());

                PageParams pp = new PageParams();
                // Reports the count read before this launch incremented it.
                pp.addPair("_yinitcnt", finalMPrevInit);
                // _deferred is set only when some other launch recorded a session and never
                // reached resume. updateDeferredSessions then trims the stored set.
                if(hasOtherDeferredSessions()) {
                    pp.addPair("_deferred", 1);
                    updateDeferredSessions();
                }
                // The audit keys are attached as _memev and then the audit preferences are
                // cleared, so each key is reported at most once.
                if (!Utils.isEmpty(getEventAuditLog())) {
                    pp.addPair("_memev", getEventAuditLog());
                    clearEventAudit();
                }
                // Goes through logEvent and enqueueEvent. That records this session in the
                // deferred set and parks the init event until the queue resumes.
                logDiagnosticEvent("init", pp);

                // Runs last because the scheduled task calls memoryBuffer directly, and
                // memoryBuffer is only assigned a few lines above.
                YI13NImpl.this.startFlushSchedule();

            }

        });
    }

    /**
     * Returns true when the stored deferred set holds any entry other than this session's
     * timestamp. Example with initTime 1000: an empty or missing set gives false, {1000} gives
     * false, {900} gives true and {900, 1000} gives true. Any exception gives false.
     */
    private boolean hasOtherDeferredSessions() {
        Set<String> deferredQueue = null;
        boolean result = false;
        try {
            deferredQueue = appContext.getApplicationContext().getSharedPreferences(prefsPrefix, Context.MODE_PRIVATE).getStringSet("I13NDEFERQUEUE", null);

            if (deferredQueue != null && !deferredQueue.isEmpty()) {
                if (deferredQueue.size() == 1 && deferredQueue.contains(new Long(this.initTime).toString())) {
                    result = false;
                } else {
                    result = true;
                }
            }
        } catch (Exception e) {
            //no-op
        }
        return result;
    }

    /**
     * Clears the whole audit preferences file, named after the package followed by I13NEVENTAUDIT.
     */
    private void clearEventAudit() {
        String eventAudit = packageName + "I13NEVENTAUDIT";
        try {
            appContext.getApplicationContext().getSharedPreferences(eventAudit, Context.MODE_PRIVATE).edit().clear().apply();
        }
        catch (Exception e) {
            //no-op
        }
    }

    /**
     * Returns the audit file's keys joined by Arrays.toString, for example keys a and b give "[a,
     * b]" in key-set order. Values are ignored. An empty file or any exception gives null, and
     * init then skips _memev.
     */
    private String getEventAuditLog() {
        String eventAudit = packageName + "I13NEVENTAUDIT";
        String data = null;
        try {
            Map<String, ?> rawData = appContext.getApplicationContext().getSharedPreferences(eventAudit, Context.MODE_PRIVATE).getAll();
            Set<String> keys = rawData.keySet();
            if (keys != null && keys.size() != 0) {
                Object[] eventsArray = keys.toArray();
                data = Arrays.toString(eventsArray);
            }
        }
        catch (Exception e) {
            //no-op
        }
        return data;
    }

    /**
     * Trims the deferred set to this session. If the set contains this session's timestamp, it is
     * replaced by a set holding only that timestamp; otherwise the key is removed. Example with
     * initTime 1000: {900, 1000} becomes {1000} and {900} is removed. A missing or empty set is
     * left as is.
     */
    private void updateDeferredSessions() {
        long initTimeValue = this.initTime;
        Set<String> deferredQueue = null;
        try {
            deferredQueue = appContext.getApplicationContext().getSharedPreferences(prefsPrefix, Context.MODE_PRIVATE).getStringSet("I13NDEFERQUEUE", null);

            //Nothing recorded, nothing to update
            if (deferredQueue == null || deferredQueue.size() == 0) {
                return;
            }

            // True when this session's own timestamp is in the stored set, which happens once an
            // event has gone through ensureDeferredRecorded.
            boolean otherDeferredPresent = deferredQueue.contains(String.valueOf(initTimeValue));

            SharedPreferences.Editor editor = prefsEditor;
            try {
                if (otherDeferredPresent) {
                    // A new set is written rather than editing the one returned by getStringSet,
                    // which Android preferences do not allow callers to modify.
                    Set<String> updatedDefferedQueue = new HashSet<>();
                    updatedDefferedQueue.add(String.valueOf(initTimeValue));
                    editor.putStringSet("I13NDEFERQUEUE", updatedDefferedQueue);
                }
                else {
                    editor.remove("I13NDEFERQUEUE");
                }
                editor.apply();
            } catch (Exception e) {
                //no-op
            }
        }
        catch (Exception e) {
            //no-op
        }

    }

    /**
     * Returns the default YI13N instance, or null if it cannot be obtained.
     */
    protected static YI13NImpl getInstance() {
        // The factory result is cast to this class. A failed cast or factory error is caught and
        // logged, and the method returns null.
        YI13NImpl instance = null;
        try {
            instance = (YI13NImpl) YI13NFactory.getDefault();
        }
        catch (Exception e) {
            Logger.e(TAG, "Not able to get YI13N instance");
        }

        return instance;


    }

    /**
     * Static and package-private. It returns null before any instance has been constructed.
     */
    static String getPackageName() {
        return packageName;
    }

    public static void wipe() {
    }


    /*************************************************************
     * LISTENERS & CALLBACKS
     *************************************************************/
    @Override
    public void onReceived(ProviderBase pb, final DataCapsuleBase value) {
        //Expected to receive app, device, location, reachability and lifecycle data
        final ProviderBase finalPb = pb;
        // Provider callbacks may arrive from other queues, so the update is re-posted to this
        // actor. Each capsule type is then dispatched to its field.
        YI13NImpl.this.runAsync(new Runnable() {
            @Override
            public void run() {
                if (finalPb instanceof AppDataProvider) {
                    YI13NImpl.this.setAppData((AppData) value);
                    if(YI13NImpl.this.getAppData()!=null) {
                        // Passes the package name, the app version from the new capsule and
                        // appSpId to the JS bridge, but only when the capsule is non-null.
                        YI13NImpl.this.getJsBridge().setAppInfo(YI13NImpl.getPackageName(), YI13NImpl.this.getAppData().mAppVersion,YI13NImpl.this.getAppSpId());
                    }
                    Logger.d(TAG, "App data has been refreshed ");
                } else if (finalPb instanceof DeviceDataProvider) {
                    YI13NImpl.this.setDeviceData((DeviceData) value);
                    Logger.d(TAG, "Device data has been refreshed ");
                } else if (finalPb instanceof LocationDataProvider) {
                    YI13NImpl.this.setLocationData((LocationData) value);
                    Logger.d(TAG, "Location data has been refreshed");
                    if(YI13NImpl.this.getLocationData()!=null) {
                        Logger.d(TAG, "Refreshed location data : " + YI13NImpl.this.getLocationData().mLatitude);
                    }
                } else if (finalPb instanceof ReachabilityDataProvider) {
                    YI13NImpl.this.setReachabilityData((ReachabilityData) value);
                    Logger.d(TAG, "Reachability data has been refreshed ");
                } else if (finalPb instanceof LifeCycleDataProvider) {
                    YI13NImpl.this.setLifeCycleData((LifeCycleData) value);
                Logger.d(TAG, "Lifecycle data has been refreshed ");
                    // A stopped activity triggers a flush with no counter reset. Paused and the
                    // two memory-trim states flush and also reset the memory buffer's flush
                    // counter.
                    if (YI13NImpl.this.getLifeCycleData().mState == LifeCycleData.ActivityState.ACTIVITY_STOPPED){
                        // flush posts to the deferred queue, so before resume it waits with the
                        // events and does not write early.
                        flush();
                        Logger.d(TAG,"Triggered flush to disk");
                    }
                    if (YI13NImpl.this.getLifeCycleData().mState == LifeCycleData.ActivityState.ACTIVITY_RESUMED) {
                        // The first resumed state logs I13NAPPRES and sets the flag, so later
                        // resumes, whether from here or from logLifeCycleEvent, log nothing.
                        if (!YI13NImpl.this.isAppResumeLogged()) {
                            logInternalEvent("I13NAPPRES", null);
                            YI13NImpl.this.markAppResumeLogged();
                        }
                    }
                    if (YI13NImpl.this.getLifeCycleData().mState == LifeCycleData.ActivityState.ACTIVITY_PAUSED) {
                        YI13NImpl.this.flush();
                        YI13NImpl.this.getMemoryBuffer().resetFlushCounter();
                    }
                    if (YI13NImpl.this.getLifeCycleData().mState == LifeCycleData.ActivityState.TRIM_MEMORY_MODERATE) {
                        YI13NImpl.this.flush();
                        YI13NImpl.this.getMemoryBuffer().resetFlushCounter();
                    }
                    if (YI13NImpl.this.getLifeCycleData().mState == LifeCycleData.ActivityState.TRIM_MEMORY_RUNNING_MODERATE) {
                        YI13NImpl.this.flush();
                        YI13NImpl.this.getMemoryBuffer().resetFlushCounter();
                    }
                } else {
                    Logger.e(TAG, "Unknown data has been refreshed " + finalPb);
                }
                // Runs after every update, including unknown providers. Whichever of the four
                // required capsules arrives last is the one that resumes the queue.
                YI13NImpl.this.resumeDeferredQueue();
            }
        });

    }

    /*************************************************************
     * API IMPLEMENTATIONS
     *************************************************************/
    @Override
    public void addCookieChangeObserver(final OnCookieChangeObserver o) {
        // Null observers are ignored. Registration goes to the JS bridge, which exists only after
        // init, so it is queued on this actor behind the init wiring.
        if (o == null) {
            return;
        }
        YI13NImpl.this.runAsync(new Runnable() {
            @Override
            public void run() {
                jsBridge.addCookieChangeObserver(o);
            }
        });
    }

    @Override
    public void enableLocationTracking(final boolean enable) {
        // Queued on the actor so it runs after the init task. A missing location provider only
        // logs.
        YI13NImpl.this.runAsync(new Runnable() {
            @Override
            public void run() {
                if (getLocationDataProvider() != null) {
                    getLocationDataProvider().enableLocationTracking(enable);
                } else {
                    Logger.e(TAG, "YI13N is not initialized yet, please try again later");
                }
            }
        });
    }

    @Override
    public void flush() {
        if(mDeferredQueue==null) {
            Logger.e(TAG, "DeferredQueue is nil. Please wait till YI13N has been initialized");
            return;
        }
        // Runs on the deferred queue, after events already posted there. Before resume it does not
        // run at all. flushToDisk is given a null argument.
        this.mDeferredQueue.runAsync(new Runnable() {
            @Override
            public void run() {
                memoryBuffer.flushToDisk(null);
            }
        });
    }
    @Override
    public void forceRefreshAsync(CompletionCallback completionCallback) {
        //Force-refreshes all providers, uploader, transfer manager, bcookie and log direct; the completion callbacks run once all ten have answered
        final int[] numberOfCallbacks = {0};

        // Runs on the actor. It passes status 0 to each pending caller; the status codes from the
        // individual refreshes are not forwarded.
        final Runnable notifyCallbacks = new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "All callbacks for YI13N forcerefresh async will be triggered");
                if (YI13NImpl.this.getCompletionCallbacks() != null) {
                    for (CompletionCallback callback : YI13NImpl.this.getCompletionCallbacks()) {
                        callback.onCompleted(0);
                        YI13NImpl.this.setCompletionCallbacks(null);
                    }
                }
            }
        };

        YI13NImpl.this.runAsync(new Runnable() {
            @Override
            public void run() {
                // Every caller joins one list. With callbacks A then B, A makes the size 1 and
                // starts a refresh round; B makes the size 2 and returns, waiting on A's round. A
                // null callback adds nothing, so with an empty list it still starts a round.
                if (YI13NImpl.this.getCompletionCallbacks() == null) {
                    YI13NImpl.this.setCompletionCallbacks(new ArrayList<CompletionCallback>());
                }
                if (completionCallback != null) {
                    YI13NImpl.this.getCompletionCallbacks().add(completionCallback);
                }

                if(YI13NImpl.this.getCompletionCallbacks().size()>1) {
                    return;
                }
                YI13NImpl.this.getLifeCycleDataProvider().forceRefresh(new Callback.ForceRefreshCallback() {
                    @Override
                    public void onCompleted(int statusCode) {
                        Logger.d(TAG, "Callback from lifecycle data provider triggered");
                        synchronized (numberOfCallbacks) {
                            numberOfCallbacks[0]++;
                            // The pending callers run only when exactly ten completions have been
                            // counted. If any component never answers, they are never called.
                            if (numberOfCallbacks[0] == 10) {
                                YI13NImpl.this.runAsync(notifyCallbacks);
                            }
                        }
                    }
                });
                YI13NImpl.this.getDeviceDataProvider().forceRefresh(new Callback.ForceRefreshCallback() {
                    @Override
                    public void onCompleted(int statusCode) {
                        Logger.d(TAG, "Callback from device data provider triggered");
                        synchronized (numberOfCallbacks) {
                            numberOfCallbacks[0]++;
                            if (numberOfCallbacks[0] == 10) {
                                YI13NImpl.this.runAsync(notifyCallbacks);
                            }
                        }
                    }
                });
                YI13NImpl.this.getAppDataProvider().forceRefresh(new Callback.ForceRefreshCallback() {
                    @Override
                    public void onCompleted(int statusCode) {
                        Logger.d(TAG, "Callback from app data provider triggered");
                        synchronized (numberOfCallbacks) {
                            numberOfCallbacks[0]++;
                            if (numberOfCallbacks[0] == 10) {
                                YI13NImpl.this.runAsync(notifyCallbacks);
                            }
                        }
                    }
                });
                YI13NImpl.this.getReachabilityDataProvider().forceRefresh(new Callback.ForceRefreshCallback() {
                    @Override
                    public void onCompleted(int statusCode) {
                        Logger.d(TAG, "Callback from reachability data provider triggered");
                        synchronized (numberOfCallbacks) {
                            numberOfCallbacks[0]++;
                            if (numberOfCallbacks[0] == 10) {
                                YI13NImpl.this.runAsync(notifyCallbacks);
                            }
                        }
                    }
                });
                YI13NImpl.this.getVNodeDataProvider().forceRefresh(new Callback.ForceRefreshCallback() {
                    @Override
                    public void onCompleted(int statusCode) {
                        Logger.d(TAG, "Callback from vnode data provider triggered");
                        synchronized (numberOfCallbacks) {
                            numberOfCallbacks[0]++;
                            if (numberOfCallbacks[0] == 10) {
                                YI13NImpl.this.runAsync(notifyCallbacks);
                            }
                        }
                    }
                });
                YI13NImpl.this.getUploader().forceRefresh(new Callback.ForceRefreshCallback() {
                    @Override
                    public void onCompleted(int statusCode) {
                        Logger.d(TAG, "Callback from uploader triggered");
                        synchronized (numberOfCallbacks) {
                            numberOfCallbacks[0]++;
                            if (numberOfCallbacks[0] == 10) {
                                YI13NImpl.this.runAsync(notifyCallbacks);
                            }
                        }
                    }
                });
                // The transfer manager's callback also reports a batch value. It is ignored here
                // and counted like the other completions.
                YI13NImpl.this.getTransferManager().forceRefresh(new Callback.TMForceRefreshCallback() {
                    @Override
                    public void onCompleted(int statusCode, int batch) {
                        Logger.d(TAG, "Callback from transfer manager triggered");
                        synchronized (numberOfCallbacks) {
                            numberOfCallbacks[0]++;
                            if (numberOfCallbacks[0] == 10) {
                                YI13NImpl.this.runAsync(notifyCallbacks);
                            }
                        }
                    }
                });
                YI13NImpl.this.getLocationDataProvider().forceRefresh(new Callback.ForceRefreshCallback() {
                    @Override
                    public void onCompleted(int statusCode) {
                        Logger.d(TAG,"Callback from location data provider triggered");
                        synchronized (numberOfCallbacks) {
                            numberOfCallbacks[0]++;
                            if (numberOfCallbacks[0] == 10) {
                                YI13NImpl.this.runAsync(notifyCallbacks);
                            }
                        }
                    }
                });
                // The cookie provider is refreshed through its own refresh method and callback
                // type, and counts as one of the ten.
                YI13NImpl.this.getBCookieProvider().refresh(new BCookieProvider.CompletionCallback() {
                    @Override
                    public void onCompleted(int status, BCookieProvider bCookieProvider) {
                        Logger.d(TAG, "Callback from bcookie provider triggered");
                        synchronized (numberOfCallbacks) {
                            numberOfCallbacks[0]++;
                            if (numberOfCallbacks[0] == 10) {
                                YI13NImpl.this.runAsync(notifyCallbacks);
                            }
                        }
                    }
                });
                YI13NImpl.this.getLogDirect().forceRefresh(new Callback.ForceRefreshCallback() {
                    @Override
                    public void onCompleted(int statusCode) {
                        Logger.d(TAG,"Callback from Log Direct triggered");
                        synchronized (numberOfCallbacks) {
                            numberOfCallbacks[0]++;
                            if (numberOfCallbacks[0] == 10) {
                                YI13NImpl.this.runAsync(notifyCallbacks);
                            }
                        }
                    }
                });
            }
        });

    }
    @Override
    public String getBatchParamValue(final String paramName) {
        // A one-element array carries the result out of the Runnable. runSync makes the caller
        // wait until the actor has run it.
        final String[] value = new String[1];
        this.runSync(new Runnable() {
            @Override
            public void run() {
                // optString returns an empty string for a missing key. Numeric values, such as
                // gps_version before any rebuild, come back as text.
                value[0] = YI13NImpl.this.getBatchParams().optString(paramName);
            }
        });
        return value[0];
    }
    @Override
    public YI13NCookieData getCookieData() {
        // jsBridge is assigned only by the init task. Before that this logs and returns null.
        if(this.jsBridge==null) {
            Logger.e(TAG,"YI13N is not initialized. Please wait till YI13N has been initialized");
            return null;
        } else {
            return this.jsBridge.getCookieData();
        }
    }
    @Override
    public CookieStore getCookies() {
        final CookieStore[] cookies = new CookieStore[1];
        // Blocks the caller until the actor reads the provider's cookie store. It returns null
        // when the provider has no cookie data.
        this.runSync(new Runnable() {
            @Override
            public void run() {
                if (YI13NImpl.this.getBCookieProvider().getCookieData() != null) {
                    cookies[0] = YI13NImpl.this.getBCookieProvider().getCookieData().cookieStore;
                }
            }
        });
        return cookies[0];
    }

    @Override
    public int getFirstVisitTimestamp() {
        // Reads the int fv from the preferences file yi13n_ywa_session_data on the caller's
        // thread. It returns -1 when there is no context or no stored value.
        int firstVisitTimeStamp = -1;
        if (appContext == null) {
            return firstVisitTimeStamp;
        }
        SharedPreferences ywaSharedPreference = appContext.getSharedPreferences("yi13n_ywa_session_data", Context.MODE_PRIVATE);
        if (ywaSharedPreference != null) {
            firstVisitTimeStamp = ywaSharedPreference.getInt("fv", -1);
        }
        return firstVisitTimeStamp;
    }
    @Override
    public void logClick(long timeMillis, PageParams params, ClickInfo clickinfo) {
        // Only the click info is filled. The screen name, event name, link views and telemetry
        // stay null.
        this.enqueueEvent(null, Event.EventType.CLICK, timeMillis, null, params, null, clickinfo, null,false);
    }

    /**
     * Both branches add the same three data-quality pairs; the first creates the params when null.
     * The event then goes through logEvent without a time.
     */
    protected void logDiagnosticEvent(String name, PageParams pageParams) {
        if (pageParams == null) {
            pageParams = new PageParams();
            pageParams.addPair("etrg", "dataquality");
            pageParams.addPair("usergenf", Boolean.FALSE);
            pageParams.addPair("sdk_name", "yi13n");
            logEvent(name, pageParams);
        } else {
            pageParams.addPair("etrg", "dataquality");
            pageParams.addPair("usergenf", Boolean.FALSE);
            pageParams.addPair("sdk_name", "yi13n");
            logEvent(name, pageParams);
        }
    }

    @Override
    public void logDirectEvent(final String eventKey, final PageParams params, final int logLevel) {
        // Records the session in the deferred set before posting, as enqueueEvent does.
        this.ensureDeferredRecorded();
        if(mDeferredQueue==null) {
            Logger.e(TAG, "DeferredQueue is nil. Please wait till YI13N has been initialized");
        }
        long logtime = System.currentTimeMillis();
        // Splits the call time into whole seconds and remaining milliseconds, for example 5123 ms
        // gives 5 and 123. The int cast holds while epoch seconds stay below Integer.MAX_VALUE.
        final int seconds = (int) (logtime / 1000);
        final int millis = (int) (logtime % 1000);
        // The time is captured here, so a log that waits in the paused queue keeps the moment it
        // was requested.
        mDeferredQueue.runAsync(new Runnable() {
            @Override
            public void run() {
                // Batch params are read when the task runs, not at call time. A log held until
                // resume carries the params as they are at that point.
                getLogDirect().logDirectEvent(eventKey, params, getBatchParams(), logLevel, seconds, millis);
            }
        });
    }

    @Override
    public void logEvent(long timeMillis, String eventName, PageParams params, LinkViews linkViews) {
        // Builds an EVENT with the caller's time and link views and no screen name.
        this.enqueueEvent(null, Event.EventType.EVENT, timeMillis, eventName, params, linkViews, null, null, false);
    }
    /**
     * In production mode only. It posts the key and payload to the direct logger's logInternal
     * with a fixed level of 100 and the call-time seconds and milliseconds.
     */
    protected void logInternal(String eventKey, PageParams payload) {
        if (this.prodMode) {
            if(mDeferredQueue==null) {
                Logger.e(TAG, "DeferredQueue is nil. Please wait till YI13N has been initialized");
            }

            long logtime = System.currentTimeMillis();
            final int seconds = (int) (logtime / 1000);
            final int millis = (int) (logtime % 1000);
            final String name = eventKey;
            final PageParams params = payload;
            mDeferredQueue.runAsync(new Runnable() {
                @Override
                public void run() {
                    getLogDirect().logInternal(name, params, getBatchParams(), 100, seconds, millis);
                }
            });
        }
    }

    /**
     * Same gate, fixed level and timing as logInternal, but handed to the direct logger's
     * logInternalEvent. onReceived and logLifeCycleEvent use it for I13NAPPRES.
     */
    protected void logInternalEvent(String eventKey, PageParams payload) {
        if (this.prodMode) {
            if(mDeferredQueue==null) {
                Logger.e(TAG, "DeferredQueue is nil. Please wait till YI13N has been initialized");
            }
            long logtime = System.currentTimeMillis();
            final int seconds = (int) (logtime / 1000);
            final int millis = (int) (logtime % 1000);
            final String name = eventKey;
            final PageParams params = payload;
            mDeferredQueue.runAsync(new Runnable() {
                @Override
                public void run() {
                    getLogDirect().logInternalEvent(name, params, getBatchParams(), 100, seconds, millis);
                }
            });
        }
    }

    @Override
    public void logLifeCycleEvent(final YI13N.LifeCycleEventType type, PageParams params) {
        // The lifecycle type's string form becomes the event name. For APP_START and APP_ACTIVE
        // that name also switches on location capture in enqueueEvent.
        logEvent(type.toString(), params);
        if (YI13N.LifeCycleEventType.APP_START.toString().equals(type.toString()) || YI13N.LifeCycleEventType.APP_ACTIVE.toString().equals(type.toString())) {
            // Both the event and this flush go on the deferred queue, the event first, so the
            // flush covers it.
            flush(); // always flush on app start and app active
        }
        YI13NImpl.this.runAsync(new Runnable() {
            @Override
            public void run() {
                // Runs on the actor, where the flag is also read and set by onReceived. Only an
                // APP_ACTIVE with no earlier resume logs I13NAPPRES.
                if(!YI13NImpl.this.isAppResumeLogged()&&YI13N.LifeCycleEventType.APP_ACTIVE.toString().equals(type.toString())) {
                    logInternalEvent("I13NAPPRES", null);
                    YI13NImpl.this.markAppResumeLogged();
                }
            }
        });
    }
    @Override
    public void logLocation(Location location, Map<String,String> overrideParams) {
        this.ensureDeferredRecorded();
        PageParams pp = new PageParams();

        // A null map gives empty params. Otherwise each entry is copied as a string pair before
        // delegating to the PageParams overload.
        if(overrideParams!=null) {
            for(String key: overrideParams.keySet()) {
                pp.addPair(key, overrideParams.get(key));
            }
        }

        this.logLocation(location,pp);
    }

    @Override
    public void logScreenview(String screenName, long timeMillis, PageParams params, LinkViews linkViews) {
        this.enqueueEvent(screenName, Event.EventType.PAGEVIEW, timeMillis, null, params, linkViews, null, null,false);
    }

    @Override
    public void logTelemetry(YI13N.TelemetryEventType eventKey, String payload) {
        // The payload must parse as a JSON object. Anything else is logged and dropped before it
        // is queued.
        try {
            new JSONObject(payload);
        } catch (JSONException jexception) {
            Logger.e(TAG, "Telemetry data is not valid");
            return;
        }
        // Only the telemetry wrapper is set, and appSpId fills the time slot.
        this.enqueueEvent(null, Event.EventType.TELEMETRY, appSpId , null, null, null, null, new Telemetry(eventKey, payload),false);
    }

    @Override
    public void onCookieChanged(BCookieProvider bCookieProvider, final CookieData cookieData) {
        final YI13NImpl self = this;
        // Cookie callbacks are re-posted to the actor so the cookieData write and the batch-param
        // updates stay on this queue.
        YI13NImpl.this.runAsync(new Runnable() {
            @Override
            public void run() {
                YI13NImpl.this.setCookieData(cookieData);
                Logger.d(TAG, "Cookie data has been refreshed");
                if (YI13NImpl.this.getCookieData2().hashedAdvertiserId!=null) {
                    Logger.d(TAG, "Hashed AdvertiserId" + YI13NImpl.this.getCookieData2().hashedAdvertiserId);
                }
                if (YI13NImpl.this.getCookieData2().deviceId!=null) {
                    Logger.d(TAG, "Device id " +  YI13NImpl.this.getCookieData2().deviceId);
                }
                if (YI13NImpl.this.getCookieData2().androidId != null) {
                    Logger.d(TAG, "Android Id" + YI13NImpl.this.getCookieData2().androidId);
                }
                if (YI13NImpl.this.getCookieData2().bCookie!=null) {
                    Logger.d(TAG,"BCookie is not null");
                }
                if (YI13NImpl.this.getCookieData2().aoCookie!=null) {
                    Logger.d(TAG,"AO Cookie is not null");
                }

                // Clears all four session params before setting new ones, so values from earlier
                // cookie data do not linger. These removals and the sets below are each posted
                // behind this task, in this order.
                self.removeBatchParam("_eLSID");
                self.removeBatchParam("_eSID");
                self.removeBatchParam("_GUID");
                self.removeBatchParam("_lGUID");


                // elsid takes precedence over eSID. With elsid x, eSID y and guid g the result is
                // _eLSID=x and _lGUID=g. With an empty elsid it is _eSID=y and _GUID=g. When both
                // are empty nothing is set and the guid is ignored.
                String guid = cookieData.guid;
                String c = cookieData.elsid;
                if (!Utils.isEmpty(c)) {
                    self.setBatchParam("_eLSID", c);
                    if (!Utils.isEmpty(guid)) {
                        self.setBatchParam("_lGUID", guid);
                    }
                } else {
                    c = cookieData.eSID;
                    if (!Utils.isEmpty(c)) {
                        self.setBatchParam("_eSID", c);
                        if (!Utils.isEmpty(guid)) {
                            self.setBatchParam("_GUID", guid);
                        }
                    }
                }
                // Cookie data is one of the four capsules the resume needs, so arriving here may
                // open the deferred queue.
                YI13NImpl.this.resumeDeferredQueue();
            }
        });

    }

    @Override
    public void removeBatchParam(final String paramName) {
        // Rebuilds the map without the key; a key that is absent yields an unchanged copy. Values
        // are copied through optString, so a number such as gps_version 123 is kept as the string
        // "123".
        YI13NImpl.this.runAsync(new Runnable() {
            @Override
            public void run() {
                JSONObject temp = new JSONObject();
                if (YI13NImpl.this.getBatchParams() != null) {
                    Iterator<String> itr = YI13NImpl.this.getBatchParams().keys();

                    while (itr.hasNext()) {
                        String k = itr.next();
                        if (!k.equals(paramName)) {
                            String v = YI13NImpl.this.getBatchParams().optString(k);
                            try {
                                temp.put(k, v);
                            } catch (JSONException e) {
                                Logger.e(TAG, "Error happened when iterating the old bp" , e);
                            }
                        }
                    }
                }
                YI13NImpl.this.setBatchParams(temp);
            }
        });
    }
    @Override
    public void removeCookieChangeObserver(final OnCookieChangeObserver o) {
        if (o == null) {
            return;
        }
        YI13NImpl.this.runAsync(new Runnable() {
            @Override
            public void run() {
                jsBridge.removeCookieChangeObserver(o);
            }
        });
    }
    @Override
    public void setBatchParam(final String paramName, final String paramValue) {
        YI13NImpl.this.runAsync(new Runnable() {
            @Override
            public void run() {
                // Copies every existing pair as a string and then puts the new pair. If paramValue
                // is null, org.json's put removes the key instead of storing it.
                JSONObject temp = new JSONObject();
                if (YI13NImpl.this.getBatchParams() != null) {
                    Iterator<String> itr = YI13NImpl.this.getBatchParams().keys();

                    while (itr.hasNext()) {
                        String k = itr.next();
                        String v = YI13NImpl.this.getBatchParams().optString(k);
                        try {
                            temp.put(k, v);
                        } catch (JSONException e) {
                            Logger.e(TAG, "Error happened when iterating the old bp", e);
                        }
                    }
                }
                try {
                    temp.put(paramName, paramValue);
                } catch (JSONException e) {
                    Logger.e(TAG, "Error happened when setting the new bp", e);
                }
                YI13NImpl.this.setBatchParams(temp);
            }
        });
    }

    @Override
    public void setBatchParam(final String paramName, final Integer paramValue) {
        YI13NImpl.this.runAsync(new Runnable() {
            @Override
            public void run() {
                // The same rebuild as the String overload, but the new value stays a number until
                // the next rebuild turns it into a string.
                JSONObject temp = new JSONObject();
                if (YI13NImpl.this.getBatchParams() != null) {
                    Iterator<String> itr = YI13NImpl.this.getBatchParams().keys();

                    while (itr.hasNext()) {
                        String k = itr.next();
                        String v = YI13NImpl.this.getBatchParams().optString(k);
                        try {
                            temp.put(k, v);
                        } catch (JSONException e) {
                            Logger.e(TAG, "Error happened when iterating the old bp", e);
                        }
                    }
                }
                try {
                    temp.put(paramName, paramValue);
                } catch (JSONException e) {
                    Logger.e(TAG, "Error happened when setting the new bp", e);
                }
                YI13NImpl.this.setBatchParams(temp);
            }
        });
    }

    @Override
    public void setCookieValue(final String cookieName, final String value) {
        // Empty names or values are rejected before any queueing.
        if (Utils.isEmpty(cookieName) || Utils.isEmpty(value)) {
            Logger.e(TAG, "Cookie name and value cannot be empty");
            return;
        }
        // Reports a non-zero status from the cookie provider only as a logged error. The caller is
        // not told.
        final BCookieProvider.CompletionCallback cCallback = new BCookieProvider.CompletionCallback() {
            @Override
            public void onCompleted(int i, BCookieProvider bCookieProvider) {
                if (i != 0) {
                    Logger.e(TAG, "Failed to set cookies in BCookieProvider");
                }
            }
        };
        YI13NImpl.this.runAsync(new Runnable() {
            @Override
            public void run() {
                ArrayList<HttpCookie> cookies = new ArrayList<HttpCookie>();
                // Builds one cookie whose lifetime is the one-year constant in seconds, and hands
                // it to the cookie provider on the actor.
                cookies.add(com.yahoo.data.bcookieprovider.util.Utils.generateHTTPCookieObject(cookieName, value, Constants.ONE_YR_SECONDS));
                YI13NImpl.this.getBCookieProvider().setCookies(cookies, cCallback);
            }
        });
    }

    @Override
    public boolean setCustomUID(String userId, String userIdType) {
        // An empty id clears both user params and returns true. An id with a type sets the type
        // and then the id and returns true. An id without a type changes nothing and returns
        // false.
        if (Utils.isEmpty(userId)) {
            removeBatchParam("user_id");
            removeBatchParam("user_id_type");
            return true;
        }
        else if (!Utils.isEmpty(userIdType)) {
            setBatchParam("user_id_type", userIdType);
            setBatchParam("user_id", userId);
            return true;
        }
        return false;
    }

    @Override
    public void setDownloadDistributor(final String distributor) {
        YI13NImpl.this.runAsync(new Runnable() {
            @Override
            public void run() {
                // Same copy-and-put rebuild as setBatchParam, under the fixed key _dtr. A null
                // distributor removes the key.
                JSONObject temp = new JSONObject();
                if (YI13NImpl.this.getBatchParams() != null) {
                    Iterator<String> itr = YI13NImpl.this.getBatchParams().keys();

                    while (itr.hasNext()) {
                        String k = itr.next();
                        String v = YI13NImpl.this.getBatchParams().optString(k);
                        try {
                            temp.put(k, v);
                        } catch (JSONException e) {
                            Logger.e(TAG, "Error happened when iterating the old bp", e);
                        }
                    }
                }
                try {
                    temp.put("_dtr", distributor);
                } catch (JSONException e) {
                    Logger.e(TAG, "Error happened when setting the new bp", e);
                }
                YI13NImpl.this.setBatchParams(temp);
            }
        });
    }
    @Override
    public void setDownloadPartner(final String partner) {
        YI13NImpl.this.runAsync(new Runnable() {
            @Override
            public void run() {
                // Same rebuild under the key tsrc. A null partner removes the key.
                JSONObject temp = new JSONObject();
                if (YI13NImpl.this.getBatchParams() != null) {
                    Iterator<String> itr = YI13NImpl.this.getBatchParams().keys();

                    while (itr.hasNext()) {
                        String k = itr.next();
                        String v = YI13NImpl.this.getBatchParams().optString(k);
                        try {
                            temp.put(k, v);
                        } catch (JSONException e) {
                            Logger.e(TAG, "Error happened when iterating the old bp", e);
                        }
                    }
                }
                try {
                    temp.put("tsrc", partner);
                } catch (JSONException e) {
                    Logger.e(TAG, "Error happened when setting the new bp", e);
                }
                YI13NImpl.this.setBatchParams(temp);
            }
        });
    }
    @Override
    public void setDownloadReferrer(final String s) {
        YI13NImpl.this.runAsync(new Runnable() {
            @Override
            public void run() {
                // Same rebuild under the key _pnr. A null value removes the key.
                JSONObject temp = new JSONObject();
                if (YI13NImpl.this.getBatchParams() != null) {
                    Iterator<String> itr = YI13NImpl.this.getBatchParams().keys();

                    while (itr.hasNext()) {
                        String k = itr.next();
                        String v = YI13NImpl.this.getBatchParams().optString(k);
                        try {
                            temp.put(k, v);
                        } catch (JSONException e) {
                            Logger.e(TAG, "Error happened when iterating the old bp", e);
                        }
                    }
                }
                try {
                    temp.put("_pnr", s);
                } catch (JSONException e) {
                    Logger.e(TAG, "Error happened when setting the new bp", e);
                }
                YI13NImpl.this.setBatchParams(temp);
            }
        });
    }

    @Override
    public void setOneTrackProperty(final int prop) {
        YI13NImpl.this.runAsync(new Runnable() {
            @Override
            public void run() {
                // Same rebuild under the key prop. The int is stored as a number until another
                // rebuild copies it as a string.
                JSONObject temp = new JSONObject();
                if (YI13NImpl.this.getBatchParams() != null) {
                    Iterator<String> itr = YI13NImpl.this.getBatchParams().keys();

                    while (itr.hasNext()) {
                        String k = itr.next();
                        String v = YI13NImpl.this.getBatchParams().optString(k);
                        try {
                            temp.put(k, v);
                        } catch (JSONException e) {
                            Logger.e(TAG, "Error happened when iterating the old bp", e);
                        }
                    }
                }
                try {
                    temp.put("prop", prop);
                } catch (JSONException e) {
                    Logger.e(TAG, "Error happened when setting the new bp", e);
                }
                YI13NImpl.this.setBatchParams(temp);
            }
        });
    }

    @Override
    public void trackWebView(final WebView webView, final CompletionCallback completionCallback) {
        if (mDeferredQueue == null) {
            Logger.e(TAG, "DeferredQueue is nil. Please wait till YI13N has been initialized");
            return;
        }

        // A null WebView gets completion status -1 right away. The deferred-queue check above
        // returns without calling the callback.
        if (webView == null) {
            Logger.e(TAG, "WebView cannot be null. Please setup WebView");
            if (completionCallback != null) {
                completionCallback.onCompleted(-1);
            }
            return;
        }
        // WebView settings and CookieManager are used on the main thread as Android requires, so
        // the setup is posted to the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                webView.getSettings().setJavaScriptEnabled(true);
                String uas = webView.getSettings().getUserAgentString();
                // Appends the [vmgApp] marker at most once. "Mozilla/5.0" becomes "Mozilla/5.0
                // [vmgApp]", a string already ending in the marker is left alone, and an empty one
                // becomes " [vmgApp]".
                if (Utils.isEmpty(uas) || !uas.endsWith("[vmgApp]")) {
                    uas = Utils.isEmpty(uas) ? " [vmgApp]" : uas + " [vmgApp]";
                    //now set the UAS
                    webView.getSettings().setUserAgentString(uas);
                }

                CookieManager webCookieManager = null;
                try {
                    webCookieManager = CookieManager.getInstance();
                } catch (Exception e) {
                    Logger.d(TAG, "Failed to get an instance of CookieManager");
                }
                // Cookies, including third-party cookies for this WebView, are enabled only when a
                // CookieManager could be obtained.
                if (webCookieManager != null) {
                    webCookieManager.setAcceptCookie(true);
                    webCookieManager.setAcceptThirdPartyCookies(webView, true);
                }

                // jsBridge is read on the main thread without going through the actor queue.
                jsBridge.trackWebView(completionCallback);
            }
        });
    }

    /*************************************************************
     * CONVENIENCE OVERLOADS
     *************************************************************/

    @Override
    public void logEvent(long timeMillis, String eventName, PageParams params) {
        // Same as the link-views overload, with no link views.
        this.enqueueEvent(null, Event.EventType.EVENT, timeMillis, eventName, params, null, null, null, false);
    }

    @Override
    public void logScreenview(String screenName, long timeMillis, PageParams params) {
        this.enqueueEvent(screenName, Event.EventType.PAGEVIEW, timeMillis, null, params, null, null, null, false);
    }

    @Override
    public void logEvent(String eventName, PageParams params) {
        // Without a time argument, appSpId fills the time slot, as in the other short overloads.
        this.enqueueEvent(null, Event.EventType.EVENT, appSpId, eventName, params, null, null, null, false);
    }

    @Override
    public void logScreenview(String screenName, PageParams params) {
        this.enqueueEvent(screenName, Event.EventType.PAGEVIEW, appSpId, null, params, null, null, null, false);
    }

    @Override
    public void logLocation(final Location location, final PageParams params) {
        this.ensureDeferredRecorded();
        YI13NImpl.this.runAsync(new Runnable() {
            @Override
            public void run() {
                // Runs on the actor. The location provider applies the given location and params
                // and returns the resulting capsule.
                LocationDataProvider locationDataProvider = YI13NImpl.this.getLocationDataProvider();
                locationDataProvider.forceOverride(location, params, new Callback.LocationDataForceOverrideCallback() {
                    @Override
                    public void onCompleted(int statusCode, final LocationData locationData) {
                        // The completion returns to the actor before storing the capsule. The
                        // location event then carries that capsule because logLocationEvent forces
                        // capture.
                        YI13NImpl.this.runAsync(new Runnable() {
                            @Override
                            public void run() {
                                YI13NImpl.this.setLocationData(locationData);
                                logLocationEvent(Event.EventType.EVENT, YI13NImpl.this.getAppSpId());
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void logDirectEvent(final String eventKey, final PageParams params, final int logLevel, final String tags) {
        // Same timing and queueing as the three-argument logDirectEvent, with the tags passed
        // through to the direct logger.
        this.ensureDeferredRecorded();
        if(mDeferredQueue==null) {
            Logger.e(TAG, "DeferredQueue is nil. Please wait till YI13N has been initialized");
        }
        long logtime = System.currentTimeMillis();
        final int seconds = (int) (logtime / 1000);
        final int millis = (int) (logtime % 1000);
        mDeferredQueue.runAsync(new Runnable() {
            @Override
            public void run() {
                getLogDirect().logDirectEvent(eventKey, params, getBatchParams(), logLevel, seconds, millis, tags);
            }
        });
    }
    protected void logInternalEvent(String eventKey, PageParams pageParams, Date expiryDate) {
        // Without an expiry nothing is logged. A date equal to or before now also logs nothing,
        // because only a strictly later expiry passes.
        if (expiryDate == null) return;


        if (expiryDate.after(new Date())) {
            logInternalEvent(eventKey, pageParams);
        }
    }
    private void enqueueEvent(final String screenName, final Event.EventType eventType,
            final long eventTimeMillis, final String eventName, final PageParams params, final LinkViews linkViews,
            final ClickInfo clickinfo, final Telemetry telemetry, final boolean forceLocationCapture) {
        // The first event of the session records its timestamp, so a launch that never resumes is
        // reported as _deferred next time.
        this.ensureDeferredRecorded();
        if(mDeferredQueue==null) {
            Logger.e(TAG, "DeferredQueue is nil. Please wait till YI13N has been initialized");
            return;
        }

        // Captured at call time, as in logDirectEvent, so held events keep their logging moment.
        long logtime = System.currentTimeMillis();
        final int seconds = (int) (logtime / 1000);
        final int millis = (int) (logtime % 1000);

        mDeferredQueue.runAsync(new Runnable() {
            @Override
            public void run() {
                Event event;
                // Location is attached when the caller forces it, or when location logging is
                // enabled and the event name matches APP_START or APP_ACTIVE ignoring case. Every
                // other event is built with null location.
                if(forceLocationCapture) {
                    // Batch params, cookie, device, app and reachability data are read when the
                    // task runs on the deferred queue, not at call time.
                    event = new Event(eventType, eventTimeMillis, screenName, eventName, params, linkViews, clickinfo, getBatchParams(), seconds, millis, YI13NImpl.this.getLocationData(), YI13NImpl.this.getReachabilityData(), YI13NImpl.this.getDeviceData(), getCookieData2(), getAppData(), telemetry, getProperties(), getEventSequence());
                } else if((getLocationDataProvider().isLocationLoggingEnabled()) &&  (YI13N.LifeCycleEventType.APP_START.toString().equalsIgnoreCase(eventName) || YI13N.LifeCycleEventType.APP_ACTIVE.toString().equalsIgnoreCase(eventName))) {
                    event = new Event(eventType, eventTimeMillis, screenName, eventName, params, linkViews, clickinfo, getBatchParams(), seconds, millis, YI13NImpl.this.getLocationData(), YI13NImpl.this.getReachabilityData(), YI13NImpl.this.getDeviceData(), getCookieData2(), getAppData(), telemetry, getProperties(), getEventSequence());
                    // Each branch stamps the current sequence and then increments it, so numbers
                    // follow deferred-queue order. For example, three queued events get 1, 2 and
                    // 3.
                    YI13NImpl.this.setEventSequence(YI13NImpl.this.getEventSequence() + 1);
                    getMemoryBuffer().addEvent(event);
                    return;
                } else {
                    event = new Event(eventType, eventTimeMillis, screenName, eventName, params, linkViews, clickinfo, getBatchParams(), seconds, millis, null, YI13NImpl.this.getReachabilityData(), YI13NImpl.this.getDeviceData(), getCookieData2(), getAppData(), telemetry, getProperties(), getEventSequence());

                }



                YI13NImpl.this.setEventSequence(YI13NImpl.this.getEventSequence() + 1);
                getMemoryBuffer().addEvent(event);
            }
        });
    }


    //Logs a location event that always carries the current location data
    private void  logLocationEvent(Event.EventType eventType, long eventTimeInMillis) {
        // Passes true for forceLocationCapture, so the event carries location data whatever the
        // event name.
        this.enqueueEvent(null,eventType,eventTimeInMillis,"locationData",null,null,null,null,true);

    }

    /*************************************************************
     * PRIVATE METHODS
     *************************************************************/

    private void startFlushSchedule() {
        flushExecutor = Executors.newSingleThreadScheduledExecutor();
        try {
            // A missing flushfreq makes toString throw, and a non-numeric one fails parseInt; both
            // fall back to 27. The result is then clamped: 10 becomes 20, 30 stays 30 and 60
            // becomes 45.
            mFlushInterval = Integer.parseInt(this.properties.get("flushfreq").toString());
        } catch (Exception e) {
            mFlushInterval = 27;
        }
        if (mFlushInterval < 20) {
            mFlushInterval = 20;
        } else if (mFlushInterval > 45) {
            mFlushInterval = 45;
        }
        // The first flush runs one interval after scheduling and then at that fixed rate. It runs
        // on the executor thread, so the paused deferred queue does not hold it.
        flushExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                YI13NImpl.this.memoryBuffer.flushToDisk(null);
            }
        }, mFlushInterval, mFlushInterval, TimeUnit.SECONDS);
    }

    private void ensureDeferredRecorded() {
        // Only the first call per instance writes. The flag is set even when preferences fail, so
        // a failure is not retried.
        if(this.deferredRecorded == false) {
            Set<String> deferredQueue = null;
            try {
                deferredQueue = appContext.getApplicationContext().getSharedPreferences(prefsPrefix, Context.MODE_PRIVATE).getStringSet("I13NDEFERQUEUE", null);

                long initTimeValue = this.initTime;

                SharedPreferences.Editor editor = prefsEditor;
                try {
                    // Builds a new set holding this session's timestamp plus any earlier ones.
                    // Example: stored {900} with initTime 1000 becomes {900, 1000}.
                    if (deferredQueue == null || deferredQueue.size() == 0) {
                        Set<String> updatedDefferedQueue = new HashSet<>();
                        updatedDefferedQueue.add(String.valueOf(initTimeValue));
                        editor.putStringSet("I13NDEFERQUEUE", updatedDefferedQueue);
                    } else {
                        Set<String> updatedDefferedQueue = new HashSet<>();
                        updatedDefferedQueue.add(String.valueOf(initTimeValue));
                        updatedDefferedQueue.addAll(deferredQueue);
                        editor.putStringSet("I13NDEFERQUEUE", updatedDefferedQueue);
                    }
                    editor.apply();
                } catch (Exception e) {
                    //no-op
                }
            } catch (Exception e) {
                //no-op
            }
            this.deferredRecorded = true;
        }
    }

    private void resumeDeferredQueue() {
        //if already resumed return
        if (!deferredQueuePaused) return;
        if (appData != null && deviceData!=null && cookieData!=null && reachabilityData != null) {
            Logger.d(TAG, "Deferred queue has been resumed");
            deferredQueuePaused = false;
            // Releases the held events and flushes in the order they were posted.
            mDeferredQueue.resume();
            SharedPreferences.Editor editor = prefsEditor;
            try {
                // Removing the whole set means a launch that reaches resume leaves no record. A
                // launch that never resumes keeps its timestamp for the next launch's _deferred
                // check.
                editor.remove("I13NDEFERQUEUE");
                editor.apply();
            } catch (Exception e) {
            //no-op
            }
        }
    }
    /*************************************************************
     * GETTERS
     *************************************************************/

    AppDataProvider getAppDataProvider() {
        return this.appDataProvider;
    }
    LifeCycleDataProvider getLifeCycleDataProvider() {
        return this.lifeCycleDataProvider;
    }
    LocationDataProvider getLocationDataProvider() {
        return this.locationDataProvider;
    }
    private DeviceDataProvider getDeviceDataProvider() {
        return this.deviceDataProvider;
    }

    private ReachabilityDataProvider getReachabilityDataProvider() {
        return this.reachabilityDataProvider;
    }

    private AppData getAppData() {
        return this.appData;
    }

    Context getContext() {
        return this.appContext;
    }
    DeviceData getDeviceData() {
        return this.deviceData;
    }

    ReachabilityData getReachabilityData() {
        return this.reachabilityData;
    }
    private LocationData getLocationData() {
        return this.locationData;
    }
    /**
     * Returns the raw CookieData from the latest cookie change, whereas the public getCookieData
     * asks the JS bridge.
     */
    CookieData getCookieData2() {
        return this.cookieData;
    }
    VNodeDataProvider getVNodeDataProvider() {
        return this.vNodeDataProvider;
    }
    Properties getProperties() {
        return this.properties;
    }
    long getAppSpId() {
        return this.appSpId;
    }
    MemoryBuffer getMemoryBuffer() {
        return this.memoryBuffer;
    }

    I13NJSBridge getJsBridge() {
        return this.jsBridge;
    }
    LifeCycleData getLifeCycleData() {
        return this.lifeCycleData;
    }
    private TransferManager getTransferManager() {
        return this.transferManager;
    }
    private Uploader getUploader() {
        return this.uploader;
    }
    /**
     * Returns the current object itself. None of this class's setters change an object after it is
     * installed; they install a new one.
     */
    JSONObject getBatchParams() {
        return this.batchParams;
    }
    BCookieProvider getBCookieProvider() {
        return this.bCookieProvider;
    }
    private ArrayList<CompletionCallback> getCompletionCallbacks() {
        return completionCallbacks;
    }
    private boolean isAppResumeLogged() {
        return appResumeLogged;
    }
    private long getEventSequence() {
        return eventSequence;
    }
    private NetworkSerializer getNetworkSerializer() {return this.networkSerializer;}
    private LogDirect getLogDirect() {
        return this.logDirect;
    }

    /*************************************************************
     * SETTERS
     *************************************************************/
    private void setAppData(AppData appData) {
        this.appData = appData;
    }

    private void setAppDataProvider(AppDataProvider appDataProvider) {
        this.appDataProvider = appDataProvider;
    }
    private void setLifeCycleDataProvider(LifeCycleDataProvider lifeCycleDataProvider) {
        this.lifeCycleDataProvider = lifeCycleDataProvider;
    }
    private void setLocationDataProvider(LocationDataProvider locationDataProvider) {
        this.locationDataProvider = locationDataProvider;
    }
    private void setDeviceDataProvider(DeviceDataProvider deviceDataProvider) {
        this.deviceDataProvider = deviceDataProvider;
    }

    private void setReachabilityDataProvider(ReachabilityDataProvider reachabilityDataProvider) {
        this.reachabilityDataProvider = reachabilityDataProvider;
    }

    private void setDeviceData(DeviceData deviceData) {
        this.deviceData = deviceData;
    }

    private void setReachabilityData(ReachabilityData reachabilityData) {
        this.reachabilityData = reachabilityData;
    }

    private void setLocationData(LocationData locationData) {
        this.locationData = locationData;
    }
    private void setCookieData(CookieData cookieData) {
        this.cookieData = cookieData;
    }

    void setJsBridge(I13NJSBridge jsBridge2) {
        this.jsBridge = jsBridge2;
    }

    private void setLifeCycleData(LifeCycleData lifeCycleData) {
        this.lifeCycleData = lifeCycleData;
    }

    private void setTransferManager(TransferManager transferManager) {
        this.transferManager = transferManager;
    }

    private void setUploader(Uploader uploader) {
        this.uploader = uploader;
    }

    /**
     * Package-private and not queued. Calls from outside the actor bypass the ordering that the
     * setBatchParam methods keep.
     */
    void setBatchParams(JSONObject batchParams) {
        this.batchParams = batchParams;
    }

    void setBCookieProvider(BCookieProvider bCookieProvider) {
        this.bCookieProvider = bCookieProvider;
    }

    void setMemoryBuffer(MemoryBuffer memoryBuffer) {
        this.memoryBuffer = memoryBuffer;
    }

    private void setVNodeDataProvider(VNodeDataProvider vNodeDataProvider) {
        this.vNodeDataProvider = vNodeDataProvider;
    }

    private void setCompletionCallbacks(ArrayList<CompletionCallback> completionCallbacks) {
        this.completionCallbacks = completionCallbacks;
    }

    /**
     * Set once by the init task from the devmode property.
     */
    void setProdMode(boolean prodMode) {
        this.prodMode = prodMode;
    }

    /**
     * There is no way to clear the flag, so I13NAPPRES is logged at most once per instance.
     */
    private void markAppResumeLogged() {
        this.appResumeLogged = true;
    }
    /**
     * Only enqueueEvent's tasks on the deferred queue call this, one step at a time.
     */
    private void setEventSequence(long eventSequence) {
        this.eventSequence = eventSequence;
    }
    private void setNetworkSerializer(NetworkSerializer networkSerializer) {this.networkSerializer = networkSerializer;}
    private void setLogDirect(LogDirect logDirect) {
        this.logDirect = logDirect;
    }
}
