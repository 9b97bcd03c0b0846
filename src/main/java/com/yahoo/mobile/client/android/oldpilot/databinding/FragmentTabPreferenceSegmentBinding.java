/*
 * Binds the fragment_tab_preference_segment layout to typed fields so callers reach its views
 * without repeated lookups. Either inflate overload builds the view tree from the layout resource
 * and hands its root to bind. bind finds every required child by id, stops at the first one
 * absent, and otherwise builds the instance through the private constructor. The toolbar entry is
 * held as a nested CommonToolbarBinding built from the included view rather than as a raw view.
 * Every field is final and set once, so one binding always reflects one inflated tree.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.databinding.CommonToolbarBinding;
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentTabPreferenceSegmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tabPreferenceSegmentActionButton;

  @NonNull
  public final Space tabPreferenceSegmentBottomSpace;

  @NonNull
  public final RecyclerView tabPreferenceSegmentEditor;

  @NonNull
  public final ErrorEmptyView tabPreferenceSegmentEditorEmptyView;

  @NonNull
  public final Guideline tabPreferenceSegmentGuidelineEnd;

  @NonNull
  public final Guideline tabPreferenceSegmentGuidelineStart;

  @NonNull
  public final TextView tabPreferenceSegmentSearch;

  @NonNull
  public final Group tabPreferenceSegmentSearchGroup;

  @NonNull
  public final TextView tabPreferenceSegmentSearchHint;

  @NonNull
  public final TextView tabPreferenceSegmentSearchTitle;

  /**
   * Unlike the other fields this is a nested binding, not a view; it wraps the view found under
   * the toolbar id in bind, and the toolbar's own views are reached through it.
   */
  @NonNull
  public final CommonToolbarBinding tabPreferenceSegmentToolbar;

  /**
   * Private so every instance comes from bind, which has already found each argument; the
   * constructor only stores references and does no checks of its own.
   */
  private FragmentTabPreferenceSegmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tabPreferenceSegmentActionButton,
      @NonNull Space tabPreferenceSegmentBottomSpace, @NonNull RecyclerView tabPreferenceSegmentEditor,
      @NonNull ErrorEmptyView tabPreferenceSegmentEditorEmptyView,
      @NonNull Guideline tabPreferenceSegmentGuidelineEnd,
      @NonNull Guideline tabPreferenceSegmentGuidelineStart,
      @NonNull TextView tabPreferenceSegmentSearch, @NonNull Group tabPreferenceSegmentSearchGroup,
      @NonNull TextView tabPreferenceSegmentSearchHint,
      @NonNull TextView tabPreferenceSegmentSearchTitle,
      @NonNull CommonToolbarBinding tabPreferenceSegmentToolbar) {
    this.rootView = rootView;
    this.tabPreferenceSegmentActionButton = tabPreferenceSegmentActionButton;
    this.tabPreferenceSegmentBottomSpace = tabPreferenceSegmentBottomSpace;
    this.tabPreferenceSegmentEditor = tabPreferenceSegmentEditor;
    this.tabPreferenceSegmentEditorEmptyView = tabPreferenceSegmentEditorEmptyView;
    this.tabPreferenceSegmentGuidelineEnd = tabPreferenceSegmentGuidelineEnd;
    this.tabPreferenceSegmentGuidelineStart = tabPreferenceSegmentGuidelineStart;
    this.tabPreferenceSegmentSearch = tabPreferenceSegmentSearch;
    this.tabPreferenceSegmentSearchGroup = tabPreferenceSegmentSearchGroup;
    this.tabPreferenceSegmentSearchHint = tabPreferenceSegmentSearchHint;
    this.tabPreferenceSegmentSearchTitle = tabPreferenceSegmentSearchTitle;
    this.tabPreferenceSegmentToolbar = tabPreferenceSegmentToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the object bind received, so the root and the views in the fields belong to one
    // tree.
    return rootView;
  }

  @NonNull
  public static FragmentTabPreferenceSegmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's XML layout params get no container to apply to and
    // nothing is attached; the caller must add the root somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabPreferenceSegmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the parent still supplies layout params for
    // the root while the add happens explicitly below; with true, the inflater would return the
    // parent instead of the layout root, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_tab_preference_segment, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since parent is dereferenced
    // directly here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabPreferenceSegmentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // Labeled block used as an early exit: each step sets id before its lookup, so any null result
    // breaks out with id still naming the missing view, and the return is reached only when all
    // eleven lookups succeed. The order decides what is reported: if both the editor and the
    // search hint are absent, only tab_preference_segment_editor is named.
    missingId: {
      id = R.id.tab_preference_segment_action_button;
      TextView tabPreferenceSegmentActionButton = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceSegmentActionButton == null) {
        break missingId;
      }

      id = R.id.tab_preference_segment_bottom_space;
      Space tabPreferenceSegmentBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceSegmentBottomSpace == null) {
        break missingId;
      }

      id = R.id.tab_preference_segment_editor;
      RecyclerView tabPreferenceSegmentEditor = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceSegmentEditor == null) {
        break missingId;
      }

      id = R.id.tab_preference_segment_editor_empty_view;
      ErrorEmptyView tabPreferenceSegmentEditorEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceSegmentEditorEmptyView == null) {
        break missingId;
      }

      id = R.id.tab_preference_segment_guideline_end;
      Guideline tabPreferenceSegmentGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceSegmentGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.tab_preference_segment_guideline_start;
      Guideline tabPreferenceSegmentGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceSegmentGuidelineStart == null) {
        break missingId;
      }

      id = R.id.tab_preference_segment_search;
      TextView tabPreferenceSegmentSearch = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceSegmentSearch == null) {
        break missingId;
      }

      id = R.id.tab_preference_segment_search_group;
      Group tabPreferenceSegmentSearchGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceSegmentSearchGroup == null) {
        break missingId;
      }

      id = R.id.tab_preference_segment_search_hint;
      TextView tabPreferenceSegmentSearchHint = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceSegmentSearchHint == null) {
        break missingId;
      }

      id = R.id.tab_preference_segment_search_title;
      TextView tabPreferenceSegmentSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceSegmentSearchTitle == null) {
        break missingId;
      }

      id = R.id.tab_preference_segment_toolbar;
      // Fetched as a plain View because the field holds a binding rather than a view; the next
      // line wraps it.
      View tabPreferenceSegmentToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceSegmentToolbar == null) {
        break missingId;
      }
      // Runs only once the toolbar view is known to be non-null; any exception from this nested
      // bind is not caught here and leaves this method as it is.
      CommonToolbarBinding binding_tabPreferenceSegmentToolbar = CommonToolbarBinding.bind(tabPreferenceSegmentToolbar);

      // rootView is cast only at this point, after every lookup, so a root that is not a
      // ConstraintLayout raises ClassCastException instead of the missing-view error.
      return new FragmentTabPreferenceSegmentBinding((ConstraintLayout) rootView,
          tabPreferenceSegmentActionButton, tabPreferenceSegmentBottomSpace,
          tabPreferenceSegmentEditor, tabPreferenceSegmentEditorEmptyView,
          tabPreferenceSegmentGuidelineEnd, tabPreferenceSegmentGuidelineStart,
          tabPreferenceSegmentSearch, tabPreferenceSegmentSearchGroup,
          tabPreferenceSegmentSearchHint, tabPreferenceSegmentSearchTitle,
          binding_tabPreferenceSegmentToolbar);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full name, such
    // as package:id/tab_preference_segment_search, so the message names the layout entry instead
    // of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
