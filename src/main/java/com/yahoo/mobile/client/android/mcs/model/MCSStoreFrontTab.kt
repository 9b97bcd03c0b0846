/*
 * Describes one storefront tab by id, name and theme color.
 */
package com.yahoo.mobile.client.android.mcs.model

class MCSStoreFrontTab(val tabId: String?, val tabName: String?, val themeColor: String?)
