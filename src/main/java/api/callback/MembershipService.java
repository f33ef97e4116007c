/*
 * Wraps the membership endpoints under "<env>/membership/v1/" through two lazily created proxies
 * on one Retrofit. AuthApi handles phone pincode and token requests, and MembershipUsersApi
 * handles profile, preference and logistics-area requests. Each public method logs its name
 * without arguments and passes a lambda that makes the call to the inherited callWithRetry. The
 * Retrofit carries the client ticket read at construction or at the last reinit, and reinit clears
 * both proxies so they are rebuilt from the new instance.
 */
package api.callback;

import app.session.AppHelper;

import io.swagger.client.member.api.AuthApi;
import io.swagger.client.member.api.MembershipUsersApi;
import io.swagger.client.member.model.MembershipAccessTokenRequest;
import io.swagger.client.member.model.MembershipPhoneVerificationRequest;
import io.swagger.client.member.model.MembershipPincodeVerificationRequest;
import io.swagger.client.member.model.MembershipUpdatedUser;
import io.swagger.client.member.model.MembershipUserPreference;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

import static app.log.Logger.FOREST;

import retrofit2.Retrofit;

public class MembershipService extends BaseManager {

    /**
     * Built from the ticket current at construction or at the last reinit; both proxies are
     * created from it.
     */
    public Retrofit retrofit;
    public AuthApi authApi;
    public MembershipUsersApi usersApi;

    public MembershipService() {
        String ticket = ApiManager.getInstance().getClientTicket();
        FOREST.d("setClientTicket");
        retrofit = new Retrofit.Builder()
            .baseUrl(String.format("%s/membership/v1/", AppHelper.getEnvName()))
            .addConverterFactory(SysApplication.instance.getGsonConverterFactory())
            .client(SysApplication.instance.getRetrofitWithToken(ticket))
            .build();

        usersApi = null;
        authApi = null;
    }

    @Override
    public void reinit() {
        String ticket = ApiManager.getInstance().getClientTicket();
        FOREST.d("setClientTicket");
        retrofit = new Retrofit.Builder()
            .baseUrl(String.format("%s/membership/v1/", AppHelper.getEnvName()))
            .addConverterFactory(SysApplication.instance.getGsonConverterFactory())
            .client(SysApplication.instance.getRetrofitWithToken(ticket))
            .build();

        // Both proxies are dropped so the getters rebuild them from the new retrofit and its
        // ticket.
        usersApi = null;
        authApi = null;
    }

    /**
     * Each getter creates its proxy on first use and returns the same one until reinit clears the
     * field.
     */
    public final AuthApi getAuthApi() {
        if (null == authApi) {
            authApi = retrofit.create(AuthApi.class);
        }
        return authApi;
    }

    public final MembershipUsersApi getUsersApi() {
        if (null == usersApi) {
            usersApi = retrofit.create(MembershipUsersApi.class);
        }
        return usersApi;
    }

    /**
     * Takes the same request type as requestPinCode but calls the voice-call endpoint instead of
     * createPhonePincode.
     */
    public void requestVoicePinCode(
                                    MembershipPhoneVerificationRequest body,
                                    ApiCallback callback) {
        FOREST.log("requestVoicePinCode");
        callWithRetry(callback, () -> getAuthApi().sendPhoneVerificationPincodeByVoiceCall(body));
    }

    public void getUserProfile(ApiCallback callback) {
        FOREST.log("getUserProfile");
        callWithRetry(callback, () -> getUsersApi().getUser());
    }

    public void getUserLogisticsAreas(
                                    String countryCode,
                                    String provinceCode,
                                    String cityCode,
                                    ApiCallback callback) {
        FOREST.log("getUserLogisticsAreas");
        // This is the only request in the class that sends the package short name; the second
        // argument is null, and the country, province and city codes follow as given.
        callWithRetry(callback, () -> getUsersApi().getLogisticsAreas(SysApplication.shortPackName,
            null, countryCode, provinceCode, cityCode));
    }

    public void getUserPreferences(
                                       String names,
                                       ApiCallback callback) {
        FOREST.log("getUserPreferences");
        // names is passed through unchanged as a single string; callers decide which preferences
        // it selects.
        callWithRetry(callback, () -> getUsersApi().getUserPreference(names));
    }

    public void updateUserPreferences(
        List<MembershipUserPreference> preferences,
        ApiCallback callback) {
        FOREST.log("updateUserPreferences");
        // The whole preference list goes out in one request, so a failure affects the entire list.
        callWithRetry(callback, () -> getUsersApi().updateUserPreference(preferences));
    }

    public void updateUser(
                                    MembershipUpdatedUser body,
                                    ApiCallback callback) {
        FOREST.log("updateUser");
        callWithRetry(callback, () -> getUsersApi().updateUser(body));
    }

    /**
     * A code is asked for with this method or requestVoicePinCode and checked with
     * verifyPhonePinCode; nothing in this class enforces that order.
     */
    public void requestPinCode(
                                    MembershipPhoneVerificationRequest body,
                                    ApiCallback callback) {
        FOREST.log("requestPinCode");
        callWithRetry(callback, () -> getAuthApi().createPhonePincode(body));
    }
    public void verifyPhonePinCode(
                                    MembershipPincodeVerificationRequest body,
                                    ApiCallback callback) {
        FOREST.log("verifyPhonePinCode");
        callWithRetry(callback, () -> getAuthApi().verificationPincode(body));
    }

    /**
     * The request body is sent as given, and nothing in this class stores the token in the
     * response; that is left to the callback.
     */
    public void createAuthToken(
                                    MembershipAccessTokenRequest body,
                                    ApiCallback callback) {
        FOREST.log("createAuthToken");
        callWithRetry(callback, () -> getAuthApi().createToken(body));
    }


}
