/*
 * Holds typed references to the views of the group channel editor layout so callers reach them
 * through fields instead of repeated ID lookups. Callers get an instance from inflate, which
 * inflates R.layout.tds_fragment_group_channel_editor and hands the new root to bind, or they call
 * bind directly on a root they inflated themselves. bind looks up all 26 required child views by
 * ID and builds the object only once every one is found. If any view is absent, bind throws a
 * NullPointerException naming the first missing ID. The binding shares these views with the live
 * hierarchy and keeps no other state.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.AddImageView;

public final class TdsFragmentGroupChannelEditorBinding implements ViewBinding {
  /**
   * This is the very view given to bind, cast to ConstraintLayout, and it is exposed only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and is assigned once in the constructor from a lookup that
   * succeeded in bind, so none is null while the binding lives. The fields point at the live views
   * in the hierarchy.
   */
  @NonNull
  public final MaterialButton tdsBtnGroupChannelEditorSubmit;

  @NonNull
  public final CheckBox tdsCheckboxGroupChannelEditorTermsOfService;

  @NonNull
  public final TextInputEditText tdsEtGroupChannelEditorDescription;

  @NonNull
  public final TextInputEditText tdsEtGroupChannelEditorTitle;

  @NonNull
  public final ChipGroup tdsGroupChannelEditorCategoryChipGroup;

  @NonNull
  public final View tdsGroupChannelEditorCategoryHeaderDivider;

  @NonNull
  public final HorizontalScrollView tdsGroupChannelEditorCategoryScrollView;

  @NonNull
  public final TextInputLayout tdsGroupChannelEditorDescriptionInput;

  /**
   * The field holds the stub object itself. Under standard ViewStub behaviour, inflating the stub
   * replaces it in the hierarchy with the inflated content, and this field keeps referring to the
   * stub rather than to that content.
   */
  @NonNull
  public final ViewStub tdsGroupChannelEditorLoadingViewStub;

  @NonNull
  public final ChipGroup tdsGroupChannelEditorRecommendedTagsChipGroup;

  @NonNull
  public final HorizontalScrollView tdsGroupChannelEditorRecommendedTagsScrollview;

  @NonNull
  public final TextInputLayout tdsGroupChannelEditorTitleInputLayout;

  @NonNull
  public final AddImageView tdsIvGroupChannelEditorAddImage;

  @NonNull
  public final ImageView tdsIvGroupChannelEditorCategoryBack;

  @NonNull
  public final ImageView tdsIvGroupChannelEditorCategoryMore;

  @NonNull
  public final NestedScrollView tdsScrollViewGroupChannelEditor;

  @NonNull
  public final TextView tdsTvGroupChannelEditorCategoryTitle;

  @NonNull
  public final TextView tdsTvGroupChannelEditorLegalTittle;

  @NonNull
  public final TextView tdsTvGroupChannelEditorPreview;

  @NonNull
  public final TextView tdsTvGroupChannelEditorRecommendedTagsTitle;

  @NonNull
  public final TextView tdsTvGroupChannelEditorTermsOfService;

  @NonNull
  public final TextView tdsTvGroupChannelEditorVerification;

  @NonNull
  public final TextView tdsTvGroupChannelEditorVerifyTitle;

  @NonNull
  public final ConstraintLayout tdsVgGroupChannelEditorRecommendedTagsContainer;

  @NonNull
  public final FrameLayout tdsVgGroupChannelEditorSubmitContainer;

  @NonNull
  public final ConstraintLayout tdsVgGroupChannelEditorVerificationContainer;

  /**
   * Only bind calls this, and it passes every argument after checking that it is non-null. Keep
   * the argument order in step with that call: several parameters share a type (two
   * TextInputEditText, two ChipGroup, seven TextView), so a swap would still compile.
   */
  private TdsFragmentGroupChannelEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton tdsBtnGroupChannelEditorSubmit,
      @NonNull CheckBox tdsCheckboxGroupChannelEditorTermsOfService,
      @NonNull TextInputEditText tdsEtGroupChannelEditorDescription,
      @NonNull TextInputEditText tdsEtGroupChannelEditorTitle,
      @NonNull ChipGroup tdsGroupChannelEditorCategoryChipGroup,
      @NonNull View tdsGroupChannelEditorCategoryHeaderDivider,
      @NonNull HorizontalScrollView tdsGroupChannelEditorCategoryScrollView,
      @NonNull TextInputLayout tdsGroupChannelEditorDescriptionInput,
      @NonNull ViewStub tdsGroupChannelEditorLoadingViewStub,
      @NonNull ChipGroup tdsGroupChannelEditorRecommendedTagsChipGroup,
      @NonNull HorizontalScrollView tdsGroupChannelEditorRecommendedTagsScrollview,
      @NonNull TextInputLayout tdsGroupChannelEditorTitleInputLayout,
      @NonNull AddImageView tdsIvGroupChannelEditorAddImage,
      @NonNull ImageView tdsIvGroupChannelEditorCategoryBack,
      @NonNull ImageView tdsIvGroupChannelEditorCategoryMore,
      @NonNull NestedScrollView tdsScrollViewGroupChannelEditor,
      @NonNull TextView tdsTvGroupChannelEditorCategoryTitle,
      @NonNull TextView tdsTvGroupChannelEditorLegalTittle,
      @NonNull TextView tdsTvGroupChannelEditorPreview,
      @NonNull TextView tdsTvGroupChannelEditorRecommendedTagsTitle,
      @NonNull TextView tdsTvGroupChannelEditorTermsOfService,
      @NonNull TextView tdsTvGroupChannelEditorVerification,
      @NonNull TextView tdsTvGroupChannelEditorVerifyTitle,
      @NonNull ConstraintLayout tdsVgGroupChannelEditorRecommendedTagsContainer,
      @NonNull FrameLayout tdsVgGroupChannelEditorSubmitContainer,
      @NonNull ConstraintLayout tdsVgGroupChannelEditorVerificationContainer) {
    this.rootView = rootView;
    this.tdsBtnGroupChannelEditorSubmit = tdsBtnGroupChannelEditorSubmit;
    this.tdsCheckboxGroupChannelEditorTermsOfService = tdsCheckboxGroupChannelEditorTermsOfService;
    this.tdsEtGroupChannelEditorDescription = tdsEtGroupChannelEditorDescription;
    this.tdsEtGroupChannelEditorTitle = tdsEtGroupChannelEditorTitle;
    this.tdsGroupChannelEditorCategoryChipGroup = tdsGroupChannelEditorCategoryChipGroup;
    this.tdsGroupChannelEditorCategoryHeaderDivider = tdsGroupChannelEditorCategoryHeaderDivider;
    this.tdsGroupChannelEditorCategoryScrollView = tdsGroupChannelEditorCategoryScrollView;
    this.tdsGroupChannelEditorDescriptionInput = tdsGroupChannelEditorDescriptionInput;
    this.tdsGroupChannelEditorLoadingViewStub = tdsGroupChannelEditorLoadingViewStub;
    this.tdsGroupChannelEditorRecommendedTagsChipGroup = tdsGroupChannelEditorRecommendedTagsChipGroup;
    this.tdsGroupChannelEditorRecommendedTagsScrollview = tdsGroupChannelEditorRecommendedTagsScrollview;
    this.tdsGroupChannelEditorTitleInputLayout = tdsGroupChannelEditorTitleInputLayout;
    this.tdsIvGroupChannelEditorAddImage = tdsIvGroupChannelEditorAddImage;
    this.tdsIvGroupChannelEditorCategoryBack = tdsIvGroupChannelEditorCategoryBack;
    this.tdsIvGroupChannelEditorCategoryMore = tdsIvGroupChannelEditorCategoryMore;
    this.tdsScrollViewGroupChannelEditor = tdsScrollViewGroupChannelEditor;
    this.tdsTvGroupChannelEditorCategoryTitle = tdsTvGroupChannelEditorCategoryTitle;
    this.tdsTvGroupChannelEditorLegalTittle = tdsTvGroupChannelEditorLegalTittle;
    this.tdsTvGroupChannelEditorPreview = tdsTvGroupChannelEditorPreview;
    this.tdsTvGroupChannelEditorRecommendedTagsTitle = tdsTvGroupChannelEditorRecommendedTagsTitle;
    this.tdsTvGroupChannelEditorTermsOfService = tdsTvGroupChannelEditorTermsOfService;
    this.tdsTvGroupChannelEditorVerification = tdsTvGroupChannelEditorVerification;
    this.tdsTvGroupChannelEditorVerifyTitle = tdsTvGroupChannelEditorVerifyTitle;
    this.tdsVgGroupChannelEditorRecommendedTagsContainer = tdsVgGroupChannelEditorRecommendedTagsContainer;
    this.tdsVgGroupChannelEditorSubmitContainer = tdsVgGroupChannelEditorSubmitContainer;
    this.tdsVgGroupChannelEditorVerificationContainer = tdsVgGroupChannelEditorVerificationContainer;
  }

  /**
   * Returns the same ConstraintLayout that bind received. The covariant return type narrows
   * ViewBinding's View, so callers can use ConstraintLayout methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater has nothing to build the root's layout_ attributes against,
   * so those attributes are not turned into LayoutParams, and nothing is attached.
   */
  @NonNull
  public static TdsFragmentGroupChannelEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because this method calls parent.addView
   * itself. When it is false, parent may be null and is used only by the inflater.
   */
  @NonNull
  public static TdsFragmentGroupChannelEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned View is the layout's own root rather than
    // the parent. A non-null parent still lets LayoutInflater build matching LayoutParams from the
    // root's XML attributes.
    View root = inflater.inflate(R.layout.tds_fragment_group_channel_editor, parent, false);
    // Attaching after inflation keeps root pointing at the new layout, which is what bind must
    // receive. addView then applies the LayoutParams that were created during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookup and validation are shared with callers that inflated the view themselves, so both
    // paths fail the same way when a required ID is missing.
    return bind(root);
  }

  /**
   * rootView must be the layout's root and a ConstraintLayout. Every required view must sit under
   * it, because each lookup searches below rootView by ID and any null result stops binding.
   */
  @NonNull
  public static TdsFragmentGroupChannelEditorBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed, which is needed to build the exception message.
    int id;
    // Each step assigns id first and then leaves this block on a null result; reaching the end
    // means every lookup succeeded, and the method returns from inside the block. Lookups run in
    // field order and stop at the first miss. For example, if a root has the submit button but
    // lacks the terms checkbox, id ends as R.id.tds_checkbox_group_channel_editor_terms_of_service
    // and no later ID is checked.
    missingId: {
      id = R.id.tds_btn_group_channel_editor_submit;
      // findChildViewById is generic, so this assignment casts the found view to the declared
      // type. A view of another class under this ID throws ClassCastException here instead of
      // yielding null.
      MaterialButton tdsBtnGroupChannelEditorSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnGroupChannelEditorSubmit == null) {
        break missingId;
      }

      id = R.id.tds_checkbox_group_channel_editor_terms_of_service;
      CheckBox tdsCheckboxGroupChannelEditorTermsOfService = ViewBindings.findChildViewById(rootView, id);
      if (tdsCheckboxGroupChannelEditorTermsOfService == null) {
        break missingId;
      }

      id = R.id.tds_et_group_channel_editor_description;
      TextInputEditText tdsEtGroupChannelEditorDescription = ViewBindings.findChildViewById(rootView, id);
      if (tdsEtGroupChannelEditorDescription == null) {
        break missingId;
      }

      id = R.id.tds_et_group_channel_editor_title;
      TextInputEditText tdsEtGroupChannelEditorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsEtGroupChannelEditorTitle == null) {
        break missingId;
      }

      id = R.id.tds_group_channel_editor_category_chip_group;
      ChipGroup tdsGroupChannelEditorCategoryChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (tdsGroupChannelEditorCategoryChipGroup == null) {
        break missingId;
      }

      id = R.id.tds_group_channel_editor_category_header_divider;
      View tdsGroupChannelEditorCategoryHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsGroupChannelEditorCategoryHeaderDivider == null) {
        break missingId;
      }

      id = R.id.tds_group_channel_editor_category_scroll_view;
      HorizontalScrollView tdsGroupChannelEditorCategoryScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tdsGroupChannelEditorCategoryScrollView == null) {
        break missingId;
      }

      id = R.id.tds_group_channel_editor_description_input;
      TextInputLayout tdsGroupChannelEditorDescriptionInput = ViewBindings.findChildViewById(rootView, id);
      if (tdsGroupChannelEditorDescriptionInput == null) {
        break missingId;
      }

      // The stub must still be in the hierarchy when bind runs, since the lookup sees only views
      // currently under rootView.
      id = R.id.tds_group_channel_editor_loading_view_stub;
      ViewStub tdsGroupChannelEditorLoadingViewStub = ViewBindings.findChildViewById(rootView, id);
      if (tdsGroupChannelEditorLoadingViewStub == null) {
        break missingId;
      }

      id = R.id.tds_group_channel_editor_recommended_tags_chip_group;
      ChipGroup tdsGroupChannelEditorRecommendedTagsChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (tdsGroupChannelEditorRecommendedTagsChipGroup == null) {
        break missingId;
      }

      id = R.id.tds_group_channel_editor_recommended_tags_scrollview;
      HorizontalScrollView tdsGroupChannelEditorRecommendedTagsScrollview = ViewBindings.findChildViewById(rootView, id);
      if (tdsGroupChannelEditorRecommendedTagsScrollview == null) {
        break missingId;
      }

      id = R.id.tds_group_channel_editor_title_input_layout;
      TextInputLayout tdsGroupChannelEditorTitleInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (tdsGroupChannelEditorTitleInputLayout == null) {
        break missingId;
      }

      id = R.id.tds_iv_group_channel_editor_add_image;
      AddImageView tdsIvGroupChannelEditorAddImage = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvGroupChannelEditorAddImage == null) {
        break missingId;
      }

      id = R.id.tds_iv_group_channel_editor_category_back;
      ImageView tdsIvGroupChannelEditorCategoryBack = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvGroupChannelEditorCategoryBack == null) {
        break missingId;
      }

      id = R.id.tds_iv_group_channel_editor_category_more;
      ImageView tdsIvGroupChannelEditorCategoryMore = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvGroupChannelEditorCategoryMore == null) {
        break missingId;
      }

      id = R.id.tds_scroll_view_group_channel_editor;
      NestedScrollView tdsScrollViewGroupChannelEditor = ViewBindings.findChildViewById(rootView, id);
      if (tdsScrollViewGroupChannelEditor == null) {
        break missingId;
      }

      id = R.id.tds_tv_group_channel_editor_category_title;
      TextView tdsTvGroupChannelEditorCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvGroupChannelEditorCategoryTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_group_channel_editor_legal_tittle;
      TextView tdsTvGroupChannelEditorLegalTittle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvGroupChannelEditorLegalTittle == null) {
        break missingId;
      }

      id = R.id.tds_tv_group_channel_editor_preview;
      TextView tdsTvGroupChannelEditorPreview = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvGroupChannelEditorPreview == null) {
        break missingId;
      }

      id = R.id.tds_tv_group_channel_editor_recommended_tags_title;
      TextView tdsTvGroupChannelEditorRecommendedTagsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvGroupChannelEditorRecommendedTagsTitle == null) {
        break missingId;
      }

      id = R.id.tds_tv_group_channel_editor_terms_of_service;
      TextView tdsTvGroupChannelEditorTermsOfService = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvGroupChannelEditorTermsOfService == null) {
        break missingId;
      }

      id = R.id.tds_tv_group_channel_editor_verification;
      TextView tdsTvGroupChannelEditorVerification = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvGroupChannelEditorVerification == null) {
        break missingId;
      }

      id = R.id.tds_tv_group_channel_editor_verify_title;
      TextView tdsTvGroupChannelEditorVerifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvGroupChannelEditorVerifyTitle == null) {
        break missingId;
      }

      id = R.id.tds_vg_group_channel_editor_recommended_tags_container;
      ConstraintLayout tdsVgGroupChannelEditorRecommendedTagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgGroupChannelEditorRecommendedTagsContainer == null) {
        break missingId;
      }

      id = R.id.tds_vg_group_channel_editor_submit_container;
      FrameLayout tdsVgGroupChannelEditorSubmitContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgGroupChannelEditorSubmitContainer == null) {
        break missingId;
      }

      // This is the last required view, and passing this check is the only path to the
      // constructor.
      id = R.id.tds_vg_group_channel_editor_verification_container;
      ConstraintLayout tdsVgGroupChannelEditorVerificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgGroupChannelEditorVerificationContainer == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. It runs only after every child lookup
      // has succeeded, so a root of another type fails with ClassCastException, not with the
      // missing-ID exception.
      return new TdsFragmentGroupChannelEditorBinding((ConstraintLayout) rootView,
          tdsBtnGroupChannelEditorSubmit, tdsCheckboxGroupChannelEditorTermsOfService,
          tdsEtGroupChannelEditorDescription, tdsEtGroupChannelEditorTitle,
          tdsGroupChannelEditorCategoryChipGroup, tdsGroupChannelEditorCategoryHeaderDivider,
          tdsGroupChannelEditorCategoryScrollView, tdsGroupChannelEditorDescriptionInput,
          tdsGroupChannelEditorLoadingViewStub, tdsGroupChannelEditorRecommendedTagsChipGroup,
          tdsGroupChannelEditorRecommendedTagsScrollview, tdsGroupChannelEditorTitleInputLayout,
          tdsIvGroupChannelEditorAddImage, tdsIvGroupChannelEditorCategoryBack,
          tdsIvGroupChannelEditorCategoryMore, tdsScrollViewGroupChannelEditor,
          tdsTvGroupChannelEditorCategoryTitle, tdsTvGroupChannelEditorLegalTittle,
          tdsTvGroupChannelEditorPreview, tdsTvGroupChannelEditorRecommendedTagsTitle,
          tdsTvGroupChannelEditorTermsOfService, tdsTvGroupChannelEditorVerification,
          tdsTvGroupChannelEditorVerifyTitle, tdsVgGroupChannelEditorRecommendedTagsContainer,
          tdsVgGroupChannelEditorSubmitContainer, tdsVgGroupChannelEditorVerificationContainer);
    }
    // This line is reached only through a break. getResourceName turns the numeric ID into its
    // qualified package:type/entry name; in the example above, the message would name the terms
    // checkbox entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is signalled with a NullPointerException whose message carries the
    // resource name, and no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
