package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.viewpager.SafeViewPager;
import com.yahoo.mobile.client.android.oldpilot.R;

/** A view binding class for layout file fragment_clipland.xml. */
public final class FragmentCliplandBinding implements ViewBinding {
  /** The root view of this generated binding class. */
  @NonNull private final ConstraintLayout rootView;

  /** The view to be bound with this binding instance. */
  @NonNull public final ImageView cliplandBackToTop;

  /** The view to be bound with this binding instance. */
  @NonNull public final ViewHeaderTitleWithOnlyOneLayerBinding cliplandMainAppBarOuter;

  /** The view to be bound with this binding instance. */
  @NonNull public final SafeViewPager cliplandMainViewpager;

  /** The view to be bound with this binding instance. */
  @NonNull public final ConstraintLayout cliplandRootContainer;

  /** The view to be bound with this binding instance. */
  @NonNull public final View cliplandTopMask;

  /**
   * Inflates detached, with no parent layout params on the root.
   */
  @NonNull
  public static FragmentCliplandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCliplandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and attaches manually, so bind gets the ConstraintLayout
    // root; a non-null parent is needed when attachToParent is true.
    final @NonNull View root = inflater.inflate(R.layout.fragment_clipland, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private FragmentCliplandBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cliplandBackToTop,
      @NonNull ViewHeaderTitleWithOnlyOneLayerBinding cliplandMainAppBarOuter,
      @NonNull SafeViewPager cliplandMainViewpager,
      @NonNull ConstraintLayout cliplandRootContainer, @NonNull View cliplandTopMask) {
    this.rootView = rootView;
    this.cliplandBackToTop = cliplandBackToTop;
    this.cliplandMainAppBarOuter = cliplandMainAppBarOuter;
    this.cliplandMainViewpager = cliplandMainViewpager;
    this.cliplandRootContainer = cliplandRootContainer;
    this.cliplandTopMask = cliplandTopMask;
  }

  /**
   * rootView must be a ConstraintLayout; the app bar entry is an included layout and is bound
   * through its own binding class.
   */
  @NonNull
  public static FragmentCliplandBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.clipland_back_to_top;
      ImageView cliplandBackToTop = ViewBindings.findChildViewById(rootView, id);
      if (cliplandBackToTop == null) {
        break missingId;
      }

      id = R.id.clipland_main_app_bar_outer;
      View cliplandMainAppBarOuter = ViewBindings.findChildViewById(rootView, id);
      if (cliplandMainAppBarOuter == null) {
        break missingId;
      }
      // The included layout is bound right after its container is found; if a view required by
      // that nested binding is missing, its own bind throws, naming the nested ID rather than one
      // from this layout.
      ViewHeaderTitleWithOnlyOneLayerBinding binding_cliplandMainAppBarOuter = ViewHeaderTitleWithOnlyOneLayerBinding.bind(cliplandMainAppBarOuter);

      id = R.id.clipland_main_viewpager;
      SafeViewPager cliplandMainViewpager = ViewBindings.findChildViewById(rootView, id);
      if (cliplandMainViewpager == null) {
        break missingId;
      }

      // The root is also exposed as cliplandRootContainer, so this needs no lookup or null check.
      ConstraintLayout cliplandRootContainer = (ConstraintLayout) rootView;

      id = R.id.clipland_top_mask;
      View cliplandTopMask = ViewBindings.findChildViewById(rootView, id);
      if (cliplandTopMask == null) {
        break missingId;
      }

      return new FragmentCliplandBinding((ConstraintLayout) rootView, cliplandBackToTop,
          binding_cliplandMainAppBarOuter, cliplandMainViewpager, cliplandRootContainer,
          cliplandTopMask);
    }
    // id holds the last ID assigned before the break, which is the missing child of this layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
