/*
 * Turns callback-based entity fetchers into suspending calls for paging a video stream.
 * fetchVideoStream loads one aliased page, keeps only video-type entries in both its inflated and
 * un-inflated lists, and hands the rebuilt StreamList to the caller's transformer. inflate runs on
 * the IO dispatcher and takes a snapshot of pending IDs from the stream. It fetches those entities
 * through inflateEntityContents, transforms them and writes them back together with the IDs it
 * consumed.
 */
package com.yahoo.mobile.client.android.apactv.tvstream.repository

import com.yahoo.mobile.client.android.abu.core.network.Error
import com.yahoo.mobile.client.android.abu.core.network.Unknown
import com.yahoo.mobile.client.android.apactv.api.RequestCallback
import com.yahoo.mobile.client.android.apactv.api.tv.EntityContentsIdsInflateFetcher
import com.yahoo.mobile.client.android.apactv.api.tv.EntityPageDataFetcher
import com.yahoo.mobile.client.android.apactv.model.stream.Entity
import com.yahoo.mobile.client.android.apactv.model.stream.StreamList
import com.yahoo.mobile.client.android.apactv.ncp.model.InflatableStream

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * The implementation of [VideoRepository] backed by the entity fetchers
 */
class VideoRepositoryImpl : VideoRepository {

    /**
     * Inflates entity content IDs by fetching them from server
     */
    private suspend fun inflateEntityContents(unInflatedContents: List<String>): List<Entity> {
        // Suspends until the fetcher calls back, then resumes with the entity list or with an
        // exception carrying the error's text.
        return suspendCancellableCoroutine { continuation ->

            val fetcher = EntityContentsIdsInflateFetcher(unInflatedContents,
                    object : RequestCallback<Entity>() {
                        override fun getError(error: Error) {
                            continuation.resumeWithException(Exception(error.toString()))
                        }

                        override fun onGet(items: MutableList<Entity>) {
                            continuation.resume(items)
                        }
                    })
            // Cancelling the waiting coroutine cancels the fetcher as well, so the request is not
            // left running for a caller that has gone.
            continuation.invokeOnCancellation {
                fetcher.cancel(true)
            }
            // The cancellation hook is registered before the request starts, so a cancel that
            // arrives while the request runs still reaches the fetcher.
            fetcher.executeParallel()
        }
    }

    override suspend fun <T : InflatableStream<*>> fetchVideoStream(
            alias: String,
            count: Int,
            transformer: (StreamList) -> T
    ): T {
        return suspendCancellableCoroutine {
            val builder = EntityPageDataFetcher.AliasPage(alias, count)
            val fetcher = EntityPageDataFetcher(builder,
                    object : RequestCallback<StreamList>() {
                        override fun onGet(items: MutableList<StreamList>) {
                            // Only the first StreamList of the response is used, and an empty
                            // response gives null here.
                            val streamList = items.firstOrNull() as StreamList?
                            val inflatedContents =
                                    streamList?.inflatedContents
                                            ?.filter { it.isVideoType }

                            // Un-inflated IDs get the same video-type filter, so later inflate
                            // calls only fetch videos.
                            val unInflatedContents =
                                    streamList?.unInflatedContents
                                            ?.filter { it.isVideoType }
                            // When no StreamList came back, the transformer still runs, on a
                            // StreamList built from Unknown, so the caller gets a T instead of an
                            // exception.
                            it.resume(transformer(
                                    if (streamList != null) {
                                        StreamList(inflatedContents!!, unInflatedContents!!)
                                    } else {
                                        StreamList(Unknown)
                                    }))
                        }

                        override fun getError(error: Error) {
                            it.resumeWithException(Exception(error.toString()))
                        }
                    }
            )
            it.invokeOnCancellation { fetcher.cancel(true) }
            fetcher.executeParallel()
        }
    }

    /**
     * Fetch entities for up to [count] un-inflated IDs of [inflatableStream], convert them with
     * [transformer] and add them to the stream. Returns whether anything got inflated.
     */
    override suspend fun <T> inflate(inflatableStream: InflatableStream<T>,
                                     count: Int, transformer: (Entity) -> T) =
            withContext(Dispatchers.IO) {

                // A stream with nothing pending returns false without any network request.
                if (inflatableStream.unInflatedContents.isEmpty()) {
                    return@withContext false
                }

                // The snapshot holds at most count IDs and is passed back to
                // updateInflatedContents, so the stream learns which IDs this call consumed.
                val snapshotUnInflatedContents =
                        inflatableStream.getSnapshotOfUnInflated(count)
                if (snapshotUnInflatedContents.isEmpty()) return@withContext false

                val entities = inflateEntityContents(snapshotUnInflatedContents)

                // If the server returns no entities, the stream stays unchanged and the call
                // reports false.
                if (entities.isEmpty()) return@withContext false

                val inflated = entities.map(transformer)
                // With count 4, a snapshot of 4 IDs and 3 entities returned, 3 items are added and
                // all 4 snapshot IDs are handed over as consumed.
                inflatableStream.updateInflatedContents(inflated, snapshotUnInflatedContents)
                true
            }
}
