/*
 * Binds a nickname row layout: a ConstraintLayout root with a nickname TextView, an icon ImageView
 * and a Space. The inflate overloads build it from R.layout.tds_include_bubble_nickname and pass
 * the root to bind. bind finds the three children by id, so after a successful bind each one can
 * be reached from its field without further lookups.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsIncludeBubbleNicknameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tdsBubbleNickname;

  @NonNull
  public final ImageView tdsBubbleNicknameIcon;

  /**
   * A Space draws nothing; holding it lets code change the gap it reserves, such as its size or
   * visibility.
   */
  @NonNull
  public final Space tdsBubbleNicknameLeftSpace;

  /**
   * Private, so the only way to get an instance is through bind, after all three lookups succeed.
   */
  private TdsIncludeBubbleNicknameBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tdsBubbleNickname, @NonNull ImageView tdsBubbleNicknameIcon,
      @NonNull Space tdsBubbleNicknameLeftSpace) {
    this.rootView = rootView;
    this.tdsBubbleNickname = tdsBubbleNickname;
    this.tdsBubbleNicknameIcon = tdsBubbleNicknameIcon;
    this.tdsBubbleNicknameLeftSpace = tdsBubbleNicknameLeftSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsIncludeBubbleNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsIncludeBubbleNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attachToRoot is false, and the explicit addView below
    // does the attaching when requested.
    View root = inflater.inflate(R.layout.tds_include_bubble_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsIncludeBubbleNicknameBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id in "id" for the error message.
    int id;
    // Lookups run nickname, icon, then left space, and the first null ends the block. A layout
    // lacking both the icon and the space reports only the icon.
    missingId: {
      id = R.id.tds_bubble_nickname;
      TextView tdsBubbleNickname = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleNickname == null) {
        break missingId;
      }

      id = R.id.tds_bubble_nickname_icon;
      ImageView tdsBubbleNicknameIcon = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleNicknameIcon == null) {
        break missingId;
      }

      id = R.id.tds_bubble_nickname_left_space;
      Space tdsBubbleNicknameLeftSpace = ViewBindings.findChildViewById(rootView, id);
      if (tdsBubbleNicknameLeftSpace == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new TdsIncludeBubbleNicknameBinding((ConstraintLayout) rootView, tdsBubbleNickname,
          tdsBubbleNicknameIcon, tdsBubbleNicknameLeftSpace);
    }
    // id still holds the value of the lookup that failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
