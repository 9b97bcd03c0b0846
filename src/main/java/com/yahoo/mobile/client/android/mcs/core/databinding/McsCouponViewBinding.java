/*
 * Binds the coupon card layout to typed, final view references, so callers reach its parts without
 * repeated lookups. Callers either inflate the layout into a parent and bind that parent, or call
 * bind on a view that already holds the layout; both paths end in bind. bind looks up each
 * required child by id in a fixed order and gives up on the first id that finds no view, throwing
 * a NullPointerException that names it, so a binding that is returned never holds a null field.
 * Once built, the object only holds references and changes nothing in the views.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.mcs.core.R;
import com.yahoo.mobile.client.android.mcs.ui.CouponAcquireActionView;
import com.yahoo.mobile.client.android.mcs.ui.DottedLine;
import com.yahoo.mobile.client.android.mcs.ui.MCSAngledLabelView;
import com.yahoo.mobile.client.android.mcs.ui.MCSImageView;

/**
 * A materialized binding.
 */
public final class McsCouponViewBinding implements ViewBinding {
  /**
   * The view that the lookups searched under and that getRoot hands back; when the binding is
   * built through inflate this is the caller's parent, not a view created here.
   */
  @NonNull
  private final View rootView;

  /**
   * Each public field is set once by the private constructor from bind's lookups, so it refers to
   * the view found beneath rootView at bind time; if that view is later removed or replaced, the
   * field still points at the old instance.
   */
  @NonNull
  public final CouponAcquireActionView action;

  /**
   * A ConstraintLayout Group: setting its visibility gives the same visibility to every view it
   * references in the layout, so those views can be shown or hidden as one unit.
   */
  @NonNull
  public final Group actionGroup;

  @NonNull
  public final MCSAngledLabelView angledLabel;

  /**
   * Barrier and Guideline are ConstraintLayout helpers that only position other views and draw
   * nothing themselves.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView body;

  /**
   * Typed as plain View, like detailDivider and detailToggle, so only View methods are available
   * on it without a cast.
   */
  @NonNull
  public final View clickArea;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView detailContent;

  @NonNull
  public final View detailDivider;

  @NonNull
  public final View detailToggle;

  @NonNull
  public final ImageView detailToggleArrow;

  @NonNull
  public final TextView detailToggleText;

  @NonNull
  public final DottedLine dottedLine;

  @NonNull
  public final TextView filledTag;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView imageBody;

  @NonNull
  public final Group imageStyleGroup;

  @NonNull
  public final TextView imageTitle;

  @NonNull
  public final MCSImageView logo;

  @NonNull
  public final TextView outlinedTag;

  @NonNull
  public final Space space;

  @NonNull
  public final ImageView stamp;

  @NonNull
  public final TextView subtitle;

  /**
   * textStyleGroup and imageStyleGroup are separate Groups, so their two sets of referenced views
   * can have their visibility set independently.
   */
  @NonNull
  public final Group textStyleGroup;

  /**
   * The four thumbnails are looked up by the separate ids thumbnail_1 to thumbnail_4; a view tree
   * lacking any one of them makes bind fail.
   */
  @NonNull
  public final MCSImageView thumbnail1;

  @NonNull
  public final MCSImageView thumbnail2;

  @NonNull
  public final MCSImageView thumbnail3;

  @NonNull
  public final MCSImageView thumbnail4;

  @NonNull
  public final TextView title;

  /**
   * Private so that instances come only from bind, which passes each argument only after finding
   * it non-null; the argument order here must match the call at the end of bind, and because
   * several parameters share a type (TextView, Group, MCSImageView) a swapped pair would still
   * compile.
   */
  private McsCouponViewBinding(@NonNull View rootView, @NonNull CouponAcquireActionView action,
      @NonNull Group actionGroup, @NonNull MCSAngledLabelView angledLabel,
      @NonNull Barrier barrier, @NonNull TextView body, @NonNull View clickArea,
      @NonNull ConstraintLayout container, @NonNull TextView detailContent,
      @NonNull View detailDivider, @NonNull View detailToggle, @NonNull ImageView detailToggleArrow,
      @NonNull TextView detailToggleText, @NonNull DottedLine dottedLine,
      @NonNull TextView filledTag, @NonNull Guideline guideline, @NonNull TextView imageBody,
      @NonNull Group imageStyleGroup, @NonNull TextView imageTitle, @NonNull MCSImageView logo,
      @NonNull TextView outlinedTag, @NonNull Space space, @NonNull ImageView stamp,
      @NonNull TextView subtitle, @NonNull Group textStyleGroup, @NonNull MCSImageView thumbnail1,
      @NonNull MCSImageView thumbnail2, @NonNull MCSImageView thumbnail3,
      @NonNull MCSImageView thumbnail4, @NonNull TextView title) {
    this.rootView = rootView;
    this.action = action;
    this.actionGroup = actionGroup;
    this.angledLabel = angledLabel;
    this.barrier = barrier;
    this.body = body;
    this.clickArea = clickArea;
    this.container = container;
    this.detailContent = detailContent;
    this.detailDivider = detailDivider;
    this.detailToggle = detailToggle;
    this.detailToggleArrow = detailToggleArrow;
    this.detailToggleText = detailToggleText;
    this.dottedLine = dottedLine;
    this.filledTag = filledTag;
    this.guideline = guideline;
    this.imageBody = imageBody;
    this.imageStyleGroup = imageStyleGroup;
    this.imageTitle = imageTitle;
    this.logo = logo;
    this.outlinedTag = outlinedTag;
    this.space = space;
    this.stamp = stamp;
    this.subtitle = subtitle;
    this.textStyleGroup = textStyleGroup;
    this.thumbnail1 = thumbnail1;
    this.thumbnail2 = thumbnail2;
    this.thumbnail3 = thumbnail3;
    this.thumbnail4 = thumbnail4;
    this.title = title;
  }

  /**
   * Returns the view given to bind, which after inflate is the parent rather than a top view of
   * the layout itself.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates R.layout.mcs_coupon_view, attaches it to parent in the same call and then binds
   * parent itself; there is no form that inflates without attaching, so the returned root is
   * always the caller's container.
   */
  @NonNull
  public static McsCouponViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation and is not checked at runtime, so this explicit test makes a
    // null parent fail at once with the message parent rather than somewhere inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches the inflated views to parent when parent is
    // non-null; its return value is ignored because the lookups run on parent.
    inflater.inflate(R.layout.mcs_coupon_view, parent);
    // Every id that bind requires must therefore be reachable somewhere under parent after this
    // inflation.
    return bind(parent);
  }

  /**
   * Accepts any view whose descendants carry all the required ids, whether they came from inflate
   * or from elsewhere; findChildViewById returns a generic type, so a view of another class under
   * a matching id raises a ClassCastException at the assignment to its typed local.
   */
  @NonNull
  public static McsCouponViewBinding bind(@NonNull View rootView) {
    // The first lookup that finds nothing leaves its id in `id` for the error message.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error code
    // below; only reaching the return leaves the method normally.
    missingId: {
      // The order of lookups decides which id is reported when several are missing: if both
      // container and title are absent, the break at container runs first, so only container is
      // named.
      id = R.id.action;
      CouponAcquireActionView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.action_group;
      Group actionGroup = ViewBindings.findChildViewById(rootView, id);
      if (actionGroup == null) {
        break missingId;
      }

      id = R.id.angled_label;
      MCSAngledLabelView angledLabel = ViewBindings.findChildViewById(rootView, id);
      if (angledLabel == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.click_area;
      View clickArea = ViewBindings.findChildViewById(rootView, id);
      if (clickArea == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.detail_content;
      TextView detailContent = ViewBindings.findChildViewById(rootView, id);
      if (detailContent == null) {
        break missingId;
      }

      id = R.id.detail_divider;
      View detailDivider = ViewBindings.findChildViewById(rootView, id);
      if (detailDivider == null) {
        break missingId;
      }

      id = R.id.detail_toggle;
      View detailToggle = ViewBindings.findChildViewById(rootView, id);
      if (detailToggle == null) {
        break missingId;
      }

      id = R.id.detail_toggle_arrow;
      ImageView detailToggleArrow = ViewBindings.findChildViewById(rootView, id);
      if (detailToggleArrow == null) {
        break missingId;
      }

      id = R.id.detail_toggle_text;
      TextView detailToggleText = ViewBindings.findChildViewById(rootView, id);
      if (detailToggleText == null) {
        break missingId;
      }

      id = R.id.dotted_line;
      DottedLine dottedLine = ViewBindings.findChildViewById(rootView, id);
      if (dottedLine == null) {
        break missingId;
      }

      id = R.id.filled_tag;
      TextView filledTag = ViewBindings.findChildViewById(rootView, id);
      if (filledTag == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image_body;
      TextView imageBody = ViewBindings.findChildViewById(rootView, id);
      if (imageBody == null) {
        break missingId;
      }

      id = R.id.image_style_group;
      Group imageStyleGroup = ViewBindings.findChildViewById(rootView, id);
      if (imageStyleGroup == null) {
        break missingId;
      }

      id = R.id.image_title;
      TextView imageTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageTitle == null) {
        break missingId;
      }

      id = R.id.logo;
      MCSImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.outlined_tag;
      TextView outlinedTag = ViewBindings.findChildViewById(rootView, id);
      if (outlinedTag == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.stamp;
      ImageView stamp = ViewBindings.findChildViewById(rootView, id);
      if (stamp == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.text_style_group;
      Group textStyleGroup = ViewBindings.findChildViewById(rootView, id);
      if (textStyleGroup == null) {
        break missingId;
      }

      id = R.id.thumbnail_1;
      MCSImageView thumbnail1 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail1 == null) {
        break missingId;
      }

      id = R.id.thumbnail_2;
      MCSImageView thumbnail2 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail2 == null) {
        break missingId;
      }

      id = R.id.thumbnail_3;
      MCSImageView thumbnail3 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail3 == null) {
        break missingId;
      }

      id = R.id.thumbnail_4;
      MCSImageView thumbnail4 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail4 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so no argument here is null.
      return new McsCouponViewBinding(rootView, action, actionGroup, angledLabel, barrier, body,
          clickArea, container, detailContent, detailDivider, detailToggle, detailToggleArrow,
          detailToggleText, dottedLine, filledTag, guideline, imageBody, imageStyleGroup, imageTitle,
          logo, outlinedTag, space, stamp, subtitle, textStyleGroup, thumbnail1, thumbnail2,
          thumbnail3, thumbnail4, title);
    }
    // getResourceName turns the numeric id into its package:type/entry name, such as one ending in
    // id/container when that lookup failed, so the message names the layout id instead of an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers get either a complete binding or an
    // exception, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
