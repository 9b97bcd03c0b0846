/*
 * Dagger member injector for DiskLayoutFetcher. It holds a provider for the layouts environment;
 * on each injectMembers call it asks the provider for a value and writes it into the fetcher's
 * protected field.
 */
package com.yahoo.mobile.android.broadway.fetcher;

import com.yahoo.mobile.android.broadway.interfaces.ILayoutsEnvironment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiskLayoutFetcher_MembersInjector implements MembersInjector<DiskLayoutFetcher> {
  private final Provider<ILayoutsEnvironment> mLayoutEnvironmentProvider;

  public DiskLayoutFetcher_MembersInjector(
      Provider<ILayoutsEnvironment> mLayoutEnvironmentProvider) {
    this.mLayoutEnvironmentProvider = mLayoutEnvironmentProvider;
  }

  @Override
  public void injectMembers(DiskLayoutFetcher instance) {
    injectMLayoutEnvironment(instance, mLayoutEnvironmentProvider.get());
  }

  public static MembersInjector<DiskLayoutFetcher> create(
      Provider<ILayoutsEnvironment> mLayoutEnvironmentProvider) {
    return new DiskLayoutFetcher_MembersInjector(mLayoutEnvironmentProvider);
  }

  public static void injectMLayoutEnvironment(
      DiskLayoutFetcher instance, ILayoutsEnvironment mLayoutEnvironment) {
    // A direct field write works here because this class shares the fetcher's package and the
    // field is protected.
    instance.mLayoutEnvironment = mLayoutEnvironment;
  }
}
