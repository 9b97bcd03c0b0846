package com.syvatix.sdk.init

import android.content.Context
import com.syvatix.sdk.setting.LTSetting
import com.syvatix.sdk.utils.ComparableVersion
import com.syvatix.sdk.utils.FileUtils
import com.syvatix.sdk.utils.LTLog
import java.io.File
import java.io.IOException

internal object LTVersionUpdateHelper : LTVersionUpdateHelperCallback {

    private val TAG = LTVersionUpdateHelper::class.simpleName

    private fun doUpdate(context: Context, beforeVersion: ComparableVersion, newVersion: ComparableVersion) {
        LTLog.i(TAG, "doUpdate")
        // Only an exact -1 from compareTo triggers the folder move, so an equal or newer recorded
        // version skips it.
        if (beforeVersion.compareTo(ComparableVersion("5.1.5.5")) == -1)
            updateLTSDKFolder(context)
        val version = newVersion.toString()
        // The version is saved even if the folder move failed, so a failed migration is not
        // retried.
        LTSetting.getInstance().version = version
    }

    private fun updateLTSDKFolder(context: Context) {
        LTLog.i(TAG, "updateLTSDKFolder")
        val filesDir = context.getFilesDir()
        val targetFileOldName = File(filesDir, File.separator + "JKSDK/CA")
        val targetFileNewName = File(filesDir, File.separator + "LTSDK/CA")
        if (targetFileOldName.exists()) {
            try {
                FileUtils.copyFolderAndFile(context, targetFileOldName, targetFileNewName)

                // The copy is made first, and only then are the old CA folder and its JKSDK parent
                // removed. An IOException stops the sequence and is only logged.
                val oldFolder = File(filesDir, File.separator + "JKSDK/CA")
                FileUtils.forceDelete(oldFolder)
                FileUtils.deleteDirectory(oldFolder)
                oldFolder.delete()
                File(filesDir, File.separator + "JKSDK").delete()
            } catch (e: IOException) {
                e.printStackTrace()
                LTLog.e(TAG, e.message)
            }
        }
    }

    private fun versionUpdateCheck(beforeVersion: ComparableVersion, newVersion: ComparableVersion): Boolean {
        var updateCheck = false
        LTLog.i(TAG, "versionUpdateCheck beforeVersion : $beforeVersion newVersion= $newVersion")
        // Any difference counts, including a recorded version newer than the built-in one.
        if (beforeVersion != newVersion) {
            updateCheck = true
        }
        return updateCheck
    }

    override fun update(context: Context) {
        val version = LTSetting.getInstance().getVersion()

        val beforeVersion = ComparableVersion(version)
        val newVersion = ComparableVersion("5.2.132")
        if (versionUpdateCheck(beforeVersion, newVersion)) {
            doUpdate(context, beforeVersion, newVersion)
        }
    }
}
