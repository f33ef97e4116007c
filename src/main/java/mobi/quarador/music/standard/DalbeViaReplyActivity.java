/*
 * Shows one comment on a post with its replies, and lets the user reply with text or a sticker and
 * boost the post. onCreate reads the post and comment ids from the intent and looks the comment up
 * in the cached post, first among superstar entries' last comments and then among top comments. If
 * the comment is found it calls setupViews directly; otherwise it fetches the comment over the
 * network. setupViews requests the first reply page and wires the input, sticker panel, send and
 * boost buttons. onPause writes the comment back into the cached post, and onBackPressed reports
 * boost or reply changes to the caller.
 */
package mobi.quarador.music.standard;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.refresh.LoadMoreRecyclerView;

import api.callback.ApiManager;
import app.feed.DalbeViaPostLoadCallback;
import app.feed.DalbeViaReplyAddCallback;
import app.feed.DalbeViaReplyCallback;
import app.feed.DalbeViaReplyListCallback;
import app.feed.DalbeViaReplyLoadCallback;
import app.feed.DalbeViaStarUsersCallback;
import app.feed.FanReplyBoostListener;
import app.feed.FanReplyBoostTapListener;
import app.feed.FanReplyCreditListener;
import app.feed.FanReplyTapListener;
import app.feed.HeaderActivity;
import app.feed.ReplyKeyboardListener;
import app.feed.ReplySwipeListener;
import app.feed.ReplyTextWatcher;
import app.comment.adapter.DalbeViaReplyAdapter;
import app.model.BooleanHolder;
import model.feed.DalbeViaBean;
import model.feed.SuperStarBean;
import app.official.download.OfficialAppImages;
import app.torbetro.picker.StickerKeyboard;
import app.account.login.BoostManager;
import app.account.login.BoostUtils;
import i.a.a.f.t.cooldown.CoolDownManager;
import app.fan.mention.InputHelper;

import quarador.android.a541.R;

import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaCommentMeta;
import io.swagger.client.dalbevia.model.DalbeViaReply;
import io.swagger.client.dalbevia.model.DalbeViaUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.extendobject.CustomLinearLayoutManager;
import mobi.quarador.music.standard.util.fan2fan.usertagging.UserTaggingLocal;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.session.AcquisitionSource;
import app.session.AppHelper;
import app.session.EventBuilder;
import app.tracking.Analytics;

/**
 * Fields and helpers are public, and the static accessors below mirror them, so that the separate
 * listener and callback classes can read and change this activity's state.
 */
public class DalbeViaReplyActivity extends HeaderActivity {
    public LoadMoreRecyclerView recyclerView;

    public SwipeRefreshLayout mSwipeRefreshLayout;

    public EditText editText;

    public ImageView sendButton;

    public ImageView torbetroButton;

    public ConstraintLayout vFooterInput;

    public ImageView boostButton;

    public TextView myStarCountView;

    public RelativeLayout mainCoverLayout;

    public FrameLayout rootLayout;

    /**
     * Created in setupViews and dismissed and nulled in onDestroy, so click handlers check it for
     * null before use.
     */
    public StickerKeyboard torbetroPanel;
    /**
     * Stays null until setupViews runs, which is why onBackPressed, showBoostPopup,
     * scrollToPosition and the hidden-ids observer all check it first.
     */
    public DalbeViaReplyAdapter adapter;
    /**
     * Built at field initialisation, so it exists before setupViews attaches it to the list;
     * onMessageEvent toggles its scrolling.
     */
    public CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
    /**
     * The same list instance is handed to the adapter, so changes to it are seen by the adapter
     * once it is notified; appendTaggingData and showMore also read it.
     */
    public List<DalbeViaReply> topReplies = new ArrayList<>();
    /**
     * Created lazily the first time onBackPressed needs a delayed step.
     */
    public Handler handler;
    /**
     * At most one dialog exists at a time; setProgressVisible creates it and nulls it on hide, and
     * onDestroy nulls it as well.
     */
    public ProgressDialog progressDialog;
    /**
     * Reused while it is still showing; otherwise showBoostPopup builds a new one.
     */
    public PopupWindow boostPopup;

    /**
     * Cached by getBoostEntry after the first lookup or creation, so later calls only reconcile
     * star counts.
     */
    public SuperStarBean rankEntry;
    /**
     * Static, so the value is shared by every instance of this activity; loadReplies resets it to
     * false, and while it is false showMore only stops the refresh spinner.
     */
    public static boolean hasMoreData;
    /**
     * Set by loadReplies; while true, showMore returns at once and the load-more listener does not
     * start another first-page request.
     */
    public boolean initRunning;
    public boolean loadingMore;
    public boolean showMoreRunning;
    /**
     * Read only in onBackPressed; when boostChanged is also true, this flag is ignored there.
     */
    public boolean replyChanged;
    public boolean boostChanged;
    public boolean flag;

    /**
     * Both ids come from intent extras that default to 0; a commentId of 0 or less ends the
     * activity in onCreate.
     */
    public long dalbeViaId;
    public long commentId;
    public DalbeViaComment comment;
    /**
     * Replaced by the live-data observer only with a post whose postId equals dalbeViaId; boost
     * code assumes it is non-null.
     */
    public DalbeViaBean postItem = null;

    // Static accessors for the listener and callback classes
    public static DalbeViaComment getComment(DalbeViaReplyActivity activity) {
        return activity.comment;
    }

    /**
     * Returns the stored value so the call can be used inside an expression; the other setters
     * below follow the same pattern.
     */
    public static DalbeViaComment setComment(DalbeViaReplyActivity activity, DalbeViaComment comment) {
        activity.comment = comment;
        return comment;
    }

    public static void setupViews(DalbeViaReplyActivity activity) {
        activity.setupViews();
    }

    public static boolean setInitRunning(DalbeViaReplyActivity activity, boolean running) {
        activity.initRunning = running;
        return running;
    }

    public static boolean setLoadingMore(DalbeViaReplyActivity activity, boolean loading) {
        activity.loadingMore = loading;
        return loading;
    }

    public static boolean setShowMoreRunning(DalbeViaReplyActivity activity, boolean running) {
        activity.showMoreRunning = running;
        return running;
    }

    public static long getDalbeViaId(DalbeViaReplyActivity activity) {
        return activity.dalbeViaId;
    }

    public static long getCommentId(DalbeViaReplyActivity activity) {
        return activity.commentId;
    }

    public static void showBoostPopup(DalbeViaReplyActivity activity) {
        activity.showBoostPopup();
    }

    public static List<DalbeViaReply> getTopReplies(DalbeViaReplyActivity activity) {
        return activity.topReplies;
    }

    public static boolean isLoadingMore(DalbeViaReplyActivity activity) {
        return activity.loadingMore;
    }

    public static DalbeViaReplyAdapter getAdapter(DalbeViaReplyActivity activity) {
        return activity.adapter;
    }

    public static void appendTaggingData(DalbeViaReplyActivity activity) {
        activity.appendTaggingData();
    }

    public static CustomLinearLayoutManager getLayoutManager(DalbeViaReplyActivity activity) {
        return activity.layoutManager;
    }

    public static StickerKeyboard getTorbetroPanel(DalbeViaReplyActivity activity) {
        return activity.torbetroPanel;
    }

    public static void setSendButtonVisible(DalbeViaReplyActivity activity, boolean visible) {
        activity.setSendButtonVisible(visible);
    }

    public static void loadData(DalbeViaReplyActivity activity, long threadId) {
        activity.loadData(threadId);
    }

    /**
     * Same as the instance initBoostButton; postItem must already be set, or reading
     * selfSuperstarCount fails.
     */
    public static void initBoostButton(DalbeViaReplyActivity activity) {
        activity.updateBoostCount(activity.postItem.selfSuperstarCount);
        activity.boostButton.setOnClickListener(v -> activity.onBoostClick(v));
    }

    /**
     * Called after a boost succeeds. It refreshes the star label from postItem, then logs the
     * entry's old rank against its new 1-based position in the superstar list; for example, index
     * 2 logs newRank 3, and an entry absent from the list logs 0. It then redraws the list, hides
     * the progress dialog, toasts and reopens the boost popup.
     */
    public static void onBoostCompleted(DalbeViaReplyActivity activity) {
        activity.updateBoostCount(activity.postItem.selfSuperstarCount);
        SuperStarBean entry = activity.getBoostEntry();
        Logger.FOREST.info("originalRank: " + entry.rank
                + ", newRank: " + (activity.postItem.getSuperStarList().indexOf(entry) + 1));
        activity.adapter.notifyDataSetChanged();
        activity.setProgressVisible(false);
        AppHelper.makeCustomToast(activity, activity.getResources().getText(R.string.boost_completed), Toast.LENGTH_SHORT).show();
        activity.showBoostPopup();
    }

    /**
     * With no stars given yet, a first boost of exactly 1 is sent straight to the API. Otherwise
     * the popup is opened so the user can pick an amount.
     */
    public void onBoostClick(View v) {
        if (postItem.selfSuperstarCount == 0) {
            Logger.FOREST.debug("doFirstBoost()");
            BoostManager.getInstance().callBoostApi(getBoostEntry(), 1, new FanReplyCreditListener(this));
        } else {
            showBoostPopup();
        }
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Looks the entry up in the application cache under the key (1, post id, current user). If it
     * is missing, a new entry is built from postItem and stored under the same key. If it is
     * present, the higher of the two star counts wins: a cached 3 against a post count of 5 raises
     * the entry to 5, while a cached 7 against 5 raises the post count to 7 and updates the label.
     */
    public final SuperStarBean getBoostEntry() {
        if (rankEntry == null) {
            rankEntry = SysApplication.instance.getFeedItem(1, dalbeViaId, SysApplication.userId);
        }

        if (rankEntry == null) {
            // 缓存里没有rankEntry, 新建一个
            rankEntry = new SuperStarBean();
            rankEntry.postId = postItem.postId;
            rankEntry.userId = SysApplication.userId;
            rankEntry.loadSelfProfile();
            SysApplication.instance.putFeedItem(1, dalbeViaId, SysApplication.userId, rankEntry);
        } else {
            int totalBoostCount = postItem.selfSuperstarCount;
            int count = rankEntry.starCount;
            if (count < totalBoostCount) {
                // 缓存中的boostCount要比总数低的情况
                rankEntry.starCount = totalBoostCount;
            } else if (count > totalBoostCount) {
                // 缓存中的boostCount要比总数多的情况
                postItem.selfSuperstarCount = count;
                updateBoostCount(count);
            }
        }

        return rankEntry;
    }

    /**
     * Back is consumed in stages. An open tagging overlay is closed first; an active boost row is
     * scrolled to and then cleared. Only after both does the keyboard hide, the result get set and
     * the activity finish.
     */
    @Override
    @SuppressLint("CommitPrefEdits")
    public void onBackPressed() {
        Logger.FOREST.debug("onBackPressed()");

        RelativeLayout tagLayout = findViewById(R.id.tagging_layout);
        if (tagLayout.isShown()) {
            tagLayout.setVisibility(View.GONE);
            return;
        }


        // A boostingPosition of -1 means no row is in boost mode.
        if (adapter != null && adapter.boostingPosition != -1) {
            scrollToPosition(adapter.boostingPosition);
            if (handler == null) {
                handler = new Handler();
            }
            // The reset runs 200 ms later, after the scroll posted by scrollToPosition, and reads
            // boostingPosition again at that moment.
            handler.postDelayed(() -> {
                int pos = adapter.boostingPosition;
                adapter.boostingPosition = -1;
                adapter.notifyItemChanged(pos);
            }, 200);
            return;
        }

        hideKeyboard();

        // When a boost changed, only isBoostChange is returned, even if replies changed too.
        if (boostChanged) {
            Intent intent = getIntent();
            intent.putExtra("isBoostChange",boostChanged);
            setResult(RESULT_OK, intent);
        } else if (replyChanged) {
            Intent intent = getIntent();
            List<DalbeViaReply> tops = comment.getMeta().getTopReplies();
            // Walks the top replies from last to first and attaches only the first artist reply it
            // meets, so the artist reply nearest the end of the list is reported.
            for (int i = tops.size() - 1; i >= 0; i--) {
                DalbeViaReply feedReply = tops.get(i);
                if (!feedReply.getUser().getIsArtist())
                    continue;
                Bundle replyBeanToBundle =  new Bundle();
                String logMsg = "replyBeanToBundle = " + feedReply.toString();
                Logger.FOREST.info(logMsg);
                DalbeViaUser user = feedReply.getUser();
                // Non-artist replies were skipped above, so accountType is always 1 here.
                replyBeanToBundle.putInt("accountType", user.getIsArtist() ? 1 : 0);
                replyBeanToBundle.putLong("userId", user.getMemberAppProfileId());
                replyBeanToBundle.putLong("notzzId", feedReply.getPostId());
                replyBeanToBundle.putLong("commentId", feedReply.getCommentId());
                replyBeanToBundle.putLong("replyId", feedReply.getReplyId());
                replyBeanToBundle.putLong("createTime", feedReply.getCreateTime());
                replyBeanToBundle.putString("torbetro", BoostUtils.getDalbeViaImageUrl(feedReply.getContent().getMetadata()));
                replyBeanToBundle.putString("nickName", user.getDisplayName());
                replyBeanToBundle.putString("userIcon", user.getUserIcon());
                replyBeanToBundle.putString("msg", feedReply.getContent().getArticle());
                intent.putExtra("reply", replyBeanToBundle);
                break;
            }
            // These extras are added whether or not an artist reply was found.
            intent.putExtra("isReplyChange", replyChanged);
            intent.putExtra("notzzId", comment.getPostId());
            intent.putExtra("commentId", comment.getCommentId());
            intent.putExtra("replyCount", comment.getMeta().getReplyCount());
            setResult(RESULT_OK, intent);

        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.FOREST.debug("onCreate()");
        setContentView(R.layout.notzz_comment_list);
        ButterKnife.bind(this);


        // In right-to-left layouts the send icon is turned 180 degrees so it points the other way.
        if (SysApplication.instance.isRtlLayout()) {
            sendButton.setRotation(180);
        }


        setHeaderTitle(R.string.HeaderReply);

        // The shared layout holds video controls that this screen hides.
        View videoLayout = findViewById(R.id.comment_video_layout);
        videoLayout.setVisibility(View.GONE);
        View videoStub = findViewById(R.id.video_stub);
        videoStub.setVisibility(View.GONE);
        View zoomButton = findViewById(R.id.zoom_switch);
        zoomButton.setVisibility(View.GONE);

        Intent intent = getIntent();
        dalbeViaId = intent.getLongExtra("dalbeViaId", 0);
        commentId = intent.getLongExtra("dalbeViaCommentId", 0);
        // Without a positive comment id there is nothing to show, so the error is logged and the
        // activity closes.
        if (commentId <= 0) {
            String msg = "postId: " + dalbeViaId + ", commentId: " + commentId;
            Logger.FOREST.error(msg);

            finish();
            return;
        }

        // Keeps postItem in step with the current feed; setPostItem ignores other posts.
        SysApplication.instance
                .getDialogManager().getCurrentFeedLiveData().observe(this, this::setPostItem);

        // A change in the hidden-ids set only needs the visible rows redrawn.
        SysApplication.instance.getPlayerManager()
                .getHiddenFanIdsLiveData().observe(this, commentSet -> {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                });

        postItem = SysApplication.instance.getDialogManager().findFeed(dalbeViaId);
        comment = null;
        // The commentId >= 1 test always holds here, because smaller ids already returned above.
        if (postItem != null && postItem.postId == dalbeViaId && commentId >= 1) {
            boolean foundInStars = false;
            for (SuperStarBean starItem : postItem.getSuperStarList()) {
                if (starItem.lastCommentId == commentId) {
                    comment = starItem.lastDalbeViaComment;
                    foundInStars = true;
                    break;
                }
            }

            if (!foundInStars) {
                // The loop variable shadows the field, so the match is stored through
                // this.comment.
                for (DalbeViaComment comment : postItem.getTopComments()) {
                    if (comment != null
                            && comment.getCommentId() != null
                            && comment.getCommentId() == commentId) {
                        this.comment = comment;
                        break;
                    }
                }
            }
        }

        // On a cache miss the comment is fetched over the network, which needs a positive post id;
        // the progress dialog is shown and the callback receives this activity.
        if (comment == null) {
            if (dalbeViaId <= 0) {
                String msg = "postId: " + dalbeViaId + ", commentId: " + commentId;
                Logger.FOREST.error(msg);

                finish();
                return;
            }

            Logger.FOREST.info("SysApplication cache dalbeViaComment == null");
            setProgressVisible(true);
            ApiManager.getInstance().getForumClient().getComment(dalbeViaId, commentId, new DalbeViaReplyCallback(DalbeViaReplyActivity.this));
        } else {
            setupViews();
        }

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            Logger.FOREST.info("[EventBus] register - onViewCreated()");
        }
    }

    /**
     * EventBus is unregistered and every popup and dialog is dismissed before destruction, so no
     * window stays attached to a finished activity.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            Logger.FOREST.info("[EventBus] unregister - onDestroyView()");
        }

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
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; the holder's flag turns list scrolling on or off, for example
     * while a row is being dragged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BooleanHolder holder) {
        Logger.FOREST.debug("[EventBus] Receive ScrollEnableEvent, enable = " + holder.flag);

        layoutManager.setScrollEnabled(holder.flag);
    }

    /**
     * Pushes the locally changed comment back into the cached post: into the matching superstar
     * entry's last comment and into the matching slot of the top comments. Then it republishes the
     * post as the current feed, so other screens see new replies.
     */
    @Override
    public void onPause() {
        super.onPause();

        InputHelper.getInstance().release();

        if (postItem != null && postItem.postId == dalbeViaId) {
            for (SuperStarBean starItem : postItem.getSuperStarList()) {
                if (starItem.lastCommentId == commentId) {
                    starItem.updateLastDalbeViaComment(comment);

                    break;
                }
            }
            for (int i = 0, s = postItem.getTopComments().size(); i < s; i++) {
                DalbeViaComment comment = postItem.getTopComments().get(i);
                if (comment != null
                        && comment.getCommentId() != null
                        && comment.getCommentId() == commentId) {
                    postItem.getTopComments().set(i, this.comment);

                    break;
                }
            }

            SysApplication.instance.getDialogManager().setCurrentFeed(postItem);
        }
    }

    /**
     * Reports a page view with its source. The extra "source" is matched against the enum names
     * deeplink and activity, and anything else counts as organic. The extra is removed, so a later
     * resume reports organic.
     */
    @Override
    public void onResume() {
        super.onResume();

        Logger.FOREST.debug("onResume()");

        Intent intent = getIntent();
        AcquisitionSource source = AcquisitionSource.organic;
        if (intent != null && intent.hasExtra("source")) {
            String sourceString = intent.getStringExtra("source");
            if (AcquisitionSource.deeplink.toString().equals(sourceString)) {
                source = AcquisitionSource.deeplink;
            } else if (AcquisitionSource.activity.toString().equals(sourceString)) {
                source = AcquisitionSource.activity;
            }
            intent.removeExtra("source");
        }

        Analytics analytics = SysApplication.instance.getAmplitude();
        EventBuilder event = new EventBuilder();
        event.withPostIdValue(dalbeViaId);
        event.withCommentId(commentId);
        event.withSource(source.toString());
        analytics.track("FanReplyPV", event);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Without a focused view there is no window token to hide the keyboard from, so it does
     * nothing.
     */
    public final void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            Object serviceManager = getSystemService(Context.INPUT_METHOD_SERVICE);
            if (serviceManager instanceof InputMethodManager) {
                ((InputMethodManager) serviceManager).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Always asks for page 1 with 20 replies. hasMoreData stays false until something sets it
     * again, so showMore does nothing in between.
     */
    public final void loadReplies() {
        initRunning = true;
        hasMoreData = false;

        long threadId = comment.getPostId();
        long commentId = comment.getCommentId();
        ApiManager.getInstance().getForumClient()
                .getReplies(
                        threadId,
                        commentId,
                        1,
                        20,
                        new DalbeViaReplyListCallback(DalbeViaReplyActivity.this));

    }

    public final void initBoostButton() {
        updateBoostCount(postItem.selfSuperstarCount);
        boostButton.setOnClickListener(this::onBoostClick);
    }

    /**
     * Order matters: replies start loading first, then the adapter and list are built on the
     * shared topReplies, and the boost button is set up last once postItem is known.
     */
    public final void setupViews() {
        if (comment == null) {
            finish();
        }

        loadReplies();

        editText.setTypeface(SysApplication.typeface, Typeface.NORMAL);

        editText.setHint(R.string.HeaderReply);
        editText.addTextChangedListener(new ReplyTextWatcher(this));

        Intent intent = getIntent();
        long newMentionId = intent.getLongExtra("mentionUserId", 0);
        String newMentionName = intent.getStringExtra("mentionName");
        // A mention passed in the intent takes priority. Otherwise the comment's author is
        // mentioned, unless that author is the current user, an artist, or has an empty name; a
        // mention also shows the send button.
        if (newMentionId > 0 && !TextUtils.isEmpty(newMentionName)) {
            InputHelper.getInstance().addMention(newMentionId, newMentionName, editText, true);
            setSendButtonVisible(true);
        } else {
            DalbeViaUser user = comment.getUser();
            long userId = user.getMemberAppProfileId();
            String mentionName = user.getDisplayName();
            if (userId != SysApplication.userId && !user.getIsArtist()) {
                if (!TextUtils.isEmpty(mentionName)) {
                    InputHelper.getInstance().addMention(userId, mentionName, editText, true);
                    setSendButtonVisible(true);
                }
            }
        }

        adapter = new DalbeViaReplyAdapter(this, comment, topReplies);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // When the list's bottom edge moves, for example because the keyboard opens, it scrolls to
        // the end; -1 is out of range, so scrollToPosition picks the last item.
        recyclerView.addOnLayoutChangeListener((view, l, t, r, b, l1, t1, r1, b1) -> {
            if (b != b1)
                scrollToPosition(-1);
        });
        // Loading more marks loadingMore and requests page 1 again, but only when no first-page
        // request is already running.
        recyclerView.setOnLoadingListener(() -> {
            loadingMore = true;
            if (!initRunning) {
                loadReplies();
            }
        });
        recyclerView.addScrollListener(new ReplySwipeListener(DalbeViaReplyActivity.this));

        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        // Pull-to-refresh loads more replies through showMore.
        mSwipeRefreshLayout.setOnRefreshListener(this::showMore);

        torbetroPanel = new StickerKeyboard(rootLayout, this);
        torbetroPanel.registerLayoutListener();

        OfficialAppImages.instance.displayRoundedImage(this, torbetroButton);
        // The first tap builds the panel, installs the real toggle listener in place of this one,
        // and then calls performClick so that the new listener runs once and sets the keyboard
        // icon.
        torbetroButton.setOnClickListener(v -> {
            if (torbetroPanel != null) {
                torbetroPanel.buildContent();
                torbetroPanel.setOnDismissListener(() -> OfficialAppImages.instance.displayRoundedImage(DalbeViaReplyActivity.this, torbetroButton));

                torbetroPanel.listener = new ReplyKeyboardListener(DalbeViaReplyActivity.this);
                torbetroPanel.tabListener = torbetroFile -> {
                    hideKeyboard();

                    String name = torbetroFile.getName();
                    // Sticker send button need cd Time.
                    if (CoolDownManager.getInstance().checkCommentCoolDown(name, DalbeViaReplyActivity.this, editText, torbetroButton, sendButton)) {
                        try {
                            JSONObject metaObj = new JSONObject();
                            metaObj.put("torbetro", name);

                            sendReply(comment.getPostId(), comment.getCommentId(),
                                    "[]",
                                    4,
                                    metaObj,
                                    name);
                        } catch (JSONException e) {
                            Logger.FOREST.error("Sent Sticker JSONException: " + e);
                        }
                    }
                };

                torbetroButton.setOnClickListener(thisV -> {
                    if (torbetroPanel.isShowing()) {
                        torbetroPanel.dismiss();
                    } else {
                        SysApplication.instance.getAmplitude().track("FanReplyInputStickerTap");
                        // Once the panel has been shown before, it reopens at its anchor.
                        // Otherwise the text field takes focus and the soft keyboard is requested,
                        // and the panel appears when it is ready.
                        if (torbetroPanel.shown) {
                            torbetroPanel.showAtAnchor();
                            torbetroButton.setImageResource(R.drawable.keyboard_icon);
                        } else {
                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            torbetroPanel.showWhenReady();
                            Object serviceManager = getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (serviceManager instanceof InputMethodManager) {
                                ((InputMethodManager) serviceManager).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                            }
                            torbetroButton.setImageResource(R.drawable.keyboard_icon);
                        }
                    }
                });

                // Touching the text field closes the sticker panel; returning false lets the field
                // still handle the touch normally.
                editText.setOnTouchListener((v1, event) -> {
                    if (torbetroPanel != null)
                        torbetroPanel.dismiss();

                    return false;
                });

                // The caller can ask for the keyboard to open at once through the extra
                // isPopupKeyboard.
                if (getIntent() != null
                        && getIntent().hasExtra("isPopupKeyboard")
                        && getIntent().getBooleanExtra("isPopupKeyboard", false)) {
                    editText.requestFocus();
                    Object serviceManager = editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (serviceManager instanceof InputMethodManager) {
                        ((InputMethodManager) serviceManager).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

                // 用第一次来改变Icon显示
                torbetroButton.performClick();
            }
        });


        InputHelper.getInstance().attach(this, editText);

        // Only non-artist users are limited to 500 characters.
        if (!SysApplication.instance.isArtistUser()) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(500);
            editText.setFilters(filterArray);
        }

        sendButton.setOnClickListener(v -> {
            String content = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                // 准备发送消息
                hideKeyboard();

                // Collapses any run of three or more newlines to two. Five newlines become four,
                // then three, then two, because each pass replaces non-overlapping triples.
                while (content.contains("\n\n\n")) {
                    content = content.replace("\n\n\n", "\n\n");
                }

                boolean checkCooldown = CoolDownManager.getInstance().checkCommentCoolDown(content, this, editText, torbetroButton, sendButton);
                // Tagging data is built from the cleaned text but sent only when the cooldown
                // allows. The analytics event and the clearing of the input below run in either
                // case.
                String value = InputHelper.getInstance().buildTaggingData(content).toString();
                if (checkCooldown) {
                    sendReply(comment.getPostId(), comment.getCommentId(), value, 0, null, content);
                }

                Analytics analytics = SysApplication.instance.getAmplitude();
                EventBuilder event = new EventBuilder();
                event.withPostIdValue(comment.getPostId());
                event.withCommentId(comment.getCommentId());
                event.withLocation(InputHelper.getInstance().getMentionData());
                analytics.track("FanReplyInputSendTap", event);
                editText.setText("");
                InputHelper.getInstance().clear();



            }
        });

        BoostUtils.setViewPadding(sendButton, 20, 10, 20, 10, this);
        BoostUtils.setViewPadding(torbetroButton, 20, 10, 20, 10, this);
        BoostUtils.setViewPadding(boostButton, 200, 10, 20, 10, this);

        // 初始化boost
        postItem = SysApplication.instance.getDialogManager().findFeed(dalbeViaId);
        if (postItem == null) {
            Logger.FOREST.info("initMyStarInfo() - postItem == null");
            ApiManager.getInstance().getDalbeViaPost(dalbeViaId, new DalbeViaPostLoadCallback(this));
        } else {
            initBoostButton();
        }

    }

    /**
     * Does nothing when there is no cached post; otherwise it lowers engagementCount by one and
     * republishes the post.
     */
    public void decrementReplyCount() {
        if (postItem != null) {
            postItem.engagementCount--;
            SysApplication.instance.getDialogManager().setCurrentFeed(postItem);
        }
    }

    /**
     * Returns at once while any reply request is running. It stops the spinner when there is no
     * more data or when the loaded replies already reach the reply count, for example 20 of 20.
     * The next page number is the number of replies held plus one, so 20 held replies request page
     * 21.
     */
    public void showMore() {
        Logger.FOREST.info("showMore"
                + " - initRunning: " + initRunning
                + ", showMoreRunning: " + showMoreRunning
                + ", hasMoreData: " + hasMoreData);

        if (initRunning || showMoreRunning)
            return;

        if (!hasMoreData) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        DalbeViaCommentMeta meta = comment.getMeta();
        List<DalbeViaReply> replies = meta.getTopReplies();
        int querySize = meta.getReplyCount();
        if (replies.size() >= querySize) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        showMoreRunning = true;
        mSwipeRefreshLayout.setRefreshing(true);

        long threadId = comment.getPostId();
        long commentId = comment.getCommentId();
        int nextPage = topReplies.size() + 1;
        ApiManager.getInstance().getForumClient()
                .getReplies(
                        threadId,
                        commentId,
                        nextPage,
                        20,
                        new DalbeViaReplyLoadCallback(DalbeViaReplyActivity.this, replies));

    }

    /**
     * Clears any row left in boost mode before the popup opens. The tap listener is passed only
     * when the computed rank is positive, and the boost listener only when the support maximum is
     * positive. The popup's y offset is the footer's screen y minus the popup height: a footer at
     * 1800 with a 400-high popup gives 1400.
     */
    public final void showBoostPopup() {
        if (adapter != null) {
            int pos = adapter.boostingPosition;
            adapter.boostingPosition = -1;
            adapter.notifyItemChanged(pos);
        }

        if (boostPopup == null || !boostPopup.isShowing()) {
            boostPopup = BoostUtils.createBoostOptionPopup(this);
        }

        long userId = SysApplication.userId;
        int myStarCount = postItem.selfSuperstarCount;
        int originalRank = BoostUtils.getBoostTop1Stars(BoostUtils.getFirstSuperstar(postItem), userId, myStarCount);
        int boostSupportMax = BoostUtils.getBoostPercent();
        BoostManager.getInstance().bindPopupButtons(this, getBoostEntry(),
                boostPopup,
                originalRank,
                originalRank <= 0 ? null : new FanReplyTapListener(this),
                boostSupportMax,
                boostSupportMax <= 0 ? null : new FanReplyBoostListener(this),
                new FanReplyBoostTapListener(this)
        );

        boostPopup.showAtLocation(
                mainCoverLayout,
                Gravity.NO_GRAVITY,
                0,
                getScreenY(vFooterInput) - getPopupHeight(boostPopup));
    }


    public final void appendTaggingData() {
        UserTaggingLocal.INSTANCE.appendData(topReplies);
    }

    /**
     * Without a network connection, checkNetworkAndToast(true) is asked to toast and nothing is
     * sent. Both ids must be positive, or the call does nothing. The progress dialog appears
     * before the request, and the raw text goes to the callback.
     */
    public final void sendReply(long threadId,
                           long commentId,
                           String content,
                           int contentType,
                           JSONObject metaObj,
                           String raw) {
        // 先检测网络是否有连接
        if (!SysApplication.instance.checkNetworkAndToast(true)) {
            return;
        }

        if (threadId > 0 && commentId > 0) {
            setProgressVisible(true);

            ApiManager.getInstance().postDalbeViaReply(threadId,
                    commentId,
                    content,
                    contentType,
                    metaObj,
                    new DalbeViaReplyAddCallback(DalbeViaReplyActivity.this, raw));
        }
    }

    /**
     * Ignores null and any post other than the one this screen shows.
     */
    public final void setPostItem(DalbeViaBean item) {
        if (item != null && item.postId == dalbeViaId) {
            postItem = item;
        }
    }

    /**
     * Requests the superstar list for this one post, using the feed page size. Exceptions are only
     * logged, so a failure leaves the screen unchanged.
     */
    public final void loadData(final long threadId) {
        try {
            List<Long> postIds = Collections.singletonList(threadId);
            ApiManager.getInstance().getSuperstarList(
                    postIds,
                    SysApplication.instance.getFeedPageSize(),
                    new DalbeViaStarUsersCallback(this, threadId));
        } catch (Exception e) {
            Logger.FOREST.logError(e, "getData - Exception: ");
        }
    }

    /**
     * Showing creates a dialog only when none exists and the activity is not finishing. Hiding
     * acts only on a dialog that is showing, and drops the reference afterwards.
     */
    public void setProgressVisible(final boolean visible) {

        if (visible) {
            if (progressDialog == null && !isFinishing()) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.list_footer_loading));
                progressDialog.setCanceledOnTouchOutside(false);
                BoostUtils.showDialogSafely(progressDialog);
            }
        } else {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * The send and sticker buttons take turns: exactly one of them is visible at a time.
     */
    public final void setSendButtonVisible(final boolean visible) {

        Logger.FOREST.debug("setSendButtonVisibility: " + visible);

        if (visible) {
            sendButton.setVisibility(View.VISIBLE);
            torbetroButton.setVisibility(View.GONE);
        } else {
            sendButton.setVisibility(View.GONE);
            torbetroButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The boost button appears selected only once the user has given at least one star.
     */
    public void updateBoostCount(int count) {
        myStarCountView.setText(BoostUtils.formatCount(count));
        boostButton.setSelected(count > 0);
    }

    /**
     * Posted to the list so it runs after pending layout. Any position outside 0 to the last
     * index, such as -1, scrolls to the last item instead.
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

}
