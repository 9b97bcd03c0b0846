/*
 * SAX handler that turns each timetable element into one TrainTimetable. It reads every field from
 * the element's attributes and converts arrival and departure times to millisecond values with the
 * shared formatter. Entries are kept in document order and nothing is ever cleared, so reusing one
 * instance for a second parse appends to the first result.
 */
package com.yahoo.mobile.client.android.traffic.data.handlers

import com.yahoo.mobile.client.android.traffic.model.railway.TrainTimetable
import com.yahoo.mobile.client.android.traffic.railway.TrainHelper

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class TrainTimetableHandler() : DefaultHandler() {
    private val _timetableList = arrayListOf<TrainTimetable>()

    private val sdf by lazy { TrainHelper.getTimeSDF() }

    /**
     * Returns a fresh copy on each read, so callers cannot change the internal list, and every
     * read allocates a new one.
     */
    val timetableList: List<TrainTimetable> get() = _timetableList.toList()

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        // Other elements, including any children of timetable, are ignored.
        if (qName == "timetable") {
            val timetable = TrainTimetable(
                trainId = getStringValue(attributes, "trainId", ""),
                providerId = getStringValue(attributes, "providerId", ""),
                type = getStringValue(attributes, "type", ""),
                code = getStringValue(attributes, "code", ""),
                route = getStringValue(attributes, "route", ""),
                direction = getStringValue(attributes, "direction", ""),
                description = getStringValue(attributes, "description", ""),
                remark = getStringValue(attributes, "remark", ""),
                arrTimeMillis = TrainHelper.parseTime(
                    sdf,
                    getStringValue(attributes, "arrTime", "")
                ).time,
                depTimeMillis = TrainHelper.parseTime(
                    sdf,
                    getStringValue(attributes, "depTime", "")
                ).time,
                delayMessage = getStringValue(attributes, "delayMessage", "")
            )
            _timetableList.add(timetable)
        }
    }
}
