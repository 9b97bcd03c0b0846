/*
 * Lists delivery options, each with a string id and a display title. Gson reads either the
 * constant name or its id through SerializedName alternates. getById also accepts the single-digit
 * codes "1" to "3", and its overloads substitute a default for unknown ids. getByName looks a
 * constant up by its exact name.
 */
package com.yahoo.mobile.client.android.mcs.model

import com.google.gson.annotations.SerializedName

enum class DeliveryType(val id: String, val title: String) {

    @SerializedName(
        value = "HOME",
        alternate = ["10"]
    )
    HOME("10", "宅配"),

    @SerializedName(
        value = "STORE",
        alternate = ["20"]
    )
    STORE("20", "超商取貨"),

    @SerializedName(
        value = "FAST_DELIVERY",
        alternate = ["30"]
    )
    FAST_DELIVERY("30", "快速到貨宅配");

    companion object {
        fun getById(id: String?): DeliveryType? {
            // For example, "2" and "20" both give STORE; any other id, null included, gives null.
            return when (id) {
                HOME.id, "1" -> HOME
                STORE.id, "2" -> STORE
                FAST_DELIVERY.id, "3" -> FAST_DELIVERY
                else -> null
            }
        }

        fun getTitleById(id: String?): String? {
            return getById(id)?.title
        }

        fun getById(id: String?, defaultValue: DeliveryType): DeliveryType {
            return getById(id) ?: defaultValue
        }

        fun getTitleById(id: String?, defaultValue: String?): String? {
            return getTitleById(id) ?: defaultValue
        }

        fun getByName(deliveryTypeName: String?): DeliveryType? {
            // A null name fails the !! check, and an unknown or wrongly cased name such as "home"
            // makes valueOf throw. Both are caught, so the result is null.
            return try {
                valueOf(deliveryTypeName!!)
            } catch (e: Throwable) {
                null
            }
        }
    }
}
