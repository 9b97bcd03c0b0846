/*
 * Splits card display strings with regexes into a lottery prize amount and unit, or a movie star
 * rating.
 */
@file:JvmName("ParseStringUtil")

package com.yahoo.mobile.client.android.abu.everyday.everydayplus

const val LOTTERYCARD_PRIZE_REGEX = "(\\$?)(\\d+\\.?\\d*)([\\u4e00-\\u9fa5a-zA-Z]+)"
const val MOVIESCARD_STAR_ICON_REGEX = "s([0-5]+)(a*)"

private fun String.getDesturctured(regexString: String): MatchResult.Destructured? {
  val result = regexString.toRegex().find(this)
  return result?.destructured
}

/**
 * "1.5億" yields ("1.5", "億"); a leading $ is matched but dropped, and without a match the whole
 * input is the prize with an empty unit.
 */
fun getLotteryCardPrizeComponent(originPrize: String): Pair<String, String> {
  val desturctured = originPrize.getDesturctured(
      LOTTERYCARD_PRIZE_REGEX
  )
  val prize = desturctured?.match?.groupValues?.get(2) ?: originPrize
  val unit = desturctured?.match?.groupValues?.get(3) ?: ""
  return Pair(
      prize,
      unit
  )
}

/**
 * "s4a" yields 4.5, since only a single trailing a adds the half; no match yields 0.0.
 */
fun getMoviesCardStarCountValue(iconString: String): Double {
  val desturctured = iconString.getDesturctured(
      MOVIESCARD_STAR_ICON_REGEX
  )
  var result = desturctured?.match?.groupValues?.get(1)?.toDouble() ?: 0.0
  if (desturctured?.match?.groupValues?.get(2) == "a") result += 0.5
  return result
}
