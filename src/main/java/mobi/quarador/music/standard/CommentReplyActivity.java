/*
 * Shows the replies to one comment on a feed post and lets the user post text or sticker replies
 * and boost the post. onCreate reads postId and commentId from the intent and looks for the
 * comment in the cached post, first among the superstars' last comments and then among the top
 * comments. If it is not found, the comment is fetched from the server; otherwise setupViews runs
 * at once and wires the input field, the sticker panel, the reply list and the boost badge.
 * Replies load in pages of 20, and initRunning, loadingMore, isListLoading and hasMoreReplies keep
 * the requests from overlapping. On pause the comment is written back into the cached post, and on
 * back the change flags go back as the activity result.
 */
package mobi.quarador.music.standard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.refresh.LoadMoreRecyclerView;

import app.session.AcquisitionSource;
import app.session.EventBuilder;

import quarador.android.a541.R;

import api.callback.ApiManager;
import app.feed.task.CommentReplyTask;
import app.feed.task.CommentType;
import app.feed.HeaderActivity;
import app.feed.ReplyBoostActionListener;
import app.feed.CommentReplyFirstBoostListener;
import app.feed.CommentReplyBoostListener;
import app.feed.CommentReplyLoadCallback;
import app.feed.CommentReplyTextWatcher;
import app.feed.CommentReplySwipeListener;
import app.feed.CommentReplyDialogListener;
import app.feed.CommentReplyPostCallback;
import app.feed.CommentRepliesLoadCallback;
import app.feed.CommentRepliesPageCallback;
import app.feed.CommentBoostsCallback;
import app.feed.CommentReplyListener;
import app.torbetro.picker.StickerKeyboard;
import model.feed.FeedPostBean;
import model.feed.SuperStarBean;
import app.model.BoostRequestEvent;
import app.model.BooleanHolder;
import app.comment.adapter.CommentReplyAdapter;
import app.official.download.OfficialAppImages;
import app.account.login.SuperstarBoost;
import app.account.login.BoostUtils;
import app.fan.mention.InputHelper;
import i.a.a.f.t.cooldown.CoolDownManager;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedReply;
import io.swagger.client.feed.model.FeedStarUser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.extendobject.CustomLinearLayoutManager;
import mobi.quarador.music.standard.util.fan2fan.usertagging.UserTaggingLocal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.log.Logger;

/**
 * The static accessors at the end give the callback and listener objects, each built with this
 * activity, access to its fields and methods.
 */
public class CommentReplyActivity extends HeaderActivity {

    /**
     * Built when the field is initialised, with the activity as context; BooleanHolder events
     * switch its scrolling on and off.
     */
    public final CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);

    /**
     * Static, so all instances of this activity share it. setupViews and the list's loading
     * listener reset it to false before a fresh load. loadMoreData does nothing while it is false,
     * and sets it false once every reply has been loaded.
     */
    public static boolean hasMoreReplies = false;

    /**
     * setFeedPost replaces this only with a post whose id equals postId, so a live-data update for
     * another post is ignored.
     */
    public FeedPostBean feedPost = null;
    /**
     * postId and commentId both come from intent extras and default to 0; a commentId of 0 or less
     * closes the screen in onCreate.
     */
    public long postId;
    public long commentId;
    /**
     * Taken from the cached post in onCreate, or set later through setComment; setupViews finishes
     * the activity while it is still null.
     */
    public FeedComment comment;
    /**
     * Reported to the caller in onBackPressed; when both flags are true, only isBoostChange is
     * added.
     */
    public boolean replyChanged;
    public boolean boostChanged;
    /**
     * loadInitData resets it to 0, and loadMoreData passes it as the start of the next page;
     * setReplyOffset is the only other writer shown.
     */
    public int replyOffset;
    /**
     * Set by loadInitData before the first page request. While true it blocks paging and a second
     * initial load started from the list's loading listener.
     */
    public boolean initRunning;
    /**
     * True while a page request started by loadMoreData is in flight; further swipe refreshes are
     * ignored until setLoading clears it.
     */
    public boolean loadingMore;
    /**
     * Set when the list's own loading gesture starts a reload; loadInitData then skips the centre
     * progress bar, because the list already shows its own loading state.
     */
    public boolean isListLoading;

    /**
     * The same list object is passed to CommentReplyAdapter, so changes made to it are what the
     * adapter shows after a notify call.
     */
    public List<FeedReply> replies = new ArrayList<>();
    public Set<Long> replyIds = new HashSet<>();

    /**
     * The views are bound by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.reply_recycler_view) public LoadMoreRecyclerView recyclerView;
    @BindView(R.id.send_button) public ImageView sendButton;
    @BindView(R.id.torbetro_button) public ImageView torbetroButton;
    @BindView(R.id.progress_bar) public ProgressBar progressBar;
    @BindView(R.id.root_container) public FrameLayout rootLayout;
    @BindView(R.id.swipe_refresh_layout) public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_mine) public TextView tvMyStar;
    @BindView(R.id.iv_mine) public ImageView ivMyStar;
    @BindView(R.id.footer_input) public ConstraintLayout vFooterInput;
    @BindView(R.id.main_cover) public RelativeLayout mainCoverLayout;
    @BindView(R.id.comment_edit_text) public EditText editText;
    /**
     * Created in setupViews, so it stays null until the comment is known; several methods check it
     * for null first.
     */
    public CommentReplyAdapter adapter;
    public StickerKeyboard torbetroPanel;
    /**
     * Created lazily in onBackPressed the first time an open option row must be closed.
     */
    public Handler handler;
    /**
     * Built again whenever it is null or not currently showing, so a popup that is already open is
     * reused.
     */
    public PopupWindow boostPopup;
    public ProgressDialog progressDialog;
    /**
     * Boost record for this post and the current user, cached under the key (0, postId, userId);
     * see getBoostState.
     */
    public SuperStarBean boostState;

    /**
     * Each back press takes only the first step that applies: hide the tagging list, close an open
     * option row, or return the result and finish.
     */
    @SuppressLint("CommitPrefEdits")
    @Override
    public void onBackPressed() {
        Logger.FOREST.d("onBackPressed()");

        // for tagging menu
        RelativeLayout taggingLayout = (RelativeLayout) findViewById(R.id.tagging_layout);
        if (taggingLayout.isShown()) {
            taggingLayout.setVisibility(View.GONE);
            return;
        }

        // close option menu
        if (adapter != null && adapter.lastOptionPosition != -1) {
            final int lastPos = adapter.lastOptionPosition;
            scrollToPosition(lastPos);
            if (handler == null)
                handler = new Handler();
            handler.postDelayed(() -> {
                int tempPos = adapter.lastOptionPosition;
                adapter.lastOptionPosition = -1;
                adapter.notifyItemChanged(tempPos);
            }, 200);
            return;
        }

        hideKeyboard();

        if (boostChanged) {
            // The original launch intent is reused as the result, so its extras, such as postId
            // and commentId, go back along with the flag.
            Intent result = getIntent();
            result.putExtra("isBoostChange", boostChanged);
            setResult(Activity.RESULT_OK, result);
        } else if (replyChanged) {
            Intent result = getIntent();
            result.putExtra("isReplyChange", replyChanged);
            setResult(Activity.RESULT_OK, result);
        }

        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.FOREST.d("onCreate()");
        SysApplication.instance.logError(CommentReplyActivity.class.getSimpleName(), "onCreate() - start");

        setContentView(R.layout.notzz_comment_list);

        // Must follow setContentView, because the binding looks the annotated views up in the
        // layout that was just set.
        ButterKnife.bind(this);

        if (SysApplication.instance.isRtlLayout()) {
            // Turning the send icon by 180 degrees mirrors it for right-to-left layouts.
            sendButton.setRotation(180);
        }

        setHeaderTitle(R.string.HeaderReply);

        // The layout is shared with a screen that shows video, so those parts are hidden here.
        findViewById(R.id.comment_video_layout).setVisibility(View.GONE);
        findViewById(R.id.video_stub).setVisibility(View.GONE);
        findViewById(R.id.zoom_switch).setVisibility(View.GONE);

        // Guards against registering twice; EventBus throws if the same subscriber registers
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Intent intent = getIntent();
        postId = intent.getLongExtra("postId", 0);
        commentId = intent.getLongExtra("commentId", 0);

        SysApplication.instance.getPostViewModel().getCurrentPostLiveData().observe(this, this::setFeedPost);
        // Any change to the hidden fan ids redraws every row, because any reply may be affected.
        SysApplication.instance.getPlayerManager().getHiddenFanIdsLiveData().observe(this, torbetroKeys -> {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
        feedPost = SysApplication.instance.getPostViewModel().findPost(postId);

        // Checked after the observers are attached; an invalid comment id ends the screen before
        // any lookup or request.
        if (commentId <= 0) {
            Logger.FOREST.e("postId: " + postId + ", commentId: " + commentId);
            finish();
            return;
        }

        // The superstars' last comments are searched before the top comments, and the first
        // comment whose id matches is used; null entries and null ids are skipped.
        if (feedPost != null && feedPost.getPostId().equals(postId)) {
            for (SuperStarBean superStar : feedPost.getSuperStarList()) {
                if (superStar.lastComment != null && superStar.lastComment.getCommentId() != null && superStar.lastComment.getCommentId() == commentId) {
                    comment = superStar.lastComment;
                    break;
                }
            }
            if (comment == null) {
                for (FeedComment topComment : feedPost.getTopCommentList()) {
                    if (topComment != null && topComment.getCommentId() != null && topComment.getCommentId() == commentId) {
                        comment = topComment;
                        break;
                    }
                }
            }
        }

        if (comment == null) {
            // Without a valid postId the comment cannot be fetched, so the screen closes.
            // Otherwise a blocking dialog is shown and the fetch result goes to
            // CommentReplyLoadCallback; setupViews is not called on this path.
            if (postId <= 0) {
                Logger.FOREST.e("postId: " + postId + ", commentId: " + commentId);
                finish();
                return;
            }
            Logger.FOREST.debug("SysApplication cache dalbeViaComment == null");
            showProgressDialog(true);
            ApiManager.getInstance().getFeedClient().getComment(postId, commentId, new CommentReplyLoadCallback(this));
        } else {
            setupViews();
        }

        SysApplication.instance.logError(CommentReplyActivity.class.getSimpleName(), "onCreate() - end");
    }

    @Override
    public void onDestroy() {
        if (torbetroPanel != null) {
            torbetroPanel.dismiss();
            torbetroPanel = null;
        }

        if (boostPopup != null) {
            boostPopup.dismiss();
            boostPopup = null;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BoostRequestEvent event) {
        if (event.postId == postId) {
            if (event.userId == SysApplication.userId) {
                setBoostCount(event.starCount);
            }
        }
    }

    @Override
    public void onPause() {
        InputHelper.getInstance().release();

        if (feedPost != null && feedPost.getPostId().equals(postId)) {
            // Index loops are used because each match is replaced in place, through setLastComment
            // or set(i), and only the first match in each list.
            for (int i = 0; i < feedPost.getSuperStarList().size(); i++) {
                if (feedPost.getSuperStarList().get(i).lastComment != null && feedPost.getSuperStarList().get(i).lastComment.getCommentId() != null
                        && feedPost.getSuperStarList().get(i).lastComment.getCommentId() == commentId) {
                    feedPost.getSuperStarList().get(i).setLastComment(comment);
                    break;
                }
            }
            for (int i = 0; i < feedPost.getTopCommentList().size(); i++) {
                if (feedPost.getTopCommentList().get(i) != null && feedPost.getTopCommentList().get(i).getCommentId() != null
                        && feedPost.getTopCommentList().get(i).getCommentId() == commentId) {
                    feedPost.getTopCommentList().set(i, comment);
                    break;
                }
            }
            SysApplication.instance.getPostViewModel().selectPost(feedPost);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.FOREST.d("onResume()");

        Intent intent = getIntent();
        AcquisitionSource source = AcquisitionSource.organic;

        if (intent != null && intent.hasExtra("source")) {
            String sourceStr = intent.getStringExtra("source");
            if (AcquisitionSource.deeplink.toString().equals(sourceStr)) {
                source = AcquisitionSource.deeplink;
            } else if (AcquisitionSource.activity.toString().equals(sourceStr)) {
                source = AcquisitionSource.activity;
            }
            // The extra is removed after the first read, so later resumes on the same intent log
            // organic and do not count the same source again.
            intent.removeExtra("source");
        }

        SysApplication.instance.getAmplitude().logEvent("ReplyPV", new EventBuilder().withPostIdValue(postId).withCommentId(commentId).withSource(source.toString()));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public final void hideKeyboard() {
        // Does nothing when no view has focus, because the keyboard is hidden through the focused
        // view's window token.
        View view = getCurrentFocus();
        if (view != null) {
            Object imm = getSystemService(INPUT_METHOD_SERVICE);
            if (imm instanceof InputMethodManager) {
                ((InputMethodManager) imm).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public final void setupViews() {
        // Callbacks can reach this through runSetupViews, so a comment that is still missing
        // closes the screen and wiring never runs with null.
        if (comment == null) {
            finish();
            return;
        }

        hasMoreReplies = false;
        // The first page is requested before the adapter exists, so code that handles the response
        // must allow for it being created a moment later.
        loadInitData();

        editText.setTypeface(SysApplication.typeface, 0);
        editText.setHint(R.string.HeaderReply);
        editText.setOnClickListener(v -> SysApplication.instance.getAmplitude().logEvent("ReplyInputTap", new EventBuilder().withPostIdValue(postId).withCommentId(commentId)));
        editText.addTextChangedListener(new CommentReplyTextWatcher(this));

        Intent intent = getIntent();
        long mentionUserId = 0;
        String mentionName = null;
        // A mention passed in the intent wins, provided its user id is positive, it is not the
        // current user and its name is not empty. Otherwise the comment's author is mentioned
        // unless that is the current user. Artists are named with the shared artist name. The send
        // button is shown because the field now holds text.
        if (intent != null) {
            mentionUserId = intent.getLongExtra("mentionUserId", 0);
            mentionName = intent.getStringExtra("mentionName");
        }

        Logger.FOREST.debug("addMention - mentionUserId: " + mentionUserId + ", mentionName: " + mentionName);

        if (mentionUserId > 0 && mentionUserId != SysApplication.userId && !TextUtils.isEmpty(mentionName)) {
            SysApplication.instance.getAmplitude().logEvent("Mentioned_In_Feed_Page_Comment", new EventBuilder().withParam("Auto_Mentioned", "Y").withUserType().withFeedPost(feedPost));
            InputHelper.getInstance().addMention(mentionUserId, mentionName, editText, true);
            setSendButtonVisibility(true);
        } else {
            FeedStarUser commentUser = comment.getAuthor();
            if (commentUser != null) {
                long feedUserId = commentUser.getUserId();
                if (feedUserId != SysApplication.userId) {
                    InputHelper.getInstance().addMention(feedUserId, commentUser.getArtist() ? OfficialAppImages.instance.getArtistName(this) : commentUser.getDisplayName(), editText, true);
                    setSendButtonVisibility(true);
                }
            }
        }

        // Built here, after the comment is known, because the adapter takes the comment together
        // with the shared replies list.
        adapter = new CommentReplyAdapter(this, comment, replies);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // When the list's bottom edge moves, as it does when the keyboard opens and the list
        // shrinks, scrollToPosition(-1) keeps the newest item in view.
        recyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (bottom != oldBottom) {
                scrollToPosition(-1);
            }
        });

        // A pull on the list starts again from offset 0 unless an initial load is already running.
        recyclerView.setOnLoadingListener(() -> {
            isListLoading = true;
            if (!initRunning) {
                hasMoreReplies = false;
                loadInitData();
            }
        });
        recyclerView.addScrollListener(new CommentReplySwipeListener(this));
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Swipe-to-refresh fetches the next page through loadMoreData; it does not reload the
        // first page.
        mSwipeRefreshLayout.setOnRefreshListener(this::loadMoreData);

        torbetroPanel = new StickerKeyboard(rootLayout, CommentReplyActivity.this);
        torbetroPanel.registerLayoutListener();
        OfficialAppImages.instance.loadStickerIcon(this, torbetroButton);
        // The first tap builds the panel and installs its listeners. It then replaces this click
        // handler with the toggle below and calls performClick, so the toggle also handles this
        // first tap. Later taps skip the building step.
        torbetroButton.setOnClickListener(v -> {
            if (torbetroPanel != null) {
                torbetroPanel.buildContent();
                torbetroPanel.setOnDismissListener(() -> OfficialAppImages.instance.loadStickerIcon(CommentReplyActivity.this, torbetroButton));
                torbetroPanel.listener = new CommentReplyDialogListener(CommentReplyActivity.this);
                // The sticker file's name is the body sent with the Torbetro type, with no tagging
                // data. The cooldown check runs first, and the owner id falls back to 0 when the
                // comment has no author.
                torbetroPanel.tabListener = (File torbetroItem) -> {
                    hideKeyboard();
                    String torbetroKey = torbetroItem.getName();
                    boolean canPost = CoolDownManager.getInstance().checkCommentCoolDown(torbetroKey, CommentReplyActivity.this, editText, torbetroButton, sendButton);
                    if (canPost) {
                        FeedStarUser commentUser = comment.getAuthor();
                        sendReplyToServer(postId, commentId, commentUser != null ? commentUser.getUserId() : 0, torbetroKey, CommentType.Torbetro, null);
                    }
                };
                torbetroButton.setOnClickListener(view -> {
                    if (torbetroPanel.isShowing()) {
                        torbetroPanel.dismiss();
                        return;
                    }
                    SysApplication.instance.getAmplitude().logSimpleEvent("ReplyInputStickerTap");
                    // Before its first display the field takes focus and the soft keyboard is
                    // requested, and the panel shows through showWhenReady. After that it shows at
                    // its anchor. In both cases the button turns into a keyboard icon; the dismiss
                    // listener restores the sticker icon.
                    if (!torbetroPanel.shown) {
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        torbetroPanel.showWhenReady();
                        Object imm = getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm instanceof InputMethodManager) {
                            ((InputMethodManager) imm).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                        }
                        torbetroButton.setImageResource(R.drawable.keyboard_icon);
                    } else {
                        torbetroPanel.showAtAnchor();
                        torbetroButton.setImageResource(R.drawable.keyboard_icon);
                    }
                });
                // Touching the text field closes the sticker panel. Returning false lets the
                // EditText still handle the touch.
                editText.setOnTouchListener((v2, event) -> {
                    if (torbetroPanel != null) {
                        torbetroPanel.dismiss();
                    }
                    return false;
                });
                torbetroButton.performClick();
            }
        });
        InputHelper.getInstance().attach(CommentReplyActivity.this, editText);
        // Only users who are not artists get the 500 character limit; for artists no length filter
        // is set here.
        if (!SysApplication.instance.isArtistUser()) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(500);
            editText.setFilters(filters);
        }

        sendButton.setOnClickListener((View v) -> {
            // Trimmed text that is empty does nothing, so the field is neither cleared nor logged.
            String text = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                hideKeyboard();

                // Runs of three or more newlines shrink to two. For example, "a\n\n\n\nb" becomes
                // "a\n\n\nb" after one pass and "a\n\n" followed by "b" after the next.
                while (text.contains("\n\n\n")) {
                    text = text.replace("\n\n\n", "\n\n");
                }

                boolean canPost = CoolDownManager.getInstance().checkCommentCoolDown(text, CommentReplyActivity.this, editText, torbetroButton, sendButton);

                // Tagging data is built from the text after the newlines were collapsed, so
                // mention offsets match the body that is sent.
                String taggingData = InputHelper.getInstance().buildTaggingData(text).toString();
                if (canPost) {
                    FeedStarUser commentUser = comment.getAuthor();
                    // The owner id falls back to 0 when the comment has no author.
                    // sendReplyToServer rejects only negative owner ids.
                    long ownerId = commentUser != null ? commentUser.getUserId() : 0;
                    sendReplyToServer(postId, commentId, ownerId, text, CommentType.Message, taggingData);
                }

                SysApplication.instance.getAmplitude().logEvent("ReplyInputSendTap", new EventBuilder().withPostIdValue(postId).withCommentId(commentId).withParam("mentions", InputHelper.getInstance().getMentionData()));

                // The field and the mention state are cleared after every send tap with text,
                // whether or not the cooldown allowed the post.
                editText.setText("");
                InputHelper.getInstance().clear();
            }
        });
        BoostUtils.setViewPadding(sendButton, 20, 10, 20, 10, this);
        BoostUtils.setViewPadding(torbetroButton, 20, 10, 20, 10, this);
        BoostUtils.setViewPadding(ivMyStar, 200, 10, 20, 10, this);

        // The badge value comes from the first source available: the cached boost record, then the
        // post's own boost count, then a server request answered through CommentBoostsCallback.
        if (boostState == null) {
            boostState = SysApplication.instance.getFeedItem(0, postId, SysApplication.userId);
        }
        if (boostState != null) {
            setBoostCountAndListen(boostState.starCount);
        } else if (feedPost != null) {
            setBoostCountAndListen((feedPost.getMe() != null) ? feedPost.getMe().getBoosted() : 0);
        } else {
            ApiManager.getInstance().getFeedClient().getMeBoosts(java.util.Collections.singletonList(postId), new CommentBoostsCallback(this));
        }
    }

    /**
     * Lowers the post's engagement count by one and republishes the post; without a post it does
     * nothing.
     */
    public void decrementEngagement() {
        if (feedPost != null) {
            feedPost.setEngagementCount(feedPost.getEngagementCount() - 1);
            SysApplication.instance.getPostViewModel().selectPost(feedPost);
        }
    }

    /**
     * Always requests the first page, offset 0 with 20 items; the response goes to
     * CommentRepliesLoadCallback.
     */
    public final void loadInitData() {
        Logger.FOREST.debug("loadInitData - initRunning: " + initRunning);
        initRunning = true;
        if (!isListLoading) {
            progressBar.setVisibility(View.VISIBLE);
        }
        replyOffset = 0;
        SysApplication.instance.logError(CommentReplyActivity.class.getSimpleName(), "getRelies - start");
        ApiManager.getInstance().getFeedClient().getReplies(postId, commentId, replyOffset, 20, new CommentRepliesLoadCallback(this));
    }

    /**
     * Returns at once if a page is already loading, and stops the spinner if an initial load is
     * running or nothing more is expected. Example: with 45 replies on the comment and 40 loaded,
     * the next 20 are requested from replyOffset; with 45 loaded, paging stops.
     */
    public void loadMoreData() {
        Logger.FOREST.debug("loadMoreData - initRunning: " + initRunning + ", isLoadMoreConnecting: " + loadingMore);
        if (loadingMore)
            return;
        if (initRunning || !hasMoreReplies) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (replies.size() >= comment.getReplyCount()) {
            hasMoreReplies = false;
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            loadingMore = true;
            mSwipeRefreshLayout.setRefreshing(true);
            ApiManager.getInstance().getFeedClient().getReplies(postId, commentId, replyOffset, 20, new CommentRepliesPageCallback(this));
        }
    }

    public final void showBoostPopup() {
        // An open option row is closed first, so it does not stay open under the popup.
        if (adapter != null) {
            final int lastPos = adapter.lastOptionPosition;
            adapter.lastOptionPosition = -1;
            adapter.notifyItemChanged(lastPos);
        }
        if (boostPopup == null || !boostPopup.isShowing())
            boostPopup = BoostUtils.createBoostOptionPopup(this);
        SuperStarBean starBean = getBoostState();
        // The first-place boost button gets a listener only when the number of boosts needed to
        // reach first place is above 0; the percent button likewise only for a percent above 0.
        int yourBoostToTop1 = BoostUtils.getBoostTop1Stars(BoostUtils.getFirstSuperstar(feedPost), SysApplication.userId, starBean.starCount);
        int percentBoost = BoostUtils.getBoostPercent();
        SuperstarBoost.getInstance().bindPopupButtons(this, starBean, boostPopup, yourBoostToTop1, (yourBoostToTop1 > 0) ? new CommentReplyFirstBoostListener(this) : null, percentBoost, (percentBoost > 0) ? new CommentReplyBoostListener(this) : null, new ReplyBoostActionListener(this));
        // it's a custom footer layout view
        boostPopup.showAtLocation(mainCoverLayout, Gravity.NO_GRAVITY, 0, getScreenY(vFooterInput) - getPopupHeight(boostPopup));
    }

    public void onBoostDone() {
        // The post's own boost count is preferred over the cached record. The change is flagged
        // for the result, and the popup opens again so the user can keep boosting.
        setBoostCount((feedPost != null && feedPost.getMe() != null) ? feedPost.getMe().getBoosted() : getBoostState().starCount);
        adapter.notifyDataSetChanged();
        boostChanged = true;
        showProgressDialog(false);
        showBoostPopup();
    }

    public final void appendTaggingData() {
        // Passes the current replies to the shared user tagging store.
        UserTaggingLocal.INSTANCE.appendData(replies);
    }

    public final void setFeedPost(@Nullable FeedPostBean feedPost) {
        if (feedPost != null && feedPost.getPostId().equals(postId)) {
            this.feedPost = feedPost;
        }
    }

    /**
     * Shows a toast and stops when there is no network. Empty bodies, non-positive post or comment
     * ids and negative owner ids are dropped without a message. Otherwise a CommentReplyTask is
     * run, and its callback receives the body.
     */
    public final void sendReplyToServer(long postId, long commentId, long ownerId, String body, CommentType type, String taggingData) {
        Logger.FOREST.debug("sendReplyToServer(" + postId + ", " + commentId + ", " + ownerId + ", " + body + ", " + type + ")");
        if (!SysApplication.instance.checkNetworkAndToast(true))
            return;
        if (postId <= 0 || commentId <= 0 || ownerId < 0 || TextUtils.isEmpty(body))
            return;
        CommentReplyTask task = new CommentReplyTask(postId, commentId, ownerId, type, body, new CommentReplyPostCallback(this, body));
        task.execute(taggingData);
    }

    /**
     * The send button and the sticker button are never both visible: text in the field shows send,
     * an empty field shows the sticker button.
     */
    public final void setSendButtonVisibility(boolean visibility) {
        Logger.FOREST.debug("setSendButtonVisibility: " + visibility);
        if (visibility) {
            sendButton.setVisibility(View.VISIBLE);
            torbetroButton.setVisibility(View.GONE);
        } else {
            sendButton.setVisibility(View.GONE);
            torbetroButton.setVisibility(View.VISIBLE);
        }
    }

    public void setBoostCount(int boostCount) {
        // The star icon is drawn selected only for a positive count.
        tvMyStar.setText(BoostUtils.formatCount(boostCount));
        ivMyStar.setSelected(boostCount > 0);
    }

    public final void setBoostCountAndListen(int boostCount) {
        setBoostCount(boostCount);
        // The listener keeps the count given to this call. If it was 0, a tap sends a single first
        // boost even if setBoostCount later shows a higher count, until this method runs again.
        ivMyStar.setOnClickListener(v -> {
            boolean isFirstBoost = boostCount == 0;
            SysApplication.instance.getAmplitude().logEvent("ReplyInputBoostTap", new EventBuilder().withPostIdValue(postId).withParam("firstBoost", isFirstBoost));
            if (isFirstBoost) {
                Logger.FOREST.d("doFirstBoost()");
                SuperstarBoost.getInstance().callBoostApi(getBoostState(), 1, new CommentReplyListener(this));
            } else {
                showBoostPopup();
            }
        });
    }

    /**
     * Creates a dialog only if none exists and the activity is not finishing. Hiding dismisses and
     * drops it only while it shows.
     */
    public void showProgressDialog(boolean show) {
        if (show) {
            if (progressDialog == null && !isFinishing()) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.list_footer_loading));
                progressDialog.setCanceledOnTouchOutside(false);
                BoostUtils.showDialogSafely(progressDialog);
            }
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BooleanHolder event) {
        Logger.FOREST.d("[EventBus] Receive ScrollEnableEvent, enable = " + event.flag);
        // Other screens can lock or unlock list scrolling by posting a BooleanHolder.
        layoutManager.setScrollEnabled(event.flag);
    }

    /**
     * Runs after the list's pending layout. A position outside 0 to the last index, such as -1,
     * goes to the last item: with 5 items, position 7 scrolls to index 4.
     */
    public void scrollToPosition(int position) {
        if (adapter != null) {
            recyclerView.post(() -> {
                int lastPosition = adapter.getItemCount() - 1;
                if (position >= 0 && position <= lastPosition) {
                    recyclerView.scrollToItem(position);
                } else {
                    recyclerView.scrollToItem(lastPosition);
                }
            });
        }
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Matches the cached boost record to the post's count, or creates it. If missing, a record is
     * built from the post's count, or 0, and cached under (0, postId, userId). The larger value
     * wins: stored 3 against 5 from the post becomes 5; stored 6 against 5 writes 6 into the post
     * and the badge.
     */
    public final SuperStarBean getBoostState() {
        if (boostState == null) {
            boostState = SysApplication.instance.getFeedItem(0, postId, SysApplication.userId);
        }
        if (boostState == null) {
            // no such item yet: create a new one and put it in the cache
            boostState = new SuperStarBean();
            boostState.postId = postId;
            boostState.userId = SysApplication.userId;
            boostState.starCount = (feedPost != null && feedPost.getMe() != null) ? feedPost.getMe().getBoosted() : 0;
            boostState.loadSelfProfile();
            SysApplication.instance.putFeedItem(0, postId, SysApplication.userId, boostState);
        } else if (feedPost != null) { // boostState found, check that our boosts count is not outdated
            final int apiStarCount = (feedPost.getMe() != null) ? feedPost.getMe().getBoosted() : 0;
            if (boostState.starCount < apiStarCount) {
                // API value is bigger than our value, take it
                boostState.starCount = apiStarCount;
            } else if (boostState.starCount > apiStarCount) {
                // our value is bigger than API value, update user badge and feedPost
                if (feedPost.getMe() != null) {
                    feedPost.getMe().setBoosted(boostState.starCount);
                }
                setBoostCount(boostState.starCount);
            }
        }
        return boostState;
    }

    /**
     * Each static accessor reads or writes one field or runs one method of the given activity for
     * the callback and listener classes; each setter returns the value it stored.
     */
    public static CommentReplyAdapter getAdapter(CommentReplyActivity target) {
        return target.adapter;
    }

    public static FeedComment getComment(CommentReplyActivity target) {
        return target.comment;
    }

    public static long getCommentId(CommentReplyActivity target) {
        return target.commentId;
    }

    public static CustomLinearLayoutManager getLayoutManager(CommentReplyActivity target) {
        return target.layoutManager;
    }

    public static long getPostId(CommentReplyActivity target) {
        return target.postId;
    }

    public static List<FeedReply> getReplies(CommentReplyActivity target) {
        return target.replies;
    }

    public static int getReplyOffset(CommentReplyActivity target) {
        return target.replyOffset;
    }

    public static StickerKeyboard getTorbetroPanel(CommentReplyActivity target) {
        return target.torbetroPanel;
    }

    public static void runSetupViews(CommentReplyActivity target) {
        target.setupViews();
    }

    public static FeedComment setComment(CommentReplyActivity target, FeedComment value) {
        target.comment = value;
        return value;
    }

    public static int setReplyOffset(CommentReplyActivity target, int value) {
        target.replyOffset = value;
        return value;
    }

    public static void setSendButtonVisibilityFor(CommentReplyActivity target, boolean visibility) {
        target.setSendButtonVisibility(visibility);
    }

    public static void triggerBoostPopup(CommentReplyActivity target) {
        target.showBoostPopup();
    }

    public static SuperStarBean getBoost(CommentReplyActivity target) {
        return target.getBoostState();
    }

    public static void setSuperstarCount(CommentReplyActivity target, int superstarCount) {
        target.setBoostCount(superstarCount);
    }

    public static FeedPostBean getPost(CommentReplyActivity target) {
        return target.feedPost;
    }

    /**
     * These refer to isListLoading, the list's own loading state, not to the swipe refresh
     * spinner.
     */
    public static boolean isRefreshing(CommentReplyActivity target) {
        return target.isListLoading;
    }

    public static boolean setRefreshing(CommentReplyActivity target, boolean value) {
        target.isListLoading = value;
        return value;
    }

    /**
     * Clearing this lets the next swipe refresh request another page.
     */
    public static boolean setLoading(CommentReplyActivity target, boolean value) {
        target.loadingMore = value;
        return value;
    }
}
