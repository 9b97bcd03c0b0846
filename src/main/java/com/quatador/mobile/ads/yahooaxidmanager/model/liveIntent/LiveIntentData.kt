/*
 * Same bucket model as ConnectIdData but for a non-null list of ids; not a data class, so no
 * generated equals or copy.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent

/**
 * LiveIntent ids together with the experiment bucket they were resolved for.
 */
class LiveIntentData(
    val ids: List<LiveIntentId>,
    internal val bucket: Bucket
) {
    enum class Bucket {
        CONTROL,
        ENRICHED,
        NOT_ENRICHED,
        UNAVAILABLE
    }

    /**
     * Maps the bucket to a short label, for example CONTROL gives "off" and UNAVAILABLE gives
     * "na".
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
