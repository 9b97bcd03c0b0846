/*
 * Enumerates the image search requests that a NetworkException can name as the one that failed.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.exception

enum class NetworkRequestType {
    GetModelInfo,
    DownloadModelFile,
    UploadImage,
    GetImageSearchResult,
    GetSimilarProductsFromImageSearch,
    GetSimilarProductsFromViewAlsoView
}
