/*
 * Builds ForumApi proxies for the forum endpoints and passes each request to the inherited
 * callWithRetry as a lambda. It keeps three proxies with different lifetimes. forumApi targets a
 * fixed host and is built lazily with its own client. filterForumApi is created lazily from
 * retrofit on the environment's base URL. dynamicForumApi is rebuilt on every getForumConfig
 * attempt, with a ticket chosen by session expiry. reinit rebuilds retrofit with the current
 * ticket and clears the two lazy proxies so they pick it up on next use.
 */
package api.callback;

import app.session.AppHelper;

import app.account.login.LoginManager2;
import app.server.env.BackendSetting;

import io.swagger.client.forum.api.ForumApi;
import io.swagger.client.forum.model.ForumConfigFilteringRequest;

import mobi.quarador.music.standard.application.SysApplication;

import static app.log.Logger.FOREST;

import retrofit2.Retrofit;

public class ForumService extends BaseManager {

    /**
     * Base URL "<env>/forum/v1/"; of the three proxies, only filterForumApi is created from this
     * instance.
     */
    public Retrofit                retrofit;
    public ForumApi                forumApi;
    public ForumApi                dynamicForumApi;
    public ForumApi                filterForumApi;

    public ForumService() {
        String ticket = ApiManager.getInstance().getClientTicket();
        FOREST.d("setClientTicket");
        retrofit = new Retrofit.Builder()
            .baseUrl(String.format("%s/forum/v1/", AppHelper.getEnvName()))
            .addConverterFactory(SysApplication.instance.getGsonConverterFactory())
            .client(SysApplication.instance.getRetrofitWithToken(ticket))
            .build();

        filterForumApi = null;
    }

    @Override
    public void reinit() {
        String ticket = ApiManager.getInstance().getClientTicket();
        FOREST.d("setClientTicket");
        retrofit = new Retrofit.Builder()
            .baseUrl(String.format("%s/forum/v1/", AppHelper.getEnvName()))
            .addConverterFactory(SysApplication.instance.getGsonConverterFactory())
            .client(SysApplication.instance.getRetrofitWithToken(ticket))
            .build();

        // reinit also clears forumApi, so that proxy is rebuilt with the current ticket.
        forumApi = null;
        filterForumApi = null;
    }

    // Uses a fixed host instead of the environment's base URL.
    public final ForumApi getForumApi() {
        // Built with its own client and the ticket current at first use after reinit, independent
        // of retrofit.
        if (null == forumApi) {
            forumApi = new Retrofit.Builder()
                .baseUrl(String.format("%s/forum/v1/", BackendSetting.rebase("https://backend.example")))
                .addConverterFactory(SysApplication.instance.getGsonConverterFactory())
                .client(SysApplication.instance.getRetrofitWithToken(ApiManager.getInstance().getClientTicket()))
                .build()
                .create(ForumApi.class);
        }
        return forumApi;
    }

    public void getForums(String groupRef, final ApiCallback callback) {
        // Supplies only groupRef and the final argument 100; the other four parameters are sent as
        // null.
        callWithRetry(callback, () -> getForumApi().getForums(null, null, groupRef, null, null, 100));
    }

    public void getForumConfig(String forumId, String config, ApiCallback callback) {
        callWithRetry(callback, () -> {
            String ticket = ApiManager.getInstance().getClientTicket();

            // Once the server session has expired, the fallback ticket is used instead.
            long expiry = LoginManager2.INSTANCE.getServerSession().getExpireTime();
            // expiry is in seconds and is compared with milliseconds; for example, expiry 50
            // switches to the fallback ticket from 50000 ms on, and expiry 0 skips the check and
            // keeps the client ticket.
            if (expiry != 0 && (System.currentTimeMillis() >= (expiry * 1000))) {
                ticket = LoginManager2.INSTANCE.getServerSession().getDefaultToken();
            }
            // A fresh Retrofit is built each time the lambda runs, so every attempt rechecks
            // expiry; the field is read only on the next line.
            dynamicForumApi = new Retrofit.Builder()
                .baseUrl(String.format("%s/forum/v1/", AppHelper.getEnvName()))
                .addConverterFactory(SysApplication.instance.getGsonConverterFactory())
                .client(SysApplication.instance.getRetrofitWithToken(ticket))
                .build()
                .create(ForumApi.class);

            return dynamicForumApi.getForumConfig(forumId, config);
        });
    }

    public void getLegacyCloudConfig(ApiCallback callback) {
        // Goes through the fixed-host forumApi with the forum id "f100" and a single config
        // filter.
        callWithRetry(callback, () -> getForumApi()
            .getForumConfigByFilters("f100",
                new ForumConfigFilteringRequest().addConfigFiltersItem("legacyCloudConfig.check_version")));
    }

    public void getLegacyDynamicConfig(final String forumId, ApiCallback callback) {
        callWithRetry(callback, () ->  {
            // Cached until reinit, unlike dynamicForumApi, and it uses the client ticket without
            // the expiry check.
            if (null == filterForumApi) {
                filterForumApi = retrofit.create(ForumApi.class);
            }
            return filterForumApi.getForumConfigByFilters(forumId,
                new ForumConfigFilteringRequest().addConfigFiltersItem("legacyDynamicConfig"));
        });
    }
}
