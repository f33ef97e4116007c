/*
 * Gson model of a promotion campaign with a name, start and end times and a URL. The times stay
 * raw strings; nothing here parses or compares them, so any format check is left to the caller.
 * toString prints all four fields, with missing ones shown as "null".
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromotionConfig {
    @Expose
    @SerializedName("campaign")
    public String campaign;

    @Expose
    @SerializedName("start_time")
    public String startTime;

    @Expose
    @SerializedName("end_time")
    public String endTime;

    @Expose
    @SerializedName("url")
    public String url;

    public String getCampaign() {
        return campaign;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "Promotion{campaign='" + this.campaign + "', startTime='" + this.startTime + "', endTime='" + this.endTime + "', url='" + this.url + "'}";
    }
}
