/*
 * Supplies the YSystemClosedCaptionSupport made by a CommonModule to Dagger and refuses null.
 * create() and the constructor give the same factory. This class caches no instance: each get()
 * calls the module again through the static helper, which null-checks the result.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.yvideosdk.infrastructure.closed_captions.YSystemClosedCaptionSupport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvideSystemClosedCaptionSupportFactory implements Factory<YSystemClosedCaptionSupport> {
  private final CommonModule module;

  public CommonModule_ProvideSystemClosedCaptionSupportFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  @NonNull
  public YSystemClosedCaptionSupport get() {
    return provideSystemClosedCaptionSupport(module);
  }

  public static CommonModule_ProvideSystemClosedCaptionSupportFactory create(CommonModule module) {
    return new CommonModule_ProvideSystemClosedCaptionSupportFactory(module);
  }

  @NonNull
  public static YSystemClosedCaptionSupport provideSystemClosedCaptionSupport(CommonModule instance) {
    // A null result fails fast here as a NullPointerException with the stated message.
    return Preconditions.checkNotNull(instance.provideSystemClosedCaptionSupport(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
