/*
 * Sets eight dependency fields on a LightboxActivity instance from Dagger providers. The
 * constructor or create only stores the providers. Each call to injectMembers takes one value from
 * every provider and writes it through a matching static inject method, which does nothing but
 * assign that field. The static methods can also be called on their own to set a single field
 * without building the whole injector.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.lightbox;

import com.yahoo.mobile.client.android.yvideosdk.CastPopoutManager;
import com.yahoo.mobile.client.android.yvideosdk.PopOutManager;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class LightboxActivity_MembersInjector implements MembersInjector<LightboxActivity> {
  private final Provider<LightboxPresenter> mLightboxPresenterProvider;

  private final Provider<AutoPlayManager> mAutoPlayManagerProvider;

  private final Provider<PopOutManager> mPopOutManagerProvider;

  private final Provider<CastPopoutManager> mCastPopoutManagerProvider;

  private final Provider<LightboxVideoFactory> mLightboxVideoFactoryProvider;

  private final Provider<VideoPresentation> seedPresentationProvider;

  private final Provider<YVideoToolbox> mSeedToolboxProvider;

  /**
   * Boxed Boolean provider whose value injectMembers unboxes, so it has to supply a non-null value
   * or injection throws NullPointerException before the field is written.
   */
  private final Provider<Boolean> mCrashManagerAvailableProvider;

  /**
   * Only keeps the providers; no dependency is obtained until injectMembers runs.
   */
  public LightboxActivity_MembersInjector(
      Provider<LightboxPresenter> mLightboxPresenterProvider,
      Provider<AutoPlayManager> mAutoPlayManagerProvider,
      Provider<PopOutManager> mPopOutManagerProvider,
      Provider<CastPopoutManager> mCastPopoutManagerProvider,
      Provider<LightboxVideoFactory> mLightboxVideoFactoryProvider,
      Provider<VideoPresentation> seedPresentationProvider,
      Provider<YVideoToolbox> mSeedToolboxProvider,
      Provider<Boolean> mCrashManagerAvailableProvider) {
    this.mLightboxPresenterProvider = mLightboxPresenterProvider;
    this.mAutoPlayManagerProvider = mAutoPlayManagerProvider;
    this.mPopOutManagerProvider = mPopOutManagerProvider;
    this.mCastPopoutManagerProvider = mCastPopoutManagerProvider;
    this.mLightboxVideoFactoryProvider = mLightboxVideoFactoryProvider;
    this.seedPresentationProvider = seedPresentationProvider;
    this.mSeedToolboxProvider = mSeedToolboxProvider;
    this.mCrashManagerAvailableProvider = mCrashManagerAvailableProvider;
  }

  /**
   * Static entry point doing the same as the constructor; each call returns a new injector over
   * the same providers.
   */
  public static MembersInjector<LightboxActivity> create(
      Provider<LightboxPresenter> mLightboxPresenterProvider,
      Provider<AutoPlayManager> mAutoPlayManagerProvider,
      Provider<PopOutManager> mPopOutManagerProvider,
      Provider<CastPopoutManager> mCastPopoutManagerProvider,
      Provider<LightboxVideoFactory> mLightboxVideoFactoryProvider,
      Provider<VideoPresentation> seedPresentationProvider,
      Provider<YVideoToolbox> mSeedToolboxProvider,
      Provider<Boolean> mCrashManagerAvailableProvider) {
    return new LightboxActivity_MembersInjector(
        mLightboxPresenterProvider,
        mAutoPlayManagerProvider,
        mPopOutManagerProvider,
        mCastPopoutManagerProvider,
        mLightboxVideoFactoryProvider,
        seedPresentationProvider,
        mSeedToolboxProvider,
        mCrashManagerAvailableProvider);
  }

  @Override
  public void injectMembers(LightboxActivity instance) {
    injectMLightboxPresenter(instance, mLightboxPresenterProvider.get());
    injectMAutoPlayManager(instance, mAutoPlayManagerProvider.get());
    injectMPopOutManager(instance, mPopOutManagerProvider.get());
    injectMCastPopoutManager(instance, mCastPopoutManagerProvider.get());
    injectMLightboxVideoFactory(instance, mLightboxVideoFactoryProvider.get());
    injectSeedPresentation(instance, seedPresentationProvider.get());
    injectMSeedToolbox(instance, mSeedToolboxProvider.get());
    // booleanValue() turns the provided Boolean into the primitive the field holds; a null Boolean
    // would throw here.
    injectMCrashManagerAvailable(instance, mCrashManagerAvailableProvider.get().booleanValue());
  }

  /**
   * The annotation names the field being set. A direct assignment from another class works only
   * because the activity's field is visible within this package, which both classes share.
   */
  @InjectedFieldSignature(
      "com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxActivity.mLightboxPresenter")
  public static void injectMLightboxPresenter(
      LightboxActivity instance, LightboxPresenter mLightboxPresenter) {
    instance.mLightboxPresenter = mLightboxPresenter;
  }

  @InjectedFieldSignature(
      "com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxActivity.mAutoPlayManager")
  public static void injectMAutoPlayManager(
      LightboxActivity instance, AutoPlayManager mAutoPlayManager) {
    instance.mAutoPlayManager = mAutoPlayManager;
  }

  @InjectedFieldSignature(
      "com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxActivity.mPopOutManager")
  public static void injectMPopOutManager(
      LightboxActivity instance, PopOutManager mPopOutManager) {
    instance.mPopOutManager = mPopOutManager;
  }

  @InjectedFieldSignature(
      "com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxActivity.mCastPopoutManager")
  public static void injectMCastPopoutManager(
      LightboxActivity instance, CastPopoutManager mCastPopoutManager) {
    instance.mCastPopoutManager = mCastPopoutManager;
  }

  @InjectedFieldSignature(
      "com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxActivity.mLightboxVideoFactory")
  public static void injectMLightboxVideoFactory(
      LightboxActivity instance, LightboxVideoFactory mLightboxVideoFactory) {
    instance.mLightboxVideoFactory = mLightboxVideoFactory;
  }

  @InjectedFieldSignature(
      "com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxActivity.seedPresentation")
  public static void injectSeedPresentation(
      LightboxActivity instance, VideoPresentation seedPresentation) {
    instance.seedPresentation = seedPresentation;
  }

  /**
   * Overwrites whatever the field held before, so calling any of these methods again replaces the
   * earlier dependency.
   */
  @InjectedFieldSignature(
      "com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxActivity.mSeedToolbox")
  public static void injectMSeedToolbox(
      LightboxActivity instance, YVideoToolbox mSeedToolbox) {
    instance.mSeedToolbox = mSeedToolbox;
  }

  @InjectedFieldSignature(
      "com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxActivity.mCrashManagerAvailable")
  public static void injectMCrashManagerAvailable(
      LightboxActivity instance, boolean mCrashManagerAvailable) {
    instance.mCrashManagerAvailable = mCrashManagerAvailable;
  }
}
