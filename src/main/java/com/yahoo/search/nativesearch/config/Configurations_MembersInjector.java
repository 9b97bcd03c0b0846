/*
 * Dagger members injector that writes the four @Inject fields of Configurations. It holds one
 * Provider per field. injectMembers asks each provider for an instance and assigns it through the
 * matching static inject method, in the order executor, network, disk fetcher, style provider.
 * Each static method can also be called alone to set one field.
 */
package com.yahoo.search.nativesearch.config;

import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.IStyleProvider;
import com.yahoo.mobile.android.broadway.network.NetworkAsync;
import com.yahoo.search.nativesearch.interfaces.IConfigFetcher;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class Configurations_MembersInjector implements MembersInjector<Configurations> {
    public final Provider<IExecutorUtils> executorUtilsProvider;
    public final Provider<NetworkAsync> networkAsyncProvider;
    public final Provider<IConfigFetcher> diskConfigFetcherProvider;
    public final Provider<IStyleProvider> styleProviderProvider;

    /**
     * The argument order here (executor, network, disk fetcher, style provider) differs from the
     * field order in Configurations, so positional calls to create must follow this order.
     */
    public Configurations_MembersInjector(Provider<IExecutorUtils> provider, Provider<NetworkAsync> provider2, Provider<IConfigFetcher> provider3, Provider<IStyleProvider> provider4) {
        this.executorUtilsProvider = provider;
        this.networkAsyncProvider = provider2;
        this.diskConfigFetcherProvider = provider3;
        this.styleProviderProvider = provider4;
    }

    public static MembersInjector<Configurations> create(Provider<IExecutorUtils> provider, Provider<NetworkAsync> provider2, Provider<IConfigFetcher> provider3, Provider<IStyleProvider> provider4) {
        return new Configurations_MembersInjector(provider, provider2, provider3, provider4);
    }

    @Override
    public void injectMembers(Configurations configurations) {
        // get is called on every provider for each injection, so whether instances are shared
        // across injections depends on how each provider is scoped.
        injectMExecutorUtils(configurations, this.executorUtilsProvider.get());
        injectMNetworkAsync(configurations, this.networkAsyncProvider.get());
        injectMDiskConfigFetcherProvider(configurations, this.diskConfigFetcherProvider.get());
        injectMStyleProvider(configurations, this.styleProviderProvider.get());
    }

    /**
     * The annotation names its target field in full, so renaming the field in Configurations means
     * this string must change with it.
     */
    @InjectedFieldSignature("com.yahoo.search.nativesearch.config.Configurations.mExecutorUtils")
    public static void injectMExecutorUtils(Configurations configurations, IExecutorUtils iExecutorUtils) {
        configurations.mExecutorUtils = iExecutorUtils;
    }

    @InjectedFieldSignature("com.yahoo.search.nativesearch.config.Configurations.mNetworkAsync")
    public static void injectMNetworkAsync(Configurations configurations, NetworkAsync networkAsync) {
        configurations.mNetworkAsync = networkAsync;
    }

    @InjectedFieldSignature("com.yahoo.search.nativesearch.config.Configurations.mDiskConfigFetcherProvider")
    public static void injectMDiskConfigFetcherProvider(Configurations configurations, IConfigFetcher iConfigFetcher) {
        // Assigns with no type check, yet Configurations later casts this field to
        // DiskConfigFetcher.
        configurations.mDiskConfigFetcherProvider = iConfigFetcher;
    }

    @InjectedFieldSignature("com.yahoo.search.nativesearch.config.Configurations.mStyleProvider")
    public static void injectMStyleProvider(Configurations configurations, IStyleProvider iStyleProvider) {
        configurations.mStyleProvider = iStyleProvider;
    }
}
