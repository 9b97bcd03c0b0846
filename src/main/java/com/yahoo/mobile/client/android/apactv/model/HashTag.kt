package com.yahoo.mobile.client.android.apactv.model

class HashTag(
        val tag: String,
        val position : List<Int>) {
    companion object {
        @JvmStatic
        fun parse(text: String, tag: String) : HashTag? {

            // The tag is interpolated escaped, so regex metacharacters in it match literally;
            // the lazy optional \W?? parts never widen a match, so group 1 is the tag alone.
            val pattern = """\W??(${Regex.escape(tag)})\W??""".toRegex()
            var positions : MutableList<Int> = mutableListOf()
            pattern.findAll(text).forEach { 
                it.groups[1]?.let { tagMatchResult ->
                    positions.add(tagMatchResult.range.first)
                }
            }
            // Returns null rather than an empty HashTag when the tag never occurs in the text.
            return if (positions.size > 0) HashTag(tag, positions) else null
        }
    }
}
