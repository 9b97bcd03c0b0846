/*
 * Binds a carousel card layout: a ConstraintLayout root containing a second ConstraintLayout, an
 * icon and three text views. inflate creates the tree and passes its root to bind. bind looks up
 * the five children by id in order and either returns a fully filled binding or throws a
 * NullPointerException naming the first missing id. The nested container is found by id like the
 * leaf views, so it is reachable as its own field alongside getRoot.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_layout_carousel_challenge layout.
 */
public final class TdsLayoutCarouselChallengeBinding implements ViewBinding {
  /**
   * The outer root that getRoot returns. The nested container field below is a different
   * ConstraintLayout, found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout tdsVgDiscoverCarouselChallengeContainer;

  @NonNull
  public final ImageView tdsIvCarouselChallengeIcon;

  @NonNull
  public final TextView tdsTvCarouselChallengeTitle;

  @NonNull
  public final TextView tdsTvCarouselChallengeDesc;

  @NonNull
  public final TextView tdsTvCarouselChallengeInfo;

  private TdsLayoutCarouselChallengeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout tdsVgDiscoverCarouselChallengeContainer,
      @NonNull ImageView tdsIvCarouselChallengeIcon, @NonNull TextView tdsTvCarouselChallengeTitle,
      @NonNull TextView tdsTvCarouselChallengeDesc, @NonNull TextView tdsTvCarouselChallengeInfo) {
    this.rootView = rootView;
    this.tdsVgDiscoverCarouselChallengeContainer = tdsVgDiscoverCarouselChallengeContainer;
    this.tdsIvCarouselChallengeIcon = tdsIvCarouselChallengeIcon;
    this.tdsTvCarouselChallengeTitle = tdsTvCarouselChallengeTitle;
    this.tdsTvCarouselChallengeDesc = tdsTvCarouselChallengeDesc;
    this.tdsTvCarouselChallengeInfo = tdsTvCarouselChallengeInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsLayoutCarouselChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the inflater has nothing to take layout params from and the root is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsLayoutCarouselChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns this layout's own root while still using parent, if any,
    // for layout params. The addView step attaches it only when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.tds_layout_carousel_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsLayoutCarouselChallengeBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      // Looked up first, so a missing container is reported even when leaf views are missing too.
      id = R.id.tds_vg_discover_carousel_challenge_container;
      ConstraintLayout tdsVgDiscoverCarouselChallengeContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgDiscoverCarouselChallengeContainer == null) {
        break missingId;
      }

      id = R.id.tds_iv_carousel_challenge_icon;
      ImageView tdsIvCarouselChallengeIcon = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvCarouselChallengeIcon == null) {
        break missingId;
      }

      id = R.id.tds_tv_carousel_challenge_title;
      TextView tdsTvCarouselChallengeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvCarouselChallengeTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_carousel_challenge_desc;
      TextView tdsTvCarouselChallengeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvCarouselChallengeDesc == null) {
        break missingId;
      }

      id = R.id.tds_tv_carousel_challenge_info;
      TextView tdsTvCarouselChallengeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvCarouselChallengeInfo == null) {
        break missingId;
      }

      return new TdsLayoutCarouselChallengeBinding((ConstraintLayout) rootView,
          tdsVgDiscoverCarouselChallengeContainer, tdsIvCarouselChallengeIcon,
          tdsTvCarouselChallengeTitle, tdsTvCarouselChallengeDesc, tdsTvCarouselChallengeInfo);
    }
    // Example: with container, icon and title present but tds_tv_carousel_challenge_desc absent,
    // id holds that value. getResourceName turns it into the
    // package:id/tds_tv_carousel_challenge_desc form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
