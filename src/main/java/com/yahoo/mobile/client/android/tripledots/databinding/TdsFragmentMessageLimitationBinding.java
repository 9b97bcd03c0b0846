/*
 * Binds the message limitation layout, whose root is a CardView rather than a ConstraintLayout.
 * inflate builds R.layout.tds_fragment_message_limitation, and bind finds the two buttons, the
 * cover image, and the title and content text by ID. Only when all five lookups succeed is an
 * instance returned. The first missing ID ends bind with a NullPointerException carrying its
 * resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentMessageLimitationBinding implements ViewBinding {
  /**
   * The CardView at the top of the tree, returned by getRoot; bind gets it by casting the view it
   * is given, not by an ID lookup.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton tdsBtnMessageLimitCancel;

  @NonNull
  public final MaterialButton tdsBtnMessageLimitConfirm;

  @NonNull
  public final ImageView tdsIvMessageLimitationCoverBackground;

  @NonNull
  public final TextView tdsTvMessageLimitContent;

  @NonNull
  public final TextView tdsTvMessageLimitTitle;

  private TdsFragmentMessageLimitationBinding(@NonNull CardView rootView,
      @NonNull MaterialButton tdsBtnMessageLimitCancel,
      @NonNull MaterialButton tdsBtnMessageLimitConfirm,
      @NonNull ImageView tdsIvMessageLimitationCoverBackground,
      @NonNull TextView tdsTvMessageLimitContent, @NonNull TextView tdsTvMessageLimitTitle) {
    this.rootView = rootView;
    this.tdsBtnMessageLimitCancel = tdsBtnMessageLimitCancel;
    this.tdsBtnMessageLimitConfirm = tdsBtnMessageLimitConfirm;
    this.tdsIvMessageLimitationCoverBackground = tdsIvMessageLimitationCoverBackground;
    this.tdsTvMessageLimitContent = tdsTvMessageLimitContent;
    this.tdsTvMessageLimitTitle = tdsTvMessageLimitTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentMessageLimitationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentMessageLimitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_fragment_message_limitation, parent, false);
    // Attaching is done here instead of inside inflate, so root stays the CardView; parent must be
    // non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentMessageLimitationBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so a break leaves it pointing at the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.tds_btn_message_limit_cancel;
      MaterialButton tdsBtnMessageLimitCancel = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnMessageLimitCancel == null) {
        break missingId;
      }

      id = R.id.tds_btn_message_limit_confirm;
      MaterialButton tdsBtnMessageLimitConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnMessageLimitConfirm == null) {
        break missingId;
      }

      id = R.id.tds_iv_message_limitation_cover_background;
      ImageView tdsIvMessageLimitationCoverBackground = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvMessageLimitationCoverBackground == null) {
        break missingId;
      }

      id = R.id.tds_tv_message_limit_content;
      TextView tdsTvMessageLimitContent = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMessageLimitContent == null) {
        break missingId;
      }

      id = R.id.tds_tv_message_limit_title;
      TextView tdsTvMessageLimitTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMessageLimitTitle == null) {
        break missingId;
      }

      // Reached only when all five views are non-null; a root that is not a CardView fails at this
      // cast with a ClassCastException.
      return new TdsFragmentMessageLimitationBinding((CardView) rootView, tdsBtnMessageLimitCancel,
          tdsBtnMessageLimitConfirm, tdsIvMessageLimitationCoverBackground, tdsTvMessageLimitContent,
          tdsTvMessageLimitTitle);
    }
    // Example: if the title text is missing, the four earlier lookups pass, id ends as
    // R.id.tds_tv_message_limit_title, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
