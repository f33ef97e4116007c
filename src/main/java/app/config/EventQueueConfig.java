/*
 * Gson model of the "heart" section, holding an event queue frequency and size as Integers that
 * are null when their keys are absent.
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventQueueConfig {
    @Expose
    @SerializedName("event_queue_freq")
    public Integer eventQueueFreq;
    @Expose
    @SerializedName("event_queue_size")
    public Integer eventQueueSize;

    public Integer getEventQueueFreq() {
        return eventQueueFreq;
    }

    public Integer getEventQueueSize() {
        return eventQueueSize;
    }
}
