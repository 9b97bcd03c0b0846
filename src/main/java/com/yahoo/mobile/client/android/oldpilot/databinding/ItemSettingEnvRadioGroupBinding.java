/*
 * Binds the environment setting row layout, a RelativeLayout root holding a title, a description,
 * a text container, a radio group and three Material radio buttons, to typed final fields. Inflate
 * creates the tree from item_setting_env_radio_group and passes its root to bind. Bind resolves
 * all seven children by id and builds the binding, or throws naming the first one missing. Callers
 * read the fields directly and use getRoot for the root.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemSettingEnvRadioGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * One of three MaterialRadioButton fields, along with production and staging. Each is found by
   * its own id anywhere below the root, so bind does not depend on how the layout nests them.
   */
  @NonNull
  public final MaterialRadioButton canary;

  /**
   * The group is bound as its own field, separate from the buttons, so any grouping of the three
   * buttons is set by the layout resource and not by this class.
   */
  @NonNull
  public final RadioGroup envRadioGroup;

  @NonNull
  public final MaterialRadioButton production;

  @NonNull
  public final TextView settingDescription;

  @NonNull
  public final LinearLayout settingText;

  @NonNull
  public final TextView settingTitle;

  @NonNull
  public final MaterialRadioButton staging;

  private ItemSettingEnvRadioGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialRadioButton canary, @NonNull RadioGroup envRadioGroup,
      @NonNull MaterialRadioButton production, @NonNull TextView settingDescription,
      @NonNull LinearLayout settingText, @NonNull TextView settingTitle,
      @NonNull MaterialRadioButton staging) {
    this.rootView = rootView;
    this.canary = canary;
    this.envRadioGroup = envRadioGroup;
    this.production = production;
    this.settingDescription = settingDescription;
    this.settingText = settingText;
    this.settingTitle = settingTitle;
    this.staging = staging;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingEnvRadioGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingEnvRadioGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the root is added through addView after inflation, so bind still
    // gets the row root, and a null parent at that point throws NullPointerException.
    View root = inflater.inflate(R.layout.item_setting_env_radio_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingEnvRadioGroupBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    // Lookups follow the order canary, env_radio_group, production, setting_description,
    // setting_text, setting_title, staging. With canary and staging both absent, the exception
    // reports canary, and once a break happens no later id is checked.
    missingId: {
      id = R.id.canary;
      MaterialRadioButton canary = ViewBindings.findChildViewById(rootView, id);
      if (canary == null) {
        break missingId;
      }

      id = R.id.env_radio_group;
      RadioGroup envRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (envRadioGroup == null) {
        break missingId;
      }

      id = R.id.production;
      MaterialRadioButton production = ViewBindings.findChildViewById(rootView, id);
      if (production == null) {
        break missingId;
      }

      id = R.id.setting_description;
      TextView settingDescription = ViewBindings.findChildViewById(rootView, id);
      if (settingDescription == null) {
        break missingId;
      }

      id = R.id.setting_text;
      LinearLayout settingText = ViewBindings.findChildViewById(rootView, id);
      if (settingText == null) {
        break missingId;
      }

      id = R.id.setting_title;
      TextView settingTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      id = R.id.staging;
      MaterialRadioButton staging = ViewBindings.findChildViewById(rootView, id);
      if (staging == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all seven children are found, so a root of
      // another class fails here with ClassCastException instead of a missing-id message.
      return new ItemSettingEnvRadioGroupBinding((RelativeLayout) rootView, canary, envRadioGroup,
          production, settingDescription, settingText, settingTitle, staging);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
