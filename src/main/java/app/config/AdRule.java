/*
 * Gson model of one ad placement rule with a start position and an interval, each -1 when its key
 * is absent from the JSON. equals, hashCode and toString give it value semantics over those two
 * ints.
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AdRule {
    @Expose
    @SerializedName("start_position")
    public int startPosition = -1;

    @Expose
    @SerializedName("interval")
    public int interval = -1;

    public final int getInterval() {
        return interval;
    }

    public final int getStartPosition() {
        return startPosition;
    }

    @Override
    public boolean equals(Object obj) {
        // An identity check comes first; otherwise the result is true only for another AdRule with
        // both fields equal.
        if (this != obj) {
            if (obj instanceof AdRule) {
                AdRule adRule = (AdRule) obj;
                if (this.startPosition == adRule.startPosition
                        && this.interval == adRule.interval) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // For example, startPosition 2 and interval 5 give 2 * 31 + 5 = 67; equal rules always
        // give equal hashes.
        return this.startPosition * 31 + this.interval;
    }

    @Override
    public String toString() {
        return "AdRule(startPosition=" + this.startPosition + ", interval=" + this.interval + ')';
    }
}
