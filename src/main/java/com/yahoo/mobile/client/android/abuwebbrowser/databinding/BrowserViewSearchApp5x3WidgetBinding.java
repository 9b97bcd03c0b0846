/*
 * Wraps an inflated 5x3 search widget layout, keeping a typed reference to its RelativeLayout root
 * and to each of its 24 child views so callers avoid repeated lookups. Both inflate overloads go
 * through the layout inflater and then pass the root to bind. bind resolves every child by
 * resource id in a fixed order and builds the binding only when all of them are found. A missing
 * view stops the lookups at that point and raises a NullPointerException naming the resource. All
 * references are final, so a binding reflects the single view tree it was built from.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abuwebbrowser.R;

public final class BrowserViewSearchApp5x3WidgetBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind stores it only after casting the view it was given, so it is the
   * same object the caller inflated or supplied.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView search5x3WidgetLogo;

  @NonNull
  public final LinearLayout search5x3WidgetMain;

  @NonNull
  public final LinearLayout search5x3WidgetNearbyBar;

  /**
   * Each of the five nearby items has the same shape: a LinearLayout container plus an ImageButton
   * icon and a TextView title, each bound by its own id. Adding a sixth needs a field, a
   * constructor parameter and a lookup step in bind.
   */
  @NonNull
  public final LinearLayout search5x3WidgetNearbyItem1;

  @NonNull
  public final ImageButton search5x3WidgetNearbyItem1Icon;

  @NonNull
  public final TextView search5x3WidgetNearbyItem1Title;

  @NonNull
  public final LinearLayout search5x3WidgetNearbyItem2;

  @NonNull
  public final ImageButton search5x3WidgetNearbyItem2Icon;

  @NonNull
  public final TextView search5x3WidgetNearbyItem2Title;

  @NonNull
  public final LinearLayout search5x3WidgetNearbyItem3;

  @NonNull
  public final ImageButton search5x3WidgetNearbyItem3Icon;

  @NonNull
  public final TextView search5x3WidgetNearbyItem3Title;

  @NonNull
  public final LinearLayout search5x3WidgetNearbyItem4;

  @NonNull
  public final ImageButton search5x3WidgetNearbyItem4Icon;

  @NonNull
  public final TextView search5x3WidgetNearbyItem4Title;

  @NonNull
  public final LinearLayout search5x3WidgetNearbyItem5;

  @NonNull
  public final ImageButton search5x3WidgetNearbyItem5Icon;

  @NonNull
  public final TextView search5x3WidgetNearbyItem5Title;

  /**
   * The sbx views are looked up under the root independently of the nearby items, so this class
   * does not depend on which of these views nest inside which in the layout.
   */
  @NonNull
  public final LinearLayout search5x3WidgetSbx;

  @NonNull
  public final TextView search5x3WidgetSbxHint;

  @NonNull
  public final ImageView search5x3WidgetSbxMagnifier;

  @NonNull
  public final ImageView search5x3WidgetSbxMic;

  @NonNull
  public final LinearLayout search5x3WidgetSearchBar;

  @NonNull
  public final ImageView search5x3WidgetSetting;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor stores each reference without further checks.
   */
  private BrowserViewSearchApp5x3WidgetBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView search5x3WidgetLogo, @NonNull LinearLayout search5x3WidgetMain,
      @NonNull LinearLayout search5x3WidgetNearbyBar,
      @NonNull LinearLayout search5x3WidgetNearbyItem1,
      @NonNull ImageButton search5x3WidgetNearbyItem1Icon,
      @NonNull TextView search5x3WidgetNearbyItem1Title,
      @NonNull LinearLayout search5x3WidgetNearbyItem2,
      @NonNull ImageButton search5x3WidgetNearbyItem2Icon,
      @NonNull TextView search5x3WidgetNearbyItem2Title,
      @NonNull LinearLayout search5x3WidgetNearbyItem3,
      @NonNull ImageButton search5x3WidgetNearbyItem3Icon,
      @NonNull TextView search5x3WidgetNearbyItem3Title,
      @NonNull LinearLayout search5x3WidgetNearbyItem4,
      @NonNull ImageButton search5x3WidgetNearbyItem4Icon,
      @NonNull TextView search5x3WidgetNearbyItem4Title,
      @NonNull LinearLayout search5x3WidgetNearbyItem5,
      @NonNull ImageButton search5x3WidgetNearbyItem5Icon,
      @NonNull TextView search5x3WidgetNearbyItem5Title, @NonNull LinearLayout search5x3WidgetSbx,
      @NonNull TextView search5x3WidgetSbxHint, @NonNull ImageView search5x3WidgetSbxMagnifier,
      @NonNull ImageView search5x3WidgetSbxMic, @NonNull LinearLayout search5x3WidgetSearchBar,
      @NonNull ImageView search5x3WidgetSetting) {
    this.rootView = rootView;
    this.search5x3WidgetLogo = search5x3WidgetLogo;
    this.search5x3WidgetMain = search5x3WidgetMain;
    this.search5x3WidgetNearbyBar = search5x3WidgetNearbyBar;
    this.search5x3WidgetNearbyItem1 = search5x3WidgetNearbyItem1;
    this.search5x3WidgetNearbyItem1Icon = search5x3WidgetNearbyItem1Icon;
    this.search5x3WidgetNearbyItem1Title = search5x3WidgetNearbyItem1Title;
    this.search5x3WidgetNearbyItem2 = search5x3WidgetNearbyItem2;
    this.search5x3WidgetNearbyItem2Icon = search5x3WidgetNearbyItem2Icon;
    this.search5x3WidgetNearbyItem2Title = search5x3WidgetNearbyItem2Title;
    this.search5x3WidgetNearbyItem3 = search5x3WidgetNearbyItem3;
    this.search5x3WidgetNearbyItem3Icon = search5x3WidgetNearbyItem3Icon;
    this.search5x3WidgetNearbyItem3Title = search5x3WidgetNearbyItem3Title;
    this.search5x3WidgetNearbyItem4 = search5x3WidgetNearbyItem4;
    this.search5x3WidgetNearbyItem4Icon = search5x3WidgetNearbyItem4Icon;
    this.search5x3WidgetNearbyItem4Title = search5x3WidgetNearbyItem4Title;
    this.search5x3WidgetNearbyItem5 = search5x3WidgetNearbyItem5;
    this.search5x3WidgetNearbyItem5Icon = search5x3WidgetNearbyItem5Icon;
    this.search5x3WidgetNearbyItem5Title = search5x3WidgetNearbyItem5Title;
    this.search5x3WidgetSbx = search5x3WidgetSbx;
    this.search5x3WidgetSbxHint = search5x3WidgetSbxHint;
    this.search5x3WidgetSbxMagnifier = search5x3WidgetSbxMagnifier;
    this.search5x3WidgetSbxMic = search5x3WidgetSbxMic;
    this.search5x3WidgetSearchBar = search5x3WidgetSearchBar;
    this.search5x3WidgetSetting = search5x3WidgetSetting;
  }

  /**
   * Satisfies ViewBinding with the narrowed RelativeLayout return type, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container supplies layout params for the root and the root is
   * left detached.
   */
  @NonNull
  public static BrowserViewSearchApp5x3WidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowserViewSearchApp5x3WidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing parent still lets the inflater build layout
    // params suited to it, and attachment is done by hand below, so bind receives the bare root
    // either way.
    View root = inflater.inflate(R.layout.browser_view_search_app_5x3_widget, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null
    // and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a child is missing the exception is thrown with the
    // root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static BrowserViewSearchApp5x3WidgetBinding bind(@NonNull View rootView) {
    // id always holds the view currently being looked up, so the first missing one is reported.
    int id;
    // Labeled block: each failed lookup breaks out to the throw after it, skipping all later
    // lookups and the constructor.
    missingId: {
      // Lookups run in this fixed order. For example, if both the logo and the mic are absent,
      // only the logo's id is reported, because the break happens at the first lookup.
      id = R.id.search_5x3_widget_logo;
      ImageView search5x3WidgetLogo = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetLogo == null) {
        break missingId;
      }

      id = R.id.search_5x3_widget_main;
      LinearLayout search5x3WidgetMain = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetMain == null) {
        break missingId;
      }

      id = R.id.search_5x3_widget_nearby_bar;
      LinearLayout search5x3WidgetNearbyBar = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetNearbyBar == null) {
        break missingId;
      }

      id = R.id.search_5x3_widget_nearby_item1;
      LinearLayout search5x3WidgetNearbyItem1 = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetNearbyItem1 == null) {
        break missingId;
      }

      id = R.id.search_5x3_widget_nearby_item1_icon;
      ImageButton search5x3WidgetNearbyItem1Icon = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetNearbyItem1Icon == null) {
        break missingId;
      }

      id = R.id.search_5x3_widget_nearby_item1_title;
      TextView search5x3WidgetNearbyItem1Title = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetNearbyItem1Title == null) {
        break missingId;
      }

      id = R.id.search_5x3_widget_nearby_item2;
      LinearLayout search5x3WidgetNearbyItem2 = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetNearbyItem2 == null) {
        break missingId;
      }

      id = R.id.search_5x3_widget_nearby_item2_icon;
      ImageButton search5x3WidgetNearbyItem2Icon = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetNearbyItem2Icon == null) {
        break missingId;
      }

      id = R.id.search_5x3_widget_nearby_item2_title;
      TextView search5x3WidgetNearbyItem2Title = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetNearbyItem2Title == null) {
        break missingId;
      }

      id = R.id.search_5x3_widget_nearby_item3;
      LinearLayout search5x3WidgetNearbyItem3 = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetNearbyItem3 == null) {
        break missingId;
      }

      id = R.id.search_5x3_widget_nearby_item3_icon;
      ImageButton search5x3WidgetNearbyItem3Icon = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetNearbyItem3Icon == null) {
        break missingId;
      }

      id = R.id.search_5x3_widget_nearby_item3_title;
      TextView search5x3WidgetNearbyItem3Title = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetNearbyItem3Title == null) {
        break missingId;
      }

      id = R.id.search_5x3_widget_nearby_item4;
      LinearLayout search5x3WidgetNearbyItem4 = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetNearbyItem4 == null) {
        break missingId;
      }

      id = R.id.search_5x3_widget_nearby_item4_icon;
      ImageButton search5x3WidgetNearbyItem4Icon = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetNearbyItem4Icon == null) {
        break missingId;
      }

      id = R.id.search_5x3_widget_nearby_item4_title;
      TextView search5x3WidgetNearbyItem4Title = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetNearbyItem4Title == null) {
        break missingId;
      }

      id = R.id.search_5x3_widget_nearby_item5;
      LinearLayout search5x3WidgetNearbyItem5 = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetNearbyItem5 == null) {
        break missingId;
      }

      id = R.id.search_5x3_widget_nearby_item5_icon;
      ImageButton search5x3WidgetNearbyItem5Icon = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetNearbyItem5Icon == null) {
        break missingId;
      }

      id = R.id.search_5x3_widget_nearby_item5_title;
      TextView search5x3WidgetNearbyItem5Title = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetNearbyItem5Title == null) {
        break missingId;
      }

      id = R.id.search_5x3_widget_sbx;
      LinearLayout search5x3WidgetSbx = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetSbx == null) {
        break missingId;
      }

      id = R.id.search_5x3_widget_sbx_hint;
      TextView search5x3WidgetSbxHint = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetSbxHint == null) {
        break missingId;
      }

      id = R.id.search_5x3_widget_sbx_magnifier;
      ImageView search5x3WidgetSbxMagnifier = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetSbxMagnifier == null) {
        break missingId;
      }

      id = R.id.search_5x3_widget_sbx_mic;
      ImageView search5x3WidgetSbxMic = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetSbxMic == null) {
        break missingId;
      }

      id = R.id.search_5x3_widget_search_bar;
      LinearLayout search5x3WidgetSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetSearchBar == null) {
        break missingId;
      }

      id = R.id.search_5x3_widget_setting;
      ImageView search5x3WidgetSetting = ViewBindings.findChildViewById(rootView, id);
      if (search5x3WidgetSetting == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeed. The cast still throws ClassCastException if the
      // given root is not a RelativeLayout, even though every child was found.
      return new BrowserViewSearchApp5x3WidgetBinding((RelativeLayout) rootView, search5x3WidgetLogo,
          search5x3WidgetMain, search5x3WidgetNearbyBar, search5x3WidgetNearbyItem1,
          search5x3WidgetNearbyItem1Icon, search5x3WidgetNearbyItem1Title,
          search5x3WidgetNearbyItem2, search5x3WidgetNearbyItem2Icon,
          search5x3WidgetNearbyItem2Title, search5x3WidgetNearbyItem3,
          search5x3WidgetNearbyItem3Icon, search5x3WidgetNearbyItem3Title,
          search5x3WidgetNearbyItem4, search5x3WidgetNearbyItem4Icon,
          search5x3WidgetNearbyItem4Title, search5x3WidgetNearbyItem5,
          search5x3WidgetNearbyItem5Icon, search5x3WidgetNearbyItem5Title, search5x3WidgetSbx,
          search5x3WidgetSbxHint, search5x3WidgetSbxMagnifier, search5x3WidgetSbxMic,
          search5x3WidgetSearchBar, search5x3WidgetSetting);
    }
    // Turns the int id captured at the break into its full resource name, so the message
    // identifies the exact view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
