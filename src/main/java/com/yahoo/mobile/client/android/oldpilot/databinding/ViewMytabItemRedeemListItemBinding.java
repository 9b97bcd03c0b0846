/*
 * Holds typed references to the nine child views of the view_mytab_item_redeem_list_item layout,
 * plus its ConstraintLayout root. Callers either call an inflate overload, which inflates the
 * layout and passes the result to bind, or call bind directly on a view that is already inflated.
 * bind looks up each child by ID and builds the instance through the private constructor. After
 * that, the final fields point at the views found in the hierarchy, so changes made through them
 * show in that hierarchy.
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

public final class ViewMytabItemRedeemListItemBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. It is typed as ConstraintLayout because bind casts
   * the view it receives to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardViewImage;

  @NonNull
  public final ImageView kimochiIcon;

  @NonNull
  public final TextView kimochiOrigin;

  @NonNull
  public final TextView kimochiReal;

  @NonNull
  public final TextView redeemExpire;

  @NonNull
  public final ImageView redeemImage;

  @NonNull
  public final TextView redeemName;

  @NonNull
  public final TextView redeemStatusMask;

  @NonNull
  public final TextView redeemTag;

  private ViewMytabItemRedeemListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardViewImage, @NonNull ImageView kimochiIcon,
      @NonNull TextView kimochiOrigin, @NonNull TextView kimochiReal,
      @NonNull TextView redeemExpire, @NonNull ImageView redeemImage, @NonNull TextView redeemName,
      @NonNull TextView redeemStatusMask, @NonNull TextView redeemTag) {
    this.rootView = rootView;
    this.cardViewImage = cardViewImage;
    this.kimochiIcon = kimochiIcon;
    this.kimochiOrigin = kimochiOrigin;
    this.kimochiReal = kimochiReal;
    this.redeemExpire = redeemExpire;
    this.redeemImage = redeemImage;
    this.redeemName = redeemName;
    this.redeemStatusMask = redeemStatusMask;
    this.redeemTag = redeemTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMytabItemRedeemListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the layout root is not given layout params from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMytabItemRedeemListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the layout root gets layout params that match it.
    // attachToRoot is always false, so inflate returns the layout root itself, which is the view
    // bind must search. Attaching, if wanted, happens in the next step. With attachToParent true
    // and a null parent, parent.addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_mytab_item_redeem_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMytabItemRedeemListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so a break leaves id holding the ID of
    // the first view not found. The message after the block uses that value. Lookups run in the
    // order listed, so if both card_view_image and redeem_tag are absent, only card_view_image is
    // reported.
    missingId: {
      id = R.id.card_view_image;
      CardView cardViewImage = ViewBindings.findChildViewById(rootView, id);
      if (cardViewImage == null) {
        break missingId;
      }

      id = R.id.kimochi_icon;
      ImageView kimochiIcon = ViewBindings.findChildViewById(rootView, id);
      if (kimochiIcon == null) {
        break missingId;
      }

      id = R.id.kimochi_origin;
      TextView kimochiOrigin = ViewBindings.findChildViewById(rootView, id);
      if (kimochiOrigin == null) {
        break missingId;
      }

      id = R.id.kimochi_real;
      TextView kimochiReal = ViewBindings.findChildViewById(rootView, id);
      if (kimochiReal == null) {
        break missingId;
      }

      id = R.id.redeem_expire;
      TextView redeemExpire = ViewBindings.findChildViewById(rootView, id);
      if (redeemExpire == null) {
        break missingId;
      }

      id = R.id.redeem_image;
      ImageView redeemImage = ViewBindings.findChildViewById(rootView, id);
      if (redeemImage == null) {
        break missingId;
      }

      id = R.id.redeem_name;
      TextView redeemName = ViewBindings.findChildViewById(rootView, id);
      if (redeemName == null) {
        break missingId;
      }

      id = R.id.redeem_status_mask;
      TextView redeemStatusMask = ViewBindings.findChildViewById(rootView, id);
      if (redeemStatusMask == null) {
        break missingId;
      }

      id = R.id.redeem_tag;
      TextView redeemTag = ViewBindings.findChildViewById(rootView, id);
      if (redeemTag == null) {
        break missingId;
      }

      // Reached only when all nine lookups return a view. The cast assumes the layout root is a
      // ConstraintLayout and throws ClassCastException if it is not.
      return new ViewMytabItemRedeemListItemBinding((ConstraintLayout) rootView, cardViewImage,
          kimochiIcon, kimochiOrigin, kimochiReal, redeemExpire, redeemImage, redeemName,
          redeemStatusMask, redeemTag);
    }
    // Turns the int in id into its full resource name, ending in something like id/redeem_tag, so
    // the exception names the absent view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
