/*
 * Searches for users to @-mention off the UI thread, then shows the matches in a tagging list
 * under an edit field. doInBackground picks a server or local search from its first argument and
 * runs it with its second. onPostExecute checks that the activity is still usable and fills the
 * list. It then wires a click handler that stores a MentionSpan2 in the shared InputHelper and
 * replaces the text after the last '@' with the chosen name. startOffset, fixed at construction,
 * is where each recorded mention begins.
 */
package app.fan.mention;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import app.log.Logger;
import app.session.EventBuilder;
import app.tracking.Analytics;

import app.widget.paging.ListConfig;
import app.widget.paging.ListPager;

import quarador.android.a541.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.fan2fan.F2FBean;
import mobi.quarador.music.standard.util.fan2fan.usertagging.IUserTagging;
import mobi.quarador.music.standard.util.fan2fan.usertagging.UserTaggingLocal;
import mobi.quarador.music.standard.util.fan2fan.usertagging.UserTaggingServer;

public class TaggingSearchTask extends AsyncTask<String, Integer, List<F2FBean>> {

    public Activity activity;
    public EditText inputField;
    public int startOffset;
    /**
     * fetchType and queryText stay null until doInBackground runs; the static getters expose them,
     * for example to the scroll listener that receives this task.
     */
    public String fetchType;
    public String queryText;

    public TaggingSearchTask(Activity context, EditText field, int offset, int type) {
        super();
        activity = context;
        inputField = field;
        startOffset = offset;

        // With no activity given, the current activity from SysApplication is used, so results
        // still reach whichever screen is showing.
        if (activity == null) {
            activity = SysApplication.instance.getCurrentActivity();
        }
    }

    public static String getFetchType(TaggingSearchTask task) {
        return task.fetchType;
    }

    public static String getQueryText(TaggingSearchTask task) {
        return task.queryText;
    }

    @Override
    public List<F2FBean> doInBackground(String... strings) {
        Logger.FOREST.debug("doInBackground");

        // Callers must pass at least two strings: the mode, then the query. Any mode other than
        // "fetchByServer" falls to the local search.
        fetchType = strings[0];
        queryText = strings[1];
        boolean fetchByServer = "fetchByServer".equals(fetchType);
        Logger.FOREST.debug("queryText = " + queryText);
        // An empty server query returns null, so onPostExecute draws nothing; a local search still
        // runs with an empty query.
        if (fetchByServer && TextUtils.isEmpty(queryText)) {
            return null;
        }
        List<F2FBean> result = null;
        IUserTagging fetchStrategy;
        if (fetchByServer) {
            fetchStrategy = UserTaggingServer.INSTANCE;
        } else {
            fetchStrategy = UserTaggingLocal.INSTANCE;
        }
        // Both strategies are shared INSTANCE objects, so their stored result is cleared before
        // each fetch.
        fetchStrategy.clearResult();
        result = fetchStrategy.fetchData(queryText, false);
        return result;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    @Override
    public void onPostExecute(final List<F2FBean> result) {
        Logger.FOREST.debug("onPostExecute");
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // below alone.
        if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null || activity.isDestroyed()) {
                return;
            }
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // A null or empty result leaves the tagging layout and list exactly as they were.
        if (result != null && result.size() > 0) {
            Logger.FOREST.debug("display");
            // A pager starting at index 0 with pages of 5 is handed to the scroll listener.
            ListConfig config = new ListConfig(activity);
            config.startIndex = 0;
            config.pageSize = 5;
            ListPager pager = new ListPager(config);

            final ListView lv = (ListView) activity.findViewById(R.id.tagging_listview);
            final View taggingLayout = activity.findViewById(R.id.tagging_layout);
            if (taggingLayout != null)
                taggingLayout.setVisibility(View.VISIBLE);
            lv.setBackgroundColor(Color.WHITE);
            lv.setAdapter(new FanListAdapter(activity, result));
            lv.setOnScrollListener(new TaggingScrollListener(this, pager));

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the same list the adapter was built from, so it maps
                    // straight to the tapped fan.
                    F2FBean fan = result.get(position);
                    // Entries with no nickname or a user id of -1 insert nothing, but the list is
                    // still hidden below.
                    if (!TextUtils.isEmpty(fan.getNick_name()) && fan.getUser_id() != -1) {
                        InputHelper.mentioning = true;
                        Activity acc = SysApplication.instance.getCurrentActivity();
                        if (acc instanceof CommentActivity) {
                            Analytics analytics = SysApplication.instance.getAmplitude();
                            EventBuilder eventBuilder = new EventBuilder();
                            eventBuilder.withParam("Choose_User_Name", "Y");
                            eventBuilder.withUserType();
                            eventBuilder.withPostDetails();
                            analytics.logEvent("Mentioned_In_Feed_Page_Comment", eventBuilder);
                        } else if (acc instanceof CommentReplyActivity) {
                            Analytics analytics = SysApplication.instance.getAmplitude();
                            EventBuilder eventBuilder = new EventBuilder();
                            eventBuilder.withParam("Choose_User_Name", "Y");
                            eventBuilder.withUserType();
                            eventBuilder.withPostDetails();
                            analytics.logEvent("Mentioned_In_Feed_Page_Reply", eventBuilder);
                        }
                        // Spaces are removed so the mention is one token, e.g. "Ann Lee" becomes
                        // "AnnLee".
                        String name = fan.getNick_name().replace(" ", "");
                        name = name.trim();
                        long userId = fan.getUser_id();
                        MentionSpan2 component = new MentionSpan2();
                        component.nickName = name;
                        component.userId = userId;
                        component.startPosition = startOffset;
                        // With startOffset 10 and "AnnLee", the span covers 10 to 16.
                        component.endPosition = startOffset + name.length();
                        InputHelper helper = InputHelper.getInstance();
                        // The list is created on first use; every pick appends another component.
                        if (helper.components == null) {
                            helper.components = new ArrayList<>();
                        }
                        helper.components.add(component);
                        Logger.FOREST.verbose("onItemClick - component = " + component);
                        // Replace the text after the last '@' with the chosen nick name
                        String str = inputField.getText().toString();
                        String nick = "@" + name + " ";
                        // For "hi @an", everything from the last '@' is dropped and "@AnnLee "
                        // appended, giving "hi @AnnLee ".
                        str = str.substring(0, str.lastIndexOf('@'));
                        str = str + nick;
                        Logger.FOREST.verbose("str: " + str);
                        inputField.setText(str);
                        // The cursor moves to the end so typing continues after the inserted name
                        // and its trailing space.
                        inputField.setSelection(str.length());
                    }

                    // The list is hidden after every tap, whether or not a mention was inserted.
                    if (taggingLayout != null)
                        taggingLayout.setVisibility(View.GONE);
                }
            });
        }
    }
}
