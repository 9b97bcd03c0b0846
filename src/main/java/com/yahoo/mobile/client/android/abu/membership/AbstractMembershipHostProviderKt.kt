/*
 * Token that formatRegion replaces with the lowercased app region name.
 */
package com.yahoo.mobile.client.android.abu.membership

const val REGION_PLACEHOLDER = "{region}"
