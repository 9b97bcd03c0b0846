/*
 * Looks up a device identity token from an external single-sign-on content provider and returns it
 * as an AuthResult, either at once or after waiting for the provider's data to change.
 * requestIdentity checks that the device has one of the listed system features, then queryProvider
 * picks a provider from an allowed package and queries its silent-identity URI. When that query
 * returns no row, a TokenObserver is registered and a timeout is queued on ProviderHandler;
 * whichever comes first, the change (message 1) or the timeout (message 2), ends the wait and goes
 * to the callback. In this class the observer field is only assigned while holding this provider's
 * lock.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.motricity.verizon.ssoengine.SSOContentProviderConstants;

import java.lang.ref.WeakReference;
import java.util.Locale;

public final class VerizonAuthProvider {
    @VisibleForTesting
    public final ManagerCallbackAdapter receiverAdapter;
    @VisibleForTesting
    public final ProviderHandler handler;
    @VisibleForTesting
    public final Context context;
    @VisibleForTesting
    public final VerizonAuthManager authManager;
    /**
     * Delay before a pending wait is reported as TIMEOUT; queryProvider starts an observed wait
     * only while this is positive.
     */
    @VisibleForTesting
    public final long timeoutMs = 5000L;
    /**
     * Observer currently registered for the token URI, or null; replaced by queryProvider and
     * cleared by unregisterObserver, both under this provider's lock.
     */
    @VisibleForTesting
    public TokenObserver tokenObserver;
    @VisibleForTesting
    public Object monitor;
    /**
     * Receiver for results handled on the handler's looper; when null, deliverResult and the
     * timeout path drop the result.
     */
    @VisibleForTesting
    public AuthCallback callback;

    public VerizonAuthProvider(@NonNull Context context,
                        VerizonAuthManager authManager,
                        Looper looper) {
        // Only the application context is stored, so a short-lived context passed in is not
        // retained.
        this.context = context.getApplicationContext();
        this.authManager = authManager;
        // The adapter constructor rejects null, so with no manager the adapter is left null
        // instead.
        this.receiverAdapter = authManager == null ? null : new ManagerCallbackAdapter(authManager);
        // Results and timeouts run on the given looper, or on the passed context's main looper
        // when none is given.
        this.handler = new ProviderHandler((looper == null ? context.getMainLooper() : looper), this);
    }

    public interface AuthCallback {
        void onIdentityResult(AuthIdentity identity);

        void onErrorResult(ResultCode code, Throwable throwable);
    }

    public enum ResultCode {
        SUCCESS,
        FAILURE,
        WAITING_ON_OBSERVER,
        TIMEOUT,
        DEVICE_NOT_CAPABLE,
        ENGINE_NOT_INSTALLED,
        ROGUE_ENGINE_INSTALLED,
        SECURITY_EXCEPTION
    }

    @VisibleForTesting
    public final void deliverResult(AuthResult authResult) {
        if (this.callback == null) {
            return;
        }
        // Only SUCCESS carries an identity; every other code goes to onErrorResult with the
        // result's exception, which may be null.
        if (authResult.code == ResultCode.SUCCESS) {
            callback.onIdentityResult(authResult.identity);
        } else {
            callback.onErrorResult(authResult.code, authResult.exception);
        }
    }

    /**
     * Forwards results to the manager by posting them to the provider's handler, so the manager
     * receives them on the handler's looper rather than on the calling thread.
     */
    @VisibleForTesting
    public final class ManagerCallbackAdapter implements AuthCallback {
        public final VerizonAuthManager manager;

        public ManagerCallbackAdapter(VerizonAuthManager manager) {
            if (manager == null) {
                throw new IllegalArgumentException("client receiver cannot be null");
            }
            this.manager = manager;
        }

        @Override
        public final void onIdentityResult(final AuthIdentity identity) {
            VerizonAuthProvider.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    manager.onIdentityResult(identity);
                }
            });
        }

        @Override
        public final void onErrorResult(final ResultCode code, final Throwable throwable) {
            final RuntimeException exception = (RuntimeException) throwable;
            VerizonAuthProvider.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    manager.onErrorResult(code, exception);
                }
            });
        }
    }

    /**
     * Queries the provider as soon as one listed feature is present; if none is, or each check
     * fails with a dead package manager, the result is DEVICE_NOT_CAPABLE. Example: with features
     * A and B where only B is present, A is skipped and queryProvider(true) runs once, for B.
     */
    @VisibleForTesting
    public final AuthResult requestIdentity() {
        final PackageManager packageManager = context.getPackageManager();
        for (String feature : SSOContentProviderConstants.LTE_FEATURES) {
            boolean hasFeature;
            try {
                hasFeature = packageManager.hasSystemFeature(feature);
                if (!hasFeature) {
                    continue;
                }
            } catch (RuntimeException e) {
                // A DeadObjectException from the package manager is logged and the next
                // feature is checked; any other exception is rethrown.
                if (ExceptionUtils.isCausedBy(e, DeadObjectException.class)) {
                    GlobalUtils.Log.e("VerizonAuthProvider", e.getMessage() != null ? e.getMessage() : "Unknown exception");
                    continue;
                }
                throw e;
            }
            return queryProvider(true);
        }
        return new AuthResult(ResultCode.DEVICE_NOT_CAPABLE, null, null);
    }

    /**
     * With registerForUpdates true an empty answer starts an observed wait; the handler re-queries
     * with false, so a second empty answer ends as FAILURE instead of waiting again.
     */
    @VisibleForTesting
    public final AuthResult queryProvider(boolean registerForUpdates) {
        final PackageManager packageManager = context.getPackageManager();
        Uri tokenUri = null;
        for (String authority : SSOContentProviderConstants.AUTHORITIES) {
            final ProviderInfo info = packageManager.resolveContentProvider(authority, 0);
            if (info != null) {
                boolean shouldUseProvider = false;
                for (String packageName : SSOContentProviderConstants.OFFICIAL_PACKAGES) {
                    if (packageName.equals(info.packageName)) {
                        shouldUseProvider = true;
                        break;
                    }
                }
                if (shouldUseProvider) {
                    if (authority != null) {
                        tokenUri = Uri.parse(String.format(Locale.ENGLISH, "content://%s/identity/silent", authority));
                    }
                    break;
                }
            }
        }
        if (tokenUri == null) {
            return new AuthResult(ResultCode.ENGINE_NOT_INSTALLED, null, null);
        }

        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(tokenUri, null, null, null, null);
        } catch (SecurityException e) {
            return new AuthResult(ResultCode.SECURITY_EXCEPTION, null, e);
        } catch (IllegalStateException | IllegalArgumentException e) {
            return new AuthResult(ResultCode.FAILURE, null, (RuntimeException) e);
        }

        if (cursor == null) {
            return new AuthResult(ResultCode.ENGINE_NOT_INSTALLED, null, null);
        } else if (cursor.moveToFirst()) {
            VerizonAuthProvider.AuthIdentity identity = null;
            // Only the first row is read. Each named column must exist, since
            // getColumnIndexOrThrow throws IllegalArgumentException otherwise; that, like a null
            // token, leaves identity null and the result FAILURE. Only the token is kept,
            // Base64-encoded without line breaks.
            try {
                String rawToken = cursor.getString(cursor.getColumnIndexOrThrow("token"));
                if (rawToken == null) {
                    throw new IllegalArgumentException("token value was null");
                }
                String token = Base64.encodeToString(rawToken.getBytes(), Base64.NO_WRAP);
                cursor.getString(cursor.getColumnIndexOrThrow("imei"));
                cursor.getString(cursor.getColumnIndexOrThrow("imsi"));
                cursor.getString(cursor.getColumnIndexOrThrow("mdn"));
                cursor.getString(cursor.getColumnIndexOrThrow("signature"));
                cursor.getLong(cursor.getColumnIndexOrThrow("signatureCreate"));
                cursor.getLong(cursor.getColumnIndexOrThrow("signatureExpire"));
                cursor.getLong(cursor.getColumnIndexOrThrow("tid"));
                identity = new VerizonAuthProvider.AuthIdentity(token);
            } catch (IllegalArgumentException ignored) {
            }
            cursor.close();

            if (identity != null) {
                return new AuthResult(ResultCode.SUCCESS, identity, null);
            } else {
                return new AuthResult(ResultCode.FAILURE, null, null);
            }
        } else {
            // An empty cursor means no token is available yet.
            cursor.close();
            if (registerForUpdates && timeoutMs > 0) {
                // The old observer is removed under the same lock before the new one is installed,
                // so this provider keeps at most one registered.
                synchronized (this) {
                    unregisterObserver();
                    tokenObserver = new TokenObserver(handler);
                    context.getContentResolver().registerContentObserver(tokenUri, false, tokenObserver);
                }
                // Message 2 is the timeout; ProviderHandler cancels it if the observer fires
                // first.
                handler.sendMessageDelayed(handler.obtainMessage(2), timeoutMs);
                return new AuthResult(ResultCode.WAITING_ON_OBSERVER, null, null);
            } else {
                return new AuthResult(ResultCode.FAILURE, null, null);
            }
        }
    }

    /**
     * In this class identity is set only with SUCCESS, and exception only for SECURITY_EXCEPTION
     * and query-time FAILURE.
     */
    public static final class AuthResult {
        public final ResultCode code;
        public final AuthIdentity identity;
        public final RuntimeException exception;

        public AuthResult(ResultCode code, VerizonAuthProvider.AuthIdentity identity, RuntimeException exception) {
            this.code = code;
            this.identity = identity;
            this.exception = exception;
        }
    }

    public static final class AuthIdentity {
        public final String token;

        public AuthIdentity(String token) {
            this.token = token;
        }
    }

    public final class TokenObserver extends ContentObserver {
        public final Handler handler;

        public TokenObserver(Handler handler) {
            super(handler);
            this.handler = handler;
        }

        @Override
        public final void onChange(boolean selfChange) {
            // The observer removes itself first so only the first change leads to a re-query,
            // which message 1 queues on the handler.
            unregisterObserver();
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(1));
            }
        }
    }

    /**
     * Does nothing without a registered observer; an IllegalStateException from the resolver is
     * ignored so the field is still cleared.
     */
    @VisibleForTesting
    public final synchronized void unregisterObserver() {
        if (tokenObserver == null) {
            return;
        }
        try {
            context.getContentResolver().unregisterContentObserver(tokenObserver);
        } catch (IllegalStateException ignored) {
        }
        tokenObserver = null;
    }

    /**
     * Holds the provider only weakly, so queued messages do not keep it reachable; once it is
     * collected, messages are dropped.
     */
    @VisibleForTesting
    public static final class ProviderHandler extends Handler {
        public final WeakReference<VerizonAuthProvider> providerRef;

        public ProviderHandler(Looper looper, VerizonAuthProvider provider) {
            super(looper);
            this.providerRef = new WeakReference<>(provider);
        }

        @Override
        public final void handleMessage(Message message) {
            VerizonAuthProvider provider = providerRef.get();
            if (provider == null) {
                return;
            }
            // Content changed: the pending timeout is cancelled before the re-query, so the caller
            // gets one result, not also a TIMEOUT.
            if (message.what == 1) {
                VerizonAuthProvider.ProviderHandler handler = provider.handler;

                handler.removeMessages(2);
                VerizonAuthProvider.AuthResult authResult = provider.queryProvider(false);
                provider.deliverResult(authResult);
            }
            // Timeout: the observer is removed so a later change cannot start a re-query, and the
            // callback, if set, gets TIMEOUT with no exception.
            if (message.what == 2) {
                provider.unregisterObserver();
                ResultCode resultCode = ResultCode.TIMEOUT;
                VerizonAuthProvider.AuthCallback callback = provider.callback;
                if (callback != null) {
                    if (resultCode == ResultCode.SUCCESS) {
                        callback.onIdentityResult(null);
                    } else {
                        callback.onErrorResult(resultCode, null);
                    }
                }
            }
        }
    }
}
