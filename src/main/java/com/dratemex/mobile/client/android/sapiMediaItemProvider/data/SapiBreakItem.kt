/*
 * Models an ad break item that can be parcelled. Its identity, source, type, duration, config and
 * custom info are fixed when it is constructed. All runtime values (OM init info, rCode, refId,
 * taken, latencies, beacon flag) live in one RuntimeSapiBreakItemData. Each setter swaps in a copy
 * with just that field changed. An AdEventMediatorI can be attached after construction. Builder
 * gathers the fixed fields, and build() creates an item with default runtime data and no mediator.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source

import kotlinx.parcelize.Parcelize

@Parcelize
data class SapiBreakItem(
    override val id: String?,
    override val source: Source<*>?,
    override val type: String?,
    override val duration: Float,
    override val config: SapiInteractionConfig?,
    override val customInfo: MutableMap<String, String> = mutableMapOf(),
    private var runtimeSapiBreakItemData: RuntimeSapiBreakItemData = RuntimeSapiBreakItemData(),
    private var adEventMediator: AdEventMediatorI? = null
) : BreakItem, RuntimeSapiBreakItemDataI {

    /**
     * Callers who hold this reference keep the values from the time of the call, because setters
     * replace the object rather than change it.
     */
    val runtimeData: RuntimeSapiBreakItemData
        get() = runtimeSapiBreakItemData

    fun getAdEventMediator(): AdEventMediatorI? = adEventMediator

    /**
     * Only accepts non-null, so a mediator that has been set cannot be cleared through this
     * method.
     */
    fun setAdEventMediator(mediatorI: AdEventMediatorI) {
        adEventMediator = mediatorI
    }

    override var omInitInfo: OMInitInfo
        get() = runtimeSapiBreakItemData.omInitInfo
        set(value) {
            // copy keeps every other runtime field, so setters can run in any order without losing
            // earlier values.
            runtimeSapiBreakItemData = runtimeSapiBreakItemData.copy(omInitInfo = value)
        }

    override var rCode: Int
        get() = runtimeSapiBreakItemData.rCode
        set(value) {
            runtimeSapiBreakItemData = runtimeSapiBreakItemData.copy(rCode = value)
        }

    override var refId: String?
        get() = runtimeSapiBreakItemData.refId
        set(value) {
            runtimeSapiBreakItemData = runtimeSapiBreakItemData.copy(refId = value)
        }

    override var taken: Int
        get() = runtimeSapiBreakItemData.taken
        set(value) {
            runtimeSapiBreakItemData = runtimeSapiBreakItemData.copy(taken = value)
        }

    override var adInitializationLatencyMs: Long?
        get() = runtimeSapiBreakItemData.adInitializationLatencyMs
        set(value) {
            runtimeSapiBreakItemData = runtimeSapiBreakItemData.copy(adInitializationLatencyMs = value)
        }

    override var adResolutionLatencyMs: Long?
        get() = runtimeSapiBreakItemData.adResolutionLatencyMs
        set(value) {
            runtimeSapiBreakItemData = runtimeSapiBreakItemData.copy(adResolutionLatencyMs = value)
        }

    override var isAdViewBeaconFired: Boolean
        get() = runtimeSapiBreakItemData.isAdViewBeaconFired
        set(isFired) {
            runtimeSapiBreakItemData = runtimeSapiBreakItemData.copy(isAdViewBeaconFired = isFired)
        }

    override var networkLatencyMs: Long?
        get() = runtimeSapiBreakItemData.networkLatencyMs
        set(value) {
            runtimeSapiBreakItemData = runtimeSapiBreakItemData.copy(networkLatencyMs = value)
        }

    override var responseParseTimeMs: Long?
        get() = runtimeSapiBreakItemData.responseParseTimeMs
        set(value) {
            runtimeSapiBreakItemData = runtimeSapiBreakItemData.copy(responseParseTimeMs = value)
        }

    companion object {
        /**
         * Lets Java callers write SapiBreakItem.builder() without going through Companion.
         */
        @JvmStatic
        fun builder() = Builder()
    }

    class Builder {
        private var id: String? = null
        private var source: Source<*>? = null
        private var type: String? = null
        private var duration: Float = 0f
        private var config: SapiInteractionConfig? = null
        /**
         * Typed as Map so callers may pass read-only maps. It defaults to empty when customInfo()
         * is never called.
         */
        private var customInfo: Map<String, String> = mutableMapOf()

        fun id(value: String?) = apply { this.id = value }
        fun source(value: Source<*>) = apply { this.source = value }
        fun type(value: String?) = apply { this.type = value }
        fun duration(value: Float) = apply { this.duration = value }
        fun config(value: SapiInteractionConfig?) = apply { this.config = value }
        fun customInfo(value: Map<String, String>) = apply { this.customInfo = value }

        /**
         * toMutableMap copies the map, so edits to the item's customInfo do not reach the map
         * given to the builder. source stays null if source() was never called.
         */
        fun build() = SapiBreakItem(id, source, type, duration, config, customInfo.toMutableMap())
    }
}
