package com.yahoo.mobile.client.android.libs.planeswalker.busyresource

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData

/**
 * Configuration DSL for busy resources.
 */
class BusyResourceConfig {
    companion object {
        /**
         * Entry to the busy resource configuration.
         * Configure it like:
         * ```
         *   configBusyResource {
         *       resourceA.busyOn(resourceAValue1)
         *       resourceB.busyOn(resourceBFilterOper {...})
         *   }
         * ```
         */
        @Deprecated(
            "Use configBusyResource with groupName instead",
            ReplaceWith("configBusyResource(\"groupName\", init)")
        )
        /**
         * Tracking set up here is keyed only by each LiveData's hash code, with no group or
         * resource name.
         */
        fun configBusyResource(init: BusyResourceConfig.() -> Unit) {
            BusyResourceConfig().init()
        }

        /**
         * Entry to the busy resource configuration.
         * Configure it like:
         * ```
         *   configBusyResource("groupName") {
         *       register("resourceA").busyOn(resourceA, resourceAValue1)
         *       register("resourceB").busyOn(resourceB, resourceBFilterOper {...})
         *   }
         * ```
         */
        fun configBusyResource(groupName: String, init: BusyResourceBuilder.() -> Unit) {
            // The block runs immediately with the builder as receiver, so register inside it
            // prefixes every name with the group.
            BusyResourceBuilder(groupName).init()
        }
    }

    /**
     * Predicate interface to check whether the resource is busy when receiving a value.
     */
    interface Matcher<T> {
        /**
         * Called on every emitted value; true means the resource is busy until a later value
         * returns false.
         */
        fun isBusy(value: T): Boolean
    }

    /**
     * Make the LiveData tracked as a busy resource when its value matches the [value].
     */
    @Deprecated(
        "Please register with a resource name",
        ReplaceWith("register(\"resourceName\").busyOn(this, value)")
    )
    fun <T> LiveData<T>.busyOn(value: T) {
        // Renamed so the matcher's own value parameter does not shadow the expected value.
        val expectedValue = value
        busyOn(object : Matcher<T> {
            override fun isBusy(value: T): Boolean = value == expectedValue
        })
    }

    /**
     * Make the LiveData tracked as a busy resource when the [matcher] checks it to be busy.
     */
    @Deprecated(
        "Please register with a resource name",
        ReplaceWith("register(\"resourceName\").busyOn(this, matcher)")
    )
    @SuppressLint("VisibleForTests")
    fun <T> LiveData<T>.busyOn(matcher: Matcher<T>) {
        // Only the hash code names the resource, so trackers cannot tell which feature it belongs
        // to.
        val resourceName = "${this.hashCode()}"
        // Never unregistered; acquire and release alternate with each emitted value for as long as
        // the process lives.
        observeForever { value ->
            if (matcher.isBusy(value)) {
                BusyResourceRegistry.acquire(resourceName)
            } else {
                BusyResourceRegistry.release(resourceName)
            }
        }
    }
}
