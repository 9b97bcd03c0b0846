package com.yahoo.mobile.client.android.monocle.network.downloader

/**
 * Global mutable hook; when set, callers can swap the model download for another source.
 */
object MockDownloadSourceRegistry {
    /**
     * imageSearch model download source factory
     */
    var imageSearchModelSourceFactory: DownloadSourceFactory? = null
}
