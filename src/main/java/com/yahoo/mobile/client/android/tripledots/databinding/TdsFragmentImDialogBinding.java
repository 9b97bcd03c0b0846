/*
 * Holds typed references to the views of the tds_fragment_im_dialog layout: a CardView root, two
 * MaterialButtons, a ConstraintLayout, an ImageView and two TextViews. Callers can inflate the
 * layout through one of the inflate overloads, or pass an already inflated tree to bind. Both
 * paths end in bind, which looks up each child by id and builds an instance only when all six are
 * found. A built instance never changes, and every public field is non-null, so callers can use
 * the fields without checks.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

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

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentImDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows to CardView so callers
   * need no cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton tdsBtnImDialogPrimary;

  @NonNull
  public final MaterialButton tdsBtnImDialogSecondary;

  @NonNull
  public final ConstraintLayout tdsContainer;

  @NonNull
  public final ImageView tdsIvImDialogCoverBackground;

  @NonNull
  public final TextView tdsTvImDialogContent;

  @NonNull
  public final TextView tdsTvImDialogTitle;

  /**
   * Private, so bind is the only way to build an instance, which is what keeps the non-null
   * guarantee on every field.
   */
  private TdsFragmentImDialogBinding(@NonNull CardView rootView,
      @NonNull MaterialButton tdsBtnImDialogPrimary,
      @NonNull MaterialButton tdsBtnImDialogSecondary, @NonNull ConstraintLayout tdsContainer,
      @NonNull ImageView tdsIvImDialogCoverBackground, @NonNull TextView tdsTvImDialogContent,
      @NonNull TextView tdsTvImDialogTitle) {
    this.rootView = rootView;
    this.tdsBtnImDialogPrimary = tdsBtnImDialogPrimary;
    this.tdsBtnImDialogSecondary = tdsBtnImDialogSecondary;
    this.tdsContainer = tdsContainer;
    this.tdsIvImDialogCoverBackground = tdsIvImDialogCoverBackground;
    this.tdsTvImDialogContent = tdsTvImDialogContent;
    this.tdsTvImDialogTitle = tdsTvImDialogTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentImDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes have no parent to build
    // LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentImDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflated root is returned rather than the parent,
    // and the parent only supplies LayoutParams. Attaching is done by hand below; with a null
    // parent and attachToParent true, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.tds_fragment_im_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentImDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the failing id, so
    // only the fall-through reaches the throw. For example, if the primary button is found but the
    // secondary is not, the break fires with id equal to R.id.tds_btn_im_dialog_secondary, and the
    // remaining four lookups are skipped.
    missingId: {
      id = R.id.tds_btn_im_dialog_primary;
      MaterialButton tdsBtnImDialogPrimary = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnImDialogPrimary == null) {
        break missingId;
      }

      id = R.id.tds_btn_im_dialog_secondary;
      MaterialButton tdsBtnImDialogSecondary = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnImDialogSecondary == null) {
        break missingId;
      }

      id = R.id.tds_container;
      ConstraintLayout tdsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsContainer == null) {
        break missingId;
      }

      id = R.id.tds_iv_im_dialog_cover_background;
      ImageView tdsIvImDialogCoverBackground = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvImDialogCoverBackground == null) {
        break missingId;
      }

      id = R.id.tds_tv_im_dialog_content;
      TextView tdsTvImDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvImDialogContent == null) {
        break missingId;
      }

      id = R.id.tds_tv_im_dialog_title;
      TextView tdsTvImDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvImDialogTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a CardView; any other root type fails here with
      // ClassCastException, even when all children were found.
      return new TdsFragmentImDialogBinding((CardView) rootView, tdsBtnImDialogPrimary,
          tdsBtnImDialogSecondary, tdsContainer, tdsIvImDialogCoverBackground, tdsTvImDialogContent,
          tdsTvImDialogTitle);
    }
    // getResourceName turns the integer id into its full package:type/entry name, so the message
    // names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
