/*
 * Supplies the three Provider fields of a BroadwayCardsManager through Dagger's MembersInjector.
 * The injector holds one Provider of each kind, passed to its constructor or to the static create
 * factory. injectMembers writes all three into the target's protected fields, and the static
 * inject methods set one field at a time. Injection has to run before the manager fetches, creates
 * cards or builds views, because those methods read the providers.
 */
package com.yahoo.mobile.android.broadway.manager;

import com.yahoo.mobile.android.broadway.interfaces.ICardService;
import com.yahoo.mobile.android.broadway.render.FlexViewFactory;
import com.yahoo.mobile.android.broadway.service.RenderingService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injecting dependencies for BroadwayCardsManager.
 */
public final class BroadwayCardsManager_MembersInjector implements MembersInjector<BroadwayCardsManager> {
  private final Provider<ICardService> mCardServiceProvider;

  private final Provider<FlexViewFactory> mFlexViewFactoryProvider;

  private final Provider<RenderingService> mRenderingServiceProvider;

  public BroadwayCardsManager_MembersInjector(Provider<ICardService> mCardServiceProvider,
      Provider<FlexViewFactory> mFlexViewFactoryProvider,
      Provider<RenderingService> mRenderingServiceProvider) {
    this.mCardServiceProvider = mCardServiceProvider;
    this.mFlexViewFactoryProvider = mFlexViewFactoryProvider;
    this.mRenderingServiceProvider = mRenderingServiceProvider;
  }

  /**
   * Static factory that does the same as the constructor but returns the MembersInjector interface
   * type.
   */
  public static MembersInjector<BroadwayCardsManager> create(
      Provider<ICardService> mCardServiceProvider,
      Provider<FlexViewFactory> mFlexViewFactoryProvider,
      Provider<RenderingService> mRenderingServiceProvider) {
    return new BroadwayCardsManager_MembersInjector(
        mCardServiceProvider,
        mFlexViewFactoryProvider,
        mRenderingServiceProvider);
  }

  /**
   * Stores each Provider itself rather than a resolved instance, so the manager calls get() on it
   * every time it needs a service.
   */
  @Override
  public void injectMembers(BroadwayCardsManager instance) {
    injectMCardServiceProvider(instance, mCardServiceProvider);
    injectMFlexViewFactoryProvider(instance, mFlexViewFactoryProvider);
    injectMRenderingServiceProvider(instance, mRenderingServiceProvider);
  }

  /**
   * These static setters assign the manager's protected fields directly, which compiles because
   * both classes share a package.
   */
  public static void injectMCardServiceProvider(
      BroadwayCardsManager instance, Provider<ICardService> mCardServiceProvider) {
    instance.mCardServiceProvider = mCardServiceProvider;
  }

  public static void injectMFlexViewFactoryProvider(
      BroadwayCardsManager instance, Provider<FlexViewFactory> mFlexViewFactoryProvider) {
    instance.mFlexViewFactoryProvider = mFlexViewFactoryProvider;
  }

  public static void injectMRenderingServiceProvider(
      BroadwayCardsManager instance, Provider<RenderingService> mRenderingServiceProvider) {
    instance.mRenderingServiceProvider = mRenderingServiceProvider;
  }
}
