/*
 * Response model pairing a list of breaks with a status, where success means a status code of 200.
 */
package com.dratemex.mobile.ad.client.model

data class BreaksResponse(
    val breaks: List<Break> = emptyList(),
    val status: Status = Status()
) {
    companion object {
        const val PREROLL = "preroll"
        const val POSTROLL = "postroll"
        const val MIDROLL = "midroll"
        const val BUMPER = "bumper"
    }

    /**
     * Throws NoSuchElementException when breaks is empty, so check the list first.
     */
    val firstBreak: Break get() = breaks.first()
    fun isSuccess() = status.code == 200
}
