/*
 * Holds one nullable string that Gson fills from the JSON key "monalixa".
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.config

import com.google.gson.annotations.SerializedName

data class MonalixaConfig(@SerializedName("monalixa") var api: String?)
