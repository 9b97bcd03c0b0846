/*
 * Sets up the SDK once per process and registers it with remote configuration. init marks the SDK
 * initialized and tags crash reports with the SDK version. Unless YOkHttp already swaps
 * BouncyCastle, init puts in the bundled BouncyCastle provider. Outside instant apps, init creates
 * the AuthManager and sends account refresh, color-list migration and sign-in domain setup to the
 * shared thread pool without waiting for them. It then reports its own duration to analytics.
 * registerRemoteConfig registers the SDK domain and device filter data, and starts client
 * registration once configuration setup finishes.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.google.android.gms.common.wrappers.InstantApps;
import com.quatador.mobile.analytics.performance.PerformanceUtil;
import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.ConfigManagerEventListener;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;
import com.yahoo.mobile.client.share.yokhttp.YOkHttp;

import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

@SuppressWarnings("JavaDoc")
public class Phoenix {

    /**
     * init Phoenix
     *
     * @param application application
     */
    public static void init(Application application) {
        // Timing covers the whole of init, including the provider swap, but not the background
        // tasks it queues.
        long startTime = SystemClock.elapsedRealtime();
        PhoenixPreconditions.INSTANCE.setPhoenixInitialized(true);
        YCrashManager.setTag("phoenix_android_sdk_ver", "8.49.2");

        // The provider is removed and re-added under a lock on Security.class, so other code
        // holding that lock won't see the list while the provider is missing.
        if (!YOkHttp.getReplaceBouncyCastle()) {
            // Replace the platform's BC provider with the bundled one, keeping its position
            Provider[] providerList = Security.getProviders();
            int originalIndex = -1;
            // Finds the array index of the installed BouncyCastle provider, or -1 if there is
            // none.
            for (int i = 0; i < providerList.length; ++i) {
                if (BouncyCastleProvider.PROVIDER_NAME.equals(providerList[i].getName())) {
                    originalIndex = i;
                }
            }
            synchronized (Security.class) {
                Security.removeProvider(BouncyCastleProvider.PROVIDER_NAME);
                // Provider positions are 1-based, so an array index of 2 becomes position 3, the
                // same place. If the provider was absent, the index is -1, the position is 0, and
                // Security adds the provider at the end.
                Security.insertProviderAt(new BouncyCastleProvider(), originalIndex + 1);
            }
        }

        long authMngrGetInstTime = 0;
        // Instant apps skip all account work, and the AuthManager timing stays 0.
        if (!InstantApps.isInstantApp(application)) {
            long authMngrGetInstStart = SystemClock.elapsedRealtime();
            AuthManager manager = (AuthManager) AuthManager.getInstance(application);
            // Only the AuthManager.getInstance call is timed. It is reported as p_init_ms, next to
            // the total as p_dur.
            authMngrGetInstTime = SystemClock.elapsedRealtime() - authMngrGetInstStart;
            Context context = application.getApplicationContext();
            String currentAccount = AccountUtils.getCurrentAccountIfHasSwitcherModule(context);
            // The current account saved for the switcher is read and then written back unchanged
            // through the setter.
            AccountUtils.setCurrentAccountIfHasSwitcherModule(context, currentAccount);
            // These three tasks go to the shared executor and may still be running after init
            // returns.
            ThreadPoolExecutorSingleton.getInstance().execute(new AccountRefreshRunnable(manager, application));
            ThreadPoolExecutorSingleton.getInstance().execute(() ->
                    manager.migrateColorList(application)
            );
            ThreadPoolExecutorSingleton.getInstance().execute(() -> manager.setSigninDomain(application));
        }

        long totalUsedTime = SystemClock.elapsedRealtime() - startTime;
        Map<String, Object> eventParam = new HashMap<>();
        eventParam.put("p_dur", totalUsedTime);
        eventParam.put("p_init_ms", authMngrGetInstTime);
        // Debug builds log every cold-start event. Other builds use the sampled logger.
        if (GlobalUtils.BuildConfigWrapper.isOnDebugMode(application.getApplicationContext())) {
            PhoenixAnalytics.getInstance().logEventWithParams(
                    "phnx_cold_start_time", eventParam);
        } else {
            PhoenixAnalytics.getInstance().logSampledEvent(
                    "phnx_cold_start_time", eventParam);
        }
        PerformanceUtil.setExtraCustomParams("phoenix_init", totalUsedTime);
    }

    /**
     * Register SDK to remote configuration to obtain configurations from the backend
     *
     * @param application application
     */
    public static void registerRemoteConfig(Application application) {
        PhoenixRemoteConfigManager yConfigManager =
                PhoenixRemoteConfigManager.getInstance(application.getApplicationContext());
        // The SDK domain is registered with version "1", using the context held by the config
        // singleton.
        ConfigManager configManager = ConfigManager.getInstance(yConfigManager.context);
        String sdkVersion = "1";
        configManager.registerSdkIntoYconfig("com.quatador.mobile.platform.phoenix",
                sdkVersion);

        ConfigManager configmanager = ConfigManager.getInstance(application.getApplicationContext());
        // Device build fields are set as filter data, so remote configuration can target by maker,
        // brand, model, ABI, device and board.
        configmanager.setFilterData("phnx.manufacturer", Build.MANUFACTURER);
        configmanager.setFilterData("phnx.brand", Build.BRAND);
        configmanager.setFilterData("phnx.model", Build.MODEL);
        configmanager.setFilterData("phnx.cpuabi", Build.CPU_ABI);
        configmanager.setFilterData("phnx.device", Build.DEVICE);
        configmanager.setFilterData("phnx.board", Build.BOARD);

        // Only setup completion does anything. Errors and experiment loads are ignored.
        configmanager.registerListener(new ConfigManagerEventListener() {
            @Override
            public void onError(ConfigManagerError error) {

            }

            @Override
            public void onSetupFinished() {
                // Client registration runs on the shared executor only after remote configuration
                // setup has finished.
                ThreadPoolExecutorSingleton.getInstance().execute(new DcrRegistrationRunnable(application));
            }

            @Override
            public void onLoadExperiments() {

            }
        });
    }

    /**
     * Forwards the flag to PhoenixPreconditions. This class doesn't read it.
     */
    public static void setShouldSkipYAK(boolean shouldSkipYAK) {
        PhoenixPreconditions.INSTANCE.setShouldSkipYAK(shouldSkipYAK);
    }

}
