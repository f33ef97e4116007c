/*
 * Declares Retrofit calls against the legacy form API; each method only builds a Call<String>, and
 * nothing reaches the network until the caller executes or enqueues it. The form posts send every
 * map entry as a url-encoded field and the package name as the store_package_name header. The @Url
 * methods take their whole address from the argument instead of a path given here.
 */
package api.callback;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * The older form API on the legacy domain (AppHelper.getDomain()), reached through
 * StringUtils.getApi/getApiService/getService/getActivityService. Forms are signed with "account"
 * and "packagename"; answers are read as plain String JSON.
 */
public interface LegacyApi {
    /**
     * Retrofit leaves out the store_package_name header when packageName is null, but throws
     * IllegalArgumentException if the field map itself or any of its values is null.
     */
    @FormUrlEncoded
    @POST("comment/msg/add")
    Call<String> commentMsgAdd(@Header("store_package_name") String packageName, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("comment/msg/delete")
    Call<String> commentMsgDelete(@Header("store_package_name") String packageName, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("comment/reply/add")
    Call<String> commentReplyAdd(@Header("store_package_name") String packageName, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("comment/reply/delete")
    Call<String> replyMsgDelete(@Header("store_package_name") String packageName, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("superstar/add")
    Call<String> superStarAdd(@Header("store_package_name") String packageName, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("feed/upload")
    Call<String> feedUpload(@Header("store_package_name") String packageName, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("feed/delete")
    Call<String> feedDelete(@Header("store_package_name") String packageName, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("jalnenia/query")
    Call<String> jalneniaQuery(@Header("store_package_name") String packageName, @FieldMap Map<String, String> fields);

    /**
     * The url argument replaces the base-relative path: an absolute URL is used as given, and a
     * relative one is resolved against the client's base URL.
     */
    @GET
    Call<String> jalneniaListQuery(@Header("store_package_name") String packageName, @Url String url);

    @FormUrlEncoded
    @POST("event/upload")
    Call<String> postEvents(@Header("store_package_name") String packageName, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("push/token")
    Call<String> syncPushToken(@Header("store_package_name") String packageName, @FieldMap Map<String, String> fields);

    /** A GET of a full URL answered as text (the translations on the env host, signed by the client). */
    @GET
    Call<String> getText(@Url String url);

    /**
     * The PUT calls take nothing but the URL, so any data must be in its path or query.
     */
    @PUT
    Call<String> activityForeground(@Url String url);

    @PUT
    Call<String> activityRead(@Url String url);
}
