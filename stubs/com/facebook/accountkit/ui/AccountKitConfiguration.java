/* Stand-in for Facebook Account Kit's AccountKitConfiguration (see com.facebook.accountkit.AccountKit). */
package com.facebook.accountkit.ui;

import java.io.Serializable;

public final class AccountKitConfiguration implements Serializable {
    private final LoginType loginType;
    private final AccountKitActivity.ResponseType responseType;

    private AccountKitConfiguration(LoginType loginType, AccountKitActivity.ResponseType responseType) {
        this.loginType = loginType;
        this.responseType = responseType;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public AccountKitActivity.ResponseType getResponseType() {
        return responseType;
    }

    /**
     * Only the login and response types are kept; the library's builder also takes further
     * settings, such as a default country code.
     */
    public static class AccountKitConfigurationBuilder {
        private final LoginType loginType;
        private final AccountKitActivity.ResponseType responseType;

        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
            this.loginType = loginType;
            this.responseType = responseType;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(loginType, responseType);
        }
    }
}
