/*
 * Holds references to the sticker panel layout: a ViewPager, a RecyclerView and the LinearLayout
 * root. The root is exposed both through getRoot and as tdsVgInputPanelStickerContainer. inflate
 * produces the view and passes it to bind. bind looks up the two children by id and throws a
 * NullPointerException naming the first one that is absent.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsStickerPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager tdsPagerInputPanelStickers;

  @NonNull
  public final RecyclerView tdsRvInputPanelStickersMenu;

  @NonNull
  public final LinearLayout tdsVgInputPanelStickerContainer;

  private TdsStickerPanelBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager tdsPagerInputPanelStickers,
      @NonNull RecyclerView tdsRvInputPanelStickersMenu,
      @NonNull LinearLayout tdsVgInputPanelStickerContainer) {
    this.rootView = rootView;
    this.tdsPagerInputPanelStickers = tdsPagerInputPanelStickers;
    this.tdsRvInputPanelStickersMenu = tdsRvInputPanelStickersMenu;
    this.tdsVgInputPanelStickerContainer = tdsVgInputPanelStickerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsStickerPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsStickerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is always false here, so parent only lends layout params. The
    // view is added afterwards when asked, and that throws if parent is null while attachToParent
    // is true.
    View root = inflater.inflate(R.layout.tds_sticker_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsStickerPanelBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing child can be named in the error.
    int id;
    // The pager is checked first, so when both children are missing the error names
    // tds_pager_input_panel_stickers, not the menu.
    missingId: {
      id = R.id.tds_pager_input_panel_stickers;
      ViewPager tdsPagerInputPanelStickers = ViewBindings.findChildViewById(rootView, id);
      if (tdsPagerInputPanelStickers == null) {
        break missingId;
      }

      id = R.id.tds_rv_input_panel_stickers_menu;
      RecyclerView tdsRvInputPanelStickersMenu = ViewBindings.findChildViewById(rootView, id);
      if (tdsRvInputPanelStickersMenu == null) {
        break missingId;
      }

      // The container needs no lookup because it is the root. A root that is not a LinearLayout
      // fails here with ClassCastException before any binding is built.
      LinearLayout tdsVgInputPanelStickerContainer = (LinearLayout) rootView;

      return new TdsStickerPanelBinding((LinearLayout) rootView, tdsPagerInputPanelStickers,
          tdsRvInputPanelStickersMenu, tdsVgInputPanelStickerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
