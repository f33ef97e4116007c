// Stand-in for com.google.android.gms.plus.Plus (Google+ API, shut down and not served by a
// reachable registry). Sign-in services are not rebuilt: the API cannot build a client, so a
// GoogleApiClient that adds it fails to connect, and no current person is ever known.
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Api.ClientKey<Api.Client> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Plus.API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
                @Override
                public Api.Client buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener failedListener) {
                    throw new IllegalStateException("Google+ is not available");
                }
            }, CLIENT_KEY);

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final People PeopleApi = new People();

    private Plus() {
    }

    public static final class People {
        public Person getCurrentPerson(GoogleApiClient client) {
            return null;
        }
    }
}
