/*
 * A single shared function that ignores its argument and always returns null.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card

object NullItemLambda : Function1<Any?, Any?> {
  override fun invoke(item: Any?): Nothing? = null
}
