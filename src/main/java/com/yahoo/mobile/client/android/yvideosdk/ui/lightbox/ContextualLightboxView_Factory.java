/*
 * Builds ContextualLightboxView instances for dependency injection. It holds one Provider for each
 * constructor argument, and get() draws a value from every provider on each call and passes the
 * eight values, in constructor order, to newInstance. The static create method wraps a set of
 * providers in a factory, while newInstance calls the constructor directly with values that are
 * already resolved, so each call to get() produces a new view built from whatever the providers
 * return at that moment. The provider order in create, in the constructor and in newInstance must
 * match the view's constructor parameters, because every argument is positional and several would
 * keep compiling if two of the same type were swapped.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.lightbox;

import androidx.fragment.app.FragmentActivity;

import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.contextual.LightboxVideoRecyclerViewAdapter;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextualLightboxView_Factory implements Factory<ContextualLightboxView> {
  /**
   * One provider per constructor argument; none is read until get() is called.
   */
  private final Provider<FragmentActivity> fragmentActivityProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<AutoPlayManager> autoPlayManagerProvider;

  private final Provider<LightboxVideoRecyclerViewAdapter> lightboxVideoRecyclerViewAdapterProvider;

  private final Provider<LightboxVideoFactory> lightboxVideoFactoryProvider;

  private final Provider<LightboxToolbar> lightboxToolbarProvider;

  /**
   * Supplies the seed presentation, which the view needs to be non-null.
   */
  private final Provider<VideoPresentation> seedPresentationProvider;

  /**
   * Supplies the string that the view's constructor takes under the "experienceName" qualifier.
   */
  private final Provider<String> experienceNameProvider;

  public ContextualLightboxView_Factory(Provider<FragmentActivity> fragmentActivityProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<AutoPlayManager> autoPlayManagerProvider,
      Provider<LightboxVideoRecyclerViewAdapter> lightboxVideoRecyclerViewAdapterProvider,
      Provider<LightboxVideoFactory> lightboxVideoFactoryProvider,
      Provider<LightboxToolbar> lightboxToolbarProvider,
      Provider<VideoPresentation> seedPresentationProvider,
      Provider<String> experienceNameProvider) {
    this.fragmentActivityProvider = fragmentActivityProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.autoPlayManagerProvider = autoPlayManagerProvider;
    this.lightboxVideoRecyclerViewAdapterProvider = lightboxVideoRecyclerViewAdapterProvider;
    this.lightboxVideoFactoryProvider = lightboxVideoFactoryProvider;
    this.lightboxToolbarProvider = lightboxToolbarProvider;
    this.seedPresentationProvider = seedPresentationProvider;
    this.experienceNameProvider = experienceNameProvider;
  }

  /**
   * Each call resolves all eight providers again and returns a new view, so nothing is cached
   * between calls.
   */
  @Override
  public ContextualLightboxView get() {
    return newInstance(fragmentActivityProvider.get(), featureManagerProvider.get(), autoPlayManagerProvider.get(), lightboxVideoRecyclerViewAdapterProvider.get(), lightboxVideoFactoryProvider.get(), lightboxToolbarProvider.get(), seedPresentationProvider.get(), experienceNameProvider.get());
  }

  /**
   * Only wraps the providers and resolves none of them.
   */
  public static ContextualLightboxView_Factory create(
      Provider<FragmentActivity> fragmentActivityProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<AutoPlayManager> autoPlayManagerProvider,
      Provider<LightboxVideoRecyclerViewAdapter> lightboxVideoRecyclerViewAdapterProvider,
      Provider<LightboxVideoFactory> lightboxVideoFactoryProvider,
      Provider<LightboxToolbar> lightboxToolbarProvider,
      Provider<VideoPresentation> seedPresentationProvider,
      Provider<String> experienceNameProvider) {
    return new ContextualLightboxView_Factory(fragmentActivityProvider, featureManagerProvider, autoPlayManagerProvider, lightboxVideoRecyclerViewAdapterProvider, lightboxVideoFactoryProvider, lightboxToolbarProvider, seedPresentationProvider, experienceNameProvider);
  }

  /**
   * Passes the values straight to the view's constructor, in the same order.
   */
  public static ContextualLightboxView newInstance(FragmentActivity fragmentActivity,
      FeatureManager featureManager, AutoPlayManager autoPlayManager,
      LightboxVideoRecyclerViewAdapter lightboxVideoRecyclerViewAdapter,
      LightboxVideoFactory lightboxVideoFactory, LightboxToolbar lightboxToolbar,
      VideoPresentation seedPresentation, String experienceName) {
    return new ContextualLightboxView(fragmentActivity, featureManager, autoPlayManager, lightboxVideoRecyclerViewAdapter, lightboxVideoFactory, lightboxToolbar, seedPresentation, experienceName);
  }
}
