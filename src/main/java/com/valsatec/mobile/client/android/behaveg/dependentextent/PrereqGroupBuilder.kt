/*
 * Holds a list of extents per class for a dependency aggregator, and enumerates every way of
 * picking one extent from each list to form new prerequisite groups that are not already
 * registered.
 */
package com.valsatec.mobile.client.android.behaveg.dependentextent

import com.valsatec.behaviorgraph.Extent

import java.util.LinkedHashSet

class PrereqGroupBuilder<SubclassType>(private val aggregator: DependencyAggregator<SubclassType>, classes: Set<Class<*>>) {
    /**
     * Starts each given class with an empty, mutable list of candidate extents.
     */
    val extentsByClass = classes.associateWith { mutableListOf<Extent<*>>() }.toMutableMap()

    override fun toString() = "${super.toString()} within $aggregator}"

    companion object {
        // Picks one extent from each list of alternatives and collects every resulting group not already registered
        fun addCombinations(
                allAlternatives: List<List<Extent<*>>>, index: Int,
                workingSet: LinkedHashSet<Extent<*>>, existingPrereqGroupImpls: Set<PrereqGroupImpl>,
                foundCandidates: LinkedHashSet<PrereqGroupImpl>) {
            // Once every list has given one extent, the working set becomes a group; for example,
            // lists [a, b] and [c] yield {a, c} and {b, c}.
            if (index >= allAlternatives.size) {
                val newCandidate = PrereqGroupImpl.create(workingSet)
                // Data-class equality compares the extent sets, so a group with the same extents
                // counts as registered.
                val isAlreadyRegistered = newCandidate in existingPrereqGroupImpls
                if (!isAlreadyRegistered) {
                    foundCandidates += newCandidate
                }
            } else {
                val someAlternatives = allAlternatives[index]
                // An empty list here ends this branch, so it yields no groups.
                for (alt in someAlternatives) {
                    workingSet += alt
                    addCombinations(allAlternatives, index + 1, workingSet, existingPrereqGroupImpls, foundCandidates)
                    // Removes the choice again so that the next alternative builds on the same
                    // prefix.
                    workingSet -= alt
                }
            }
        }
    }
}
