package com.yahoo.mobile.client.android

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.yahoo.mobile.client.android.mediator.AdEventMediator

/**
 * The break item's ad event mediator: the one set on it, else a new one (outside an ad) that is
 * set on the break item, so every later event of the break goes through the same mediator.
 */
@InternalApi
fun SapiBreakItem.getOrCreateAdEventMediator(): AdEventMediator =
    getAdEventMediator() as? AdEventMediator ?: AdEventMediator.create().also { setAdEventMediator(it) }
