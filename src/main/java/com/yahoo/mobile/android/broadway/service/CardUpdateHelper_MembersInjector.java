/*
 * Fills CardUpdateHelper's view factory and layout service from two Dagger providers captured at
 * construction. injectMembers asks each provider once, view factory first, and stores the results
 * through static setters that write the package-visible fields directly.
 */
package com.yahoo.mobile.android.broadway.service;

import com.yahoo.mobile.android.broadway.interfaces.ILayoutService;
import com.yahoo.mobile.android.broadway.render.FlexViewFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardUpdateHelper_MembersInjector implements MembersInjector<CardUpdateHelper> {
  private final Provider<FlexViewFactory> mFlexViewFactoryProvider;
  private final Provider<ILayoutService> mLayoutServiceProvider;

  /**
   * Arguments come as view factory then layout service, the reverse of the field order in
   * CardUpdateHelper; create passes them through unchanged, so callers must keep this order.
   */
  public CardUpdateHelper_MembersInjector(Provider<FlexViewFactory> mFlexViewFactoryProvider, Provider<ILayoutService> mLayoutServiceProvider) {  
    this.mFlexViewFactoryProvider = mFlexViewFactoryProvider;
    this.mLayoutServiceProvider = mLayoutServiceProvider;
  }

  public static MembersInjector<CardUpdateHelper> create(Provider<FlexViewFactory> mFlexViewFactoryProvider, Provider<ILayoutService> mLayoutServiceProvider) {  
      return new CardUpdateHelper_MembersInjector(mFlexViewFactoryProvider, mLayoutServiceProvider);
  }

  @Override
  public void injectMembers(CardUpdateHelper instance) {  
    injectMFlexViewFactory(instance, mFlexViewFactoryProvider.get());
    injectMLayoutService(instance, mLayoutServiceProvider.get());
  }

  public static void injectMFlexViewFactory(CardUpdateHelper instance, FlexViewFactory mFlexViewFactory) {
    instance.mFlexViewFactory = mFlexViewFactory;
  }

  public static void injectMLayoutService(CardUpdateHelper instance, ILayoutService mLayoutService) {
    instance.mLayoutService = mLayoutService;
  }
}
