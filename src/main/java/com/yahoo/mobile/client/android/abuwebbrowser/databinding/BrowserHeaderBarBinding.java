/*
 * Binds the browser header bar layout. Its root is the custom WebHeaderBar view, holding back,
 * forward, close and device-info buttons, title and URL text, and a constraint Barrier. inflate
 * creates the views and passes the root to bind, which looks up the seven children in a fixed
 * order and builds the holder only when all are present. Otherwise it throws a
 * NullPointerException naming the first absent child.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abuwebbrowser.R;
import com.yahoo.mobile.client.android.abuwebbrowser.view.WebHeaderBar;

public final class BrowserHeaderBarBinding implements ViewBinding {
   /**
    * A ConstraintLayout Barrier is a virtual helper that draws nothing; it is bound like the other
    * children because it has an id in the layout.
    */
   @NonNull
   public final Barrier headerActionBarrier;
   @NonNull
   public final ImageView headerBack;
   @NonNull
   public final ImageView headerClose;
   @NonNull
   public final ImageView headerDeviceInfo;
   @NonNull
   public final ImageView headerForward;
   @NonNull
   public final TextView headerTitle;
   @NonNull
   public final TextView headerUrl;
   @NonNull
   private final WebHeaderBar rootView;

   private BrowserHeaderBarBinding(@NonNull WebHeaderBar rootView, @NonNull Barrier headerActionBarrier, @NonNull ImageView headerBack, @NonNull ImageView headerClose, @NonNull ImageView headerDeviceInfo, @NonNull ImageView headerForward, @NonNull TextView headerTitle, @NonNull TextView headerUrl) {
      this.rootView = rootView;
      this.headerActionBarrier = headerActionBarrier;
      this.headerBack = headerBack;
      this.headerClose = headerClose;
      this.headerDeviceInfo = headerDeviceInfo;
      this.headerForward = headerForward;
      this.headerTitle = headerTitle;
      this.headerUrl = headerUrl;
   }

   @NonNull
   public static BrowserHeaderBarBinding bind(@NonNull View view) {
      // Each lookup reassigns id first, so on failure id names the missing child. For example, a
      // layout lacking header_device_info, with the three earlier ids present, yields an error for
      // header_device_info.
      int id = R.id.header_action_barrier;
      Barrier headerActionBarrier = (Barrier)ViewBindings.findChildViewById(view, id);
      if (headerActionBarrier != null) {
         id = R.id.header_back;
         ImageView headerBack = (ImageView)ViewBindings.findChildViewById(view, id);
         if (headerBack != null) {
            id = R.id.header_close;
            ImageView headerClose = (ImageView)ViewBindings.findChildViewById(view, id);
            if (headerClose != null) {
               id = R.id.header_device_info;
               ImageView headerDeviceInfo = (ImageView)ViewBindings.findChildViewById(view, id);
               if (headerDeviceInfo != null) {
                  id = R.id.header_forward;
                  ImageView headerForward = (ImageView)ViewBindings.findChildViewById(view, id);
                  if (headerForward != null) {
                     id = R.id.header_title;
                     TextView headerTitle = (TextView)ViewBindings.findChildViewById(view, id);
                     if (headerTitle != null) {
                        id = R.id.header_url;
                        TextView headerUrl = (TextView)ViewBindings.findChildViewById(view, id);
                        if (headerUrl != null) {
                           // Casting the root to WebHeaderBar means the layout root must be that
                           // custom view; another root type throws ClassCastException here, after
                           // all children resolved.
                           return new BrowserHeaderBarBinding((WebHeaderBar)view, headerActionBarrier, headerBack, headerClose, headerDeviceInfo, headerForward, headerTitle, headerUrl);
                        }
                     }
                  }
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @NonNull
   public static BrowserHeaderBarBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static BrowserHeaderBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent only supplies layout params during inflation, and the view is attached by
      // addView, which needs a non-null parent when attachToParent is true.
      View view = inflater.inflate(R.layout.browser_header_bar, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @NonNull
   @Override
   public WebHeaderBar getRoot() {
      // Returns the custom header view, so callers reach WebHeaderBar behavior without a cast.
      return this.rootView;
   }
}
