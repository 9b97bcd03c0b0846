/*
 * Turns a per-item contentType function into an index-based one by first reading items[index].
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card

class ItemContentTypeLambda(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any?>
) : Function1<Int, Any?> {

  override fun invoke(index: Int): Any? {
    return contentType(items[index])
  }
}
