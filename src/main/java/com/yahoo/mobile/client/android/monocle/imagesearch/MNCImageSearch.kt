/*
 * Gives callers one entry point to image search: it manages a model file kept in the app's
 * internal folder and starts the search screen. The model path is rebuilt from that folder and the
 * constant file name on each access, so the delete, size and presence checks all look at the same
 * location. The settings entry opens the screen first and then sends a start-search tracking
 * event.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch

import android.content.Context
import android.content.Intent
import androidx.annotation.StyleRes
import com.yahoo.mobile.client.android.monocle.imagesearch.activity.ImageSearchActivity
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackTargetName
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.FileUtils
import java.io.File

/**
 * Public entrance to image search component module.
 */
object MNCImageSearch {

    /**
     * Recomputed on every read, so no File instance is cached between calls.
     */
    private val modelFile: File
        get() = File(FileUtils.getInternalFolder(), ImageSearchConstants.MODEL_FILE_NAME)

    /**
     * Returns true when the file is already absent, so false means only that an existing file
     * could not be deleted.
     */
    @JvmStatic
    fun deleteModelFile(): Boolean {
        val entryFile = modelFile
        if (entryFile.exists()) {
            return entryFile.delete()
        }
        return true
    }

    /**
     * Reports zero bytes when no model file is present.
     */
    @JvmStatic
    fun getModelSize(): Long {
        return if (modelFile.exists()) {
            modelFile.length()
        } else {
            0L
        }
    }

    fun hasModel(): Boolean {
        return modelFile.exists()
    }

    /**
     * The theme id is passed to the activity as the "arg_theme_id" extra.
     */
    fun open(context: Context, @StyleRes themeId: Int) {
        context.startActivity(Intent(context, ImageSearchActivity::class.java).also {
            it.putExtra("arg_theme_id", themeId)
        })
    }

    /**
     * The tracking event uses the None space id, an empty search condition and the Setting target
     * name.
     */
    fun openFromSetting(context: Context, @StyleRes themeId: Int) {
        open(context, themeId)
        MNCTrackingParams
                .buildTrackingParams {
                    setSpaceId(MNCSpaceId.None)
                }.also {
                    TrackEventName.StartImageSearch.createEvent(it, MNCSearchConditionData())
                            .withScreenName()
                            .withTargetName(MNCTrackTargetName.Setting)
                            .send()
                }
    }

}
