/*
 * Stand-in for UserVoice's contact screen (com.uservoice:uservoice-android-sdk, not served by any
 * reachable registry). It shows the feedback site and the fields the app attached; no message is
 * sent anywhere.
 */
package com.uservoice.uservoicesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.UserVoice;

public class ContactActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        Config config = UserVoice.getConfig();
        text.setText(config == null ? "" : config.getSite() + "\n" + config.getCustomFields());
        setContentView(text);
    }
}
