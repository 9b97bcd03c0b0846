package com.yahoo.mobile.client.android.apactv.community

import android.content.Context
import android.content.Context.MODE_PRIVATE

import java.util.HashSet

/**
 * This class is the helper for community on boarding
 */
class CommunityOnBoardingHelper private constructor() {

    /**
     * Whether we should jump to the following entities; only true while on boarding
     */
    var shouldJumpToFollowingEntities: Boolean
        get() = jumpToFollowingEntities && onBoarding
        set(shouldJump) { jumpToFollowingEntities = shouldJump }

    /**
     * Whether we should show the community follow prompt; only true while on boarding
     */
    fun shouldShowPrompt(): Boolean = showPrompt && onBoarding

    /**
     * Stored as given, but shouldShowPrompt still returns false once on boarding is over.
     */
    fun setShouldShowPrompt(show: Boolean) { showPrompt = show }

    private var jumpToFollowingEntities = false

    private var showPrompt = false

    /**
     * Starts true so both flags can apply before the stored value is read.
     */
    private var onBoarding: Boolean = true

    /**
     * Following count
     */
    val followingCount: Int
        get() = followingEntities.size

    /**
     * The ids of the entities followed by the user
     */
    private var followingEntities: HashSet<String> = HashSet()

    /**
     * Backed by a set, so adding an id twice leaves the following count unchanged.
     */
    fun addFollowingEntity(id: String) {
        followingEntities.add(id)
    }

    fun removeFollowingEntity(id: String) {
        followingEntities.remove(id)
    }

    /**
     * Updates memory even when context is null; the value is persisted only when a context is
     * given, and apply writes asynchronously.
     */
    fun setShouldOnBoarding(context: Context?, onBoarding: Boolean) {
        this.onBoarding = onBoarding
        context?.let {
            it.getSharedPreferences(PREF_ON_BOARDING, MODE_PRIVATE).edit()
                    .putBoolean(PREF_ON_BOARDING, onBoarding)
                    .apply()
        }
    }

    /**
     * With a context, the stored value overwrites the in-memory flag, defaulting to true when
     * never saved; without one, the last in-memory value is returned.
     */
    fun shouldOnBoarding(context: Context?) : Boolean {
        context?.let {
            onBoarding = it.getSharedPreferences(PREF_ON_BOARDING, MODE_PRIVATE).getBoolean(PREF_ON_BOARDING, true)
        }
        return onBoarding
    }

    companion object {

        const val PREF_ON_BOARDING = "pref_community_on_boarding"
        /**
         * One process-wide instance, created on first access; followed ids live only in memory and
         * are lost on restart.
         */
        val instance: CommunityOnBoardingHelper by lazy {
            CommunityOnBoardingHelper()
        }
    }
}
