/*
 * Builds LightboxModel instances for Dagger from six providers. get reads every provider once and
 * constructs a new model on each call, leaving any reuse to the scope around this factory.
 * newInstance builds a model from values already in hand. Provider order matches the constructor's
 * parameters, which is what routes the named mode string and the id list to the right slots.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.lightbox;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class LightboxModel_Factory implements Factory<LightboxModel> {
  private final Provider<SapiMediaItem> seedMediaItemProvider;

  private final Provider<YVideoToolbox> seedToolboxProvider;

  private final Provider<LightboxVideoFactory> lightboxVideoFactoryProvider;

  private final Provider<String> lightboxVideosModeProvider;

  private final Provider<MediaItemDelegate> sapiMediaItemDelegateProvider;

  /**
   * May supply null, which the model handles the same way as an empty list, loading nothing from
   * ids.
   */
  private final Provider<List<String>> videoUUIDListProvider;

  public LightboxModel_Factory(
      Provider<SapiMediaItem> seedMediaItemProvider,
      Provider<YVideoToolbox> seedToolboxProvider,
      Provider<LightboxVideoFactory> lightboxVideoFactoryProvider,
      Provider<String> lightboxVideosModeProvider,
      Provider<MediaItemDelegate> sapiMediaItemDelegateProvider,
      Provider<List<String>> videoUUIDListProvider) {
    this.seedMediaItemProvider = seedMediaItemProvider;
    this.seedToolboxProvider = seedToolboxProvider;
    this.lightboxVideoFactoryProvider = lightboxVideoFactoryProvider;
    this.lightboxVideosModeProvider = lightboxVideosModeProvider;
    this.sapiMediaItemDelegateProvider = sapiMediaItemDelegateProvider;
    this.videoUUIDListProvider = videoUUIDListProvider;
  }

  /**
   * Constructing the model starts loading at once, so calling get also sends requests or sets a
   * toolbox listener when the inputs allow it.
   */
  @Override
  public LightboxModel get() {
    return new LightboxModel(
        seedMediaItemProvider.get(),
        seedToolboxProvider.get(),
        lightboxVideoFactoryProvider.get(),
        lightboxVideosModeProvider.get(),
        sapiMediaItemDelegateProvider.get(),
        videoUUIDListProvider.get());
  }

  /**
   * Returns a new factory on each call, over the same providers.
   */
  public static LightboxModel_Factory create(
      Provider<SapiMediaItem> seedMediaItemProvider,
      Provider<YVideoToolbox> seedToolboxProvider,
      Provider<LightboxVideoFactory> lightboxVideoFactoryProvider,
      Provider<String> lightboxVideosModeProvider,
      Provider<MediaItemDelegate> sapiMediaItemDelegateProvider,
      Provider<List<String>> videoUUIDListProvider) {
    return new LightboxModel_Factory(
        seedMediaItemProvider,
        seedToolboxProvider,
        lightboxVideoFactoryProvider,
        lightboxVideosModeProvider,
        sapiMediaItemDelegateProvider,
        videoUUIDListProvider);
  }

  /**
   * Bypasses the providers; the constructor still runs its loading logic on the given values.
   */
  public static LightboxModel newInstance(
      SapiMediaItem seedMediaItem,
      YVideoToolbox seedToolbox,
      LightboxVideoFactory lightboxVideoFactory,
      String lightboxVideosMode,
      MediaItemDelegate sapiMediaItemDelegate,
      List<String> videoUUIDList) {
    return new LightboxModel(
        seedMediaItem,
        seedToolbox,
        lightboxVideoFactory,
        lightboxVideosMode,
        sapiMediaItemDelegate,
        videoUUIDList);
  }
}
