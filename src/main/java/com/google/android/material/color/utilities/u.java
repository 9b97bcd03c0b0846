/*
 * Selects one of four mappings by tag: two DynamicScheme lookups in MaterialDynamicColors,
 * wrapping a string's bytes in an r instance, or converting a SpanData into a g instance. The span
 * conversion first builds attribute marshalers, one c per event and one e per link. It then passes
 * these, with ids, trace state, kind, timing, drop counts and status, to g's constructor.
 */
package com.google.android.material.color.utilities;

import io.opentelemetry.exporter.internal.marshal.MarshalerUtil;
import io.opentelemetry.exporter.internal.otlp.KeyValueMarshaler;
import io.opentelemetry.exporter.internal.otlp.traces.i;
import io.opentelemetry.sdk.trace.data.EventData;
import io.opentelemetry.sdk.trace.data.LinkData;
import io.opentelemetry.sdk.trace.data.SpanData;

import java.util.List;
import java.util.function.Function;

public final class u implements Function {
    // Selects which mapping apply() performs.
    public final int a;

    public u(int index) {
        this.a = index;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.e2((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.W((DynamicScheme) obj);
            case 2:
                return new io.opentelemetry.exporter.internal.otlp.r(MarshalerUtil.toBytes((String) obj));
            default:
                SpanData spanData = (SpanData) obj;
                KeyValueMarshaler[] attributeMarshalers = KeyValueMarshaler.createForAttributes(spanData.getAttributes());
                List<EventData> events = spanData.getEvents();
                // linkIndex is declared before the event loop but is only advanced by the link
                // loop below.
                int linkIndex = 0;
                io.opentelemetry.exporter.internal.otlp.traces.c[] eventMarshalers;
                // With no events, the static array c.f is reused rather than allocating a new one.
                if (events.isEmpty()) {
                    eventMarshalers = io.opentelemetry.exporter.internal.otlp.traces.c.f;
                } else {
                    // The array length equals the event count, and eventIndex walks it in list
                    // order, so slot k holds the k-th event.
                    eventMarshalers = new io.opentelemetry.exporter.internal.otlp.traces.c[events.size()];
                    int eventIndex = 0;
                    for (EventData eventData : events) {
                        // Each event's dropped-attribute count is recorded total minus kept, so 5
                        // recorded and 3 kept gives 2.
                        eventMarshalers[eventIndex] = new io.opentelemetry.exporter.internal.otlp.traces.c(eventData.getEpochNanos(), MarshalerUtil.toBytes(eventData.getName()), KeyValueMarshaler.createForAttributes(eventData.getAttributes()), eventData.getTotalAttributeCount() - eventData.getAttributes().size());
                        eventIndex++;
                    }
                }
                List<LinkData> links = spanData.getLinks();
                io.opentelemetry.exporter.internal.otlp.traces.e[] linkMarshalers;
                // With no links, the static array e.i is reused in the same way.
                if (links.isEmpty()) {
                    linkMarshalers = io.opentelemetry.exporter.internal.otlp.traces.e.i;
                } else {
                    linkMarshalers = new io.opentelemetry.exporter.internal.otlp.traces.e[links.size()];
                    for (LinkData linkData : links) {
                        // Ids, flags, trace state and remote flag come from the link's own span
                        // context, not the converted span's. The dropped count uses the same
                        // total-minus-kept rule.
                        linkMarshalers[linkIndex] = new io.opentelemetry.exporter.internal.otlp.traces.e(linkData.getSpanContext().getTraceId(), linkData.getSpanContext().getSpanId(), linkData.getSpanContext().getTraceFlags(), io.opentelemetry.exporter.internal.otlp.traces.g.a(linkData.getSpanContext().getTraceState()), KeyValueMarshaler.createForAttributes(linkData.getAttributes()), linkData.getTotalAttributeCount() - linkData.getAttributes().size(), linkData.getSpanContext().isRemote());
                        linkIndex++;
                    }
                }
                // The parent span id is passed only when the parent context is valid, otherwise
                // null. Dropped event and link counts are recorded totals minus list sizes, so 130
                // recorded events with 128 kept gives 2. Status becomes an i built from i.a of the
                // status and the description's bytes.
                return new io.opentelemetry.exporter.internal.otlp.traces.g(spanData.getSpanContext().getTraceId(), spanData.getSpanContext().getSpanId(), io.opentelemetry.exporter.internal.otlp.traces.g.a(spanData.getSpanContext().getTraceState()), spanData.getParentSpanContext().isValid() ? spanData.getParentSpanContext().getSpanId() : null, MarshalerUtil.toBytes(spanData.getName()), io.opentelemetry.exporter.internal.otlp.traces.g.b(spanData.getKind()), spanData.getStartEpochNanos(), spanData.getEndEpochNanos(), attributeMarshalers, spanData.getTotalAttributeCount() - spanData.getAttributes().size(), eventMarshalers, spanData.getTotalRecordedEvents() - spanData.getEvents().size(), linkMarshalers, spanData.getTotalRecordedLinks() - spanData.getLinks().size(), new i(i.a(spanData.getStatus()), MarshalerUtil.toBytes(spanData.getStatus().getDescription())), spanData.getSpanContext().getTraceFlags(), spanData.getParentSpanContext().isRemote());
        }
    }
}
