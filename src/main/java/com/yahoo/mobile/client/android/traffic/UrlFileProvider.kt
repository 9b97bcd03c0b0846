/*
 * Builds transit data URLs and file names by passing a path, a RegionSelection type, an extension
 * and a language flag to UrlGenerator, then returning its build() result. Each call makes its own
 * generator, so the methods share no state.
 */
package com.yahoo.mobile.client.android.traffic

object UrlFileProvider {
    fun getUBikeFile(): String {
        return UrlGenerator(
            type = RegionSelection.UBikeFile,
            extension = "xml",
            addLanguage = false
        ).build()
    }

    fun getMetroStationUrl(city: String, sid: String): String {
        return UrlGenerator(
            path = "bustracker/metros/${city}_${sid}",
            extension = "html"
        ).build()
    }

    /**
     * Unlike getMetroStationUrl, the path stops at the trailing underscore with no station id. It
     * also adds the MetroUrl type, a zip extension and no language.
     */
    fun getMetroUrl(city: String): String {
        return UrlGenerator(
            path = "bustracker/metros/${city}_",
            type = RegionSelection.MetroUrl,
            extension = "zip",
            addLanguage = false
        ).build()
    }

    fun getTrainTimetableUrl(date: String, stationId: String): String {
        return UrlGenerator(
            path = "bustracker/trains/$date/$stationId",
            extension = "xml"
        ).build()
    }

    /**
     * Takes the same inputs as getTrainTimetableUrl but drops the bustracker prefix and joins them
     * with an underscore. For example, date "D" and station "1000" give the path "D_1000".
     */
    fun getTrainTimetableFile(date: String, stationId: String): String {
        return UrlGenerator(
            path = "${date}_$stationId",
            extension = "xml"
        ).build()
    }

    fun getTrainDataUrl(): String {
        return UrlGenerator(
            path = "bustracker/trains/",
            type = RegionSelection.TrainData,
            extension = "xml"
        ).build()
    }

    /**
     * Uses the same type and extension as getTrainDataUrl but no path.
     */
    fun getTrainDataFile(): String {
        return UrlGenerator(
            type = RegionSelection.TrainData,
            extension = "xml"
        ).build()
    }

    fun getTrainInfoUrl(trainId: String): String {
        return UrlGenerator(
            path = "bustracker/trains/info/$trainId",
            extension = "xml"
        ).build()
    }
}
