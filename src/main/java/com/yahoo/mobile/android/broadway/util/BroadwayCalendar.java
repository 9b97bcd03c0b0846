package com.yahoo.mobile.android.broadway.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.yahoo.mobile.android.broadway.BroadwaySdk;

import java.util.Calendar;
import java.util.TimeZone;

/** Makes the calendars that dates are formatted against, and tells the device's clock format. */
public class BroadwayCalendar {

    /**
     * A calendar at the current time, in the device's time zone when deviceTimeZone is set (or no
     * zone is given), else in timeZone.
     */
    public Calendar createCalendar(boolean deviceTimeZone, TimeZone timeZone) {
        if (deviceTimeZone || timeZone == null) {
            return Calendar.getInstance();
        }
        return Calendar.getInstance(timeZone);
    }

    /** True when the device shows times in the 24-hour format. */
    public boolean isDeviceIn24HFormat() {
        Context context = BroadwaySdk.getAppContext();
        return context != null && DateFormat.is24HourFormat(context);
    }
}
