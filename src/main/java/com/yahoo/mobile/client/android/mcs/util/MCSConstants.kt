/*
 * Shared constants: booth type codes, the storefront grid span count and a web link prefix.
 */
package com.yahoo.mobile.client.android.mcs.util

const val BOOTH_TYPE_NORMAL = 0
const val BOOTH_TYPE_PCDIY = 1
const val BOOTH_TYPE_NSM = 2
const val BOOTH_TYPE_BOOKS = 3
const val BOOTH_TYPE_VOUCHER = 4
const val BOOTH_TYPE_QTA = 5
const val BOOTH_TYPE_COMBO_PACK = 11

const val STOREFRONT_SPAN_COUNT = 2

const val URL_WEBLINK_PREFIX = "https://tw.buy.example"
