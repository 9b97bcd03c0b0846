/*
 * Decides whether app and account locking can apply, based on the device having a secure screen
 * lock. It stores lock, biometric and timeout settings on every account and in the Phoenix shared
 * preferences. It also starts the lock screen or a system credential prompt. The isXxxEnabled
 * checks ask KeyguardManager first and only then read AuthManager's stored flags, so a saved
 * setting reads as off once the screen lock is removed. The setters hold the Account class lock
 * while they update each account that AuthManager lists. The two prompt methods report back later:
 * through the given callback on the main thread, or through the activity result for the request
 * code.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.List;
import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

public final class AppLockHelper {
    /**
     * Lazily created by getInstance; the other members are called on it.
     */
    public static AppLockHelper instance;

    /**
     * Below Android Q the answer depends on the system confirm-credential intent, which is passed
     * to UIUtils.isPackageExist; from Q onward it is always true without checking anything.
     */
    public boolean isDeviceCredentialSupported(@NonNull Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // A missing KeyguardManager short-circuits to false before any intent is built.
            return (keyguardManager != null &&
                    UIUtils.isPackageExist(context, keyguardManager.createConfirmDeviceCredentialIntent("", "")));
        }
        return true;
    }

    // Lazily created singleton using double-checked locking
    public static AppLockHelper getInstance() {
        if (instance == null) {
            synchronized (AppLockHelper.class) {
                // Checked again under the class lock so that a thread which waited for the lock
                // reuses the instance another thread has just created.
                if (instance == null)
                    instance = new AppLockHelper();
            }
        }
        return instance;
    }

    public boolean isAccountLockEnabled(@NonNull Context context) {
        // The && short-circuits, so AuthManager is not consulted at all while the device has no
        // secure lock.
        return isDeviceSecure(context) && ((AuthManager) AuthManager.getInstance(context)).isAccountLockEnabled(context);
    }

    public boolean isAppLockEnabled(@NonNull Context context) {
        return isDeviceSecure(context) && ((AuthManager) AuthManager.getInstance(context)).isAppLockEnabled(context);
    }

    public boolean isAnyAccountBiometricEnabled(@NonNull Context context) {
        // Returns false without reading any account when the device is not secure.
        if (isDeviceSecure(context)) {
            AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
            List<IAccount> accountsList = authManager.getAccountsList();
            for (IAccount account: accountsList) {
                // Reads the same extraKey entry that setBiometricEnabled writes;
                // Boolean.parseBoolean gives false for null or for any text other than "true" in
                // any case, so only an explicit "true" on one account returns early with true.
                if (Boolean.parseBoolean(((Account)account).getUserData(Account.extraKey)))
                    return true;
            }
        }
        // Reached when the device is insecure, the account list is empty, or no account holds
        // "true".
        return false;
    }

    public boolean isDeviceSecure(@NonNull Context context) {
        // Despite the @NonNull annotation, a null context is tolerated and gives false.
        if (context != null) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager != null && keyguardManager.isDeviceSecure())
                return true;
        }
        return false;
    }

    /**
     * API to set account lock locally
     * @param enabled, true if accountLock needs to be enabled, false if it should be disabled.
     */
    public void setAccountLock(@NonNull SecurityActivity context, boolean enabled) {
        // Mark accountLock enabled for each Account
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        // The flag is written as "true" or "false" into each account's user data, then mirrored in
        // the shared preference once the loop ends.
        List<IAccount> accounts = authManager.getAccountsList();
        // Every per-account writer in this class locks Account.class, so their loops do not
        // interleave with each other.
        synchronized (Account.class) {
            for (IAccount account: accounts) {
                ((Account) account).setUserData(Account.notificationsEnabledKey, String.valueOf(enabled));
            }
        }
        // Update account lock preference value
        Utils.SharedPreferenceUtils.putBooleanToPhoenixSharedPreference(context, "account_lock", enabled);
    }

    /**
     * API to set app lock locally
     * @param enabled, true if applock needs to be enabled, false if it should be disabled.
     */
    public void setAppLock(@NonNull SecurityActivity context, boolean enabled) {
        // Mark appLock enabled for each Account
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        // Same pattern as setAccountLock: a string flag on each account, then the "app_lock"
        // preference outside the lock.
        List<IAccount> accounts = authManager.getAccountsList();
        synchronized (Account.class) {
            for (IAccount account: accounts) {
                ((Account) account).setUserData(Account.biometricEnabledKey, String.valueOf(enabled));
            }
        }
        // Update app lock preference value
        Utils.SharedPreferenceUtils.putBooleanToPhoenixSharedPreference(context, "app_lock", enabled);
    }

    /**
     * Overrides each account's biometric preference
     * @param enabled, bool biometric enabled value
     */
    public void setBiometricEnabled(@NonNull Context context, boolean enabled) {
        // Changes accounts only and writes no shared preference; isAnyAccountBiometricEnabled
        // reads these values back.
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        synchronized (Account.class) {
            for (IAccount account: authManager.getAccountsList()) {
                ((Account) account).setUserData(Account.extraKey, Boolean.toString(enabled));
            }
        }
    }

    // App Lock setting interval noted in milliseconds
    public void setAppLockInterval(@NonNull SecurityActivity context, long interval) {
        // Mark appLockTimeout for each Account
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        // The interval is stored as a decimal string on each account, for example 300000 ms
        // becomes "300000", and as a long preference.
        List<IAccount> accounts = authManager.getAccountsList();
        synchronized (Account.class) {
            for (IAccount account: accounts) {
                ((Account) account).setUserData(Account.signInTimestampKey, String.valueOf(interval));
            }
        }
        // Update app lock timeout preference value
        Utils.SharedPreferenceUtils.putLongToPhoenixSharedPreference(context, "app_lock_interval", interval);
    }

    public void launchAppLock(@NonNull Context context) {

        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        final Activity currentTopActivity = authManager.activityLifecycleHandler.getCurrentTopActivity();
        // With no tracked top activity the start comes from the given context, which may not be an
        // Activity; FLAG_ACTIVITY_NEW_TASK is required by Android in that case.
        if (currentTopActivity == null) {
            Intent intent = new Intent(context, AppLockActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // When an activity is on top, starting from it places the lock screen in that
            // activity's task without a new-task flag.
            Intent intent = new Intent(currentTopActivity, AppLockActivity.class);
            currentTopActivity.startActivity(intent);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void authenticateWithBiometrics(@NonNull BasePhoenixActivity baseActivity, BiometricPrompt.AuthenticationCallback callback) {

        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(baseActivity);
        String title = baseActivity.getResources().getString(R.string.phoenix_security_confirm_credentials_title);
        String subtitle = baseActivity.getResources().getString(R.string.phoenix_security_confirm_credentials_subtitle);
        BiometricPrompt biometricPrompt = builder.setTitle(title)
                .setDescription(subtitle)
                .setDeviceCredentialAllowed(true)
                .build();

        CancellationSignal cancellationSignal = new CancellationSignal();
        // Results reach the callback through MainThreadExecutor, so they run on the main thread.
        biometricPrompt.authenticate(cancellationSignal, new MainThreadExecutor(), callback);
    }

    public void confirmDeviceCredential(@NonNull BasePhoenixActivity baseActivity, int requestCode) {
        KeyguardManager systemService = (KeyguardManager) baseActivity.getSystemService(Context.KEYGUARD_SERVICE);
        String title = baseActivity.getResources().getString(R.string.phoenix_security_confirm_credentials_title);
        String subtitle = baseActivity.getResources().getString(R.string.phoenix_security_confirm_credentials_subtitle);
        if (systemService != null) {
            try {
                // The outcome returns to baseActivity's onActivityResult under requestCode.
                baseActivity.startActivityForResult(
                        systemService.createConfirmDeviceCredentialIntent(title, subtitle),
                        requestCode);
            } catch (ActivityNotFoundException e) {
                // When no activity can handle the intent, the failure is only logged; no prompt
                // appears and no result is delivered.
                PhoenixAnalytics.getInstance().logMessageEvent("phnx_app_lock_system_lock_not_shown", e.getLocalizedMessage());
            }
        }
    }

    /**
     * Runs every task by posting it to a Handler on the main looper, so a task always runs later,
     * even when execute is called on the main thread.
     */
    public static final class MainThreadExecutor implements Executor {

        public final Handler handler = new Handler(Looper.getMainLooper());
        @Override
        public final void execute(@NotNull Runnable runnable) {
            handler.post(runnable);
        }
    }
}
