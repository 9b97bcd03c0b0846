/*
 * The allow-list is read once from the XML resource at construction. Each check goes through
 * isKnownCaller, which caches its verdict per package together with the uid it was made for. This
 * app's uid and the system uid pass at once. Any other caller must hold the package name it claims
 * under its uid before the list or the permission is looked at.
 */
package com.valsatec.android.podcast.service.media.server

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.XmlResourceParser
import android.os.Process
import androidx.annotation.XmlRes
import org.xmlpull.v1.XmlPullParser

/**
 * Decides which apps may connect to [PodcastService]'s media session: this app, the system, apps
 * that hold MEDIA_CONTENT_CONTROL, and the packages named (`package="..."`) in the allow-list XML.
 */
internal class PackageValidator(context: Context, @XmlRes xmlResId: Int) {

    private val context: Context = context.applicationContext
    private val packageManager: PackageManager = this.context.packageManager
    private val allowedPackages: Set<String> = readAllowedPackages(context.resources.getXml(xmlResId))
    /**
     * Maps a package name to the uid it was checked with and the verdict. Entries are replaced,
     * never removed.
     */
    private val callerChecks = mutableMapOf<String, Pair<Int, Boolean>>()

    fun isKnownCaller(callingPackage: String, callingUid: Int): Boolean {
        // A result is kept per package, as long as the package keeps its uid.
        callerChecks[callingPackage]?.let { (uid, known) -> if (uid == callingUid) return known }
        val known = when {
            callingUid == Process.myUid() -> true
            callingUid == Process.SYSTEM_UID -> true
            // A package name its uid does not hold is refused here, before the allow-list. Naming
            // an allowed package from another uid is therefore not enough.
            !belongsToUid(callingPackage, callingUid) -> false
            callingPackage in allowedPackages -> true
            else -> packageManager.checkPermission(Manifest.permission.MEDIA_CONTENT_CONTROL, callingPackage) ==
                PackageManager.PERMISSION_GRANTED
        }
        callerChecks[callingPackage] = Pair(callingUid, known)
        return known
    }

    private fun belongsToUid(packageName: String, uid: Int): Boolean =
        packageManager.getPackagesForUid(uid)?.contains(packageName) == true

    /**
     * Every start tag with a package attribute counts, whatever the tag's name or depth. use
     * closes the parser even if reading throws.
     */
    private fun readAllowedPackages(parser: XmlResourceParser): Set<String> {
        val packages = mutableSetOf<String>()
        parser.use {
            var event = it.next()
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    it.getAttributeValue(null, "package")?.let { name -> packages.add(name) }
                }
                event = it.next()
            }
        }
        return packages
    }
}
