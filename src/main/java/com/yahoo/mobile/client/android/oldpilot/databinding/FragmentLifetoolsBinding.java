/*
 * Binds the fragment_lifetools layout, which holds a swipe-refresh list, an error view, two
 * progress indicators and a toolbar with two image buttons and a text button. inflate creates the
 * tree, and bind resolves all ten children by id in a fixed order. Only when every lookup succeeds
 * does the private constructor run, so each public field is non-null. The progressbar entry is an
 * included layout and is stored as a ViewLifeToolsProgressPageBinding built from the view that was
 * found.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout;
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentLifetoolsBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ErrorEmptyView errorView;

  @NonNull
  public final FrameLayout fragmentContent;

  @NonNull
  public final RecyclerView lifeToolsRecyclerview;

  /**
   * Holds a nested binding, not a view; the field typed as ProgressBar is singleCardProgressbar.
   */
  @NonNull
  public final ViewLifeToolsProgressPageBinding progressbar;

  @NonNull
  public final ABUSwipeRefreshLayout refresher;

  @NonNull
  public final ProgressBar singleCardProgressbar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ImageView toolbarImageButton;

  @NonNull
  public final ImageView toolbarImageSecondButton;

  @NonNull
  public final TextView toolbarTextButton;

  /**
   * Takes the already-checked views in the same order bind finds them; only bind calls it.
   */
  private FragmentLifetoolsBinding(@NonNull FrameLayout rootView,
      @NonNull ErrorEmptyView errorView, @NonNull FrameLayout fragmentContent,
      @NonNull RecyclerView lifeToolsRecyclerview,
      @NonNull ViewLifeToolsProgressPageBinding progressbar,
      @NonNull ABUSwipeRefreshLayout refresher, @NonNull ProgressBar singleCardProgressbar,
      @NonNull MaterialToolbar toolbar, @NonNull ImageView toolbarImageButton,
      @NonNull ImageView toolbarImageSecondButton, @NonNull TextView toolbarTextButton) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.fragmentContent = fragmentContent;
    this.lifeToolsRecyclerview = lifeToolsRecyclerview;
    this.progressbar = progressbar;
    this.refresher = refresher;
    this.singleCardProgressbar = singleCardProgressbar;
    this.toolbar = toolbar;
    this.toolbarImageButton = toolbarImageButton;
    this.toolbarImageSecondButton = toolbarImageSecondButton;
    this.toolbarTextButton = toolbarTextButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent, so root layout attributes that depend on a parent are
   * not applied and the root stays detached.
   */
  @NonNull
  public static FragmentLifetoolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLifetoolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_lifetools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLifetoolsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Short ids such as error_view, progressbar and toolbar are matched by findChildViewById,
      // which returns the first hit while walking the root's children in order, so a duplicate id
      // inside an earlier child would be the one bound.
      id = R.id.error_view;
      ErrorEmptyView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.fragment_content;
      FrameLayout fragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContent == null) {
        break missingId;
      }

      id = R.id.life_tools_recyclerview;
      RecyclerView lifeToolsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsRecyclerview == null) {
        break missingId;
      }

      id = R.id.progressbar;
      // Looked up as a plain View since only the nested binding needs it; it is bound right after
      // the null check.
      View progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }
      ViewLifeToolsProgressPageBinding binding_progressbar = ViewLifeToolsProgressPageBinding.bind(progressbar);

      id = R.id.refresher;
      ABUSwipeRefreshLayout refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      id = R.id.single_card_progressbar;
      ProgressBar singleCardProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (singleCardProgressbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_image_button;
      ImageView toolbarImageButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarImageButton == null) {
        break missingId;
      }

      id = R.id.toolbar_image_second_button;
      ImageView toolbarImageSecondButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarImageSecondButton == null) {
        break missingId;
      }

      id = R.id.toolbar_text_button;
      TextView toolbarTextButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTextButton == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast to FrameLayout still throws
      // ClassCastException if the root is some other ViewGroup.
      return new FragmentLifetoolsBinding((FrameLayout) rootView, errorView, fragmentContent,
          lifeToolsRecyclerview, binding_progressbar, refresher, singleCardProgressbar, toolbar,
          toolbarImageButton, toolbarImageSecondButton, toolbarTextButton);
    }
    // If, say, toolbar_image_button is absent, the first seven checks pass, id holds that
    // resource, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
