/*
 * Pricing model kinds. fromName matches names case-insensitively; for null or unmatched names it
 * logs the exception and returns UNKNOWN.
 */
package ad.queue;

import app.advertising.DebugLog;
import java.util.Locale;

public enum PricingModel {
    UNKNOWN, CPD, CPH, SPONSOR, CLASS1_CPM, CPC, CUSTOM, CLASS2_CPM, HOUSE_AD;

    public static PricingModel fromName(String name) {
        try {
            return PricingModel.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            DebugLog.logException(e);
            return PricingModel.UNKNOWN;
        }
    }
};
