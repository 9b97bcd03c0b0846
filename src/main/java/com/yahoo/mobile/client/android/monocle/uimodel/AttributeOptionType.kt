/*
 * Lists the three kinds of attribute option an AttributeOption can carry.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

enum class AttributeOptionType {
    Cluster,
    CheckBox,
    Color,
}
