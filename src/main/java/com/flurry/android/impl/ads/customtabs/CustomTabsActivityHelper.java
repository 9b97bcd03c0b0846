/*
 * Decides whether Chrome offers the Custom Tabs service, binds to that service, and opens ad links
 * in a Custom Tab for result, using a caller-supplied fallback when it can't. The chosen package
 * and the availability answer live in static fields shared by every instance.
 * bindCustomTabsService passes this helper to the service connection, and onServiceConnected then
 * stores and warms the client. getSession builds one session per client and forwards only three
 * navigation events. Call bindCustomTabsService before openCustomTabForResult to get a session;
 * until the client connects, the builder receives a null session.
 */
package com.flurry.android.impl.ads.customtabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.app.ActivityCompat;

import com.flurry.android.FlurryAdSettings;
import com.flurry.android.FlurryCustomTabsServiceConnection;
import com.flurry.android.FlurryCustomTabsSetting;
import com.flurry.android.impl.ads.core.log.Flog;

import java.util.ArrayList;
import java.util.List;

public final class CustomTabsActivityHelper implements ServiceConnectionCallback {
    /**
     * Launch request code; the calling activity sees it again in onActivityResult when the tab
     * closes.
     */
    public final static int REQUEST_CODE_CUSTOM_TAB = 100;

    /**
     * Set by onServiceConnected and cleared by unbind or disconnect; a non-null value means the
     * service is currently connected.
     */
    public CustomTabsClient client;
    /**
     * Created lazily by getSession from the current client, and cleared whenever the client is
     * cleared because it belongs to that client.
     */
    public CustomTabsSession session;
    public ConnectionCallback connectionCallback;
    public NavigationCallback navigationCallback;
    public FlurryCustomTabsServiceConnection serviceConnection;
    /**
     * Cached result of getCustomTabsPackage; static, so every helper instance shares it for the
     * life of the process.
     */
    public static String customTabsPackage;
    /**
     * Null means not yet computed; once set, nothing shown here resets it.
     */
    public static Boolean customTabsAvailableCache;

    /**
     * Answers from the cache after the first call, so a browser installed or removed later is not
     * noticed.
     */
    public static boolean isCustomTabsAvailable(Context context) {
        if (customTabsAvailableCache != null) {
            return customTabsAvailableCache;
        }
        // Ends as true only when a package is found; for example, with no Chrome the cache holds
        // false and every later call returns false.
        customTabsAvailableCache = true;
        customTabsAvailableCache = customTabsAvailableCache && getCustomTabsPackage(context) != null;
        return customTabsAvailableCache;
    }

    @SuppressLint("QueryPermissionsNeeded")
    public static String getCustomTabsPackage(Context context) {
        // Only a found package is reused; when the last lookup gave null, the package query runs
        // again on every call.
        if (customTabsPackage != null)
            return customTabsPackage;

        PackageManager pm = context.getPackageManager();
        // Get default VIEW intent handler.
        Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        // Lists every activity that can view a generic web URL, which is the set of installed
        // browsers.
        List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(activityIntent, 0);

        // Collect the VIEW handlers that also provide the Custom Tabs service.
        List<String> packagesSupportingCustomTabs = new ArrayList<>();
        String action = "android.support.customtabs.action.CustomTabsService";
        // Keeps each browser whose own package also exports the Custom Tabs service; a package
        // with no matching service makes resolveService return null.
        for (ResolveInfo info : resolvedActivityList) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction(action);
            serviceIntent.setPackage(info.activityInfo.packageName);
            // Check if this package also resolves the Custom Tabs service.
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName);
            }
        }

        // Just use Chrome to open the ads.
        if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
            // Other supporting browsers are ignored, so a device whose only Custom Tabs browser
            // isn't Chrome gets null.
            customTabsPackage = "com.android.chrome";
        } else {
            // If we don't find Chrome, no Custom Tabs package is used.
            customTabsPackage = null;
        }
        return customTabsPackage;
    }

    public void bindCustomTabsService(Activity activity) {
        // Already connected: the callback fires at once and no second binding is made.
        if (client != null) {
            if (connectionCallback != null) {
                connectionCallback.onCustomTabsConnected();
            }
            return;
        }

        // Binds through the application context, and unbindCustomTabsService unbinds through the
        // same context.
        Context context = activity.getApplicationContext();
        String packageName = getCustomTabsPackage(context);
        // Without Chrome nothing is bound and no connection callback ever fires.
        if (packageName == null) {
            return;
        }

        // Kept so unbindCustomTabsService can release this exact connection.
        serviceConnection = new FlurryCustomTabsServiceConnection(this);
        CustomTabsClient.bindCustomTabsService(context, packageName, serviceConnection);
    }

    public void unbindCustomTabsService(Activity activity) {
        // Never bound, or already unbound, so there is nothing to release.
        if (serviceConnection == null) {
            return;
        }
        activity.getApplicationContext().unbindService(serviceConnection);
        client = null;
        session = null;
        serviceConnection = null;
    }

    /**
     * Returns null while disconnected; otherwise it reuses one session until the client is
     * cleared.
     */
    public CustomTabsSession getSession() {
        if (client == null) {
            session = null;
        } else if (session == null) {
            session = client.newSession(new CustomTabsCallback() {
                @Override
                public void onNavigationEvent(int navigationEvent, Bundle extras) {
                    if (navigationCallback != null) {
                        // Only codes 2, 5 and 6 reach the navigation callback; any other code is
                        // dropped.
                        switch (navigationEvent) {
                            case NavigationCallback.NAVIGATION_FINISHED:
                            case NavigationCallback.TAB_HIDDEN:
                            case NavigationCallback.TAB_SHOWN:
                                navigationCallback.onNavigationEvent(navigationEvent, extras);
                        }
                    }
                }
            });
        }
        return session;
    }

    @Override
    public void onServiceConnected(CustomTabsClient client) {
        this.client = client;
        // Asks the browser to start up ahead of the first launch; 0 is the flags argument.
        this.client.warmup(0L);
        if (connectionCallback != null) {
            connectionCallback.onCustomTabsConnected();
        }
    }

    @Override
    public void onServiceDisconnected() {
        this.client = null;
        // The session came from the lost client, so getSession must build a new one after
        // reconnecting.
        this.session = null;
        if (connectionCallback != null) {
            connectionCallback.onCustomTabsDisconnected();
        }
    }

    public void openCustomTabForResult(Activity activity, Uri uri,
                                       CustomTabsFallback fallback) {
        // With no fallback supplied, nothing opens when Custom Tabs is unavailable.
        if (!isCustomTabsAvailable(activity)) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
            return;
        }

        // Session is null when the service hasn't connected yet.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(getSession());
        FlurryCustomTabsSetting customTabsSetting = FlurryAdSettings.getInstance().getCustomTabsSetting();
        // Each setting is applied only when present; the animation pairs apply only when both the
        // enter and the exit resource ids are set.
        if (customTabsSetting != null) {
            Integer color = customTabsSetting.getToolbarColor();
            if (color != null) builder.setToolbarColor(color);

            Boolean showTitle = customTabsSetting.showTitle();
            if (showTitle != null) builder.setShowTitle(showTitle);

            boolean enableUrlBarHiding = customTabsSetting.enableUrlBarHiding();
            if (enableUrlBarHiding) builder.enableUrlBarHiding();

            Bitmap icon = customTabsSetting.getCloseButtonIcon();
            if (icon != null) builder.setCloseButtonIcon(icon);

            Integer startAnimationEnterResId = customTabsSetting.getStartAnimationEnterResId();
            Integer startAnimationExitResId = customTabsSetting.getStartAnimationExitResId();
            if (startAnimationEnterResId != null && startAnimationExitResId != null)
                builder.setStartAnimations(activity, startAnimationEnterResId, startAnimationExitResId);

            Integer exitAnimationEnterResId = customTabsSetting.getExitAnimationEnterResId();
            Integer exitAnimationExitResId = customTabsSetting.getExitAnimationExitResId();
            if (exitAnimationEnterResId != null && exitAnimationExitResId != null)
                builder.setExitAnimations(activity, exitAnimationEnterResId, exitAnimationExitResId);

            builder.setShowTitle(true);
        }
        CustomTabsIntent customTabsIntent = builder.build();
        Intent intent = customTabsIntent.intent;
        // Pins the intent to the chosen package so no other browser handles the link.
        intent.setPackage(getCustomTabsPackage(activity));
        intent.setData(uri);

        try {
            // The result returns to the activity's onActivityResult with request code 100.
            ActivityCompat.startActivityForResult(activity, intent, REQUEST_CODE_CUSTOM_TAB, null);
        } catch (ActivityNotFoundException e) {
            // Logs and then falls back in the same way as when Custom Tabs is unavailable.
            Flog.e("CustomTabsActivityHelper", "Error launching Custom Tabs activity", e);
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
        }
    }

    /**
     * Must be set before bindCustomTabsService to hear the connected event.
     */
    public void setConnectionCallback(ConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    public void setNavigationCallback(NavigationCallback navigationCallback) {
        this.navigationCallback = navigationCallback;
    }

    /**
     * Receives the outcome of binding and any later loss of the service.
     */
    public interface ConnectionCallback {
        /**
         * Called when the service is connected.
         */
        void onCustomTabsConnected();

        /**
         * Called when the service is disconnected.
         */
        void onCustomTabsDisconnected();
    }

    /**
     * Opens the link some other way when Custom Tabs can't be used or the launch fails.
     */
    public interface CustomTabsFallback {
        /**
         * @param activity the activity that can trigger opening a link.
         * @param uri      a link the user wants to open.
         */
        void openUri(Activity activity, Uri uri);
    }

    /**
     * The constants match the event codes forwarded by getSession.
     */
    public interface NavigationCallback {
        /**
         * Constant to indicate navigation finished, for
         *
         * @see CustomTabsCallback
         * #onNavigationEvent(int, Bundle)
         */
        int NAVIGATION_FINISHED = 2;

        /**
         * Constant to indicate that the custom tab was shown, for
         * {@link CustomTabsCallback#onNavigationEvent(int, Bundle)}
         */
        int TAB_SHOWN = 5;

        /**
         * Constant to indicate that the custom tab was hidden, for
         * {@link CustomTabsCallback#onNavigationEvent(int, Bundle)}
         */
        int TAB_HIDDEN = 6;

        /**
         * Callback to notify navigation events.
         *
         * @param navigationEvent Code for the navigation event reported, for the
         *                        navigation codes.
         * @param extras          Extra data passed with the event.
         */
        void onNavigationEvent(int navigationEvent, Bundle extras);
    }
}
