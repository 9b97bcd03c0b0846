/*
 * Reports whether every comparison row in the list has the same spec text or tag-spec list,
 * throwing on any other element type.
 */
package com.yahoo.mobile.client.android.monocle.fragment

fun List<Any>.hasSameSpec(): Boolean {
    return run {
        val set = mutableSetOf<Any?>()
        filter {
            val key = when (it) {
                is ProductCompareRowItem -> {
                    it.itemText
                }
                is ProductCompareRowItemTags -> {
                    it.tagPresenters.map { tp -> tp.tagSpec }
                }
                else -> {
                    throw IllegalStateException("Unsupported type " + it.javaClass.simpleName)
                }
            }
            // set.add is true only for unseen keys, so the filter keeps one row per distinct key;
            // an empty list gives size 0, so false.
            key.let { k ->
                set.add(k)
            }
        }
    }.size == 1
}
