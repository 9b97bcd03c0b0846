/*
 * Binds a ConstraintLayout that holds a checkbox and a Material text input field, both its
 * TextInputLayout wrapper and its inner TextInputEditText, to typed fields. Both inflate overloads
 * inflate detached, optionally add the result to a parent, and delegate to bind, which looks up
 * the three children and returns an instance only when all are present.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsViewstubCarouselButtonLinkText1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox tdsCheckboxUseCardLink;

  @NonNull
  public final TextInputEditText tdsEditTextButtonLink1;

  @NonNull
  public final TextInputLayout tdsTextLayoutButtonLink;

  private TdsViewstubCarouselButtonLinkText1Binding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox tdsCheckboxUseCardLink, @NonNull TextInputEditText tdsEditTextButtonLink1,
      @NonNull TextInputLayout tdsTextLayoutButtonLink) {
    this.rootView = rootView;
    this.tdsCheckboxUseCardLink = tdsCheckboxUseCardLink;
    this.tdsEditTextButtonLink1 = tdsEditTextButtonLink1;
    this.tdsTextLayoutButtonLink = tdsTextLayoutButtonLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewstubCarouselButtonLinkText1Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the result is free-standing and the caller must add
    // getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsViewstubCarouselButtonLinkText1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attachment is left to the addView call so the
    // binding's root is the inflated view itself, and attachToParent true needs a non-null parent
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.tds_viewstub_carousel_button_link_text_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsViewstubCarouselButtonLinkText1Binding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks to the error path with id still naming it; the checkbox is checked
    // first, so if it and the text layout are both absent only the checkbox id is reported.
    missingId: {
      id = R.id.tds_checkbox_use_card_link;
      CheckBox tdsCheckboxUseCardLink = ViewBindings.findChildViewById(rootView, id);
      if (tdsCheckboxUseCardLink == null) {
        break missingId;
      }

      id = R.id.tds_edit_text_button_link_1;
      TextInputEditText tdsEditTextButtonLink1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsEditTextButtonLink1 == null) {
        break missingId;
      }

      id = R.id.tds_text_layout_button_link;
      TextInputLayout tdsTextLayoutButtonLink = ViewBindings.findChildViewById(rootView, id);
      if (tdsTextLayoutButtonLink == null) {
        break missingId;
      }

      return new TdsViewstubCarouselButtonLinkText1Binding((ConstraintLayout) rootView,
          tdsCheckboxUseCardLink, tdsEditTextButtonLink1, tdsTextLayoutButtonLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
