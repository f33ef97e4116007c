/*
 * Gson model of a version rule with three version strings, "must", "newest" and "master", and four
 * Integer periods, a start and a max for each of the optional and must cases. The versions stay
 * raw strings, with no parsing or comparison here. Any missing period reads back as null rather
 * than 0.
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionRule {
    @Expose
    @SerializedName("must")
    public String must;
    @Expose
    @SerializedName("newest")
    public String newest;
    @Expose
    @SerializedName("master")
    public String master;
    @Expose
    @SerializedName("optional_max_period")
    public Integer optionalMaxPeriod;
    @Expose
    @SerializedName("optional_start_period")
    public Integer optionalStartPeriod;
    @Expose
    @SerializedName("must_max_period")
    public Integer mustMaxPeriod;
    @Expose
    @SerializedName("must_start_period")
    public Integer mustStartPeriod;

    public String getMust() {
        return must;
    }

    public String getNewest() {
        return newest;
    }

    public String getMaster() {
        return master;
    }

    public Integer getOptionalMaxPeriod() {
        return optionalMaxPeriod;
    }

    public Integer getOptionalStartPeriod() {
        return optionalStartPeriod;
    }

    public Integer getMustMaxPeriod() {
        return mustMaxPeriod;
    }

    public Integer getMustStartPeriod() {
        return mustStartPeriod;
    }
}
