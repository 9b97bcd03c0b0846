/*
 * Holds a suggestion's name and count, built through a builder DSL in which only the name is
 * required.
 */
package com.yahoo.mobile.client.android.monocle.model

data class MNCSuggestionData(
    val name: String,
    val count: Int) {

    companion object {
        fun buildSuggestionData(init: Builder.() -> Unit): MNCSuggestionData {
            return Builder().apply(init).build()
        }
    }

    class Builder {
        private var name: String? = null

        /**
         * Stays at -1 if setCount is never called.
         */
        private var count: Int = -1

        fun build(): MNCSuggestionData {
            // Throws IllegalStateException when setName was not called before build().
            return MNCSuggestionData(name = this.name ?: throw IllegalStateException("name is missing"),
                count)
        }

        fun setCount(count: Int): Builder {
            this.count = count
            return this
        }

        fun setName(name: String): Builder {
            this.name = name
            return this
        }
    }
}
