/*
 * Gives typed references to the bottom dialog layout: background, close and icon images, a nested
 * content ConstraintLayout, a Barrier, and the description and OK texts, all under a
 * ConstraintLayout root. inflate creates the tree and defers to bind. bind resolves the seven
 * children in field order and builds the binding only once all of them are present. A failed
 * lookup ends in an exception naming the ID that was absent.
 */
package com.yahoo.mobile.client.android.abu.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.R;

public final class CommonBottomDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivClose;

  /**
   * A nested ConstraintLayout inside the root, separate from the root view returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout ivContentRoot;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Barrier is a ConstraintLayout helper but still a View, so it is found by ID like the other
   * children.
   */
  @NonNull
  public final Barrier mainAreaBottomBarrier;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public static CommonBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view tree with no parent, so it stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params because attachToRoot is false. It must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.common_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Private; only bind calls this, with seven views already checked for null.
   */
  private CommonBottomDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBackground, @NonNull ImageView ivClose,
      @NonNull ConstraintLayout ivContentRoot, @NonNull ImageView ivIcon,
      @NonNull Barrier mainAreaBottomBarrier, @NonNull TextView tvDescription,
      @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivClose = ivClose;
    this.ivContentRoot = ivContentRoot;
    this.ivIcon = ivIcon;
    this.mainAreaBottomBarrier = mainAreaBottomBarrier;
    this.tvDescription = tvDescription;
    this.tvOk = tvOk;
  }

  @NonNull
  public static CommonBottomDialogBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that was not found.
    int id;
    // Lookups follow field order. For example, a layout lacking only main_area_bottom_barrier
    // passes the first four lookups, then breaks with id set to that barrier's ID.
    missingId: {
      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivContentRoot;
      ConstraintLayout ivContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (ivContentRoot == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.main_area_bottom_barrier;
      Barrier mainAreaBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (mainAreaBottomBarrier == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvOk;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout.
      return new CommonBottomDialogBinding((ConstraintLayout) rootView, ivBackground, ivClose,
          ivContentRoot, ivIcon, mainAreaBottomBarrier, tvDescription, tvOk);
    }
    // Converts the failing ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
