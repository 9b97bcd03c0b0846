/*
 * Update stages, with ordinals following declaration order from Welcome to DownloadCompleted.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.model

enum class UpdateStep {
    Welcome,
    Downloading,
    DownloadCompleted
}
