/*
 * Sets CardService's card provider from a Dagger provider: injectMembers takes one value and
 * writes the field through a static setter, which can also be called directly without a provider.
 */
package com.yahoo.mobile.android.broadway.service;

import com.yahoo.mobile.android.broadway.interfaces.ICardProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardService_MembersInjector implements MembersInjector<CardService> {
  private final Provider<ICardProvider> mCardProvider;

  public CardService_MembersInjector(Provider<ICardProvider> mCardProvider) {  
    this.mCardProvider = mCardProvider;
  }

  public static MembersInjector<CardService> create(Provider<ICardProvider> mCardProvider) {  
      return new CardService_MembersInjector(mCardProvider);
  }

  @Override
  public void injectMembers(CardService instance) {  
    injectMCardProvider(instance, mCardProvider.get());
  }

  public static void injectMCardProvider(CardService instance, ICardProvider mCardProvider) {
    instance.mCardProvider = mCardProvider;
  }
}
