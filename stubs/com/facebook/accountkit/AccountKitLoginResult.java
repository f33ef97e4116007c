/* Stand-in for Facebook Account Kit's AccountKitLoginResult (see AccountKit). */
package com.facebook.accountkit;

public interface AccountKitLoginResult {
    AccessToken getAccessToken();

    AccountKitError getError();

    boolean wasCancelled();
}
