/*
 * Wraps one inflated layout as typed fields: a ConstraintLayout root holding a ConstraintLayout,
 * an EditText, a TextView, an ImageView and a plain View. Callers then reach these children
 * without looking them up again. Both inflate overloads build the layout detached and hand its
 * root to bind. bind finds each required child by id in a fixed order, then either builds the
 * binding or throws, naming the first id it could not find. The binding holds only view references
 * and no other state.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_view_c2c_profile_settings_tag layout.
 */
public final class TdsViewC2cProfileSettingsTagBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts it to ConstraintLayout, so a root of any other type
   * fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout tdsTagContainer;

  @NonNull
  public final EditText tdsTagName;

  @NonNull
  public final TextView tdsTagLength;

  @NonNull
  public final ImageView tdsTagRemove;

  @NonNull
  public final View tdsTagDivider;

  /**
   * Private, so instances come only from bind, after all five children have been found non-null.
   */
  private TdsViewC2cProfileSettingsTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout tdsTagContainer, @NonNull EditText tdsTagName,
      @NonNull TextView tdsTagLength, @NonNull ImageView tdsTagRemove,
      @NonNull View tdsTagDivider) {
    this.rootView = rootView;
    this.tdsTagContainer = tdsTagContainer;
    this.tdsTagName = tdsTagName;
    this.tdsTagLength = tdsTagLength;
    this.tdsTagRemove = tdsTagRemove;
    this.tdsTagDivider = tdsTagDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewC2cProfileSettingsTagBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsViewC2cProfileSettingsTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent without attaching, so bind always receives the layout's own root. If attachToParent
    // is true while parent is null, the addView call below throws NullPointerException.
    View root = inflater.inflate(R.layout.tds_view_c2c_profile_settings_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the descendants of rootView, not rootView itself. Every id must be
   * present or the method throws.
   */
  @NonNull
  public static TdsViewC2cProfileSettingsTagBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_tag_container;
      ConstraintLayout tdsTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsTagContainer == null) {
        break missingId;
      }

      id = R.id.tds_tag_name;
      EditText tdsTagName = ViewBindings.findChildViewById(rootView, id);
      if (tdsTagName == null) {
        break missingId;
      }

      id = R.id.tds_tag_length;
      TextView tdsTagLength = ViewBindings.findChildViewById(rootView, id);
      if (tdsTagLength == null) {
        break missingId;
      }

      id = R.id.tds_tag_remove;
      ImageView tdsTagRemove = ViewBindings.findChildViewById(rootView, id);
      if (tdsTagRemove == null) {
        break missingId;
      }

      id = R.id.tds_tag_divider;
      View tdsTagDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsTagDivider == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires rootView itself to be a
      // ConstraintLayout.
      return new TdsViewC2cProfileSettingsTagBinding((ConstraintLayout) rootView, tdsTagContainer,
          tdsTagName, tdsTagLength, tdsTagRemove, tdsTagDivider);
    }
    // Example: if the container and name views are found but tds_tag_length is not, id still holds
    // R.id.tds_tag_length, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
