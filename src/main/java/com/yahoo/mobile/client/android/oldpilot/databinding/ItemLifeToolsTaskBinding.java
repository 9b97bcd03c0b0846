/*
 * Binds the task card layout to typed fields for its text, icons, ConstraintLayout groups, a
 * nested read-info container and a Lottie animation view. Callers get an instance from either
 * inflate overload, both of which finish in bind, or by calling bind on a view already inflated
 * from the matching layout. bind looks up each child ID in turn and builds the binding only when
 * all of them are found. Otherwise it throws with the resource name of the first missing ID.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemLifeToolsTaskBinding implements ViewBinding {
  /**
   * bind casts the view it receives to ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lifeToolsTaskDescription;

  /**
   * A ConstraintLayout Group is a helper that applies visibility to the views it references. It is
   * still a View, so it is looked up and required like any other child.
   */
  @NonNull
  public final Group lifeToolsTaskLoginGroup;

  @NonNull
  public final TextView lifeToolsTaskNoLoginActionButton;

  @NonNull
  public final ImageView lifeToolsTaskNoLoginActionButtonTriangle;

  @NonNull
  public final Group lifeToolsTaskNoLoginGroup;

  @NonNull
  public final ImageView lifeToolsTaskNoLoginIcon;

  @NonNull
  public final TextView lifeToolsTaskNoLoginText;

  @NonNull
  public final ImageView lifeToolsTaskReadAllIcon;

  @NonNull
  public final ConstraintLayout lifeToolsTaskReadInfo;

  /**
   * Typed as LottieAnimationView, so callers can drive the animation without casting. A plain
   * ImageView under this ID would fail with ClassCastException in bind.
   */
  @NonNull
  public final LottieAnimationView lifeToolsTaskStateIcon;

  @NonNull
  public final TextView lifeToolsTaskUnreadCount;

  @NonNull
  public final ImageView lifeToolsTaskUnreadIcon;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private ItemLifeToolsTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lifeToolsTaskDescription, @NonNull Group lifeToolsTaskLoginGroup,
      @NonNull TextView lifeToolsTaskNoLoginActionButton,
      @NonNull ImageView lifeToolsTaskNoLoginActionButtonTriangle,
      @NonNull Group lifeToolsTaskNoLoginGroup, @NonNull ImageView lifeToolsTaskNoLoginIcon,
      @NonNull TextView lifeToolsTaskNoLoginText, @NonNull ImageView lifeToolsTaskReadAllIcon,
      @NonNull ConstraintLayout lifeToolsTaskReadInfo,
      @NonNull LottieAnimationView lifeToolsTaskStateIcon,
      @NonNull TextView lifeToolsTaskUnreadCount, @NonNull ImageView lifeToolsTaskUnreadIcon) {
    this.rootView = rootView;
    this.lifeToolsTaskDescription = lifeToolsTaskDescription;
    this.lifeToolsTaskLoginGroup = lifeToolsTaskLoginGroup;
    this.lifeToolsTaskNoLoginActionButton = lifeToolsTaskNoLoginActionButton;
    this.lifeToolsTaskNoLoginActionButtonTriangle = lifeToolsTaskNoLoginActionButtonTriangle;
    this.lifeToolsTaskNoLoginGroup = lifeToolsTaskNoLoginGroup;
    this.lifeToolsTaskNoLoginIcon = lifeToolsTaskNoLoginIcon;
    this.lifeToolsTaskNoLoginText = lifeToolsTaskNoLoginText;
    this.lifeToolsTaskReadAllIcon = lifeToolsTaskReadAllIcon;
    this.lifeToolsTaskReadInfo = lifeToolsTaskReadInfo;
    this.lifeToolsTaskStateIcon = lifeToolsTaskStateIcon;
    this.lifeToolsTaskUnreadCount = lifeToolsTaskUnreadCount;
    this.lifeToolsTaskUnreadIcon = lifeToolsTaskUnreadIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLifeToolsTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not resolved until the caller attaches
    // the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLifeToolsTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the view manually when asked. If attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_life_tools_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLifeToolsTaskBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block. Because id was set just before that lookup, the
    // error path below reports exactly that ID.
    missingId: {
      // IDs are checked in this order, so if several are missing, only the first is named.
      id = R.id.life_tools_task_description;
      TextView lifeToolsTaskDescription = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsTaskDescription == null) {
        break missingId;
      }

      id = R.id.life_tools_task_login_group;
      // The generic result is cast to the declared type on assignment. A view of the wrong type
      // under this ID fails with ClassCastException, not the missing-ID message.
      Group lifeToolsTaskLoginGroup = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsTaskLoginGroup == null) {
        break missingId;
      }

      id = R.id.life_tools_task_no_login_action_button;
      TextView lifeToolsTaskNoLoginActionButton = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsTaskNoLoginActionButton == null) {
        break missingId;
      }

      id = R.id.life_tools_task_no_login_action_button_triangle;
      ImageView lifeToolsTaskNoLoginActionButtonTriangle = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsTaskNoLoginActionButtonTriangle == null) {
        break missingId;
      }

      id = R.id.life_tools_task_no_login_group;
      Group lifeToolsTaskNoLoginGroup = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsTaskNoLoginGroup == null) {
        break missingId;
      }

      id = R.id.life_tools_task_no_login_icon;
      ImageView lifeToolsTaskNoLoginIcon = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsTaskNoLoginIcon == null) {
        break missingId;
      }

      id = R.id.life_tools_task_no_login_text;
      TextView lifeToolsTaskNoLoginText = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsTaskNoLoginText == null) {
        break missingId;
      }

      id = R.id.life_tools_task_read_all_icon;
      ImageView lifeToolsTaskReadAllIcon = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsTaskReadAllIcon == null) {
        break missingId;
      }

      id = R.id.life_tools_task_read_info;
      // A nested ConstraintLayout is bound as a single view; its own children are reached through
      // it, not through separate fields here.
      ConstraintLayout lifeToolsTaskReadInfo = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsTaskReadInfo == null) {
        break missingId;
      }

      id = R.id.life_tools_task_state_icon;
      LottieAnimationView lifeToolsTaskStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsTaskStateIcon == null) {
        break missingId;
      }

      id = R.id.life_tools_task_unread_count;
      TextView lifeToolsTaskUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsTaskUnreadCount == null) {
        break missingId;
      }

      id = R.id.life_tools_task_unread_icon;
      ImageView lifeToolsTaskUnreadIcon = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsTaskUnreadIcon == null) {
        break missingId;
      }

      // Runs only after all twelve lookups succeeded, so every constructor argument is non-null.
      return new ItemLifeToolsTaskBinding((ConstraintLayout) rootView, lifeToolsTaskDescription,
          lifeToolsTaskLoginGroup, lifeToolsTaskNoLoginActionButton,
          lifeToolsTaskNoLoginActionButtonTriangle, lifeToolsTaskNoLoginGroup,
          lifeToolsTaskNoLoginIcon, lifeToolsTaskNoLoginText, lifeToolsTaskReadAllIcon,
          lifeToolsTaskReadInfo, lifeToolsTaskStateIcon, lifeToolsTaskUnreadCount,
          lifeToolsTaskUnreadIcon);
    }
    // Converts the failing numeric ID to its resource name for the message.
    // Resources.NotFoundException is thrown instead if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
