/*
 * Storefront topic headline: title, icon, picture, picture text and link.
 */
package com.yahoo.mobile.client.android.mcs.model

class MCSStoreFrontMain(val title: String?, val icon: String?, val pic: String?, val picDesc: String?, val url: String?)
