/*
 * Builds Retrofit proxies for the feed post, comment, reply and boost endpoints and offers one
 * method per request. Each method logs its arguments through FOREST and passes a lambda that makes
 * the Retrofit call to the inherited callWithRetry. The Retrofit instance carries the client
 * ticket read from ApiManager when it was built. The proxy fields are created from it on first use
 * and cleared by the constructor and by reinit, so reinit has to run after the ticket changes
 * before later requests use the new one. getStarUserComments runs two comment queries in parallel
 * on the IO scheduler and zips them into one map. It delivers the result on the Android main
 * thread and reruns itself once on a 401.
 */
package api.callback;

import android.annotation.SuppressLint;

import app.session.AppHelper;

import app.account.login.BoostUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.swagger.client.ApiException;
import io.swagger.client.feed.api.FeedBoostApi;
import io.swagger.client.feed.api.FeedCommentApi;
import io.swagger.client.feed.api.FeedPostApi;
import io.swagger.client.feed.api.FeedReplyApi;
import io.swagger.client.feed.model.FeedGetCommentsResponse;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import mobi.quarador.music.standard.application.SysApplication;

import static app.log.Logger.FOREST;

import retrofit2.Retrofit;

/**
 * Wraps the feed endpoints under "<env>/feed/v1/". Every request goes through callWithRetry except
 * getStarUserComments, which runs two calls itself and combines them.
 */
public class FeedService extends BaseManager {

    /**
     * Built with the ticket current at construction or at the last reinit; each lazy proxy below
     * is created from whichever instance this field holds when its getter first runs.
     */
    public Retrofit retrofit;
    /**
     * Cached proxies where null means "create from retrofit on next use"; replyApi has no getter
     * and is filled inside the getReplies and translateReply lambdas instead.
     */
    public FeedPostApi postApi;
    public FeedCommentApi commentApi;
    public FeedReplyApi replyApi;
    public FeedBoostApi boostApi;

    public FeedService() {
        // The ticket is read once here and passed to getRetrofitWithToken; a later ticket is
        // picked up only when reinit reads it again.
        String ticket = ApiManager.getInstance().getClientTicket();
        FOREST.d("setClientTicket");
        // The base URL becomes "<env>/feed/v1/"; the trailing slash is required because Retrofit
        // rejects a base URL whose path does not end in "/", and endpoint paths resolve relative
        // to it.
        retrofit = new Retrofit.Builder()
            .baseUrl(String.format("%s/feed/v1/", AppHelper.getEnvName()))
            .addConverterFactory(SysApplication.instance.getGsonConverterFactory())
            .client(SysApplication.instance.getRetrofitWithToken(ticket))
            .build();

        postApi = null;
        commentApi = null;
        replyApi = null;
        boostApi = null;
    }

    /**
     * Repeats the constructor's steps; call it after the client ticket or environment changes so
     * the rebuilt Retrofit picks up the new values.
     */
    @Override
    public void reinit() {
        String ticket = ApiManager.getInstance().getClientTicket();
        FOREST.d("setClientTicket");
        retrofit = new Retrofit.Builder()
            .baseUrl(String.format("%s/feed/v1/", AppHelper.getEnvName()))
            .addConverterFactory(SysApplication.instance.getGsonConverterFactory())
            .client(SysApplication.instance.getRetrofitWithToken(ticket))
            .build();

        // Dropping every proxy makes the next getter call retrofit.create again, so later requests
        // go through the rebuilt instance; a proxy kept here would still use the previous client
        // and ticket.
        postApi = null;
        commentApi = null;
        replyApi = null;
        boostApi = null;
    }

    /**
     * Creates the proxy on the first call and returns the same one until reinit or the constructor
     * sets the field back to null.
     */
    public final FeedBoostApi getBoostApi() {
        if (null == boostApi) {
            boostApi = retrofit.create(FeedBoostApi.class);
        }
        return boostApi;
    }

    public final FeedCommentApi getCommentApi() {
        if (null == commentApi) {
            commentApi = retrofit.create(FeedCommentApi.class);
        }
        return commentApi;
    }

    public final FeedPostApi getPostApi() {
        if (null == postApi) {
            postApi = retrofit.create(FeedPostApi.class);
        }
        return postApi;
    }

    /**
     * The getter is called inside the lambda, so a proxy cleared by reinit is recreated from the
     * current retrofit whenever the lambda runs.
     */
    public void getPost(long postId, final ApiCallback callback) {
        FOREST.log("getPost - "
            + "postId: "  + postId
        );
        callWithRetry(callback, () -> getPostApi().getPost(SysApplication.shortPackName, postId));
    }

    /**
     * Asks the post endpoint for a translation of the given post; like the other single-call
     * methods, it sends the package short name as the first argument.
     */
    public void translatePost(long postId, ApiCallback callback) {
        FOREST.log("translatePost - "
            + "postId: "  + postId
        );
        callWithRetry(callback, () -> getPostApi().translatePost(SysApplication.shortPackName, postId));
    }

    /**
     * Passes result to onError only when a callback was given, so a null callback silently drops
     * the failure; it is the failure handler of the 401 renewal in getStarUserComments.
     */
    public void returnError(ApiCallback callback, Object result) {
        if (null != callback) {
            callback.onError(result);
        }
    }

    public void getPosts(int start, int limit, final ApiCallback callback) {
        FOREST.log("getPosts - "
            + "startIndex: "  + start + ", "
            + "limit: "  + limit
        );
        callWithRetry(callback, () -> getPostApi().getPosts(SysApplication.shortPackName, start, limit));
    }

    /**
     * The Retrofit call takes onlyTopUsers before start and limit, unlike this method's parameter
     * order; the log names the same flag includeStarUserComments.
     */
    public void getComments(long postId,
                             int start,
                             int limit,
                             boolean onlyTopUsers,
                             final ApiCallback callback) {
        FOREST.log("getComments - "
            + "postId: " + postId + ", "
            + "startIndex: "  + start + ", "
            + "limit: " + limit + ", "
            + "includeStarUserComments: " + onlyTopUsers
        );
        callWithRetry(callback, () -> getCommentApi().getComments(SysApplication.shortPackName,
            postId, onlyTopUsers, start, limit));
    }

    /**
     * Always starts with ticketRenewed set to false, so one rerun after a 401 is allowed.
     */
    public void getStarUserComments(long postId,
                                     int start,
                                     int limitComments,
                                     int limitStarUsers,
                                     final ApiCallback callback) {
        getStarUserComments(postId, start, limitComments, limitStarUsers, callback, false);
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is discarded; the
     * chain is not disposed anywhere here and runs until both queries finish.
     */
    @SuppressLint("CheckResult")
    private void getStarUserComments(long postId,
                                      int start,
                                      int limitComments,
                                      int limitStarUsers,
                                      final ApiCallback callback,
                                      final boolean ticketRenewed) {
        FOREST.log("getStarUserComments - "
            + "postId: " + postId + ", "
            + "startIndex: " + start + ", "
            + "commentLimit: " + limitComments + ", "
            + "starUserLimit: " + limitStarUsers
        );

        // Regular comments and star-user comments are loaded in parallel and combined into one map.
        Observable<FeedGetCommentsResponse> commentsB1 = Observable.<FeedGetCommentsResponse>create(emitter -> {
            // subscribeOn(Schedulers.io()) below makes this body run on an IO thread, so the
            // blocking execute() does not run on the caller's thread, and the two queries can
            // overlap.
            FOREST.d("getStarUserComments A1");
            // t1 and t2 measure the round trip, and the elapsed time replaces the response's
            // message; for example, 1250 ms becomes "1.25 s".
            long t1 = System.currentTimeMillis();
            // Passes false for the flag, so this query loads the regular comments, and the
            // star-user comments come from the second query.
            retrofit2.Response<FeedGetCommentsResponse> response = getCommentApi().getComments(SysApplication.shortPackName,
                postId, false, start, limitComments).execute();
            if (response.isSuccessful()) {
                FeedGetCommentsResponse r = response.body();
                if (null != r) {
                    long t2 = System.currentTimeMillis();
                    r.setMessage((t2 - t1) / 1000.0 + " s");
                }
                FOREST.d("getStarUserComments A2");
                emitter.onNext(r);
                emitter.onComplete();
            }
            else {
                // A non-2xx reply becomes an ApiException holding the status, message, headers and
                // error body, or "{}" when there is no body; string() reads the body, so it is
                // read only once.
                ResponseBody errorB = response.errorBody();
                ApiException ex = new ApiException(response.code(),
                    response.message(),
                    response.headers().toMultimap(),
                    null == errorB ? "{}" : errorB.string());
                emitter.onError(ex);
            }
        }).subscribeOn(Schedulers.io()).onErrorReturn((throwable) -> {
            // onErrorReturn turns any failure of this query into an ordinary item, so zip always
            // receives two responses and one failing query does not cancel the other; the failure
            // survives only as the code and message of the substitute response.
            FOREST.d("getStarUserComments A3 onErrorReturn topUser is null");
            final int errorCode;
            String errorMessage;
            if (throwable instanceof ApiException) {
                ApiException ex = (ApiException)throwable;
                errorCode = ex.getCode();
                errorMessage = ex.getResponseBody();

                FOREST.e("getStarUserComments A3"
                    + " - error code: " + errorCode
                    + ", msg: " + ex.getMessage()
                    + ", responseBody: " + ex.getResponseBody()
                );
            }
            else {
                // Failures that are not ApiException, such as an IOException thrown by execute(),
                // get code -1 and an empty message.
                errorCode = -1;
                errorMessage = "";
                FOREST.logError(throwable, "getStarUserComments A3: ");
            }
            // For an HTTP failure the substitute keeps the status, for example 401, which the zip
            // function checks next, and carries the raw error body as its message.
            return new FeedGetCommentsResponse().code(errorCode).message(errorMessage);
        });

        Observable<FeedGetCommentsResponse> topUsersB1 = Observable.<FeedGetCommentsResponse>create(emitter -> {
            // Same steps as the first query, sent to the star-user comment endpoint with
            // limitStarUsers as the limit.
            FOREST.d("getStarUserComments B1");
            long t1 = System.currentTimeMillis();
            retrofit2.Response<FeedGetCommentsResponse> response =
                getCommentApi().getStarUserComments(SysApplication.shortPackName, postId, start, limitStarUsers).execute();
            if (response.isSuccessful()) {
                FeedGetCommentsResponse r = response.body();
                if (null != r) {
                    long t2 = System.currentTimeMillis();
                    r.setMessage((t2 - t1) / 1000.0 + " s");
                }
                FOREST.d("getStarUserComments B2");
                emitter.onNext(r);
                emitter.onComplete();
            }
            else {
                ResponseBody errorB = response.errorBody();
                ApiException ex = new ApiException(response.code(),
                    response.message(),
                    response.headers().toMultimap(),
                    null == errorB ? "{}" : errorB.string());
                emitter.onError(ex);
            }
        }).subscribeOn(Schedulers.io()).onErrorReturn((throwable) -> {
            // Mirrors A3, so a failed star-user query also reaches zip as a response whose code is
            // the HTTP status or -1.
            FOREST.d("getStarUserComments B3 onErrorReturn topUser is null");
            final int errorCode;
            String errorMessage;
            if (throwable instanceof ApiException) {
                ApiException ex = (ApiException)throwable;
                errorCode = ex.getCode();
                errorMessage = ex.getResponseBody();

                FOREST.e("getStarUserComments B3"
                    + " - error code: " + errorCode
                    + ", msg: " + ex.getMessage()
                    + ", responseBody: " + ex.getResponseBody()
                );
            }
            else {
                errorCode = -1;
                errorMessage = "";
                FOREST.logError(throwable, "getStarUserComments B3: ");
            }
            return new FeedGetCommentsResponse().code(errorCode).message(errorMessage);
        });

        // zip waits for one item from each query before combining them, so the callback fires
        // once, after the slower of the two.
        Observable.zip(commentsB1, topUsersB1, (comments, starUsers) -> {
            // A 401 from either query fails the whole batch even if the other succeeded, so the
            // caller gets no partial result for an expired ticket; the exception takes the
            // comments response's message as its body.
            if (comments.getCode() == 401
                || starUsers.getCode() == 401) {
                FOREST.d("getStarUserComments.onMap throw HTTP_STATUS_CODE_401_UNAUTHORIZED");
                throw new ApiException(401,
                    null, null, comments.getMessage());
            }
            FOREST.d("getStarUserComments.onMap apply");
            // A new map is built on each call and holds the two responses under the keys
            // "comments" and "starUsers".
            Map<String, FeedGetCommentsResponse> map = new HashMap<>();
            map.put("comments", comments);
            map.put("starUsers", starUsers);
            return map;
        }).observeOn(AndroidSchedulers.mainThread())
            .subscribe((map) -> {
                // Runs on the Android main thread because of observeOn above, so the callback
                // receives the map there.
                FOREST.d("getStarUserComments batch query Success");
                returnSuccess(callback, map);
            }, (e) -> {
                FOREST.d("getStarUserComments batch query Error");
                // A timeout reaches the callback as an ApiException with code 999 and the message
                // "Server Timeout" instead of the raw exception.
                if (e instanceof SocketTimeoutException) {
                    ApiException ex = new ApiException(999,
                        "Server Timeout");
                    if (null != callback)
                        callback.onError(ex);
                }
                else if (e instanceof ApiException && ((ApiException) e).getCode() == 401 && !ticketRenewed) {
                    // ticketRenewed limits this to one rerun: the rerun passes true, so a second
                    // 401 falls through to the last branch and goes to callback.onError.
                    FOREST.d("getStarUserComments batch query isHttp401Error");
                    // The first handler re-runs the whole combined request once with the same
                    // arguments. The second handler passes its result to returnError.
                    subscribe((Object o) ->  getStarUserComments(postId, start, limitComments, limitStarUsers, callback, true),
                        (Object result) -> {
                            returnError(callback, result);
                        });
                }
                else {
                    // Every other error, a repeated 401 included, reaches onError unchanged when a
                    // callback was given.
                    if (null != callback)
                        callback.onError(e);
                }
            });
    }

    /**
     * The comment is addressed by both postId and commentId, and the translation request goes
     * through callWithRetry like the plain comment fetch.
     */
    public void translateComment(long postId,
                                            long commentId,
                                            ApiCallback callback) {
        FOREST.log("translateComment - "
            + "postId: "  + postId + ", "
            + "commentId: " + commentId
        );
        callWithRetry(callback, () -> getCommentApi().translateComment(SysApplication.shortPackName, postId, commentId));
    }

    /**
     * Shares getStarUsersByPostId with getStarUsersByName; this method passes null where that one
     * passes the display name.
     */
    public void getStarUsers(long postId,
                             int start,
                             int limit,
                             ApiCallback callback) {
        FOREST.log("getStarUsers - "
            + "postId: "  + postId + ", "
            + "startIndex: "  + start + ", "
            + "limit: " + limit
        );
        callWithRetry(callback, () -> getBoostApi().getStarUsersByPostId(SysApplication.shortPackName,
            postId, null, start, limit));
    }

    /**
     * Fetches a single page of star-user comments through callWithRetry, without the
     * regular-comment query or the zip that getStarUserComments adds; it logs under the label
     * "getStarUserComments".
     */
    public void getStarUserCommentsPage(long postId,
                                       int start,
                                       int limit,
                                       ApiCallback callback) {
        FOREST.log("getStarUserComments - "
            + "postId: " + postId + ", "
            + "startIndex: "  + start + ", "
            + "limit: " + limit
        );
        callWithRetry(callback, () -> getCommentApi().getStarUserComments(SysApplication.shortPackName,
            postId, start, limit));
    }

    public void getComment(long postId,
                                           long commentId,
                                           ApiCallback callback) {
        FOREST.log("getComment - "
            + "postId: "  + postId + ", "
            + "commentId: " + commentId
        );
        callWithRetry(callback, () -> getCommentApi().getComment(SysApplication.shortPackName,
            postId, commentId));
    }

    public void getReplies(long postId,
                                          long commentId,
                                          int start,
                                          int limit,
                                          ApiCallback callback) {
        FOREST.log("getReplies - "
            + "postId: "  + postId + ", "
            + "commentId: "  + commentId + ", "
            + "startIndex: "  + start + ", "
            + "limit: " + limit
        );
        // replyApi has no getter, so it is created lazily inside the lambda from whatever retrofit
        // holds when the lambda runs.
        callWithRetry(callback, () ->  {
            if (null == replyApi) {
                replyApi = retrofit.create(FeedReplyApi.class);
            }
            return replyApi.getReplies(SysApplication.shortPackName, postId, commentId, start, limit);
        });
    }

    public void translateReply(long postId,
                                           long commentId,
                                           long replyId,
                                           ApiCallback callback) {
        FOREST.log("translateReply - "
            + "postId: "  + postId + ", "
            + "commentId: " + commentId + ", "
            + "replyId: " + replyId
        );
        // Uses the same lazy creation as getReplies, so whichever of the two runs first creates
        // the shared replyApi proxy.
        callWithRetry(callback, () ->  {
            if (null == replyApi) {
                replyApi = retrofit.create(FeedReplyApi.class);
            }
            return replyApi.translateReply(SysApplication.shortPackName, postId, commentId, replyId);
        });
    }

    public void getStarUsersByName(long postId,
                                   final String displayName,
                                   int start,
                                   int limit,
                                   ApiCallback callback) {
        FOREST.log("getStarUsers - "
            + "postId: "  + postId + ", "
            + "displayName: "  + displayName + ", "
            + "startIndex: "  + start + ", "
            + "limit: " + limit
        );
        // displayName is passed in the position where getStarUsers passes null; the log labels
        // this call "getStarUsers" as well.
        callWithRetry(callback, () -> getBoostApi().getStarUsersByPostId(SysApplication.shortPackName,
            postId, displayName, start, limit));
    }

    public void getMeBoosts(List<Long> postIds,
                                           ApiCallback callback) {
        // Only the method name is logged; the post ids are not.
        FOREST.log("getMeBoosts"
        );
        // The ids are sent as one parameter built by BoostUtils.toCsvParams.
        callWithRetry(callback, () -> getBoostApi().getMeBoosts(SysApplication.shortPackName, BoostUtils.toCsvParams(postIds)));
    }

    /**
     * Logged as "boostTutorial", after the endpoint it calls, with the post id and the package
     * short name as its only arguments.
     */
    public void requestBoostTutorial(long postId,
                                           ApiCallback callback) {
        FOREST.log("boostTutorial"
        );
        callWithRetry(callback, () -> getBoostApi().boostTutorial(SysApplication.shortPackName, postId));
    }

}
