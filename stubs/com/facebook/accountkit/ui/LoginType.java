/* Stand-in for Facebook Account Kit's LoginType (see com.facebook.accountkit.AccountKit). */
package com.facebook.accountkit.ui;

public enum LoginType {
    EMAIL,
    PHONE
}
