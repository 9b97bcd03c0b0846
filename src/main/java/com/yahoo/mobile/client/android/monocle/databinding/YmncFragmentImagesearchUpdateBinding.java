/*
 * Gives typed references to the views of the image-search update screen: action and back buttons,
 * download progress texts, bar and group, an animation view and message texts. inflate builds
 * R.layout.ymnc_fragment_imagesearch_update and passes the root to bind. bind first takes the root
 * itself as fragmentContainer, then looks up eleven children in order. It returns a full instance
 * only when all are found, and otherwise throws naming the first absent id.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.monocle.R;

public final class YmncFragmentImagesearchUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, because bind fills it by casting the root rather than by an
   * id lookup.
   */
  @NonNull
  public final ConstraintLayout fragmentContainer;

  @NonNull
  public final MaterialButton ymncActionButton;

  @NonNull
  public final MaterialButton ymncBackButton;

  @NonNull
  public final TextView ymncDownloadPercentage;

  @NonNull
  public final ProgressBar ymncDownloadProgressBar;

  /**
   * Setting visibility on a ConstraintLayout Group applies to every view it references in the
   * layout XML. That lets callers show or hide the download progress views through this one field.
   */
  @NonNull
  public final Group ymncDownloadProgressGroup;

  @NonNull
  public final TextView ymncDownloadSize;

  @NonNull
  public final TextView ymncDownloadStatus;

  @NonNull
  public final LottieAnimationView ymncLottieView;

  @NonNull
  public final TextView ymncManualDetection;

  /**
   * Like the Group, this Barrier is a layout helper, yet it must still be present, or bind fails.
   */
  @NonNull
  public final Barrier ymncMessageBarrierBottom;

  @NonNull
  public final TextView ymncWelcomeMessage;

  private YmncFragmentImagesearchUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentContainer, @NonNull MaterialButton ymncActionButton,
      @NonNull MaterialButton ymncBackButton, @NonNull TextView ymncDownloadPercentage,
      @NonNull ProgressBar ymncDownloadProgressBar, @NonNull Group ymncDownloadProgressGroup,
      @NonNull TextView ymncDownloadSize, @NonNull TextView ymncDownloadStatus,
      @NonNull LottieAnimationView ymncLottieView, @NonNull TextView ymncManualDetection,
      @NonNull Barrier ymncMessageBarrierBottom, @NonNull TextView ymncWelcomeMessage) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.ymncActionButton = ymncActionButton;
    this.ymncBackButton = ymncBackButton;
    this.ymncDownloadPercentage = ymncDownloadPercentage;
    this.ymncDownloadProgressBar = ymncDownloadProgressBar;
    this.ymncDownloadProgressGroup = ymncDownloadProgressGroup;
    this.ymncDownloadSize = ymncDownloadSize;
    this.ymncDownloadStatus = ymncDownloadStatus;
    this.ymncLottieView = ymncLottieView;
    this.ymncManualDetection = ymncManualDetection;
    this.ymncMessageBarrierBottom = ymncMessageBarrierBottom;
    this.ymncWelcomeMessage = ymncWelcomeMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncFragmentImagesearchUpdateBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncFragmentImagesearchUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built unattached; if attachToParent is true, parent must be non-null, since
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.ymnc_fragment_imagesearch_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncFragmentImagesearchUpdateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // After a failed lookup, id holds that view's id. For example, if ymnc_lottie_view is absent,
    // seven lookups have passed and the message names the animation view's id.
    missingId: {
      // The cast comes before any lookup. A root that is not a ConstraintLayout therefore throws
      // ClassCastException before any missing-view check, and no missing-id message appears.
      ConstraintLayout fragmentContainer = (ConstraintLayout) rootView;

      id = R.id.ymnc_action_button;
      MaterialButton ymncActionButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncActionButton == null) {
        break missingId;
      }

      id = R.id.ymnc_back_button;
      MaterialButton ymncBackButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncBackButton == null) {
        break missingId;
      }

      id = R.id.ymnc_download_percentage;
      TextView ymncDownloadPercentage = ViewBindings.findChildViewById(rootView, id);
      if (ymncDownloadPercentage == null) {
        break missingId;
      }

      id = R.id.ymnc_download_progress_bar;
      ProgressBar ymncDownloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (ymncDownloadProgressBar == null) {
        break missingId;
      }

      id = R.id.ymnc_download_progress_group;
      Group ymncDownloadProgressGroup = ViewBindings.findChildViewById(rootView, id);
      if (ymncDownloadProgressGroup == null) {
        break missingId;
      }

      id = R.id.ymnc_download_size;
      TextView ymncDownloadSize = ViewBindings.findChildViewById(rootView, id);
      if (ymncDownloadSize == null) {
        break missingId;
      }

      id = R.id.ymnc_download_status;
      TextView ymncDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (ymncDownloadStatus == null) {
        break missingId;
      }

      id = R.id.ymnc_lottie_view;
      LottieAnimationView ymncLottieView = ViewBindings.findChildViewById(rootView, id);
      if (ymncLottieView == null) {
        break missingId;
      }

      id = R.id.ymnc_manual_detection;
      TextView ymncManualDetection = ViewBindings.findChildViewById(rootView, id);
      if (ymncManualDetection == null) {
        break missingId;
      }

      id = R.id.ymnc_message_barrier_bottom;
      Barrier ymncMessageBarrierBottom = ViewBindings.findChildViewById(rootView, id);
      if (ymncMessageBarrierBottom == null) {
        break missingId;
      }

      id = R.id.ymnc_welcome_message;
      TextView ymncWelcomeMessage = ViewBindings.findChildViewById(rootView, id);
      if (ymncWelcomeMessage == null) {
        break missingId;
      }

      // rootView is cast again here, so getRoot() and fragmentContainer return the same
      // ConstraintLayout.
      return new YmncFragmentImagesearchUpdateBinding((ConstraintLayout) rootView, fragmentContainer,
          ymncActionButton, ymncBackButton, ymncDownloadPercentage, ymncDownloadProgressBar,
          ymncDownloadProgressGroup, ymncDownloadSize, ymncDownloadStatus, ymncLottieView,
          ymncManualDetection, ymncMessageBarrierBottom, ymncWelcomeMessage);
    }
    // The numeric id is resolved to its resource name so the error says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
