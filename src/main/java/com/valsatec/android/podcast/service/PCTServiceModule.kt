/*
 * Implements the SDK service by turning server discovery data into SDK modules and by clearing
 * locally stored play records. Each call to getDataAPIClient returns a new client, which fetches
 * one discovery page per call and keeps only playlist and channel modules, in server order.
 * deleteAllPlayRecords hands its work to a background coroutine and returns at once.
 */
package com.valsatec.android.podcast.service

import androidx.annotation.WorkerThread
import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.model.PCTDiscoverModule
import com.valsatec.android.podcast.core.sub_module.PCTDataClient
import com.valsatec.android.podcast.core.sub_module.PCTService
import com.valsatec.android.podcast.service.database.PodcastDatabaseProvider
import com.valsatec.android.podcast.service.rawdata.PodcastAPIClient
import com.valsatec.android.podcast.service.rawdata.model.DiscoveryModule
import com.valsatec.android.podcast.service.rawdata.model.toPCTDiscoverChannelModule
import com.valsatec.android.podcast.service.rawdata.model.toPCTDiscoverPlaylistModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The implementation of the PCT service.
 */
class PCTServiceModule : PCTService {

    override fun getDataAPIClient(): PCTDataClient {
        return object : PCTDataClient {
            @WorkerThread
            override suspend fun getDiscoverModule(index: Int): List<PCTDiscoverModule> {
                val modules = PodcastAPIClient.getDiscovery(index)
                val result = ArrayList<PCTDiscoverModule>()
                // For example, a page of playlist, unknown type, channel yields two modules with
                // the playlist first, and an empty page yields an empty list.
                modules.forEach {
                    when (it.type) {
                        DiscoveryModule.ModuleType.PLAYLIST -> {
                            result.add(it.toPCTDiscoverPlaylistModule())
                        }
                        DiscoveryModule.ModuleType.CHANNEL -> {
                            result.add(it.toPCTDiscoverChannelModule())
                        }
                        else -> {}
                    }
                }
                return result
            }
        }
    }

    override fun deleteAllPlayRecords() {
        // Launched in GlobalScope on the IO dispatcher, so the caller is never told when or
        // whether the deletion finished.
        GlobalScope.launch(Dispatchers.IO) {
            PodcastDatabaseProvider.getDatabase(PCTSdk.sConfig.context)
                .episodePlayedRecordsDao()
                .deleteAll()
        }
    }
}
