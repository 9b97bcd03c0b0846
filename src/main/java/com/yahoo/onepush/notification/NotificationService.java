/*
 * Entry point for notification operations, with one shared instance per app id. initialize must
 * run once with the Application context before registration work, because Registration and the
 * main-thread dispatch read the stored context. getInstance hands out instances from a static map.
 * register is the path that does work: for push with a Yahoo GUID credential, it reuses or creates
 * a per-user Registration and starts a comet subscription for new ones. subscribe, unsubscribe,
 * getRegistrations and getSubscriptions answer their listeners straight away with
 * ERR_NOT_IMPLEMENTED.
 */
package com.yahoo.onepush.notification;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import com.yahoo.onepush.notification.attribute.ISetCustomAttributesOperationListener;
import com.yahoo.onepush.notification.attribute.IUnsetCustomAttributesOperationListener;
import com.yahoo.onepush.notification.comet.transport.NetworkAPI;
import com.yahoo.onepush.notification.registration.CometMessageListener;
import com.yahoo.onepush.notification.registration.CometSubscribeOperationListener;
import com.yahoo.onepush.notification.registration.GetRegistrationsOperationContext;
import com.yahoo.onepush.notification.registration.IGetRegistrationsOperationListener;
import com.yahoo.onepush.notification.registration.IRegisterOperationListener;
import com.yahoo.onepush.notification.registration.IRegistrationMessageListener;
import com.yahoo.onepush.notification.registration.RegisterOperationContext;
import com.yahoo.onepush.notification.registration.Registration;
import com.yahoo.onepush.notification.registration.credential.ICookiesExpired;
import com.yahoo.onepush.notification.registration.credential.UserCredential;
import com.yahoo.onepush.notification.registration.credential.YahooGUIDCredential;
import com.yahoo.onepush.notification.subscription.GetSubscriptionOperationContext;
import com.yahoo.onepush.notification.subscription.IGetSubscriptionsOperationListener;
import com.yahoo.onepush.notification.subscription.ISubscribeOperationListener;
import com.yahoo.onepush.notification.subscription.ISubscriptionMessageListener;
import com.yahoo.onepush.notification.subscription.IUnsubscribeOperationListener;
import com.yahoo.onepush.notification.subscription.SubscribeOperationContext;
import com.yahoo.onepush.notification.subscription.Subscription;
import com.yahoo.onepush.notification.subscription.UnsubscribeOperationContext;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class NotificationService {
    public static final String SHARED_PREFERENCE_FILE = "notification_service_preference";

    /**
     * Filled only by getInstance. Its check-then-put also runs under the class lock, so the map
     * never holds two instances for one app id.
     */
    public final static ConcurrentHashMap<String, NotificationService> instances = new ConcurrentHashMap<>();
    /**
     * Set by the first initialize call and never cleared, so later calls, whatever their level, do
     * nothing.
     */
    public final static AtomicBoolean initialized = new AtomicBoolean();
    public final String appId;
    /**
     * Per-instance list holding at most one registration per user id on the push path. Every
     * access in register synchronizes on this list.
     */
    public final List<Registration> registrations = new ArrayList<>();
    /**
     * Set by initialize and null until then. Registration and Utility.invokeTaskInMainThread both
     * read it.
     */
    public static Context appContext;


    /**
     * Same as initialize(appContext, Log.Level.ERROR).
     *
     * @param appContext -- application context
     */
    public static void initialize(Context appContext) {
        initialize(appContext, Log.Level.ERROR);
    }

    public static void initialize(Context appContext, Log.Level level) {
        // compareAndSet lets exactly one caller run the setup below, even when threads race.
        if (initialized.compareAndSet(false, true)) {
            if (appContext == null) {
                throw new IllegalArgumentException("appContext can not be null");
            }
            NotificationService.appContext = appContext;
            // The context must be an Application instance, or this cast throws ClassCastException.
            // An Activity context is not accepted.
            Application application = ((Application) appContext);
            NotificationActivityLifecycleCallbacks callbacks = new NotificationActivityLifecycleCallbacks();
            application.registerActivityLifecycleCallbacks(callbacks);
            // Log.level is static, so this level applies to every Log call in the process.
            Log.setLevel(level);
            NetworkAPI.init(appContext);
        }
    }

    public NotificationService(String appId) {
        this.appId = appId;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Synchronized so that two threads asking for the same new app id get the same instance.
     */
    public static synchronized NotificationService getInstance(String appId, String orgId) {
        if (appId == null) {
            throw new IllegalArgumentException("appContext can not be null");
        }
        if (!instances.containsKey(appId)) {
            NotificationService notificationServiceInstance = new NotificationService(appId);
            instances.put(appId, notificationServiceInstance);
        }
        return instances.get(appId);
    }

    public void subscribe(String token, NotificationType notificationType, final ISubscribeOperationListener subscribeResultListener) {
        // TextUtils.isEmpty treats null and "" alike, so both are rejected.
        if (TextUtils.isEmpty(token) || notificationType == null) {
            throw new IllegalArgumentException("topic or notificationType can not be null or empty string");
        }

        // The listener always gets ERR_NOT_IMPLEMENTED and a null subscription, synchronously on
        // the caller's thread. A null listener is simply skipped.
        if (subscribeResultListener != null) {
            SubscribeOperationContext errContext = new SubscribeOperationContext(OperationError.ERR_NOT_IMPLEMENTED, notificationType, token);
            subscribeResultListener.onComplete(errContext, null);
        }
    }


    public void listenToSubscription(Subscription subscription, ISubscriptionMessageListener subscriptionMessageListener) {
        if (subscription == null || subscriptionMessageListener == null) {
            throw new IllegalArgumentException("subscription or subscriptionMessageListener can not be null");
        }
    }

    public void listenToAllSubscriptions(ISubscriptionMessageListener subscriptionMessageListener) {
        if (subscriptionMessageListener == null) {
            throw new IllegalArgumentException("subscriptionMessageListener can not be null");
        }
    }

    public void unsubscribe(Subscription subscription, IUnsubscribeOperationListener unsubscribeResultListener) {
        if (subscription == null) {
            throw new IllegalArgumentException("subscription can not be null");
        }

        // As with subscribe, the result is ERR_NOT_IMPLEMENTED, delivered at once, and only when a
        // listener is given.
        if (unsubscribeResultListener != null) {
            UnsubscribeOperationContext errContext = new UnsubscribeOperationContext(OperationError.ERR_NOT_IMPLEMENTED, subscription);
            unsubscribeResultListener.onComplete(errContext);

        }
    }

    public void register(UserCredential credential, NotificationType notificationType, IRegisterOperationListener registerOperationListener,
                         ICookiesExpired cookiesExpired, boolean autoSetupRegistrationListener) {

        if (credential == null || notificationType == null) {
            throw new IllegalArgumentException("credential or notificationType can not be null");
        }

        // The context starts as ERR_OK. It is reused for the already-registered answer and
        // switched to ERR_NOT_IMPLEMENTED for unsupported combinations.
        RegisterOperationContext context = new RegisterOperationContext(OperationError.ERR_OK, credential, notificationType);
        // Only push combined with a YahooGUIDCredential is handled. Any other notification type or
        // credential class goes to the else branch.
        if (notificationType == NotificationType.PUSH && credential instanceof YahooGUIDCredential) {
            Registration res = null;
            Registration created = null;
            synchronized (registrations) {
                for (Registration registration : registrations) {
                    // Registrations are matched by user id. A stored registration whose getUserId
                    // returns null would make equals throw NullPointerException.
                    if (registration.getUserId().equals(credential.getUserId())) {
                        res = registration;
                        break;
                    }
                }
                if (res == null) {
                    // Registration receives the static appContext, which is null if initialize was
                    // never called.
                    created = new Registration(appId, credential, appContext, notificationType, cookiesExpired, autoSetupRegistrationListener);
                    registrations.add(created);
                }
            }
            // Lookup and add happen in one locked block, so only one call per user adds a
            // registration.
            if (created != null) {
                final Registration registration = created;

                // A new registration answers the caller through this comet listener, not here.
                // registerOperationListener may be null and is passed on as is.
                CometSubscribeOperationListener listener = new CometSubscribeOperationListener(registerOperationListener, registration);
                // Runs after the synchronized block, so the subscribe call does not hold the
                // registrations lock.
                registration.getPrivateCometSerivce().subscribe(registration.getCometChannel(), listener, new CometMessageListener(registration));
            } else {
                if (registerOperationListener != null) {
                    // For an existing registration, the caller gets ERR_OK and the stored
                    // Registration. Because the task is posted to the main thread, onComplete runs
                    // after register has returned.
                    RegisterResultTask task = new RegisterResultTask(registerOperationListener, context, res);
                    Utility.invokeTaskInMainThread(task);
                }
            }
        } else {
            // Unsupported combinations report ERR_NOT_IMPLEMENTED synchronously with a null
            // registration, and nothing is added to registrations.
            if (registerOperationListener != null) {
                context.setErrorCode(OperationError.ERR_NOT_IMPLEMENTED);
                registerOperationListener.onComplete(context, null);
            }
        }
    }

    public void getRegistrations(UserCredential userCredential, IGetRegistrationsOperationListener getRegistrationResultListener) {
        if (userCredential == null || getRegistrationResultListener == null) {
            throw new IllegalArgumentException("producerId, credential or getRegistrationResultListener can not be null or empty string");
        }
        // Both arguments are required, yet the answer is always ERR_NOT_IMPLEMENTED with a null
        // result, given at once on the caller's thread.
        GetRegistrationsOperationContext getRegistrationsOperationContext = new GetRegistrationsOperationContext(OperationError.ERR_NOT_IMPLEMENTED, userCredential);
        getRegistrationResultListener.onComplete(getRegistrationsOperationContext, null);
    }

    public void listenToRegistration(Registration registration, IRegistrationMessageListener registrationMessageListener) {
        if (registration == null || registrationMessageListener == null) {
            throw new IllegalArgumentException("registration or registrationMessageListener can not be null");
        }
        // The listener attaches to the given Registration object itself, whichever service
        // instance created it.
        registration.addMessageListener(registrationMessageListener);
    }

    public void listenToAllRegistrations(IRegistrationMessageListener registrationMessageListener) {
        if (registrationMessageListener == null) {
            throw new IllegalArgumentException("registration or registrationMessageListener can not be null");
        }
    }

    public void setCustomAttributes(Map<String, String> attributes, ISetCustomAttributesOperationListener setCustomAttributesOperationListener) {
    }

    public void unsetCustomAttributes(Set<String> keys, IUnsetCustomAttributesOperationListener unsetCustomAttributesOperationListener) {
    }

    public void getSubscriptions(IGetSubscriptionsOperationListener getSubscriptionsResultListener) {
        if (getSubscriptionsResultListener == null) {
            throw new IllegalArgumentException("getSubscriptionsResultListener can not be null");
        }
        // The listener is required and is always told ERR_NOT_IMPLEMENTED with a null result,
        // synchronously.
        GetSubscriptionOperationContext context = new GetSubscriptionOperationContext(OperationError.ERR_NOT_IMPLEMENTED);
        getSubscriptionsResultListener.onComplete(context, null);

    }
}
