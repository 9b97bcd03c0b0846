/*
 * Wraps a nullable MonalixaConfig that Gson reads from the JSON key "monalixa".
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.config

import com.google.gson.annotations.SerializedName

data class PromotionsModule(@SerializedName("monalixa") var monalixa: MonalixaConfig?)
