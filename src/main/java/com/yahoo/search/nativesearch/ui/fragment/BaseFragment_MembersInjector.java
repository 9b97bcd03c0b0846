/*
 * Sets a BaseFragment's card service and executor utilities from two providers held by this
 * injector. create and the constructor only store the providers. injectMembers fetches one value
 * from each, in card-service-then-executor order, and assigns it through a public static setter,
 * which callers can also use to set a single field.
 */
package com.yahoo.search.nativesearch.ui.fragment;

import com.yahoo.mobile.android.broadway.interfaces.ICardService;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  public final Provider<ICardService> cardServiceProvider;

  public final Provider<IExecutorUtils> executorUtilsProvider;

  public BaseFragment_MembersInjector(Provider<ICardService> cardServiceProvider,
      Provider<IExecutorUtils> executorUtilsProvider) {
    this.cardServiceProvider = cardServiceProvider;
    this.executorUtilsProvider = executorUtilsProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<ICardService> cardServiceProvider,
      Provider<IExecutorUtils> executorUtilsProvider) {
    // Same as the constructor; no provider is queried until injectMembers.
    return new BaseFragment_MembersInjector(cardServiceProvider, executorUtilsProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // Providers are queried on every call; whether they return shared or fresh objects depends on
    // their bindings.
    injectMCardService(instance, cardServiceProvider.get());
    injectMExecutorUtils(instance, executorUtilsProvider.get());
  }

  @InjectedFieldSignature("com.yahoo.search.nativesearch.ui.fragment.BaseFragment.mCardService")
  public static void injectMCardService(BaseFragment instance, ICardService mCardService) {
    // Assigns the fragment's mCardService field directly, so it must be visible within this
    // package.
    instance.mCardService = mCardService;
  }

  @InjectedFieldSignature("com.yahoo.search.nativesearch.ui.fragment.BaseFragment.mExecutorUtils")
  public static void injectMExecutorUtils(BaseFragment instance, IExecutorUtils mExecutorUtils) {
    instance.mExecutorUtils = mExecutorUtils;
  }
}
