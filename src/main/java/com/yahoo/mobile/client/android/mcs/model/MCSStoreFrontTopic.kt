/*
 * Groups a storefront topic's headline, product items and optional video.
 */
package com.yahoo.mobile.client.android.mcs.model

class MCSStoreFrontTopic(val main: MCSStoreFrontMain?, val items: List<MCSStoreFrontItem>?, val video: MCSStoreFrontVideo?)
