/*
 * Binds the main browser activity layout, a CoordinatorLayout holding the app bar, header stub,
 * progress bar, pull-to-refresh wrapper, web view and bottom navigation bar. inflate creates the
 * views from the layout resource and passes the root to bind, which looks up each required child
 * in a fixed order and builds one holder with final references to all of them. The first missing
 * child stops the lookup and raises a NullPointerException naming that child's resource, so a
 * partly filled binding is never returned. getRoot gives callers the top-level view to set as
 * content.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout;
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebView;
import com.yahoo.mobile.client.android.abuwebbrowser.R;
import com.yahoo.mobile.client.android.abuwebbrowser.view.WebProgressBar;
import com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar.NavigationBookmarkButton;
import com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar.NavigationShareButton;

public final class BrowserActivityBrowserBinding implements ViewBinding {
   @NonNull
   public final AppBarLayout appBar;
   @NonNull
   public final LinearLayout browserNavigationBar;
   @NonNull
   public final NavigationBookmarkButton browserNavigationBookmark;
   @NonNull
   public final ImageButton browserNavigationHome;
   @NonNull
   public final ImageView browserNavigationNewsStoryIcon;
   @NonNull
   public final TextView browserNavigationNewsStoryTitle;
   @NonNull
   public final NavigationShareButton browserNavigationShare;
   @NonNull
   public final ImageView browserNavigationTailAction;
   /**
    * Holds the stub itself, and an Android ViewStub replaces itself in its parent once inflated,
    * so this reference does not point to the inflated header.
    */
   @NonNull
   public final ViewStub headerBar;
   @NonNull
   public final WebProgressBar progressBar;
   @NonNull
   public final ABUSwipeRefreshLayout refresher;
   /**
    * This is a public alias of the root: bind passes the same CoordinatorLayout for this field and
    * for rootView_, so both refer to one object.
    */
   @NonNull
   public final CoordinatorLayout rootView;
   @NonNull
   private final CoordinatorLayout rootView_;
   @NonNull
   public final AbuWebView webView;

   /**
    * The constructor is private so that instances come only from bind, which has already checked
    * every argument for null.
    */
   private BrowserActivityBrowserBinding(@NonNull CoordinatorLayout rootView_, @NonNull AppBarLayout appBar, @NonNull LinearLayout browserNavigationBar, @NonNull NavigationBookmarkButton browserNavigationBookmark, @NonNull ImageButton browserNavigationHome, @NonNull ImageView browserNavigationNewsStoryIcon, @NonNull TextView browserNavigationNewsStoryTitle, @NonNull NavigationShareButton browserNavigationShare, @NonNull ImageView browserNavigationTailAction, @NonNull ViewStub headerBar, @NonNull WebProgressBar progressBar, @NonNull ABUSwipeRefreshLayout refresher, @NonNull CoordinatorLayout rootView, @NonNull AbuWebView webView) {
      this.rootView_ = rootView_;
      this.appBar = appBar;
      this.browserNavigationBar = browserNavigationBar;
      this.browserNavigationBookmark = browserNavigationBookmark;
      this.browserNavigationHome = browserNavigationHome;
      this.browserNavigationNewsStoryIcon = browserNavigationNewsStoryIcon;
      this.browserNavigationNewsStoryTitle = browserNavigationNewsStoryTitle;
      this.browserNavigationShare = browserNavigationShare;
      this.browserNavigationTailAction = browserNavigationTailAction;
      this.headerBar = headerBar;
      this.progressBar = progressBar;
      this.refresher = refresher;
      this.rootView = rootView;
      this.webView = webView;
   }

   @NonNull
   public static BrowserActivityBrowserBinding bind(@NonNull View view) {
      // id is overwritten before each lookup, so when a check fails it still holds the id of the
      // view that was not found, and the error below names exactly that view.
      int id = R.id.appBar;
      AppBarLayout appBar = (AppBarLayout)ViewBindings.findChildViewById(view, id);
      if (appBar != null) {
         id = R.id.browserNavigationBar;
         LinearLayout browserNavigationBar = (LinearLayout)ViewBindings.findChildViewById(view, id);
         if (browserNavigationBar != null) {
            id = R.id.browserNavigationBookmark;
            NavigationBookmarkButton browserNavigationBookmark = (NavigationBookmarkButton)ViewBindings.findChildViewById(view, id);
            if (browserNavigationBookmark != null) {
               id = R.id.browserNavigationHome;
               ImageButton browserNavigationHome = (ImageButton)ViewBindings.findChildViewById(view, id);
               if (browserNavigationHome != null) {
                  id = R.id.browserNavigationNewsStoryIcon;
                  ImageView browserNavigationNewsStoryIcon = (ImageView)ViewBindings.findChildViewById(view, id);
                  if (browserNavigationNewsStoryIcon != null) {
                     id = R.id.browserNavigationNewsStoryTitle;
                     TextView browserNavigationNewsStoryTitle = (TextView)ViewBindings.findChildViewById(view, id);
                     if (browserNavigationNewsStoryTitle != null) {
                        id = R.id.browserNavigationShare;
                        NavigationShareButton browserNavigationShare = (NavigationShareButton)ViewBindings.findChildViewById(view, id);
                        if (browserNavigationShare != null) {
                           id = R.id.browserNavigationTailAction;
                           ImageView browserNavigationTailAction = (ImageView)ViewBindings.findChildViewById(view, id);
                           if (browserNavigationTailAction != null) {
                              id = R.id.header_bar;
                              ViewStub headerBar = (ViewStub)ViewBindings.findChildViewById(view, id);
                              if (headerBar != null) {
                                 id = R.id.progressBar;
                                 WebProgressBar progressBar = (WebProgressBar)ViewBindings.findChildViewById(view, id);
                                 if (progressBar != null) {
                                    id = R.id.refresher;
                                    ABUSwipeRefreshLayout refresher = (ABUSwipeRefreshLayout)ViewBindings.findChildViewById(view, id);
                                    if (refresher != null) {
                                       // The root is cast here, just before the last lookup, so a
                                       // root of another type ends bind with a ClassCastException
                                       // instead of the missing-view error.
                                       CoordinatorLayout rootView = (CoordinatorLayout)view;
                                       id = R.id.webView;
                                       // webView is looked up last, so a layout missing both
                                       // webView and an earlier view reports only the earlier one.
                                       AbuWebView webView = (AbuWebView)ViewBindings.findChildViewById(view, id);
                                       if (webView != null) {
                                          return new BrowserActivityBrowserBinding(rootView, appBar, browserNavigationBar, browserNavigationBookmark, browserNavigationHome, browserNavigationNewsStoryIcon, browserNavigationNewsStoryTitle, browserNavigationShare, browserNavigationTailAction, headerBar, progressBar, refresher, rootView, webView);
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // This line is reached only when a lookup returned null. For example, if every view through
      // header_bar is found but progressBar is absent, id equals R.id.progressBar, and the message
      // reads "Missing required view with ID:" followed by its full resource name in
      // package:type/entry form.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @NonNull
   public static BrowserActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
      // This overload passes no parent, so the root gets no layout params from a parent and is
      // never attached.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static BrowserActivityBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflates against the parent with attach set to false so the root gets the parent's layout
      // params, then adds it only on request; attachToParent true with a null parent fails at
      // addView.
      View view = inflater.inflate(R.layout.browser_activity_browser, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @NonNull
   @Override
   public CoordinatorLayout getRoot() {
      return this.rootView_;
   }
}
