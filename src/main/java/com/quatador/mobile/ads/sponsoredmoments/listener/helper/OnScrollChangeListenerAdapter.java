/*
 * Forwards plain View scroll changes, which need API 23, unchanged to the same compat listener
 * type used for nested scroll views.
 */
package com.quatador.mobile.ads.sponsoredmoments.listener.helper;

import android.view.View;

import androidx.annotation.RequiresApi;

@RequiresApi(23)
public class OnScrollChangeListenerAdapter implements View.OnScrollChangeListener {

  public final ListenScrollChangesHelper.OnScrollChangeListenerCompat listener;

  public OnScrollChangeListenerAdapter(ListenScrollChangesHelper.OnScrollChangeListenerCompat listener) {
    this.listener = listener;
  }

  @Override
  public void onScrollChange(View v,
                             int scrollX,
                             int scrollY,
                             int oldScrollX,
                             int oldScrollY) {
    // Coordinates pass through as given, with no filtering or conversion here.
    listener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
  }
}
