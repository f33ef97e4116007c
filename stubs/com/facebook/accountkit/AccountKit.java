/*
 * Stand-in for Facebook Account Kit (the service is shut down and no reachable registry serves the
 * SDK). There is no Account Kit session: no current access token, and a sign-in result is read from
 * the result intent's extras "accessToken" (with "accountId") or "error" (an AccountKitError.Type
 * name); a missing result, or one without either, is a cancelled sign-in.
 */
package com.facebook.accountkit;

import android.content.Intent;

public final class AccountKit {
    public static final String EXTRA_ACCESS_TOKEN = "accessToken";
    public static final String EXTRA_ACCOUNT_ID = "accountId";
    public static final String EXTRA_ERROR = "error";

    private static AccessToken currentAccessToken;

    private AccountKit() {
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void logOut() {
        currentAccessToken = null;
    }

    public static AccountKitLoginResult loginResultWithIntent(Intent intent) {
        String token = intent == null ? null : intent.getStringExtra(EXTRA_ACCESS_TOKEN);
        String error = intent == null ? null : intent.getStringExtra(EXTRA_ERROR);
        final AccessToken accessToken = token == null ? null
                : new AccessToken(token, intent.getStringExtra(EXTRA_ACCOUNT_ID));
        final AccountKitError accountKitError = error == null ? null
                : new AccountKitError(AccountKitError.Type.valueOf(error));
        if (accessToken != null) {
            currentAccessToken = accessToken;
        }
        return new AccountKitLoginResult() {
            @Override
            public AccessToken getAccessToken() {
                return accessToken;
            }

            @Override
            public AccountKitError getError() {
                return accountKitError;
            }

            @Override
            public boolean wasCancelled() {
                return accessToken == null && accountKitError == null;
            }
        };
    }
}
