/*
 * Builds and holds the object graph that fills a LightboxActivity's injected members. A Builder
 * collects two module instances and the parent YVideoSdkComponent. The private constructor then
 * runs initialize once to chain Provider objects together, and inject later pulls instances out of
 * that chain. Most providers are wrapped in DoubleCheck, so one component instance creates each
 * such object once and hands the same object to every consumer, including the activity. Values
 * from the parent component are read through small Provider adapters that reject null.
 */
package com.yahoo.mobile.client.android.yvideosdk.component;

import android.location.Location;

import androidx.fragment.app.FragmentActivity;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_ProvideAutoPlayManagerFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_ProvideContextualManagersFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_ProvideExperienceNameFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_ProvideFragmentActivityFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_ProvideIsYCrashManagerAvailableFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_ProvideLightboxVideosModeFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_ProvideLightboxViewFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_ProvideLocationFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_ProvideVideoUUIDListFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_SeedPresentationFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_SeedVideoFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule_SeedVideoToolboxFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxToolbarModule;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxToolbarModule_ProvideToolbarControllersFactory;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.ContextualLightboxView;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.ContextualLightboxView_Factory;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxActivity;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxActivity_MembersInjector;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxModel;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxModel_Factory;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxPresenter;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxPresenter_Factory;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxToolbar;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxToolbar_Factory;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxVideoFactory;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxVideoFactory_Factory;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxView;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.contextual.LightboxVideoRecyclerViewAdapter;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.contextual.LightboxVideoRecyclerViewAdapter_Factory;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.contextual.client.ContextualManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

/**
 * Creates nothing up front. Objects come into being only when inject first calls get on a
 * provider, and the cached ones then live as long as this component does.
 */
public final class DaggerLightboxComponent implements LightboxComponent {
  /**
   * Kept after initialize because inject asks it directly for the pop-out and cast pop-out
   * managers, which have no Provider field here.
   */
  private final YVideoSdkComponent yVideoSdkComponent;

  /**
   * Assigned only in initialize. The declaration order of these fields differs from the assignment
   * order there, and only the assignment order matters.
   */
  private Provider<SapiMediaItem> seedVideoProvider;

  private Provider<YVideoToolbox> seedVideoToolboxProvider;

  private Provider<String> provideExperienceNameProvider;

  private Provider<String> provideLightboxVideosModeProvider;

  private Provider<Location> provideLocationProvider;

  private Provider<LightboxVideoFactory> lightboxVideoFactoryProvider;

  private Provider<MediaItemDelegate> getMediaItemDelegateProvider;

  private Provider<List<String>> provideVideoUUIDListProvider;

  private Provider<LightboxModel> lightboxModelProvider;

  private Provider<FragmentActivity> provideFragmentActivityProvider;

  private Provider<FeatureManager> getFeatureManagerProvider;

  private Provider<List<LightboxToolbar.IconController>> provideToolbarControllersProvider;

  private Provider<AutoPlayManager> provideAutoPlayManagerProvider;

  private Provider<YVideoSdk> getVideoSdkProvider;

  private Provider<List<ContextualManager>> provideContextualManagersProvider;

  private Provider<LightboxVideoRecyclerViewAdapter> lightboxVideoRecyclerViewAdapterProvider;

  private Provider<LightboxToolbar> lightboxToolbarProvider;

  private Provider<VideoPresentation> seedPresentationProvider;

  private Provider<ContextualLightboxView> contextualLightboxViewProvider;

  private Provider<LightboxView> provideLightboxViewProvider;

  private Provider<LightboxPresenter> lightboxPresenterProvider;

  private Provider<Boolean> provideIsYCrashManagerAvailableProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked that all three
   * arguments are non-null.
   */
  private DaggerLightboxComponent(
      LightboxModule lightboxModuleParam,
      LightboxToolbarModule lightboxToolbarModuleParam,
      YVideoSdkComponent yVideoSdkComponentParam) {
    this.yVideoSdkComponent = yVideoSdkComponentParam;
    initialize(lightboxModuleParam, lightboxToolbarModuleParam, yVideoSdkComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each create call captures the Provider objects passed to it. Every provider must therefore be
   * assigned before any statement that passes it on; moving an assignment below its first use
   * would hand null into that factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final LightboxModule lightboxModuleParam,
      final LightboxToolbarModule lightboxToolbarModuleParam,
      final YVideoSdkComponent yVideoSdkComponentParam) {

    // Assigned first because seedVideoProvider on the next statement depends on it, even though
    // the fields are declared in the other order. The cached toolbox is the one the seed video,
    // the model and the activity's mSeedToolbox all receive.
    this.seedVideoToolboxProvider =
        DoubleCheck.provider(LightboxModule_SeedVideoToolboxFactory.create(lightboxModuleParam));

    this.seedVideoProvider =
        DoubleCheck.provider(
            LightboxModule_SeedVideoFactory.create(lightboxModuleParam, seedVideoToolboxProvider));

    this.provideExperienceNameProvider =
        DoubleCheck.provider(
            LightboxModule_ProvideExperienceNameFactory.create(lightboxModuleParam));

    this.provideLightboxVideosModeProvider =
        DoubleCheck.provider(
            LightboxModule_ProvideLightboxVideosModeFactory.create(lightboxModuleParam));

    this.provideLocationProvider =
        DoubleCheck.provider(LightboxModule_ProvideLocationFactory.create(lightboxModuleParam));

    // Takes the three single-value providers above, so the experience name, videos mode and
    // location each come from one cached module call. The resulting factory is shared by the
    // model, the recycler adapter, the contextual view and the activity.
    this.lightboxVideoFactoryProvider =
        DoubleCheck.provider(
            LightboxVideoFactory_Factory.create(
                provideExperienceNameProvider,
                provideLightboxVideosModeProvider,
                provideLocationProvider));

    // Not wrapped in DoubleCheck: each get asks the parent component again. In this component only
    // the model consumes it, and the model itself is cached.
    this.getMediaItemDelegateProvider =
        new com_yahoo_mobile_client_android_yvideosdk_component_YVideoSdkComponent_getMediaItemDelegate(
            yVideoSdkComponentParam);

    this.provideVideoUUIDListProvider =
        DoubleCheck.provider(
            LightboxModule_ProvideVideoUUIDListFactory.create(lightboxModuleParam));

    // Combines the seed video and toolbox, the video factory, the videos mode, the media item
    // delegate and the UUID list. Because the model is cached, the presenter and the auto-play
    // manager receive the same model.
    this.lightboxModelProvider =
        DoubleCheck.provider(
            LightboxModel_Factory.create(
                seedVideoProvider,
                seedVideoToolboxProvider,
                lightboxVideoFactoryProvider,
                provideLightboxVideosModeProvider,
                getMediaItemDelegateProvider,
                provideVideoUUIDListProvider));

    this.provideFragmentActivityProvider =
        DoubleCheck.provider(
            LightboxModule_ProvideFragmentActivityFactory.create(lightboxModuleParam));

    this.getFeatureManagerProvider =
        new com_yahoo_mobile_client_android_yvideosdk_component_YVideoSdkComponent_getFeatureManager(
            yVideoSdkComponentParam);

    // Cached once, so the auto-play manager and every LightboxToolbar built below see the same
    // list of controllers.
    this.provideToolbarControllersProvider =
        DoubleCheck.provider(
            LightboxToolbarModule_ProvideToolbarControllersFactory.create(
                lightboxToolbarModuleParam));

    // Depends on the model and the toolbar controllers, so it must follow both. The same cached
    // instance reaches the recycler adapter, the contextual view and, through inject, the
    // activity.
    this.provideAutoPlayManagerProvider =
        DoubleCheck.provider(
            LightboxModule_ProvideAutoPlayManagerFactory.create(
                lightboxModuleParam, lightboxModelProvider, provideToolbarControllersProvider));

    this.getVideoSdkProvider =
        new com_yahoo_mobile_client_android_yvideosdk_component_YVideoSdkComponent_getVideoSdk(
            yVideoSdkComponentParam);

    // Needs the parent's YVideoSdk, which it reads through the adapter assigned just above.
    this.provideContextualManagersProvider =
        DoubleCheck.provider(
            LightboxModule_ProvideContextualManagersFactory.create(
                lightboxModuleParam, getVideoSdkProvider));

    this.lightboxVideoRecyclerViewAdapterProvider =
        DoubleCheck.provider(
            LightboxVideoRecyclerViewAdapter_Factory.create(
                provideAutoPlayManagerProvider,
                provideContextualManagersProvider,
                lightboxVideoFactoryProvider));

    // Left unscoped, so every get makes a new LightboxToolbar. In this component its only consumer
    // is the contextual view factory below.
    this.lightboxToolbarProvider = LightboxToolbar_Factory.create(provideToolbarControllersProvider);

    this.seedPresentationProvider =
        DoubleCheck.provider(LightboxModule_SeedPresentationFactory.create(lightboxModuleParam));

    // Also unscoped: each get builds a new ContextualLightboxView from eight dependencies. Its
    // only consumer is provideLightboxViewProvider, whose result is cached as the LightboxView.
    this.contextualLightboxViewProvider =
        ContextualLightboxView_Factory.create(
            provideFragmentActivityProvider,
            getFeatureManagerProvider,
            provideAutoPlayManagerProvider,
            lightboxVideoRecyclerViewAdapterProvider,
            lightboxVideoFactoryProvider,
            lightboxToolbarProvider,
            seedPresentationProvider,
            provideExperienceNameProvider);

    // Lets the module decide which LightboxView the presenter gets, given access to the contextual
    // view; the chosen view is cached.
    this.provideLightboxViewProvider =
        DoubleCheck.provider(
            LightboxModule_ProvideLightboxViewFactory.create(
                lightboxModuleParam, contextualLightboxViewProvider));

    // Joins the cached model and view. inject requests the presenter first, so the first inject
    // call starts creating much of the graph above.
    this.lightboxPresenterProvider =
        DoubleCheck.provider(
            LightboxPresenter_Factory.create(lightboxModelProvider, provideLightboxViewProvider));

    this.provideIsYCrashManagerAvailableProvider =
        DoubleCheck.provider(
            LightboxModule_ProvideIsYCrashManagerAvailableFactory.create(lightboxModuleParam));
  }

  /**
   * Sets each injected member of the given activity and returns that same instance. Because most
   * of these providers are cached, the auto-play manager, video factory, seed presentation and
   * seed toolbox placed in the activity are the same objects the other parts of the graph
   * received, whichever get created them first.
   */
  private LightboxActivity injectLightboxActivity(LightboxActivity instance) {
    LightboxActivity_MembersInjector.injectMLightboxPresenter(
        instance, lightboxPresenterProvider.get());
    LightboxActivity_MembersInjector.injectMAutoPlayManager(
        instance, provideAutoPlayManagerProvider.get());
    // Asked of the parent component on every inject, with no caching here. A null result fails the
    // injection instead of leaving the field null.
    LightboxActivity_MembersInjector.injectMPopOutManager(
        instance, Preconditions.checkNotNull(yVideoSdkComponent.getPopOutManager(), "Cannot return null from a non-@Nullable component method"));
    LightboxActivity_MembersInjector.injectMCastPopoutManager(
        instance, Preconditions.checkNotNull(yVideoSdkComponent.getCastPopoutManager(), "Cannot return null from a non-@Nullable component method"));
    LightboxActivity_MembersInjector.injectMLightboxVideoFactory(
        instance, lightboxVideoFactoryProvider.get());
    LightboxActivity_MembersInjector.injectSeedPresentation(
        instance, seedPresentationProvider.get());
    LightboxActivity_MembersInjector.injectMSeedToolbox(
        instance, seedVideoToolboxProvider.get());
    LightboxActivity_MembersInjector.injectMCrashManagerAvailable(
        instance, provideIsYCrashManagerAvailableProvider.get());
    return instance;
  }

  /**
   * Calling inject on a second activity with the same component reuses the cached presenter, model
   * and managers, while the pop-out managers are fetched again from the parent.
   */
  @Override
  public void inject(LightboxActivity lightboxActivity) {
    injectLightboxActivity(lightboxActivity);
  }

  /**
   * Collects the three required inputs. Every setter rejects null at once and returns the builder
   * for chaining, and a repeated call replaces the earlier value.
   */
  public static final class Builder {
    private LightboxModule lightboxModule;

    private LightboxToolbarModule lightboxToolbarModule;

    private YVideoSdkComponent yVideoSdkComponent;

    private Builder() {}

    /**
     * Fails with IllegalStateException naming the first missing input, checked in this order:
     * lightbox module, toolbar module, parent component. Each successful call builds a separate
     * component with its own caches.
     */
    public LightboxComponent build() {
      if (lightboxModule == null) {
        throw new IllegalStateException(LightboxModule.class.getCanonicalName() + " must be set");
      }
      if (lightboxToolbarModule == null) {
        throw new IllegalStateException(
            LightboxToolbarModule.class.getCanonicalName() + " must be set");
      }
      if (yVideoSdkComponent == null) {
        throw new IllegalStateException(
            YVideoSdkComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLightboxComponent(lightboxModule, lightboxToolbarModule, yVideoSdkComponent);
    }

    public Builder lightboxModule(LightboxModule lightboxModule) {
      this.lightboxModule = Preconditions.checkNotNull(lightboxModule);
      return this;
    }

    public Builder lightboxToolbarModule(LightboxToolbarModule lightboxToolbarModule) {
      this.lightboxToolbarModule = Preconditions.checkNotNull(lightboxToolbarModule);
      return this;
    }

    public Builder yVideoSdkComponent(YVideoSdkComponent yVideoSdkComponent) {
      this.yVideoSdkComponent = Preconditions.checkNotNull(yVideoSdkComponent);
      return this;
    }
  }

  /**
   * Adapts the parent's getFeatureManager to a Provider so that factories can take it like any
   * other dependency. Each get calls the parent again, and the contextual view factory is its only
   * consumer.
   */
  private static class com_yahoo_mobile_client_android_yvideosdk_component_YVideoSdkComponent_getFeatureManager
      implements Provider<FeatureManager> {
    private final YVideoSdkComponent yVideoSdkComponent;

    com_yahoo_mobile_client_android_yvideosdk_component_YVideoSdkComponent_getFeatureManager(
        YVideoSdkComponent yVideoSdkComponent) {
      this.yVideoSdkComponent = yVideoSdkComponent;
    }

    @Override
    public FeatureManager get() {
      // A null from the parent fails here with the fixed message instead of reaching the
      // contextual view.
      return Preconditions.checkNotNull(
          yVideoSdkComponent.getFeatureManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The same adapter pattern for getVideoSdk; its only consumer is the contextual managers
   * provider.
   */
  private static class com_yahoo_mobile_client_android_yvideosdk_component_YVideoSdkComponent_getVideoSdk
      implements Provider<YVideoSdk> {
    private final YVideoSdkComponent yVideoSdkComponent;

    com_yahoo_mobile_client_android_yvideosdk_component_YVideoSdkComponent_getVideoSdk(
        YVideoSdkComponent yVideoSdkComponent) {
      this.yVideoSdkComponent = yVideoSdkComponent;
    }

    @Override
    public YVideoSdk get() {
      return Preconditions.checkNotNull(
          yVideoSdkComponent.getVideoSdk(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The same adapter pattern for getMediaItemDelegate; its only consumer is the model factory.
   */
  private static class com_yahoo_mobile_client_android_yvideosdk_component_YVideoSdkComponent_getMediaItemDelegate
      implements Provider<MediaItemDelegate> {
    private final YVideoSdkComponent yVideoSdkComponent;

    com_yahoo_mobile_client_android_yvideosdk_component_YVideoSdkComponent_getMediaItemDelegate(
        YVideoSdkComponent yVideoSdkComponent) {
      this.yVideoSdkComponent = yVideoSdkComponent;
    }

    @Override
    public MediaItemDelegate get() {
      return Preconditions.checkNotNull(
          yVideoSdkComponent.getMediaItemDelegate(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
