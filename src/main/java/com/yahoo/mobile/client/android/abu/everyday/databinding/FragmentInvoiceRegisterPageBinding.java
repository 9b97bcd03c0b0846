/*
 * Binds the fragment_invoice_register_page layout, rooted in a ScrollView, to typed fields. These
 * cover two TextViews of title and hint text, two ABUEditText inputs, a Material checkbox, a
 * submit TextView and four Guideline views. Callers inflate through either inflate overload or
 * call bind on an existing tree. bind looks up the ten views in a fixed order and stops at the
 * first missing one with a NullPointerException naming its id. Otherwise it builds the object
 * through the private constructor, so every field is final and non-null once an instance exists.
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

import com.google.android.material.checkbox.MaterialCheckBox;
import com.yahoo.mobile.client.android.abu.common.view.ABUEditText;
import com.yahoo.mobile.client.android.abu.everyday.R;

public final class FragmentInvoiceRegisterPageBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind requires the tree's top view to be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView checkedTosHintText;

  @NonNull
  public final TextView checkedTosPageTitle;

  /**
   * Guidelines are ConstraintLayout position markers that are not drawn. They are still bound like
   * any other view, and a missing one fails bind the same way.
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
  public final ABUEditText inputEmail;

  @NonNull
  public final ABUEditText inputPhoneNumber;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final MaterialCheckBox tosAgreedCheckBox;

  /**
   * Private; only bind calls it, after every lookup has returned a view.
   */
  private FragmentInvoiceRegisterPageBinding(@NonNull ScrollView rootView,
      @NonNull TextView checkedTosHintText, @NonNull TextView checkedTosPageTitle,
      @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull ABUEditText inputEmail, @NonNull ABUEditText inputPhoneNumber,
      @NonNull TextView submitButton, @NonNull MaterialCheckBox tosAgreedCheckBox) {
    this.rootView = rootView;
    this.checkedTosHintText = checkedTosHintText;
    this.checkedTosPageTitle = checkedTosPageTitle;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.inputEmail = inputEmail;
    this.inputPhoneNumber = inputPhoneNumber;
    this.submitButton = submitButton;
    this.tosAgreedCheckBox = tosAgreedCheckBox;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInvoiceRegisterPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView, so pass a parent whenever attaching.
   */
  @NonNull
  public static FragmentInvoiceRegisterPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root rather than parent, which bind needs. A given
    // parent still provides the root's layout params.
    View root = inflater.inflate(R.layout.fragment_invoice_register_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInvoiceRegisterPageBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    // A view found under a given id but of another class, such as a plain EditText under
    // inputEmail, throws ClassCastException at its assignment and never reaches the missing-id
    // message.
    missingId: {
      id = R.id.checked_tos_hint_text;
      TextView checkedTosHintText = ViewBindings.findChildViewById(rootView, id);
      if (checkedTosHintText == null) {
        break missingId;
      }

      id = R.id.checked_tos_page_title;
      TextView checkedTosPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkedTosPageTitle == null) {
        break missingId;
      }

      // Example: if only guidelineEnd were missing, the two TextViews and guidelineBottom would be
      // found. id would then equal R.id.guidelineEnd at the null check, and the thrown message
      // would name that id.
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

      id = R.id.inputEmail;
      ABUEditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.inputPhoneNumber;
      ABUEditText inputPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (inputPhoneNumber == null) {
        break missingId;
      }

      id = R.id.submitButton;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.tos_agreed_check_box;
      MaterialCheckBox tosAgreedCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (tosAgreedCheckBox == null) {
        break missingId;
      }

      // The root cast runs only after all ten lookups pass. A wrong root type with every view
      // present therefore ends in ClassCastException, not in the missing-view error.
      return new FragmentInvoiceRegisterPageBinding((ScrollView) rootView, checkedTosHintText,
          checkedTosPageTitle, guidelineBottom, guidelineEnd, guidelineStart, guidelineTop,
          inputEmail, inputPhoneNumber, submitButton, tosAgreedCheckBox);
    }
    // The resource name of the failed id makes the message point at the exact view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
