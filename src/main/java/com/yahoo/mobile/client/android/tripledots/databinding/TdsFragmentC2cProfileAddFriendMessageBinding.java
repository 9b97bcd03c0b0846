/*
 * Looks up the views of the add-friend message layout once and holds them as typed fields, so
 * callers can reach the title, back image, done text and the ID input pair directly. Use an
 * inflate method to create the layout and pass its root to bind, or call bind yourself on a view
 * that already holds this layout. Bind checks each required child in a fixed order and throws on
 * the first absent one, so every field of a returned object is set. The top element of the layout
 * must be a ConstraintLayout, because bind casts the root to that type.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsFragmentC2cProfileAddFriendMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tdsAddFriendTitle;

  @NonNull
  public final ImageView tdsBack;

  @NonNull
  public final TextView tdsDone;

  @NonNull
  public final TextInputEditText tdsIdEdit;

  @NonNull
  public final TextInputLayout tdsIdInputLayout;

  private TdsFragmentC2cProfileAddFriendMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tdsAddFriendTitle, @NonNull ImageView tdsBack, @NonNull TextView tdsDone,
      @NonNull TextInputEditText tdsIdEdit, @NonNull TextInputLayout tdsIdInputLayout) {
    this.rootView = rootView;
    this.tdsAddFriendTitle = tdsAddFriendTitle;
    this.tdsBack = tdsBack;
    this.tdsDone = tdsDone;
    this.tdsIdEdit = tdsIdEdit;
    this.tdsIdInputLayout = tdsIdInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received, not a new lookup.
    return rootView;
  }

  @NonNull
  public static TdsFragmentC2cProfileAddFriendMessageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no layout params from a parent and the
    // caller must add it to the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentC2cProfileAddFriendMessageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false: a non-null parent only supplies layout params here, and
    // attaching happens just once, below.
    View root = inflater.inflate(R.layout.tds_fragment_c2c_profile_add_friend_message, parent, false);
    // A caller passing true must also pass a parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsFragmentC2cProfileAddFriendMessageBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the failure below can name the missing view.
    int id;
    // Breaking out of this labeled block skips the return and reaches the throw. Only the path
    // where all five lookups succeed builds a binding.
    missingId: {
      id = R.id.tds_add_friend_title;
      TextView tdsAddFriendTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsAddFriendTitle == null) {
        break missingId;
      }

      id = R.id.tds_back;
      ImageView tdsBack = ViewBindings.findChildViewById(rootView, id);
      if (tdsBack == null) {
        break missingId;
      }

      id = R.id.tds_done;
      TextView tdsDone = ViewBindings.findChildViewById(rootView, id);
      if (tdsDone == null) {
        break missingId;
      }

      id = R.id.tds_id_edit;
      TextInputEditText tdsIdEdit = ViewBindings.findChildViewById(rootView, id);
      if (tdsIdEdit == null) {
        break missingId;
      }

      id = R.id.tds_id_input_layout;
      TextInputLayout tdsIdInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (tdsIdInputLayout == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout; any other root type fails here with a
      // ClassCastException.
      return new TdsFragmentC2cProfileAddFriendMessageBinding((ConstraintLayout) rootView,
          tdsAddFriendTitle, tdsBack, tdsDone, tdsIdEdit, tdsIdInputLayout);
    }
    // The id still holds the lookup that failed, so getResourceName gives its full
    // "package:type/entry" name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
