/*
 * Binds the views of the view_ntk_more_item layout to typed fields. These are a guideline, a main
 * title, a page label and three nested ConstraintLayout items; the first item has an image, a
 * shadow and a title, and the other two have an image each. Both inflate overloads produce a root
 * that is either detached or attached by hand, then hand it to bind, which can also be called
 * directly on a root inflated elsewhere. bind checks each required child in a fixed order and
 * builds the binding only when all are present, so every public field is non-null on a returned
 * instance. ntkMoreItemContainer is not looked up; it is the root itself.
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

public final class ViewNtkMoreItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout ntkMoreItem1;

  @NonNull
  public final ImageView ntkMoreItem1Image;

  @NonNull
  public final View ntkMoreItem1Shadow;

  @NonNull
  public final TextView ntkMoreItem1Title;

  @NonNull
  public final ConstraintLayout ntkMoreItem2;

  @NonNull
  public final ImageView ntkMoreItem2Image;

  @NonNull
  public final ConstraintLayout ntkMoreItem3;

  @NonNull
  public final ImageView ntkMoreItem3Image;

  /**
   * Refers to the same object as rootView, since bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout ntkMoreItemContainer;

  @NonNull
  public final TextView ntkMoreItemMainTitle;

  @NonNull
  public final TextView ntkMoreItemPageLabel;

  /**
   * Private; bind is the only caller and passes only views it has found.
   */
  private ViewNtkMoreItemBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull ConstraintLayout ntkMoreItem1, @NonNull ImageView ntkMoreItem1Image,
      @NonNull View ntkMoreItem1Shadow, @NonNull TextView ntkMoreItem1Title,
      @NonNull ConstraintLayout ntkMoreItem2, @NonNull ImageView ntkMoreItem2Image,
      @NonNull ConstraintLayout ntkMoreItem3, @NonNull ImageView ntkMoreItem3Image,
      @NonNull ConstraintLayout ntkMoreItemContainer, @NonNull TextView ntkMoreItemMainTitle,
      @NonNull TextView ntkMoreItemPageLabel) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.ntkMoreItem1 = ntkMoreItem1;
    this.ntkMoreItem1Image = ntkMoreItem1Image;
    this.ntkMoreItem1Shadow = ntkMoreItem1Shadow;
    this.ntkMoreItem1Title = ntkMoreItem1Title;
    this.ntkMoreItem2 = ntkMoreItem2;
    this.ntkMoreItem2Image = ntkMoreItem2Image;
    this.ntkMoreItem3 = ntkMoreItem3;
    this.ntkMoreItem3Image = ntkMoreItem3Image;
    this.ntkMoreItemContainer = ntkMoreItemContainer;
    this.ntkMoreItemMainTitle = ntkMoreItemMainTitle;
    this.ntkMoreItemPageLabel = ntkMoreItemPageLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNtkMoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment; the root comes back unattached and without
    // parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNtkMoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that the returned view is the layout root, not the
    // parent. When attachment is requested, the root is added to the parent on the next lines
    // instead.
    View root = inflater.inflate(R.layout.view_ntk_more_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNtkMoreItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Lookups run in the listed order, and the first null breaks to the throw after this block
    // with id still set to that view's id. For example, if ntk_more_item_2_image is absent, the
    // first six lookups succeed and the exception names ntk_more_item_2_image; later views are
    // never searched.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The three item containers are looked up alongside their children, and each child is
      // searched from the root rather than from its own container.
      id = R.id.ntk_more_item_1;
      ConstraintLayout ntkMoreItem1 = ViewBindings.findChildViewById(rootView, id);
      if (ntkMoreItem1 == null) {
        break missingId;
      }

      id = R.id.ntk_more_item_1_image;
      ImageView ntkMoreItem1Image = ViewBindings.findChildViewById(rootView, id);
      if (ntkMoreItem1Image == null) {
        break missingId;
      }

      id = R.id.ntk_more_item_1_shadow;
      View ntkMoreItem1Shadow = ViewBindings.findChildViewById(rootView, id);
      if (ntkMoreItem1Shadow == null) {
        break missingId;
      }

      id = R.id.ntk_more_item_1_title;
      TextView ntkMoreItem1Title = ViewBindings.findChildViewById(rootView, id);
      if (ntkMoreItem1Title == null) {
        break missingId;
      }

      id = R.id.ntk_more_item_2;
      ConstraintLayout ntkMoreItem2 = ViewBindings.findChildViewById(rootView, id);
      if (ntkMoreItem2 == null) {
        break missingId;
      }

      id = R.id.ntk_more_item_2_image;
      ImageView ntkMoreItem2Image = ViewBindings.findChildViewById(rootView, id);
      if (ntkMoreItem2Image == null) {
        break missingId;
      }

      id = R.id.ntk_more_item_3;
      ConstraintLayout ntkMoreItem3 = ViewBindings.findChildViewById(rootView, id);
      if (ntkMoreItem3 == null) {
        break missingId;
      }

      id = R.id.ntk_more_item_3_image;
      ImageView ntkMoreItem3Image = ViewBindings.findChildViewById(rootView, id);
      if (ntkMoreItem3Image == null) {
        break missingId;
      }

      // The container is the root view itself, so no lookup or null check is needed. This cast,
      // like the one in the return, throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout ntkMoreItemContainer = (ConstraintLayout) rootView;

      id = R.id.ntk_more_item_main_title;
      TextView ntkMoreItemMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (ntkMoreItemMainTitle == null) {
        break missingId;
      }

      id = R.id.ntk_more_item_page_label;
      TextView ntkMoreItemPageLabel = ViewBindings.findChildViewById(rootView, id);
      if (ntkMoreItemPageLabel == null) {
        break missingId;
      }

      return new ViewNtkMoreItemBinding((ConstraintLayout) rootView, guideline, ntkMoreItem1,
          ntkMoreItem1Image, ntkMoreItem1Shadow, ntkMoreItem1Title, ntkMoreItem2, ntkMoreItem2Image,
          ntkMoreItem3, ntkMoreItem3Image, ntkMoreItemContainer, ntkMoreItemMainTitle,
          ntkMoreItemPageLabel);
    }
    // Reached only through a break; getResourceName turns the recorded numeric id into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
