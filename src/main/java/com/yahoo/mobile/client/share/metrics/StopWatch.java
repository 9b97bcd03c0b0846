package com.yahoo.mobile.client.share.metrics;

import android.os.SystemClock;

/** 
 * Class logs the various metrics of a metricName(metricValue) duration<br>
 * Offers methods to measure step performance <br>
 * Metrics are organized per label and logged on stop(...) calls 
 *
 */
public class StopWatch {

	public String label = null;
	public String metricName = null;
	public final MetricsUnit metricUnit;

	public long startTime;
	public long lastSplitTime;

	/**
	 * StopWatch class instance constructor  
	 * @param label String describing the stop watch. Free form.
	 * @param metricName String naming the stop watch measure field. Free form.
	 * @param metricUnit Enumerated measure type of the StopWatch instance
	 */
	public StopWatch(String label, String metricName, MetricsUnit metricUnit){
	    this.metricName = metricName;
	    this.label = label;
	    this.metricUnit = metricUnit;
	}

	/**
	 * Start the stop watch
	 */
	public void start() {
		// Uses elapsedRealtime, so durations are not affected by wall-clock changes and include
		// time spent in deep sleep.
		startTime = SystemClock.elapsedRealtime();
		lastSplitTime = startTime;
	}

	/**
	 * Stop the StopWatch and log the measured metrics.
	 * The stop operation is itself measured as split. <br>
	 * @param splitLabel String representing the split operation label
	 * @param splitMetricName String representing the split metric name
	 * @param splitMetricUnit Enumerated split operation metric type
	 */
	public void stop(String splitLabel, String splitMetricName, MetricsUnit splitMetricUnit) {
		// One reading is shared by the final split and the total, so both end at the same instant.
		long position = SystemClock.elapsedRealtime();
		StopWatchSplit split = new StopWatchSplit(splitLabel, splitMetricName, splitMetricUnit);
		// Unlike split(), this leaves lastSplitTime unchanged.
		split.setStart(lastSplitTime);
		split.setEnd(position);
		MetricsLogger.logAndTrack(split);

		// Log the complete data
        StopWatchSplit splitComplete = new StopWatchSplit(label, metricName, metricUnit);
        splitComplete.setStart(startTime);
        splitComplete.setEnd(position);
        MetricsLogger.logAndTrack(splitComplete);        
	}

    /**
     * Stop the StopWatch and log the measured metrics.
     * The stop operation is measured as the full StopWatch measure
     */
    public void stop() {
        long position = SystemClock.elapsedRealtime();
        StopWatchSplit splitComplete = new StopWatchSplit(label, metricName, metricUnit);
        splitComplete.setStart(startTime);
        splitComplete.setEnd(position);
        MetricsLogger.logAndTrack(splitComplete);
    }
    
	/**
	 * Logs a measurement split of the stop watch.<br>
	 * @param label String representing the split metric parent
	 * @param metricName String named instance of split of the same metric type
	 * @param metricUnit Enumerated split metric type
	 */	
	public void split(String label, String metricName, MetricsUnit metricUnit) {
		// Log the split
		long position = SystemClock.elapsedRealtime();
		StopWatchSplit split = new StopWatchSplit(label, metricName, metricUnit);
		split.setStart(lastSplitTime);
		split.setEnd(position);
		// The next split measures from this point, so splits cover back-to-back intervals.
		lastSplitTime = position;
		MetricsLogger.logAndTrack(split);
	}	
}
