/*
 * Binds a FrameLayout root holding two plain Views, an ImageView and a TextView, exposing each as
 * a field. This binding is used both on its own and nested: the picker binding calls bind on each
 * item view it finds. inflate builds the layout detached, optionally attaches it, and passes the
 * root to bind. bind finds the four children in a fixed order and throws on the first one missing.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_view_emoji_picker_item layout.
 */
public final class TdsViewEmojiPickerItemBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout. When called from the picker, this means each found item
   * view must be a FrameLayout, or a ClassCastException follows.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View tdsViewEmojiBg;

  @NonNull
  public final View tdsViewEmojiSelectedBg;

  @NonNull
  public final ImageView tdsEmoji;

  @NonNull
  public final TextView tdsTvEmojiCount;

  private TdsViewEmojiPickerItemBinding(@NonNull FrameLayout rootView, @NonNull View tdsViewEmojiBg,
      @NonNull View tdsViewEmojiSelectedBg, @NonNull ImageView tdsEmoji,
      @NonNull TextView tdsTvEmojiCount) {
    this.rootView = rootView;
    this.tdsViewEmojiBg = tdsViewEmojiBg;
    this.tdsViewEmojiSelectedBg = tdsViewEmojiSelectedBg;
    this.tdsEmoji = tdsEmoji;
    this.tdsTvEmojiCount = tdsTvEmojiCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsViewEmojiPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsViewEmojiPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. Attachment happens below, and
    // it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.tds_view_emoji_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches below rootView only, so the ids must belong to descendants, not to the root itself.
   */
  @NonNull
  public static TdsViewEmojiPickerItemBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_view_emoji_bg;
      View tdsViewEmojiBg = ViewBindings.findChildViewById(rootView, id);
      if (tdsViewEmojiBg == null) {
        break missingId;
      }

      id = R.id.tds_view_emoji_selected_bg;
      View tdsViewEmojiSelectedBg = ViewBindings.findChildViewById(rootView, id);
      if (tdsViewEmojiSelectedBg == null) {
        break missingId;
      }

      id = R.id.tds_emoji;
      ImageView tdsEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tdsEmoji == null) {
        break missingId;
      }

      id = R.id.tds_tv_emoji_count;
      TextView tdsTvEmojiCount = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvEmojiCount == null) {
        break missingId;
      }

      // Reached only when all four children were found.
      return new TdsViewEmojiPickerItemBinding((FrameLayout) rootView, tdsViewEmojiBg,
          tdsViewEmojiSelectedBg, tdsEmoji, tdsTvEmojiCount);
    }
    // Example: if both backgrounds and the image are found but tds_tv_emoji_count is not, id holds
    // R.id.tds_tv_emoji_count and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
