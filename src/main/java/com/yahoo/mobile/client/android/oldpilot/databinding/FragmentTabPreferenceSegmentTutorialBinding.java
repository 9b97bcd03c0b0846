/*
 * Binds the fragment_tab_preference_segment_tutorial layout, exposing its close image, its group
 * and its main image as typed fields. Inflation builds the tree and passes its root to bind, which
 * looks up the three ids in a fixed order, throws for the first one absent, and otherwise builds
 * an instance whose fields never change.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentTabPreferenceSegmentTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tabPreferenceSegmentTutorialClose;

  @NonNull
  public final Group tabPreferenceSegmentTutorialGroup;

  @NonNull
  public final ImageView tabPreferenceSegmentTutorialImage;

  /**
   * Private; only bind creates instances, after confirming that all three views exist.
   */
  private FragmentTabPreferenceSegmentTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tabPreferenceSegmentTutorialClose,
      @NonNull Group tabPreferenceSegmentTutorialGroup,
      @NonNull ImageView tabPreferenceSegmentTutorialImage) {
    this.rootView = rootView;
    this.tabPreferenceSegmentTutorialClose = tabPreferenceSegmentTutorialClose;
    this.tabPreferenceSegmentTutorialGroup = tabPreferenceSegmentTutorialGroup;
    this.tabPreferenceSegmentTutorialImage = tabPreferenceSegmentTutorialImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabPreferenceSegmentTutorialBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's XML layout params get no container to apply to and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabPreferenceSegmentTutorialBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root itself; the explicit
    // addView below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tab_preference_segment_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabPreferenceSegmentTutorialBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // Each id is assigned before its lookup, so a break leaves id naming the missing view; the
    // order close, group, image decides which one is reported when several are absent.
    missingId: {
      id = R.id.tab_preference_segment_tutorial_close;
      ImageView tabPreferenceSegmentTutorialClose = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceSegmentTutorialClose == null) {
        break missingId;
      }

      id = R.id.tab_preference_segment_tutorial_group;
      Group tabPreferenceSegmentTutorialGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceSegmentTutorialGroup == null) {
        break missingId;
      }

      id = R.id.tab_preference_segment_tutorial_image;
      ImageView tabPreferenceSegmentTutorialImage = ViewBindings.findChildViewById(rootView, id);
      if (tabPreferenceSegmentTutorialImage == null) {
        break missingId;
      }

      // Casting here, after the lookups, means a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view error.
      return new FragmentTabPreferenceSegmentTutorialBinding((ConstraintLayout) rootView,
          tabPreferenceSegmentTutorialClose, tabPreferenceSegmentTutorialGroup,
          tabPreferenceSegmentTutorialImage);
    }
    // Only reached on a break; turns the numeric id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
