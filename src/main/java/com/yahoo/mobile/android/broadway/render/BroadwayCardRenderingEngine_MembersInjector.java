/*
 * Assigns the engine's four injected fields from Providers held since construction. injectMembers
 * fetches from each Provider in turn (view factory, style provider, card update service, layout
 * service) and passes each value to its static setter; the setters can also assign a single field
 * on an instance directly.
 */
package com.yahoo.mobile.android.broadway.render;

import com.yahoo.mobile.android.broadway.interfaces.IBroadwayCardUpdateService;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutService;
import com.yahoo.mobile.android.broadway.interfaces.IStyleProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BroadwayCardRenderingEngine_MembersInjector implements MembersInjector<BroadwayCardRenderingEngine> {
  private final Provider<FlexViewFactory> mViewFactoryProvider;

  private final Provider<IStyleProvider> mStyleProvider;

  private final Provider<IBroadwayCardUpdateService> mCardUpdateServiceProvider;

  private final Provider<ILayoutService> mLayoutServiceProvider;

  /**
   * Each argument is stored as given, with no null check, so a null Provider fails only when
   * injectMembers calls it.
   */
  public BroadwayCardRenderingEngine_MembersInjector(Provider<FlexViewFactory> mViewFactoryProvider,
      Provider<IStyleProvider> mStyleProvider,
      Provider<IBroadwayCardUpdateService> mCardUpdateServiceProvider,
      Provider<ILayoutService> mLayoutServiceProvider) {
    this.mViewFactoryProvider = mViewFactoryProvider;
    this.mStyleProvider = mStyleProvider;
    this.mCardUpdateServiceProvider = mCardUpdateServiceProvider;
    this.mLayoutServiceProvider = mLayoutServiceProvider;
  }

  /**
   * Static factory that builds the same injector as the constructor.
   */
  public static MembersInjector<BroadwayCardRenderingEngine> create(
      Provider<FlexViewFactory> mViewFactoryProvider,
      Provider<IStyleProvider> mStyleProvider,
      Provider<IBroadwayCardUpdateService> mCardUpdateServiceProvider,
      Provider<ILayoutService> mLayoutServiceProvider) {
    return new BroadwayCardRenderingEngine_MembersInjector(mViewFactoryProvider, mStyleProvider, mCardUpdateServiceProvider, mLayoutServiceProvider);
  }

  public static void injectMCardUpdateServiceProvider(BroadwayCardRenderingEngine instance,
      IBroadwayCardUpdateService mCardUpdateServiceProvider) {
    instance.mCardUpdateServiceProvider = mCardUpdateServiceProvider;
  }

  public static void injectMLayoutService(BroadwayCardRenderingEngine instance,
      ILayoutService mLayoutService) {
    instance.mLayoutService = mLayoutService;
  }

  public static void injectMStyleProvider(BroadwayCardRenderingEngine instance,
      IStyleProvider mStyleProvider) {
    instance.mStyleProvider = mStyleProvider;
  }

  public static void injectMViewFactory(BroadwayCardRenderingEngine instance,
      FlexViewFactory mViewFactory) {
    instance.mViewFactory = mViewFactory;
  }

  /**
   * Provider.get runs once per field on every call, so each engine gets whatever its bindings
   * yield at that moment, and any values already in those fields are overwritten.
   */
  @Override
  public void injectMembers(BroadwayCardRenderingEngine instance) {
    injectMViewFactory(instance, mViewFactoryProvider.get());
    injectMStyleProvider(instance, mStyleProvider.get());
    injectMCardUpdateServiceProvider(instance, mCardUpdateServiceProvider.get());
    injectMLayoutService(instance, mLayoutServiceProvider.get());
  }
}
