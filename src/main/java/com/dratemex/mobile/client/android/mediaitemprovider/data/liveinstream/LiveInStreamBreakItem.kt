package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.AdMetadata

/**
 * A break item whose ad payload arrives inside the live stream, with creative and ad ids and VAST
 * data exposed.
 */
interface LiveInStreamBreakItem: BreakItem {

    /**
     * Sets a listener to receive log error and warning events. This method is for internal use
     * only. Do not use.
     */
    fun setLogErrorOrWarnListener(logErrorOrWarnListener: LogErrorOrWarnListener?)

    /**
     * Interface definition for a callback to be invoked when reporting log errors and
     * warnings. This interface is for internal use only. Do not use.
     *
     * @property logWarn Invoked when logging a warning
     */
    interface LogErrorOrWarnListener {
        fun logWarn(errorString: String)
    }

    /**
     * Defaults to the full toString; implementations may override it with a shorter summary for
     * logs.
     */
    fun toStringShort(): String = toString()

    fun visitVastInfos(vastVisitor: VastVisitor)

    /**
     * Nullable here, though an implementation may narrow it to a non-null value, for example by
     * substituting an empty string.
     */
    val jsonCdataPayload: String?

    var creativeId: String?
    var adId: String?

    @InternalApi
    val adMetadata: AdMetadata?

    val omCreativeId: String?
    val omAdId: String?
}
