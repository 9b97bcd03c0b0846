/*
 * Wraps Kotlin's default Random to give a whole number from 0 to 99 inclusive.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.utils

import com.dratemex.mobile.client.android.InternalApi

import kotlin.random.Random

@InternalApi
class RandomGenerator {
    private val random = Random

    fun untilHundred(): Int {
        return random.nextInt(100)
    }
}
