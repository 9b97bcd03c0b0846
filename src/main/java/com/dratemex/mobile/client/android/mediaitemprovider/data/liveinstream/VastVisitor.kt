package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

/**
 * Visits the VAST verification infos of a live in-stream break item
 * ([LiveInStreamBreakItem.visitVastInfos]): one [accept] per info, or a single [parseError] when
 * the item's payload could not be parsed.
 */
interface VastVisitor {

    fun accept(verificationScriptUrl: String?, vendorKey: String?, verificationParameters: String?)

    fun parseError(parseError: String, id: String?, e: RuntimeException)
}
