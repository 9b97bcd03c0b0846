/*
 * Splits display strings with regexes. A lottery prize becomes an amount and a unit, and a movie
 * star icon name becomes a numeric rating. Only the first match is used, and a failed match falls
 * back to defaults.
 */
@file:JvmName("ParseStringUtil")

package com.yahoo.mobile.client.android.home.everydayplus

/**
 * The groups are an optional dollar sign, a number with an optional decimal part, and a run of CJK
 * ideographs or Latin letters.
 */
const val LOTTERYCARD_PRIZE_REGEX="(\\$?)(\\d+\\.?\\d*)([\\u4e00-\\u9fa5a-zA-Z]+)"

const val MOVIESCARD_STAR_ICON_REGEX = "s([0-5]+)(a*)"

private fun getDesturctured (input: String, regexString: String):MatchResult.Destructured?{
    return Regex(regexString).find(input)?.destructured
}

/**
 * "$5.5M" yields ("5.5", "M"). "100" has no unit, so it does not match and yields ("100", "").
 */
fun getLotteryCardPrizeComponent(originPrize:String):Pair<String,String>{
    var prize = originPrize
    var result = getDesturctured(originPrize, LOTTERYCARD_PRIZE_REGEX)
    result?.let{prize = it.match.groupValues[2]?:prize}

    return Pair(prize, result?.match?.groupValues?.get(3)?:"")
}

/**
 * "s4a" yields 4.5 and "s3" yields 3.0, while a non-matching string yields 0.0. The half star is
 * added only when exactly one "a" follows the digits.
 */
fun getMoviesCardStarCountValue(iconString: String):Double{
    var result = getDesturctured(iconString, MOVIESCARD_STAR_ICON_REGEX)
    var starCount = result?.match?.groupValues?.get(1)?.toDouble()?:0.0
    var isHalfStar = result?.match?.groupValues?.get(2)=="a"
    if(isHalfStar){
        starCount += 0.5
    }
    return starCount
}
