/*
 * An image view that paints one hotspot icon over its image for each entry in a hotspot list.
 * setHotspotList stores the list and builds a parallel list of icon drawables, using the shared
 * default icon when a hotspot has no icon URL and a drawable filled through
 * MiscUtils.loadDrawableFromUrl otherwise. onDraw then walks both lists by index and draws each
 * icon at that hotspot's scaled coordinates. The hotspot-mode flag is only stored and reported
 * here.
 */
package com.quatador.mobile.ads.sponsoredmoments.panorama;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

import com.quatador.mobile.ads.sponsoredmoments.R;
import com.quatador.mobile.ads.sponsoredmoments.ui.component.HotpsotIconDrawable;
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils;

import java.util.ArrayList;

/**
 * Touch point interactive panorama ad format.
 */
public class SMTouchPointImageView extends AppCompatImageView {

  /**
   * Log tag, used by the debug line in onDraw.
   */
  public static final String TAG = SMTouchPointImageView.class.getSimpleName();

  /**
   * Hotspots to paint; entry i is drawn with hotspotIcons entry i, so both lists must stay the
   * same length.
   */
  public ArrayList<Hotspot> mHotspotList = new ArrayList<>();
  public boolean hotspotMode = false;

  /**
   * One icon per hotspot, in the same order as mHotspotList; cleared and rebuilt by
   * setHotspotList.
   */
  public final ArrayList<Drawable> hotspotIcons = new ArrayList<>();
  /**
   * Fallback icon shared by every hotspot whose icon URL is empty.
   */
  public final Drawable defaultHotspotIcon;

  public boolean isInHotspotMode() {
    return hotspotMode;
  }

  /**
   * Each constructor loads defaultHotspotIcon because a final field must be assigned on every
   * constructor path.
   */
  public SMTouchPointImageView(Context context) {
    super(context);
    defaultHotspotIcon = AppCompatResources.getDrawable(getContext(), R.drawable.pano_icon_hotspot);
  }

  public SMTouchPointImageView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    defaultHotspotIcon = AppCompatResources.getDrawable(getContext(), R.drawable.pano_icon_hotspot);
  }

  public SMTouchPointImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    defaultHotspotIcon = AppCompatResources.getDrawable(getContext(), R.drawable.pano_icon_hotspot);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    Log.d(TAG, " onDraw called");

    // Reads hotspotIcons at the same index as mHotspotList, which relies on setHotspotList having
    // built one icon per hotspot.
    for (int index = 0; index < mHotspotList.size(); index++) {

      Hotspot hotspot = mHotspotList.get(index);
      // Saving and restoring around the translate stops one icon's offset from adding onto the
      // next icon's.
      canvas.save();

      int widthPx = MiscUtils.getDIPFromPixels(getContext(), hotspot.getIconWidth());
      int heightPx = MiscUtils.getDIPFromPixels(getContext(), hotspot.getIconHeight());
      // After this translate, bounds starting at (0,0) put the icon's top-left corner on the
      // hotspot's scaled point.
      canvas.translate(hotspot.getScaledCoordinatePair().getX(), hotspot.getScaledCoordinatePair().getY());
      Drawable drawable = hotspotIcons.get(index);
      drawable.setBounds(0,0, widthPx, heightPx);
      drawable.draw(canvas);

      canvas.restore();
    }
  }

  public void setHotspotList(ArrayList<Hotspot> hotspotList) {
    // The list is stored as given, not copied, and hotspotIcons is cleared and rebuilt so it stays
    // in step with the new list.
    mHotspotList = hotspotList;
    hotspotIcons.clear();

    // Adds exactly one icon per hotspot, keeping list order so indices line up in onDraw.
    for (Hotspot hotspot : hotspotList) {
      final int heightPx = MiscUtils.getDIPFromPixels(getContext(), hotspot.getIconWidth());
      final int widthPx = MiscUtils.getDIPFromPixels(getContext(), hotspot.getIconHeight());

      final String imageUrl = hotspot.getHotSpotIcon();
      // A null or empty URL reuses the single default drawable, so the same instance can appear
      // several times and has its bounds reset on every draw.
      if (TextUtils.isEmpty(imageUrl)) {
        hotspotIcons.add(defaultHotspotIcon);
      } else {
        // A fresh drawable is handed to the loader with this view and the URL and is added at
        // once, holding its hotspot's position in the list.
        HotpsotIconDrawable iconDrawable = new HotpsotIconDrawable();
        MiscUtils.loadDrawableFromUrl(this, iconDrawable, imageUrl, heightPx, widthPx);
        hotspotIcons.add(iconDrawable);
      }
    }
  }

  /**
   * Only stored here; read through isInHotspotMode and set back to false by
   * TouchPointController.onModalClosed.
   */
  public void setHotspotMode(boolean on) {
    hotspotMode = on;
  }
}
