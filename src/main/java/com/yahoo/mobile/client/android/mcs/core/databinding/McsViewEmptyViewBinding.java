/*
 * Binds the views of the mcs_view_empty_view layout. inflate attaches the layout to a given
 * parent, then bind looks up the action button, description text, guideline and icon by id under
 * that root. bind either returns a binding holding all four views or throws, naming the first id
 * it could not find. Callers therefore never receive a binding with a missing child.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.mcs.core.R;
import com.yahoo.mobile.client.android.mcs.ui.MCSImageView;

import java.util.Objects;

public final class McsViewEmptyViewBinding implements ViewBinding {
  /**
   * Holds the view given to bind. A binding made through inflate keeps the parent here, not the
   * inflated layout's own top view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton mcsAction;

  @NonNull
  public final TextView mcsDescription;

  @NonNull
  public final Guideline mcsGuideline;

  @NonNull
  public final MCSImageView mcsIcon;

  private McsViewEmptyViewBinding(@NonNull View rootView, @NonNull MaterialButton mcsAction,
      @NonNull TextView mcsDescription, @NonNull Guideline mcsGuideline,
      @NonNull MCSImageView mcsIcon) {
    this.rootView = rootView;
    this.mcsAction = mcsAction;
    this.mcsDescription = mcsDescription;
    this.mcsGuideline = mcsGuideline;
    this.mcsIcon = mcsIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static McsViewEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The layout is attached directly to parent, so bind starts from parent and finds the new
    // children below it.
    inflater.inflate(R.layout.mcs_view_empty_view, parent);
    return McsViewEmptyViewBinding.bind(parent);
  }

  @NonNull
  public static McsViewEmptyViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the missing view.
        int id;
        missingId: {
      id = R.id.mcs_action;
      MaterialButton mcsAction = ViewBindings.findChildViewById(rootView, id);
      if (mcsAction == null) {
        break missingId;
      }

      id = R.id.mcs_description;
      TextView mcsDescription = ViewBindings.findChildViewById(rootView, id);
      if (mcsDescription == null) {
        break missingId;
      }

      id = R.id.mcs_guideline;
      Guideline mcsGuideline = ViewBindings.findChildViewById(rootView, id);
      if (mcsGuideline == null) {
        break missingId;
      }

      id = R.id.mcs_icon;
      MCSImageView mcsIcon = ViewBindings.findChildViewById(rootView, id);
      if (mcsIcon == null) {
        break missingId;
      }

      return new McsViewEmptyViewBinding(rootView, mcsAction, mcsDescription, mcsGuideline,
          mcsIcon);
    }
    // Reached only through a break, with id holding the first lookup that returned null. For
    // example, a layout lacking the description leaves id at R.id.mcs_description, so the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
