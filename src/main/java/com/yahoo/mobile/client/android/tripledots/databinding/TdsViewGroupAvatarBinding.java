/*
 * Groups four nested avatar bindings found under a common parent. inflate adds the layout's views
 * to the parent and binds the parent. bind finds each of the four inner views by id in turn and
 * immediately wraps it with TdsViewGroupAvatarInnerBinding.bind, so each inner view must itself
 * contain its four avatar images. A missing inner view raises a NullPointerException naming its
 * id, while a missing image inside an inner view fails from the inner bind instead.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_view_group_avatar layout, whose views are merged straight into the parent
 * that inflate is given.
 */
public final class TdsViewGroupAvatarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Each inner binding is a separate holder whose own getRoot() returns the inner view found here,
   * not this class's root.
   */
  @NonNull
  public final TdsViewGroupAvatarInnerBinding tdsViewGroupAvatarInner1;

  @NonNull
  public final TdsViewGroupAvatarInnerBinding tdsViewGroupAvatarInner2;

  @NonNull
  public final TdsViewGroupAvatarInnerBinding tdsViewGroupAvatarInner3;

  @NonNull
  public final TdsViewGroupAvatarInnerBinding tdsViewGroupAvatarInner4;

  private TdsViewGroupAvatarBinding(@NonNull View rootView,
      @NonNull TdsViewGroupAvatarInnerBinding tdsViewGroupAvatarInner1,
      @NonNull TdsViewGroupAvatarInnerBinding tdsViewGroupAvatarInner2,
      @NonNull TdsViewGroupAvatarInnerBinding tdsViewGroupAvatarInner3,
      @NonNull TdsViewGroupAvatarInnerBinding tdsViewGroupAvatarInner4) {
    this.rootView = rootView;
    this.tdsViewGroupAvatarInner1 = tdsViewGroupAvatarInner1;
    this.tdsViewGroupAvatarInner2 = tdsViewGroupAvatarInner2;
    this.tdsViewGroupAvatarInner3 = tdsViewGroupAvatarInner3;
    this.tdsViewGroupAvatarInner4 = tdsViewGroupAvatarInner4;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The views are added to parent, which therefore must not be null.
   */
  @NonNull
  public static TdsViewGroupAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the annotation does not stop a null at run time; the exception
    // names the argument before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null parent with no attach flag makes the inflater add the views to parent, which is
    // why parent, not the return value, is bound next.
    inflater.inflate(R.layout.tds_view_group_avatar, parent);
    return bind(parent);
  }

  @NonNull
  public static TdsViewGroupAvatarBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_view_group_avatar_inner1;
      View tdsViewGroupAvatarInner1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsViewGroupAvatarInner1 == null) {
        break missingId;
      }
      // Binding happens right after the lookup, so inner1 is fully checked before inner2 is
      // searched. If inner1 lacks an avatar image, that error surfaces first even when inner2 is
      // also absent.
      TdsViewGroupAvatarInnerBinding binding_tdsViewGroupAvatarInner1 = TdsViewGroupAvatarInnerBinding.bind(tdsViewGroupAvatarInner1);

      id = R.id.tds_view_group_avatar_inner2;
      View tdsViewGroupAvatarInner2 = ViewBindings.findChildViewById(rootView, id);
      if (tdsViewGroupAvatarInner2 == null) {
        break missingId;
      }
      TdsViewGroupAvatarInnerBinding binding_tdsViewGroupAvatarInner2 = TdsViewGroupAvatarInnerBinding.bind(tdsViewGroupAvatarInner2);

      id = R.id.tds_view_group_avatar_inner3;
      View tdsViewGroupAvatarInner3 = ViewBindings.findChildViewById(rootView, id);
      if (tdsViewGroupAvatarInner3 == null) {
        break missingId;
      }
      TdsViewGroupAvatarInnerBinding binding_tdsViewGroupAvatarInner3 = TdsViewGroupAvatarInnerBinding.bind(tdsViewGroupAvatarInner3);

      id = R.id.tds_view_group_avatar_inner4;
      View tdsViewGroupAvatarInner4 = ViewBindings.findChildViewById(rootView, id);
      if (tdsViewGroupAvatarInner4 == null) {
        break missingId;
      }
      TdsViewGroupAvatarInnerBinding binding_tdsViewGroupAvatarInner4 = TdsViewGroupAvatarInnerBinding.bind(tdsViewGroupAvatarInner4);

      // Sixteen image views in all are reachable from the result: four inner holders with four
      // avatars each.
      return new TdsViewGroupAvatarBinding(rootView, binding_tdsViewGroupAvatarInner1,
          binding_tdsViewGroupAvatarInner2, binding_tdsViewGroupAvatarInner3,
          binding_tdsViewGroupAvatarInner4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
