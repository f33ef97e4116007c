/*
 * Stand-in for Crashlytics (served only from Fabric's repository, which is gone). No crash report
 * leaves the app: the kit logs nothing anywhere.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }
}
