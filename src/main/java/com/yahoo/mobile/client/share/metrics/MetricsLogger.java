package com.yahoo.mobile.client.share.metrics;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

/**
 * Package wide class providing helper methods to log and track quantitative measure instances.
 * These measure instances are a children of an overall metric covered by {@link IMetricsLoggable}
 * Class serves as a single point to control debug and/or release level configuration of 
 * metric instances.
 */
public class MetricsLogger {
	
	/**
	 * Does nothing for a null loggable or when Log.sLogLevel is above 6.
	 */
	public static void logAndTrack(IMetricsLoggable loggable){
	    // metrics are logged at error level (6)
	    if((loggable!=null) && Log.sLogLevel <= 6) {
	        // Falls back to the class name as the tag when the label is empty.
	        String label = Util.isEmpty(loggable.getLabel()) ? 
	                "MetricsLogger" : loggable.getLabel();	        
	        
	        String metricName = loggable.getMetricName();
	        String metricValue = loggable.getMetricValue();
	        String metricUnit = loggable.getMetricUnit();
	        
            Log.e(label, "Metric [" + metricName + 
                    "] Value [" + metricValue  + 
                    "] (" + metricUnit + ")");
        }
    }
	
}
