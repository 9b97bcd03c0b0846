/*
 * Binds the carousel card content editor layout, whose root is a CoordinatorLayout, to typed
 * fields for its 24 child views, among them seven edit texts, seven input layouts, two view stubs
 * and a preview fragment container. Callers get an instance from inflate, which inflates the
 * layout resource and hands the root to bind, or from bind directly on an existing hierarchy. bind
 * looks each view up by ID in a fixed order and either returns a fully populated binding or throws
 * naming the first ID it could not find, so no field is ever null.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.AddImageView;

public final class TdsFragmentCarouselMessageCardContentEditorBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AddImageView tdsAddImage;

  @NonNull
  public final MaterialButton tdsBtnConfirm;

  /**
   * Held as a ViewStub: whoever expands it must take the inflated view from ViewStub.inflate,
   * because this reference keeps pointing at the stub, which leaves the hierarchy once inflated.
   */
  @NonNull
  public final ViewStub tdsButtonLink1Viewstub;

  @NonNull
  public final ViewStub tdsButtonLink2Viewstub;

  @NonNull
  public final TextInputEditText tdsEditTextButton1;

  @NonNull
  public final TextInputEditText tdsEditTextButton2;

  @NonNull
  public final TextInputEditText tdsEditTextLink;

  @NonNull
  public final TextInputEditText tdsEditTextPrice;

  @NonNull
  public final TextInputEditText tdsEditTextSubtitle;

  @NonNull
  public final TextInputEditText tdsEditTextTag;

  @NonNull
  public final TextInputEditText tdsEditTextTitle;

  @NonNull
  public final View tdsHeaderDivider;

  @NonNull
  public final ImageView tdsIvClose;

  @NonNull
  public final FragmentContainerView tdsPreviewFragmentContainer;

  @NonNull
  public final TextInputLayout tdsTextLayoutButton1;

  @NonNull
  public final TextInputLayout tdsTextLayoutButton2;

  @NonNull
  public final TextInputLayout tdsTextLayoutLink;

  @NonNull
  public final TextInputLayout tdsTextLayoutPrice;

  @NonNull
  public final TextInputLayout tdsTextLayoutSubtitle;

  @NonNull
  public final TextInputLayout tdsTextLayoutTag;

  @NonNull
  public final TextInputLayout tdsTextLayoutTitle;

  @NonNull
  public final TextView tdsTvPreview;

  @NonNull
  public final NestedScrollView tdsTvScrollview;

  @NonNull
  public final TextView tdsTvTitle;

  /**
   * Private, so instances come only from bind, and only after every lookup there has returned a
   * view.
   */
  private TdsFragmentCarouselMessageCardContentEditorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AddImageView tdsAddImage, @NonNull MaterialButton tdsBtnConfirm,
      @NonNull ViewStub tdsButtonLink1Viewstub, @NonNull ViewStub tdsButtonLink2Viewstub,
      @NonNull TextInputEditText tdsEditTextButton1,
      @NonNull TextInputEditText tdsEditTextButton2, @NonNull TextInputEditText tdsEditTextLink,
      @NonNull TextInputEditText tdsEditTextPrice,
      @NonNull TextInputEditText tdsEditTextSubtitle, @NonNull TextInputEditText tdsEditTextTag,
      @NonNull TextInputEditText tdsEditTextTitle, @NonNull View tdsHeaderDivider,
      @NonNull ImageView tdsIvClose,
      @NonNull FragmentContainerView tdsPreviewFragmentContainer,
      @NonNull TextInputLayout tdsTextLayoutButton1,
      @NonNull TextInputLayout tdsTextLayoutButton2, @NonNull TextInputLayout tdsTextLayoutLink,
      @NonNull TextInputLayout tdsTextLayoutPrice,
      @NonNull TextInputLayout tdsTextLayoutSubtitle, @NonNull TextInputLayout tdsTextLayoutTag,
      @NonNull TextInputLayout tdsTextLayoutTitle, @NonNull TextView tdsTvPreview,
      @NonNull NestedScrollView tdsTvScrollview, @NonNull TextView tdsTvTitle) {
    // Fields are final and assigned once, so a binding always refers to the views of the hierarchy
    // it was bound to.
    this.rootView = rootView;
    this.tdsAddImage = tdsAddImage;
    this.tdsBtnConfirm = tdsBtnConfirm;
    this.tdsButtonLink1Viewstub = tdsButtonLink1Viewstub;
    this.tdsButtonLink2Viewstub = tdsButtonLink2Viewstub;
    this.tdsEditTextButton1 = tdsEditTextButton1;
    this.tdsEditTextButton2 = tdsEditTextButton2;
    this.tdsEditTextLink = tdsEditTextLink;
    this.tdsEditTextPrice = tdsEditTextPrice;
    this.tdsEditTextSubtitle = tdsEditTextSubtitle;
    this.tdsEditTextTag = tdsEditTextTag;
    this.tdsEditTextTitle = tdsEditTextTitle;
    this.tdsHeaderDivider = tdsHeaderDivider;
    this.tdsIvClose = tdsIvClose;
    this.tdsPreviewFragmentContainer = tdsPreviewFragmentContainer;
    this.tdsTextLayoutButton1 = tdsTextLayoutButton1;
    this.tdsTextLayoutButton2 = tdsTextLayoutButton2;
    this.tdsTextLayoutLink = tdsTextLayoutLink;
    this.tdsTextLayoutPrice = tdsTextLayoutPrice;
    this.tdsTextLayoutSubtitle = tdsTextLayoutSubtitle;
    this.tdsTextLayoutTag = tdsTextLayoutTag;
    this.tdsTextLayoutTitle = tdsTextLayoutTitle;
    this.tdsTvPreview = tdsTvPreview;
    this.tdsTvScrollview = tdsTvScrollview;
    this.tdsTvTitle = tdsTvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same view that was passed to bind, cast to CoordinatorLayout.
    return rootView;
  }

  @NonNull
  public static TdsFragmentCarouselMessageCardContentEditorBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters for, so layout_
    // attributes on the root element are not applied; the caller sets parameters when adding the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentCarouselMessageCardContentEditorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters; the root is added
    // explicitly below, and a true attachToParent with a null parent fails there with
    // NullPointerException.
    View root = inflater.inflate(R.layout.tds_fragment_carousel_message_card_content_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentCarouselMessageCardContentEditorBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.tds_add_image;
      // findChildViewById is generic, so a view that exists under this ID but has another type
      // fails with ClassCastException at this assignment rather than with the missing-view error
      // below.
      AddImageView tdsAddImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsAddImage == null) {
        break missingId;
      }

      // Each ID is assigned before its lookup so that, when the lookup fails, id names that view;
      // for example a missing confirm button leaves id at R.id.tds_btn_confirm, and the message
      // ends with its resource name.
      id = R.id.tds_btn_confirm;
      MaterialButton tdsBtnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnConfirm == null) {
        break missingId;
      }

      id = R.id.tds_button_link_1_viewstub;
      // A ViewStub removes itself from its parent when inflated, so this lookup only succeeds on a
      // hierarchy whose stub has not been expanded yet or where another view carries the same ID.
      ViewStub tdsButtonLink1Viewstub = ViewBindings.findChildViewById(rootView, id);
      if (tdsButtonLink1Viewstub == null) {
        break missingId;
      }

      id = R.id.tds_button_link_2_viewstub;
      ViewStub tdsButtonLink2Viewstub = ViewBindings.findChildViewById(rootView, id);
      if (tdsButtonLink2Viewstub == null) {
        break missingId;
      }

      id = R.id.tds_edit_text_button_1;
      TextInputEditText tdsEditTextButton1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsEditTextButton1 == null) {
        break missingId;
      }

      id = R.id.tds_edit_text_button_2;
      TextInputEditText tdsEditTextButton2 = ViewBindings.findChildViewById(rootView, id);
      if (tdsEditTextButton2 == null) {
        break missingId;
      }

      id = R.id.tds_edit_text_link;
      TextInputEditText tdsEditTextLink = ViewBindings.findChildViewById(rootView, id);
      if (tdsEditTextLink == null) {
        break missingId;
      }

      id = R.id.tds_edit_text_price;
      TextInputEditText tdsEditTextPrice = ViewBindings.findChildViewById(rootView, id);
      if (tdsEditTextPrice == null) {
        break missingId;
      }

      id = R.id.tds_edit_text_subtitle;
      TextInputEditText tdsEditTextSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsEditTextSubtitle == null) {
        break missingId;
      }

      id = R.id.tds_edit_text_tag;
      TextInputEditText tdsEditTextTag = ViewBindings.findChildViewById(rootView, id);
      if (tdsEditTextTag == null) {
        break missingId;
      }

      id = R.id.tds_edit_text_title;
      TextInputEditText tdsEditTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsEditTextTitle == null) {
        break missingId;
      }

      id = R.id.tds_header_divider;
      // Typed as plain View, so any kind of view with this ID satisfies the lookup.
      View tdsHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsHeaderDivider == null) {
        break missingId;
      }

      id = R.id.tds_iv_close;
      ImageView tdsIvClose = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvClose == null) {
        break missingId;
      }

      id = R.id.tds_preview_fragment_container;
      // The preview container is found like any other child; fragments placed in it are not
      // touched here.
      FragmentContainerView tdsPreviewFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsPreviewFragmentContainer == null) {
        break missingId;
      }

      id = R.id.tds_text_layout_button_1;
      TextInputLayout tdsTextLayoutButton1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsTextLayoutButton1 == null) {
        break missingId;
      }

      id = R.id.tds_text_layout_button_2;
      TextInputLayout tdsTextLayoutButton2 = ViewBindings.findChildViewById(rootView, id);
      if (tdsTextLayoutButton2 == null) {
        break missingId;
      }

      id = R.id.tds_text_layout_link;
      TextInputLayout tdsTextLayoutLink = ViewBindings.findChildViewById(rootView, id);
      if (tdsTextLayoutLink == null) {
        break missingId;
      }

      id = R.id.tds_text_layout_price;
      TextInputLayout tdsTextLayoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (tdsTextLayoutPrice == null) {
        break missingId;
      }

      id = R.id.tds_text_layout_subtitle;
      TextInputLayout tdsTextLayoutSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTextLayoutSubtitle == null) {
        break missingId;
      }

      id = R.id.tds_text_layout_tag;
      TextInputLayout tdsTextLayoutTag = ViewBindings.findChildViewById(rootView, id);
      if (tdsTextLayoutTag == null) {
        break missingId;
      }

      id = R.id.tds_text_layout_title;
      TextInputLayout tdsTextLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTextLayoutTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_preview;
      TextView tdsTvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvPreview == null) {
        break missingId;
      }

      id = R.id.tds_tv_scrollview;
      // findChildViewById searches every descendant of rootView but not rootView itself, so views
      // nested inside this scroll view are still found directly from the root.
      NestedScrollView tdsTvScrollview = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvScrollview == null) {
        break missingId;
      }

      // Last lookup; only when it succeeds is every local above non-null and the constructor call
      // reached.
      id = R.id.tds_tv_title;
      TextView tdsTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvTitle == null) {
        break missingId;
      }

      // The root is cast only after all children are found; a root that is not a CoordinatorLayout
      // throws ClassCastException here.
      return new TdsFragmentCarouselMessageCardContentEditorBinding((CoordinatorLayout) rootView,
          tdsAddImage, tdsBtnConfirm, tdsButtonLink1Viewstub, tdsButtonLink2Viewstub,
          tdsEditTextButton1, tdsEditTextButton2, tdsEditTextLink, tdsEditTextPrice,
          tdsEditTextSubtitle, tdsEditTextTag, tdsEditTextTitle, tdsHeaderDivider, tdsIvClose,
          tdsPreviewFragmentContainer, tdsTextLayoutButton1, tdsTextLayoutButton2, tdsTextLayoutLink,
          tdsTextLayoutPrice, tdsTextLayoutSubtitle, tdsTextLayoutTag, tdsTextLayoutTitle,
          tdsTvPreview, tdsTvScrollview, tdsTvTitle);
    }
    // Reached only through a break, with id holding the first missing view's ID; getResourceName
    // turns it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps callers from ever receiving a binding with empty
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
