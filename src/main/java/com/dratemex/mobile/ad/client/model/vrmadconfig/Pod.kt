package com.dratemex.mobile.ad.client.model.vrmadconfig

data class Pod(
    val slots: List<Slot> = listOf()
) {
    /**
     * True when at least one slot is a preroll with an opportunity; false for no slots.
     */
    fun hasPrerollOpp() = slots.any { it.hasPrerollOpp() }
}
