/*
 * Models, for each metro city, which fare or travel-time view the user has picked, and converts
 * that choice to and from a saved string, a legacy integer code, a menu index and localized menu
 * labels. The companion matches a city code to a subclass factory. Taipei, Danhai, Taichung,
 * Kaohsiung and Klrt parse the saved value through their enum's fromString or fromInt, and any
 * unknown value falls back to the full-fare entry. Each of these subclasses fixes an ordered
 * selections list, and that order sets the menu indexes shared by itemTexts, select and
 * currentSelectionIndex. userSelect is the only mutable state: select writes it, and
 * nameForPreferenceSave reads it for persistence.
 */
package com.yahoo.mobile.client.android.traffic.metro

import android.content.Context
import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.location.LocationHelper

/**
 * Subclasses pass their own LocationHelper city constant as city, so city always matches the
 * concrete type.
 */
sealed class MetroDisplay(val city: String) {

    companion object {

        /**
         * Takes the legacy integer code, not a saved name; an unrecognized integer yields
         * TicketPriceFull through fromInt.
         */
        @Deprecated("Creation function for metro v1. Do not use it unless migration",
            ReplaceWith("MetroDisplay.create(display)", imports = arrayOf("com.yahoo.mobile.client.android.traffic.metro.MetroDisplay")))
        @JvmStatic
        fun createTaipei(display: Int): MetroDisplay = Taipei.create(display)

        @Deprecated("Creation function for metro v1. Do not use it unless migration",
            ReplaceWith("MetroDisplay.create(display)", imports = arrayOf("com.yahoo.mobile.client.android.traffic.metro.MetroDisplay")))
        @JvmStatic
        fun createKaohsiung(display: Int): MetroDisplay = Kaohsiung.create(display)

        /**
         * Expects an enum constant name as returned by nameForPreferenceSave, such as
         * "TransitTime"; any other string gives TicketPriceFull.
         */
        @JvmStatic
        fun createTaipei(display: String): MetroDisplay = Taipei.create(display)

        @JvmStatic
        fun createKaohsiung(display: String): MetroDisplay = Kaohsiung.create(display)

        @JvmStatic
        fun createDanhai(display: String): MetroDisplay = Danhai.create(display)

        @JvmStatic
        fun createTaichung(display: String): MetroDisplay = Taichung.create(display)

        @JvmStatic
        fun createKlrt(display: String): MetroDisplay = Klrt.create(display)

        @JvmStatic
        fun createAklrt(display: String): MetroDisplay = Aklrt.create(display)

        /**
         * The city string is compared against the LocationHelper constants, and an unknown or
         * empty city falls back to Taipei, so this never fails. displayType here is the saved name
         * string, not Selection.displayType.
         */
        @JvmStatic
        fun create(city: String, displayType: String): MetroDisplay {
            return when (city) {
                LocationHelper.METRO_CITY_TPC -> createTaipei(displayType)
                LocationHelper.METRO_CITY_DHL -> createDanhai(displayType)
                LocationHelper.METRO_CITY_TCC -> createTaichung(displayType)
                LocationHelper.METRO_CITY_KHC -> createKaohsiung(displayType)
                LocationHelper.METRO_CITY_KLRT -> createKlrt(displayType)
                LocationHelper.METRO_CITY_AKLRT -> createAklrt(displayType)
                else -> createTaipei(displayType)
            }
        }
    }

    /**
     * Typed as Selection, so it can hold an entry that is not in this city's selections;
     * currentSelectionIndex then reports 0.
     */
    abstract var userSelect: Selection

    /**
     * List order is the menu order; position i here is label i from itemTexts and the index passed
     * to select.
     */
    abstract val selections: List<Selection>

    /**
     * Used by select when the index is out of range; every shown subclass sets it to
     * selections[0].
     */
    abstract val default: Selection

    /**
     * indexOf relies on enum identity. For example, Kaohsiung holding TicketPriceHalf returns 2,
     * and an entry missing from the list gives -1, which is mapped to 0.
     */
    fun currentSelectionIndex(): Int {
        return selections.indexOf(userSelect).takeIf { it >= 0 } ?: 0
    }

    /**
     * A negative index or one past the end stores default; for example, select(5) on Danhai stores
     * TicketPriceFull.
     */
    fun select(index: Int) {
        userSelect = selections.getOrNull(index) ?: default
    }

    /**
     * Returns the enum constant name, which the matching fromString turns back into the same
     * entry.
     */
    fun nameForPreferenceSave() = userSelect.saveName

    /**
     * Labels are resolved in selections order, so the array index lines up with select and
     * currentSelectionIndex.
     */
    fun itemTexts(context: Context): Array<String> {
        return selections.map { context.getString(it.textRes) }.toTypedArray()
    }

    /**
     * saveName is the persisted key and displayType is the legacy integer code; the two are
     * separate ways of identifying an entry.
     */
    sealed interface Selection {
        @get:StringRes val textRes: Int
        val displayType: Int
        val saveName: String
    }

    class Taipei(
        override var userSelect: Selection,
    ) : MetroDisplay(LocationHelper.METRO_CITY_TPC) {

        companion object {
            /**
             * The String overload reads saved names and the Int overload reads legacy codes; both
             * fall back to TicketPriceFull.
             */
            fun create(display: String): Taipei = Taipei(TaipeiSelects.fromString(display))
            fun create(display: Int): Taipei = Taipei(TaipeiSelects.fromInt(display))
        }

        override val selections: List<Selection> = listOf(
            TaipeiSelects.TicketPriceFull,
            TaipeiSelects.TicketPriceHalf,
            TaipeiSelects.TransitTime
        )

        /**
         * Declared after selections because property initializers run in source order; if moved
         * above it, selections would not be set yet when this line runs.
         */
        override val default: Selection = selections[0]

        /**
         * Codes are 0, 2 and 3, while menu indexes are 0, 1 and 2, so a displayType is not a
         * selections index here.
         */
        enum class TaipeiSelects : Selection {
            TicketPriceFull {
                override val textRes: Int = R.string.traffic_metro_text_type_tpc_full
                override val displayType: Int = 0
            },
            TicketPriceHalf {
                override val textRes: Int = R.string.traffic_metro_text_type_tpc_half
                override val displayType: Int = 2
            },
            TransitTime {
                override val textRes: Int = R.string.traffic_metro_text_type_tpc_time
                override val displayType: Int = 3
            };

            /**
             * Tied to the constant name, so renaming a constant makes previously saved values fall
             * back to TicketPriceFull.
             */
            override val saveName: String = name

            companion object {

                /**
                 * valueOf is case-sensitive and throws for unknown names, which is caught here;
                 * for example, "transittime" yields TicketPriceFull.
                 */
                fun fromString(display: String): TaipeiSelects = try {
                    TaipeiSelects.valueOf(display)
                } catch (e: Exception) {
                    TicketPriceFull
                }

                /**
                 * Branches are checked in order against the entries' codes: 3 gives TransitTime, 2
                 * gives TicketPriceHalf, and 0, 1 or any other value gives TicketPriceFull.
                 */
                fun fromInt(display: Int): TaipeiSelects {
                    val transitTimeValue = TransitTime.displayType
                    val ticketPriceHalfValue = TicketPriceHalf.displayType
                    val ticketPriceFullValue = TicketPriceFull.displayType
                    return when (display) {
                        ticketPriceFullValue -> TicketPriceFull
                        transitTimeValue -> TransitTime
                        ticketPriceHalfValue -> TicketPriceHalf
                        1 -> TicketPriceFull
                        else -> TicketPriceFull
                    }
                }
            }
        }
    }

    /**
     * Offers only two choices, reuses the Taipei label resources, and can be built only from a
     * saved name.
     */
    class Danhai(
        override var userSelect: Selection,
    ) : MetroDisplay(LocationHelper.METRO_CITY_DHL) {

        companion object {
            fun create(display: String): Danhai = Danhai(DanhaiSelects.fromString(display))
        }

        /**
         * With two entries, select accepts only index 0 or 1; any other index resets to default.
         */
        override val selections: List<Selection> = listOf(
            DanhaiSelects.TicketPriceFull,
            DanhaiSelects.TicketPriceHalf
        )

        override val default: Selection = selections[0]

        enum class DanhaiSelects : Selection {
            TicketPriceFull {
                override val textRes: Int = R.string.traffic_metro_text_type_tpc_full
                override val displayType: Int = 0
            },
            TicketPriceHalf {
                override val textRes: Int = R.string.traffic_metro_text_type_tpc_half
                override val displayType: Int = 2
            };

            override val saveName: String = name

            companion object {

                fun fromString(display: String): DanhaiSelects = try {
                    DanhaiSelects.valueOf(display)
                } catch (e: Exception) {
                    TicketPriceFull
                }
            }
        }
    }

    /**
     * Same three entries and labels as Taipei, but it has no integer factory, so legacy codes
     * cannot be read.
     */
    class Taichung(
        override var userSelect: Selection
    ) : MetroDisplay(LocationHelper.METRO_CITY_TCC) {

        companion object {
            fun create(display: String): Taichung = Taichung(TaichungSelects.fromString(display))
        }

        override val selections: List<Selection> = listOf(
            TaichungSelects.TicketPriceFull,
            TaichungSelects.TicketPriceHalf,
            TaichungSelects.TransitTime
        )

        override val default: Selection = selections[0]

        enum class TaichungSelects : Selection {
            TicketPriceFull {
                override val textRes: Int = R.string.traffic_metro_text_type_tpc_full
                override val displayType: Int = 0
            },
            TicketPriceHalf {
                override val textRes: Int = R.string.traffic_metro_text_type_tpc_half
                override val displayType: Int = 2
            },
            TransitTime {
                override val textRes: Int = R.string.traffic_metro_text_type_tpc_time
                override val displayType: Int = 3
            };

            override val saveName: String = name

            companion object {

                fun fromString(display: String): TaichungSelects = try {
                    TaichungSelects.valueOf(display)
                } catch (e: Exception) {
                    TicketPriceFull
                }
            }
        }
    }

    /**
     * Adds a card fare with code 1 and uses its own label resources.
     */
    class Kaohsiung(
        override var userSelect: Selection
    ) : MetroDisplay(LocationHelper.METRO_CITY_KHC) {

        companion object {
            fun create(display: String): Kaohsiung = Kaohsiung(KaohsiungSelects.fromString(display))

            fun create(display: Int): Kaohsiung = Kaohsiung(KaohsiungSelects.fromInt(display))
        }

        /**
         * Here each entry's list position equals its displayType (0 to 3), unlike Taipei.
         */
        override val selections: List<Selection> = listOf(
            KaohsiungSelects.TicketPriceFull,
            KaohsiungSelects.TicketPriceCard,
            KaohsiungSelects.TicketPriceHalf,
            KaohsiungSelects.TransitTime
        )

        override val default: Selection = selections[0]

        enum class KaohsiungSelects : Selection {
            TicketPriceFull {
                override val textRes: Int = R.string.traffic_metro_text_type_khc_full
                override val displayType: Int = 0
            },
            TicketPriceCard {
                override val textRes: Int = R.string.traffic_metro_text_type_khc_card
                override val displayType: Int = 1
            },
            TicketPriceHalf {
                override val textRes: Int = R.string.traffic_metro_text_type_khc_half
                override val displayType: Int = 2
            },
            TransitTime {
                override val textRes: Int = R.string.traffic_metro_text_type_khc_time
                override val displayType: Int = 3
            };

            override val saveName: String = name

            companion object {

                fun fromString(display: String): KaohsiungSelects = try {
                    KaohsiungSelects.valueOf(display)
                } catch (e: Exception) {
                    TicketPriceFull
                }

                /**
                 * A direct lookup by code: for example, 1 gives TicketPriceCard and 7 falls to
                 * TicketPriceFull.
                 */
                fun fromInt(display: Int): KaohsiungSelects = when (display) {
                    TicketPriceFull.displayType -> TicketPriceFull
                    TicketPriceCard.displayType -> TicketPriceCard
                    TicketPriceHalf.displayType -> TicketPriceHalf
                    TransitTime.displayType -> TransitTime
                    else -> TicketPriceFull
                }
            }
        }
    }

    /**
     * Mirrors Kaohsiung's four entries and label resources, but can be built only from a saved
     * name.
     */
    class Klrt(
        override var userSelect: Selection
    ) : MetroDisplay(LocationHelper.METRO_CITY_KLRT) {

        companion object {
            fun create(display: String): Klrt = Klrt(KlrtSelects.fromString(display))
        }

        override val selections: List<Selection> = listOf(
            KlrtSelects.TicketPriceFull,
            KlrtSelects.TicketPriceCard,
            KlrtSelects.TicketPriceHalf,
            KlrtSelects.TransitTime
        )

        override val default: Selection = selections[0]

        enum class KlrtSelects : Selection {
            TicketPriceFull {
                override val textRes: Int = R.string.traffic_metro_text_type_khc_full
                override val displayType: Int = 0
            },
            TicketPriceCard {
                override val textRes: Int = R.string.traffic_metro_text_type_khc_card
                override val displayType: Int = 1
            },
            TicketPriceHalf {
                override val textRes: Int = R.string.traffic_metro_text_type_khc_half
                override val displayType: Int = 2
            },
            TransitTime {
                override val textRes: Int = R.string.traffic_metro_text_type_khc_time
                override val displayType: Int = 3
            };

            override val saveName: String = name

            companion object {

                /**
                 * An unknown or differently cased name falls back to TicketPriceFull, as in the
                 * other cities.
                 */
                fun fromString(display: String): KlrtSelects = try {
                    KlrtSelects.valueOf(display)
                } catch (e: Exception) {
                    TicketPriceFull
                }
            }
        }
    }
}
