/*
 * Binds a layout whose top-level view is itself a TextInputLayout wrapping a TextInputEditText.
 * The inflate overloads inflate detached, optionally attach the result to a parent, and call bind,
 * which looks up only the edit text and reuses the root for the layout field.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsViewstubCarouselButtonLinkText2Binding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText tdsEditTextButtonLink2;

  @NonNull
  public final TextInputLayout tdsTextLayoutButtonLink2;

  /**
   * When built through bind, rootView and tdsTextLayoutButtonLink2 receive the same object, so
   * changes made through either field affect one view.
   */
  private TdsViewstubCarouselButtonLinkText2Binding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText tdsEditTextButtonLink2,
      @NonNull TextInputLayout tdsTextLayoutButtonLink2) {
    this.rootView = rootView;
    this.tdsEditTextButtonLink2 = tdsEditTextButtonLink2;
    this.tdsTextLayoutButtonLink2 = tdsTextLayoutButtonLink2;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewstubCarouselButtonLinkText2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsViewstubCarouselButtonLinkText2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tds_viewstub_carousel_button_link_text_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsViewstubCarouselButtonLinkText2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tds_edit_text_button_link_2;
      // findChildViewById searches only below rootView, which is why the edit text can be found
      // this way but the root TextInputLayout cannot and is taken from rootView directly.
      TextInputEditText tdsEditTextButtonLink2 = ViewBindings.findChildViewById(rootView, id);
      if (tdsEditTextButtonLink2 == null) {
        break missingId;
      }

      // The root layout itself is the button link text layout.
      TextInputLayout tdsTextLayoutButtonLink2 = (TextInputLayout) rootView;

      // If the root is not a TextInputLayout, the earlier cast throws ClassCastException; the
      // missing-id error below can only be raised for the edit text.
      return new TdsViewstubCarouselButtonLinkText2Binding((TextInputLayout) rootView,
          tdsEditTextButtonLink2, tdsTextLayoutButtonLink2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
