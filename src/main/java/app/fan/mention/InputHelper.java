package app.fan.mention;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.account.login.BoostUtils;
import app.log.Logger;
import io.swagger.client.feed.model.FeedMessageContext;
import quarador.android.a541.R;

/**
 * The mention ("@fan") input shared by the comment and reply boxes. One instance is attached to
 * the box in view: it watches the text, searches fans after an "@", keeps the fans picked from the
 * list, and turns the typed text into the message segments the server takes
 * ({"t":1,"w":text} for plain text, {"t":2,"w":"@name","user_id":id} for a mention). It also draws
 * received messages, fan posts and comments in that segment form and the others with their mentions
 * and stickers as ${KEY} macros, with clickable mentions.
 */
public class InputHelper {
    public static final int SEGMENT_TEXT = 1;
    public static final int SEGMENT_MENTION = 2;
    /** More newlines than this are cut when no other limit is given. */
    public static final int DEFAULT_MAX_LINES = 8;
    public static final Pattern MACRO_PATTERN = Pattern.compile("\\$\\{(\\w+)\\}");

    /** Set while the last "@" ended a mention, so no search runs until a new "@" is typed. */
    public static boolean stopQueryFlag;
    /** Set when a fan was picked from the list. */
    public static boolean mentioning;
    public static InputHelper instance;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final SearchParams searchParams = new SearchParams();
    public List<MentionSpan2> components;
    public int lastAtIndex = -1;
    public int selectionStart;
    public int selectionEnd;
    public Activity activity;
    public EditText editText;
    public MentionTextWatcher watcher;

    public static synchronized InputHelper getInstance() {
        if (instance == null) {
            instance = new InputHelper();
        }
        return instance;
    }

    /**
     * A pending fan search: the text of the box, the cursor and the "@" it starts after, and
     * whether to look locally or on the server.
     */
    public class SearchParams implements Runnable {
        public String text;
        public int cursorPosition;
        public int atIndex;
        public String fetchMode;

        @Override
        public void run() {
            if (activity == null || editText == null || text == null || atIndex < 0 || atIndex >= text.length()) {
                return;
            }
            int end = Math.min(Math.max(cursorPosition, atIndex + 1), text.length());
            String query = text.substring(atIndex + 1, end);
            Logger.FOREST.verbose("search mention: " + fetchMode + ", " + query);
            new TaggingSearchTask(activity, editText, atIndex + 1, 0).execute(fetchMode, query);
        }
    }

    public void attach(Activity activity, EditText editText) {
        attach(activity, editText, null, 0, DEFAULT_MAX_LINES);
    }

    /**
     * Watches editText for mentions. With a counter view, the typed length is shown against
     * limit; more than maxLines newlines are cut.
     */
    public void attach(Activity activity, EditText editText, TextView counter, int limit, int maxLines) {
        release();
        this.activity = activity;
        this.editText = editText;
        RelativeLayout popupLayout = activity.findViewById(R.id.tagging_layout);
        watcher = new MentionTextWatcher(this, editText, maxLines, popupLayout, handler, searchParams, counter, limit);
        editText.addTextChangedListener(watcher);
    }

    /** Stops watching the box and forgets it and its mentions. */
    public void release() {
        if (editText != null && watcher != null) {
            editText.removeTextChangedListener(watcher);
        }
        watcher = null;
        editText = null;
        activity = null;
        clear();
    }

    /** Forgets the picked mentions, e.g. after the message was sent. */
    public void clear() {
        handler.removeCallbacks(searchParams);
        components = null;
        lastAtIndex = -1;
        mentioning = false;
        stopQueryFlag = false;
    }

    public void resetSearch() {
        handler.removeCallbacks(searchParams);
        mentioning = false;
    }

    public void hideMentionList() {
        handler.removeCallbacks(searchParams);
        if (activity != null) {
            View taggingLayout = activity.findViewById(R.id.tagging_layout);
            if (taggingLayout != null) {
                taggingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called after each edit: mentions whose name no longer stands where it was picked are
     * dropped, so an edited name is sent as plain text.
     */
    public void updateSelection(int selectionStart, int selectionEnd) {
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
        if (editText != null) {
            validMentions(editText.getText().toString());
        }
    }

    /**
     * Appends "@name " to the box and records the mention, e.g. when replying to a user or
     * tapping a mentioned name. Spaces in the name are dropped, as in the fan list.
     */
    public void addMention(long userId, String name, EditText target, boolean showKeyboard) {
        if (target == null || TextUtils.isEmpty(name)) {
            return;
        }
        String nickName = name.replace(" ", "").trim();
        String text = target.getText().toString();
        if (!text.isEmpty() && !text.endsWith(" ")) {
            text = text + " ";
        }
        MentionSpan2 component = new MentionSpan2();
        component.nickName = nickName;
        component.userId = userId;
        component.startPosition = text.length() + 1;
        component.endPosition = component.startPosition + nickName.length();
        text = text + "@" + nickName + " ";
        stopQueryFlag = true;
        target.setText(text);
        target.setSelection(text.length());
        if (components == null) {
            components = new ArrayList<>();
        }
        components.add(component);
        mentioning = true;
        if (showKeyboard) {
            target.requestFocus();
            InputMethodManager imm = (InputMethodManager) target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /** The mentions still standing in text, in the order they appear. */
    public List<MentionSpan2> validMentions(String text) {
        if (components == null) {
            return Collections.emptyList();
        }
        Iterator<MentionSpan2> it = components.iterator();
        while (it.hasNext()) {
            MentionSpan2 mention = it.next();
            int at = mention.startPosition - 1;
            if (at < 0 || mention.endPosition > text.length() || !text.substring(at, mention.endPosition).equals("@" + mention.nickName)) {
                it.remove();
            }
        }
        List<MentionSpan2> sorted = new ArrayList<>(components);
        Collections.sort(sorted, new Comparator<MentionSpan2>() {
            @Override
            public int compare(MentionSpan2 a, MentionSpan2 b) {
                return Integer.compare(a.startPosition, b.startPosition);
            }
        });
        return sorted;
    }

    public JSONObject createText(String text) {
        JSONObject segment = new JSONObject();
        try {
            segment.put("t", SEGMENT_TEXT);
            segment.put("w", text);
        } catch (JSONException e) {
            Logger.FOREST.logError(e, "createText");
        }
        return segment;
    }

    public JSONObject createMention(String nickName, long userId) {
        JSONObject segment = new JSONObject();
        try {
            segment.put("t", SEGMENT_MENTION);
            segment.put("w", "@" + nickName);
            segment.put("user_id", userId);
        } catch (JSONException e) {
            Logger.FOREST.logError(e, "createMention");
        }
        return segment;
    }

    /**
     * The typed text as message segments. "hi @Ann !" with Ann picked gives
     * [{"t":1,"w":"hi "},{"t":2,"w":"@Ann","user_id":..},{"t":1,"w":" !"}].
     */
    public JSONArray toMessageJson(String text) {
        JSONArray segments = new JSONArray();
        if (text == null) {
            return segments;
        }
        int index = 0;
        for (MentionSpan2 mention : validMentions(text)) {
            int at = mention.startPosition - 1;
            if (at < index) {
                continue;
            }
            if (at > index) {
                segments.put(createText(text.substring(index, at)));
            }
            segments.put(createMention(mention.nickName, mention.userId));
            index = mention.endPosition;
        }
        if (index < text.length()) {
            segments.put(createText(text.substring(index)));
        }
        return segments;
    }

    /** The segments of toMessageJson as the string the send calls carry. */
    public CharSequence buildTaggingData(String text) {
        return toMessageJson(text).toString();
    }

    public int getMentionCount() {
        return editText == null ? (components == null ? 0 : components.size())
                : validMentions(editText.getText().toString()).size();
    }

    /** The ids of the mentioned users, comma separated, for tracking. */
    public String getMentionData() {
        List<MentionSpan2> mentions = editText == null
                ? (components == null ? Collections.<MentionSpan2>emptyList() : components)
                : validMentions(editText.getText().toString());
        StringBuilder ids = new StringBuilder();
        for (MentionSpan2 mention : mentions) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(mention.userId);
        }
        return ids.toString();
    }

    public SpannableStringBuilder buildMessage(String author, String message) {
        return buildMessage(author, message, (Map<String, ?>) null, null, null);
    }

    public SpannableStringBuilder buildMessage(String author, String message, EditText editText) {
        return buildMessage(author, message, (Map<String, ?>) null, editText, null);
    }

    public SpannableStringBuilder buildMessage(String author, String message, EditText editText, View.OnClickListener stickerListener) {
        return buildMessage(author, message, (Map<String, ?>) null, editText, stickerListener);
    }

    public SpannableStringBuilder buildMessage(String author, String message, Map<String, ?> macros) {
        return buildMessage(author, message, macros, null, null);
    }

    public SpannableStringBuilder buildMessage(String author, String message, Map<String, ?> macros, EditText editText) {
        return buildMessage(author, message, macros, editText, null);
    }

    /**
     * The author in bold, then the message. ${KEY} macros are filled from macros: a USER macro
     * shows its name and, tapped, mentions that user in editText; a STICKER macro is tappable
     * through stickerListener; other macros show their value.
     */
    public SpannableStringBuilder buildMessage(String author, String message, Map<String, ?> macros,
                                               EditText editText, View.OnClickListener stickerListener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(author)) {
            builder.append(BoostUtils.styleText(author, true, R.color.main_color));
            builder.append(" ");
        }
        if (TextUtils.isEmpty(message)) {
            return builder;
        }
        if (segmentsOf(message) != null) {
            // Segments become text with USER macros, as the feed's messages arrive.
            FeedMessageContext context = BoostUtils.parseFeedMessageContext(null, message);
            message = context.getMessage();
            macros = context.getMacroArguments();
            if (TextUtils.isEmpty(message)) {
                return builder;
            }
        }
        Matcher m = MACRO_PATTERN.matcher(message);
        int index = 0;
        while (m.find()) {
            JSONObject macro = macros == null ? null : macroOf(macros.get(m.group(1)));
            if (macro == null) {
                continue;
            }
            if (m.start() > index) {
                builder.append(BoostUtils.styleText(message.substring(index, m.start()), false, R.color.secondary_color));
            }
            String type = macro.optString("type");
            String value = macro.optString("value");
            int start = builder.length();
            builder.append(BoostUtils.styleText(value, false, R.color.secondary_color));
            if ("USER".equals(type) && value.length() > 1) {
                long userId = macro.optLong("userId", 0);
                builder.setSpan(new MentionSpan(this, userId, value, editText), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if ("STICKER".equals(type) && stickerListener != null && builder.length() > start) {
                builder.setSpan(new ListenerClickSpan(this, stickerListener), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            index = m.end();
        }
        if (index < message.length()) {
            builder.append(BoostUtils.styleText(message.substring(index), false, R.color.secondary_color));
        }
        return builder;
    }

    /** A fan post's or fan comment's article in the segment form of toMessageJson, or null for other text. */
    public static JSONArray segmentsOf(String message) {
        try {
            JSONArray segments = new JSONArray(message);
            return segments.length() > 0 && segments.opt(0) instanceof JSONObject ? segments : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /** A macro argument, given as a map (parsed JSON) or as a JSON string. */
    public static JSONObject macroOf(Object value) {
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value);
        }
        if (value instanceof String) {
            try {
                return new JSONObject((String) value);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }
}
