/*
 * Returns a new array with first's elements followed by second's.
 */
package com.syvatix.sdk.utils.extensions

fun concat(first: Array<String>, second: Array<String>): Array<String> {
    return first + second
}
