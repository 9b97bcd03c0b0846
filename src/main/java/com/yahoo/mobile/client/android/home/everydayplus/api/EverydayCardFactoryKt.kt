/*
 * Holds the card id strings that EverydayCardFactory compares exactly to choose a model, so each
 * value must equal the id the card data arrives with. JvmName fixes the Java class name that holds
 * these constants.
 */
@file:JvmName("EverydayCardFactoryKt")

package com.yahoo.mobile.client.android.home.everydayplus.api

const val ID_STOCK_TW = "stockTw"
const val ID_STOCK_US = "stockUs"
const val ID_STOCK_HK = "stockHk"
const val ID_HOROSCOPE = "horoscope"
const val ID_HK_WEATHER = "weatherHk"
const val ID_TW_WEATHER = "weatherTw"
const val ID_HK_AIR_QUALITY = "airQualityHk"
const val ID_TW_AIR_QUALITY = "airQualityTw"
const val ID_CURRECY_EXCHANGE = "currencyExchange"
const val ID_LOTTERY_649 = "lotteryDynamic649"
const val ID_LOTTERY_638 = "lotteryDynamic638"
const val ID_HK_MOVIES = "movieHk"
const val ID_BOOK_TABLE = "bookTable"
const val ID_OIL_PRICE = "oilPrice"
