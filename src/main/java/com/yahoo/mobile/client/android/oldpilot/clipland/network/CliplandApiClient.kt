/*
 * Fetches one page of clip videos for a category uuid and wraps each video as a clip stream
 * content item. The repository defaults to NcpVideoRepositoryImpl and can be replaced through the
 * constructor.
 */
package com.yahoo.mobile.client.android.oldpilot.clipland.network

import com.yahoo.mobile.client.android.oldpilot.clipland.stream.model.ClipStreamItem
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideo
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toVideo
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.repository.NcpVideoRepository
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.repository.NcpVideoRepositoryImpl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *
 * Network API for clipland.
 *
 */
class CliplandApiClient(private val ncpVideoRepository: NcpVideoRepository = NcpVideoRepositoryImpl()) {

    suspend fun getClipStreamItems(
        uuid: String,
        limit: Int = 20,
        offset: Int = 0,
    ): List<ClipStreamItem.ClipContentItem> {
        // Runs the fetch on the IO dispatcher, so callers may suspend here from the main thread.
        return withContext(Dispatchers.IO) {
            // offset and limit are passed by position between named arguments, so their order must
            // match the repository's parameters.
            val clipList = ncpVideoRepository.fetchCategoryVideoList(
                alias = null,
                uuid = uuid,
                offset,
                limit,
                titleReceiver = null,
            ) { video: NCPVideo ->
                ClipStreamItem.ClipContentItem(video.toVideo())
            }
            return@withContext clipList
        }
    }

}
