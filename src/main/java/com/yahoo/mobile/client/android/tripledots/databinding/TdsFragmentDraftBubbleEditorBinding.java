/*
 * Binds the draft bubble editor layout to typed view fields under a ConstraintLayout root. inflate
 * creates the root and passes it to bind. bind looks up six children by id in a fixed order and
 * builds the instance only when all six are present. The first missing child is reported by
 * resource name in a NullPointerException.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentDraftBubbleEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so the lookup accepts whatever view class carries this id.
   */
  @NonNull
  public final View tdsActionTopDivider;

  @NonNull
  public final RecyclerView tdsDraftBubbles;

  @NonNull
  public final MaterialButton tdsPrimaryButton;

  /**
   * Found by id like the other children, so it is a separate view from rootView even though both
   * are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout tdsPrimaryButtonContainer;

  @NonNull
  public final Toolbar tdsToolbar;

  /**
   * Plain View, like the action top divider; only its id is checked.
   */
  @NonNull
  public final View tdsToolbarBottomDivider;

  private TdsFragmentDraftBubbleEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull View tdsActionTopDivider, @NonNull RecyclerView tdsDraftBubbles,
      @NonNull MaterialButton tdsPrimaryButton,
      @NonNull ConstraintLayout tdsPrimaryButtonContainer, @NonNull Toolbar tdsToolbar,
      @NonNull View tdsToolbarBottomDivider) {
    this.rootView = rootView;
    this.tdsActionTopDivider = tdsActionTopDivider;
    this.tdsDraftBubbles = tdsDraftBubbles;
    this.tdsPrimaryButton = tdsPrimaryButton;
    this.tdsPrimaryButtonContainer = tdsPrimaryButtonContainer;
    this.tdsToolbar = tdsToolbar;
    this.tdsToolbarBottomDivider = tdsToolbarBottomDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentDraftBubbleEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentDraftBubbleEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching is done in the next step
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.tds_fragment_draft_bubble_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentDraftBubbleEditorBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes its id before searching, so a break leaves id on the first missing child.
    // Children after it are not searched.
    missingId: {
      id = R.id.tds_action_top_divider;
      View tdsActionTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsActionTopDivider == null) {
        break missingId;
      }

      id = R.id.tds_draft_bubbles;
      RecyclerView tdsDraftBubbles = ViewBindings.findChildViewById(rootView, id);
      if (tdsDraftBubbles == null) {
        break missingId;
      }

      id = R.id.tds_primary_button;
      MaterialButton tdsPrimaryButton = ViewBindings.findChildViewById(rootView, id);
      if (tdsPrimaryButton == null) {
        break missingId;
      }

      id = R.id.tds_primary_button_container;
      ConstraintLayout tdsPrimaryButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsPrimaryButtonContainer == null) {
        break missingId;
      }

      id = R.id.tds_toolbar;
      Toolbar tdsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tdsToolbar == null) {
        break missingId;
      }

      id = R.id.tds_toolbar_bottom_divider;
      View tdsToolbarBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsToolbarBottomDivider == null) {
        break missingId;
      }

      // If the layout root is not a ConstraintLayout, this cast throws ClassCastException.
      return new TdsFragmentDraftBubbleEditorBinding((ConstraintLayout) rootView,
          tdsActionTopDivider, tdsDraftBubbles, tdsPrimaryButton, tdsPrimaryButtonContainer,
          tdsToolbar, tdsToolbarBottomDivider);
    }
    // For example, if the toolbar is missing, id holds tds_toolbar and the message reports that
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
