package com.yahoo.mobile.client.android.libs.planeswalker.listing

import androidx.recyclerview.widget.RecyclerView

sealed class ViewHolderMatcher {

  /**
   * Whether item view-holder class is matched or not
   *
   * @param holderClass the item view-holder class
   */
  abstract fun isMatched(holderClass: Class<out RecyclerView.ViewHolder>): Boolean

  /**
   * Matcher for unit that accepts view-holder class that is the same as, child class of certain class
   *
   * @property parentClass the certain view-holder parent
   */
  class ChildOf(private val parentClass: Class<out RecyclerView.ViewHolder>) : ViewHolderMatcher() {

    /**
     * True for the parent class itself as well as any subclass.
     */
    override fun isMatched(holderClass: Class<out RecyclerView.ViewHolder>) =
      parentClass.isAssignableFrom(holderClass)

    override fun equals(other: Any?): Boolean {

      if (this === other) return true
      // Exact runtime class comparison, so a subclass of ChildOf never equals a ChildOf.
      if (javaClass != other?.javaClass) return false

      other as ChildOf
      if (parentClass != other.parentClass) return false
      return true
    }

    /**
     * Matches equals, which compares only parentClass, so equal matchers share a hash and work as
     * map keys.
     */
    override fun hashCode() = parentClass.hashCode()
  }
}
