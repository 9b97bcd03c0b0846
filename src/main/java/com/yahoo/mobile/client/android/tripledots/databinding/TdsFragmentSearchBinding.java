/*
 * Holds typed references to the views of the search layout: a search bar and a container for child
 * fragments under a ConstraintLayout root. The inflate methods create the tree and pass it to
 * bind. bind looks up both views by id and throws with the name of the first missing one, so a
 * returned instance always has both fields set.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.SearchBarView;

public final class TdsFragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A custom view from this app's ui package, found by id like the platform views.
   */
  @NonNull
  public final SearchBarView tdsSearchBar;

  @NonNull
  public final FragmentContainerView tdsSearchContainer;

  private TdsFragmentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull SearchBarView tdsSearchBar, @NonNull FragmentContainerView tdsSearchContainer) {
    this.rootView = rootView;
    this.tdsSearchBar = tdsSearchBar;
    this.tdsSearchContainer = tdsSearchContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the layout root is returned and bound; attaching happens only
    // through addView.
    View root = inflater.inflate(R.layout.tds_fragment_search, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentSearchBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.tds_searchBar;
      // The search bar is checked before the container, so the error names tds_searchBar when both
      // are absent.
      SearchBarView tdsSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchBar == null) {
        break missingId;
      }

      id = R.id.tds_search_container;
      FragmentContainerView tdsSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsSearchContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a ConstraintLayout.
      return new TdsFragmentSearchBinding((ConstraintLayout) rootView, tdsSearchBar,
          tdsSearchContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
