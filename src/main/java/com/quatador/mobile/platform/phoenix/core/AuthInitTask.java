/*
 * For the signed-in accounts, refreshes tokens when due, fetches profiles, and schedules device
 * registration. It keeps only system accounts that are active and hold an identity access token.
 * For those, it refreshes tokens that need it and fetches user profiles, at most once a day under
 * the Shadowfax notification manager. It then compares push opt-in, OS level, camera permission,
 * device name and SDK version with the values saved in Phoenix shared preferences, and saves any
 * that changed. If anything changed, it queues device registration for every kept account through
 * runAccountAsyncTask.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Refreshes tokens and user profiles of the signed-in accounts and registers device info again
 * when the push, camera, device name, OS or SDK version state has changed.
 */
public final class AuthInitTask implements Runnable {

    public final AuthManager authManager;
    public final Application application;

    public AuthInitTask(AuthManager manager, Application context) {
        authManager = manager;
        application = context;
    }

    @Override
    public void run() {

        AuthManager authManager = this.authManager;
        android.accounts.Account[] systemAccounts = authManager.getSystemAccounts();
        List<IAccount> accounts;
        // With no system accounts the list is empty, so the loops do nothing, but the preference
        // comparisons below still run and still store changed values.
        if (!Util.isEmpty(systemAccounts)) {
            accounts = new ArrayList<>();
            // keep only valid accounts that have an access token
            for (android.accounts.Account systemAccount : systemAccounts) {
                Account leAccount = new Account(authManager.accountManager, systemAccount);
                if (leAccount.isActive() && !TextUtils.isEmpty(leAccount.getUserData("identity_access_token"))) {
                    accounts.add(leAccount);
                }
            }
        } else {
            accounts = Collections.emptyList();
        }

        // exchange tokens automatically.
        for (IAccount account : accounts) {
            Account leAccount = (Account) account;
            if (leAccount.shouldRefreshToken(application)) {
                // Passing a null callback means nothing waits for this refresh; the profile fetch
                // below may run before it completes.
                leAccount.refreshToken(application, null);
            }
        }

        for (IAccount account : accounts) {
            Account leAccount = (Account) account;
            if (leAccount.isActive()) {
                INotificationManager notificationManager = ((AuthManager) AuthManager.getInstance(application)).notificationManager;
                // The Shadowfax case is detected by comparing the manager's class name; a null
                // manager counts as not Shadowfax.
                boolean isShadowFaxAccount = (notificationManager == null) ? false : notificationManager.getClass().getName().equals("com.quatador.mobile.platform.phoenix.core.NotificationManagerShadowfax");
                long nowInEpochSeconds = System.currentTimeMillis() / 1000L;
                String fetchUserProfileTimeEpochStr = leAccount.getUserData("fetch_user_profile_time_epoch");
                long lastFetchedUserProfileTime = 0L;

                try {
                    // A missing or non-numeric stored time makes parseLong throw
                    // NumberFormatException (including for null), leaving 0, so the elapsed time
                    // is large and the profile is fetched.
                    lastFetchedUserProfileTime = Long.parseLong(fetchUserProfileTimeEpochStr);
                } catch (NumberFormatException ignored) {
                }

                // Non-Shadowfax accounts always fetch. Shadowfax accounts fetch only when more
                // than Account.oneDayInSeconds seconds have passed since the stored fetch time.
                boolean needFetchUserProfileForShadowFax = isShadowFaxAccount && nowInEpochSeconds - lastFetchedUserProfileTime > Account.oneDayInSeconds;
                if ((!isShadowFaxAccount) || needFetchUserProfileForShadowFax) {
                    leAccount.fetchUserProfile(application, null);
                }
            }
        }


        long currentAndroidVersion = Build.VERSION.SDK_INT;
        long oldAndroidVersion = Utils.SharedPreferenceUtils.getLongFromPhoenixSharedPreference(application, "android_system_version", 0L);

        String currentPhoenixVersion = "8.49.2";
        String oldPhoenixVersion = Utils.SharedPreferenceUtils.getStringFromPhoenixSharedPreference(application, "phoenix_version");

        String currentDeviceName = GlobalUtils.DeviceInfoUtils.getDeviceName(application);
        String oldDeviceName = Utils.SharedPreferenceUtils.getStringFromPhoenixSharedPreference(application, "device_name");

        boolean currentPushOpted = NotificationManagerCompat.from(application).areNotificationsEnabled();
        boolean oldPushOpted = Utils.SharedPreferenceUtils.getBooleanFromPhoenixSharedPreference(application, "push_enabled", false);

        int cameraPermissionStatus = ContextCompat.checkSelfPermission(application, Manifest.permission.CAMERA);
        boolean currentCameraPermission = cameraPermissionStatus == PackageManager.PERMISSION_GRANTED;

        boolean oldCameraPermission = Utils.SharedPreferenceUtils.getBooleanFromPhoenixSharedPreference(application, "camera_permission_granted", false);

        boolean needRegisterDeviceInfo = false;

        // Each detected change is written back immediately, so the same difference does not
        // trigger registration again on the next run.
        if (currentPushOpted != oldPushOpted) {
            Utils.SharedPreferenceUtils.putBooleanToPhoenixSharedPreference(application, "push_enabled", currentPushOpted);
            needRegisterDeviceInfo = true;
        }

        // The stored OS level is written only while it is below 23. For example, a default 0 with
        // SDK 30 stores 30 and registers, but a later move from 30 to 33 no longer matches.
        if (currentAndroidVersion != oldAndroidVersion && oldAndroidVersion < 23L) {
            // Android Marshmallow (6.0) supports permission. Permission update only matter under Android M.
            Utils.SharedPreferenceUtils.putLongToPhoenixSharedPreference(application, "android_system_version", currentAndroidVersion);
            needRegisterDeviceInfo = true;
        }

        // Camera permission changes only count, and are only stored, on SDK 23 or later.
        if ((currentCameraPermission != oldCameraPermission) && (currentAndroidVersion >= 23L)) {
            Utils.SharedPreferenceUtils.putBooleanToPhoenixSharedPreference(application, "camera_permission_granted", currentCameraPermission);
            needRegisterDeviceInfo = true;
        }

        // currentDeviceName must be non-null. A never-stored name is not equal to any current
        // name, so the first run registers.
        if (!currentDeviceName.equals(oldDeviceName)) {
            Utils.SharedPreferenceUtils.putStringToPhoenixSharedPreference(application, "device_name", currentDeviceName);
            needRegisterDeviceInfo = true;
        }

        // Registers and stores the current SDK version string only when the stored version
        // compares below 8.11.0.
        if (GlobalUtils.DeviceInfoUtils.compareVersion(oldPhoenixVersion, "8.11.0") < 0) {
            Utils.SharedPreferenceUtils.putStringToPhoenixSharedPreference(application, "phoenix_version", currentPhoenixVersion);
            needRegisterDeviceInfo = true;
        }

        if (needRegisterDeviceInfo) {
            for (IAccount account : accounts) {
                Account leAccount = (Account) account;
                // An empty push token is only logged; registration still proceeds for the account.
                if (TextUtils.isEmpty(authManager.getPushToken()) ){
                    AnalyticsTracker.getInstance();
                    AnalyticsTracker.logEventWithMessage("phnx_push_token_get_with_null_or_empty_AuthManager_registerDeviceForAccountsIfRequired", authManager.getPushToken());
                }
                authManager.runAccountAsyncTask(leAccount, false);
            }
        }
    }
}
