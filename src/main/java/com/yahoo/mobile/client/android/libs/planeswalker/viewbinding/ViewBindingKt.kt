/*
 * Supplies ViewBinding helpers for activities, fragments and view groups; each passes a generated
 * binding factory the inflater or view it needs, and the fragment version caches its binding until
 * the view lifecycle is destroyed.
 */
@file:JvmName("ViewBindingKt")

package com.yahoo.mobile.client.android.libs.planeswalker.viewbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.LazyThreadSafetyMode
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

inline fun <T : ViewBinding> AppCompatActivity.viewBinding(
    crossinline viewBindingFactory: (LayoutInflater) -> T,
) =
    lazy(LazyThreadSafetyMode.NONE) {
        viewBindingFactory(this.layoutInflater)
    }

fun <T : ViewBinding> Fragment.viewBinding(
    viewBindingFactory: (View) -> T,
): ReadOnlyProperty<Fragment, T> =
    object : ReadOnlyProperty<Fragment, T>, DefaultLifecycleObserver {
        private var binding: T? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            // A cached binding is reused until onDestroy clears it; otherwise requireView throws
            // if the fragment has no view.
            binding?.let { return it }

            val view = requireView()
            return viewBindingFactory(view).also {
                // Every state but DESTROYED passes, so a binding made after the view lifecycle
                // ended is returned uncached; otherwise it is cached and this object registers to
                // clear it.
                if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                    binding = it
                    viewLifecycleOwner.lifecycle.addObserver(this)
                }
            }
        }

        override fun onDestroy(owner: LifecycleOwner) {
            binding = null
        }
    }

fun <T : ViewBinding> ViewGroup.viewBinding(
    viewBindingFactory: (LayoutInflater, ViewGroup, Boolean) -> T,
): T {
    val inflater = LayoutInflater.from(context)
    // Passing true lets the factory attach the inflated layout to this group;
    // viewBindingNotAttachToParent passes false instead.
    return viewBindingFactory(inflater, this, true)
}

fun <T : ViewBinding> ViewGroup.viewBinding(
    viewBindingFactory: (LayoutInflater, ViewGroup) -> T,
): T {
    val inflater = LayoutInflater.from(context)
    return viewBindingFactory(inflater, this)
}

fun <T : ViewBinding> ViewGroup.viewBindingNotAttachToParent(
    viewBindingFactory: (LayoutInflater, ViewGroup, Boolean) -> T,
): T {
    val inflater = LayoutInflater.from(context)
    return viewBindingFactory(inflater, this, false)
}
