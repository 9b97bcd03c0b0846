package com.yahoo.android.yconfig.internal;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Holds the values of a single property: an experiment value, a feature value and
 * a queue of dated values ordered by start date, then by end date.
 * How to use the queue:
 * 1. poll off expired items.
 * 2. get the item from the first position if it is active at the current time.
 */
public class ValueQueue {

    /**
     * Equal start and end dates compare as 0; PriorityBlockingQueue then keeps no insertion order
     * between them.
     */
    public static final Comparator dateOrderComparator = new Comparator() {
        public int compare(Object o1, Object o2) {

            PropertyValue exp1 = (PropertyValue)o1;
            PropertyValue exp2 = (PropertyValue)o2;

            // Order by start date first
            if (exp1.getStartDate() < exp2.getStartDate()) {
                return -1;
            } else if (exp1.getStartDate() > exp2.getStartDate()) {
                return +1;
            } else {
                // Start dates are the same, consider the end date instead
                if (exp1.getEndDate() < exp2.getEndDate()) {
                    return -1;
                } else if (exp1.getEndDate() > exp2.getEndDate()) {
                    return + 1;
                } else {
                    return 0;
                }
            }
        }
    };
    protected static int INITIAL_QUEUE_SIZE = 3;
    @SerializedName("mQueue")
    private PriorityBlockingQueue<PropertyValue> queue;
    @SerializedName("mExpValue")
    protected Object mExpValue;

    @SerializedName("mFeatureValue")
    protected Object mFeatureValue;

    /**
     * Read current value for the specific key at the time
     *
     * @return return a value at the current time
     */
    public Object getCurrentValue() {
        long currentTime = System.currentTimeMillis();
        return getCurrentValue(currentTime);
    }

    /**
     * Get current value for a key based on the queue
     * The logic: if exp value is not null return it.
     * If queue have something return it oth. return feature value
     *
     * @return current value
     */
    public Object getCurrentValue(long currentTime) {
        if (mExpValue != null) {
            return mExpValue;
        }

        if (queue != null) {
            while (!queue.isEmpty()) {
                PropertyValue qv = queue.peek();

                long sd = qv.getStartDate();
                long ed = qv.getEndDate();
                // Start is inclusive and end exclusive: with start 100 and end 200, time 200 is
                // already expired.
                if (sd <= currentTime && currentTime < ed) {
                    return qv.getValue();
                } else {
                    // Entries are ordered by start date, so if the head has not begun no later one
                    // has either.
                    if (currentTime < sd) {
                        // The earliest value has not started yet; fall back to the feature value
                        break;
                    }
                    // Mutates the queue: expired heads are removed for good, which makes this read
                    // not idempotent.
                    queue.poll();
                }
            }
        }

        if (mFeatureValue != null) {
            // Regardless of if there is queue or not, return feature value
            return mFeatureValue;
        }

        return null;
    }

    /**
     * Prints a copy of the queue, so dated values stay in place afterwards.
     */
    public String debugInfo() {
        StringBuilder sb = new StringBuilder();
        if (mExpValue != null) {
            sb.append("exp value" + mExpValue + "\n");
        }

        if (mFeatureValue != null) {
            sb.append("feature value" + mFeatureValue + "\n");
        }

        if (queue != null) {
            PriorityBlockingQueue<PropertyValue> copy = new PriorityBlockingQueue<PropertyValue>(queue);
            int counter = 0;
            while (!copy.isEmpty()) {
                PropertyValue qv = copy.poll();

                sb.append("entry " + counter + "\n");
                sb.append(qv.debugInfo() + "\n");

                counter ++;
            }
        }
        return sb.toString();
    }

    public Object getExpValue() {
        return mExpValue;
    }

    /**
     * Getter for feature value
     *
     * @return feature value
     */
    public Object getFeatureValue() {
        return mFeatureValue;
    }

    /**
     * Getter for the internal queue of dated values
     *
     * @return the internal queue
     */
    public PriorityBlockingQueue<PropertyValue> getInternalQueue() {
        return queue;
    }

    /**
     * Insert a new property value, will lead to reordering of the queue
     *
     * @param val is the value to be inserted
     */
    public void insertValue(PropertyValue val) {
        //if exp value is specified - we do not care about the queue
        if (mExpValue == null) {
            if (val != null) {
                if (queue == null) {
                    // something to insert!
                    queue = new PriorityBlockingQueue(INITIAL_QUEUE_SIZE, dateOrderComparator);
                }
                queue.offer(val);
            }
        }
    }

    /**
     * Generic func to set the exp value
     *
     * @param expValue set the experiment value
     */
    public void setExpValue(Object expValue) {
        mExpValue = expValue;
    }

    /**
     * Generic func to set the feature value
     *
     * @param featureValue set the feature value
     */
    public void setFeatureValue(Object featureValue) {
        mFeatureValue = featureValue;
    }

}
