/*
 * SAX handler that builds one train record, with its stops in order, from XML. A train start tag
 * resets the stop list and creates the train header from its attributes. Each later schedule tag
 * appends one stop, and the train end tag copies the collected stops into the header. Callers read
 * trainInfo after parsing; if the document holds several train elements, only the last one is
 * kept.
 */
package com.yahoo.mobile.client.android.traffic.data.handlers

import com.yahoo.mobile.client.android.traffic.model.api.RawTrainInfo
import com.yahoo.mobile.client.android.traffic.railway.RailWayConst
import com.yahoo.mobile.client.android.traffic.railway.TrainHelper
import com.yahoo.mobile.client.android.traffic.railway.model.TrainSchedule

import kotlinx.collections.immutable.toImmutableList

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class TrainScheduleHandler : DefaultHandler() {
    /**
     * Created on first use and then reused for every time attribute this handler parses.
     */
    private val sdf by lazy { TrainHelper.getTimeSDF() }

    /**
     * Stays unset until a train start tag is seen. Reading it before then, or getting a train end
     * tag first, throws UninitializedPropertyAccessException.
     */
    lateinit var trainInfo: RawTrainInfo
        private set

    private val scheduleList = arrayListOf<TrainSchedule>()

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        // The stops are copied into an immutable list, so clearing scheduleList for a later train
        // cannot change the train already stored.
        if (qName == "train") {
            trainInfo = trainInfo.copy(
                schedules = scheduleList.toImmutableList(),
            )
        }
    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?,
    ) {
        if (qName == "train") {
            // The list is cleared here rather than at the end tag, so stops from a previous train,
            // or any schedule tags seen before this one, are dropped.
            scheduleList.clear()
            trainInfo = RawTrainInfo(
                trainId = getStringValue(attributes, "trainId", ""),
                providerId = getStringValue(attributes, "providerId", ""),
                line = getStringValue(attributes, "line", ""),
                type = getStringValue(attributes, "type", ""),
                code = getStringValue(attributes, "code", ""),
                direction = getStringValue(attributes, "direction", ""),
                begTime = TrainHelper.parseTime(
                    sdf,
                    getStringValue(attributes, "begTime", "")
                ),
                endTime = TrainHelper.parseTime(
                    sdf,
                    getStringValue(attributes, "endTime", "")
                ),
                description = getStringValue(attributes, "description", ""),
                remark = getStringValue(attributes, "remark", ""),
                properties = getStringValue(attributes, "properties", "")
            )
        } else if (qName == "schedule") {
            val stationName = getStringValue(attributes, "stationName", "")
            val schedule = TrainSchedule(
                stationId = getStringValue(attributes, "stationId", ""),
                stationName = stationName,
                stationShortName = RailWayConst.getStationShortName(stationName),
                arrTimeMillis = TrainHelper.parseTime(
                    sdf,
                    getStringValue(attributes, "arrTime", "")
                ).time,
                depTimeMillis = TrainHelper.parseTime(
                    sdf,
                    getStringValue(attributes, "depTime", "")
                ).time,
            )
            scheduleList.add(schedule)
        }
    }
}
