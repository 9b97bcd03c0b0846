/*
 * While attached, this node delegates drag-and-drop handling to a child target node built from
 * dropTarget and a filter function. onAttach creates the child and delegates to it, and onDetach
 * removes that same child. dropTarget must be assigned before attaching, or the lateinit read
 * throws.
 */
package androidx.compose.foundation.draganddrop

import androidx.compose.animation.core.e0
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropTarget
import androidx.compose.ui.draganddrop.DragAndDropTargetModifierNode
import androidx.compose.ui.node.DelegatingNode

class DragAndDropTargetNode : DelegatingNode {
  lateinit var dropTarget: DragAndDropTarget
  lateinit var dragAndDropFilter: (DragAndDropEvent) -> Boolean
  var targetNode: DragAndDropTargetModifierNode? = null

  // Not usable: always throws.
  constructor() : super() {
    throw NullPointerException()
  }

  /**
   * The working constructor; the marker value is not used.
   */
  constructor(marker: Int) : super()

  @Suppress("UNCHECKED_CAST")
  override fun onAttach() {
    targetNode =
        delegate(
            DragAndDropTargetModifierNode(
                e0(this, 1) as (DragAndDropEvent) -> Boolean, dropTarget))
  }

  override fun onDetach() {
    // Depends on onAttach having run first; if targetNode is null, the !! throws.
    undelegate(targetNode!!)
  }
}
