/*
 * Pairs a list of ids and an optional raw envelope with a bucket that only code in the same module
 * can set.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex

data class SelmeMexData internal constructor(
    val ids: List<SelmeMexId>,
    val rawEnvelope: String?,
    internal val bucket: Bucket) {

    enum class Bucket {
        CONTROL,
        ENRICHED,
        NOT_ENRICHED,
        UNAVAILABLE
    }

    /**
     * The when covers every bucket, so a new constant must get a label here; for example, ENRICHED
     * gives "id" and UNAVAILABLE gives "na".
     */
    val bucketName: String
        get() {
            return when (bucket) {
                Bucket.CONTROL -> "off"
                Bucket.ENRICHED -> "id"
                Bucket.NOT_ENRICHED -> "no-id"
                Bucket.UNAVAILABLE -> "na"
            }
        }
}
