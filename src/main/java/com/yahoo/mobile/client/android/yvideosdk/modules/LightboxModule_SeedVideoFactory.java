/*
 * Supplies the seed SapiMediaItem, which may be null, from LightboxModule. get() resolves the seed
 * YVideoToolbox from its provider and passes it, possibly null, to the module's seedVideo.
 * seedVideo picks the item from either the toolbox's video info or the playlist's video info.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LightboxModule_SeedVideoFactory implements Factory<SapiMediaItem> {
  private final LightboxModule module;

  private final Provider<YVideoToolbox> seedVideoToolboxProvider;

  public LightboxModule_SeedVideoFactory(LightboxModule module,
      Provider<YVideoToolbox> seedVideoToolboxProvider) {
    this.module = module;
    this.seedVideoToolboxProvider = seedVideoToolboxProvider;
  }

  @Override
  @Nullable
  public SapiMediaItem get() {
    return seedVideo(module, seedVideoToolboxProvider.get());
  }

  public static LightboxModule_SeedVideoFactory create(LightboxModule module,
      Provider<YVideoToolbox> seedVideoToolboxProvider) {
    return new LightboxModule_SeedVideoFactory(module, seedVideoToolboxProvider);
  }

  @Nullable
  public static SapiMediaItem seedVideo(LightboxModule instance, YVideoToolbox videoToolbox) {
    // There is no null check because the binding is @Nullable; the module returns null for a
    // missing toolbox or for a media item that is not a SapiMediaItem.
    return instance.seedVideo(videoToolbox);
  }
}
