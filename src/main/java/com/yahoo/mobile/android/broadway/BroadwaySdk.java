package com.yahoo.mobile.android.broadway;

import android.content.Context;

import com.yahoo.mobile.android.broadway.inject.BroadwayModule;
import com.yahoo.mobile.android.broadway.inject.BroadwayModuleComponent;
import com.yahoo.mobile.android.broadway.inject.DaggerBroadwayModuleComponent;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutsEnvironment;
import com.yahoo.mobile.android.broadway.interfaces.IMethodInvocationService;
import com.yahoo.mobile.android.broadway.interfaces.IStylesEnvironment;
import com.yahoo.mobile.android.broadway.interfaces.ImageSource;
import com.yahoo.mobile.android.broadway.util.BroadwayCrashManager;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.DateTimeUtils;
import com.yahoo.mobile.android.broadway.util.FontUtils;
import com.yahoo.mobile.android.broadway.util.SideburnsUtil;
import com.yahoo.mobile.android.broadway.util.Trace;

import java.util.HashMap;
import java.util.concurrent.Executor;

import rx.Observable;
import rx.subjects.PublishSubject;

public class BroadwaySdk {

    private static final String TAG = "BroadwaySDK";

    /**
     * Volatile so a component built by init on one thread is seen by the background init task and
     * by listeners on the UI thread. Null until init succeeds, so every accessor that reads it
     * needs init first.
     */
    public static volatile BroadwayModuleComponent sComponent;

    private static Context sAppContext;

    /**
     * These flags are plain statics with no synchronization; set them before init and before any
     * view reads them.
     */
    private static boolean sAutoLoadEnabled = true;
    private static boolean sEnableNetworkLayoutCache = false;
    private static boolean sEnableMemoryLeakWatcher = false;
    private static boolean sModuleLevelRendering = true;

    /**
     * Enables debug logs.
     */
    public static void enableDebugLogs() {
        BroadwayLog.setDebugLogStatus(true);
    }

    public static void enableMemoryLeakWatcher() {
        sEnableMemoryLeakWatcher = true;
    }

    /**
     * Enables or disables module level rendering (enabled by default).
     */
    public static void setRenderingLevelAsModule(boolean enabled) {
        sModuleLevelRendering = enabled;
    }

    /**
     * Enables the network layout cache.
     */
    public static void enableNetworkLayoutCache() {
        sEnableNetworkLayoutCache = true;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void setAppContext(Context appContext) {
        sAppContext = appContext;
    }

    /**
     * Initializes Broadway SDK Dependency injection, Loading other resources in parallel.
     *
     * @param context Application Context
     * @return Observable , to indicate successful initialization
     */
    public static Observable<Boolean> init(Context context, BroadwayModule appModule) {
        return init(context, appModule, null);
    }

    public static Observable<Boolean> init(Context context, BroadwayModule appModule, BroadwayModule protoBroadwayModule) {
        return init(context, appModule, protoBroadwayModule, null);
    }

    /**
     * Initializes Broadway SDK Dependency injection, Loading other resources in parallel.
     *
     * @param context Application Context
     * @param sharedThreadPoolExecutor shared thread pool that app can pass, to avoid duplicate thread pools
     * @return Observable , to indicate successful initialization
     */
    public static Observable<Boolean> init(Context context, BroadwayModule appModule, BroadwayModule protoBroadwayModule,
                                           Executor sharedThreadPoolExecutor) {

        Trace.begin("broadway_init", new HashMap<>(), "broadway_init");
        // Rejects bad input through the returned Observable rather than by throwing, so callers
        // see the failure only if they subscribe.
        if (context == null || appModule == null) {
            return Observable.error(new IllegalArgumentException("Either of context or appModule is empty! Broadway SDK can not be initialized!"));
        }

        // Keeps the application context, not the caller's, so a passed Activity is not held past
        // its lifetime.
        sAppContext = context.getApplicationContext();

        BroadwayLog.v(TAG, "Adding BroadwayModule.");
        // Only logs; the proto module is not added to the component below.
        if(protoBroadwayModule != null){
            BroadwayLog.v(TAG, "Adding Proto BroadwayModule.");
        }
        BroadwayLog.v(TAG, "Adding App Module.");
        // The component is replaced on every call, so a second init discards services built by the
        // first.
        sComponent = DaggerBroadwayModuleComponent.builder()
                .broadwayModule(appModule)
                .build();

        IExecutorUtils executorUtils = sComponent.executorUtils();
        // Must run before initInParallel, which schedules its work through these executor utils; a
        // null executor is passed on unchanged.
        executorUtils.setSharedThreadPoolExecutor(sharedThreadPoolExecutor);

        return initInParallel(sAppContext, executorUtils);
    }

    /**
     * Runs layout, method and font setup off the caller's thread and reports the outcome once
     * through the subject: true then completion, or one error.
     */
    private static Observable<Boolean> initInParallel(final Context context, IExecutorUtils appUtils) {
        // A PublishSubject does not replay, so a subscriber that attaches after the task finishes
        // misses the result; callers must subscribe right after init returns.
        final PublishSubject<Boolean> publishSubject = PublishSubject.create();
        appUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // ensuring either styles or layouts environment exists
                    ILayoutsEnvironment layoutsEnvironment = sComponent.layoutEnvironment();
                    IStylesEnvironment stylesEnvironment = sComponent.stylesEnvironment();
                    // Init fails only when both environments are missing; one of them is enough.
                    if (layoutsEnvironment == null && stylesEnvironment == null) {
                        throw new IllegalStateException("Either of layouts or styles environment, is not defined!");
                    }
                    sComponent.layoutProvider().initLayoutMap();

                    // registering broadway helper methods
                    IMethodInvocationService methodService = sComponent.methodInvocationService();
                    methodService.registerMethodsFromClass(DateTimeUtils.class);
                    methodService.registerMethodsFromClass(SideburnsUtil.class);

                    FontUtils.loadFontsInCache(context);
                    // The trace is closed only on success; on error it is left open.
                    Trace.end("broadway_init");

                    BroadwayLog.i(TAG, "Broadway SDK init is now complete!");
                    publishSubject.onNext(true);
                    publishSubject.onCompleted();
                } catch (Throwable e) {
                    BroadwayLog.e(TAG, "Initialization error!");
                    publishSubject.onError(e);
                }
            }
        });
        return publishSubject;
    }

    /**
     * Returns true if auto load is enabled for this recycler view
     *
     * @return true if auto load is enabled for this recycler view
     */
    public static boolean isAutoLoadEnabled() {
        return sAutoLoadEnabled;
    }

    /**
     * Returns true if module level rendering is enabled. Read @setRenderingLevelAsModule api documentation for more
     * info.
     *
     * @return true if module level rendering is enabled.
     */
    public static boolean isModuleLevelRenderingEnabled() {
        return sModuleLevelRendering;
    }

    /**
     * Auto-load enables lazy loading for recycler view.
     *
     * @param enabled Default value if set to be <b>true</b>. Should be set to false, if caller don't want recycler view
     *                to auto load records for them on streams
     */
    public static void setAutoLoadEnabled(boolean enabled) {
        sAutoLoadEnabled = enabled;
    }

    public static void setCrashReporter(BroadwayCrashManager.IBroadwayCrashReporter crashReporter) {
        BroadwayCrashManager.setCrashReporter(crashReporter);
    }

    /**
     * Returns true if flag is enabled to check memory leak.
     *
     * @return true if the memory leak watcher is enabled.
     */
    public static boolean isMemoryLeakWatcherEnabled() {
        return sEnableMemoryLeakWatcher;
    }

    /**
     * Returns true if Network layout cache is enabled.
     *
     * @return true if enabled side-loaded cache flag is enabled for layout.
     */
    public static boolean isNetworkLayoutCacheEnabled() {
        return sEnableNetworkLayoutCache;
    }

    /**
     * Reads sComponent directly, so calling this before init throws a NullPointerException.
     */
    public static void setCoreThreadPoolSize(int corePoolSize) {
        sComponent.executorUtils().setCorePoolSize(corePoolSize);
    }

    public static void registerCustomImageSource(ImageSource imageSource) {
        throw null;
    }

    public static void setTracer(Trace.Tracer tracer) {
        Trace.setTracer(tracer);
    }
}
