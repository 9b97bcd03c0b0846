/*
 * Holds typed references to the views of the phoenix_security layout, so callers reach the two
 * switches, the timeout radio group and buttons 0 to 5, the toolbar and the containers without
 * repeated id lookups. Both inflate overloads end in bind, and callers with an already inflated
 * root can call bind directly. bind resolves every child id in a fixed order and builds the
 * instance only when all of them are found. Otherwise it throws, naming the first id it could not
 * find.
 */
package com.quatador.mobile.platform.phoenix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.core.R;
import com.quatador.mobile.platform.phoenix.core.SingleLineTextView;

public final class PhoenixSecurityBinding implements ViewBinding {
  /**
   * The view handed to bind, kept as the layout's top; bind casts it to LinearLayout, so the
   * layout's root element must be one.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchCompat accountSecuritySwitch;

  @NonNull
  public final SwitchCompat appSecuritySwitch;

  @NonNull
  public final SingleLineTextView phoenixAppSecurityToggleTitle;

  @NonNull
  public final LinearLayout phoenixSecurityConfigureTimeout;

  @NonNull
  public final TextView phoenixSecurityConfigureTimeoutHeading;

  @NonNull
  public final ScrollView phoenixSecurityScrollview;

  @NonNull
  public final RadioButton phoenixSecurityTimeout0;

  @NonNull
  public final RadioButton phoenixSecurityTimeout1;

  @NonNull
  public final RadioButton phoenixSecurityTimeout2;

  @NonNull
  public final RadioButton phoenixSecurityTimeout3;

  @NonNull
  public final RadioButton phoenixSecurityTimeout4;

  @NonNull
  public final RadioButton phoenixSecurityTimeout5;

  /**
   * bind resolves this group only after timeout buttons 0 to 5, so a layout missing both a button
   * and the group reports the button's id.
   */
  @NonNull
  public final RadioGroup phoenixSecurityTimeoutIntervalGroup;

  @NonNull
  public final SingleLineTextView phoenixSecurityToggleTitle;

  @NonNull
  public final Toolbar phoenixSecurityToolbar;

  @NonNull
  public final LinearLayout securitySettings;

  /**
   * Stores each argument as given with no null checks of its own; bind is the path that guarantees
   * every view exists, so code calling this directly must supply real views.
   */
  public PhoenixSecurityBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat accountSecuritySwitch, @NonNull SwitchCompat appSecuritySwitch,
      @NonNull SingleLineTextView phoenixAppSecurityToggleTitle,
      @NonNull LinearLayout phoenixSecurityConfigureTimeout,
      @NonNull TextView phoenixSecurityConfigureTimeoutHeading,
      @NonNull ScrollView phoenixSecurityScrollview, @NonNull RadioButton phoenixSecurityTimeout0,
      @NonNull RadioButton phoenixSecurityTimeout1, @NonNull RadioButton phoenixSecurityTimeout2,
      @NonNull RadioButton phoenixSecurityTimeout3, @NonNull RadioButton phoenixSecurityTimeout4,
      @NonNull RadioButton phoenixSecurityTimeout5,
      @NonNull RadioGroup phoenixSecurityTimeoutIntervalGroup,
      @NonNull SingleLineTextView phoenixSecurityToggleTitle, @NonNull Toolbar phoenixSecurityToolbar,
      @NonNull LinearLayout securitySettings) {
    this.rootView = rootView;
    this.accountSecuritySwitch = accountSecuritySwitch;
    this.appSecuritySwitch = appSecuritySwitch;
    this.phoenixAppSecurityToggleTitle = phoenixAppSecurityToggleTitle;
    this.phoenixSecurityConfigureTimeout = phoenixSecurityConfigureTimeout;
    this.phoenixSecurityConfigureTimeoutHeading = phoenixSecurityConfigureTimeoutHeading;
    this.phoenixSecurityScrollview = phoenixSecurityScrollview;
    this.phoenixSecurityTimeout0 = phoenixSecurityTimeout0;
    this.phoenixSecurityTimeout1 = phoenixSecurityTimeout1;
    this.phoenixSecurityTimeout2 = phoenixSecurityTimeout2;
    this.phoenixSecurityTimeout3 = phoenixSecurityTimeout3;
    this.phoenixSecurityTimeout4 = phoenixSecurityTimeout4;
    this.phoenixSecurityTimeout5 = phoenixSecurityTimeout5;
    this.phoenixSecurityTimeoutIntervalGroup = phoenixSecurityTimeoutIntervalGroup;
    this.phoenixSecurityToggleTitle = phoenixSecurityToggleTitle;
    this.phoenixSecurityToolbar = phoenixSecurityToolbar;
    this.securitySettings = securitySettings;
  }

  /**
   * Returns the same object bind received, narrowed to LinearLayout as the ViewBinding contract
   * allows.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent and
   * the caller must place it.
   */
  @NonNull
  public static PhoenixSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoenixSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so LayoutInflater returns the layout's own root rather
    // than the parent, while the parent still supplies layout params; attaching afterwards keeps
    // that root as the binding's root.
    View root = inflater.inflate(R.layout.phoenix_security, parent, false);
    // Passing true with a null parent throws NullPointerException on addView, so attaching
    // requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoenixSecurityBinding bind(@NonNull View rootView) {
    // Keeps the id currently being tried; after a break it still names the missing view, which the
    // error message below depends on.
    int id;
    // Each failed lookup breaks out of this labeled block and skips construction, and success
    // returns from inside it, so control only falls past the block when a view was missing.
    missingId: {
      id = R.id.account_security_switch;
      // ViewBindings.findChildViewById searches the root's children rather than the root itself
      // and returns null when the id is absent or the root is not a ViewGroup.
      SwitchCompat accountSecuritySwitch = ViewBindings.findChildViewById(rootView, id);
      if (accountSecuritySwitch == null) {
        break missingId;
      }

      id = R.id.app_security_switch;
      SwitchCompat appSecuritySwitch = ViewBindings.findChildViewById(rootView, id);
      if (appSecuritySwitch == null) {
        break missingId;
      }

      id = R.id.phoenix_app_security_toggle_title;
      SingleLineTextView phoenixAppSecurityToggleTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoenixAppSecurityToggleTitle == null) {
        break missingId;
      }

      id = R.id.phoenix_security_configure_timeout;
      LinearLayout phoenixSecurityConfigureTimeout = ViewBindings.findChildViewById(rootView, id);
      if (phoenixSecurityConfigureTimeout == null) {
        break missingId;
      }

      id = R.id.phoenix_security_configure_timeout_heading;
      TextView phoenixSecurityConfigureTimeoutHeading = ViewBindings.findChildViewById(rootView, id);
      if (phoenixSecurityConfigureTimeoutHeading == null) {
        break missingId;
      }

      id = R.id.phoenix_security_scrollview;
      ScrollView phoenixSecurityScrollview = ViewBindings.findChildViewById(rootView, id);
      if (phoenixSecurityScrollview == null) {
        break missingId;
      }

      id = R.id.phoenix_security_timeout_0;
      RadioButton phoenixSecurityTimeout0 = ViewBindings.findChildViewById(rootView, id);
      if (phoenixSecurityTimeout0 == null) {
        break missingId;
      }

      id = R.id.phoenix_security_timeout_1;
      RadioButton phoenixSecurityTimeout1 = ViewBindings.findChildViewById(rootView, id);
      if (phoenixSecurityTimeout1 == null) {
        break missingId;
      }

      id = R.id.phoenix_security_timeout_2;
      RadioButton phoenixSecurityTimeout2 = ViewBindings.findChildViewById(rootView, id);
      if (phoenixSecurityTimeout2 == null) {
        break missingId;
      }

      id = R.id.phoenix_security_timeout_3;
      RadioButton phoenixSecurityTimeout3 = ViewBindings.findChildViewById(rootView, id);
      if (phoenixSecurityTimeout3 == null) {
        break missingId;
      }

      id = R.id.phoenix_security_timeout_4;
      RadioButton phoenixSecurityTimeout4 = ViewBindings.findChildViewById(rootView, id);
      if (phoenixSecurityTimeout4 == null) {
        break missingId;
      }

      id = R.id.phoenix_security_timeout_5;
      RadioButton phoenixSecurityTimeout5 = ViewBindings.findChildViewById(rootView, id);
      if (phoenixSecurityTimeout5 == null) {
        break missingId;
      }

      id = R.id.phoenix_security_timeout_interval_group;
      RadioGroup phoenixSecurityTimeoutIntervalGroup = ViewBindings.findChildViewById(rootView, id);
      if (phoenixSecurityTimeoutIntervalGroup == null) {
        break missingId;
      }

      id = R.id.phoenix_security_toggle_title;
      SingleLineTextView phoenixSecurityToggleTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoenixSecurityToggleTitle == null) {
        break missingId;
      }

      id = R.id.phoenix_security_toolbar;
      Toolbar phoenixSecurityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (phoenixSecurityToolbar == null) {
        break missingId;
      }

      id = R.id.security_settings;
      LinearLayout securitySettings = ViewBindings.findChildViewById(rootView, id);
      if (securitySettings == null) {
        break missingId;
      }

      // The root is cast only after all fifteen lookups pass, so a root that is not a LinearLayout
      // fails with ClassCastException instead of the missing-id error.
      return new PhoenixSecurityBinding((LinearLayout) rootView, accountSecuritySwitch,
          appSecuritySwitch, phoenixAppSecurityToggleTitle, phoenixSecurityConfigureTimeout,
          phoenixSecurityConfigureTimeoutHeading, phoenixSecurityScrollview,
          phoenixSecurityTimeout0, phoenixSecurityTimeout1, phoenixSecurityTimeout2,
          phoenixSecurityTimeout3, phoenixSecurityTimeout4, phoenixSecurityTimeout5,
          phoenixSecurityTimeoutIntervalGroup, phoenixSecurityToggleTitle, phoenixSecurityToolbar,
          securitySettings);
    }
    // getResourceName yields the full package:type/entry name; for example, if only the toolbar is
    // missing, the first fourteen lookups succeed, id ends as R.id.phoenix_security_toolbar, and
    // the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, even if several views are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
