/*
 * Chooses one of three single-argument behaviours by idx, using target and item as captured
 * values: drawing a generic outline over content, forwarding a drag delta, or running SQL with
 * bind arguments.
 */
package androidx.compose.foundation

import androidx.compose.foundation.gestures.Drag2DScope
import androidx.compose.foundation.gestures.DragEvent
import androidx.compose.foundation.gestures.Draggable2DNode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.sqlite.db.SupportSQLiteDatabase

class h0 (val idx: Int, val target: Any?, val item: Any?
    ) : Function1<Any?, Any?>{
    override fun invoke(p1: Any?): Any? {
        when(idx){
            0 -> {
                val outline = (target as Outline.Generic)
                val brush = (item as Brush)
                val scopeBlock =  (p1 as ContentDrawScope)
                // Content is drawn first so that the outline's path, filled with the brush, is
                // painted on top.
                scopeBlock.drawContent()
                scopeBlock.drawPath(
                    path = outline.path,
                    brush = brush,
                )
                return Unit

            }
            1 -> {
                // The delta is passed to dragBy negated when the node's C is true, and unchanged
                // otherwise. The result of dragBy is returned.
                return (target as Drag2DScope).dragBy((p1 as DragEvent.DragDelta).delta.let {
                    if ((item as Draggable2DNode).C) {
                        -it
                    } else {
                        it
                    }
                })

            }
            else -> {
                // Any idx other than 0 or 1 runs target as SQL with item as its bind arguments. It
                // returns the result of execSQL.
                return (p1 as SupportSQLiteDatabase).execSQL(
                    sql = (target as String),
                    bindArgs = item as Array<Any?>)
            }
        }
    }
}
