/*
 * A process-wide holder of the application context that builds the native search implementations
 * of the Broadway injection interfaces and the data API provider. getInstance creates the single
 * instance lazily under a class lock. Each provide method then builds a new object on every call
 * and passes the stored context to those that need it. Nothing is cached here, so callers that
 * want to share an object must keep it themselves.
 */
package com.yahoo.search.nativesearch.injection;

import android.content.Context;

import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;
import com.yahoo.mobile.android.broadway.interfaces.IActionService;
import com.yahoo.mobile.android.broadway.interfaces.ICardProvider;
import com.yahoo.mobile.android.broadway.interfaces.ICardsServerEnvironment;
import com.yahoo.mobile.android.broadway.interfaces.IInjectionProvider;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutProvider;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutsEnvironment;
import com.yahoo.mobile.android.broadway.interfaces.IStyleProvider;
import com.yahoo.mobile.android.broadway.interfaces.IStylesEnvironment;
import com.yahoo.mobile.android.broadway.interfaces.IVideoBoxInlineService;
import com.yahoo.search.nativesearch.environment.NSLayoutsEnvironment;
import com.yahoo.search.nativesearch.environment.NSServerEnvironment;
import com.yahoo.search.nativesearch.environment.NSStylesEnvironment;
import com.yahoo.search.nativesearch.instrumentation.NSOathAnalytics;
import com.yahoo.search.nativesearch.interfaces.IDataAPIProvider;
import com.yahoo.search.nativesearch.interfaces.IInjectionDataAPIProvider;
import com.yahoo.search.nativesearch.provider.DataAPIProvider;
import com.yahoo.search.nativesearch.provider.NSCardProvider;
import com.yahoo.search.nativesearch.provider.NSLayoutProvider;
import com.yahoo.search.nativesearch.provider.NSStyleProvider;
import com.yahoo.search.nativesearch.service.NSActionService;
import com.yahoo.search.nativesearch.service.VideoBoxInlineService;

public class NSInjectionProvider implements IInjectionProvider, IInjectionDataAPIProvider {

    /**
     * Volatile, so a thread that sees a non-null instance also sees its context, which is set
     * before the instance is published.
     */
    public static volatile NSInjectionProvider instance;
    /**
     * Set once in getInstance to the application context; the provide methods read it unguarded.
     */
    public Context context;

    public static NSInjectionProvider getInstance(Context context)
    {
        // This check runs outside the lock and is repeated inside it, so concurrent first calls
        // create only one instance.
        if (instance == null) {
            synchronized (NSInjectionProvider.class) {
                if (instance == null) {
                    // Built in a local and published only after its context is set, so no reader
                    // gets an instance with a null context.
                    NSInjectionProvider tempInstance = new NSInjectionProvider();
                    // The application context lives as long as the process; the context passed to
                    // later getInstance calls is ignored once an instance exists.
                    tempInstance.context = context.getApplicationContext();
                    instance = tempInstance;
                }
            }
        }

        return instance;

    }

    @Override
    public ICardProvider provideCardProvider() {
        // A new card provider on every call, bound to the stored application context.
        return new NSCardProvider(context);
    }

    @Override
    public ICardsServerEnvironment provideCardsServerEnvironment() {
        return new NSServerEnvironment(context);
    }

    @Override
    public IActionService provideActionService() {
        return new NSActionService();
    }

    @Override
    public IStyleProvider provideStyleProvider() {
        return new NSStyleProvider();
    }

    @Override
    public IStylesEnvironment provideStylesEnvironment() {
        return new NSStylesEnvironment();
    }

    @Override
    public ILayoutProvider provideLayoutProvider() {
        return new NSLayoutProvider();
    }

    @Override
    public ILayoutsEnvironment provideLayoutsEnvironment() {
        return new NSLayoutsEnvironment();
    }

    @Override
    public BWAnalytics provideAnalytics() {
        return new NSOathAnalytics();
    }

    @Override
    public IVideoBoxInlineService provideVideoBoxInlineService() {
        // A new service each call, always built with the flag false.
        return new VideoBoxInlineService(false);
    }

    @Override
    public IDataAPIProvider provideDataAPIProvider() {
        // A new data API provider each call, sharing the stored application context with the card
        // provider.
        return new DataAPIProvider(context);
    }
}
