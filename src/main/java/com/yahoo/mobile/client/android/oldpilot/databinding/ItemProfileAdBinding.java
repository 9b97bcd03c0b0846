/*
 * Binds the ad item layout to typed fields so callers reach its views without repeated lookups.
 * The inflate methods create the view tree and pass it to bind, which finds each required child by
 * id, wraps the two call-to-action children in their own button bindings, and builds one instance
 * whose fields are set once in the private constructor. getRoot then returns the top
 * ConstraintLayout, so a binding is only ever produced through bind.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemProfileAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRanking;

  @NonNull
  public final CardView cvCover;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivRating;

  @NonNull
  public final TextView tvAppName;

  /**
   * An included child layout, reached through this nested binding's getRoot rather than as a view
   * field.
   */
  @NonNull
  public final ViewBtnActionBinding tvCallToAction;

  @NonNull
  public final ViewBtnActionBinding tvCallToAction2;

  @NonNull
  public final TextView tvSponsored;

  @NonNull
  public final TextView tvSponsored2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTtagSponsored;

  private ItemProfileAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRanking, @NonNull CardView cvCover, @NonNull ImageView ivAppIcon,
      @NonNull ImageView ivCover, @NonNull ImageView ivRating, @NonNull TextView tvAppName,
      @NonNull ViewBtnActionBinding tvCallToAction, @NonNull ViewBtnActionBinding tvCallToAction2,
      @NonNull TextView tvSponsored, @NonNull TextView tvSponsored2, @NonNull TextView tvTitle,
      @NonNull TextView tvTtagSponsored) {
    this.rootView = rootView;
    this.clRanking = clRanking;
    this.cvCover = cvCover;
    this.ivAppIcon = ivAppIcon;
    this.ivCover = ivCover;
    this.ivRating = ivRating;
    this.tvAppName = tvAppName;
    this.tvCallToAction = tvCallToAction;
    this.tvCallToAction2 = tvCallToAction2;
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

  @NonNull
  public static ItemProfileAdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's XML
    // layout attributes are not applied until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent still supplies layout
    // params while the returned root is the inflated view rather than the parent; attachToParent
    // true needs a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.item_profile_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileAdBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The labelled block lets any failed lookup jump past the constructor call to the error path
    // with id still holding the id that failed, so only the first missing view in lookup order is
    // reported.
    missingId: {
      id = R.id.clRanking;
      ConstraintLayout clRanking = ViewBindings.findChildViewById(rootView, id);
      if (clRanking == null) {
        break missingId;
      }

      id = R.id.cvCover;
      CardView cvCover = ViewBindings.findChildViewById(rootView, id);
      if (cvCover == null) {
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

      id = R.id.tvCallToAction;
      View tvCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (tvCallToAction == null) {
        break missingId;
      }
      // The include's root goes straight to the nested binding, which casts it to a TextView, so a
      // differently typed root fails here with ClassCastException rather than through the
      // missing-id path.
      ViewBtnActionBinding binding_tvCallToAction = ViewBtnActionBinding.bind(tvCallToAction);

      id = R.id.tvCallToAction2;
      View tvCallToAction2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCallToAction2 == null) {
        break missingId;
      }
      ViewBtnActionBinding binding_tvCallToAction2 = ViewBtnActionBinding.bind(tvCallToAction2);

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

      // The cast requires the layout's top element to be a ConstraintLayout; any other root throws
      // ClassCastException here, after every child lookup has succeeded.
      return new ItemProfileAdBinding((ConstraintLayout) rootView, clRanking, cvCover, ivAppIcon,
          ivCover, ivRating, tvAppName, binding_tvCallToAction, binding_tvCallToAction2,
          tvSponsored, tvSponsored2, tvTitle, tvTtagSponsored);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view instead of printing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
