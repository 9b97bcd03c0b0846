/*
 * Binds the tds_listitem_permanent_menu_content layout, a ConstraintLayout root holding an
 * ImageView, a TextView and a CardView, to typed final fields. inflate builds the layout and hands
 * its root to bind. bind finds the three children by ID, in the order icon, action, container, and
 * creates the instance only if all three exist. If one is absent, it throws NullPointerException
 * naming that ID, and the later children are not looked up.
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

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsListitemPermanentMenuContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsIvPermanentMenuIcon;

  @NonNull
  public final TextView tdsTvPermanentMenuAction;

  /**
   * Typed as androidx CardView, so the view with this ID must be a CardView or the assignment in
   * bind fails with ClassCastException.
   */
  @NonNull
  public final CardView tdsVgPermanentMenuIconContainer;

  private TdsListitemPermanentMenuContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsIvPermanentMenuIcon, @NonNull TextView tdsTvPermanentMenuAction,
      @NonNull CardView tdsVgPermanentMenuIconContainer) {
    this.rootView = rootView;
    this.tdsIvPermanentMenuIcon = tdsIvPermanentMenuIcon;
    this.tdsTvPermanentMenuAction = tdsTvPermanentMenuAction;
    this.tdsVgPermanentMenuIconContainer = tdsVgPermanentMenuIconContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsListitemPermanentMenuContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsListitemPermanentMenuContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_listitem_permanent_menu_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsListitemPermanentMenuContentBinding bind(@NonNull View rootView) {
    // Required child views are looked up in order; the first one missing is reported by its ID.
    int id;
    // Any break leaves the block with id still set to the lookup that failed, and the code after
    // the block uses that value for the error message.
    missingId: {
      id = R.id.tds_iv_permanent_menu_icon;
      ImageView tdsIvPermanentMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvPermanentMenuIcon == null) {
        break missingId;
      }

      id = R.id.tds_tv_permanent_menu_action;
      TextView tdsTvPermanentMenuAction = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvPermanentMenuAction == null) {
        break missingId;
      }

      id = R.id.tds_vg_permanent_menu_icon_container;
      CardView tdsVgPermanentMenuIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgPermanentMenuIconContainer == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A root that is a ViewGroup but not a
      // ConstraintLayout is therefore reported as ClassCastException only when all three children
      // were found.
      return new TdsListitemPermanentMenuContentBinding((ConstraintLayout) rootView, tdsIvPermanentMenuIcon,
          tdsTvPermanentMenuAction, tdsVgPermanentMenuIconContainer);
    }
    // Example: if the action text is absent, the icon lookup succeeded, id holds
    // R.id.tds_tv_permanent_menu_action, and the message ends with
    // id/tds_tv_permanent_menu_action.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
