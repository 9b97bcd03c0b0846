/*
 * Binds the entity_fragment_pk layout, a RelativeLayout with a left side and a right side, into
 * typed fields for its background images, titles, counts and containers. Two of its children,
 * left_circle and right_circle, are handed to EntityViewPkCircleBinding.bind, and the nested
 * bindings are stored instead of the raw views. Both inflate overloads end in bind, which fails
 * fast with the id of the first missing view. The private constructor receives only non-null
 * views, so callers never null-check the fields.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class EntityFragmentPkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout backgroundContainer;

  @NonNull
  public final ImageView bgLeft;

  @NonNull
  public final ImageView bgRight;

  @NonNull
  public final ImageView icPk;

  /**
   * A nested binding rather than a View; the circle's root view, if needed, comes from that
   * binding's getRoot.
   */
  @NonNull
  public final EntityViewPkCircleBinding leftCircle;

  @NonNull
  public final RelativeLayout leftContainer;

  @NonNull
  public final TextView pkLeftCount;

  @NonNull
  public final TextView pkLeftTitle;

  @NonNull
  public final TextView pkRightCount;

  @NonNull
  public final TextView pkRightTitle;

  @NonNull
  public final TextView pkTitle;

  @NonNull
  public final TextView pkTotalCount;

  @NonNull
  public final EntityViewPkCircleBinding rightCircle;

  @NonNull
  public final RelativeLayout rightContainer;

  /**
   * Called only from bind once every view and both nested bindings exist.
   */
  private EntityFragmentPkBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout backgroundContainer, @NonNull ImageView bgLeft,
      @NonNull ImageView bgRight, @NonNull ImageView icPk,
      @NonNull EntityViewPkCircleBinding leftCircle, @NonNull RelativeLayout leftContainer,
      @NonNull TextView pkLeftCount, @NonNull TextView pkLeftTitle, @NonNull TextView pkRightCount,
      @NonNull TextView pkRightTitle, @NonNull TextView pkTitle, @NonNull TextView pkTotalCount,
      @NonNull EntityViewPkCircleBinding rightCircle, @NonNull RelativeLayout rightContainer) {
    this.rootView = rootView;
    this.backgroundContainer = backgroundContainer;
    this.bgLeft = bgLeft;
    this.bgRight = bgRight;
    this.icPk = icPk;
    this.leftCircle = leftCircle;
    this.leftContainer = leftContainer;
    this.pkLeftCount = pkLeftCount;
    this.pkLeftTitle = pkLeftTitle;
    this.pkRightCount = pkRightCount;
    this.pkRightTitle = pkRightTitle;
    this.pkTitle = pkTitle;
    this.pkTotalCount = pkTotalCount;
    this.rightCircle = rightCircle;
    this.rightContainer = rightContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntityFragmentPkBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form: the result is detached and its root has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntityFragmentPkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result stays the RelativeLayout root. Attaching, when
    // asked, is done separately by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.entity_fragment_pk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntityFragmentPkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before every lookup, so the break below leaves it naming the first view that
    // came back null. Lookups later in the order are never tried.
    missingId: {
      id = R.id.background_container;
      LinearLayout backgroundContainer = ViewBindings.findChildViewById(rootView, id);
      if (backgroundContainer == null) {
        break missingId;
      }

      id = R.id.bg_left;
      ImageView bgLeft = ViewBindings.findChildViewById(rootView, id);
      if (bgLeft == null) {
        break missingId;
      }

      id = R.id.bg_right;
      ImageView bgRight = ViewBindings.findChildViewById(rootView, id);
      if (bgRight == null) {
        break missingId;
      }

      id = R.id.ic_pk;
      ImageView icPk = ViewBindings.findChildViewById(rootView, id);
      if (icPk == null) {
        break missingId;
      }

      id = R.id.left_circle;
      // Looked up as a plain View because this binding only checks that it exists; its inner
      // structure is handled by the nested binding built next.
      View leftCircle = ViewBindings.findChildViewById(rootView, id);
      if (leftCircle == null) {
        break missingId;
      }
      // Runs right after the null check and before the lookups that follow, so the left circle's
      // nested binding is built before the remaining children are checked.
      EntityViewPkCircleBinding binding_leftCircle = EntityViewPkCircleBinding.bind(leftCircle);

      id = R.id.left_container;
      RelativeLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.pk_left_count;
      TextView pkLeftCount = ViewBindings.findChildViewById(rootView, id);
      if (pkLeftCount == null) {
        break missingId;
      }

      id = R.id.pk_left_title;
      TextView pkLeftTitle = ViewBindings.findChildViewById(rootView, id);
      if (pkLeftTitle == null) {
        break missingId;
      }

      id = R.id.pk_right_count;
      TextView pkRightCount = ViewBindings.findChildViewById(rootView, id);
      if (pkRightCount == null) {
        break missingId;
      }

      id = R.id.pk_right_title;
      TextView pkRightTitle = ViewBindings.findChildViewById(rootView, id);
      if (pkRightTitle == null) {
        break missingId;
      }

      id = R.id.pk_title;
      TextView pkTitle = ViewBindings.findChildViewById(rootView, id);
      if (pkTitle == null) {
        break missingId;
      }

      id = R.id.pk_total_count;
      TextView pkTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (pkTotalCount == null) {
        break missingId;
      }

      id = R.id.right_circle;
      View rightCircle = ViewBindings.findChildViewById(rootView, id);
      if (rightCircle == null) {
        break missingId;
      }
      // Same handling as left_circle: the right circle's view becomes its own nested binding
      // before right_container is looked up.
      EntityViewPkCircleBinding binding_rightCircle = EntityViewPkCircleBinding.bind(rightCircle);

      id = R.id.right_container;
      RelativeLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so binding a tree with another root type throws
      // ClassCastException here even when every child was found.
      return new EntityFragmentPkBinding((RelativeLayout) rootView, backgroundContainer, bgLeft,
          bgRight, icPk, binding_leftCircle, leftContainer, pkLeftCount, pkLeftTitle, pkRightCount,
          pkRightTitle, pkTitle, pkTotalCount, binding_rightCircle, rightContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry name. If ic_pk is missing,
    // for example, the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
