/*
 * Binds a section layout whose ConstraintLayout combines a ViewPager2, a page indicator, a
 * RecyclerView and three plain views, exposing each as a typed field. inflate creates the layout
 * and passes its root to bind. bind resolves the six children by id in field declaration order and
 * throws NullPointerException naming the first id it cannot find. A returned binding therefore has
 * every field set, and the three plain View fields need nothing beyond being a View.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.newsland.view.superHomeViewpagerIndicator.SuperHomeViewPagerIndicatorView;

public final class ItemNewslandHomeSuperNtkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a plain View, so any view class may sit under this id. The same holds for the two
   * image container fields below.
   */
  @NonNull
  public final View guidelineShadow;

  @NonNull
  public final RecyclerView recycleviewNtkGroup;

  @NonNull
  public final View viewpageImageContainer;

  @NonNull
  public final View viewpageImageContainerShadow;

  /**
   * Custom indicator type: the assignment in bind casts the found view to
   * SuperHomeViewPagerIndicatorView, so another class under this id throws ClassCastException.
   */
  @NonNull
  public final SuperHomeViewPagerIndicatorView viewpageIndicatorContainer;

  @NonNull
  public final ViewPager2 viewpagerNtkGroup;

  private ItemNewslandHomeSuperNtkBinding(@NonNull ConstraintLayout rootView,
      @NonNull View guidelineShadow, @NonNull RecyclerView recycleviewNtkGroup,
      @NonNull View viewpageImageContainer, @NonNull View viewpageImageContainerShadow,
      @NonNull SuperHomeViewPagerIndicatorView viewpageIndicatorContainer,
      @NonNull ViewPager2 viewpagerNtkGroup) {
    this.rootView = rootView;
    this.guidelineShadow = guidelineShadow;
    this.recycleviewNtkGroup = recycleviewNtkGroup;
    this.viewpageImageContainer = viewpageImageContainer;
    this.viewpageImageContainerShadow = viewpageImageContainerShadow;
    this.viewpageIndicatorContainer = viewpageIndicatorContainer;
    this.viewpagerNtkGroup = viewpagerNtkGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewslandHomeSuperNtkBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The caller must place the returned root in a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewslandHomeSuperNtkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params, and addView performs any
    // attaching. With attachToParent true, a null parent throws there.
    View root = inflater.inflate(R.layout.item_newsland_home_super_ntk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewslandHomeSuperNtkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The guideline shadow is checked first, so if both it and the ViewPager2 are missing, the
      // message names guideline_shadow.
      id = R.id.guideline_shadow;
      View guidelineShadow = ViewBindings.findChildViewById(rootView, id);
      if (guidelineShadow == null) {
        break missingId;
      }

      id = R.id.recycleview_ntk_group;
      RecyclerView recycleviewNtkGroup = ViewBindings.findChildViewById(rootView, id);
      if (recycleviewNtkGroup == null) {
        break missingId;
      }

      id = R.id.viewpage_image_container;
      View viewpageImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewpageImageContainer == null) {
        break missingId;
      }

      id = R.id.viewpage_image_container_shadow;
      View viewpageImageContainerShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewpageImageContainerShadow == null) {
        break missingId;
      }

      id = R.id.viewpage_indicator_container;
      SuperHomeViewPagerIndicatorView viewpageIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewpageIndicatorContainer == null) {
        break missingId;
      }

      id = R.id.viewpager_ntk_group;
      ViewPager2 viewpagerNtkGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerNtkGroup == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only after all six children are found.
      return new ItemNewslandHomeSuperNtkBinding((ConstraintLayout) rootView, guidelineShadow,
          recycleviewNtkGroup, viewpageImageContainer, viewpageImageContainerShadow,
          viewpageIndicatorContainer, viewpagerNtkGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
