/*
 * Holds typed references to the views of the entity_activity_live_video layout: a RelativeLayout
 * root holding an action bar, a chat area, a MenuButton and a VideoWrapper. inflate builds the
 * layout and delegates to bind. bind finds the four children in order, then casts the root, which
 * also serves as rootContainer. The resulting instance exposes every field as non-null.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.menubutton.MenuButton;
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.tv.common.video.VideoWrapper;

public final class EntityActivityLiveVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final FrameLayout chatPage;

  /**
   * A project-specific view class. The lookup below requires a view of exactly this class under
   * the ID.
   */
  @NonNull
  public final MenuButton menuButton;

  /**
   * Another project-specific class. If the layout holds a different view type under this ID, the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final VideoWrapper outContainer;

  @NonNull
  public final RelativeLayout rootContainer;

  private EntityActivityLiveVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionBar, @NonNull FrameLayout chatPage, @NonNull MenuButton menuButton,
      @NonNull VideoWrapper outContainer, @NonNull RelativeLayout rootContainer) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.chatPage = chatPage;
    this.menuButton = menuButton;
    this.outContainer = outContainer;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntityActivityLiveVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntityActivityLiveVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the RelativeLayout root itself, which bind needs for its
    // casts.
    View root = inflater.inflate(R.layout.entity_activity_live_video, parent, false);
    // Requires a non-null parent when true, since addView is called on it unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntityActivityLiveVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The lookups run action_bar, chat_page, menu_button, out_container. The first null one
      // decides the ID named in the error.
      id = R.id.action_bar;
      LinearLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.chat_page;
      FrameLayout chatPage = ViewBindings.findChildViewById(rootView, id);
      if (chatPage == null) {
        break missingId;
      }

      id = R.id.menu_button;
      MenuButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.out_container;
      VideoWrapper outContainer = ViewBindings.findChildViewById(rootView, id);
      if (outContainer == null) {
        break missingId;
      }

      // The root itself plays the role of rootContainer, so it is cast rather than searched for
      // among the children, and there is nothing to check for null.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      // rootView and rootContainer are the same object, passed twice to fill both the private and
      // the public field.
      return new EntityActivityLiveVideoBinding((RelativeLayout) rootView, actionBar, chatPage,
          menuButton, outContainer, rootContainer);
    }
    // Reached only through a break, so id holds a child ID that was not found; the root cast above
    // cannot lead here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
