/*
 * Fills the injected fields of an AutoPlayManager after it has been constructed. It holds seven
 * providers, one for each dependency: the registry, the accessibility, display and connectivity
 * system services, a media item delegate, a service client and a feature manager. injectMembers
 * asks every provider for a value and writes it straight into the matching field of the target
 * through a static helper, so those fields must be reachable from this package. The class is
 * generic in the presentation type only so it can accept any AutoPlayManager subtype. The helpers
 * can also be called one at a time to set a single field.
 */
package com.yahoo.mobile.client.android.yvideosdk.manager;

import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.view.accessibility.AccessibilityManager;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;
import com.yahoo.mobile.client.android.yvideosdk.network.SapiService;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class AutoPlayManager_MembersInjector<PresentationType extends VideoPresentation>
    implements MembersInjector<AutoPlayManager<PresentationType>> {
  /**
   * Providers are stored unresolved; nothing is fetched until injectMembers runs.
   */
  private final Provider<AutoPlayManagerRegistry> autoPlayManagerRegistryProvider;

  private final Provider<AccessibilityManager> accessibilityManagerProvider;

  private final Provider<DisplayManager> mDisplayManagerProvider;

  private final Provider<ConnectivityManager> mConnectivityManagerProvider;

  private final Provider<MediaItemDelegate> mSapiMediaItemDelegateProvider;

  private final Provider<SapiService> mSapiServiceProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  /**
   * Keeps the seven providers as given, in the same order as the field list.
   */
  public AutoPlayManager_MembersInjector(
      Provider<AutoPlayManagerRegistry> autoPlayManagerRegistryProvider,
      Provider<AccessibilityManager> accessibilityManagerProvider,
      Provider<DisplayManager> mDisplayManagerProvider,
      Provider<ConnectivityManager> mConnectivityManagerProvider,
      Provider<MediaItemDelegate> mSapiMediaItemDelegateProvider,
      Provider<SapiService> mSapiServiceProvider,
      Provider<FeatureManager> featureManagerProvider) {
    this.autoPlayManagerRegistryProvider = autoPlayManagerRegistryProvider;
    this.accessibilityManagerProvider = accessibilityManagerProvider;
    this.mDisplayManagerProvider = mDisplayManagerProvider;
    this.mConnectivityManagerProvider = mConnectivityManagerProvider;
    this.mSapiMediaItemDelegateProvider = mSapiMediaItemDelegateProvider;
    this.mSapiServiceProvider = mSapiServiceProvider;
    this.featureManagerProvider = featureManagerProvider;
  }

  /**
   * Static entry point that only forwards its arguments to the constructor. Provider order must
   * match the constructor's parameter order, since several of them share no type that would catch
   * a swap.
   */
  public static <PresentationType extends VideoPresentation> MembersInjector<AutoPlayManager<PresentationType>> create(
      Provider<AutoPlayManagerRegistry> autoPlayManagerRegistryProvider,
      Provider<AccessibilityManager> accessibilityManagerProvider,
      Provider<DisplayManager> mDisplayManagerProvider,
      Provider<ConnectivityManager> mConnectivityManagerProvider,
      Provider<MediaItemDelegate> mSapiMediaItemDelegateProvider,
      Provider<SapiService> mSapiServiceProvider,
      Provider<FeatureManager> featureManagerProvider) {
    return new AutoPlayManager_MembersInjector<PresentationType>(
        autoPlayManagerRegistryProvider, 
        accessibilityManagerProvider, 
        mDisplayManagerProvider, 
        mConnectivityManagerProvider, 
        mSapiMediaItemDelegateProvider, 
        mSapiServiceProvider, 
        featureManagerProvider);
  }

  /**
   * Calls get on all seven providers on every injection, so the instance receives whatever each
   * provider returns at that moment, new or shared. The registry is assigned first and the feature
   * manager last. The order only matters if one provider's get depends on a field already being
   * set.
   */
  @Override
  public void injectMembers(AutoPlayManager<PresentationType> instance) {
    injectAutoPlayManagerRegistry(instance, autoPlayManagerRegistryProvider.get());
    injectAccessibilityManager(instance, accessibilityManagerProvider.get());
    injectMDisplayManager(instance, mDisplayManagerProvider.get());
    injectMConnectivityManager(instance, mConnectivityManagerProvider.get());
    injectMSapiMediaItemDelegate(instance, mSapiMediaItemDelegateProvider.get());
    injectMSapiService(instance, mSapiServiceProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
  }

  /**
   * Each static helper below assigns one field directly, with no null check. The annotation
   * records the fully qualified field it writes.
   */
  @InjectedFieldSignature("com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager.autoPlayManagerRegistry")
  public static <PresentationType extends VideoPresentation> void injectAutoPlayManagerRegistry(
      AutoPlayManager<PresentationType> instance, AutoPlayManagerRegistry autoPlayManagerRegistry) {
    instance.autoPlayManagerRegistry = autoPlayManagerRegistry;
  }

  @InjectedFieldSignature("com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager.accessibilityManager")
  public static <PresentationType extends VideoPresentation> void injectAccessibilityManager(
      AutoPlayManager<PresentationType> instance, AccessibilityManager accessibilityManager) {
    instance.accessibilityManager = accessibilityManager;
  }

  /**
   * The helper name keeps the field's "m" prefix, giving injectMDisplayManager.
   */
  @InjectedFieldSignature("com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager.mDisplayManager")
  public static <PresentationType extends VideoPresentation> void injectMDisplayManager(
      AutoPlayManager<PresentationType> instance, DisplayManager mDisplayManager) {
    instance.mDisplayManager = mDisplayManager;
  }

  @InjectedFieldSignature("com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager.mConnectivityManager")
  public static <PresentationType extends VideoPresentation> void injectMConnectivityManager(
      AutoPlayManager<PresentationType> instance, ConnectivityManager mConnectivityManager) {
    instance.mConnectivityManager = mConnectivityManager;
  }

  /**
   * Receives a MediaItemDelegate and stores it in the mSapiMediaItemDelegate field.
   */
  @InjectedFieldSignature("com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager.mSapiMediaItemDelegate")
  public static <PresentationType extends VideoPresentation> void injectMSapiMediaItemDelegate(
      AutoPlayManager<PresentationType> instance, MediaItemDelegate mSapiMediaItemDelegate) {
    instance.mSapiMediaItemDelegate = mSapiMediaItemDelegate;
  }

  @InjectedFieldSignature("com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager.mSapiService")
  public static <PresentationType extends VideoPresentation> void injectMSapiService(
      AutoPlayManager<PresentationType> instance, SapiService mSapiService) {
    instance.mSapiService = mSapiService;
  }

  /**
   * Last field written by injectMembers.
   */
  @InjectedFieldSignature("com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager.featureManager")
  public static <PresentationType extends VideoPresentation> void injectFeatureManager(
      AutoPlayManager<PresentationType> instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }
}
