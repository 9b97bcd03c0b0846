package com.yahoo.mobile.client.share.metrics;

public class StopWatchSplit implements IMetricsLoggable {

	public String label = null;
	public String metricName = null;
	public final MetricsUnit metricUnit;
	public long startTime;
	public long endTime;

	/**
	 * Stop watch split object constructor
	 * 
	 * @param label
	 *            String describing the metric. Free form.
	 * @param metricName
	 *            String naming the metric field. Free form.
	 * @param metricUnit
	 *            Unit of the metric
	 */
	public StopWatchSplit(String label, String metricName, MetricsUnit metricUnit) {
		this.label = label;
		this.metricName = metricName;
		this.metricUnit = metricUnit;
	}

	public void setEnd(long endTime) {
		this.endTime = endTime;
	}

	public void setStart(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * @see IMetricsLoggable#getLabel()
	 */
	@Override
	public String getLabel() {
		return this.label;
	}

	/**
	 * @see IMetricsLoggable#getMetricName()
	 */
	@Override
	public String getMetricName() {
		return this.metricName;
	}

	/**
	 * @see IMetricsLoggable#getMetricUnit()
	 */
	@Override
	public String getMetricUnit() {
		return this.metricUnit.name();
	}

	/**
	 * @see IMetricsLoggable#getMetricValue()
	 */
	@Override
	public String getMetricValue() {
		// A negative span, such as an unset end, is reported as "0" instead of a negative number.
		if (endTime < startTime) {
			return "0";
		} else {
			return Long.toString(endTime - startTime);
		}
	}
}
