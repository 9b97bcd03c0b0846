/*
 * Binds the auto sign-in dialog layout, whose root is a FrameLayout, to typed fields for its
 * background container, content text, username text, divider and icon. inflate passes the freshly
 * inflated root to bind. bind resolves the five children by ID in a fixed order and throws
 * NullPointerException naming the first one it cannot find. The divider is held as a plain View,
 * so any widget type at that ID is accepted.
 */
package com.quatador.mobile.platform.phoenix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.core.R;

public final class PhoenixFragmentAutoSignInDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout autoSignInBackground;

  @NonNull
  public final TextView autoSignInContent;

  /**
   * Declared as View rather than a subclass, so no cast can fail for this child.
   */
  @NonNull
  public final View autoSignInDivider;

  @NonNull
  public final ImageView autoSignInIcon;

  @NonNull
  public final TextView autoSignInUsername;

  public PhoenixFragmentAutoSignInDialogBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout autoSignInBackground, @NonNull TextView autoSignInContent,
      @NonNull View autoSignInDivider, @NonNull ImageView autoSignInIcon,
      @NonNull TextView autoSignInUsername) {
    this.rootView = rootView;
    this.autoSignInBackground = autoSignInBackground;
    this.autoSignInContent = autoSignInContent;
    this.autoSignInDivider = autoSignInDivider;
    this.autoSignInIcon = autoSignInIcon;
    this.autoSignInUsername = autoSignInUsername;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoenixFragmentAutoSignInDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixFragmentAutoSignInDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached; it is added to parent only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.phoenix_fragment_auto_sign_in_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixFragmentAutoSignInDialogBinding bind(@NonNull View rootView) {
    // id records each ID before its lookup, so a break leaves it pointing at the missing view.
    int id;
    missingId: {
      id = R.id.autoSignInBackground;
      LinearLayout autoSignInBackground = ViewBindings.findChildViewById(rootView, id);
      if (autoSignInBackground == null) {
        break missingId;
      }

      id = R.id.autoSignInContent;
      TextView autoSignInContent = ViewBindings.findChildViewById(rootView, id);
      if (autoSignInContent == null) {
        break missingId;
      }

      id = R.id.autoSignInDivider;
      View autoSignInDivider = ViewBindings.findChildViewById(rootView, id);
      if (autoSignInDivider == null) {
        break missingId;
      }

      // This ID is snake case while the others in this layout are camel case. The R.id name must
      // match the layout's android:id exactly, or the lookup returns null and bind throws.
      id = R.id.auto_sign_in_icon;
      ImageView autoSignInIcon = ViewBindings.findChildViewById(rootView, id);
      if (autoSignInIcon == null) {
        break missingId;
      }

      id = R.id.autoSignInUsername;
      TextView autoSignInUsername = ViewBindings.findChildViewById(rootView, id);
      if (autoSignInUsername == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after every lookup succeeds. A root of another type
      // surfaces as ClassCastException, not as the missing-view error.
      return new PhoenixFragmentAutoSignInDialogBinding((FrameLayout) rootView,
          autoSignInBackground, autoSignInContent, autoSignInDivider, autoSignInIcon,
          autoSignInUsername);
    }
    // Only a break reaches this point; the message carries the resource name of the last ID tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
