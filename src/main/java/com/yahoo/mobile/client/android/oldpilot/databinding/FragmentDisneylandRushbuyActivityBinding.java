/*
 * Inflates or wraps the rush-buy activity layout, whose ConstraintLayout root also serves as the
 * container field, alongside a hint image, a hint text view and a recycler view. Both inflate
 * overloads end in bind. bind takes the container from the root without a lookup, then finds the
 * other three by id in order and throws on the first one missing. Because the container is the
 * root, the container field and getRoot always return the same object.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentDisneylandRushbuyActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind fills both from the root view, not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout disneylandRushbuyActivityFragmentContainer;

  @NonNull
  public final ImageView disneylandRushbuyActivityFragmentHintImage;

  @NonNull
  public final TextView disneylandRushbuyActivityFragmentHintTextview;

  @NonNull
  public final RecyclerView disneylandRushbuyActivityFragmentRecyclerview;

  private FragmentDisneylandRushbuyActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout disneylandRushbuyActivityFragmentContainer,
      @NonNull ImageView disneylandRushbuyActivityFragmentHintImage,
      @NonNull TextView disneylandRushbuyActivityFragmentHintTextview,
      @NonNull RecyclerView disneylandRushbuyActivityFragmentRecyclerview) {
    this.rootView = rootView;
    this.disneylandRushbuyActivityFragmentContainer = disneylandRushbuyActivityFragmentContainer;
    this.disneylandRushbuyActivityFragmentHintImage = disneylandRushbuyActivityFragmentHintImage;
    this.disneylandRushbuyActivityFragmentHintTextview = disneylandRushbuyActivityFragmentHintTextview;
    this.disneylandRushbuyActivityFragmentRecyclerview = disneylandRushbuyActivityFragmentRecyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisneylandRushbuyActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes take effect only once a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisneylandRushbuyActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_disneyland_rushbuy_activity, parent, false);
    if (attachToParent) {
      // Only valid when parent is non-null; the view is added after inflation so bind still runs
      // on the detached root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisneylandRushbuyActivityBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    missingId: {
      // No lookup is done for the container, so it can never be the id reported as missing; a root
      // that is not a ConstraintLayout throws ClassCastException here, before any child is
      // checked.
      ConstraintLayout disneylandRushbuyActivityFragmentContainer = (ConstraintLayout) rootView;

      // The order is hint image, hint text, recycler view; if both the image and the recycler view
      // are missing, the message names the image because it is checked first.
      id = R.id.disneyland_rushbuy_activity_fragment_hint_image;
      ImageView disneylandRushbuyActivityFragmentHintImage = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushbuyActivityFragmentHintImage == null) {
        break missingId;
      }

      id = R.id.disneyland_rushbuy_activity_fragment_hint_textview;
      TextView disneylandRushbuyActivityFragmentHintTextview = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushbuyActivityFragmentHintTextview == null) {
        break missingId;
      }

      id = R.id.disneyland_rushbuy_activity_fragment_recyclerview;
      RecyclerView disneylandRushbuyActivityFragmentRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (disneylandRushbuyActivityFragmentRecyclerview == null) {
        break missingId;
      }

      // The root is cast a second time and passed as both rootView and the container, so the two
      // references point to one view.
      return new FragmentDisneylandRushbuyActivityBinding((ConstraintLayout) rootView,
          disneylandRushbuyActivityFragmentContainer, disneylandRushbuyActivityFragmentHintImage,
          disneylandRushbuyActivityFragmentHintTextview,
          disneylandRushbuyActivityFragmentRecyclerview);
    }
    // Reached only through a break, so id always holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
