/*
 * A contract for objects that receive a ViewBinding through attach and release it through detach.
 */
package com.yahoo.mobile.client.android.monocle.util

interface ViewBindingHolder<T : ViewBinding> {
    val binding: T
    fun attachViewBinding(viewBinding: T)
    fun detachViewBinding()
}
