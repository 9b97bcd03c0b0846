/*
 * Places an ad's hotspots onto an SMTouchPointImageView. The caller first gives the bitmap's real
 * width and height through the setters, then displaytouchPoints scales every hotspot's image
 * coordinates into view coordinates, keeps those of type 1, creates their views in the placement's
 * image ad container and hands the kept list to the image view to draw. Hotspots call back through
 * onModalClosed, which leaves hotspot mode and hides each kept hotspot.
 */
package com.quatador.mobile.ads.sponsoredmoments.touchpoint;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import com.quatador.mobile.ads.sponsoredmoments.R;
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd;
import com.quatador.mobile.ads.sponsoredmoments.panorama.Hotspot;
import com.quatador.mobile.ads.sponsoredmoments.panorama.Pair;
import com.quatador.mobile.ads.sponsoredmoments.panorama.SMTouchPointImageView;
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement;
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils;

import touch.TouchPointTouchListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles display and management of touch points for Panorama ad format.
 */
public class TouchPointController implements Hotspot.IHotspotListener {

  public final SMTouchPointImageView imageView;
  public final SMAdPlacement placement;
  public final SMAd ad;
  /**
   * Type 1 hotspots collected by displaytouchPoints; nothing in this class clears it, so each call
   * appends again.
   */
  public final ArrayList<Hotspot> hotspots = new ArrayList<>();
  /**
   * Must be set before displaytouchPoints; left at 0, the float divisions give infinite or NaN
   * scale factors instead of throwing.
   */
  public int actualBitmapHeight;
  public int actualBitmapWidth;

  public TouchPointController(SMTouchPointImageView imageView, SMAdPlacement placement, SMAd ad) {
    this.imageView = imageView;
    this.placement = placement;
    this.ad = ad;
  }

  // transforms points on the image into canvas points (dimensions might not be same)
  private void translateTouchPointFromImageToCanvas() {
    int displayWidth;
    // A width of 0 means the view has not been laid out yet, so the screen width stands in.
    if (imageView.getWidth() == 0) {
      displayWidth = MiscUtils.getDisplayMetrics(placement.getContext()).widthPixels;
    } else {
      displayWidth = imageView.getWidth();
    }

    float displayHeight;
    if (imageView.getHeight() == 0) {
      // Keeps the bitmap's aspect ratio: screen width 1080 and a 2160x1440 bitmap give a height of
      // 1080/2160*1440 = 720.
      displayHeight =  (((float) displayWidth) / actualBitmapWidth) * actualBitmapHeight;
    } else {
      displayHeight = imageView.getHeight();
    }

    // With those numbers both factors are 0.5, so a hotspot at image point (1000, 600) is drawn at
    // (500, 300).
    float scaleFactorX = ((float) displayWidth) / actualBitmapWidth;
    float scaleFactorY = displayHeight / actualBitmapHeight;

    HashMap<Integer, Hotspot> hotspotMap = ad.getHotspotMap();

    // Every hotspot in the map gets scaled coordinates, but the map's iteration order, not its
    // keys, decides the order of the kept list.
    for (Integer key : hotspotMap.keySet()) {
      Hotspot hotspot = hotspotMap.get(key);
      Pair<Float, Float> originalCoordinates = hotspot.getCoordinatePair();
      float fromImageToScreenX = originalCoordinates.getX() * scaleFactorX;
      float fromImageToScreenY = originalCoordinates.getY() * scaleFactorY;
      Pair<Float, Float> screenCoordinates = new Pair<>(fromImageToScreenX, fromImageToScreenY);
      hotspot.setScaledCoordinatePair(screenCoordinates);

      // Only type 1 hotspots are drawn on the image and get a view, with this controller as their
      // listener.
      if (hotspot.getType() == 1) {
        hotspots.add(hotspot);
        hotspot.createView(placement.getContext(),
            (ViewGroup) placement.findViewById(R.id.sponsored_moments_image_only_ad_container),
            placement.getSMAdPlacementConfig().getAdPosition(), this);
      }
    }

    // The image view keeps this same list object and builds one icon per entry; invalidate
    // schedules onDraw to paint them.
    imageView.setHotspotList(hotspots);
    imageView.invalidate();
  }

  public void displaytouchPoints() {
    translateTouchPointFromImageToCanvas();
  }

  @SuppressLint("ClickableViewAccessibility")
  public View.OnTouchListener getTouchListener() {
    return new TouchPointTouchListener(this);
  }

  /**
   * Called through Hotspot.IHotspotListener by the hotspots given this controller in createView.
   */
  @Override
  public void onModalClosed() {
    imageView.setHotspotMode(false);
    for (Hotspot hotspot : hotspots) {
      hotspot.hide();
    }
  }

  public void setActualBitmapHeight(int actualBitmapHeight) {
    this.actualBitmapHeight = actualBitmapHeight;
  }

  public void setActualBitmapWidth(int actualBitmapWidth) {
    this.actualBitmapWidth = actualBitmapWidth;
  }
}
