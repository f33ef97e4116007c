/*
 * Builds a read-only list of diagnostic values for the running app and shows each as a two-line
 * row: package and build, account identifiers, push token, keys, login type and forum config
 * timestamps. onCreate fills the items list through createRow and hands it to a DebugListAdapter.
 * It then attaches click and long-press listeners that both receive this activity. onResume runs a
 * push-channel audit each time the screen comes back, not only on creation.
 */
package mobi.quarador.music.standard;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.SimpleAdapter;

import app.account.login.AccountHelper;
import app.account.login.LoginManager2;
import app.advertising.StringUtils;
import app.config.ForumConfigManager;
import app.feed.ChannelStatusCallback;
import app.feed.CopyItemListener;
import app.feed.DebugItemClickListener;
import app.feed.DebugListAdapter;
import app.session.UserProfile;
import org.joda.time.DateTime;

import com.google.firebase.iid.FirebaseInstanceId;

import quarador.android.a541.R;

import io.swagger.client.forum.model.ForumConfig;

import java.util.ArrayList;
import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;

public final class DebugActivity extends ListActivity {

    public SharedPreferences preferences;

    /**
     * Rows in display order. Each map holds exactly the keys TITLE and SUBTITLE that the adapter's
     * from array names, and all rows are added before the adapter is created.
     */
    public final ArrayList<HashMap<String, String>> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        items.add(createRow("packageName", SysApplication.getInstance().getPackageName()));
        items.add(createRow("versionName", "1.9422.0001"));
        items.add(createRow("gitHash", "e410ee0cc10994e64ef77e3a3637e015d9f097a4 (2019-06-25 11:49:05 +0800)"));
        items.add(createRow("buildType", "release_env"));


        items.add(createRow("FORCE_LOGIN_ENABLE", true));

        // getLong falls back to 0L, so with no stored userId the row reads 0.
        items.add(createRow("userId", preferences.getLong("userId", 0L)));
        items.add(createRow("memberCode", AccountHelper.getInstance().getUserAccount()));
        items.add(createRow("memberId", UserProfile.getInstance().memberId));
        items.add(createRow("deviceUdid", SysApplication.getInstance().getAppId()));
        items.add(createRow("displayName", SysApplication.getInstance().getMyNickName()));


        // getToken returns null until a token has been generated, and the row then shows the text
        // null.
        String token = FirebaseInstanceId.getInstance().getToken();
        items.add(createRow("FCMToken", token == null ? "null" : token));
        items.add(createRow("crystalId", getString(R.string.crystal_id)));
        items.add(createRow("amplitudeKey", SysApplication.amplitudeApiKey));
        items.add(createRow("loginType", LoginManager2.INSTANCE.getLastLoginType()));
        items.add(createRow("subscriptionSku", SysApplication.getInstance().getCurrentDalbeViaId()));
        items.add(createRow("installFrom", "Google Play"));
        // When getBranchKey returns a non-empty string, the row names the test key resource;
        // otherwise it names the live key resource. The title is the same in both cases.
        items.add(createRow("branch_io_key", !TextUtils.isEmpty(SysApplication.getInstance().getBranchKey()) ? new StringBuilder()
                .append(" Use branchIO TEST key , key name is : \n ")
                .append(getString(R.string.branch_io_key_test))
                .toString() : new StringBuilder()
                .append("Use branchIO LIVE key \n key name is ")
                .append(getString(R.string.branch_io_key))
                .toString()));
        items.add(createRow("branchAmplitudeDeviceId", SysApplication.branchAmplitudeDeviceId));
        items.add(createRow("branchAmplitudeUserId", SysApplication.branchAmplitudeUserId));

        if (SysApplication.getInstance().isOfficialApp()) {
            items.add(createRow("official app", "It's official app"));
        } else {
            items.add(createRow("official app", "It's single app"));
        }


        // Shows when the forum config stored in the file and the one held in memory were updated
        ForumConfig fileConfig = ForumConfigManager.INSTANCE.loadOfficialConfig();
        // The file part starts with a newline, so it sits on a second line below the memory part
        // that is prepended next. With nothing loaded anywhere, the subtitle is Not have
        // ForumConfig at memory = followed by Config Time in File = empty on the next line.
        String configText = "\nConfig Time in File =" + (fileConfig != null ? fileConfig.getUpdatedAt() : " empty");
        if (ForumConfigManager.INSTANCE.getForumConfig() != null) {
            // The in-memory timestamp goes through a Joda DateTime and its toString, while the
            // file timestamp is printed as returned.
            configText = "Config Time in Memory =" + new DateTime(ForumConfigManager.INSTANCE.getForumConfig().getUpdatedAt()).toString() + configText;
        } else {
            configText = "Not have ForumConfig at memory =" + configText;
        }
        items.add(createRow("app config", configText));
        items.add(createRow("deeplink tool", ""));
        items.add(createRow("Redemption page", ""));


        // TITLE maps to text1 and SUBTITLE to text2 of the platform two-line layout.
        SimpleAdapter adapter = new DebugListAdapter(this, this, items, android.R.layout.simple_list_item_2, new String[]{"TITLE", "SUBTITLE"}, new int[]{android.R.id.text1, android.R.id.text2});
        getListView().setAdapter(adapter);
        getListView().setOnItemLongClickListener(new CopyItemListener(this));
        getListView().setOnItemClickListener(new DebugItemClickListener(this));
        SysApplication.getInstance().ready = true;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, with a callback bound to this activity and the registration id
        // last held by MainActivity.
        StringUtils.auditPushChannels(new ChannelStatusCallback(this), MainActivity.getLastRegistrationId());
    }


    /**
     * Generic, so any value type goes through String.valueOf(Object). For example,
     * createRow("userId", 0L) gives TITLE userId and SUBTITLE 0, and a null value gives the text
     * null rather than an exception.
     */
    public final <T> HashMap<String, String> createRow(String title, T value) {
        HashMap<String, String> item = new HashMap<>();
        item.put("TITLE", title);
        item.put("SUBTITLE", String.valueOf(value));
        return item;
    }
}
