/*
 * Binds the simple webview activity layout. inflate turns the layout resource into views and hands
 * the root to bind, which finds the one required child and wraps both in an immutable holder. The
 * root must be a RelativeLayout containing a FrameLayout with the container id, or bind throws.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abuwebbrowser.R;

public final class BrowserActivityAbuSimpleWebviewBinding implements ViewBinding {
   @NonNull
   public final FrameLayout container;
   @NonNull
   private final RelativeLayout rootView;

   private BrowserActivityAbuSimpleWebviewBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout container) {
      this.rootView = rootView;
      this.container = container;
   }

   @NonNull
   public static BrowserActivityAbuSimpleWebviewBinding bind(@NonNull View view) {
      int id = R.id.container;
      // findChildViewById searches only the root's descendants, not the root itself, so the
      // container id must sit on a child.
      FrameLayout container = (FrameLayout)ViewBindings.findChildViewById(view, id);
      if (container == null) {
         String resourceName = view.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      } else {
         return new BrowserActivityAbuSimpleWebviewBinding((RelativeLayout)view, container);
      }
   }

   @NonNull
   public static BrowserActivityAbuSimpleWebviewBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static BrowserActivityAbuSimpleWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with attach set to false still lets the parent supply layout params, and the
      // view is added by hand afterwards, so attachToParent true needs a non-null parent.
      View view = inflater.inflate(R.layout.browser_activity_abu_simple_webview, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @NonNull
   @Override
   public RelativeLayout getRoot() {
      return this.rootView;
   }
}
