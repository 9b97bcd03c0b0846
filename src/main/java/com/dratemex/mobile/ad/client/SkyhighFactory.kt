/*
 * Abstracts how a SkyhighI instance is obtained.
 */
package com.dratemex.mobile.ad.client

interface SkyhighFactory {
    fun create(): SkyhighI
}
