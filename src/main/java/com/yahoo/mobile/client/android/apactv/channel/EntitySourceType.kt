/*
 * Names three source kinds, ENTITY, ALIAS and CAPTERM, as plain enum constants.
 */
package com.yahoo.mobile.client.android.apactv.channel

enum class EntitySourceType {
    ENTITY, ALIAS, CAPTERM
}
