/*
 * Extension functions that create view delegates. Activities and fragments get cached ViewFinders
 * that clear with their lifecycle, while plain views and view holders use a one-time lazy lookup
 * that is never reset.
 */
@file:JvmName("ViewFinderKt")

package com.yahoo.mobile.client.android.libs.planeswalker.viewfinder

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

fun <T : View> AppCompatActivity.view(id: Int): ViewFinder<T> {
    val viewReferenceFactory = ActivityLifecycleViewReferenceFactory<T>(this)
    return ViewFinder(viewReferenceFactory) { findViewById(id) }
}

fun <T : View> Fragment.view(id: Int): ViewFinder<T> {
    val viewReferenceFactory = FragmentLifecycleViewReferenceFactory<T>(this)
    // Searches the fragment's current view; requireView throws when no view exists.
    return ViewFinder(viewReferenceFactory) { requireView().findViewById(id) }
}

fun <T : View> View.view(id: Int): Lazy<T> {
    return lazy { findViewById<T>(id) }
}

fun <T : View> RecyclerView.ViewHolder.view(id: Int): Lazy<T> {
    return lazy { itemView.findViewById<T>(id) }
}
