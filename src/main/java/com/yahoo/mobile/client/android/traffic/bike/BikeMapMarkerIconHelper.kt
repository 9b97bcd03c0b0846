/*
 * Renders bike station markers for Google Maps. A selected station gets a detail bubble inflated
 * from a layout with its name and two counts, drawn fresh on every call. An unselected open
 * station gets a small colored bubble showing one count, chosen by bikeStationDisplay and cached
 * in bitmaps. Unselected closed stations share one lazily built icon. Each render from the shared
 * iconFactory sets a color first, because the factory keeps whatever color was set last.
 */
package com.yahoo.mobile.client.android.traffic.bike

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.maps.android.ui.IconGenerator
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.model.BikeStation
import com.yahoo.mobile.client.android.traffic.utils.SettingsHelper.BikeStationDisplay

import java.util.HashMap

class BikeMapMarkerIconHelper(
    private val context: Context,
    private val isChinese: Boolean,
    var bikeStationDisplay: BikeStationDisplay,
) {
    /**
     * When set, caps the station name's width in detail icons. When null, the name keeps the width
     * from the layout.
     */
    var mapWidth: Int? = null

    /**
     * It is lazy, so it reads iconFactory, which is declared below, only on first use after
     * construction. It recolors the factory first because getUnselectedMarkerIcon may have left
     * another color on it.
     */
    private val notOpenBitmap: BitmapDescriptor by lazy {
        iconFactory.setColor(ContextCompat.getColor(context, R.color.bus_color_bike_station_disabled_bg))
        BitmapDescriptorFactory.fromBitmap(
            iconFactory.makeIcon(
                context.getString(R.string.traffic_bike_station_status_closed)
            )
        )
    }

    private val iconFactory: IconGenerator = IconGenerator(context).apply {
        setStyle(4)
        setColor(ContextCompat.getColor(context, R.color.bus_color_bike_station_disabled_bg))
    }
    /**
     * Keys pair a count with the display mode, for example free 3 gives "3_Free" and occupied 3
     * gives "3_Occupied". Every station with the same count and mode shares one icon.
     */
    private val bitmaps = HashMap<String, BitmapDescriptor>()

    /**
     * Clears only the count icons. notOpenBitmap stays once it has been built.
     */
    fun clean() {
        bitmaps.clear()
    }

    /**
     * Selected icons are never cached.
     */
    fun getMarkerIcon(station: BikeStation, isSelected: Boolean): BitmapDescriptor =
        if (isSelected) {
            createDetailMarkerIcon(station)
        } else {
            getUnselectedMarkerIcon(station)
        }

    @SuppressLint("InflateParams")
    private fun createDetailMarkerIcon(station: BikeStation): BitmapDescriptor {
        // A local generator leaves the shared iconFactory's color alone. Open stations keep this
        // generator's default color because no color is set for them.
        val iconFactory = IconGenerator(context).apply {
            setStyle(4)
        }
        val availableText: CharSequence
        val vacancyText: CharSequence
        val stationName: String

        when {
            // A closed station's name is wrapped in the not-in-service string. Both counts stay
            // empty, so both count views are hidden below.
            !station.open -> {
                iconFactory.setColor(
                    ContextCompat.getColor(
                        context,
                        R.color.bus_color_bike_station_disabled_bg
                    )
                )
                stationName = context.getString(
                    R.string.traffic_bike_station_status_not_in_service,
                    station.getName(isChinese)
                )
                vacancyText = ""
                availableText = ""
            }
            else -> {
                stationName = station.getName(isChinese)
                // The occupied count goes to tvVacancy and the free count to tvAvailable.
                vacancyText = context.getString(
                    R.string.traffic_bike_station_vehicle_text,
                    station.occupied
                )
                availableText = context.getString(
                    R.string.traffic_bike_station_vacancy_text,
                    station.free
                )
            }
        }

        // Inflating with no parent gives the root no layout params, so wrap-content params are set
        // before IconGenerator measures the view.
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.traffic_view_map_marker_bike, null).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

        val tvName: TextView = contentView.findViewById(R.id.traffic_tv_view_map_marker_bike_name)
        val tvAvailable: TextView = contentView.findViewById(R.id.traffic_tv_view_map_marker_bike_free)
        val tvVacancy: TextView = contentView.findViewById(R.id.traffic_tv_view_map_marker_bike_occupied)

        // Padding is subtracted twice and the edge dimension is doubled. For example, mapWidth
        // 1080, padding 16+16 and an edge of 24 give 1080 - 64 - 48 = 968.
        mapWidth?.let {
            val horizontalPaddingOfContentView =
                contentView.paddingStart + contentView.paddingEnd
            val horizontalMarginOfContentView =
                2 * contentView.resources.getDimensionPixelSize(R.dimen.traffic_bike_marker_max_width_edge)

            tvName.maxWidth = it - 2 * horizontalPaddingOfContentView -
                horizontalMarginOfContentView
        }

        tvName.text = stationName

        if (!station.open) {
            val color = ContextCompat.getColor(context, R.color.bus_color_bike_station_disabled_text)
            tvName.setTextColor(color)
            tvAvailable.setTextColor(color)
            tvVacancy.setTextColor(color)
        }

        // An empty text hides its view, which happens only for closed stations.
        if (availableText.isNotEmpty()) {
            tvAvailable.text = availableText
            tvAvailable.visibility = View.VISIBLE
        } else {
            tvAvailable.visibility = View.GONE
        }

        if (vacancyText.isNotEmpty()) {
            tvVacancy.text = vacancyText
            tvVacancy.visibility = View.VISIBLE
        } else {
            tvVacancy.visibility = View.GONE
        }

        iconFactory.setContentView(contentView)
        // makeIcon() with no text renders the content view set just above.
        val bitmap = iconFactory.makeIcon()
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    private fun BikeStation.freeKey(): String = "${free}_Free"

    private fun BikeStation.occupiedKey(): String = "${occupied}_Occupied"

    private fun getUnselectedMarkerIcon(station: BikeStation): BitmapDescriptor {
        // Closed stations skip the cache and ignore bikeStationDisplay.
        return if (!station.open) {
            notOpenBitmap
        } else {
            val cacheKey = when (bikeStationDisplay) {
                BikeStationDisplay.Free -> station.freeKey()
                BikeStationDisplay.Occupied -> station.occupiedKey()
            }
            // On a miss, the shared iconFactory is recolored for the mode, renders the count as
            // text, and the result is stored under cacheKey.
            bitmaps[cacheKey] ?: when (bikeStationDisplay) {
                BikeStationDisplay.Free -> {
                    iconFactory.setColor(
                        ContextCompat.getColor(context, R.color.bus_color_bike_station_free)
                    )
                    BitmapDescriptorFactory.fromBitmap(
                        iconFactory.makeIcon(station.free.toString())
                    )
                }
                BikeStationDisplay.Occupied -> {
                    iconFactory.setColor(
                        ContextCompat.getColor(context, R.color.bus_color_bike_station_occupied)
                    )
                    BitmapDescriptorFactory.fromBitmap(
                        iconFactory.makeIcon(station.occupied.toString())
                    )
                }
            }.also {
                bitmaps[cacheKey] = it
            }
        }
    }
}
