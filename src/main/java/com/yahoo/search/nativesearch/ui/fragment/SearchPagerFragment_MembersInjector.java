/*
 * Fills SearchPagerFragment's two injected service fields from providers. The constructor, or
 * create, stores one provider per field. injectMembers takes a value from each provider on every
 * call and assigns it through the static per-field methods. Those methods write the protected
 * fields directly, which works because both classes share a package.
 */
package com.yahoo.search.nativesearch.ui.fragment;

import com.yahoo.mobile.android.broadway.interfaces.ICardService;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
@QualifierMetadata
public final class SearchPagerFragment_MembersInjector implements MembersInjector<SearchPagerFragment> {
    public final Provider<ICardService> cardServiceProvider;

    public final Provider<IExecutorUtils> executorUtilsProvider;

    public SearchPagerFragment_MembersInjector(Provider<ICardService> cardServiceProvider,
            Provider<IExecutorUtils> executorUtilsProvider) {
        this.cardServiceProvider = cardServiceProvider;
        this.executorUtilsProvider = executorUtilsProvider;
    }

    public static MembersInjector<SearchPagerFragment> create(
            Provider<ICardService> cardServiceProvider,
            Provider<IExecutorUtils> executorUtilsProvider) {
        return new SearchPagerFragment_MembersInjector(cardServiceProvider, executorUtilsProvider);
    }

    @Override
    public void injectMembers(SearchPagerFragment instance) {
        // The card service is set before the executor utilities. Whether each get returns a new or
        // shared instance depends on how the provider is bound.
        injectMCardService(instance, cardServiceProvider.get());
        injectMExecutorUtils(instance, executorUtilsProvider.get());
    }

    // Static, so a caller can set this one field without an injector instance.
    @InjectedFieldSignature("com.yahoo.search.nativesearch.ui.fragment.SearchPagerFragment.mCardService")
    public static void injectMCardService(SearchPagerFragment instance, ICardService mCardService) {
        instance.mCardService = mCardService;
    }

    @InjectedFieldSignature("com.yahoo.search.nativesearch.ui.fragment.SearchPagerFragment.mExecutorUtils")
    public static void injectMExecutorUtils(SearchPagerFragment instance,
            IExecutorUtils mExecutorUtils) {
        instance.mExecutorUtils = mExecutorUtils;
    }
}
