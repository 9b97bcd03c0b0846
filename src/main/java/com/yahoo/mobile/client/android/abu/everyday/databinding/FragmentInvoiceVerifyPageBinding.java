/*
 * Wraps the views of the fragment_invoice_verify_page layout in final fields so callers reach them
 * without repeated lookups. Either inflate overload builds the layout and hands its root to bind,
 * which resolves each required child by id and then calls the private constructor. bind can also
 * be called directly on a root that is already inflated. The root must be a ScrollView and every
 * listed id must exist below it, or bind throws before any binding object exists. The fields are
 * set once, so one binding belongs to one view tree.
 */
package com.yahoo.mobile.client.android.abu.everyday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.ABUEditText;
import com.yahoo.mobile.client.android.abu.everyday.R;

public final class FragmentInvoiceVerifyPageBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and exposed through getRoot with its concrete ScrollView type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView description;

  /**
   * The four guidelines are bound like ordinary children, so bind fails if any of them is removed
   * from the layout while its field remains.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ABUEditText inputCode;

  @NonNull
  public final TextView resendCodeLink;

  @NonNull
  public final TextView submitButton;

  private FragmentInvoiceVerifyPageBinding(@NonNull ScrollView rootView,
      @NonNull TextView description, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull ABUEditText inputCode,
      @NonNull TextView resendCodeLink, @NonNull TextView submitButton) {
    this.rootView = rootView;
    this.description = description;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.inputCode = inputCode;
    this.resendCodeLink = resendCodeLink;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInvoiceVerifyPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInvoiceVerifyPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here because the third argument is false; the parent is still
    // passed so that it supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_invoice_verify_page, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation; a null parent with attachToParent true throws a
      // NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInvoiceVerifyPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // Each failed lookup breaks to the error path after the block, while full success returns from
    // inside it, so the code after the block runs only on a miss.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.guidelineBottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guidelineTop;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.inputCode;
      ABUEditText inputCode = ViewBindings.findChildViewById(rootView, id);
      if (inputCode == null) {
        break missingId;
      }

      id = R.id.resendCodeLink;
      TextView resendCodeLink = ViewBindings.findChildViewById(rootView, id);
      if (resendCodeLink == null) {
        break missingId;
      }

      id = R.id.submitButton;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; any other root type throws
      // ClassCastException here, after every child was already found.
      return new FragmentInvoiceVerifyPageBinding((ScrollView) rootView, description,
          guidelineBottom, guidelineEnd, guidelineStart, guidelineTop, inputCode, resendCodeLink,
          submitButton);
    }
    // id still holds the first id that was not found, and getResourceName turns it into a
    // package:type/name string, so a missing submitButton is reported by the name of
    // R.id.submitButton rather than by its integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
