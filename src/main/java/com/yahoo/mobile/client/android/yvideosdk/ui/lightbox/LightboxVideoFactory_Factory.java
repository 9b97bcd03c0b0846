/*
 * Dagger factory for LightboxVideoFactory, holding one provider per constructor argument:
 * experience name, video mode and location. get reads all three providers on each call and
 * newInstance passes the values straight to the constructor; create builds a factory around the
 * providers.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.lightbox;

import android.location.Location;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LightboxVideoFactory_Factory implements Factory<LightboxVideoFactory> {
  private final Provider<String> experienceNameProvider;

  private final Provider<String> lightboxVideosModeProvider;

  private final Provider<Location> locationProvider;

  public LightboxVideoFactory_Factory(
      Provider<String> experienceNameProvider,
      Provider<String> lightboxVideosModeProvider,
      Provider<Location> locationProvider) {
    this.experienceNameProvider = experienceNameProvider;
    this.lightboxVideosModeProvider = lightboxVideosModeProvider;
    this.locationProvider = locationProvider;
  }

  @Override
  public LightboxVideoFactory get() {
    // The two String providers must keep this order, because swapping them would pass the video
    // mode as the experience name with no type error to catch it.
    return newInstance(
        experienceNameProvider.get(), lightboxVideosModeProvider.get(), locationProvider.get());
  }

  public static LightboxVideoFactory_Factory create(
      Provider<String> experienceNameProvider,
      Provider<String> lightboxVideosModeProvider,
      Provider<Location> locationProvider) {
    return new LightboxVideoFactory_Factory(
        experienceNameProvider, lightboxVideosModeProvider, locationProvider);
  }

  public static LightboxVideoFactory newInstance(
      String experienceName, String lightboxVideosMode, Location location) {
    return new LightboxVideoFactory(experienceName, lightboxVideosMode, location);
  }
}
