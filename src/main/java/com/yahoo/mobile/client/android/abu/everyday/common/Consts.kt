/*
 * Declares the feature identifier strings as compile-time constants, which are inlined at each use
 * site. Values mix camelCase and upper snake case, so comparisons must use the exact string.
 */
package com.yahoo.mobile.client.android.abu.everyday.common

// ---------------------------------------------------------------------------------------------------------------------
//   FEATURES ID
// ---------------------------------------------------------------------------------------------------------------------

const val ID_MAIL = "mail"

const val ID_TW_WEATHER = "weatherTw"

const val ID_HK_WEATHER = "weatherHk"

const val ID_TASK = "task"

const val ID_STOCK_TW = "stockTw"

const val ID_STOCK_HK = "stockHk"

const val ID_STOCK_US = "stockUs"

const val ID_ANSWERBOOK = "answerbook"

const val ID_EARTHQUAKE_TW = "twEarthquake"

const val ID_DAY_COUNTER = "dayCounter"

const val ID_TRAINER = "trainingTimer"

const val ID_WOODFISH = "woodfish"

const val ID_CURRENCY_EXCHANGE = "currencyExchange"

const val ID_HOROSCOPE = "horoscope"

const val ID_MY_LOCATION = "MY_LOCATION"

const val ID_MY_LOCATION_WEATHER = "MY_LOCATION_WEATHER"

const val ID_THSR = "thsr"

const val ID_TRA = "tra"

const val ID_SLACKER_TIMER = "slackerTimer"

const val ID_OIL_PRICE = "oilPrice"

const val ID_UBIKE = "ubike"

/**
 * The constant's name and its value differ, so any stored or compared identifier is the string
 * value, not the name.
 */
const val ID_CARRIER = "barcode"

const val ID_METRO = "mrt"
