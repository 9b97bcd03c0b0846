/*
 * Holds the current author's id, name and image as one injected instance that can also be passed
 * in a Parcel. Each non-null id assigned to authorId, including when unparcelling or clearing, is
 * emitted on authorIdChanges from a main-thread coroutine. getAuthor copies the three fields into
 * a fresh Author.
 */
package com.yahoo.canvass.stream.data.entity.user

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.message.Image
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlin.jvm.JvmField

@Singleton
class CanvassUser @Inject
constructor() : Parcelable {
    // There is no replay or buffer, so an emit waits for the current collectors, and a collector
    // that subscribes later misses earlier ids.
    private val authorIdSubject = MutableSharedFlow<String>()

    var authorId: String? = null
        set(value) {
            field = value
            value?.let {
                // Publish every non-null id to observers on the main thread
                MainScope().launch(Dispatchers.Main.immediate) {
                    authorIdSubject.emit(it)
                }
            }
        }

    val authorIdChanges: Flow<String> = authorIdSubject.asSharedFlow()

    var authorName: String? = null
    var authorImage: Image? = null

    // Reads the fields in the same order that writeToParcel writes them. Assigning authorId here
    // runs its setter, so the restored id is emitted too.
    private constructor(parcelIn: Parcel) : this() {
        authorId = parcelIn.readString()
        authorName = parcelIn.readString()
        authorImage = parcelIn.readValue(Image::class.java.classLoader) as Image?
    }

    override fun describeContents(): Int {
        return 0
    }

    // Returns a new Author on each call, so later changes to this object do not reach an Author
    // already returned.
    fun getAuthor(): Author {
        return Author().apply {
            id = authorId
            nickname = authorName
            profileImage = authorImage
        }
    }

    fun clearCanvassUserDetails() {
        authorId = ""
        authorName = ""
        authorImage = null
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(authorId)
        dest.writeString(authorName)
        dest.writeValue(authorImage)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CanvassUser> = object : Parcelable.Creator<CanvassUser> {
            override fun createFromParcel(parcel: Parcel): CanvassUser {
                return CanvassUser(parcel)
            }

            override fun newArray(size: Int): Array<CanvassUser?> {
                return arrayOfNulls(size)
            }
        }
    }
}
