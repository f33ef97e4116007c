/* Stand-in for Facebook Account Kit's AccountKitActivity (see AccountKitActivityBase). */
package com.facebook.accountkit.ui;

public class AccountKitActivity extends AccountKitActivityBase {
    public enum ResponseType {
        CODE,
        TOKEN
    }
}
