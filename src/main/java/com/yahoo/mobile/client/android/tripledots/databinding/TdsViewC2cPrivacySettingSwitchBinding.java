/*
 * Binds the title, summary and SwitchCompat of a privacy setting row whose views are inflated into
 * a caller's parent. inflate adds the layout to parent and hands parent to bind. bind resolves the
 * three ids in order and returns the holder, or throws naming the first id not found.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_view_c2c_privacy_setting_switch layout, whose views are merged straight into
 * the parent that inflate is given.
 */
public final class TdsViewC2cPrivacySettingSwitchBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tdsSwitchTitle;

  @NonNull
  public final TextView tdsSwitchSummary;

  /**
   * Typed as SwitchCompat, so the view under tds_switch must be that class or a subclass, or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final SwitchCompat tdsSwitch;

  private TdsViewC2cPrivacySettingSwitchBinding(@NonNull View rootView,
      @NonNull TextView tdsSwitchTitle, @NonNull TextView tdsSwitchSummary,
      @NonNull SwitchCompat tdsSwitch) {
    this.rootView = rootView;
    this.tdsSwitchTitle = tdsSwitchTitle;
    this.tdsSwitchSummary = tdsSwitchSummary;
    this.tdsSwitch = tdsSwitch;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The views are added to parent, which therefore must not be null.
   */
  @NonNull
  public static TdsViewC2cPrivacySettingSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Thrown before any inflation, so a null parent leaves no partly added views.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.tds_view_c2c_privacy_setting_switch, parent);
    // parent is bound rather than an inflated view because the merged views have no root of their
    // own, so getRoot returns the caller's parent.
    return bind(parent);
  }

  @NonNull
  public static TdsViewC2cPrivacySettingSwitchBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tds_switch_title;
      TextView tdsSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsSwitchTitle == null) {
        break missingId;
      }

      id = R.id.tds_switch_summary;
      TextView tdsSwitchSummary = ViewBindings.findChildViewById(rootView, id);
      if (tdsSwitchSummary == null) {
        break missingId;
      }

      id = R.id.tds_switch;
      SwitchCompat tdsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tdsSwitch == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null; the root is stored as a plain View
      // without a cast.
      return new TdsViewC2cPrivacySettingSwitchBinding(rootView, tdsSwitchTitle, tdsSwitchSummary,
          tdsSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
