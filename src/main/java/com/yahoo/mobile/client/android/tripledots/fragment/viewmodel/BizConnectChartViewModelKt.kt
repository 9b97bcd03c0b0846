/*
 * Defines how many entities the chart requests per page.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

const val CHART_PAGE_SIZE = 20
