/*
 * Binds a LinearLayout root holding seven item views, each wrapped in its own
 * TdsViewEmojiPickerItemBinding. bind finds each item by id and immediately binds it with the item
 * class, so the item's own children are checked before the next item is looked up. A failure at
 * this level throws with the missing item id. A failure inside an item throws from the item
 * binding with that item's missing child id. Both inflate overloads create the layout detached and
 * pass its root to bind.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_view_emoji_picker layout.
 */
public final class TdsViewEmojiPickerBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so another root type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field is a nested binding; its getRoot is the view found under the matching tds_vemoji
   * id.
   */
  @NonNull
  public final TdsViewEmojiPickerItemBinding tdsVEmoji1;

  @NonNull
  public final TdsViewEmojiPickerItemBinding tdsVEmoji2;

  @NonNull
  public final TdsViewEmojiPickerItemBinding tdsVEmoji3;

  @NonNull
  public final TdsViewEmojiPickerItemBinding tdsVEmoji4;

  @NonNull
  public final TdsViewEmojiPickerItemBinding tdsVEmoji5;

  @NonNull
  public final TdsViewEmojiPickerItemBinding tdsVEmoji6;

  @NonNull
  public final TdsViewEmojiPickerItemBinding tdsVEmoji7;

  /**
   * Private; only bind creates instances, after all seven nested bindings exist.
   */
  private TdsViewEmojiPickerBinding(@NonNull LinearLayout rootView,
      @NonNull TdsViewEmojiPickerItemBinding tdsVEmoji1,
      @NonNull TdsViewEmojiPickerItemBinding tdsVEmoji2,
      @NonNull TdsViewEmojiPickerItemBinding tdsVEmoji3,
      @NonNull TdsViewEmojiPickerItemBinding tdsVEmoji4,
      @NonNull TdsViewEmojiPickerItemBinding tdsVEmoji5,
      @NonNull TdsViewEmojiPickerItemBinding tdsVEmoji6,
      @NonNull TdsViewEmojiPickerItemBinding tdsVEmoji7) {
    this.rootView = rootView;
    this.tdsVEmoji1 = tdsVEmoji1;
    this.tdsVEmoji2 = tdsVEmoji2;
    this.tdsVEmoji3 = tdsVEmoji3;
    this.tdsVEmoji4 = tdsVEmoji4;
    this.tdsVEmoji5 = tdsVEmoji5;
    this.tdsVEmoji6 = tdsVEmoji6;
    this.tdsVEmoji7 = tdsVEmoji7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewEmojiPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsViewEmojiPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. Attaching is done below, and a
    // null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.tds_view_emoji_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search descendants of rootView, not rootView itself, and every item view must be
   * present.
   */
  @NonNull
  public static TdsViewEmojiPickerBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_vemoji1;
      View tdsVEmoji1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsVEmoji1 == null) {
        break missingId;
      }
      // The item binding casts the found view to FrameLayout and checks four children of its own.
      // A problem there throws before tds_vemoji2 is even searched.
      TdsViewEmojiPickerItemBinding binding_tdsVEmoji1 = TdsViewEmojiPickerItemBinding.bind(tdsVEmoji1);

      id = R.id.tds_vemoji2;
      View tdsVEmoji2 = ViewBindings.findChildViewById(rootView, id);
      if (tdsVEmoji2 == null) {
        break missingId;
      }
      TdsViewEmojiPickerItemBinding binding_tdsVEmoji2 = TdsViewEmojiPickerItemBinding.bind(tdsVEmoji2);

      id = R.id.tds_vemoji3;
      View tdsVEmoji3 = ViewBindings.findChildViewById(rootView, id);
      if (tdsVEmoji3 == null) {
        break missingId;
      }
      TdsViewEmojiPickerItemBinding binding_tdsVEmoji3 = TdsViewEmojiPickerItemBinding.bind(tdsVEmoji3);

      id = R.id.tds_vemoji4;
      View tdsVEmoji4 = ViewBindings.findChildViewById(rootView, id);
      if (tdsVEmoji4 == null) {
        break missingId;
      }
      TdsViewEmojiPickerItemBinding binding_tdsVEmoji4 = TdsViewEmojiPickerItemBinding.bind(tdsVEmoji4);

      id = R.id.tds_vemoji5;
      View tdsVEmoji5 = ViewBindings.findChildViewById(rootView, id);
      if (tdsVEmoji5 == null) {
        break missingId;
      }
      TdsViewEmojiPickerItemBinding binding_tdsVEmoji5 = TdsViewEmojiPickerItemBinding.bind(tdsVEmoji5);

      id = R.id.tds_vemoji6;
      View tdsVEmoji6 = ViewBindings.findChildViewById(rootView, id);
      if (tdsVEmoji6 == null) {
        break missingId;
      }
      TdsViewEmojiPickerItemBinding binding_tdsVEmoji6 = TdsViewEmojiPickerItemBinding.bind(tdsVEmoji6);

      id = R.id.tds_vemoji7;
      View tdsVEmoji7 = ViewBindings.findChildViewById(rootView, id);
      if (tdsVEmoji7 == null) {
        break missingId;
      }
      // Same per-item check as before. Items one to six were already bound, so a failure here
      // discards those bindings.
      TdsViewEmojiPickerItemBinding binding_tdsVEmoji7 = TdsViewEmojiPickerItemBinding.bind(tdsVEmoji7);

      // Reached only when all seven items and their children were found.
      return new TdsViewEmojiPickerBinding((LinearLayout) rootView, binding_tdsVEmoji1,
          binding_tdsVEmoji2, binding_tdsVEmoji3, binding_tdsVEmoji4, binding_tdsVEmoji5,
          binding_tdsVEmoji6, binding_tdsVEmoji7);
    }
    // Reports only a missing item view. For example, a missing tds_vemoji4 leaves id at
    // R.id.tds_vemoji4, while a missing child inside an item is reported by the item binding
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
