/*
 * Builds, entirely in code, a scrollable screen of buttons that each fire one backend call through
 * ApiManager (posts, comments, replies, star-user comments, user preferences, a coupon) or a
 * billing restore, with a text view beside each button for its result. Every call gets a callback
 * object built with this activity, and the feed calls also pass the tap time in seconds. Public
 * fields and the static accessors expose the shared state (postList, the two spinner item lists,
 * userId and commentId) to those callbacks and to the two spinner listeners. The comment and reply
 * requests read userId and commentId at tap time, so they depend on whatever last set them.
 */
package mobi.quarador.music.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.account.login.BillingManager;
import model.feed.FeedPostBean;

import api.callback.ApiManager;
import api.callback.ClearPreferencesCallback;
import api.callback.CommentIdSelectedListener;
import api.callback.CommentsCallback;
import api.callback.FeedPostsCallback;
import api.callback.GetCouponCallback;
import api.callback.GetPreferencesCallback;
import api.callback.PostIdSelectedListener;
import api.callback.RepliesCallback;
import api.callback.SetPreferencesCallback;
import api.callback.StarUserCommentsCallback;
import api.callback.StarUserCommentsPanelCallback;
import api.callback.ToastCallback;

import io.swagger.client.member.model.MembershipUserPreference;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

public class APITest extends Activity {

    /**
     * Set to the activity itself at the start of onCreate; createButton, createTextView, addRow
     * and dpToPx all read it, so calling them earlier would hit a null context.
     */
    public Context context;

    /**
     * Vertical column inside the ScrollView; addRow and the direct addView calls append to it, so
     * the screen order is the order of those calls in onCreate.
     */
    public LinearLayout container;

    public Button getPostsButton;
    public Button getCombineCommentsButton;
    public Button getCommentsButton;
    public Button getStarUserCommentsButton;
    public Button getRepliesButton;

    public Button getPreferencesButton;
    public Button setPreferencesButton;
    public Button clearPreferencesButton;

    public Button getCouponButton;
    public Button restoreBillsButton;

    public TextView postsResult;
    public TextView combineResult;
    public TextView commentsResult;
    public TextView starCommentsResult;
    public TextView repliesResult;

    public TextView preferencesResult;
    public TextView setPreferencesResult;
    public TextView clearPreferencesResult;

    public TextView couponResult;
    public TextView restoreBillsResult;

    public Spinner postSpinner;
    public Spinner filterSpinner;
    public CheckBox commentIdFilter;

    public ArrayAdapter<String> spinnerAdapter;
    public ArrayAdapter<String> filterAdapter;

    /**
     * Starts empty and is handed out by getPostList as the field reference itself, so changes made
     * through that accessor are changes to this activity's list.
     */
    public List<FeedPostBean> postList =  new ArrayList<>();

    /**
     * Both ids start at 0 and change only through setUserId and setCommentId; the comment,
     * star-user and reply buttons send their current values, so a tap before any setter runs sends
     * 0.
     */
    public long userId = 0;
    public long commentId = 0;

    /**
     * These lists are passed to the spinner adapters in onCreate, and ArrayAdapter keeps the list
     * it is given, so items added through getSpinnerItems or getFilterItems show in the spinners
     * once the adapter is notified.
     */
    public List<String> spinnerItems = new ArrayList<>();
    public List<String> filterItems = new ArrayList<>();

    /**
     * Writes the field on the given activity and returns the same value, so a caller can store and
     * use the id in one expression.
     */
    public static long setUserId(APITest test, long value) {
        test.userId = value;
        return value;
    }

    public static long setCommentId(APITest test, long value) {
        test.commentId = value;
        return value;
    }

    public static List<FeedPostBean> getPostList(APITest test) {
        return test.postList;
    }

    public static List<String> getSpinnerItems(APITest test) {
        return test.spinnerItems;
    }

    public static List<String> getFilterItems(APITest test) {
        return test.filterItems;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        // Must come first: every helper called below builds its views from context.
        context = this;

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(true);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.addView(container);
        // The ScrollView becomes the content view with container as its only child, so all later
        // rows scroll vertically as one column.
        setContentView(scrollView);

        getPostsButton = createButton("Get posts");
        postsResult = createTextView();
        addRow(getPostsButton, postsResult);

        postSpinner = new Spinner(context);
        // The adapter is backed by spinnerItems itself, so the spinner shows whatever that list
        // holds.
        spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                spinnerItems);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        postSpinner.setAdapter(spinnerAdapter);

        // 35 dp converted by dpToPx and truncated by the int cast; at density 3.0 this gives a 105
        // px tall spinner.
        ViewGroup.LayoutParams spinnerParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) dpToPx(35));
        postSpinner.setLayoutParams(spinnerParams);
        container.addView(postSpinner);

        commentIdFilter =new CheckBox(context);
        commentIdFilter.setTextSize(16);
        commentIdFilter.setText("CommentId filter : replyCount > 0");
        commentIdFilter.setChecked(true);
        container.addView(commentIdFilter);

        getCombineCommentsButton = createButton("Get combine comments");
        combineResult = createTextView();
        addRow(getCombineCommentsButton, combineResult);

        getCommentsButton = createButton("Get comments");
        commentsResult = createTextView();
        addRow(getCommentsButton, commentsResult);

        getStarUserCommentsButton = createButton("Get star user comments");
        starCommentsResult = createTextView();
        addRow(getStarUserCommentsButton, starCommentsResult);

        filterSpinner = new Spinner(context);
        filterAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                filterItems);
        filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filterSpinner.setAdapter(filterAdapter);
        filterSpinner.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) dpToPx(35)));
        container.addView(filterSpinner);

        getRepliesButton = createButton("Get replies");
        repliesResult = createTextView();
        addRow(getRepliesButton, repliesResult);

        getPreferencesButton = createButton("Get Preferences");
        preferencesResult = createTextView();
        addRow(getPreferencesButton, preferencesResult);

        setPreferencesButton = createButton("Set Preferences");
        setPreferencesResult = createTextView();
        addRow(setPreferencesButton, setPreferencesResult);

        clearPreferencesButton = createButton("Clear Preferences");
        clearPreferencesResult = createTextView();
        addRow(clearPreferencesButton, clearPreferencesResult);

        getCouponButton = createButton("Get Coupon");
        couponResult = createTextView();
        addRow(getCouponButton, couponResult);

        restoreBillsButton = createButton("Restore Bills");
        restoreBillsResult = createTextView();
        addRow(restoreBillsButton, restoreBillsResult);

        getPostsButton.setOnClickListener(v -> {
            postsResult.setText("");
            // Tap time in seconds with a fraction, e.g. 12345 ms becomes 12.345; it is handed to
            // the callback together with the activity.
            double start = Double.valueOf(System.currentTimeMillis())/1000.0;
            SysApplication.instance.logError("APITest", "Feed_getPosts - start");
            ApiManager.getInstance().getPosts(0, 20,
                    new FeedPostsCallback(this,start));
        } );
        // Selection in the post spinner is handled by PostIdSelectedListener, which holds this
        // activity and so can reach setUserId and the other public state.
        postSpinner.setOnItemSelectedListener(new PostIdSelectedListener(this));

        getCombineCommentsButton.setOnClickListener(v -> {
            combineResult.setText("");
            double start = Double.valueOf(System.currentTimeMillis())/1000.0;
            SysApplication.instance.logError("APITest", "Feed_getStarUserComments - start");
            // Logs the same start text as the star-user button below; only the client method,
            // result view and callback differ.
            ApiManager.getInstance().getFeedClient().getStarUserComments(userId,0, 24,20,
                    new StarUserCommentsCallback(this,start));
        } );

        getCommentsButton.setOnClickListener(v -> {
            commentsResult.setText("");
            double start = Double.valueOf(System.currentTimeMillis())/1000.0;
            SysApplication.instance.logError("APITest", "Feed_getComments - start");
            // Sends the current userId; the paging numbers and the false flag are passed through
            // unchanged.
            ApiManager.getInstance().getComments(userId,0, 24,
                    false, new CommentsCallback(this,start));
        } );

        getStarUserCommentsButton.setOnClickListener(v -> {
            starCommentsResult.setText("");
            double start = Double.valueOf(System.currentTimeMillis())/1000.0;
            SysApplication.instance.logError("APITest", "Feed_getStarUserComments - start");

            ApiManager.getInstance().getFeedClient().getStarUserCommentsPage(userId,
                    0, 20,
                    new StarUserCommentsPanelCallback(this,start));
        } );
        // Selection in the filter spinner goes to CommentIdSelectedListener, which holds this
        // activity and so can update commentId through setCommentId before Get replies is tapped.
        filterSpinner.setOnItemSelectedListener(new CommentIdSelectedListener(this));
        getRepliesButton.setOnClickListener(v -> {
            repliesResult.setText("");
            double start = Double.valueOf(System.currentTimeMillis())/1000.0;
            SysApplication.instance.logError("APITest", "Feed_getReplies - start");

            // Uses both ids as they stand at tap time; with neither setter run yet, both are 0.
            ApiManager.getInstance().getReplies(userId,commentId,
                    0, 20,
                    new RepliesCallback(this,start));
        } );

        // Reads a single preference key; unlike the feed buttons, it clears no result text and
        // records no start time.
        getPreferencesButton.setOnClickListener(v -> {
            ApiManager.getInstance().getUserPreferences("FEED_TUTORIAL_COUNT",
                    new GetPreferencesCallback(this));
        } );

        setPreferencesButton.setOnClickListener(v -> {
            // Writes FEED_TUTORIAL_COUNT as 1 in a one-element list; Clear Preferences below sends
            // the same key with 0 through the same client call, only with a different callback.
            List<MembershipUserPreference> preferences = new ArrayList<>();
            MembershipUserPreference preference = new MembershipUserPreference();
            preference.setPreferenceKey("FEED_TUTORIAL_COUNT");
            preference.setPreferenceValue(1);
            preferences.add(preference);

            ApiManager.getInstance().getMemberClient().updateUserPreferences(preferences,
                    new SetPreferencesCallback(this));
        } );

        clearPreferencesButton.setOnClickListener(v -> {
            List<MembershipUserPreference> preferences = new ArrayList<>();
            MembershipUserPreference preference = new MembershipUserPreference();
            preference.setPreferenceKey("FEED_TUTORIAL_COUNT");
            preference.setPreferenceValue(0);
            preferences.add(preference);

            ApiManager.getInstance().getMemberClient().updateUserPreferences(preferences,
                    new ClearPreferencesCallback(this));
        } );

        getCouponButton.setOnClickListener(v -> {
            // Sends a fixed code string; the outcome goes to GetCouponCallback.
            ApiManager.getInstance().getCoupon("12345",  new GetCouponCallback(this));
        } );

        restoreBillsButton.setOnClickListener(v -> {
            // A new BillingManager is built on each tap from this activity and null, and the
            // restore outcome is reported through a ToastCallback.
            BillingManager manager = new BillingManager(this,null);
            manager.restoreBills(new ToastCallback(this));
        } );
    }
    /**
     * Lays the given views side by side in a new horizontal row and appends that row to container;
     * each call in onCreate passes a button and then its result view, so each result sits to the
     * right of its button.
     */
    public final void addRow(View... views) {
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < views.length; i++) {
            rowLayout.addView(views[i]);
        }

        container.addView(rowLayout);
    }

    public final Button createButton(String text) {
        Button button = new Button(context);

        // Fixed width of 250 dp in pixels, e.g. 500 px at density 2.0, so every button has the
        // same width and the result views line up after them.
        button.setWidth((int) dpToPx(250));
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setTextSize(16);
        button.setAllCaps(false);

        return button;
    }

    /**
     * The result view asks for the full parent width, wraps its height and uses 16 sp text like
     * the buttons.
     */
    public final TextView createTextView() {
        TextView result = new TextView(context);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        result.setLayoutParams(layoutParams);
        result.setGravity(Gravity.CENTER);  // 內容置中對齊
        result.setTextSize(16);

        return result;
    }

    /**
     * Multiplies by the display density: 35 dp at density 2.5 gives 87.5, which callers truncate
     * to 87 with an int cast.
     */
    public final float dpToPx(float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

}
