/*
 * Fills a ViewMoreActivity's card service and executor utilities from two stored providers. The
 * constructor or create keeps the providers, and injectMembers pulls one value from each, card
 * service first, and hands it to a public static setter. Either setter can also be called alone to
 * set one field.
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
public final class ViewMoreActivity_MembersInjector implements MembersInjector<ViewMoreActivity> {
  public final Provider<ICardService> cardServiceProvider;

  public final Provider<IExecutorUtils> executorUtilsProvider;

  public ViewMoreActivity_MembersInjector(Provider<ICardService> cardServiceProvider,
      Provider<IExecutorUtils> executorUtilsProvider) {
    this.cardServiceProvider = cardServiceProvider;
    this.executorUtilsProvider = executorUtilsProvider;
  }

  public static MembersInjector<ViewMoreActivity> create(
      Provider<ICardService> cardServiceProvider, Provider<IExecutorUtils> executorUtilsProvider) {
    // Equivalent to calling the constructor; nothing is fetched until injectMembers runs.
    return new ViewMoreActivity_MembersInjector(cardServiceProvider, executorUtilsProvider);
  }

  @Override
  public void injectMembers(ViewMoreActivity instance) {
    // Each injection asks both providers again, card service first, then executor utilities.
    injectMCardService(instance, cardServiceProvider.get());
    injectMExecutorUtils(instance, executorUtilsProvider.get());
  }

  @InjectedFieldSignature("com.yahoo.search.nativesearch.ui.activity.ViewMoreActivity.mCardService")
  public static void injectMCardService(ViewMoreActivity instance, ICardService mCardService) {
    // Writes mCardService directly, as injectMExecutorUtils does for mExecutorUtils, so both
    // fields must be visible from this package.
    instance.mCardService = mCardService;
  }

  @InjectedFieldSignature("com.yahoo.search.nativesearch.ui.activity.ViewMoreActivity.mExecutorUtils")
  public static void injectMExecutorUtils(ViewMoreActivity instance,
      IExecutorUtils mExecutorUtils) {
    instance.mExecutorUtils = mExecutorUtils;
  }
}
