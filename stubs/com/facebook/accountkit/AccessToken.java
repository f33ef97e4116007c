/* Stand-in for Facebook Account Kit's AccessToken (Account Kit is shut down and not served by any reachable registry). */
package com.facebook.accountkit;

public final class AccessToken {
    private final String token;
    private final String accountId;

    public AccessToken(String token, String accountId) {
        this.token = token;
        this.accountId = accountId;
    }

    public String getToken() {
        return token;
    }

    public String getAccountId() {
        return accountId;
    }
}
