package com.yahoo.mobile.client.android.traffic

/**
 * The data files that the bus server keeps once per region; the region's file name is appended
 * to the generator's path.
 */
enum class RegionSelection(val fileName: String) {
    UBikeFile("ubike"),
    MetroUrl("metro"),
    TrainData("trains"),
}

/**
 * Builds a data file name or path: the path, then the type's file name, then "_" and the app
 * language when addLanguage is set, then "." and the extension; e.g. path
 * "bustracker/trains/info/123" with extension "xml" gives "bustracker/trains/info/123_en.xml".
 */
class UrlGenerator(
    private val path: String = "",
    private val type: RegionSelection? = null,
    private val extension: String,
    private val addLanguage: Boolean = true,
) {
    fun build(): String = buildString {
        append(path)
        type?.let { append(it.fileName) }
        if (addLanguage) {
            append('_').append(if (EnvironmentUtils.isChinese()) LANGUAGE_CHINESE else LANGUAGE_ENGLISH)
        }
        append('.').append(extension)
    }

    private companion object {
        const val LANGUAGE_CHINESE = "zh"
        const val LANGUAGE_ENGLISH = "en"
    }
}
