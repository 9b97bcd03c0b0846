/*
 * Holds typed references to the views of the random profile picker layout, so callers reach them
 * without repeated lookups. Callers get an instance from one of the two inflate methods, which
 * build the view tree and pass its root to bind, or by calling bind on a tree they already have.
 * bind looks up each required child by id under the root and throws with the resource name of the
 * first id it cannot find, so a returned instance has every field set. The root is a CardView, and
 * that same object also fills the card view field.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentRandomProfilePickerBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object as
   * tdsRandomProfilePickerCardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton tdsBtnRandomProfileCancel;

  @NonNull
  public final MaterialButton tdsBtnRandomProfileConfirm;

  @NonNull
  public final LinearLayout tdsClRandomProfileLayout;

  @NonNull
  public final FrameLayout tdsFlRandomProfileCoverBackground;

  @NonNull
  public final ShapeableImageView tdsIvRandomProfileImg;

  @NonNull
  public final ImageView tdsIvRandomProfileReload;

  @NonNull
  public final CardView tdsRandomProfilePickerCardView;

  @NonNull
  public final TextView tdsTvRandomProfileName;

  @NonNull
  public final TextView tdsTvRandomProfileTitle;

  /**
   * Private, so instances come only from bind, after every argument has been found.
   */
  private TdsFragmentRandomProfilePickerBinding(@NonNull CardView rootView,
      @NonNull MaterialButton tdsBtnRandomProfileCancel,
      @NonNull MaterialButton tdsBtnRandomProfileConfirm,
      @NonNull LinearLayout tdsClRandomProfileLayout,
      @NonNull FrameLayout tdsFlRandomProfileCoverBackground,
      @NonNull ShapeableImageView tdsIvRandomProfileImg,
      @NonNull ImageView tdsIvRandomProfileReload, @NonNull CardView tdsRandomProfilePickerCardView,
      @NonNull TextView tdsTvRandomProfileName, @NonNull TextView tdsTvRandomProfileTitle) {
    this.rootView = rootView;
    this.tdsBtnRandomProfileCancel = tdsBtnRandomProfileCancel;
    this.tdsBtnRandomProfileConfirm = tdsBtnRandomProfileConfirm;
    this.tdsClRandomProfileLayout = tdsClRandomProfileLayout;
    this.tdsFlRandomProfileCoverBackground = tdsFlRandomProfileCoverBackground;
    this.tdsIvRandomProfileImg = tdsIvRandomProfileImg;
    this.tdsIvRandomProfileReload = tdsIvRandomProfileReload;
    this.tdsRandomProfilePickerCardView = tdsRandomProfilePickerCardView;
    this.tdsTvRandomProfileName = tdsTvRandomProfileName;
    this.tdsTvRandomProfileTitle = tdsTvRandomProfileTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentRandomProfilePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentRandomProfilePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when a parent is given. The parent still supplies
    // layout params, but the view is added only by the addView below. Inflating with attach set to
    // true would return the parent rather than the layout root, and bind would then search the
    // wrong tree.
    View root = inflater.inflate(R.layout.tds_fragment_random_profile_picker, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true requires a non-null parent, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentRandomProfilePickerBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.tds_btn_random_profile_cancel;
      // findChildViewById searches the descendants of the root, so these views need not be direct
      // children of the card.
      MaterialButton tdsBtnRandomProfileCancel = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnRandomProfileCancel == null) {
        break missingId;
      }

      // Because id is reassigned before each lookup, a missing confirm button leaves id equal to
      // tds_btn_random_profile_confirm when control leaves the block.
      id = R.id.tds_btn_random_profile_confirm;
      MaterialButton tdsBtnRandomProfileConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnRandomProfileConfirm == null) {
        break missingId;
      }

      id = R.id.tds_cl_random_profile_layout;
      LinearLayout tdsClRandomProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (tdsClRandomProfileLayout == null) {
        break missingId;
      }

      id = R.id.tds_fl_random_profile_cover_background;
      FrameLayout tdsFlRandomProfileCoverBackground = ViewBindings.findChildViewById(rootView, id);
      if (tdsFlRandomProfileCoverBackground == null) {
        break missingId;
      }

      id = R.id.tds_iv_random_profile_img;
      ShapeableImageView tdsIvRandomProfileImg = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvRandomProfileImg == null) {
        break missingId;
      }

      id = R.id.tds_iv_random_profile_reload;
      ImageView tdsIvRandomProfileReload = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvRandomProfileReload == null) {
        break missingId;
      }

      // The card view field is filled from the root itself, not from a lookup, so it has no id
      // check. The cast throws ClassCastException if bind is given a view that is not a CardView.
      CardView tdsRandomProfilePickerCardView = (CardView) rootView;

      id = R.id.tds_tv_random_profile_name;
      TextView tdsTvRandomProfileName = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvRandomProfileName == null) {
        break missingId;
      }

      id = R.id.tds_tv_random_profile_title;
      TextView tdsTvRandomProfileTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvRandomProfileTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the root is passed both as rootView and as
      // the card view field.
      return new TdsFragmentRandomProfilePickerBinding((CardView) rootView,
          tdsBtnRandomProfileCancel, tdsBtnRandomProfileConfirm, tdsClRandomProfileLayout,
          tdsFlRandomProfileCoverBackground, tdsIvRandomProfileImg, tdsIvRandomProfileReload,
          tdsRandomProfilePickerCardView, tdsTvRandomProfileName, tdsTvRandomProfileTitle);
    }
    // Turns the numeric id into its package:type/name form for the message; getResourceName throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
