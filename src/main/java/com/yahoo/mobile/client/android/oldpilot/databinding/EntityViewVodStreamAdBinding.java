/*
 * Holds typed references to the views of an ad layout rooted in a ConstraintLayout. It has the
 * same cover, icon, rating and sponsored-text children as the stream ad binding, plus fadeOverlay,
 * spaceView and an ExpandableTextView summary, with tvCallToAction wrapped in its own nested
 * binding. inflate creates the tree without attaching it, adds it to a parent on request and calls
 * bind. bind resolves eighteen ids in a fixed order and either builds the binding or throws,
 * naming the first id not found.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView;
import com.yahoo.mobile.client.android.abu.common.view.ExpandableTextView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class EntityViewVodStreamAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRanking;

  /**
   * Typed only as View, so a view of any type carrying this id is accepted.
   */
  @NonNull
  public final View fadeOverlay;

  @NonNull
  public final FrameLayout flCover;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final AvatarImageView ivIcon;

  @NonNull
  public final ImageView ivRating;

  @NonNull
  public final Space spaceView;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvCTA;

  /**
   * A nested binding over the tvCallToAction view. That view must be a TextView, because the
   * nested binding casts its root.
   */
  @NonNull
  public final EntityViewAdActionButtonBinding tvCallToAction;

  @NonNull
  public final TextView tvSponsored;

  @NonNull
  public final TextView tvSponsored2;

  @NonNull
  public final ExpandableTextView tvSummary;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTtagSponsored;

  /**
   * Private. bind is the only caller and passes nineteen non-null views, root first, in the same
   * order as its lookups.
   */
  private EntityViewVodStreamAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRanking, @NonNull View fadeOverlay, @NonNull FrameLayout flCover,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView ivAppIcon, @NonNull ImageView ivCover, @NonNull AvatarImageView ivIcon,
      @NonNull ImageView ivRating, @NonNull Space spaceView, @NonNull TextView tvAppName,
      @NonNull TextView tvCTA, @NonNull EntityViewAdActionButtonBinding tvCallToAction,
      @NonNull TextView tvSponsored, @NonNull TextView tvSponsored2,
      @NonNull ExpandableTextView tvSummary, @NonNull TextView tvTitle,
      @NonNull TextView tvTtagSponsored) {
    this.rootView = rootView;
    this.clRanking = clRanking;
    this.fadeOverlay = fadeOverlay;
    this.flCover = flCover;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.ivAppIcon = ivAppIcon;
    this.ivCover = ivCover;
    this.ivIcon = ivIcon;
    this.ivRating = ivRating;
    this.spaceView = spaceView;
    this.tvAppName = tvAppName;
    this.tvCTA = tvCTA;
    this.tvCallToAction = tvCallToAction;
    this.tvSponsored = tvSponsored;
    this.tvSponsored2 = tvSponsored2;
    this.tvSummary = tvSummary;
    this.tvTitle = tvTitle;
    this.tvTtagSponsored = tvTtagSponsored;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Creates an unattached root that gets no layout params from a parent.
   */
  @NonNull
  public static EntityViewVodStreamAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntityViewVodStreamAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. It is added with addView only when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.entity_view_vod_stream_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntityViewVodStreamAdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is reassigned before every lookup, so when a block breaks out, id still holds the id that
    // was not found. Reordering the lookups changes which id is reported when several are missing.
    missingId: {
      id = R.id.clRanking;
      ConstraintLayout clRanking = ViewBindings.findChildViewById(rootView, id);
      if (clRanking == null) {
        break missingId;
      }

      id = R.id.fadeOverlay;
      // Each lookup returns null when no view below rootView has the id. A view that is found but
      // has the wrong type fails with ClassCastException at the assignment rather than breaking
      // out.
      View fadeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fadeOverlay == null) {
        break missingId;
      }

      id = R.id.flCover;
      FrameLayout flCover = ViewBindings.findChildViewById(rootView, id);
      if (flCover == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.ivAppIcon;
      ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AvatarImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivRating;
      ImageView ivRating = ViewBindings.findChildViewById(rootView, id);
      if (ivRating == null) {
        break missingId;
      }

      id = R.id.spaceView;
      Space spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvCTA;
      TextView tvCTA = ViewBindings.findChildViewById(rootView, id);
      if (tvCTA == null) {
        break missingId;
      }

      id = R.id.tvCallToAction;
      View tvCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (tvCallToAction == null) {
        break missingId;
      }
      // The nested bind runs only after the null check and casts the found view to TextView.
      EntityViewAdActionButtonBinding binding_tvCallToAction = EntityViewAdActionButtonBinding.bind(tvCallToAction);

      id = R.id.tvSponsored;
      TextView tvSponsored = ViewBindings.findChildViewById(rootView, id);
      if (tvSponsored == null) {
        break missingId;
      }

      id = R.id.tvSponsored2;
      TextView tvSponsored2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSponsored2 == null) {
        break missingId;
      }

      id = R.id.tvSummary;
      // ExpandableTextView is a custom view type, so a plain TextView carrying this id would fail
      // the cast.
      ExpandableTextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTtagSponsored;
      TextView tvTtagSponsored = ViewBindings.findChildViewById(rootView, id);
      if (tvTtagSponsored == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout happens last, so a root of another type is only
      // reported after every child was found.
      return new EntityViewVodStreamAdBinding((ConstraintLayout) rootView, clRanking, fadeOverlay,
          flCover, guidelineEnd, guidelineStart, ivAppIcon, ivCover, ivIcon, ivRating, spaceView,
          tvAppName, tvCTA, binding_tvCallToAction, tvSponsored, tvSponsored2, tvSummary, tvTitle,
          tvTtagSponsored);
    }
    // Resolves the stored id to its package:type/name resource name. For example, a layout lacking
    // spaceView yields a message ending in :id/spaceView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
