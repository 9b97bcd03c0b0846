/*
 * Holds typed references to the views of a stream ad layout rooted in a ConstraintLayout, with
 * tvCallToAction wrapped in its own nested EntityViewAdActionButtonBinding. inflate builds the
 * view tree detached, adds it to a parent on request, then hands the root to bind. bind looks up
 * each required child by id in a fixed order. It either constructs the binding from all fifteen
 * results or throws, naming the first id it could not find.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class EntityViewP13nStreamAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRanking;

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
  public final TextView tvAppName;

  @NonNull
  public final TextView tvCTA;

  /**
   * This field is not a view but a child binding over the view with id tvCallToAction. That view
   * must be a TextView, because EntityViewAdActionButtonBinding.bind casts it.
   */
  @NonNull
  public final EntityViewAdActionButtonBinding tvCallToAction;

  @NonNull
  public final TextView tvSponsored;

  @NonNull
  public final TextView tvSponsored2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTtagSponsored;

  /**
   * Private, so instances come only from bind, whose null checks ensure that every argument was
   * found.
   */
  private EntityViewP13nStreamAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRanking, @NonNull FrameLayout flCover,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView ivAppIcon, @NonNull ImageView ivCover, @NonNull AvatarImageView ivIcon,
      @NonNull ImageView ivRating, @NonNull TextView tvAppName, @NonNull TextView tvCTA,
      @NonNull EntityViewAdActionButtonBinding tvCallToAction, @NonNull TextView tvSponsored,
      @NonNull TextView tvSponsored2, @NonNull TextView tvTitle, @NonNull TextView tvTtagSponsored) {
    this.rootView = rootView;
    this.clRanking = clRanking;
    this.flCover = flCover;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.ivAppIcon = ivAppIcon;
    this.ivCover = ivCover;
    this.ivIcon = ivIcon;
    this.ivRating = ivRating;
    this.tvAppName = tvAppName;
    this.tvCTA = tvCTA;
    this.tvCallToAction = tvCallToAction;
    this.tvSponsored = tvSponsored;
    this.tvSponsored2 = tvSponsored2;
    this.tvTitle = tvTitle;
    this.tvTtagSponsored = tvTtagSponsored;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent, so the root gets no layout params from a parent and is
   * not attached anywhere.
   */
  @NonNull
  public static EntityViewP13nStreamAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntityViewP13nStreamAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view afterwards lets parent supply layout params without
    // attaching twice. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.entity_view_p13n_stream_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntityViewP13nStreamAdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id pointing at the
    // missing view. The order of these blocks decides which id the error names when several views
    // are absent.
    missingId: {
      id = R.id.clRanking;
      // findChildViewById searches below rootView and returns null when no view has the id. The
      // result is cast to the declared type, so a view of another type throws ClassCastException
      // instead of breaking out.
      ConstraintLayout clRanking = ViewBindings.findChildViewById(rootView, id);
      if (clRanking == null) {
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
      // The nested button is bound only after its view was found, so
      // EntityViewAdActionButtonBinding.bind never receives null here.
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

      // The cast assumes the layout's top view is a ConstraintLayout. A root of another type
      // throws ClassCastException here, after all lookups have succeeded.
      return new EntityViewP13nStreamAdBinding((ConstraintLayout) rootView, clRanking, flCover,
          guidelineEnd, guidelineStart, ivAppIcon, ivCover, ivIcon, ivRating, tvAppName, tvCTA,
          binding_tvCallToAction, tvSponsored, tvSponsored2, tvTitle, tvTtagSponsored);
    }
    // getResourceName turns the numeric id into package:type/name form. For example, if flCover is
    // absent, the message ends in :id/flCover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
