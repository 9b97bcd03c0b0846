/*
 * Binds the category item layout to a holder that keeps its root plus one image and one text view.
 * The inflate overloads create the view and hand it to bind, which looks up the image first and
 * then the text. It throws a NullPointerException that names the first view it cannot find. Fields
 * are final and set only by the private constructor.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.databinding;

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

import com.yahoo.mobile.client.android.abu.monocle_helper.R;

public final class MonocleHelperCategoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The image and text are both required, and bind guarantees neither is null.
   */
  @NonNull
  public final ImageView monocleHelperBannerImage;

  @NonNull
  public final TextView monocleHelperBannerText;

  private MonocleHelperCategoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView monocleHelperBannerImage, @NonNull TextView monocleHelperBannerText) {
    this.rootView = rootView;
    this.monocleHelperBannerImage = monocleHelperBannerImage;
    this.monocleHelperBannerText = monocleHelperBannerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonocleHelperCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonocleHelperCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so bind receives the layout root; when attaching is asked for,
    // the root is added by hand.
    View root = inflater.inflate(R.layout.monocle_helper_category_item, parent, false);
    // A true attachToParent with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonocleHelperCategoryItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // Breaking out skips construction and leads to the throw below; with the image present and the
    // text absent, id ends as the text's id.
    missingId: {
      id = R.id.monocle_helper_banner_image;
      ImageView monocleHelperBannerImage = ViewBindings.findChildViewById(rootView, id);
      if (monocleHelperBannerImage == null) {
        break missingId;
      }

      id = R.id.monocle_helper_banner_text;
      TextView monocleHelperBannerText = ViewBindings.findChildViewById(rootView, id);
      if (monocleHelperBannerText == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new MonocleHelperCategoryItemBinding((ConstraintLayout) rootView,
          monocleHelperBannerImage, monocleHelperBannerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
