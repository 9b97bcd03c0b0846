/*
 * Gives typed access to the seven child views of the tds_fragment_c2c_profile_intro_editor layout:
 * an image, two text views, a plain View, a ViewStub and a text input pair, under a root that must
 * be a ConstraintLayout. Each inflate path ends in bind, which resolves the children in a fixed
 * order. bind throws a NullPointerException carrying the resource name of the first child it
 * cannot find, so every public field of a returned instance is set.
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

public final class TdsFragmentC2cProfileIntroEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tdsBack;

  @NonNull
  public final TextView tdsDone;

  @NonNull
  public final View tdsLoadingMask;

  /**
   * Refers to the stub object itself. After ViewStub.inflate replaces the stub in the hierarchy,
   * this field still points at the detached stub, not at the inflated view.
   */
  @NonNull
  public final ViewStub tdsLoadingViewStub;

  @NonNull
  public final TextView tdsSelfIntroduction;

  @NonNull
  public final TextInputEditText tdsSelfIntroductionEdit;

  @NonNull
  public final TextInputLayout tdsSelfIntroductionInputLayout;

  private TdsFragmentC2cProfileIntroEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tdsBack, @NonNull TextView tdsDone, @NonNull View tdsLoadingMask,
      @NonNull ViewStub tdsLoadingViewStub, @NonNull TextView tdsSelfIntroduction,
      @NonNull TextInputEditText tdsSelfIntroductionEdit,
      @NonNull TextInputLayout tdsSelfIntroductionInputLayout) {
    this.rootView = rootView;
    this.tdsBack = tdsBack;
    this.tdsDone = tdsDone;
    this.tdsLoadingMask = tdsLoadingMask;
    this.tdsLoadingViewStub = tdsLoadingViewStub;
    this.tdsSelfIntroduction = tdsSelfIntroduction;
    this.tdsSelfIntroductionEdit = tdsSelfIntroductionEdit;
    this.tdsSelfIntroductionInputLayout = tdsSelfIntroductionInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentC2cProfileIntroEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentC2cProfileIntroEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. Attaching is left to the check below, so bind
    // always receives this layout's own root.
    View root = inflater.inflate(R.layout.tds_fragment_c2c_profile_intro_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentC2cProfileIntroEditorBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      // findChildViewById searches beneath each direct child of rootView and never matches
      // rootView itself, so all seven ids must sit on descendants.
      id = R.id.tds_back;
      // The lookup is generic and unchecked. A view with this id but of another type makes this
      // assignment throw ClassCastException instead of the NullPointerException below.
      ImageView tdsBack = ViewBindings.findChildViewById(rootView, id);
      if (tdsBack == null) {
        break missingId;
      }

      id = R.id.tds_done;
      TextView tdsDone = ViewBindings.findChildViewById(rootView, id);
      if (tdsDone == null) {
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

      id = R.id.tds_self_introduction;
      TextView tdsSelfIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (tdsSelfIntroduction == null) {
        break missingId;
      }

      id = R.id.tds_self_introduction_edit;
      TextInputEditText tdsSelfIntroductionEdit = ViewBindings.findChildViewById(rootView, id);
      if (tdsSelfIntroductionEdit == null) {
        break missingId;
      }

      id = R.id.tds_self_introduction_input_layout;
      TextInputLayout tdsSelfIntroductionInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (tdsSelfIntroductionInputLayout == null) {
        break missingId;
      }

      // rootView is cast only after all seven lookups succeed. A root of another type therefore
      // still reports a missing id when one is absent, and throws ClassCastException here
      // otherwise.
      return new TdsFragmentC2cProfileIntroEditorBinding((ConstraintLayout) rootView, tdsBack,
          tdsDone, tdsLoadingMask, tdsLoadingViewStub, tdsSelfIntroduction,
          tdsSelfIntroductionEdit, tdsSelfIntroductionInputLayout);
    }
    // Example: if tds_done and tds_loading_mask are both absent, the block stops at tds_done, the
    // second lookup, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
