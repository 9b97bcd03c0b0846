/*
 * Loads device images from MediaStore one page at a time and publishes each page through photos.
 * Each loadMorePhotos call starts an IO coroutine that queries image ids and file paths sorted by
 * _ID descending. It jumps the cursor to pageIndex * PAGE_SIZE, reads up to PAGE_SIZE rows, posts
 * them and advances pageIndex. When the offset is past the last row, it posts an empty list and
 * leaves pageIndex unchanged.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel

import android.database.Cursor
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.imagesearch.model.AlbumPhoto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ImageSearchPhotoPickerViewModel: ViewModel() {
    companion object {
        /**
         * Rows per page: the third call (pageIndex 2) starts reading at cursor position 42.
         */
        const val PAGE_SIZE = 21
    }

    /**
     * Each posted value is one page, not the pages so far, and postValue lets the IO thread hand
     * it to main-thread observers.
     */
    val photos = MutableLiveData<List<AlbumPhoto>>()

    /**
     * Zero-based index of the next page to read; it grows only after a non-empty page is posted.
     */
    private var pageIndex = 0

    /**
     * Runs page loads one at a time so each load reads the pageIndex left by the previous one.
     */
    private val loadMutex = Mutex()

    /**
     * Load the next photo page and post the results.
     */
    fun loadMorePhotos() {
        viewModelScope.launch(Dispatchers.IO) { loadMutex.withLock {
            val context = ContextRegistry.getApplicationContext()
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA
            )
            // Descending _ID puts rows with higher ids first, so page offsets count from that end.
            val orderBy = "${MediaStore.Images.Media._ID} DESC"
            val cursor: Cursor? = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, orderBy)

            // Move to specific record then get the records in page.
            if (cursor != null && cursor.moveToPosition(pageIndex * PAGE_SIZE)) {
                val albumPhotoList = mutableListOf<AlbumPhoto>()
                cursor.use {
                    for (i in 0 until PAGE_SIZE) {
                        val idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID)
                        val dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                        val id = cursor.getLong(idColumn)
                        val path = cursor.getString(dataColumn)
                        val item = AlbumPhoto(id, path)
                        albumPhotoList.add(item)
                        // The loop stops after PAGE_SIZE rows or at the last row: with 50 images,
                        // the page at offset 42 yields 8 photos.
                        if (!cursor.moveToNext()) break    // arrive last
                    }
                }
                photos.postValue(albumPhotoList)
                pageIndex ++
            } else {
                // This branch never enters cursor.use, so the cursor is closed here; a null cursor
                // or an offset past the end both arrive here.
                cursor?.close()
                // An empty list tells observers that no more photos were found.
                photos.postValue(listOf())
            }
        } }
    }
}
