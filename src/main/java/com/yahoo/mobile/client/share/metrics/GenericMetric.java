package com.yahoo.mobile.client.share.metrics;

/**
 * This class defines a generic metric data structure. It could be used for bare bones & loose metrics.
 *
 */
public class GenericMetric implements IMetricsLoggable {

	public String label = null;
	public String metricName = null;
	public String metricValue = null;
	public final MetricsUnit metricUnit;

	/**
	 * Generic metric data object constructor
	 * 
	 * @param label
	 *            String describing the metric. Free form.
	 * @param metricName
	 *            String naming the metric field. Free form.
	 * @param metricValue
	 *            String representing the metric. Free form
	 * @param metricUnit
	 *            Unit of the metric
	 */
	public GenericMetric(String label, String metricName, String metricValue, MetricsUnit metricUnit) {
		this.label = label;
		this.metricName = metricName;
		this.metricValue = metricValue;
		this.metricUnit = metricUnit;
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
		// Throws NullPointerException if the unit passed in was null.
		return this.metricUnit.name();
	}

	/**
	 * @see IMetricsLoggable#getMetricValue()
	 */
	@Override
	public String getMetricValue() {
		return this.metricValue;
	}
}
