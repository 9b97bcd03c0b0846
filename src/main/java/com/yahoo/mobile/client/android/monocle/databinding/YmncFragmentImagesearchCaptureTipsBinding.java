/*
 * Gives typed access to the views of the capture-tips layout. These are three title texts, a close
 * button, a category flexbox, a divider, and four icon-and-text pairs placed top-left, top-right,
 * bottom-left and bottom-right. Instances come from inflate, which builds the layout and hands its
 * root to bind, or from bind called directly on an existing tree. bind looks up all fourteen child
 * ids in a fixed order and only then calls the private constructor, so a returned binding has
 * every field filled. A layout lacking any of those children makes bind throw, naming the first
 * absent one.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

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

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.monocle.R;

public final class YmncFragmentImagesearchCaptureTipsBinding implements ViewBinding {
  /**
   * The only handle on the root ConstraintLayout. Unlike the child views it is not a public field,
   * so callers reach it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ymncCaptureTipsCategoriesTitle;

  /**
   * Only found by bind: no children are added here, so whatever the flexbox shows comes from the
   * layout or from callers.
   */
  @NonNull
  public final FlexboxLayout ymncCaptureTipsCategoryFlexbox;

  @NonNull
  public final MaterialButton ymncCaptureTipsCloseButton;

  @NonNull
  public final View ymncCaptureTipsDivider;

  @NonNull
  public final ImageView ymncCaptureTipsIconBottomLeft;

  @NonNull
  public final ImageView ymncCaptureTipsIconBottomRight;

  @NonNull
  public final ImageView ymncCaptureTipsIconTopLeft;

  @NonNull
  public final ImageView ymncCaptureTipsIconTopRight;

  @NonNull
  public final TextView ymncCaptureTipsNavigationTitle;

  @NonNull
  public final TextView ymncCaptureTipsTextBottomLeft;

  @NonNull
  public final TextView ymncCaptureTipsTextBottomRight;

  @NonNull
  public final TextView ymncCaptureTipsTextTopLeft;

  @NonNull
  public final TextView ymncCaptureTipsTextTopRight;

  @NonNull
  public final TextView ymncCaptureTipsTitle;

  /**
   * Only bind calls this, once every lookup has returned a non-null view, so each field here is
   * set and never reassigned.
   */
  private YmncFragmentImagesearchCaptureTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ymncCaptureTipsCategoriesTitle,
      @NonNull FlexboxLayout ymncCaptureTipsCategoryFlexbox,
      @NonNull MaterialButton ymncCaptureTipsCloseButton, @NonNull View ymncCaptureTipsDivider,
      @NonNull ImageView ymncCaptureTipsIconBottomLeft,
      @NonNull ImageView ymncCaptureTipsIconBottomRight,
      @NonNull ImageView ymncCaptureTipsIconTopLeft, @NonNull ImageView ymncCaptureTipsIconTopRight,
      @NonNull TextView ymncCaptureTipsNavigationTitle,
      @NonNull TextView ymncCaptureTipsTextBottomLeft,
      @NonNull TextView ymncCaptureTipsTextBottomRight,
      @NonNull TextView ymncCaptureTipsTextTopLeft, @NonNull TextView ymncCaptureTipsTextTopRight,
      @NonNull TextView ymncCaptureTipsTitle) {
    this.rootView = rootView;
    this.ymncCaptureTipsCategoriesTitle = ymncCaptureTipsCategoriesTitle;
    this.ymncCaptureTipsCategoryFlexbox = ymncCaptureTipsCategoryFlexbox;
    this.ymncCaptureTipsCloseButton = ymncCaptureTipsCloseButton;
    this.ymncCaptureTipsDivider = ymncCaptureTipsDivider;
    this.ymncCaptureTipsIconBottomLeft = ymncCaptureTipsIconBottomLeft;
    this.ymncCaptureTipsIconBottomRight = ymncCaptureTipsIconBottomRight;
    this.ymncCaptureTipsIconTopLeft = ymncCaptureTipsIconTopLeft;
    this.ymncCaptureTipsIconTopRight = ymncCaptureTipsIconTopRight;
    this.ymncCaptureTipsNavigationTitle = ymncCaptureTipsNavigationTitle;
    this.ymncCaptureTipsTextBottomLeft = ymncCaptureTipsTextBottomLeft;
    this.ymncCaptureTipsTextBottomRight = ymncCaptureTipsTextBottomRight;
    this.ymncCaptureTipsTextTopLeft = ymncCaptureTipsTextTopLeft;
    this.ymncCaptureTipsTextTopRight = ymncCaptureTipsTextTopRight;
    this.ymncCaptureTipsTitle = ymncCaptureTipsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncFragmentImagesearchCaptureTipsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent and attaching off, the root's XML layout parameters have no container to
    // be built against, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncFragmentImagesearchCaptureTipsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left off in the inflate call so the method always gets the layout root back,
    // even when the caller wants it attached.
    View root = inflater.inflate(R.layout.ymnc_fragment_imagesearch_capture_tips, parent, false);
    if (attachToParent) {
      // Adding the root by hand after inflating gives the same result as attaching during
      // inflation, but parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncFragmentImagesearchCaptureTipsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id always holds the id being looked up. A failed lookup breaks out with it set, so the error
    // below names that view, beginning with the categories title and ending with the title.
    missingId: {
      id = R.id.ymnc_capture_tips_categories_title;
      // The generic lookup result is cast to TextView when assigned, so a view of another class
      // under this id throws ClassCastException rather than counting as missing.
      TextView ymncCaptureTipsCategoriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncCaptureTipsCategoriesTitle == null) {
        break missingId;
      }

      id = R.id.ymnc_capture_tips_category_flexbox;
      FlexboxLayout ymncCaptureTipsCategoryFlexbox = ViewBindings.findChildViewById(rootView, id);
      if (ymncCaptureTipsCategoryFlexbox == null) {
        break missingId;
      }

      id = R.id.ymnc_capture_tips_close_button;
      MaterialButton ymncCaptureTipsCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (ymncCaptureTipsCloseButton == null) {
        break missingId;
      }

      id = R.id.ymnc_capture_tips_divider;
      View ymncCaptureTipsDivider = ViewBindings.findChildViewById(rootView, id);
      if (ymncCaptureTipsDivider == null) {
        break missingId;
      }

      id = R.id.ymnc_capture_tips_icon_bottom_left;
      ImageView ymncCaptureTipsIconBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (ymncCaptureTipsIconBottomLeft == null) {
        break missingId;
      }

      id = R.id.ymnc_capture_tips_icon_bottom_right;
      ImageView ymncCaptureTipsIconBottomRight = ViewBindings.findChildViewById(rootView, id);
      if (ymncCaptureTipsIconBottomRight == null) {
        break missingId;
      }

      id = R.id.ymnc_capture_tips_icon_top_left;
      ImageView ymncCaptureTipsIconTopLeft = ViewBindings.findChildViewById(rootView, id);
      if (ymncCaptureTipsIconTopLeft == null) {
        break missingId;
      }

      id = R.id.ymnc_capture_tips_icon_top_right;
      ImageView ymncCaptureTipsIconTopRight = ViewBindings.findChildViewById(rootView, id);
      if (ymncCaptureTipsIconTopRight == null) {
        break missingId;
      }

      id = R.id.ymnc_capture_tips_navigation_title;
      TextView ymncCaptureTipsNavigationTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncCaptureTipsNavigationTitle == null) {
        break missingId;
      }

      id = R.id.ymnc_capture_tips_text_bottom_left;
      TextView ymncCaptureTipsTextBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (ymncCaptureTipsTextBottomLeft == null) {
        break missingId;
      }

      id = R.id.ymnc_capture_tips_text_bottom_right;
      TextView ymncCaptureTipsTextBottomRight = ViewBindings.findChildViewById(rootView, id);
      if (ymncCaptureTipsTextBottomRight == null) {
        break missingId;
      }

      id = R.id.ymnc_capture_tips_text_top_left;
      TextView ymncCaptureTipsTextTopLeft = ViewBindings.findChildViewById(rootView, id);
      if (ymncCaptureTipsTextTopLeft == null) {
        break missingId;
      }

      id = R.id.ymnc_capture_tips_text_top_right;
      TextView ymncCaptureTipsTextTopRight = ViewBindings.findChildViewById(rootView, id);
      if (ymncCaptureTipsTextTopRight == null) {
        break missingId;
      }

      id = R.id.ymnc_capture_tips_title;
      TextView ymncCaptureTipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymncCaptureTipsTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all fourteen lookups succeed. So a root that is not a
      // ConstraintLayout but holds every child throws ClassCastException rather than the
      // missing-view error.
      return new YmncFragmentImagesearchCaptureTipsBinding((ConstraintLayout) rootView,
          ymncCaptureTipsCategoriesTitle, ymncCaptureTipsCategoryFlexbox, ymncCaptureTipsCloseButton,
          ymncCaptureTipsDivider, ymncCaptureTipsIconBottomLeft, ymncCaptureTipsIconBottomRight,
          ymncCaptureTipsIconTopLeft, ymncCaptureTipsIconTopRight, ymncCaptureTipsNavigationTitle,
          ymncCaptureTipsTextBottomLeft, ymncCaptureTipsTextBottomRight, ymncCaptureTipsTextTopLeft,
          ymncCaptureTipsTextTopRight, ymncCaptureTipsTitle);
    }
    // Reached only by a break, so id is the first missing one. getResourceName gives its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a binding with a null view in it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
