/*
 * Binds the 5x1 search widget layout, a LinearLayout root holding a logo image. bind looks up only
 * the logo and throws a NullPointerException naming it when absent. Otherwise it builds the
 * holder, using the root for two fields.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abuwebbrowser.R;

public final class BrowserViewSearchApp5x1WidgetBinding implements ViewBinding {
   @NonNull
   public final ImageView search5x1WidgetLogo;
   /**
    * Same object as rootView, so changes made through this field, such as listeners or visibility,
    * affect the whole widget root.
    */
   @NonNull
   public final LinearLayout search5x1WidgetSbx;
   @NonNull
   private final LinearLayout rootView;

   private BrowserViewSearchApp5x1WidgetBinding(@NonNull LinearLayout rootView, @NonNull ImageView search5x1WidgetLogo, @NonNull LinearLayout search5x1WidgetSbx) {
      this.rootView = rootView;
      this.search5x1WidgetLogo = search5x1WidgetLogo;
      this.search5x1WidgetSbx = search5x1WidgetSbx;
   }

   @NonNull
   public static BrowserViewSearchApp5x1WidgetBinding bind(@NonNull View view) {
      int id = R.id.search_5x1_widget_logo;
      // The logo is the only child lookup, so apart from a root that is not a LinearLayout, a
      // missing logo is the only way bind fails.
      ImageView search5x1WidgetLogo = (ImageView)ViewBindings.findChildViewById(view, id);
      if (search5x1WidgetLogo == null) {
         String resourceName = view.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      } else {
         // The root layout doubles as the search box container.
         LinearLayout rootView = (LinearLayout)view;
         return new BrowserViewSearchApp5x1WidgetBinding(rootView, search5x1WidgetLogo, rootView);
      }
   }

   @NonNull
   public static BrowserViewSearchApp5x1WidgetBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static BrowserViewSearchApp5x1WidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflates without attaching so the parent only provides layout params; attachToParent true
      // requires a non-null parent for addView.
      View view = inflater.inflate(R.layout.browser_view_search_app_5x1_widget, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @NonNull
   @Override
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
