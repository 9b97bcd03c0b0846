/*
 * Dagger members injector for YVideoToolbox, built from one Provider per injected field.
 * injectMembers calls get() on each provider and writes the result into the instance: the seven
 * fields declared on VideoController go through VideoController_MembersInjector's static methods,
 * then the two fields of YVideoToolbox itself go through the static methods here. Those static
 * methods assign the fields directly, so the fields must stay visible from this package. Two
 * providers share the type MediaItemDelegate but feed different fields.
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

public final class YVideoToolbox_MembersInjector implements MembersInjector<YVideoToolbox>{
  /**
   * Providers are kept unresolved, so nothing is obtained at construction; every injectMembers
   * call invokes get() again.
   */
  private final Provider<FeatureManager> mFeatureManagerProvider;

  private final Provider<OathVideoConfig> mOathVideoConfigProvider;

  private final Provider<YAudioManager> mAudioManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<YVideoErrorCodes> videoStatusCodesProvider;

  private final Provider<DisplayManager> mDisplayManagerProvider;

  /**
   * This and the next provider have the same type, so swapping their constructor or create
   * arguments still compiles but fills the wrong fields: this one feeds VideoController's
   * mSapiMediaItemDelegate, the next one YVideoToolbox's sapiMediaItemDelegate.
   */
  private final Provider<MediaItemDelegate> mSapiMediaItemDelegateProvider;

  private final Provider<MediaItemDelegate> sapiMediaItemDelegateProvider;

  private final Provider<YVideoSdk> yVideoSdkProvider;

  public YVideoToolbox_MembersInjector(
      Provider<FeatureManager> mFeatureManagerProvider,
      Provider<OathVideoConfig> mOathVideoConfigProvider,
      Provider<YAudioManager> mAudioManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<YVideoErrorCodes> videoStatusCodesProvider,
      Provider<DisplayManager> mDisplayManagerProvider,
      Provider<MediaItemDelegate> mSapiMediaItemDelegateProvider,
      Provider<MediaItemDelegate> sapiMediaItemDelegateProvider,
      Provider<YVideoSdk> yVideoSdkProvider) {
    this.mFeatureManagerProvider = mFeatureManagerProvider;
    this.mOathVideoConfigProvider = mOathVideoConfigProvider;
    this.mAudioManagerProvider = mAudioManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.videoStatusCodesProvider = videoStatusCodesProvider;
    this.mDisplayManagerProvider = mDisplayManagerProvider;
    this.mSapiMediaItemDelegateProvider = mSapiMediaItemDelegateProvider;
    this.sapiMediaItemDelegateProvider = sapiMediaItemDelegateProvider;
    this.yVideoSdkProvider = yVideoSdkProvider;
  }

  /**
   * Takes the providers in exactly the constructor's order and returns the instance typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<YVideoToolbox> create(
      Provider<FeatureManager> mFeatureManagerProvider,
      Provider<OathVideoConfig> mOathVideoConfigProvider,
      Provider<YAudioManager> mAudioManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<YVideoErrorCodes> videoStatusCodesProvider,
      Provider<DisplayManager> mDisplayManagerProvider,
      Provider<MediaItemDelegate> mSapiMediaItemDelegateProvider,
      Provider<MediaItemDelegate> sapiMediaItemDelegateProvider,
      Provider<YVideoSdk> yVideoSdkProvider) {
    return new YVideoToolbox_MembersInjector(
        mFeatureManagerProvider,
        mOathVideoConfigProvider,
        mAudioManagerProvider,
        connectionManagerProvider,
        videoStatusCodesProvider,
        mDisplayManagerProvider,
        mSapiMediaItemDelegateProvider,
        sapiMediaItemDelegateProvider,
        yVideoSdkProvider);
  }

  @Override
  public void injectMembers(YVideoToolbox instance) {
    // Superclass fields are set first, then the two fields declared on YVideoToolbox.
    VideoController_MembersInjector.injectMFeatureManager(instance, mFeatureManagerProvider.get());
    VideoController_MembersInjector.injectMOathVideoConfig(
        instance, mOathVideoConfigProvider.get());
    VideoController_MembersInjector.injectMAudioManager(instance, mAudioManagerProvider.get());
    VideoController_MembersInjector.injectConnectionManager(
        instance, connectionManagerProvider.get());
    VideoController_MembersInjector.injectVideoStatusCodes(
        instance, videoStatusCodesProvider.get());
    VideoController_MembersInjector.injectMDisplayManager(
        instance, mDisplayManagerProvider.get());
    VideoController_MembersInjector.injectMSapiMediaItemDelegate(
        instance, mSapiMediaItemDelegateProvider.get());
    injectSapiMediaItemDelegate(instance, sapiMediaItemDelegateProvider.get());
    injectYVideoSdk(instance, yVideoSdkProvider.get());
  }

  /**
   * The annotation names the fully qualified field this method writes.
   */
  @InjectedFieldSignature("com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox.sapiMediaItemDelegate")
  public static void injectSapiMediaItemDelegate(
      YVideoToolbox instance, MediaItemDelegate sapiMediaItemDelegate) {
    // Plain field assignment, with no null check on either argument.
    instance.sapiMediaItemDelegate = sapiMediaItemDelegate;
  }

  @InjectedFieldSignature("com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox.yVideoSdk")
  public static void injectYVideoSdk(YVideoToolbox instance, YVideoSdk yVideoSdk) {
    instance.yVideoSdk = yVideoSdk;
  }
}
