/*
 * Builds the per-lightbox Dagger bindings from values fixed at construction. The constructor picks
 * the seed presentation for the first UUID, reusing one from the caller's map or creating and
 * registering an audio-only one. seedVideoToolbox then reads that presentation's player, and
 * seedVideo turns the player into a SapiMediaItem. provideAutoPlayManager links the seed
 * presentation, the toolbar controllers and the LightboxModel, and the remaining methods return
 * constructor arguments or SDK-wide objects. Under Dagger's scoping, bindings marked
 * @LightboxActivityScope are created once per component of that scope.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig;
import com.yahoo.mobile.client.android.yvideosdk.YVideoInfo;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.component.LightboxActivityScope;
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager;
import com.yahoo.mobile.client.android.yvideosdk.manager.LightboxAutoPlayManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.ContextualLightboxView;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxActivity;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxModel;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxToolbar;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxView;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.contextual.client.ContextualManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.contextual.description.ContextualDescriptionManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.toolbar.ChromeCastToolbarIconController;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.toolbar.PopOutToolbarIconController;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.AudioOnlyPresentation;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

import dagger.Provides;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Named;

@dagger.Module
public class LightboxModule {
  /**
   * The activity this module serves; it also supplies the FragmentManager and is the first
   * argument to the auto-play manager.
   */
  private final LightboxActivity mLightboxActivity;
  @NonNull
  private final VideoPresentation mSeedPresentation;
  private final String mExperienceName;
  private final String mLightboxVideosMode;
  /**
   * Ordered UUIDs whose element 0 is the seed, so the list must be non-empty when the module is
   * built.
   */
  private final List<String> mVideoUUIDList;
  private final Location mLocation;
  private final boolean mShowMute;


  /**
   * The videoPresentations map is read and may be written: a missing seed entry is added, so the
   * caller sees the new presentation afterwards.
   */
  public LightboxModule(LightboxActivity activity, Map<String, VideoPresentation> videoPresentations, String experienceName, String lightboxVideosMode, List<String> videoUUIDList, Location location, boolean showMute) {
    mLightboxActivity = activity;
    mExperienceName = experienceName;
    mLightboxVideosMode = lightboxVideosMode;
    mVideoUUIDList = videoUUIDList;
    mLocation = location;
    mShowMute = showMute;

    // An empty list throws IndexOutOfBoundsException here, before any presentation is chosen.
    final String seedUUID = mVideoUUIDList.get(0);

    // An existing entry for the seed UUID is reused, so the lightbox goes on with the same
    // presentation object the caller already holds.
    if (videoPresentations.containsKey(seedUUID)) {
      mSeedPresentation = videoPresentations.get(seedUUID);
    } else {
      // No presentation for the seed video yet: create one and register it
      mSeedPresentation = new AudioOnlyPresentation(activity, experienceName);
      // Continuous play is switched on only for presentations created here; reused ones keep their
      // own setting.
      mSeedPresentation.setContinuousPlayEnabled(true);
      videoPresentations.put(seedUUID, mSeedPresentation);
    }
  }

  @LightboxActivityScope
  @NonNull
  @Provides
  FragmentActivity provideFragmentActivity() {
    return mLightboxActivity;
  }

  @LightboxActivityScope
  @Provides
  VideoPresentation seedPresentation() {
    return mSeedPresentation;
  }

  @Nullable
  @LightboxActivityScope
  @Provides
  SapiMediaItem seedVideo(@Nullable final YVideoToolbox videoToolbox) {
    // With no player there is no video info to read, so the seed item is absent.
    if (videoToolbox == null) {
      return null;
    }

    YVideoInfo videoInfo = videoToolbox.getVideoInfo();
    // The playlist's seed video replaces the toolbox's current video only in "cont-play" mode, and
    // only when both the delegate and its playlist exist. For example, mode "cont-play" with a
    // playlist yields the playlist seed, while any other mode yields getVideoInfo().
    if ("cont-play".equals(mLightboxVideosMode) && videoToolbox.getContinuousPlayDelegate() != null && videoToolbox.getContinuousPlayDelegate().getVideoPlayList() != null) {
      videoInfo =  videoToolbox.getContinuousPlayDelegate().getVideoPlayList().getSeedVideoInfo();
    }

    // A media item of any other type gives null rather than a cast failure.
    if (videoInfo != null && videoInfo.getMediaItem() instanceof SapiMediaItem) {
      return (SapiMediaItem) videoInfo.getMediaItem();
    }
    return null;
  }

  @Nullable
  @LightboxActivityScope
  @Provides
  YVideoToolbox seedVideoToolbox() {
    // Null when no seed presentation is held, otherwise the player it has at this moment;
    // seedVideo takes this value as its input.
    return mSeedPresentation == null ? null : mSeedPresentation.getPlayer();
  }

  @LightboxActivityScope
  @Provides
  FragmentManager fragmentManager() {
    // Read from the activity when the binding is created, then kept for the scope.
    return mLightboxActivity.getSupportFragmentManager();
  }

  @LightboxActivityScope
  @NonNull
  @Provides
  @Named("experienceName")
  String provideExperienceName() {
    return mExperienceName;
  }

  @LightboxActivityScope
  @NonNull
  @Provides
  @Named("lightboxVideoMode")
  String provideLightboxVideosMode() {
    return mLightboxVideosMode;
  }

  @LightboxActivityScope
  @Provides
  OathVideoConfig yVideoSdkOptions() {
    // Reads the config from the SDK singleton at the moment this binding is first built in the
    // scope.
    return YVideoSdk.getInstance().getConfig();
  }

  @LightboxActivityScope
  @Provides
  @Named("videoUUIDList")
  List<String> provideVideoUUIDList() {
    return mVideoUUIDList;
  }

  @LightboxActivityScope
  @Provides
  @Named("lightboxLocation")
  Location provideLocation() {
    return mLocation;
  }


  @LightboxActivityScope
  @Provides
  AutoPlayManager provideAutoPlayManager(final LightboxModel lightboxModel, final List<LightboxToolbar.IconController> controllers) {
    boolean hasPopOutButton = false;
    boolean hasChromeCastButton = false;

    // Because of else-if, one controller sets at most one flag; several controllers of the same
    // type just leave that flag true.
    for (LightboxToolbar.IconController controller: controllers) {
      if (controller instanceof PopOutToolbarIconController){
        hasPopOutButton = true;
      } else if (controller instanceof ChromeCastToolbarIconController) {
        hasChromeCastButton = true;
      }
    }

    // The callback forwards next-video questions and requests to the LightboxModel, so the model
    // decides playback order, not this module.
    return new LightboxAutoPlayManager(mLightboxActivity, mSeedPresentation, hasPopOutButton, hasChromeCastButton, new LightboxAutoPlayManager.Callback() {
      @Override
      public boolean hasNextVideo() {
        return lightboxModel.hasNextVideo();
      }

      @Override
      public void onPlayNextVideo(String nextVideo) {
        lightboxModel.playNextVideo(nextVideo);
      }
    }, mShowMute);
  }

  @LightboxActivityScope
  @Provides
  boolean provideIsYCrashManagerAvailable() {
    // A constant true for every lightbox.
    return true;
  }

  @LightboxActivityScope
  @Provides
  LightboxView provideLightboxView(ContextualLightboxView contextualLightboxView) {
    // Binds the LightboxView interface to the contextual implementation, so a dependent that asks
    // for LightboxView gets the ContextualLightboxView instance.
    return contextualLightboxView;
  }

  @LightboxActivityScope
  @Provides
  List<ContextualManager> provideContextualManagers(YVideoSdk yVideoSdk) {
    final List<ContextualManager> contextualManagers = yVideoSdk.getContextualManagers();
    // An empty SDK list falls back to a single ContextualDescriptionManager in an immutable
    // singleton list; a non-empty list is returned exactly as the SDK gave it.
    return contextualManagers.isEmpty() ? Collections.singletonList(new ContextualDescriptionManager()) : contextualManagers;
  }

}
