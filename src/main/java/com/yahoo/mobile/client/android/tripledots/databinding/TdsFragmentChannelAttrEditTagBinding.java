/*
 * Binds the channel attribute tag-editing screen: inflate builds
 * R.layout.tds_fragment_channel_attr_edit_tag, and bind resolves ten child views. These are a
 * submit button, a back icon, a header guideline and divider, a container plus four TagEditView
 * rows keyed by color, and a loading ViewStub. The lookups happen in a fixed sequence inside a
 * labeled block, and the first one that returns null aborts with a NullPointerException naming the
 * missing resource. Every public field of a returned binding is therefore set.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.TagEditView;

public final class TdsFragmentChannelAttrEditTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton tdsBtnTagSubmit;

  /**
   * A Guideline only anchors constraints and is not drawn, yet it is bound like any other child.
   */
  @NonNull
  public final Guideline tdsGuidelineHeader;

  @NonNull
  public final View tdsHeaderDivider;

  @NonNull
  public final ImageView tdsIvBack;

  @NonNull
  public final LinearLayout tdsListTagsContainer;

  @NonNull
  public final TagEditView tdsTagBlue;

  @NonNull
  public final TagEditView tdsTagGreen;

  @NonNull
  public final TagEditView tdsTagRed;

  @NonNull
  public final TagEditView tdsTagYellow;

  /**
   * The stub is held as found at bind time. ViewStub.inflate swaps it out of the hierarchy for its
   * layout, after which this field still points at the detached stub.
   */
  @NonNull
  public final ViewStub tdsViewStubLoading;

  private TdsFragmentChannelAttrEditTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton tdsBtnTagSubmit, @NonNull Guideline tdsGuidelineHeader,
      @NonNull View tdsHeaderDivider, @NonNull ImageView tdsIvBack,
      @NonNull LinearLayout tdsListTagsContainer, @NonNull TagEditView tdsTagBlue,
      @NonNull TagEditView tdsTagGreen, @NonNull TagEditView tdsTagRed,
      @NonNull TagEditView tdsTagYellow, @NonNull ViewStub tdsViewStubLoading) {
    this.rootView = rootView;
    this.tdsBtnTagSubmit = tdsBtnTagSubmit;
    this.tdsGuidelineHeader = tdsGuidelineHeader;
    this.tdsHeaderDivider = tdsHeaderDivider;
    this.tdsIvBack = tdsIvBack;
    this.tdsListTagsContainer = tdsListTagsContainer;
    this.tdsTagBlue = tdsTagBlue;
    this.tdsTagGreen = tdsTagGreen;
    this.tdsTagRed = tdsTagRed;
    this.tdsTagYellow = tdsTagYellow;
    this.tdsViewStubLoading = tdsViewStubLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentChannelAttrEditTagBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentChannelAttrEditTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the inflated root instead of parent.
    // attachToParent true then adds the root by hand and needs parent to be non-null.
    View root = inflater.inflate(R.layout.tds_fragment_channel_attr_edit_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentChannelAttrEditTagBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so after a break it names the first view not found.
    // Example: if tds_tag_red is missing, the six earlier lookups succeed, the block exits at the
    // red check, and tds_tag_yellow and the stub are never looked up.
    missingId: {
      id = R.id.tds_btn_tag_submit;
      MaterialButton tdsBtnTagSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnTagSubmit == null) {
        break missingId;
      }

      id = R.id.tds_guideline_header;
      Guideline tdsGuidelineHeader = ViewBindings.findChildViewById(rootView, id);
      if (tdsGuidelineHeader == null) {
        break missingId;
      }

      id = R.id.tds_header_divider;
      View tdsHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsHeaderDivider == null) {
        break missingId;
      }

      id = R.id.tds_iv_back;
      ImageView tdsIvBack = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvBack == null) {
        break missingId;
      }

      id = R.id.tds_list_tags_container;
      LinearLayout tdsListTagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsListTagsContainer == null) {
        break missingId;
      }

      id = R.id.tds_tag_blue;
      TagEditView tdsTagBlue = ViewBindings.findChildViewById(rootView, id);
      if (tdsTagBlue == null) {
        break missingId;
      }

      id = R.id.tds_tag_green;
      TagEditView tdsTagGreen = ViewBindings.findChildViewById(rootView, id);
      if (tdsTagGreen == null) {
        break missingId;
      }

      id = R.id.tds_tag_red;
      TagEditView tdsTagRed = ViewBindings.findChildViewById(rootView, id);
      if (tdsTagRed == null) {
        break missingId;
      }

      id = R.id.tds_tag_yellow;
      TagEditView tdsTagYellow = ViewBindings.findChildViewById(rootView, id);
      if (tdsTagYellow == null) {
        break missingId;
      }

      id = R.id.tds_view_stub_loading;
      ViewStub tdsViewStubLoading = ViewBindings.findChildViewById(rootView, id);
      if (tdsViewStubLoading == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException.
      return new TdsFragmentChannelAttrEditTagBinding((ConstraintLayout) rootView, tdsBtnTagSubmit,
          tdsGuidelineHeader, tdsHeaderDivider, tdsIvBack, tdsListTagsContainer, tdsTagBlue,
          tdsTagGreen, tdsTagRed, tdsTagYellow, tdsViewStubLoading);
    }
    // Reached only through a break; getResourceName converts id to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
