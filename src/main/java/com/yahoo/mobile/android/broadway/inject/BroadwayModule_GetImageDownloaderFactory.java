/*
 * Dagger factory for the module's image downloader binding. get, provideInstance and the proxy
 * method all lead to BroadwayModule.getImageDownloader, and the result is null-checked, so a null
 * return throws NullPointerException with the given message.
 */
package com.yahoo.mobile.android.broadway.inject;

import com.yahoo.mobile.android.broadway.image.BWImageDownloader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BroadwayModule_GetImageDownloaderFactory implements Factory<BWImageDownloader> {
  private final BroadwayModule module;

  public BroadwayModule_GetImageDownloaderFactory(BroadwayModule module) {
    this.module = module;
  }

  @Override
  public BWImageDownloader get() {
    return provideInstance(module);
  }

  public static BWImageDownloader provideInstance(BroadwayModule module) {
    return proxyGetImageDownloader(module);
  }

  public static BroadwayModule_GetImageDownloaderFactory create(BroadwayModule module) {
    return new BroadwayModule_GetImageDownloaderFactory(module);
  }

  /**
   * Holds no cache itself: each call runs the module method again and yields a new downloader.
   */
  public static BWImageDownloader proxyGetImageDownloader(BroadwayModule instance) {
    return Preconditions.checkNotNull(instance.getImageDownloader(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
