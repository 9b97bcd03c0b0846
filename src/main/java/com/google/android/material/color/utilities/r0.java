/*
 * Tags 0 and 1 pass a DynamicScheme to static MaterialDynamicColors methods, while every other tag
 * converts a LogRecordData into a new c instance. The conversion gathers timestamps, severity,
 * severity text, body, attributes, span context and event name from the record and passes them to
 * c's constructor in one fixed order.
 */
package com.google.android.material.color.utilities;

import io.opentelemetry.api.trace.SpanContext;
import io.opentelemetry.exporter.internal.marshal.MarshalerUtil;
import io.opentelemetry.exporter.internal.marshal.MarshalerWithSize;
import io.opentelemetry.exporter.internal.otlp.AnyValueMarshaler;
import io.opentelemetry.exporter.internal.otlp.IncubatingUtil;
import io.opentelemetry.exporter.internal.otlp.KeyValueMarshaler;
import io.opentelemetry.exporter.internal.otlp.logs.c;
import io.opentelemetry.sdk.logs.data.LogRecordData;

import java.util.function.Function;

public final class r0 implements Function {
    // Selects which mapping apply() performs.
    public final int a;

    public r0(int i) {
        this.a = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.y1((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.T0((DynamicScheme) obj);
            default:
                LogRecordData logRecordData = (LogRecordData) obj;
                String invalidTraceId = c.m;
                // Extended records supply their own attribute marshalers and count, and plain
                // records use their Attributes. The same check guards the size below, so the array
                // and the count come from the same source.
                KeyValueMarshaler[] createdExtendedAttributesMarhsalers = IncubatingUtil.isExtendedLogRecordData(logRecordData) ? IncubatingUtil.createdExtendedAttributesMarhsalers(logRecordData) : KeyValueMarshaler.createForAttributes(logRecordData.getAttributes());
                int size = IncubatingUtil.isExtendedLogRecordData(logRecordData) ? IncubatingUtil.extendedAttributesSize(logRecordData) : logRecordData.getAttributes().size();
                // A record without a body passes a null body marshaler instead of failing.
                MarshalerWithSize marshalerWithSize = logRecordData.getBodyValue() == null ? null : AnyValueMarshaler.create(logRecordData.getBodyValue());
                SpanContext spanContext = logRecordData.getSpanContext();
                // The dropped-attribute count is total minus retained, so 12 recorded with 10 kept
                // passes 2. A trace id equal to c.m or a span id equal to c.n is passed as null.
                return new c(logRecordData.getTimestampEpochNanos(), logRecordData.getObservedTimestampEpochNanos(), c.a(logRecordData.getSeverity()), MarshalerUtil.toBytes(logRecordData.getSeverityText()), marshalerWithSize, createdExtendedAttributesMarhsalers, logRecordData.getTotalAttributeCount() - size, spanContext.getTraceFlags(), spanContext.getTraceId().equals(c.m) ? null : spanContext.getTraceId(), spanContext.getSpanId().equals(c.n) ? null : spanContext.getSpanId(), MarshalerUtil.toBytes(logRecordData.getEventName()));
        }
    }
}
