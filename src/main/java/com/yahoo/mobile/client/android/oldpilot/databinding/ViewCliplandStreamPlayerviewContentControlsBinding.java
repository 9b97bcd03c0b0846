/*
 * Wraps the content-controls layout in a holder with typed references to its root ConstraintLayout
 * and its seek bar view. Both inflate overloads end in bind, and callers can also pass an existing
 * view straight to bind. bind casts the root and looks up the seek bar by id. It then either
 * builds the holder through the private constructor or throws a NullPointerException naming the id
 * it could not find.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.vsdk.CliplandSeekBarControlView;

public final class ViewCliplandStreamPlayerviewContentControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cliplandStreamPlayerviewContentControls;

  @NonNull
  public final CliplandSeekBarControlView cliplandStreamPlayerviewSeekbar;

  private ViewCliplandStreamPlayerviewContentControlsBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cliplandStreamPlayerviewContentControls,
      @NonNull CliplandSeekBarControlView cliplandStreamPlayerviewSeekbar) {
    this.rootView = rootView;
    this.cliplandStreamPlayerviewContentControls = cliplandStreamPlayerviewContentControls;
    this.cliplandStreamPlayerviewSeekbar = cliplandStreamPlayerviewSeekbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCliplandStreamPlayerviewContentControlsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent supplies layout parameters and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCliplandStreamPlayerviewContentControlsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so parent only supplies layout params and attaching is left to
    // attachToParent. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_clipland_stream_playerview_content_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCliplandStreamPlayerviewContentControlsBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException instead of the missing-view exception.
    ConstraintLayout cliplandStreamPlayerviewContentControls = (ConstraintLayout) rootView;

    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.clipland_stream_playerview_seekbar;
      CliplandSeekBarControlView cliplandStreamPlayerviewSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (cliplandStreamPlayerviewSeekbar == null) {
        break missingId;
      }

      return new ViewCliplandStreamPlayerviewContentControlsBinding((ConstraintLayout) rootView, cliplandStreamPlayerviewContentControls, cliplandStreamPlayerviewSeekbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
