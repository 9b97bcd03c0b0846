package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * Image lists of one to four photos for the PhotoGrid previews, one preview per layout.
 */
class PhotoGridPreviewProvider : PreviewParameterProvider<List<String>> {
    private val urls = listOf(
        "https://cdn.example/zp/MerchandiseImages/0958c3b327-Gd-10136412.jpg",
        "https://cdn.example/zo/MerchandiseImages/96ac7a47ed-Tg-650.png",
        "https://cdn.example/zp/MerchandiseImages/0958c3b327-Gd-10136412.jpg",
        "https://cdn.example/zo/MerchandiseImages/96ac7a47ed-Tg-650.png",
    )

    override val values: Sequence<List<String>> = (1..urls.size).asSequence().map { urls.take(it) }
}
