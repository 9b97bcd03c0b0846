/*
 * Dagger component that builds the object graph from SearchModule and hands it to the app. Its
 * no-argument methods return graph objects directly, while each inject method fills the injected
 * fields of an instance created elsewhere, such as a fragment, activity, provider or fetcher.
 */
package com.yahoo.search.nativesearch.injection;

import android.content.Context;

import com.yahoo.mobile.android.broadway.interfaces.ICardService;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.network.NetworkAsync;
import com.yahoo.search.nativesearch.config.Configurations;
import com.yahoo.search.nativesearch.environment.NSServerEnvironment;
import com.yahoo.search.nativesearch.fetcher.DiskConfigFetcher;
import com.yahoo.search.nativesearch.instrumentation.NSOathAnalytics;
import com.yahoo.search.nativesearch.provider.DataAPIProvider;
import com.yahoo.search.nativesearch.provider.NSCardProvider;
import com.yahoo.search.nativesearch.provider.NSLayoutProvider;
import com.yahoo.search.nativesearch.provider.NSStyleProvider;
import com.yahoo.search.nativesearch.ui.activity.LocalActivity;
import com.yahoo.search.nativesearch.ui.fragment.BaseFragment;

import dagger.Component;

import javax.inject.Singleton;

/**
 * With singleton scope, singleton bindings from SearchModule are created once per component
 * instance, so sharing them needs a single component.
 */
@Singleton
@Component(modules = SearchModule.class)
public interface SearchModuleComponent {

    Context context();

    NSServerEnvironment serverEnvironment();

    ICardService cardService();

    IExecutorUtils executorUtils();

    NetworkAsync networkAsync();

    NSOathAnalytics analytics();

    //injections
    void inject(BaseFragment target);

    /**
     * Injection follows the declared parameter type, so a subclass passed in only gets fields
     * declared on this type and its supertypes.
     */
    void inject(LocalActivity target);

    void inject(Configurations target);

    void inject(DiskConfigFetcher target);

    void inject(DataAPIProvider target);

    void inject(NSCardProvider target);

    void inject(NSStyleProvider target);

    void inject(NSLayoutProvider target);
}
