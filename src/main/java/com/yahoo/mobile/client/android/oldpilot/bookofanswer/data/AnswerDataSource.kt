/*
 * Holds a fixed list of answer texts; `getAll` returns the same read-only list on every call, and
 * any random pick is left to the caller.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.data

/**
 * Holds the answers the book can reveal; one is drawn at random for each opening.
 */
class AnswerDataSource {

    fun getAll(): List<String> = ANSWERS

    private companion object {
        /**
         * Sixteen entries in a fixed order, so a caller choosing by index uses values 0 through
         * 15.
         */
        val ANSWERS = listOf(
            "Yes.",
            "No.",
            "Wait a little longer.",
            "Now is the right time.",
            "Ask again tomorrow.",
            "Trust your first feeling.",
            "Let it go.",
            "Go for it.",
            "Not yet.",
            "Talk to someone you trust.",
            "The answer is closer than you think.",
            "Take one small step first.",
            "Keep it simple.",
            "Be patient.",
            "It will work out.",
            "Look at it from another side.",
        )
    }
}
