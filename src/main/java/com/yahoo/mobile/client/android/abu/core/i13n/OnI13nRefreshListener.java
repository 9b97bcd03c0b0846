/*
 * Declares one no-argument callback, onI13nRefresh, that implementers run when notified.
 */
package com.yahoo.mobile.client.android.abu.core.i13n;

public interface OnI13nRefreshListener {

	public abstract void onI13nRefresh();

}
