/*
 * Holds typed references to the views of the tds_fragment_c2c_profile_id_editor layout: a
 * TextInputEditText and a TextInputLayout, several text views and an image view, a loading mask
 * view and a ViewStub. The inflate overloads build the tree and hand its root to bind. bind looks
 * up each child by id in a fixed order, then either constructs the binding with all of them or
 * throws, naming the first one not found. getRoot returns the root that was bound.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentC2cProfileIdEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsBack;

  @NonNull
  public final TextView tdsDone;

  @NonNull
  public final TextView tdsId;

  @NonNull
  public final TextInputEditText tdsIdEdit;

  @NonNull
  public final TextInputLayout tdsIdInputLayout;

  @NonNull
  public final TextView tdsIdTips;

  @NonNull
  public final View tdsLoadingMask;

  /**
   * Refers to the stub itself; once the stub is inflated it leaves the tree, so this field does
   * not point at the inflated loading view.
   */
  @NonNull
  public final ViewStub tdsLoadingViewStub;

  private TdsFragmentC2cProfileIdEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsBack, @NonNull TextView tdsDone, @NonNull TextView tdsId,
      @NonNull TextInputEditText tdsIdEdit, @NonNull TextInputLayout tdsIdInputLayout,
      @NonNull TextView tdsIdTips, @NonNull View tdsLoadingMask,
      @NonNull ViewStub tdsLoadingViewStub) {
    this.rootView = rootView;
    this.tdsBack = tdsBack;
    this.tdsDone = tdsDone;
    this.tdsId = tdsId;
    this.tdsIdEdit = tdsIdEdit;
    this.tdsIdInputLayout = tdsIdInputLayout;
    this.tdsIdTips = tdsIdTips;
    this.tdsLoadingMask = tdsLoadingMask;
    this.tdsLoadingViewStub = tdsLoadingViewStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentC2cProfileIdEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is left detached for the caller
    // to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentC2cProfileIdEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout's own root. Attaching,
    // when requested, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.tds_fragment_c2c_profile_id_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentC2cProfileIdEditorBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // Lookups run from tds_back through tds_loading_view_stub. If tds_done and tds_id_tips were
    // both missing, id would hold R.id.tds_done at the break, and only that name is reported.
    missingId: {
      id = R.id.tds_back;
      ImageView tdsBack = ViewBindings.findChildViewById(rootView, id);
      if (tdsBack == null) {
        break missingId;
      }

      id = R.id.tds_done;
      TextView tdsDone = ViewBindings.findChildViewById(rootView, id);
      if (tdsDone == null) {
        break missingId;
      }

      id = R.id.tds_id;
      TextView tdsId = ViewBindings.findChildViewById(rootView, id);
      if (tdsId == null) {
        break missingId;
      }

      id = R.id.tds_id_edit;
      TextInputEditText tdsIdEdit = ViewBindings.findChildViewById(rootView, id);
      if (tdsIdEdit == null) {
        break missingId;
      }

      id = R.id.tds_id_input_layout;
      TextInputLayout tdsIdInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (tdsIdInputLayout == null) {
        break missingId;
      }

      id = R.id.tds_id_tips;
      TextView tdsIdTips = ViewBindings.findChildViewById(rootView, id);
      if (tdsIdTips == null) {
        break missingId;
      }

      id = R.id.tds_loading_mask;
      View tdsLoadingMask = ViewBindings.findChildViewById(rootView, id);
      if (tdsLoadingMask == null) {
        break missingId;
      }

      id = R.id.tds_loading_view_stub;
      ViewStub tdsLoadingViewStub = ViewBindings.findChildViewById(rootView, id);
      if (tdsLoadingViewStub == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout without a check, so a root of another type fails here
      // with ClassCastException after all lookups succeed.
      return new TdsFragmentC2cProfileIdEditorBinding((ConstraintLayout) rootView, tdsBack, tdsDone,
          tdsId, tdsIdEdit, tdsIdInputLayout, tdsIdTips, tdsLoadingMask, tdsLoadingViewStub);
    }
    // getResourceName gives the full package, type and entry name of the id that stopped the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
