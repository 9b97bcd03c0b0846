/*
 * Base class for typed argument holders whose properties, declared with the nested delegates, read
 * and write entries in one Bundle keyed by the Kotlin property name. Each delegate pairs one
 * Bundle getter with the matching putter, so renaming a property changes its key, and Bundles
 * written under the old name then read as missing. Subclasses can be filled through bundleOf,
 * which instantiates them by reflection and returns the backing bundle.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.os.Bundle
import android.os.Parcelable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The default empty Bundle lets a holder be built empty for writing, while passing an existing
 * Bundle wraps it for reading.
 */
abstract class BundleArgs(val bundle: Bundle = Bundle()) {
    class StringArg : ReadWriteProperty<BundleArgs, String?> {
        override fun getValue(thisRef: BundleArgs, property: KProperty<*>): String? =
            thisRef.bundle.getString(property.name)

        override fun setValue(thisRef: BundleArgs, property: KProperty<*>, value: String?) {
            thisRef.bundle.putString(property.name, value)
        }
    }

    class StringListArg : ReadWriteProperty<BundleArgs, List<String>?> {
        override fun getValue(thisRef: BundleArgs, property: KProperty<*>): List<String>? =
            thisRef.bundle.getStringArrayList(property.name)

        override fun setValue(thisRef: BundleArgs, property: KProperty<*>, value: List<String>?) {
            // Null is stored as an empty list, so a later read returns an empty list rather than
            // null; the ArrayList copy matches the type that putStringArrayList accepts.
            thisRef.bundle.putStringArrayList(property.name, ArrayList(value.orEmpty()))
        }
    }

    class BooleanArg : ReadWriteProperty<BundleArgs, Boolean> {
        /**
         * A missing key reads as false, and IntArg and LongArg return 0 in that case, so a missing
         * entry looks the same as a stored default.
         */
        override fun getValue(thisRef: BundleArgs, property: KProperty<*>): Boolean =
            thisRef.bundle.getBoolean(property.name)

        override fun setValue(thisRef: BundleArgs, property: KProperty<*>, value: Boolean) {
            thisRef.bundle.putBoolean(property.name, value)
        }
    }

    class IntArg : ReadWriteProperty<BundleArgs, Int> {
        override fun getValue(thisRef: BundleArgs, property: KProperty<*>): Int =
            thisRef.bundle.getInt(property.name)

        override fun setValue(thisRef: BundleArgs, property: KProperty<*>, value: Int) {
            thisRef.bundle.putInt(property.name, value)
        }
    }

    class LongArg : ReadWriteProperty<BundleArgs, Long> {
        override fun getValue(thisRef: BundleArgs, property: KProperty<*>): Long =
            thisRef.bundle.getLong(property.name)

        override fun setValue(thisRef: BundleArgs, property: KProperty<*>, value: Long) {
            thisRef.bundle.putLong(property.name, value)
        }
    }

    class ParcelableArg<T : Parcelable> : ReadWriteProperty<BundleArgs, T?> {
        override fun getValue(thisRef: BundleArgs, property: KProperty<*>): T? =
            thisRef.bundle.getParcelable(property.name)

        override fun setValue(thisRef: BundleArgs, property: KProperty<*>, value: T?) {
            thisRef.bundle.putParcelable(property.name, value)
        }
    }

    class ParcelableListArg<T : Parcelable> : ReadWriteProperty<BundleArgs, List<T>?> {
        override fun getValue(thisRef: BundleArgs, property: KProperty<*>): List<T>? =
            thisRef.bundle.getParcelableArrayList(property.name)

        override fun setValue(thisRef: BundleArgs, property: KProperty<*>, value: List<T>?) {
            // Follows the same rule as StringListArg: null is written as an empty list.
            thisRef.bundle.putParcelableArrayList(property.name, ArrayList(value.orEmpty()))
        }
    }
}
