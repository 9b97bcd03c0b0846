/*
 * Defines widget type codes 0 to 2, a source-retention IntDef that lets lint check them, and
 * getWidgetType to report one of them.
 */
package com.yahoo.mobile.client.android.livechat.core.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IWidget {

    int FAVOR = 0;
    int PKCHEERS = 1;
    int CHECKIN = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FAVOR, PKCHEERS, CHECKIN})
    @interface Type {
    }

    int getWidgetType();
}
