/*
 * Pairs an optional ConnectId with its experiment bucket; the annotation keeps copy() as internal
 * as the constructor, so only this module builds instances.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.connectId

@ConsistentCopyVisibility
data class ConnectIdData internal constructor(
    val id: ConnectId?,
    internal val bucket: Bucket
) {
    enum class Bucket {
        CONTROL,
        ENRICHED,
        NOT_ENRICHED,
        UNAVAILABLE
    }

    /**
     * Exhaustive when: adding a Bucket value requires a label here.
     */
    val bucketName: String
        get() {
            return when (bucket) {
                Bucket.CONTROL -> {
                    "off"
                }

                Bucket.ENRICHED -> {
                    "id"
                }

                Bucket.NOT_ENRICHED -> {
                    "no-id"
                }

                Bucket.UNAVAILABLE -> {
                    "na"
                }
            }
        }
}
