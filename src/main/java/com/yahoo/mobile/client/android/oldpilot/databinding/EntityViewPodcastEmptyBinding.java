/*
 * Binds a layout whose children are inflated straight into a caller-supplied parent. The parent
 * itself therefore serves as the binding's root, and emptyView is the only child looked up.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class EntityViewPodcastEmptyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ErrorEmptyView emptyView;

  private EntityViewPodcastEmptyBinding(@NonNull View rootView, @NonNull ErrorEmptyView emptyView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EntityViewPodcastEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent is mandatory because the inflated children go directly into it and bind then searches
    // it. There is no detached inflate overload.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the children to parent, so calling it twice on one parent
    // adds them twice.
    inflater.inflate(R.layout.entity_view_podcast_empty, parent);
    return bind(parent);
  }

  @NonNull
  public static EntityViewPodcastEmptyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.empty_view;
      ErrorEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // rootView here is the parent passed to inflate, not a view created by this layout.
      return new EntityViewPodcastEmptyBinding(rootView, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
