/*
 * Binds the add-image views inflated directly into a caller's parent: a card, thumbnail, camera
 * and edit icons, add-image and error texts, and a circular progress indicator. inflate merges the
 * layout into parent and binds parent, so parent becomes the root. bind resolves seven ids in a
 * fixed order and builds the holder only when all of them exist, and the final fields keep those
 * references for the binding's life.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_view_add_image layout, whose views are merged straight into the parent that
 * inflate is given.
 */
public final class TdsViewAddImageBinding implements ViewBinding {
  /**
   * No cast is applied, so any View is accepted as root; after inflate it is the parent passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CardView tdsAddViewCard;

  @NonNull
  public final ImageView tdsIvThumbnail;

  @NonNull
  public final ImageView tdsIvCamera;

  @NonNull
  public final TextView tdsTvAddImage;

  @NonNull
  public final ImageView tdsIvEdit;

  @NonNull
  public final TextView tdsTvError;

  @NonNull
  public final CircularProgressIndicator tdsAddImageProgress;

  private TdsViewAddImageBinding(@NonNull View rootView, @NonNull CardView tdsAddViewCard,
      @NonNull ImageView tdsIvThumbnail, @NonNull ImageView tdsIvCamera,
      @NonNull TextView tdsTvAddImage, @NonNull ImageView tdsIvEdit, @NonNull TextView tdsTvError,
      @NonNull CircularProgressIndicator tdsAddImageProgress) {
    this.rootView = rootView;
    this.tdsAddViewCard = tdsAddViewCard;
    this.tdsIvThumbnail = tdsIvThumbnail;
    this.tdsIvCamera = tdsIvCamera;
    this.tdsTvAddImage = tdsTvAddImage;
    this.tdsIvEdit = tdsIvEdit;
    this.tdsTvError = tdsTvError;
    this.tdsAddImageProgress = tdsAddImageProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The views are added to parent, which therefore must not be null.
   */
  @NonNull
  public static TdsViewAddImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejected before any inflation work, because the annotation alone does not stop a null
    // argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflater attaches because parent is non-null, so this call adds the views to parent as a
    // side effect and its result is ignored.
    inflater.inflate(R.layout.tds_view_add_image, parent);
    return bind(parent);
  }

  @NonNull
  public static TdsViewAddImageBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      // Order matters only for the message: if card and thumbnail exist but tds_iv_camera does
      // not, the block exits with id set to the camera id and the later ids are never checked.
      id = R.id.tds_add_view_card;
      CardView tdsAddViewCard = ViewBindings.findChildViewById(rootView, id);
      if (tdsAddViewCard == null) {
        break missingId;
      }

      id = R.id.tds_iv_thumbnail;
      ImageView tdsIvThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvThumbnail == null) {
        break missingId;
      }

      id = R.id.tds_iv_camera;
      ImageView tdsIvCamera = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvCamera == null) {
        break missingId;
      }

      id = R.id.tds_tv_add_image;
      TextView tdsTvAddImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvAddImage == null) {
        break missingId;
      }

      id = R.id.tds_iv_edit;
      ImageView tdsIvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvEdit == null) {
        break missingId;
      }

      id = R.id.tds_tv_error;
      TextView tdsTvError = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvError == null) {
        break missingId;
      }

      id = R.id.tds_add_image_progress;
      // The generic lookup returns whatever view holds this id; a view of another class there
      // throws ClassCastException on assignment rather than reaching the null check.
      CircularProgressIndicator tdsAddImageProgress = ViewBindings.findChildViewById(rootView, id);
      if (tdsAddImageProgress == null) {
        break missingId;
      }

      return new TdsViewAddImageBinding(rootView, tdsAddViewCard, tdsIvThumbnail, tdsIvCamera,
          tdsTvAddImage, tdsIvEdit, tdsTvError, tdsAddImageProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
