/*
 * Lets a Dagger component get a YAudioManager from CommonModule.provideAudioManager. get() pulls a
 * Context from the injected provider and passes it, with the module, to the static
 * provideAudioManager. The component can also call that static method directly. The factory keeps
 * no instance, so each get() builds a new manager; the scope metadata records the Singleton scope
 * that the component applies.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import android.content.Context;

import com.yahoo.mobile.client.android.yvideosdk.YAudioManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CommonModule_ProvideAudioManagerFactory implements Factory<YAudioManager> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  public CommonModule_ProvideAudioManagerFactory(
      CommonModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public YAudioManager get() {
    return provideAudioManager(module, contextProvider.get());
  }

  public static CommonModule_ProvideAudioManagerFactory create(
      CommonModule module, Provider<Context> contextProvider) {
    return new CommonModule_ProvideAudioManagerFactory(module, contextProvider);
  }

  public static YAudioManager provideAudioManager(CommonModule module, Context context) {
    // checkNotNullFromProvides throws if the module returns null, because this binding is not
    // marked nullable.
    return Preconditions.checkNotNullFromProvides(module.provideAudioManager(context));
  }
}
