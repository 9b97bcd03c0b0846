package com.yahoo.mobile.client.android.monocle.model.uther

import androidx.annotation.VisibleForTesting

/**
 * API for sorting a given list of attribute value strings based on self-defined weighting rules
 */
class UtherAttributeValueSorter {

    /**
     * Attribute names matched with equals; anything else passes only through the partial list.
     */
    private val exactlyMatchedAttrs = setOf("適用範圍", "大小(mm)", "適用坪數", "包數(包)", "包裝入數", "功率W", "適穿年齡")
    /**
     * Matched by substring, so any attribute name containing this text is supported.
     */
    private val partialMatchedAttrs = setOf("尺寸")

    // List of valid values order by "size/length"
    private val clothingWeights = listOf(
        "XXS",
        "XS",
        "S",
        "M",
        "L",
        "XL",
        "XXL",
        "XXXL",
        "2L",
        "3L",
        "4L",
        "5L",
        "2XL",
        "3XL",
        "4XL",
        "5XL",
        "6XL",
        "6XL以上",
        "7XL",
        "8XL",
        "Free",
        "Free Size",
        "Free size",
        "Free SIZE",
        )

    // List of valid values order by "size"
    private val cardWeights = listOf(
        "mini sim",
        "micro sim",
        "nano sim",
    )

    /**
     * Checked in this order, and the first separator found in the value is used to split off the
     * lower bound of a range.
     */
    private val rangeSeparators = setOf(
        "~", "-"
    )

    companion object {
        // Small enough to nudge "以上"/"以下" variants around the base value without crossing into the
        // next level.
        const val WEIGHT_LEVEL_MICRO = 0.001f
        const val WEIGHT_LEVEL_1 = 1000f
        const val WEIGHT_LEVEL_LAST = 999999f
    }

    /**
     * @param attributeName name of the attribute
     * @return [Boolean] true if the attribute are listed in the [UtherAttributeValueSorter]
     */
    fun isSupported(attributeName: String): Boolean =
        exactlyMatchedAttrs.contains(attributeName) ||
            partialMatchedAttrs.any { attributeName.contains(it) }

    /**
     * @param items list of attribute value string
     * @return list of attribute value string sorted in user friendly and ascending order
     */
    fun sorted(items: List<String>): List<String> {
        // caching sort weight first
        return items.map { getWeight(it) to it }.sortedBy { it.first }.map { it.second }
    }

    @VisibleForTesting
    fun getWeight(s: String): Float {
        // each level is separated by WEIGHT_LEVEL_1, in this order
        val weightFunctions = listOf(
            // level 1: clothing sizes
            weightOfClothing(),
            // level 2: card sizes
            weightOfCard(),
            // level 3: shoe US sizes
            weightOfPrefixUnit("US"),
            // level 4: shoe EU sizes
            weightOfPrefixUnit("EU"),
            // level 5: shoe UK sizes
            weightOfPrefixUnit("UK"),
            // level 6-14: for attributes with unit to compare value, with the array and corresponding ordering
            //   - others: 尺寸 -> cm
            //   - shirt lengths: 尺寸 -> 吋
            //   - sock sizes: 尺寸 -> mm
            //   - floor area: 適用坪數 -> 坪
            //   - pants sizes: 尺寸 -> 腰
            //   - clothes age: 適穿年齡 -> 歲
            //   - breast pumping strip-type total weight: 包數(包)
            //   - breast milk collection bag sizes: 包裝入數
            //   - toaster power specification: 功率W
            weightOfUnit("cm"),
            weightOfUnit("吋"),
            weightOfUnit("mm"),
            weightOfUnit("坪"),
            weightOfUnit("腰"),
            weightOfAge(),
            weightOfUnit("包"),
            weightOfSet(),
            weightOfUnit("W"),
            // level 15: other extra rules
            //   - put all undefined weight and 其他 type to the end
            //   - if range offset is given, + minor weight
            weightOfOthers(),
        )

        // The first function returning a positive offset decides the level, so list order is
        // priority: "XL" is caught as clothing before any unit check.
        weightFunctions.forEachIndexed { index, weightOf ->
            val baseLevelWeight = (index + 1) * WEIGHT_LEVEL_1
            val offset = weightOf(s)
            if (offset > 0f) {
                // Example: "XL" is clothing index 5, so 1000 + 6 + 0 = 1006; "170cm以上" gives 6000
                // + 170 + 0.001.
                return baseLevelWeight + offset + getRangeOffset(s)
            }
        }
        // Values no function recognises sort after every level, including "其他" at 15000 + 999999.
        return (weightFunctions.size + 1) * WEIGHT_LEVEL_1
    }

    @VisibleForTesting
    fun weightOfUnit(unit: String): (String) -> Float = { s: String ->
        /**
         * Ensure the provided value string contains the unit and transform to float
         * Otherwise, return 0f so that it could be sorted with 1000f gap and put to
         * the right position
         */
        if (!s.contains(unit)) {
            // Zero means "not this level", so a value of 0 or a negative number is also skipped
            // here.
            0f
        } else {
            // If the value string is a range e.g. "8-10cm",
            // the 1st number should be used to compare
            val separator = rangeSeparators.firstOrNull { s.contains(it) }
            if (separator != null) {
                // For "8-10cm" the head "8" has no unit and is parsed as a plain number.
                val firstNumStr = s.substringBefore(separator)
                if (firstNumStr.contains(unit)) {
                    firstNumStr.getValueBefore(unit)
                } else {
                    // value is like "42" -> cannot split by unit "cm"
                    firstNumStr.toFloatOrNull() ?: 0f
                }
            } else {
                // An unparsable head such as "約10cm" yields 0 and falls through to later levels.
                s.getValueBefore(unit)
            }
        }
    }

    @VisibleForTesting
    fun weightOfPrefixUnit(unit: String): (String) -> Float = { s: String -> s.getValueAfter(unit) }

    /**
     * indexOf gives -1 when absent, so the result is 0 and the level is skipped.
     */
    private fun weightOfClothing(): (String) -> Float = { clothingWeights.indexOf(it) + 1f }

    private fun weightOfCard(): (String) -> Float = { cardWeights.indexOf(it) + 1f }

    /**
     * "單" counts as 1 so single packs precede numbered sets.
     */
    private fun weightOfSet(): (String) -> Float = {
        if (!it.contains("入")) 0f else if (it.contains("單")) 1f
        else it.getValueBefore(if (it.contains("-")) "-" else "入")
    }

    /**
     * Month ages are divided by 10 so that, for example, "6個月" (0.6) sorts before "1歲".
     */
    private fun weightOfAge(): (String) -> Float = {
        if (it.contains("月")) it.getValueBefore("個").takeIf { value -> value > 0f }?.let { value -> value / 10f } ?: 0f
        else if (it.contains("歲")) (
            if (it.contains("~")) it.getValueBefore("~") else it.getValueBefore("歲")
            )
        else 0f
    }

    /**
     * Only values containing "其他" match; they are pushed far beyond every normal level.
     */
    private fun weightOfOthers(): (String) -> Float = { if (it.contains("其他")) WEIGHT_LEVEL_LAST else 0f }

    private fun getRangeOffset(value: String): Float {
        // Only the first marker found counts; "以下" is checked before "以上".
        return if (value.contains("以下")) -WEIGHT_LEVEL_MICRO
        else if (value.contains("以上")) WEIGHT_LEVEL_MICRO
        else 0f
    }
}

@VisibleForTesting
fun String.getValueAfter(anchor: String): Float {
    // A missing anchor makes substringAfter return the whole string, which usually fails to parse
    // and gives 0.
    return this.substringAfter(anchor).toFloatOrNull() ?: 0f
}

@VisibleForTesting
fun String.getValueBefore(anchor: String): Float {
    return this.substringBefore(anchor).toFloatOrNull() ?: 0f
}
