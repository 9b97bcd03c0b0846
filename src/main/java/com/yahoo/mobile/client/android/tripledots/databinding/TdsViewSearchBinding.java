/*
 * Binds the tds_view_search layout, rooted at a ConstraintLayout, to thirteen typed child fields:
 * text views, image views, an EditTextCompact, a nested ConstraintLayout, and the barriers and
 * guidelines of the constraint layout. Either inflate overload inflates the layout without
 * attaching it, optionally adds it to a parent, and calls bind. bind requires every ID, including
 * the barriers and guidelines. It throws a NullPointerException naming the first missing ID, and
 * casts the root only after all lookups succeed.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.EditTextCompact;

public final class TdsViewSearchBinding implements ViewBinding {
  /**
   * Kept as ConstraintLayout so getRoot returns that type and callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tdsCancelBtn;

  @NonNull
  public final Barrier tdsEndBarrier;

  @NonNull
  public final Guideline tdsEndGuideline;

  @NonNull
  public final Barrier tdsSearchBarrier;

  @NonNull
  public final TextView tdsSearchCategory;

  @NonNull
  public final ImageView tdsSearchClear;

  @NonNull
  public final ImageView tdsSearchClose;

  @NonNull
  public final ImageView tdsSearchIcon;

  /**
   * Declared as EditTextCompact, so the view found under tds_search_input must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditTextCompact tdsSearchInput;

  /**
   * A nested ConstraintLayout found by ID, distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout tdsSearchInputContainer;

  @NonNull
  public final TextView tdsSearchTitle;

  @NonNull
  public final Barrier tdsStartBarrier;

  @NonNull
  public final Guideline tdsStartGuideline;

  private TdsViewSearchBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tdsCancelBtn,
      @NonNull Barrier tdsEndBarrier, @NonNull Guideline tdsEndGuideline,
      @NonNull Barrier tdsSearchBarrier, @NonNull TextView tdsSearchCategory,
      @NonNull ImageView tdsSearchClear, @NonNull ImageView tdsSearchClose,
      @NonNull ImageView tdsSearchIcon, @NonNull EditTextCompact tdsSearchInput,
      @NonNull ConstraintLayout tdsSearchInputContainer, @NonNull TextView tdsSearchTitle,
      @NonNull Barrier tdsStartBarrier, @NonNull Guideline tdsStartGuideline) {
    this.rootView = rootView;
    this.tdsCancelBtn = tdsCancelBtn;
    this.tdsEndBarrier = tdsEndBarrier;
    this.tdsEndGuideline = tdsEndGuideline;
    this.tdsSearchBarrier = tdsSearchBarrier;
    this.tdsSearchCategory = tdsSearchCategory;
    this.tdsSearchClear = tdsSearchClear;
    this.tdsSearchClose = tdsSearchClose;
    this.tdsSearchIcon = tdsSearchIcon;
    this.tdsSearchInput = tdsSearchInput;
    this.tdsSearchInputContainer = tdsSearchInputContainer;
    this.tdsSearchTitle = tdsSearchTitle;
    this.tdsStartBarrier = tdsStartBarrier;
    this.tdsStartGuideline = tdsStartGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsViewSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent, when given, still supplies layout params, and then
    // adds the view by hand; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.tds_view_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsViewSearchBinding bind(@NonNull View rootView) {
    // Lookups run in field order and each one sets id first, so the break leaves the failing ID in
    // id. Example: with both tds_search_clear and tds_search_input absent, the exception names
    // tds_search_clear, because it is checked earlier.
    int id;
    missingId: {
      id = R.id.tds_cancel_btn;
      TextView tdsCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (tdsCancelBtn == null) {
        break missingId;
      }

      id = R.id.tds_end_barrier;
      Barrier tdsEndBarrier = ViewBindings.findChildViewById(rootView, id);
      if (tdsEndBarrier == null) {
        break missingId;
      }

      id = R.id.tds_end_guideline;
      Guideline tdsEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (tdsEndGuideline == null) {
        break missingId;
      }

      id = R.id.tds_search_barrier;
      Barrier tdsSearchBarrier = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchBarrier == null) {
        break missingId;
      }

      id = R.id.tds_search_category;
      TextView tdsSearchCategory = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchCategory == null) {
        break missingId;
      }

      id = R.id.tds_search_clear;
      ImageView tdsSearchClear = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchClear == null) {
        break missingId;
      }

      id = R.id.tds_search_close;
      ImageView tdsSearchClose = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchClose == null) {
        break missingId;
      }

      id = R.id.tds_search_icon;
      ImageView tdsSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchIcon == null) {
        break missingId;
      }

      id = R.id.tds_search_input;
      EditTextCompact tdsSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchInput == null) {
        break missingId;
      }

      id = R.id.tds_search_input_container;
      ConstraintLayout tdsSearchInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchInputContainer == null) {
        break missingId;
      }

      id = R.id.tds_search_title;
      TextView tdsSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchTitle == null) {
        break missingId;
      }

      id = R.id.tds_start_barrier;
      Barrier tdsStartBarrier = ViewBindings.findChildViewById(rootView, id);
      if (tdsStartBarrier == null) {
        break missingId;
      }

      id = R.id.tds_start_guideline;
      Guideline tdsStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (tdsStartGuideline == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only here, after all thirteen lookups. A root of
      // another type that still holds every ID therefore fails with ClassCastException rather than
      // NullPointerException.
      return new TdsViewSearchBinding((ConstraintLayout) rootView, tdsCancelBtn, tdsEndBarrier,
          tdsEndGuideline, tdsSearchBarrier, tdsSearchCategory, tdsSearchClear, tdsSearchClose,
          tdsSearchIcon, tdsSearchInput, tdsSearchInputContainer, tdsSearchTitle, tdsStartBarrier,
          tdsStartGuideline);
    }
    // Reached only through a break, with id holding the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
