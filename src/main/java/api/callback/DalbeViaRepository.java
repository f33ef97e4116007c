/*
 * Wraps the fan feed REST endpoints for posts, comments, replies, blocking, trial quota and
 * superstar boosts in callback-style methods. One Retrofit instance backs six API proxies, which
 * are created lazily. It is built from the current client ticket and environment name, and reinit
 * rebuilds it and clears the proxies so the next getter creates them against the new client. Most
 * methods log their arguments and pass a lambda that builds the call to the inherited
 * callWithRetry. fetchPosts and boostSuperstar instead run their request on an io thread with
 * RxJava, deliver results on the main thread, and hand a 401 to the inherited subscribe, repeating
 * the call once if that succeeds.
 */
package api.callback;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.session.AppHelper;
import app.session.EventBuilder;
import app.session.EventRegistry;
import app.tracking.Analytics;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.dalbevia.ui.DalbeViaDataCallback;
import app.account.login.BoostUtils;
import model.feed.DalbeViaBean;

import io.swagger.client.ApiException;
import io.swagger.client.fanfeed.api.BlockApi;
import io.swagger.client.fanfeed.api.CommentApi;
import io.swagger.client.fanfeed.api.PostApi;
import io.swagger.client.fanfeed.api.QuotaApi;
import io.swagger.client.fanfeed.api.ReplyApi;
import io.swagger.client.fanfeed.api.SuperstarApi;
import io.swagger.client.dalbevia.model.DalbeViaBlockReason;
import io.swagger.client.dalbevia.model.DalbeViaBoostRequest;
import io.swagger.client.dalbevia.model.DalbeViaBoostResult;
import io.swagger.client.dalbevia.model.DalbeViaContentRequest;
import io.swagger.client.dalbevia.model.DalbeViaPost;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Client for the fan feed endpoints under "<env>/dalbevia/v1/". Each API proxy is created lazily
 * from retrofit and is cleared whenever the client is rebuilt.
 */
public class DalbeViaRepository extends BaseManager {
    /**
     * Every proxy below is created from this instance. A proxy made by Retrofit.create stays bound
     * to the instance that made it, so replacing retrofit without nulling the proxies would leave
     * them on the old client and ticket.
     */
    public Retrofit retrofit;
    /**
     * Each proxy is null until first requested: through its getter, or for quotaApi through
     * getTrialQuota. reinit sets each back to null.
     */
    public CommentApi commentApi;
    public PostApi postApi;
    public QuotaApi quotaApi;
    public ReplyApi replyApi;
    public SuperstarApi superstarApi;
    public BlockApi blockApi;

    public DalbeViaRepository() {
        // The ticket is read once and given to getRetrofitWithToken. The log shows only whether it
        // is null, with any value masked as ***.
        String clientTicket = ApiManager.getInstance().getClientTicket();
        StringBuilder sb = new StringBuilder();
        Logger.FOREST.info(sb.append("setClientTicket: ").append(clientTicket == null ? null : "***").toString());

        // With an environment name E, the base URL becomes E/dalbevia/v1/, and every endpoint path
        // in the proxies is resolved against it.
        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .baseUrl(String.format("%1$s/dalbevia/v1/", AppHelper.getEnvName()))
                        .addConverterFactory(SysApplication.instance.getGsonConverterFactory());



        retrofit = builder.client(SysApplication.instance.getRetrofitWithToken(clientTicket)).build();
        commentApi = null;
        postApi = null;
        quotaApi = null;
        replyApi = null;
        superstarApi = null;
        blockApi = null;
    }

    /**
     * Repeats the constructor's build so that a changed ticket or environment takes effect. The
     * proxies must be cleared, because each was created from the previous retrofit and would keep
     * using its client.
     */
    @Override
    public void reinit() {
        String clientTicket = ApiManager.getInstance().getClientTicket();
        StringBuilder sb = new StringBuilder();
        Logger.FOREST.info(sb.append("setClientTicket: ").append(clientTicket == null ? null : "***").toString());

        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .baseUrl(String.format("%1$s/dalbevia/v1/", AppHelper.getEnvName()))
                        .addConverterFactory(SysApplication.instance.getGsonConverterFactory());


        retrofit = builder.client(SysApplication.instance.getRetrofitWithToken(clientTicket)).build();
        commentApi = null;
        postApi = null;
        quotaApi = null;
        replyApi = null;
        superstarApi = null;
        blockApi = null;
    }

    /**
     * Returns "0" when the ticket is null or empty, and otherwise "Bearer " followed by the
     * ticket, so ticket abc gives Bearer abc. The ticket is read a second time to build the Bearer
     * form, so a change between the two reads shows in the result. The log masks the Bearer value.
     */
    public final String getAuthorization() {
        String clientTicket = ApiManager.getInstance().getClientTicket();
        if (TextUtils.isEmpty(clientTicket)) {
            clientTicket = "0";
        } else {
            clientTicket = String.format("Bearer %s", ApiManager.getInstance().getClientTicket());
        }

        Logger.FOREST.debug(new StringBuilder().append("getAuthorization: ")
                .append(clientTicket.startsWith("Bearer ") ? "Bearer ***" : clientTicket).toString());

        return String.valueOf(clientTicket);
    }

    /**
     * Creates the proxy on first use and returns that same proxy until reinit clears it. The other
     * getters below follow the same pattern.
     */
    public final BlockApi getBlockApi() {
        if (blockApi == null) {
            blockApi = retrofit.create(BlockApi.class);
        }
        return blockApi;
    }

    public final CommentApi getCommentApi() {
        if (commentApi == null) {
            commentApi = retrofit.create(CommentApi.class);
        }
        return commentApi;
    }

    public final PostApi getPostApi() {
        if (postApi == null) {
            postApi = retrofit.create(PostApi.class);
        }
        return postApi;
    }

    public final ReplyApi getReplyApi() {
        if (replyApi == null) {
            replyApi = retrofit.create(ReplyApi.class);
        }
        return replyApi;
    }

    public final SuperstarApi getSuperstarApi() {
        if (superstarApi == null) {
            superstarApi = retrofit.create(SuperstarApi.class);
        }
        return superstarApi;
    }

    /**
     * The server call takes no post id, only the Authorization value and the package short name.
     */
    public void unhideAllPosts(ApiCallback callback) {
        Logger.FOREST.debug(new StringBuilder().append("unhidePost - all").toString());

        // getAuthorization is evaluated inside the lambda. Each time callWithRetry runs the
        // lambda, the header therefore reflects the ticket at that moment rather than when this
        // method was called. The same holds for every callWithRetry call in this class.
        callWithRetry(
                callback,
                () -> getPostApi().unhideAllPost(getAuthorization(), SysApplication.shortPackName));
    }

    public void getPost(long postId, ApiCallback callback) {
        Logger.FOREST.debug(new StringBuilder()
                .append("getPost - postId: ")
                .append(postId)
                .toString());

        // Only fetches the post. Hidden-id filtering happens solely in fetchPosts, so this result
        // is not checked against the hidden list.
        callWithRetry(
                callback,
                () -> getPostApi().getPost(getAuthorization(), SysApplication.shortPackName, postId));
    }

    /**
     * 隐藏帖子
     */
    public void hidePost(long postId, ApiCallback callback) {
        // Hides the post through the server only. The local list from
        // SysApplication.getDalbeViaHideIds, which fetchPosts filters on, is not touched here.
        Logger.FOREST.debug(new StringBuilder()
                .append("hidePost - postId: ")
                .append(postId)
                .toString());
        callWithRetry(
                callback,
                () -> getPostApi().hidePost(getAuthorization(), SysApplication.shortPackName, postId));
    }

    /**
     * 获取单个 comment
     */
    public void getComment(long postId, long commentId, ApiCallback callback) {
        Logger.FOREST.debug(new StringBuilder()
                .append("getComment - postId: ")
                .append(postId)
                .append(", commentId: ")
                .append(commentId)
                .toString());

        callWithRetry(
                callback,
                () -> getCommentApi().getComment(getAuthorization(), SysApplication.shortPackName, postId, commentId));
    }

    /**
     * 查询试用配额
     */
    public void getTrialQuota(ApiCallback callback) {
        // QuotaApi has no getter, so its proxy is created inside the lambda itself. Unlike the
        // other requests, this one carries only the Authorization value and no package short name.
        Logger.FOREST.debug(new StringBuilder().append("getTrialQuota").toString());

        callWithRetry(
                callback,
                () -> {
                    if (quotaApi == null) {
                        quotaApi = retrofit.create(QuotaApi.class);
                    }
                    return quotaApi.getTrialQuota(getAuthorization());
                });
    }

    /**
     * 获取帖子列表，分页查询
     * <p>
     * 不使用 callWithRetry，需要在 error 里自行重试，重试方法是 fetchPosts 本身
     *
     * @param start 开始位置
     * @param limit 每次查询数量
     */
    public void fetchPosts(int start, int limit, Marker marker) {
        // Starts with ticketRenewed false, so the first 401 on this page may trigger one renewal
        // and retry.
        fetchPosts(start, limit, marker, false);
    }

    @SuppressLint("CheckResult")
    private void fetchPosts(int start, int limit, Marker marker, boolean ticketRenewed) {
        // Paging is handled here without callWithRetry. A timeout becomes ApiException 999, a 401
        // refreshes the ticket and repeats the same page, and a page whose items are all dropped
        // is followed by the next one. On success marker is cast to DalbeViaDataCallback without a
        // null check, so it must be one.
        Logger.FOREST.debug(new StringBuilder()
                .append("getPost - start: ")
                .append(start)
                .append(", limit: ")
                .append(limit)
                .toString());

        Observable
                .<List<DalbeViaPost>>create(emitter -> {
                    // execute runs the request synchronously on the io scheduler thread, which is
                    // why the Observable is subscribed on Schedulers.io. The final null argument
                    // is passed through to listPosts as is.
                    Response<List<DalbeViaPost>> response =
                            getPostApi().listPosts(getAuthorization(), SysApplication.shortPackName, start, limit, null).execute();
                    if (response.isSuccessful()) {
                        emitter.onNext(response.body());
                        emitter.onComplete();
                    } else {
                        // A non-2xx response becomes an ApiException holding the status code,
                        // message, headers and error body, or "{}" when there is no body. The
                        // error branch below depends on this to read a 401 from the code.
                        ResponseBody errorBody = response.errorBody();
                        ApiException apiException =
                                new ApiException(
                                        response.code(),
                                        response.message(),
                                        response.headers().toMultimap(),
                                        errorBody == null ? "{}" : errorBody.string()
                                );
                        emitter.onError(apiException);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        feedList -> {
                            // Starts empty. If the server page is empty, it reaches onComplete as
                            // an empty list rather than null.
                            List<DalbeViaBean> dalbeViaList = new ArrayList<>();
                            try {
                                do {
                                    if (feedList == null || feedList.size() == 0) {
                                        break;
                                    }
                                    // The hidden-id list is read once per page and matched against
                                    // each parsed postId. A null list means nothing is hidden.
                                    List<Long> hidePostIds = SysApplication.instance.getDalbeViaHideIds();
                                    for (int i = 0, feedCount = feedList.size(); i < feedCount; i++) {
                                        // Items that BoostUtils.parseDalbeViaPost returns null for
                                        // are dropped without a log line.
                                        DalbeViaBean dalbeViaBean = BoostUtils.parseDalbeViaPost(feedList.get(i));
                                        if (dalbeViaBean == null) {
                                            continue;
                                        }

                                        long postId = dalbeViaBean.postId;
                                        if (hidePostIds != null && hidePostIds.contains(postId)) {
                                                //被隐藏的帖子不展示,仅记录日志
                                                Logger.FOREST.info(new StringBuilder()
                                                        .append("Hide DalbeVia postId: ")
                                                        .append(postId)
                                                        .toString());
                                        } else {
                                            // Stores the absolute position just past this item so
                                            // the caller can resume there. With start 20 and i 3,
                                            // the next start is 24. i also counts dropped and
                                            // hidden items, so positions follow the server list
                                            // rather than the filtered one.
                                            dalbeViaBean.setNextStartPosition(start + i + 1);//累加
                                            dalbeViaList.add(dalbeViaBean);
                                        }
                                    }
                                    Logger.FOREST.info(new StringBuilder()
                                            .append("parserDalbeVia list: ")
                                            .append(dalbeViaList)
                                            .toString());
                                } while (false);
                            } catch (Exception e) {
                                // Any exception while parsing discards the whole page. If the
                                // server page was non-empty, the branch below then moves on to the
                                // next page instead of reporting the error.
                                dalbeViaList = null;
                                Logger.FOREST.logError(e, new StringBuilder().append("parserDalbeViaPostListToDalbeViaList: ").toString());
                            }

                            // There are three outcomes. If some items were kept, they go to
                            // onComplete. If the server page was non-empty but nothing was kept,
                            // the next page is requested. If the server page was empty, paging
                            // ends with an empty list.
                            if (dalbeViaList != null && dalbeViaList.size() > 0) {
                                ((DalbeViaDataCallback) marker).onComplete(dalbeViaList);
                            } else if (feedList != null && feedList.size() > 0) {// 如果服务器返回的数据表明还有，则请求剩下的
                                // For example, start 0 and limit 10 with all ten posts hidden
                                // requests start 10 next. The call goes through the public
                                // overload, so ticketRenewed resets to false and each new page may
                                // again retry once on 401. Consecutive all-dropped pages each add
                                // a request, and no cap is applied.
                                fetchPosts(start + limit, limit, marker);
                            } else {
                                ((DalbeViaDataCallback) marker).onComplete(dalbeViaList);
                            }
                        },
                        ex -> {
                            // The SocketTimeoutException itself is not passed on, and when marker
                            // is null the failure is dropped entirely.
                            if (ex instanceof SocketTimeoutException) {
                                if (marker != null) {
                                    ApiException apiException = new ApiException(999, "Server Timeout");
                                    ((DalbeViaDataCallback) marker).onFailed(apiException);
                                }
                            } else if (ex instanceof ApiException && ((ApiException) ex).getCode() == 401 && !ticketRenewed) {
                                // On 401 the ticket is refreshed and the same start and limit are
                                // requested once more. If the refresh fails, onFailed receives null
                                // rather than an exception.
                                subscribe(
                                        o -> fetchPosts(start, limit, marker, true),
                                        o -> {
                                            if (marker != null) {
                                                ((DalbeViaDataCallback) marker).onFailed(null);
                                            }
                                        }
                                );
                            } else {
                                // Every other error, including a second 401 after the ticket was
                                // renewed, reaches onFailed unchanged.
                                if (marker != null) {
                                    ((DalbeViaDataCallback) marker).onFailed(ex);
                                }
                            }
                        }
                );
    }

    /**
     * 删除帖子
     */
    public void deletePost(long postId, ApiCallback callback) {
        Logger.FOREST.debug(new StringBuilder()
                .append("deletePost - postId: ")
                .append(postId)
                .toString());

        callWithRetry(
                callback,
                () -> getPostApi().deletePost(getAuthorization(), SysApplication.shortPackName, postId));
    }

    /**
     * 查询被隐藏的 post
     */
    public void getHiddenPosts(ApiCallback callback) {
        Logger.FOREST.debug(new StringBuilder().append("getHidePost - all").toString());

        callWithRetry(
                callback,
                () -> getPostApi().getHideAllPosts(getAuthorization(), SysApplication.shortPackName));
    }

    public void boostSuperstar(long postId, long targetUserId, int superStarCount, ApiCallback callback) {
        // Starts with ticketRenewed false, so the first 401 may be retried once after renewal.
        boostSuperstar(postId, targetUserId, superStarCount, callback, false);
    }

    @SuppressLint("CheckResult")
    private void boostSuperstar(long postId, long targetUserId, int superStarCount, ApiCallback callback, boolean ticketRenewed) {
        Logger.FOREST.debug(new StringBuilder()
                .append("boostSuperstar - postId: ")
                .append(postId)
                .append(", targetUserId: ")
                .append(targetUserId)
                .append(", superStarCount: ")
                .append(superStarCount)
                .toString());

        Observable
                .<DalbeViaBoostResult>create(emitter -> {
                    // The request body carries targetUserId and superStarCount, while postId and
                    // the package short name go alongside it in the call. A fresh body is built on
                    // every run.
                    Response<DalbeViaBoostResult> response = getSuperstarApi().boost(getAuthorization(), SysApplication.shortPackName, postId, new DalbeViaBoostRequest().targetUserId(targetUserId).superStarCount(superStarCount)).execute();
                    if (response.isSuccessful()) {
                        emitter.onNext(response.body());
                        emitter.onComplete();
                    } else {
                        // The error is converted the same way as in fetchPosts, so the 401 check
                        // below sees the HTTP status code.
                        ResponseBody errorBody = response.errorBody();
                        ApiException apiException =
                                new ApiException(
                                        response.code(),
                                        response.message(),
                                        response.headers().toMultimap(),
                                        errorBody == null ? "{}" : errorBody.string()
                                );
                        emitter.onError(apiException);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        data -> {
                            // A boost counts as successful only when the body is non-null and resp
                            // is 1. Any other resp value, or a null body, is passed to onError as
                            // the result object itself rather than as an exception.
                            if (data != null && data.getResp().intValue() == 1) {
                                // The CreditConsume builder comes from EventRegistry and is filled
                                // with the post id, the deducted star count from the result, the
                                // receiver and the page source before it is tracked.
                                EventBuilder evb = EventRegistry.getEvent("CreditConsume");
                                Analytics amplitudeHelper = SysApplication.instance.getAmplitude();
                                evb.withTarget(postId);
                                evb.withAmount(data.getDecutStar().intValue());
                                evb.withReceiver(targetUserId);
                                evb.withPageSource();
                                amplitudeHelper.track("CreditConsume", evb);
                                // The event is removed from EventRegistry.events only after track
                                // has used it, and before the success callback runs.
                                EventRegistry.events.remove("CreditConsume");
                                returnSuccess(callback, data);
                            } else { // 未成功时把结果交给 callback 自行处理
                                if (callback != null) {
                                    callback.onError(data);
                                }
                            }
                        },
                        ex -> {
                            if (ex instanceof SocketTimeoutException) {
                                if (callback != null) {
                                    // The callback gets code 999 instead of the
                                    // SocketTimeoutException, and a null callback means the
                                    // timeout is dropped.
                                    ApiException apiException = new ApiException(999, "Server Timeout");
                                    callback.onError(apiException);
                                }
                            } else if (ex instanceof ApiException && ((ApiException) ex).getCode() == 401 && !ticketRenewed) {
                                // On 401 the whole boost is repeated once the ticket is refreshed,
                                // including the log line and a newly built request body; a 401
                                // after that is passed on. A failed refresh passes its own result
                                // to onError.
                                subscribe(
                                        o -> boostSuperstar(postId, targetUserId, superStarCount, callback, true),
                                        o -> {
                                            if (callback != null) {
                                                callback.onError(o);
                                            }
                                        }
                                );
                            } else {
                                // Any other error, and a 401 that occurs after renewal, reaches
                                // onError unchanged.
                                if (callback != null) {
                                    callback.onError(ex);
                                }
                            }
                        }
                );
    }

    /**
     * 获取指定帖子的前n个超级偶像用户
     */
    public void getSuperstarList(List<Long> postIds, int rankCount, String searchName, ApiCallback callback) {
        // BoostUtils.toCsvParams turns postIds into the single string that getSuperstarList takes.
        // rankCount and searchName are passed through as given.
        Logger.FOREST.debug(new StringBuilder()
                .append("getSuperstar - postIds: ")
                .append(postIds)
                .append(", rankCount: ")
                .append(rankCount)
                .append(", searchName: ")
                .append(searchName)
                .toString());

        callWithRetry(
                callback,
                () -> getSuperstarApi().getSuperstarList(getAuthorization(), SysApplication.shortPackName, BoostUtils.toCsvParams(postIds), rankCount, searchName));
    }

    /**
     * 批量查询用户的超级偶像
     */
    public void getSuperstarListPerUser(List<String> data, ApiCallback callback) {
        // The string list is joined by the same BoostUtils.toCsvParams before the call, and no
        // other change is made to the entries.
        Logger.FOREST.debug(new StringBuilder()
                .append("getSuperstar - data: ")
                .append(data)
                .toString());

        callWithRetry(
                callback,
                () -> getSuperstarApi().getSuperstarListPerUser(getAuthorization(), SysApplication.shortPackName, BoostUtils.toCsvParams(data)));
    }

    /**
     * 舉報贴文的所属用户
     *
     * @param postId      帖子id
     * @param blockReason 舉報原因
     */
    public void blockPost(long postId, String blockReason, ApiCallback callback) {
        // The reason text is sent as the body of a DalbeViaBlockReason. The post id and package
        // short name go alongside it.
        Logger.FOREST.debug(new StringBuilder()
                .append("blockPost - postId: ")
                .append(postId)
                .append(", blockReason: ")
                .append(blockReason)
                .toString());

        callWithRetry(
                callback,
                () -> getBlockApi().blockUserInPost(getAuthorization(), SysApplication.shortPackName, postId, new DalbeViaBlockReason().reason(blockReason)));
    }

    /**
     * 舉報贴文評论的所属用户
     *
     * @param postId      帖子id
     * @param commentId   评论id
     * @param blockReason 舉報原因
     */
    public void blockComment(long postId, long commentId, String blockReason, ApiCallback callback) {
        // Uses the same body as blockPost, with commentId added to identify the comment under the
        // post.
        Logger.FOREST.debug(new StringBuilder()
                .append("blockComment - postId: ")
                .append(postId)
                .append(", commentId: ")
                .append(commentId)
                .append(", blockReason: ")
                .append(blockReason)
                .toString());
        callWithRetry(
                callback,
                () -> getBlockApi().blockUserInComment(getAuthorization(), SysApplication.shortPackName, postId, commentId, new DalbeViaBlockReason().reason(blockReason)));
    }

    /**
     * 舉報評论回复的所属用户
     *
     * @param postId      帖子id
     * @param commentId   评论id
     * @param replyId     回复id
     * @param blockReason 舉報原因
     */
    public void blockReply(long postId, long commentId, long replyId, String blockReason, ApiCallback callback) {
        // Uses the same body again, adding both commentId and replyId to locate the reply.
        Logger.FOREST.debug(new StringBuilder()
                .append("blockReply - postId: ")
                .append(postId)
                .append(", commentId: ")
                .append(commentId)
                .append(", replyId: ")
                .append(replyId)
                .append(", blockReason: ")
                .append(blockReason)
                .toString());

        callWithRetry(
                callback,
                () -> getBlockApi().blockUserInReply(getAuthorization(), SysApplication.shortPackName, postId, commentId, replyId, new DalbeViaBlockReason().reason(blockReason)));
    }

    /**
     * 获取贴文下的评论, 分页查询
     *
     * @param postId 帖子id
     * @param start  开始位置
     * @param limit  每次请求评论数
     */
    public void getComments(long postId, int start, int limit, ApiCallback callback) {
        // start and limit are passed straight to listComments. Unlike fetchPosts, nothing here
        // filters results or moves to a further page, so paging is left to the caller.
        Logger.FOREST.debug(new StringBuilder()
                .append("getComment - postId: ")
                .append(postId)
                .append(", start: ")
                .append(start)
                .append(", limit: ")
                .append(limit)
                .toString());

        callWithRetry(
                callback,
                () -> getCommentApi().listComments(getAuthorization(), SysApplication.shortPackName, postId, start, limit));
    }

    /**
     * 创建评论
     *
     * @param postId         帖子id
     * @param contentRequest 评论内容
     */
    public void createComment(long postId, DalbeViaContentRequest contentRequest, ApiCallback callback) {
        // The request object is logged through its toString, so whatever that prints, possibly
        // including content, appears in the debug log.
        Logger.FOREST.debug(new StringBuilder()
                .append("createComment - postId: ")
                .append(postId)
                .append(", contentRequest: ")
                .append(contentRequest)
                .toString());

        callWithRetry(
                callback,
                () -> getCommentApi().createComment(getAuthorization(), SysApplication.shortPackName, postId, contentRequest));
    }

    /**
     * 删除指定 post 的评论
     *
     * @param postId    帖子id
     * @param commentId 评论id
     */
    public void deleteComment(long postId, long commentId, ApiCallback callback) {
        Logger.FOREST.debug(new StringBuilder()
                .append("deleteComment - ")
                .append(" postId: ")
                .append(postId)
                .append(",commentId: ")
                .append(commentId)
                .toString());

        // Both ids are required. The post id scopes the comment being deleted.
        callWithRetry(
                callback,
                () -> getCommentApi().deleteDalbeViaComment(getAuthorization(), SysApplication.shortPackName, postId, commentId));
    }

    /**
     * 获取贴文评论下的回复, 分页查询
     *
     * @param postId    帖子id
     * @param commentId 评论id
     * @param start     开始位置
     * @param limit     每次请求评论数
     */
    public void getReplies(long postId, long commentId, int start, int limit, ApiCallback callback) {
        // Paging works as in getComments: start and limit go through unchanged, and the caller
        // decides the next start.
        Logger.FOREST.debug(new StringBuilder()
                .append("getReply - postId: ")
                .append(postId)
                .append(", commentId: ")
                .append(commentId)
                .append(", start: ")
                .append(start)
                .append(", limit: ")
                .append(limit)
                .toString());

        callWithRetry(
                callback,
                () -> getReplyApi().listAllReplies(getAuthorization(), SysApplication.shortPackName, postId, commentId, start, limit));
    }

    /**
     * 创建评论回复
     *
     * @param postId         帖子id
     * @param commentId      评论id
     * @param contentRequest 回复内容
     */
    public void createReply(long postId, long commentId, DalbeViaContentRequest contentRequest, ApiCallback callback) {
        Logger.FOREST.debug(new StringBuilder()
                .append("createReply - postId: ")
                .append(postId)
                .append(", commentId: ")
                .append(commentId)
                .append(", contentRequest: ")
                .append(contentRequest)
                .toString());

        // The reply content travels in the same DalbeViaContentRequest type that createComment and
        // createPost use.
        callWithRetry(
                callback,
                () -> getReplyApi().createCommentReply(getAuthorization(), SysApplication.shortPackName, postId, commentId, contentRequest));
    }

    /**
     * 删除评论下的回复
     *
     * @param postId    帖子id
     * @param commentId 评论id
     * @param replyId   回复id
     */
    public void deleteReply(long postId, long commentId, long replyId, ApiCallback callback) {
        Logger.FOREST.debug(new StringBuilder()
                .append("deleteReply - postId: ")
                .append(postId)
                .append(", commentId: ")
                .append(commentId)
                .append(", replyId: ")
                .append(replyId)
                .toString());

        callWithRetry(
                callback,
                () -> getReplyApi().deleteCommentReply(getAuthorization(), SysApplication.shortPackName, postId, commentId, replyId));
    }

    /**
     * 创建帖文贴文
     *
     * @param contentRequest 帖文内容
     */
    public void createPost(DalbeViaContentRequest contentRequest, ApiCallback callback) {
        Logger.FOREST.debug(new StringBuilder()
                .append("createPost - DalbeViaContentRequest: ")
                .append(contentRequest)
                .toString());

        // Unlike the comment and reply calls, no post id is sent, only the content request, the
        // Authorization value and the package short name.
        callWithRetry(
                callback,
                () -> getPostApi().createPost(getAuthorization(), SysApplication.shortPackName, contentRequest));
    }
}
