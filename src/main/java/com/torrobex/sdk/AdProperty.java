package com.torrobex.sdk;

/**
 * Keys of the properties a host (or the SDK itself) sets on an ad's view.
 */
public final class AdProperty {
    /** Boolean: hide the button that counts down the part of the video that cannot be skipped. */
    public static final String HIDE_NON_SKIPPABLE_BUTTON = "HIDE_NON_SKIPPABLE_BUTTON";
    /** Boolean: hide the "ad n of m" counter. */
    public static final String HIDE_AD_COUNT_VIEW = "HIDE_AD_COUNT_VIEW";

    private AdProperty() {
    }
}
