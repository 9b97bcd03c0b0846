/*
 * Sets a DiskConfigFetcher's config server environment field from a provider. The static
 * injectMConfigServerEnvironment can also be called on its own, and the component in this document
 * calls it directly instead of building this injector.
 */
package com.yahoo.search.nativesearch.fetcher;

import com.yahoo.search.nativesearch.interfaces.IConfigServerEnvironment;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class DiskConfigFetcher_MembersInjector implements MembersInjector<DiskConfigFetcher> {
  public final Provider<IConfigServerEnvironment> configServerEnvironmentProvider;

  public DiskConfigFetcher_MembersInjector(Provider<IConfigServerEnvironment> configServerEnvironmentProvider) {
    this.configServerEnvironmentProvider = configServerEnvironmentProvider;
  }

  public static MembersInjector<DiskConfigFetcher> create(Provider<IConfigServerEnvironment> configServerEnvironmentProvider) {
    return new DiskConfigFetcher_MembersInjector(configServerEnvironmentProvider);
  }

  @Override
  public void injectMembers(DiskConfigFetcher instance) {
    // The provider is asked for a value on each injectMembers call, so reinjecting may replace the
    // environment.
    injectMConfigServerEnvironment(instance, configServerEnvironmentProvider.get());
  }

  @InjectedFieldSignature("com.yahoo.search.nativesearch.fetcher.DiskConfigFetcher.mConfigServerEnvironment")
  public static void injectMConfigServerEnvironment(DiskConfigFetcher instance, IConfigServerEnvironment mConfigServerEnvironment) {
    // Writes the protected field directly, which works because both classes share a package.
    instance.mConfigServerEnvironment = mConfigServerEnvironment;
  }
}
