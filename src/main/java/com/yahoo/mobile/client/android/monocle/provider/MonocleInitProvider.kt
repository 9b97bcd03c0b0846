/*
 * Captures the application context when the provider is created, which happens before
 * Application.onCreate, and stores it as a weak reference in ContextRegistry. Every data operation
 * first rejects callers from another package with SecurityException. It then throws
 * IllegalStateException even for the same package, so the provider never serves data.
 */
package com.yahoo.mobile.client.android.monocle.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.lang.ref.WeakReference

class MonocleInitProvider: ContentProvider() {

    override fun onCreate(): Boolean {
        val ctx = context
        // A null context makes startup fail with an exception instead of leaving the registry
        // unset.
        if (ctx != null) {
            ContextRegistry
                .applicationContextRef = WeakReference(ctx)
            return true
        }
        throw IllegalStateException("Can't get context from content provider")
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        checkPackageMatch(callingPackage)
        throw IllegalStateException("Not available operation. Do not call this operation")
    }

    override fun getType(uri: Uri): String? {
        // Returns null for every URI, without the package check.
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        checkPackageMatch(callingPackage)
        throw IllegalStateException("Not available operation. Do not call this operation")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        checkPackageMatch(callingPackage)
        throw IllegalStateException("Not available operation. Do not call this operation")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        checkPackageMatch(callingPackage)
        throw IllegalStateException("Not available operation. Do not call this operation")
    }

    private fun checkPackageMatch(callingPackage: String?) {
        val ctx = context
        // A null callingPackage against a real package name mismatches and throws. If the context
        // is also null, both sides are null and the check passes.
        if (ctx?.packageName != callingPackage) {
            throw SecurityException(
                String.format(
                    "Permission denied : Package %s cannot perform this operation for %s.",
                    callingPackage,
                    ctx?.packageName
                )
            )
        }
    }
}
