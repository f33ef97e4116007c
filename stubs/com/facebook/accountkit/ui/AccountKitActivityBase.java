/*
 * Stand-in for Facebook Account Kit's sign-in screen base (see com.facebook.accountkit.AccountKit).
 * The service is gone, so the screen closes at once with RESULT_CANCELED and no result extras.
 */
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.os.Bundle;

public abstract class AccountKitActivityBase extends Activity {
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
