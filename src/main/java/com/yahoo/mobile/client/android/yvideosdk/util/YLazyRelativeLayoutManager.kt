/*
 * Places RelativeLayout children from a fixed rule table keyed by view id while some anchors may
 * be absent. Adding a view resolves its directional rules to the nearest present anchor or a
 * parent edge, then reattaches the nearest present dependent to it. Removing a view bridges each
 * dependent to the next present anchor or to the parent edge. The table and its reverse index
 * backRules are shared state, so the table should be replaced only through setRules.
 */
package com.yahoo.mobile.client.android.yvideosdk.util

import android.util.SparseArray
import android.view.View
import android.widget.RelativeLayout

/**
 * rules maps a view id to its RelativeLayout verbs. Directional verbs map to an anchor view id,
 * while centering and parent-alignment verbs are only tested for presence.
 */
class YLazyRelativeLayoutManager(
    private var rules: SparseArray<SparseArray<Int>>
) {

    interface YLazyRelativeLayoutAdapter {
        fun isViewInLayout(view: View): Boolean
        fun mapIdToView(id: Int): View
    }

    /**
     * Only one dependent is kept per anchor and verb: if two views declare the same verb against
     * the same anchor, the later one in the table wins.
     */
    private var backRules = SparseArray<SparseArray<Int>>()

    init {
        initBackRules()
    }

    /**
     * Gives the parent edge used when no anchor is present, on the anchor's side: LEFT_OF falls
     * back to ALIGN_PARENT_RIGHT, and other verbs give null.
     */
    private fun getDefaultParentRule(rule: Int): Int? = when (rule) {
        RelativeLayout.LEFT_OF -> RelativeLayout.ALIGN_PARENT_RIGHT
        RelativeLayout.RIGHT_OF -> RelativeLayout.ALIGN_PARENT_LEFT
        RelativeLayout.ABOVE -> RelativeLayout.ALIGN_PARENT_BOTTOM
        RelativeLayout.BELOW -> RelativeLayout.ALIGN_PARENT_TOP
        else -> null
    }

    /**
     * Follows the declared anchors from start, skipping absent views. For example, with A RIGHT_OF
     * B RIGHT_OF C and B absent, it returns C for A. It returns null when the chain ends without a
     * present view.
     */
    private fun findNextAnchorInForwardChain(start: View, rule: Int, adapter: YLazyRelativeLayoutAdapter): View? {
        var currentId = start.id
        while (true) {
            val currentRules = rules[currentId] ?: return null
            val nextId = currentRules[rule] ?: return null
            currentId = nextId
            val candidate = adapter.mapIdToView(currentId)
            if (adapter.isViewInLayout(candidate)) {
                return candidate
            }
        }
    }

    /**
     * Follows backRules from start toward the views that depend on it, skipping absent ones, and
     * returns the nearest present dependent or null.
     */
    private fun findNextAnchorInBackChain(start: View, rule: Int, adapter: YLazyRelativeLayoutAdapter): View? {
        var currentId = start.id
        while (true) {
            val currentRules = backRules[currentId] ?: return null
            val nextId = currentRules[rule] ?: return null
            currentId = nextId
            val candidate = adapter.mapIdToView(currentId)
            if (adapter.isViewInLayout(candidate)) {
                return candidate
            }
        }
    }

    /**
     * Makes the nearest present dependent anchor to the newly added view and clears the
     * parent-edge fallback it may have received.
     */
    private fun remapAlignmentChainPostAdd(view: View, rule: Int, adapter: YLazyRelativeLayoutAdapter) {
        val defaultParentRule = getDefaultParentRule(rule) ?: return

        findNextAnchorInBackChain(view, rule, adapter)?.let { backView ->
            val backViewParam = backView.layoutParams as RelativeLayout.LayoutParams
            backViewParam.addRule(rule, view.id)
            backViewParam.addRule(defaultParentRule, 0)
        }
    }

    /**
     * Points the nearest present dependent of the removed view at the next present anchor beyond
     * it. If no such anchor exists, it drops the verb and aligns the dependent to the parent edge
     * instead.
     */
    fun remapAlignmentChainPostRemove(anchor: View, rule: Int, adapter: YLazyRelativeLayoutAdapter) {
        val defaultParentRule = getDefaultParentRule(rule) ?: return

        findNextAnchorInBackChain(anchor, rule, adapter)?.let { backView ->

            val backViewParam = backView.layoutParams as RelativeLayout.LayoutParams
            findNextAnchorInForwardChain(anchor, rule, adapter)?.let { nextView ->
                backViewParam.addRule(defaultParentRule, 0)
                backViewParam.addRule(rule, nextView.id)
            } ?: run {
                backViewParam.addRule(rule, 0)
                // Any non-zero value enables the parent alignment rule
                backViewParam.addRule(defaultParentRule, 1)
            }
        }
    }

    /**
     * An explicit parent alignment on this side wins, and a missing verb leaves the params
     * untouched. Otherwise the chain is walked until a present anchor is found, or until it ends
     * in the parent-edge fallback.
     */
    private fun applyDirectionalRuleFor(view: View, rule: Int, adapter: YLazyRelativeLayoutAdapter) {
        var currentRules = rules[view.id]
        val viewLayoutParam = view.layoutParams as RelativeLayout.LayoutParams
        getDefaultParentRule(rule)?.let { defaultParentRule ->
            // An explicit parent alignment in this direction takes precedence over the chain
            if (currentRules[defaultParentRule] != null) {
                viewLayoutParam.addRule(defaultParentRule)
                return
            }
        }

        currentRules[rule] ?: return

        val defaultParentRule = getDefaultParentRule(rule)

        while (currentRules != null) {
            val newRuleId = currentRules[rule] ?: run {
                // Didn't find a valid anchor: do a default parent if we can.
                defaultParentRule?.let { viewLayoutParam.addRule(it) }
                return
            }
            val anchorView = adapter.mapIdToView(newRuleId)
            if (adapter.isViewInLayout(anchorView)) {
                viewLayoutParam.addRule(rule, newRuleId)
                return
            } else {
                // For an absent anchor, the walk continues with that anchor's own rule for the
                // same verb; an anchor with no rules at all ends the loop.
                currentRules = rules[newRuleId]
            }
        }
        // Didn't find a valid anchor: do a default parent if we can.
        defaultParentRule?.let { viewLayoutParam.addRule(it) }
    }

    // Builds the reverse lookup: anchor id -> (directional rule -> id of the view depending on it).
    fun initBackRules() {
        backRules = SparseArray()
        for (i in 0 until rules.size()) {
            val viewId = rules.keyAt(i)
            val rule = rules[viewId]
            for (j in 0 until rule.size()) {
                val key = rule.keyAt(j)
                when (key) {
                    RelativeLayout.LEFT_OF,
                    RelativeLayout.RIGHT_OF,
                    RelativeLayout.ABOVE,
                    RelativeLayout.BELOW -> {
                        val values = rule[key]
                        var innerBackRules = backRules[values]
                        if (innerBackRules == null) {
                            innerBackRules = SparseArray()
                            backRules.put(values, innerBackRules)
                        }
                        innerBackRules.put(key, viewId)
                    }
                }
            }
        }
    }

    /**
     * Does nothing for views without rules or without RelativeLayout params. The view's own rules
     * are resolved first, and then its dependents are reattached to it.
     */
    fun onViewAdded(view: View, adapter: YLazyRelativeLayoutAdapter) {
        val viewRules = rules[view.id] ?: return

        val layoutParams = view.layoutParams
        if (layoutParams !is RelativeLayout.LayoutParams) {
            // Can't update anything here
            return
        }

        // Centering on an axis replaces both directional verbs of that axis.
        if (viewRules[RelativeLayout.CENTER_IN_PARENT] != null ||
            viewRules[RelativeLayout.CENTER_HORIZONTAL] != null
        ) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        } else {
            applyDirectionalRuleFor(view, RelativeLayout.RIGHT_OF, adapter)
            applyDirectionalRuleFor(view, RelativeLayout.LEFT_OF, adapter)
        }

        if (viewRules[RelativeLayout.CENTER_IN_PARENT] != null ||
            viewRules[RelativeLayout.CENTER_VERTICAL] != null) {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        } else {
            applyDirectionalRuleFor(view, RelativeLayout.ABOVE, adapter)
            applyDirectionalRuleFor(view, RelativeLayout.BELOW, adapter)
        }

        // Re-anchor views in each directional chain that can now be attached to this view.
        remapAlignmentChainPostAdd(view, RelativeLayout.RIGHT_OF, adapter)
        remapAlignmentChainPostAdd(view, RelativeLayout.LEFT_OF, adapter)
        remapAlignmentChainPostAdd(view, RelativeLayout.ABOVE, adapter)
        remapAlignmentChainPostAdd(view, RelativeLayout.BELOW, adapter)
    }

    fun onViewRemoved(view: View, adapter: YLazyRelativeLayoutAdapter) {
        remapAlignmentChainPostRemove(view, RelativeLayout.RIGHT_OF, adapter)
        remapAlignmentChainPostRemove(view, RelativeLayout.LEFT_OF, adapter)
        remapAlignmentChainPostRemove(view, RelativeLayout.ABOVE, adapter)
        remapAlignmentChainPostRemove(view, RelativeLayout.BELOW, adapter)
    }

    /**
     * backRules is rebuilt at once so the reverse lookups match the new table.
     */
    fun setRules(rules: SparseArray<SparseArray<Int>>) {
        this.rules = rules
        initBackRules()
    }

}
