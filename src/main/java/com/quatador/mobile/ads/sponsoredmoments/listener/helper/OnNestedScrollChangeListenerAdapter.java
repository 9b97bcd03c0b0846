/*
 * Forwards NestedScrollView scroll changes unchanged to a compat listener, so one callback type
 * can serve nested scroll views as well. It requires API 23.
 */
package com.quatador.mobile.ads.sponsoredmoments.listener.helper;

import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;

@RequiresApi(23)
public class OnNestedScrollChangeListenerAdapter implements NestedScrollView.OnScrollChangeListener {

  public final ListenScrollChangesHelper.OnScrollChangeListenerCompat listener;

  public OnNestedScrollChangeListenerAdapter(ListenScrollChangesHelper.OnScrollChangeListenerCompat listener) {
    this.listener = listener;
  }

  @Override
  public void onScrollChange(NestedScrollView v,
                             int scrollX,
                             int scrollY,
                             int oldScrollX,
                             int oldScrollY) {
    // All four coordinates are passed through in the same order, with the NestedScrollView as the
    // view.
    listener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
  }
}
