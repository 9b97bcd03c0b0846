/*
 * Collects the views of a merged row: seven emoji image views, a count text, a divider and a
 * read-analytics text. inflate merges the layout into the parent and binds the parent. bind then
 * looks up all ten children in the declared order and constructs the holder only once every one is
 * found. Because the ids are checked one by one, the exception names just the earliest missing
 * view.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_view_message_bubble_emoji layout, whose views are merged straight into the
 * parent that inflate is given.
 */
public final class TdsViewMessageBubbleEmojiBinding implements ViewBinding {
  /**
   * The parent from inflate; no cast is applied, so any view holding these children can be bound.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView tdsEmojiMessageBubble1;

  @NonNull
  public final ImageView tdsEmojiMessageBubble2;

  @NonNull
  public final ImageView tdsEmojiMessageBubble3;

  @NonNull
  public final ImageView tdsEmojiMessageBubble4;

  @NonNull
  public final ImageView tdsEmojiMessageBubble5;

  @NonNull
  public final ImageView tdsEmojiMessageBubble6;

  @NonNull
  public final ImageView tdsEmojiMessageBubble7;

  @NonNull
  public final TextView tdsTvMessageBubbleEmojiCount;

  /**
   * Bound as a plain View, so any widget carrying this id satisfies the lookup.
   */
  @NonNull
  public final View tdsDivider;

  @NonNull
  public final TextView tdsReadAnalytics;

  private TdsViewMessageBubbleEmojiBinding(@NonNull View rootView,
      @NonNull ImageView tdsEmojiMessageBubble1, @NonNull ImageView tdsEmojiMessageBubble2,
      @NonNull ImageView tdsEmojiMessageBubble3, @NonNull ImageView tdsEmojiMessageBubble4,
      @NonNull ImageView tdsEmojiMessageBubble5, @NonNull ImageView tdsEmojiMessageBubble6,
      @NonNull ImageView tdsEmojiMessageBubble7, @NonNull TextView tdsTvMessageBubbleEmojiCount,
      @NonNull View tdsDivider, @NonNull TextView tdsReadAnalytics) {
    this.rootView = rootView;
    this.tdsEmojiMessageBubble1 = tdsEmojiMessageBubble1;
    this.tdsEmojiMessageBubble2 = tdsEmojiMessageBubble2;
    this.tdsEmojiMessageBubble3 = tdsEmojiMessageBubble3;
    this.tdsEmojiMessageBubble4 = tdsEmojiMessageBubble4;
    this.tdsEmojiMessageBubble5 = tdsEmojiMessageBubble5;
    this.tdsEmojiMessageBubble6 = tdsEmojiMessageBubble6;
    this.tdsEmojiMessageBubble7 = tdsEmojiMessageBubble7;
    this.tdsTvMessageBubbleEmojiCount = tdsTvMessageBubbleEmojiCount;
    this.tdsDivider = tdsDivider;
    this.tdsReadAnalytics = tdsReadAnalytics;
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
  public static TdsViewMessageBubbleEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the annotation does not stop a null at run time; the exception
    // names the argument before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the ten views to parent directly, since a parent is given without an attach flag.
    // The inflater's return value is not needed because parent is bound next.
    inflater.inflate(R.layout.tds_view_message_bubble_emoji, parent);
    return bind(parent);
  }

  @NonNull
  public static TdsViewMessageBubbleEmojiBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_emoji_message_bubble1;
      ImageView tdsEmojiMessageBubble1 = ViewBindings.findChildViewById(rootView, id);
      if (tdsEmojiMessageBubble1 == null) {
        break missingId;
      }

      id = R.id.tds_emoji_message_bubble2;
      ImageView tdsEmojiMessageBubble2 = ViewBindings.findChildViewById(rootView, id);
      if (tdsEmojiMessageBubble2 == null) {
        break missingId;
      }

      id = R.id.tds_emoji_message_bubble3;
      ImageView tdsEmojiMessageBubble3 = ViewBindings.findChildViewById(rootView, id);
      if (tdsEmojiMessageBubble3 == null) {
        break missingId;
      }

      id = R.id.tds_emoji_message_bubble4;
      ImageView tdsEmojiMessageBubble4 = ViewBindings.findChildViewById(rootView, id);
      if (tdsEmojiMessageBubble4 == null) {
        break missingId;
      }

      id = R.id.tds_emoji_message_bubble5;
      ImageView tdsEmojiMessageBubble5 = ViewBindings.findChildViewById(rootView, id);
      if (tdsEmojiMessageBubble5 == null) {
        break missingId;
      }

      id = R.id.tds_emoji_message_bubble6;
      ImageView tdsEmojiMessageBubble6 = ViewBindings.findChildViewById(rootView, id);
      if (tdsEmojiMessageBubble6 == null) {
        break missingId;
      }

      id = R.id.tds_emoji_message_bubble7;
      ImageView tdsEmojiMessageBubble7 = ViewBindings.findChildViewById(rootView, id);
      if (tdsEmojiMessageBubble7 == null) {
        break missingId;
      }

      // Lookups switch from images to text here. findChildViewById returns the view typed as the
      // caller's variable, so a view of the wrong class at this id fails with ClassCastException
      // rather than the missing-view message.
      id = R.id.tds_tv_message_bubble_emoji_count;
      TextView tdsTvMessageBubbleEmojiCount = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvMessageBubbleEmojiCount == null) {
        break missingId;
      }

      id = R.id.tds_divider;
      View tdsDivider = ViewBindings.findChildViewById(rootView, id);
      if (tdsDivider == null) {
        break missingId;
      }

      id = R.id.tds_read_analytics;
      TextView tdsReadAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (tdsReadAnalytics == null) {
        break missingId;
      }

      // Example: if only the fifth emoji image is missing, id holds tds_emoji_message_bubble5 when
      // the block is left. The message then names that id even when later views such as the
      // divider are also absent.
      return new TdsViewMessageBubbleEmojiBinding(rootView, tdsEmojiMessageBubble1,
          tdsEmojiMessageBubble2, tdsEmojiMessageBubble3, tdsEmojiMessageBubble4,
          tdsEmojiMessageBubble5, tdsEmojiMessageBubble6, tdsEmojiMessageBubble7,
          tdsTvMessageBubbleEmojiCount, tdsDivider, tdsReadAnalytics);
    }
    // Resolves the id to its full resource name for the message; this runs only on the failure
    // path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
