/*
 * Holds two stored composable lambdas that each fetch the list from mockTagSpecList and stack one
 * ProductTag per entry in a left-aligned Column. Both lambdas have the same body, so they draw the
 * same layout.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsProductTagKt {
    /**
     * mockTagSpecList is called each time this lambda composes; the list is not kept in the
     * object.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        val specs = mockTagSpecList()
        Column(
            modifier = Modifier.padding(4.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Tags follow the list order from top to bottom, 8dp apart inside 4dp of padding; an
            // empty list leaves an empty column.
            for (spec in specs) {
                ProductTag(spec)
            }
        }
    }
    /**
     * Repeats lambda-1 exactly, so a change to one layout is not carried over to the other.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        val specs = mockTagSpecList()
        Column(
            modifier = Modifier.padding(4.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            for (spec in specs) {
                ProductTag(spec)
            }
        }
    }
}
