/*
 * A Dagger members injector that fills seven fields of an already built VideoController from the
 * providers it is created with. The constructor, or create, stores one Provider per field.
 * injectMembers then calls get on each provider in a fixed order and passes the result to the
 * matching static injectX method, which assigns it straight to the target field. The static
 * injectors can also be called on their own to set a single field without using the providers.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.hardware.display.DisplayManager;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig;
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;
import com.yahoo.mobile.client.android.yvideosdk.network.ConnectionManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Holds no state beyond its providers, so one instance can inject any number of controllers. Each
 * injectMembers call asks every provider again, so whether two controllers share an object depends
 * on how that provider is scoped.
 */
public final class VideoController_MembersInjector implements MembersInjector<VideoController> {
  private final Provider<FeatureManager> mFeatureManagerProvider;

  private final Provider<OathVideoConfig> mOathVideoConfigProvider;

  private final Provider<YAudioManager> mAudioManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<YVideoErrorCodes> videoStatusCodesProvider;

  private final Provider<DisplayManager> mDisplayManagerProvider;

  private final Provider<MediaItemDelegate> mSapiMediaItemDelegateProvider;

  /**
   * Each parameter has a distinct Provider type, so passing arguments in the wrong order fails to
   * compile rather than wiring the wrong object.
   */
  public VideoController_MembersInjector(Provider<FeatureManager> mFeatureManagerProvider,
      Provider<OathVideoConfig> mOathVideoConfigProvider,
      Provider<YAudioManager> mAudioManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<YVideoErrorCodes> videoStatusCodesProvider,
      Provider<DisplayManager> mDisplayManagerProvider,
      Provider<MediaItemDelegate> mSapiMediaItemDelegateProvider) {
    this.mFeatureManagerProvider = mFeatureManagerProvider;
    this.mOathVideoConfigProvider = mOathVideoConfigProvider;
    this.mAudioManagerProvider = mAudioManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.videoStatusCodesProvider = videoStatusCodesProvider;
    this.mDisplayManagerProvider = mDisplayManagerProvider;
    this.mSapiMediaItemDelegateProvider = mSapiMediaItemDelegateProvider;
  }

  /**
   * Static factory with the same parameters as the constructor; it returns the injector typed only
   * as the MembersInjector interface.
   */
  public static MembersInjector<VideoController> create(
      Provider<FeatureManager> mFeatureManagerProvider,
      Provider<OathVideoConfig> mOathVideoConfigProvider,
      Provider<YAudioManager> mAudioManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<YVideoErrorCodes> videoStatusCodesProvider,
      Provider<DisplayManager> mDisplayManagerProvider,
      Provider<MediaItemDelegate> mSapiMediaItemDelegateProvider) {
    return new VideoController_MembersInjector(mFeatureManagerProvider, mOathVideoConfigProvider, mAudioManagerProvider, connectionManagerProvider, videoStatusCodesProvider, mDisplayManagerProvider, mSapiMediaItemDelegateProvider);
  }

  /**
   * The annotation names the exact field that is written. The direct assignment below needs that
   * field to be reachable from this package, so it cannot be private.
   */
  @InjectedFieldSignature("com.yahoo.mobile.client.android.yvideosdk.VideoController.connectionManager")
  public static void injectConnectionManager(VideoController instance,
      ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }

  @InjectedFieldSignature("com.yahoo.mobile.client.android.yvideosdk.VideoController.mAudioManager")
  public static void injectMAudioManager(VideoController instance, YAudioManager mAudioManager) {
    instance.mAudioManager = mAudioManager;
  }

  @InjectedFieldSignature("com.yahoo.mobile.client.android.yvideosdk.VideoController.mDisplayManager")
  public static void injectMDisplayManager(VideoController instance, DisplayManager mDisplayManager)
      {
    instance.mDisplayManager = mDisplayManager;
  }

  @InjectedFieldSignature("com.yahoo.mobile.client.android.yvideosdk.VideoController.mFeatureManager")
  public static void injectMFeatureManager(VideoController instance, FeatureManager mFeatureManager)
      {
    instance.mFeatureManager = mFeatureManager;
  }

  @InjectedFieldSignature("com.yahoo.mobile.client.android.yvideosdk.VideoController.mOathVideoConfig")
  public static void injectMOathVideoConfig(VideoController instance,
      OathVideoConfig mOathVideoConfig) {
    instance.mOathVideoConfig = mOathVideoConfig;
  }

  @InjectedFieldSignature("com.yahoo.mobile.client.android.yvideosdk.VideoController.mSapiMediaItemDelegate")
  public static void injectMSapiMediaItemDelegate(VideoController instance,
      MediaItemDelegate mSapiMediaItemDelegate) {
    instance.mSapiMediaItemDelegate = mSapiMediaItemDelegate;
  }

  @InjectedFieldSignature("com.yahoo.mobile.client.android.yvideosdk.VideoController.videoStatusCodes")
  public static void injectVideoStatusCodes(VideoController instance,
      YVideoErrorCodes videoStatusCodes) {
    instance.videoStatusCodes = videoStatusCodes;
  }

  /**
   * Each get runs immediately before its assignment. A provider that throws leaves the earlier
   * fields set and the later ones untouched. No null check is made, so a provider that returns
   * null stores null in the field.
   */
  @Override
  public void injectMembers(VideoController instance) {
    injectMFeatureManager(instance, mFeatureManagerProvider.get());
    injectMOathVideoConfig(instance, mOathVideoConfigProvider.get());
    injectMAudioManager(instance, mAudioManagerProvider.get());
    injectConnectionManager(instance, connectionManagerProvider.get());
    injectVideoStatusCodes(instance, videoStatusCodesProvider.get());
    injectMDisplayManager(instance, mDisplayManagerProvider.get());
    injectMSapiMediaItemDelegate(instance, mSapiMediaItemDelegateProvider.get());
  }
}
