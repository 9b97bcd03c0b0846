/*
 * Keeps a per-city pair of metro map files, one XML and one SVG, in the app's private file
 * storage. When either file is missing or stale, downloadMetroMapIfMapValid downloads a zip,
 * unpacks it into a per-city folder, moves each entry up into the files directory and deletes the
 * leftovers. Every name is the city string plus a suffix constant, so zip entries must already be
 * named that way for the getters to find them.
 */
@file:JvmName("MetroFileUtil")

package com.yahoo.mobile.client.android.traffic.metro.svg

import android.content.Context

import com.yahoo.mobile.client.android.traffic.UrlFileProvider
import com.yahoo.mobile.client.android.traffic.data.TrafficApiClient
import com.yahoo.mobile.client.android.traffic.downloadAsFile
import com.yahoo.mobile.client.android.traffic.utils.SettingsHelper
import com.yahoo.mobile.client.android.traffic.utils.extensions.copyAndClose

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

private const val TMP_FILE = "_metros.tmp"
private const val ZIP_FILE = "_metros.zip"
private const val ZIP_FOLDER = "_metros"
private const val XML_FILE = "_metros.xml"
private const val SVG_FILE = "_metros.svg"

suspend fun downloadMetroMapIfMapValid(context: Context, city: String): Pair<File, File> {
    val settings = SettingsHelper(context)
    val updatedAt = settings.getMetroUpdateTime(city)
    val cacheValidTime: Long = System.currentTimeMillis() - updatedAt

    // re-download when the map is missing or older than one day
    if (!isMetroMapExisted(context, city) || cacheValidTime > 86400000L) {
        val tmp = context.getFileStreamPath(city + TMP_FILE)
        val zip = context.getFileStreamPath(city + ZIP_FILE)
        val folder = context.getFileStreamPath(city + ZIP_FOLDER)
        val url = UrlFileProvider.getMetroUrl(city)
        val apiClient = TrafficApiClient().fileClient

        // The download suspends, and the temp file is renamed to the zip name only after it
        // finishes.
        downloadAsFile(url, apiClient, tmp)

        tmp.renameTo(zip)
        unpackZip(folder, zip)

        // copy file from sub-folder
        if (folder.isDirectory) {
            val files = folder.list() ?: emptyArray<String>()
            files.forEach {
                val inFile = File(folder, it)
                val outFile = context.getFileStreamPath(it)

                inFile.inputStream().copyAndClose(outFile.outputStream())
                inFile.delete()
            }
        }

        folder.delete()
        zip.delete()

        // The time is stamped only after extraction, so a download that throws leaves the old time
        // in place.
        settings.setMetroUpdateTime(city, System.currentTimeMillis())
    }
    // Returns both paths whether or not the files exist.
    return getMetroXmlFile(context, city) to getMetroSVGFile(context, city)
}

private fun unpackZip(path: File, zip: File) {

    ZipInputStream(BufferedInputStream(FileInputStream(zip))).use { zipInputStream ->
        if (!path.exists()) {
            path.mkdir()
        }
        @Suppress("BlockingMethodInNonBlockingContext")
        while (true) {
            val zipEntry = zipInputStream.nextEntry ?: break
            val filename = "${path.absolutePath}/${zipEntry.name}"

            // A name that fails validateFilename throws out of the loop before anything is
            // written, and use closes the stream.
            FileOutputStream(validateFilename(filename, path.absolutePath)).use { newOutputStream ->
                zipInputStream.copyTo(newOutputStream, 1024)
            }

            zipInputStream.closeEntry()
        }
    }
}

private fun validateFilename(fileName: String, intendedDir: String): String {
    val file = File(fileName)
    // Only names directly inside intendedDir pass. For example, "map.svg" passes, while "../x" or
    // "sub/map.svg" resolves to another parent and makes check throw IllegalStateException.
    check(file.parentFile.canonicalPath == File(intendedDir).canonicalPath) {
        "File isn't target directory."
    }
    return file.canonicalPath
}

fun getMetroSVGFile(context: Context, metro: String): File {
    return context.getFileStreamPath(metro + SVG_FILE)
}

fun getMetroXmlFile(context: Context, metro: String): File {
    return context.getFileStreamPath(metro + XML_FILE)
}

/**
 * Both files are required; if only one exists, the map counts as missing and is downloaded again.
 */
fun isMetroMapExisted(context: Context, metro: String): Boolean {
    return getMetroXmlFile(context, metro).exists() && getMetroSVGFile(context, metro).exists()
}
