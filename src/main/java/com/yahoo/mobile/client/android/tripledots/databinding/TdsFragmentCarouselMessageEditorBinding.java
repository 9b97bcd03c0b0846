/*
 * Binds the carousel message editor layout, a ConstraintLayout root holding a fragment container
 * and a toolbar. inflate inflates the layout resource and passes its root to bind, which finds
 * both children by ID and either returns a complete binding or throws naming the missing one.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentCarouselMessageEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView tdsFragmentContainer;

  @NonNull
  public final Toolbar tdsToolbar;

  private TdsFragmentCarouselMessageEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView tdsFragmentContainer, @NonNull Toolbar tdsToolbar) {
    this.rootView = rootView;
    this.tdsFragmentContainer = tdsFragmentContainer;
    this.tdsToolbar = tdsToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsFragmentCarouselMessageEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentCarouselMessageEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only provides layout parameters; attaching is done below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tds_fragment_carousel_message_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentCarouselMessageEditorBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.tds_fragment_container;
      // The container is searched first, so if both views are missing the error names
      // tds_fragment_container.
      FragmentContainerView tdsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsFragmentContainer == null) {
        break missingId;
      }

      id = R.id.tds_toolbar;
      Toolbar tdsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tdsToolbar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after both
      // children were found.
      return new TdsFragmentCarouselMessageEditorBinding((ConstraintLayout) rootView,
          tdsFragmentContainer, tdsToolbar);
    }
    // id still holds the ID whose lookup broke out of the block; its full resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
