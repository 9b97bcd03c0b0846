package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.TDSReadCountInfo

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Parallel batch request for [TDSReadCountInfo].
 *
 * Split messageIds into chunks of 10 and start subTasks in parallel.
 * Despite parallelism, it waits till results gather.
 * Entries already in the map take precedence over the fetched ones.
 */
internal suspend fun ChannelViewModel.fetchMessageReadCountInfoIfNeeded(messageIds: List<String>) {
  coroutineScope {
    // For example, 25 IDs make 3 requests of 10, 10 and 5.
    val deferreds = messageIds.chunked(10).map { chunked ->
      async { fetchMessageReadCountChunk(chunked) }
    }

    // If the same ID comes back twice, the later chunk's entry wins.
    val result = deferreds.awaitAll().flatMap { it.entries }.associate { it.toPair() }
    if (result.isNotEmpty()) {
      // Existing entries sit on the right of plus, so they override fresh values. When every chunk
      // comes back empty, the map is not reassigned.
      _messageReadCountMap.value = result.plus(_messageReadCountMap.value ?: emptyMap())
    }
  }
}
