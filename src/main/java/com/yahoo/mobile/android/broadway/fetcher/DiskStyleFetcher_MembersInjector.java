/*
 * Dagger member injector for DiskStyleFetcher. It keeps a provider of the styles environment and
 * calls it on each injectMembers call to set the fetcher's field.
 */
package com.yahoo.mobile.android.broadway.fetcher;

import com.yahoo.mobile.android.broadway.interfaces.IStylesEnvironment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiskStyleFetcher_MembersInjector implements MembersInjector<DiskStyleFetcher> {
  private final Provider<IStylesEnvironment> mStylesEnvironmentProvider;

  public DiskStyleFetcher_MembersInjector(
      Provider<IStylesEnvironment> mStylesEnvironmentProvider) {
    this.mStylesEnvironmentProvider = mStylesEnvironmentProvider;
  }

  @Override
  public void injectMembers(DiskStyleFetcher instance) {
    injectMStylesEnvironment(instance, mStylesEnvironmentProvider.get());
  }

  public static MembersInjector<DiskStyleFetcher> create(
      Provider<IStylesEnvironment> mStylesEnvironmentProvider) {
    return new DiskStyleFetcher_MembersInjector(mStylesEnvironmentProvider);
  }

  /**
   * Static setter usable without a provider; it writes the protected field directly from within
   * the same package.
   */
  public static void injectMStylesEnvironment(
      DiskStyleFetcher instance, IStylesEnvironment mStylesEnvironment) {
    instance.mStylesEnvironment = mStylesEnvironment;
  }
}
