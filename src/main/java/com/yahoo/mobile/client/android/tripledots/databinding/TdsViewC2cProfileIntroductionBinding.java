/*
 * Binds the self-introduction views of a profile screen, inflated directly into a caller's parent:
 * a container, a display text, an edit field, a text count, an edit-icon Group and the icon's
 * background view. inflate merges the layout into parent and binds parent, so the binding's root
 * is the caller's view. bind resolves six ids in order and throws naming the first missing one,
 * and the views it finds are held in final fields.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

/**
 * Binding for the tds_view_c2c_profile_introduction layout, whose views are merged straight into
 * the parent that inflate is given.
 */
public final class TdsViewC2cProfileIntroductionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout tdsContainer;

  @NonNull
  public final TextView tdsSelfIntroductionText;

  @NonNull
  public final EditText tdsSelfIntroductionEdit;

  @NonNull
  public final TextView tdsSelfIntroductionTextCount;

  /**
   * A ConstraintLayout Group is a helper view that acts on other views by id; only the Group
   * itself is held here, not the views it refers to.
   */
  @NonNull
  public final Group tdsEditIconGroup;

  /**
   * Typed as plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View tdsSelfIntroductionEditIconBackground;

  private TdsViewC2cProfileIntroductionBinding(@NonNull View rootView,
      @NonNull ConstraintLayout tdsContainer, @NonNull TextView tdsSelfIntroductionText,
      @NonNull EditText tdsSelfIntroductionEdit, @NonNull TextView tdsSelfIntroductionTextCount,
      @NonNull Group tdsEditIconGroup, @NonNull View tdsSelfIntroductionEditIconBackground) {
    this.rootView = rootView;
    this.tdsContainer = tdsContainer;
    this.tdsSelfIntroductionText = tdsSelfIntroductionText;
    this.tdsSelfIntroductionEdit = tdsSelfIntroductionEdit;
    this.tdsSelfIntroductionTextCount = tdsSelfIntroductionTextCount;
    this.tdsEditIconGroup = tdsEditIconGroup;
    this.tdsSelfIntroductionEditIconBackground = tdsSelfIntroductionEditIconBackground;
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
  public static TdsViewC2cProfileIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check, because the annotation does not stop a null argument at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.tds_view_c2c_profile_introduction, parent);
    return bind(parent);
  }

  @NonNull
  public static TdsViewC2cProfileIntroductionBinding bind(@NonNull View rootView) {
    // The first absent child ends the block; id then names it in the exception.
    int id;
    // Lookups search parent's children in order; if parent already had a child with one of these
    // ids, such as tds_container, that child is bound instead of the merged one.
    missingId: {
      id = R.id.tds_container;
      ConstraintLayout tdsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsContainer == null) {
        break missingId;
      }

      id = R.id.tds_self_introduction_text;
      TextView tdsSelfIntroductionText = ViewBindings.findChildViewById(rootView, id);
      if (tdsSelfIntroductionText == null) {
        break missingId;
      }

      id = R.id.tds_self_introduction_edit;
      EditText tdsSelfIntroductionEdit = ViewBindings.findChildViewById(rootView, id);
      if (tdsSelfIntroductionEdit == null) {
        break missingId;
      }

      id = R.id.tds_self_introduction_text_count;
      TextView tdsSelfIntroductionTextCount = ViewBindings.findChildViewById(rootView, id);
      if (tdsSelfIntroductionTextCount == null) {
        break missingId;
      }

      // Example: the first four views exist but the Group does not, so id equals
      // R.id.tds_edit_icon_group when the block exits, the background lookup never runs, and the
      // exception names the Group's id.
      id = R.id.tds_edit_icon_group;
      Group tdsEditIconGroup = ViewBindings.findChildViewById(rootView, id);
      if (tdsEditIconGroup == null) {
        break missingId;
      }

      id = R.id.tds_self_introduction_edit_icon_background;
      View tdsSelfIntroductionEditIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (tdsSelfIntroductionEditIconBackground == null) {
        break missingId;
      }

      return new TdsViewC2cProfileIntroductionBinding(rootView, tdsContainer,
          tdsSelfIntroductionText, tdsSelfIntroductionEdit, tdsSelfIntroductionTextCount,
          tdsEditIconGroup, tdsSelfIntroductionEditIconBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
