/*
 * Injects the inline video service into a VideoBoxActivity for Dagger. injectMembers asks the
 * provider for a service and writes it to the activity's field through the static helper, which
 * the component can also call directly.
 */
package com.yahoo.mobile.android.broadway.video;

import com.yahoo.mobile.android.broadway.interfaces.IVideoBoxInlineService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoBoxActivity_MembersInjector implements MembersInjector<VideoBoxActivity> {
  private final Provider<IVideoBoxInlineService> mVideoBoxInlineServiceProvider;

  public VideoBoxActivity_MembersInjector(Provider<IVideoBoxInlineService> mVideoBoxInlineServiceProvider) {
    this.mVideoBoxInlineServiceProvider = mVideoBoxInlineServiceProvider;
  }

  public static MembersInjector<VideoBoxActivity> create(Provider<IVideoBoxInlineService> mVideoBoxInlineServiceProvider) {
    return new VideoBoxActivity_MembersInjector(mVideoBoxInlineServiceProvider);
  }

  @Override
  public void injectMembers(VideoBoxActivity instance) {
    injectMVideoBoxInlineService(instance, mVideoBoxInlineServiceProvider.get());
  }

  public static void injectMVideoBoxInlineService(VideoBoxActivity instance,
      IVideoBoxInlineService mVideoBoxInlineService) {
    // The field is protected, so this direct write works only because the injector shares the
    // activity's package.
    instance.mVideoBoxInlineService = mVideoBoxInlineService;
  }
}
