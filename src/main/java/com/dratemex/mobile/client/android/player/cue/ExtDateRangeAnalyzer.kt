/*
 * Keeps the cue manager in step with the date-range tags of each new manifest. Each analyzeTags
 * call builds a ManifestExtDateRangeInfo from the tags and the prior info, then adds cues for
 * newly seen holder ids. It then sets cue end times for end-on-next holders from the next holder
 * of the same class, and removes cues whose tags have gone. The current info then becomes the
 * prior one for the next call. onCueExit drops exited cue ids from both infos' tracking sets.
 */
package com.dratemex.mobile.client.android.player.cue

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.ManifestToVDMSPlayerMSConverter
import java.text.ParseException

@InternalApi
class ExtDateRangeAnalyzer(
    val classNamePrefixes: Set<String>,
    val cueManager: CueManager,
    val manifestToVDMSPlayerMSConverter: ManifestToVDMSPlayerMSConverter
) {
    internal var priorManifestExtDateRangeInfo: ManifestExtDateRangeInfo = ManifestExtDateRangeInfo()
    private var currentManifestExtDateRangeInfo: ManifestExtDateRangeInfo = ManifestExtDateRangeInfo()
    /**
     * Ids whose cue end time could not be updated during the current analyzeTags call.
     */
    private var erroredHolderIds: MutableSet<String> = mutableSetOf()

    @Throws(ParseException::class)
    fun analyzeTags(tags: List<String>) {
        // Reset on every call, so only this pass's failures are cleaned up.
        erroredHolderIds = mutableSetOf()
        try {
            analyzeTags2(tags)
        } finally {
            // Runs in finally, so the cleanup and the hand-over to prior also happen when a
            // ParseException escapes; if create threw, current is still last call's info.
            if (erroredHolderIds.isNotEmpty()) {
                currentManifestExtDateRangeInfo.errorCleanupRemoveIds(erroredHolderIds)
                cueManager.removeCuesIfPresent(erroredHolderIds.toList())
            }
            priorManifestExtDateRangeInfo = currentManifestExtDateRangeInfo
        }
    }

    @Throws(ParseException::class)
    fun analyzeTags2(tags: List<String>) {
        logD { "Analyzing tags=$tags" }
        logD { "priorManifestExtDateRangeInfo=$priorManifestExtDateRangeInfo" }
        val priorIds = priorManifestExtDateRangeInfo.extantHolderIds
        val priorNotYetHandledHolders =
            priorManifestExtDateRangeInfo.allExtantEndOnNextHolders()
        currentManifestExtDateRangeInfo =
            ManifestExtDateRangeInfo.create(tags, classNamePrefixes, priorIds, priorNotYetHandledHolders)
        logD { "Created $currentManifestExtDateRangeInfo" }

        // addNewCueToCueManager corresponding cues to cueManager for new holders
        for ((id, holder) in currentManifestExtDateRangeInfo.holdersById) {
            // A holder counts as new only if its id was absent from the prior manifest's holders.
            if (!priorManifestExtDateRangeInfo.holdersById.containsKey(id)) {
                addNewCueToCueManager(holder)
            }
        }
        // End on Next Tags, update the cue.
        val handledHolders = LinkedHashSet<ExtXDateRangeHolder>()
        for ((className, endOnNextHolders) in currentManifestExtDateRangeInfo.extantEndOnNextHoldersByClassName) {
            // A class with no holder list is skipped.
            val allHolders = currentManifestExtDateRangeInfo.allHoldersByClassName[className] ?: continue
            for (holder in endOnNextHolders) {
                // The first holder with no later-starting successor ends this class's loop, so the
                // holders after it wait for a later manifest.
                val nextHolder = allHolders.firstOrNull { it.isStartDateAfter(holder) } ?: break
                // Removed so the same successor can't also end another holder of this class.
                allHolders.remove(nextHolder)
                handledHolders.add(holder)
                try {
                    // E.g. class X with end-on-next [A] and holders [A, B], B starting after A:
                    // A's cue ends at B's start, converted to a player position.
                    cueManager.updateEndDateForCueId(
                        holder.id,
                        manifestToVDMSPlayerMSConverter.translateManifestTimeToCurrentPositionMs(nextHolder.startDate.time)
                    )
                } catch (e: NoSuchElementException) {
                    TinyLoggerBase.logE(TAG, "could not find cue to update end time", e)
                    erroredHolderIds.add(holder.id)
                }
            }
        }
        // Removal is done after the loops so the collections iterated above are not changed
        // mid-iteration.
        for (holder in handledHolders) {
            val endOnNextHolders =
                currentManifestExtDateRangeInfo.extantEndOnNextHoldersByClassName[holder.className]
                    ?: throw NoSuchElementException(holder.className)
            endOnNextHolders.remove(holder)
            currentManifestExtDateRangeInfo.extantHolderIds.remove(holder.id)
        }
        // If there are cues that don't have a corresponding tag anymore they should be removed
        priorManifestExtDateRangeInfo.holdersById.values
            .filter { !it.isStartOfEndOnNext() }
            .forEach { holder ->
                if (!currentManifestExtDateRangeInfo.holdersById.containsKey(holder.id)) {
                    // The cue may already have been removed, so a missing cue is ignored.
                    try {
                        cueManager.removeCue(holder.id)
                    } catch (e: NoSuchElementException) {
                        // cue is already gone
                    }
                }
            }
    }

    private fun addNewCueToCueManager(extHolder: ExtXDateRangeHolder) {
        logD { "addNewCueToCueManager holder=$extHolder" }
        cueManager.onMidrollCue(extHolder.createCue(manifestToVDMSPlayerMSConverter))
    }

    /**
     * Only HLSManifestExtXDateRangeCue cues are considered; their ids leave both infos, so they
     * are not passed as prior ids to the next create.
     */
    fun onCueExit(cues: List<Cue>) {
        logD { "onCueExit($cues)" }
        val exitingCueIds = cues
            .filterIsInstance<HLSManifestExtXDateRangeCue>()
            .map(HLSManifestExtXDateRangeCue::id)
        // remove exiting cues from our ID tracking sets.
        currentManifestExtDateRangeInfo.extantHolderIds.removeAll(exitingCueIds)
        priorManifestExtDateRangeInfo.extantHolderIds.removeAll(exitingCueIds)
    }

    override fun toString(): String {
        return """"ExtDateRangeAnalyzer(classNamePrefixes=$classNamePrefixes, cueManager=$cueManager, 
            |priorManifestExtDateRangeInfo=$priorManifestExtDateRangeInfo, 
            |currentManifestExtDateRangeInfo=$currentManifestExtDateRangeInfo)""".trimMargin()
            .trimIndent()
            .replace("\n", "")
    }
    companion object {
        const val TAG = "ExtDateRangeAnalyzer"

        private fun logD(message: () -> String) {
            // Debug output is disabled; the message is never built.
        }
    }
}
