/*
 * Fills a LocalActivity's card service and executor utilities from two providers. The constructor
 * or create only stores the providers. injectMembers then draws one value from each, card service
 * first, and passes it to a static setter. Because the setters are public and static, either field
 * can also be set on its own without a provider.
 */
package com.yahoo.search.nativesearch.ui.activity;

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
public final class LocalActivity_MembersInjector implements MembersInjector<LocalActivity> {
  public final Provider<ICardService> cardServiceProvider;

  public final Provider<IExecutorUtils> executorUtilsProvider;

  public LocalActivity_MembersInjector(Provider<ICardService> cardServiceProvider,
      Provider<IExecutorUtils> executorUtilsProvider) {
    this.cardServiceProvider = cardServiceProvider;
    this.executorUtilsProvider = executorUtilsProvider;
  }

  public static MembersInjector<LocalActivity> create(Provider<ICardService> cardServiceProvider,
      Provider<IExecutorUtils> executorUtilsProvider) {
    return new LocalActivity_MembersInjector(cardServiceProvider, executorUtilsProvider);
  }

  @Override
  public void injectMembers(LocalActivity instance) {
    // Both providers are queried on every call; whether the same instances come back depends on
    // how they are bound.
    injectMCardService(instance, cardServiceProvider.get());
    injectMExecutorUtils(instance, executorUtilsProvider.get());
  }

  @InjectedFieldSignature("com.yahoo.search.nativesearch.ui.activity.LocalActivity.mCardService")
  public static void injectMCardService(LocalActivity instance, ICardService mCardService) {
    // The value goes straight into the activity's cardService field, so that field must be
    // reachable from this package.
    instance.cardService = mCardService;
  }

  @InjectedFieldSignature("com.yahoo.search.nativesearch.ui.activity.LocalActivity.mExecutorUtils")
  public static void injectMExecutorUtils(LocalActivity instance, IExecutorUtils mExecutorUtils) {
    instance.executorUtils = mExecutorUtils;
  }
}
