/*
 * Wires the SDK-wide singletons declared by YVideoSdkComponent from two modules supplied through
 * the Builder. build() requires both a YVideoSdkAppModule and a CommonModule, and the component's
 * constructor then runs initialize once to chain the module factories into providers. Each
 * provider is wrapped in DoubleCheck, so a binding is created lazily on its first getter call and
 * the same object is returned afterwards for the life of that component instance. Several bindings
 * read the Context provider, and the options binding reads the YVideoSdk provider, so those
 * providers must exist before their dependents are built.
 */
package com.yahoo.mobile.client.android.yvideosdk.component;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.player.VideoCacheManager;
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig;
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;
import com.yahoo.mobile.client.android.yvideosdk.VideoSdkThreadPool;
import com.yahoo.mobile.client.android.yvideosdk.VideoSdkThreadPool_Factory;
import com.yahoo.mobile.client.android.yvideosdk.YVideoErrorCodes;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.modules.CommonModule;
import com.yahoo.mobile.client.android.yvideosdk.modules.CommonModule_ProvideFeatureManagerFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.CommonModule_ProvideIsYCrashManagerFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.CommonModule_ProvideMediaItemDelegateFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.CommonModule_ProvideVideoOkHttpFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.CommonModule_ProvideYVideoErrorCodesFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.CommonModule_ProvideYVideoSdkOptionsFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.YVideoSdkAppModule;
import com.yahoo.mobile.client.android.yvideosdk.modules.YVideoSdkAppModule_GetContextFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.YVideoSdkAppModule_ProvideConnectivityManagerFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.YVideoSdkAppModule_ProvideVideoCacheManagerFactory;
import com.yahoo.mobile.client.android.yvideosdk.modules.YVideoSdkAppModule_ProvideVideoSdkFactory;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YVideoOkHttp;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerYVideoSdkComponent {
  private DaggerYVideoSdkComponent() {
  }

  // Each call returns a new, empty Builder, and both module setters must be called on it before
  // build().
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private YVideoSdkAppModule yVideoSdkAppModule;

    private CommonModule commonModule;

    private Builder() {
    }

    public YVideoSdkComponent build() {
      // If either module setter was never called, the matching check throws an exception naming
      // the missing module class, so build() never returns a partly wired component.
      Preconditions.checkBuilderRequirement(yVideoSdkAppModule, YVideoSdkAppModule.class);
      Preconditions.checkBuilderRequirement(commonModule, CommonModule.class);
      return new YVideoSdkComponentImpl(yVideoSdkAppModule, commonModule);
    }

    public Builder commonModule(CommonModule commonModule) {
      // Null is rejected at set time, and calling the setter again replaces the earlier module.
      this.commonModule = Preconditions.checkNotNull(commonModule);
      return this;
    }

    public Builder yVideoSdkAppModule(YVideoSdkAppModule yVideoSdkAppModule) {
      this.yVideoSdkAppModule = Preconditions.checkNotNull(yVideoSdkAppModule);
      return this;
    }
  }

  // Holds one provider per exposed binding; the getters below only delegate to them, so all
  // creation logic lives in initialize.
  public static final class YVideoSdkComponentImpl implements YVideoSdkComponent {
    private final YVideoSdkComponentImpl yVideoSdkComponentImpl = this;

    private Provider<YVideoSdk> provideVideoSdkProvider;

    private Provider<ConnectivityManager> provideConnectivityManagerProvider;

    private Provider<VideoSdkThreadPool> videoSdkThreadPoolProvider;

    private Provider<FeatureManager> provideFeatureManagerProvider;

    private Provider<VideoCacheManager> provideVideoCacheManagerProvider;

    private Provider<YVideoErrorCodes> provideYVideoErrorCodesProvider;

    private Provider<OathVideoConfig> provideYVideoSdkOptionsProvider;

    private Provider<Boolean> provideIsYCrashManagerProvider;

    private Provider<Context> getContextProvider;

    private Provider<YVideoOkHttp> provideVideoOkHttpProvider;

    private Provider<MediaItemDelegate> provideMediaItemDelegateProvider;

    /**
     * Construction does all wiring up front, but no binding object is created until its getter is
     * first called, because DoubleCheck defers to the wrapped factory.
     */
    public YVideoSdkComponentImpl(YVideoSdkAppModule yVideoSdkAppModuleParam,
        CommonModule commonModuleParam) {
      initialize(yVideoSdkAppModuleParam, commonModuleParam);

    }

    private void initialize(final YVideoSdkAppModule yVideoSdkAppModuleParam,
        final CommonModule commonModuleParam) {
      // The Context provider is assigned first because the feature manager, error codes and
      // connectivity manager factories below take it as a dependency and must receive an already
      // assigned provider.
      this.getContextProvider = DoubleCheck.provider(YVideoSdkAppModule_GetContextFactory.create(yVideoSdkAppModuleParam));
      this.provideFeatureManagerProvider = DoubleCheck.provider(CommonModule_ProvideFeatureManagerFactory.create(commonModuleParam, getContextProvider));
      this.provideYVideoErrorCodesProvider = DoubleCheck.provider(CommonModule_ProvideYVideoErrorCodesFactory.create(commonModuleParam, getContextProvider));
      // Assigned before the options provider so that the options factory receives it as its
      // YVideoSdk source.
      this.provideVideoSdkProvider = DoubleCheck.provider(YVideoSdkAppModule_ProvideVideoSdkFactory.create(yVideoSdkAppModuleParam));
      this.provideYVideoSdkOptionsProvider = DoubleCheck.provider(CommonModule_ProvideYVideoSdkOptionsFactory.create(commonModuleParam, provideVideoSdkProvider));
      this.provideVideoOkHttpProvider = DoubleCheck.provider(CommonModule_ProvideVideoOkHttpFactory.create(commonModuleParam));
      this.provideConnectivityManagerProvider = DoubleCheck.provider(YVideoSdkAppModule_ProvideConnectivityManagerFactory.create(yVideoSdkAppModuleParam, getContextProvider));
      this.provideVideoCacheManagerProvider = DoubleCheck.provider(YVideoSdkAppModule_ProvideVideoCacheManagerFactory.create(yVideoSdkAppModuleParam));
      // The thread pool factory takes no module argument, so this binding depends on neither
      // module.
      this.videoSdkThreadPoolProvider = DoubleCheck.provider(VideoSdkThreadPool_Factory.create());
      this.provideIsYCrashManagerProvider = DoubleCheck.provider(CommonModule_ProvideIsYCrashManagerFactory.create(commonModuleParam));
      this.provideMediaItemDelegateProvider = DoubleCheck.provider(CommonModule_ProvideMediaItemDelegateFactory.create(commonModuleParam));
    }

    @Override
    public YVideoSdk getVideoSdk() {
      // Example: the first getVideoSdk call runs the module's provide step and caches the result;
      // a second call on the same component returns that identical object without asking the
      // module again.
      return provideVideoSdkProvider.get();
    }

    @Override
    public ConnectivityManager getConnectivityManager() {
      return provideConnectivityManagerProvider.get();
    }

    @Override
    public VideoSdkThreadPool getVideoSdkThreadPool() {
      return videoSdkThreadPoolProvider.get();
    }

    @Override
    public FeatureManager getFeatureManager() {
      return provideFeatureManagerProvider.get();
    }

    @Override
    public VideoCacheManager getVideoCacheManager() {
      return provideVideoCacheManagerProvider.get();
    }

    @Override
    public YVideoErrorCodes getYVideoErrorCodes() {
      return provideYVideoErrorCodesProvider.get();
    }

    @Override
    public OathVideoConfig getYVideoSdkOptions() {
      return provideYVideoSdkOptionsProvider.get();
    }

    @Override
    @Nullable
    public
    boolean getIsYCrashManagerAvailable() {
      // The Boolean from the provider is unboxed to the primitive return type, so a null value
      // would throw NullPointerException here.
      return provideIsYCrashManagerProvider.get();
    }

    @Override
    public Context getContext() {
      return getContextProvider.get();
    }

    @Override
    public MediaItemDelegate getMediaItemDelegate() {
      return provideMediaItemDelegateProvider.get();
    }

    @Override
    public YVideoOkHttp getVideoOkHtttp() {
      // Returns the single cached YVideoOkHttp from CommonModule, created on first call like every
      // other binding here.
      return provideVideoOkHttpProvider.get();
    }
  }
}
