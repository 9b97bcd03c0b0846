/*
 * Builds a ViewModelProvider.Factory from a lambda. The overloads that take extras hand off to the
 * interface defaults. The class-only overload calls f on every request and returns its result,
 * cast to whatever type was asked for.
 */
package com.yahoo.mobile.client.android.abu.common.compose.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

inline fun <reified VM : ViewModel> viewModelFactory(crossinline f: () -> VM) =
    object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
            return super.create(modelClass, extras)
        }

        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            return super.create(modelClass, extras)
        }

        override fun <T : ViewModel> create(modelClass: Class<T>): T = f() as T
    }
