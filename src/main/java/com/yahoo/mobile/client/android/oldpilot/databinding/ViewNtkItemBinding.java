/*
 * Binds the views of the view_ntk_item layout to typed public fields: a ConstraintLayout root
 * holding an image, a play icon, a guideline, a shadow and three text views. Callers either
 * inflate the layout through one of the two inflate methods, which both end in bind, or pass an
 * already inflated root straight to bind. bind looks up every child by id and builds the instance
 * only when all seven are found, so every field is non-null once an instance exists. Otherwise it
 * throws, naming the missing id.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ViewNtkItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ntkItemImage;

  @NonNull
  public final TextView ntkItemPageLabel;

  @NonNull
  public final ImageView ntkItemPlayIcon;

  @NonNull
  public final Guideline ntkItemPlayIconTopGuideline;

  @NonNull
  public final View ntkItemShadow;

  @NonNull
  public final TextView ntkItemSubtitle;

  @NonNull
  public final TextView ntkItemTitle;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ViewNtkItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ntkItemImage,
      @NonNull TextView ntkItemPageLabel, @NonNull ImageView ntkItemPlayIcon,
      @NonNull Guideline ntkItemPlayIconTopGuideline, @NonNull View ntkItemShadow,
      @NonNull TextView ntkItemSubtitle, @NonNull TextView ntkItemTitle) {
    this.rootView = rootView;
    this.ntkItemImage = ntkItemImage;
    this.ntkItemPageLabel = ntkItemPageLabel;
    this.ntkItemPlayIcon = ntkItemPlayIcon;
    this.ntkItemPlayIconTopGuideline = ntkItemPlayIconTopGuideline;
    this.ntkItemShadow = ntkItemShadow;
    this.ntkItemSubtitle = ntkItemSubtitle;
    this.ntkItemTitle = ntkItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNtkItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNtkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true. The parent, if given,
    // only supplies layout params, and the root is attached explicitly below. This way bind always
    // receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.view_ntk_item, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNtkItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Any failed lookup breaks out of this labelled block to the throw below, with id still
    // holding the id of the view that was not found; if all seven lookups succeed, the method
    // returns from inside the block instead. For example, if only the play icon is missing, the
    // two lookups before it succeed and the message names ntk_item_play_icon.
    missingId: {
      id = R.id.ntk_item_image;
      ImageView ntkItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ntkItemImage == null) {
        break missingId;
      }

      id = R.id.ntk_item_page_label;
      TextView ntkItemPageLabel = ViewBindings.findChildViewById(rootView, id);
      if (ntkItemPageLabel == null) {
        break missingId;
      }

      id = R.id.ntk_item_play_icon;
      ImageView ntkItemPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (ntkItemPlayIcon == null) {
        break missingId;
      }

      id = R.id.ntk_item_play_icon_top_guideline;
      Guideline ntkItemPlayIconTopGuideline = ViewBindings.findChildViewById(rootView, id);
      if (ntkItemPlayIconTopGuideline == null) {
        break missingId;
      }

      id = R.id.ntk_item_shadow;
      View ntkItemShadow = ViewBindings.findChildViewById(rootView, id);
      if (ntkItemShadow == null) {
        break missingId;
      }

      id = R.id.ntk_item_subtitle;
      TextView ntkItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (ntkItemSubtitle == null) {
        break missingId;
      }

      id = R.id.ntk_item_title;
      TextView ntkItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (ntkItemTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new ViewNtkItemBinding((ConstraintLayout) rootView, ntkItemImage, ntkItemPageLabel,
          ntkItemPlayIcon, ntkItemPlayIconTopGuideline, ntkItemShadow, ntkItemSubtitle,
          ntkItemTitle);
    }
    // Reached only by a break; the resource name turns the numeric id into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
