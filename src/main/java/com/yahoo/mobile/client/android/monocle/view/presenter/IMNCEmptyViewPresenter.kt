/*
 * Hook for adjusting an empty-view spec; by default it returns the spec unchanged.
 */
package com.yahoo.mobile.client.android.monocle.view.presenter

interface IMNCEmptyViewPresenter {
    fun getEmptyViewSpec(spec: MNCEmptyViewPresentSpec): MNCEmptyViewPresentSpec = spec
}
