package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCPromotionType
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherPromotion

/**
 * Return a list of applied promotions with more information base on the promotion ID provided.
 */
class UtherShipCodePromotionConverter(
    utherPromotions: List<UtherPromotion>
) : UtherPromotionConverterV3(MNCPromotionType.ShipCode, utherPromotions)
