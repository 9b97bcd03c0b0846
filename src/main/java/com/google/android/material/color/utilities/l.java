/*
 * A Function whose selector a_6 picks one of six conversions: four branches call
 * MaterialDynamicColors helpers with a DynamicScheme, one parses a hex span-id string into bytes,
 * and the default builds the OTLP protobuf marshaler for one MetricData. The default first encodes
 * the name, description and unit as bytes. It then switches on the metric type to choose a data
 * marshaler and the Metric proto field it is written under, and at the end combines the three byte
 * arrays with that pair. Each point collection is copied into an array sized from the collection
 * and filled in iteration order, so the order of points is kept.
 */
package com.google.android.material.color.utilities;

import io.opentelemetry.api.internal.OtelEncodingUtils;
import io.opentelemetry.api.trace.SpanId;
import io.opentelemetry.exporter.internal.marshal.MarshalerUtil;
import io.opentelemetry.exporter.internal.marshal.MarshalerWithSize;
import io.opentelemetry.exporter.internal.marshal.ProtoFieldInfo;
import io.opentelemetry.exporter.internal.otlp.KeyValueMarshaler;
import io.opentelemetry.exporter.internal.otlp.metrics.ExponentialHistogramBucketsMarshaler;
import io.opentelemetry.exporter.internal.otlp.metrics.ExponentialHistogramDataPointMarshaler;
import io.opentelemetry.exporter.internal.otlp.metrics.ExponentialHistogramMarshaler;
import io.opentelemetry.exporter.internal.otlp.metrics.z;
import io.opentelemetry.proto.metrics.v1.internal.Metric;
import io.opentelemetry.sdk.metrics.data.DoublePointData;
import io.opentelemetry.sdk.metrics.data.ExponentialHistogramBuckets;
import io.opentelemetry.sdk.metrics.data.ExponentialHistogramData;
import io.opentelemetry.sdk.metrics.data.ExponentialHistogramPointData;
import io.opentelemetry.sdk.metrics.data.HistogramData;
import io.opentelemetry.sdk.metrics.data.HistogramPointData;
import io.opentelemetry.sdk.metrics.data.LongPointData;
import io.opentelemetry.sdk.metrics.data.MetricData;
import io.opentelemetry.sdk.metrics.data.SumData;
import io.opentelemetry.sdk.metrics.data.SummaryPointData;
import io.opentelemetry.sdk.metrics.data.ValueAtQuantile;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public final class l implements Function {
    /**
     * Branch selector, fixed at construction, so one instance always performs the same conversion.
     */
    public final int a_6;

    public l(int i) {
        this.a_6 = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a_6) {
            case 0:
                return MaterialDynamicColors.e((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.A((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.d1((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.X0((DynamicScheme) obj);
            case 4:
                // SpanId.getLength() is 16 hex characters, so a valid span id gives 8 bytes.
                return OtelEncodingUtils.bytesFromBase16((String) obj, SpanId.getLength());
            default:
                MetricData metricData = (MetricData) obj;
                // The text fields are encoded before the type switch, so this work is done for
                // every metric type, including types that end in the fallback result.
                byte[] bytes = MarshalerUtil.toBytes(metricData.getName());
                byte[] bytes2 = MarshalerUtil.toBytes(metricData.getDescription());
                byte[] bytes3 = MarshalerUtil.toBytes(metricData.getUnit());
                // Both stay null when the type matches none of the cases below, and the final
                // check relies on that to pick the fallback.
                MarshalerWithSize marshalerWithSize = null;
                ProtoFieldInfo protoFieldInfo = null;
                switch (metricData.getType()) {
                    // Long and double gauges are built the same way and differ only in the getter
                    // that supplies the points; both are written under Metric.GAUGE.
                    case LONG_GAUGE:
                        marshalerWithSize = new io.opentelemetry.exporter.internal.otlp.metrics.f(io.opentelemetry.exporter.internal.otlp.metrics.r.a(metricData.getLongGaugeData().getPoints()));
                        protoFieldInfo = Metric.GAUGE;
                        break;
                    case DOUBLE_GAUGE:
                        marshalerWithSize = new io.opentelemetry.exporter.internal.otlp.metrics.f(io.opentelemetry.exporter.internal.otlp.metrics.r.a(metricData.getDoubleGaugeData().getPoints()));
                        protoFieldInfo = Metric.GAUGE;
                        break;
                    case LONG_SUM:
                        SumData<LongPointData> longSumData = metricData.getLongSumData();
                        // Besides the points, a sum passes its aggregation temporality through p.a
                        // and passes its monotonic flag.
                        marshalerWithSize = new io.opentelemetry.exporter.internal.otlp.metrics.t(io.opentelemetry.exporter.internal.otlp.metrics.r.a(longSumData.getPoints()), io.opentelemetry.exporter.internal.otlp.metrics.p.a(longSumData.getAggregationTemporality()), longSumData.isMonotonic());
                        protoFieldInfo = Metric.SUM;
                        break;
                    case DOUBLE_SUM:
                        SumData<DoublePointData> doubleSumData = metricData.getDoubleSumData();
                        // The double sum mirrors the long sum, reading the points, temporality and
                        // monotonic flag from getDoubleSumData instead.
                        marshalerWithSize = new io.opentelemetry.exporter.internal.otlp.metrics.t(io.opentelemetry.exporter.internal.otlp.metrics.r.a(doubleSumData.getPoints()), io.opentelemetry.exporter.internal.otlp.metrics.p.a(doubleSumData.getAggregationTemporality()), doubleSumData.isMonotonic());
                        protoFieldInfo = Metric.SUM;
                        break;
                    case SUMMARY:
                        Collection<SummaryPointData> points = metricData.getSummaryData().getPoints();
                        // The array has one slot per point, and i tracks the next slot while
                        // iterating; for example, two points fill slots 0 and 1.
                        io.opentelemetry.exporter.internal.otlp.metrics.v[] summaryPointMarshalers = new io.opentelemetry.exporter.internal.otlp.metrics.v[points.size()];
                        int i = 0;
                        for (SummaryPointData summaryPointData : points) {
                            List<ValueAtQuantile> values = summaryPointData.getValues();
                            // Two summary points with three quantiles each give two point
                            // marshalers that hold three quantile marshalers apiece.
                            z[] quantileMarshalers = new z[values.size()];
                            // Quantiles are copied by index, so their list order is kept, and an
                            // empty values list gives a zero-length array.
                            for (int i2 = 0; i2 < quantileMarshalers.length; i2++) {
                                ValueAtQuantile valueAtQuantile = values.get(i2);
                                quantileMarshalers[i2] = new z(valueAtQuantile.getQuantile(), valueAtQuantile.getValue());
                            }
                            // The start and end timestamps, count, sum, quantile array and point
                            // attributes all go into one marshaler per point.
                            summaryPointMarshalers[i] = new io.opentelemetry.exporter.internal.otlp.metrics.v(summaryPointData.getStartEpochNanos(), summaryPointData.getEpochNanos(), summaryPointData.getCount(), summaryPointData.getSum(), quantileMarshalers, KeyValueMarshaler.createForAttributes(summaryPointData.getAttributes()));
                            i++;
                        }
                        // Summaries pass no temporality, unlike sums and both kinds of histogram.
                        marshalerWithSize = new io.opentelemetry.exporter.internal.otlp.metrics.x(summaryPointMarshalers);
                        protoFieldInfo = Metric.SUMMARY;
                        break;
                    case HISTOGRAM:
                        HistogramData histogramData = metricData.getHistogramData();
                        Collection<HistogramPointData> points2 = histogramData.getPoints();
                        // The array has one slot per histogram point, filled in the collection's
                        // iteration order through i3.
                        io.opentelemetry.exporter.internal.otlp.metrics.h[] histogramPointMarshalers = new io.opentelemetry.exporter.internal.otlp.metrics.h[points2.size()];
                        int i3 = 0;
                        for (HistogramPointData histogramPointData : points2) {
                            // Min and max are each passed next to their presence flag, and the
                            // bucket counts and boundaries go in as read, together with the
                            // converted exemplars and attributes.
                            histogramPointMarshalers[i3] = new io.opentelemetry.exporter.internal.otlp.metrics.h(histogramPointData.getStartEpochNanos(), histogramPointData.getEpochNanos(), histogramPointData.getCount(), histogramPointData.getSum(), histogramPointData.hasMin(), histogramPointData.getMin(), histogramPointData.hasMax(), histogramPointData.getMax(), histogramPointData.getCounts(), histogramPointData.getBoundaries(), io.opentelemetry.exporter.internal.otlp.metrics.a_2.a(histogramPointData.getExemplars()), KeyValueMarshaler.createForAttributes(histogramPointData.getAttributes()));
                            i3++;
                        }
                        // Temporality is read once from the histogram data, not from each point.
                        marshalerWithSize = new io.opentelemetry.exporter.internal.otlp.metrics.j(histogramPointMarshalers, io.opentelemetry.exporter.internal.otlp.metrics.p.a(histogramData.getAggregationTemporality()));
                        protoFieldInfo = Metric.HISTOGRAM;
                        break;
                    case EXPONENTIAL_HISTOGRAM:
                        ExponentialHistogramData exponentialHistogramData = metricData.getExponentialHistogramData();
                        Collection<ExponentialHistogramPointData> points3 = exponentialHistogramData.getPoints();
                        ExponentialHistogramDataPointMarshaler[] exponentialHistogramDataPointMarshalerArr = new ExponentialHistogramDataPointMarshaler[points3.size()];
                        int i4 = 0;
                        for (ExponentialHistogramPointData exponentialHistogramPointData : points3) {
                            // Exemplars are converted first but go in as the constructor's last
                            // argument.
                            io.opentelemetry.exporter.internal.otlp.metrics.a_2[] exemplarMarshalers = io.opentelemetry.exporter.internal.otlp.metrics.a_2.a(exponentialHistogramPointData.getExemplars());
                            ExponentialHistogramBuckets positiveBuckets = exponentialHistogramPointData.getPositiveBuckets();
                            // The positive and negative bucket sets each become their own buckets
                            // marshaler built from offset and counts.
                            ExponentialHistogramBucketsMarshaler exponentialHistogramBucketsMarshaler = new ExponentialHistogramBucketsMarshaler(positiveBuckets.getOffset(), positiveBuckets.getBucketCounts());
                            ExponentialHistogramBuckets negativeBuckets = exponentialHistogramPointData.getNegativeBuckets();
                            // Besides the fields a plain histogram has, each point adds its scale
                            // and zero count, and its attributes come before the exemplars.
                            exponentialHistogramDataPointMarshalerArr[i4] = new ExponentialHistogramDataPointMarshaler(exponentialHistogramPointData.getStartEpochNanos(), exponentialHistogramPointData.getEpochNanos(), exponentialHistogramPointData.getScale(), exponentialHistogramPointData.getCount(), exponentialHistogramPointData.getSum(), exponentialHistogramPointData.hasMin(), exponentialHistogramPointData.getMin(), exponentialHistogramPointData.hasMax(), exponentialHistogramPointData.getMax(), exponentialHistogramPointData.getZeroCount(), exponentialHistogramBucketsMarshaler, new ExponentialHistogramBucketsMarshaler(negativeBuckets.getOffset(), negativeBuckets.getBucketCounts()), KeyValueMarshaler.createForAttributes(exponentialHistogramPointData.getAttributes()), exemplarMarshalers);
                            i4++;
                        }
                        // As with plain histograms, temporality is taken once from the whole
                        // exponential histogram data.
                        marshalerWithSize = new ExponentialHistogramMarshaler(exponentialHistogramDataPointMarshalerArr, io.opentelemetry.exporter.internal.otlp.metrics.p.a(exponentialHistogramData.getAggregationTemporality()));
                        protoFieldInfo = Metric.EXPONENTIAL_HISTOGRAM;
                        break;
                }
                // A type with no case above returns the shared q.b instead of a new n; otherwise
                // the name, description and unit bytes are joined with the chosen marshaler and
                // field.
                return (marshalerWithSize == null || protoFieldInfo == null) ? io.opentelemetry.exporter.internal.otlp.metrics.q.b : new io.opentelemetry.exporter.internal.otlp.metrics.n(bytes, bytes2, bytes3, marshalerWithSize, protoFieldInfo);
        }
    }
}
