/*
 * Gives a developer panel that composes an app deep link from editable parts and then opens it,
 * posts it in a test notification, or launches a few screens directly. onCreate builds every view
 * in code, and only a password row sits in the ScrollView at first. rootLayout, holding all the
 * tools, replaces that row once the right password is entered. buildDeepLink reads the prefix, UI,
 * feed, comment and reply fields plus the comment check box. updateLinkLabel redraws the preview
 * label from the check box listener and from the DeepLinkTextWatcher that each link field gets.
 */
package mobi.quarador.music.standard;

import app.session.AppHelper;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.account.login.BoostUtils;
import app.feed.DeepLinkTextWatcher;
import app.log.Logger;
import app.official.download.OfficialAppImages;
import app.session.AcquisitionSource;

import quarador.android.a541.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.phoneLogin.PhoneLoginActivity;
import mobi.quarador.music.standard.util.reminder.SplashActivity;

public class DeepLinkTesterActivity extends Activity {


    /**
     * Built fully in onCreate but attached to the ScrollView only after unlock.
     */
    public LinearLayout rootLayout;
    public ScrollView scrollView;
    /**
     * Same object as this. The view factories build every view with it, so it is assigned first in
     * onCreate.
     */
    public Context context;

    public EditText passwordInput;
    public EditText prefixInput;
    public EditText uiInput;
    public EditText feedIdInput;
    public CheckBox commentCheckBox;
    public EditText commentIdInput;
    public EditText replyIdInput;
    public TextView linkLabel;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);

        scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(true);
        scrollView.setHorizontalScrollBarEnabled(false);
        // A ScrollView accepts only one direct child, which is why unlock removes the password
        // layout before adding rootLayout.
        setContentView(scrollView);


        // The tools stay hidden until the unlock password is entered
        LinearLayout initLayout = new LinearLayout(context);
        initLayout.setOrientation(LinearLayout.VERTICAL);
        initLayout.setGravity(Gravity.CENTER);
        scrollView.addView(initLayout);

        // Created with affectsLink false, so typing the password never rebuilds the link.
        passwordInput = createEditText("", false);
        initLayout.addView(addLabeledField("Password : ", passwordInput));
        Button unlockButton = addButton(initLayout, "Unlock");
        unlockButton.setOnClickListener(v -> {
            // Compares the typed text with a fixed password. A mismatch only shows a toast and
            // leaves the tools hidden.
            if (passwordInput.getText().toString().equals("8086")) {
                scrollView.removeAllViews();
                scrollView.addView(rootLayout);
            } else {
                AppHelper.makeCustomToast(context, "Incorrect password", Toast.LENGTH_SHORT).show();
            }
        });


        // Ends in a slash because buildDeepLink appends each later segment straight after it.
        prefixInput = createEditText("esc://" + SysApplication.shortPackName + "/", true);
        rootLayout.addView(addLabeledField("Prefix : ", prefixInput));
        uiInput = createEditText("feed", true);
        rootLayout.addView(addLabeledField("UI : ", uiInput));
        feedIdInput = createEditText("", true);
        rootLayout.addView(addLabeledField("Feed Id : ", feedIdInput));

        // Ticking the box changes the link without any text edit, so the box needs its own call to
        // updateLinkLabel.
        CompoundButton.OnCheckedChangeListener checkChangeListener = (buttonView, isChecked) -> {
            updateLinkLabel();
        };
        commentCheckBox = new CheckBox(context);
        commentCheckBox.setTextSize(16);
        commentCheckBox.setText("comment");
        commentCheckBox.setOnCheckedChangeListener(checkChangeListener);
        rootLayout.addView(commentCheckBox);

        commentIdInput = createEditText("", true);
        rootLayout.addView(addLabeledField("Comment Id : ", commentIdInput));

        replyIdInput = createEditText("", true);
        rootLayout.addView(addLabeledField("Reply Id : ", replyIdInput));

        linkLabel = new TextView(context);
        linkLabel.setTextColor(Color.parseColor("#0084ff"));
        linkLabel.setGravity(Gravity.CENTER);
        linkLabel.setTextSize(16);
        linkLabel.setText("");
        rootLayout.addView(linkLabel);

        Button startDeeplinkButton = addButton(rootLayout, "Start deep link");
        startDeeplinkButton.setOnClickListener(v -> {
            String deeplink = buildDeepLink();
            // The composed text is parsed and dispatched with the deeplink acquisition source, the
            // same path the redeem button uses.
            BoostUtils.dispatchPageWithSource(context, BoostUtils.parseDeeplink(deeplink), AcquisitionSource.deeplink);
        });

        Button createNotificationButton = addButton(rootLayout, "Create notification");
        createNotificationButton.setOnClickListener(v -> {
            String deeplink = buildDeepLink();
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.setAction("NOTIFICATION");
            intent.putExtra("MESSAGE_ID", "9999");
            intent.putExtra("DEEP_LINK_SCHEME", deeplink);
            // The request code is the current time cut to int, so each tap gets a distinct
            // PendingIntent. Otherwise, with flags 0, it would match an earlier one and keep that
            // one's old extras.
            PendingIntent launchIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent, 0);
            // The channel is created before the builder refers to it by the id in the
            // contentChannelNotify string resource.
            BoostUtils.createNotificationChannel(getApplicationContext());
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), getApplicationContext().getString(R.string.contentChannelNotify)).setContentTitle("title").setContentText("sub title").setSmallIcon(R.drawable.push_icon).setDefaults(Notification.DEFAULT_ALL).setContentIntent(launchIntent);
            Bitmap largeIcon = OfficialAppImages.instance.getRoundedBitmap(this);
            int largeIconWidth = (int) getResources().getDimension(android.R.dimen.notification_large_icon_width);
            int largeIconHeight = (int) getResources().getDimension(android.R.dimen.notification_large_icon_height);
            // The large icon is scaled to half the platform size without filtering; for example, a
            // 128-pixel slot gets a 64 by 64 bitmap.
            notificationBuilder.setLargeIcon(Bitmap.createScaledBitmap(largeIcon, largeIconWidth / 2, largeIconHeight / 2, false)).setStyle(new NotificationCompat.BigTextStyle().bigText("sub title")).setAutoCancel(true);

            Object service = getSystemService(NOTIFICATION_SERVICE);

            // If the service lookup does not yield a NotificationManager, nothing is posted.
            if (service instanceof NotificationManager) {
                NotificationManager manager = (NotificationManager) service;
                // Because the id is fixed at 1000, a later tap replaces the shown notification
                // rather than adding another.
                manager.notify(1000, notificationBuilder.build());
            }
        });


        Button startRedeemActivityButton = addButton(rootLayout, "Start redeem activity");
        startRedeemActivityButton.setOnClickListener(v -> {
            // Uses only the fixed prefix and the redeem path; the input fields are ignored.
            String deeplink = "esc://" + SysApplication.shortPackName + "/redeem";
            BoostUtils.dispatchPageWithSource(context, BoostUtils.parseDeeplink(deeplink), AcquisitionSource.deeplink);
        });


        Button startTutorialButton = addButton(rootLayout, "Start tutorial");
        startTutorialButton.setOnClickListener(v -> {
            SysApplication.getInstance().setTapHereEnabled(true);
            // Falls back to the first cached post when no valid feed id is entered
            Long defaultFeedId = SysApplication.getInstance().getPostViewModel().postsLiveData.getValue()
                    .size() > 0 ? SysApplication.getInstance().getPostViewModel().postsLiveData.getValue()
                    .get(0).getPostId() : 0;

            String feedIdStr = feedIdInput.getText().toString();
            // Empty text or abc falls back to defaultFeedId, and 42 becomes post id 42.
            // defaultFeedId is 0 when the cached post list is empty.
            Long postId = feedIdStr.isEmpty() || !BoostUtils.isNumeric(feedIdStr) ? defaultFeedId : Long.valueOf(feedIdStr);
            startActivity(new Intent(context, TutorialActivity.class).putExtra("postId", postId));
        });


        Button startPhoneButton = addButton(rootLayout, "Start phone login");
        startPhoneButton.setOnClickListener(v -> {
            startActivity(new Intent(context, PhoneLoginActivity.class));
        });

        Button settingsButton = addButton(rootLayout, "Settings");
        settingsButton.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI built from getAppPackageName makes the system open that package's
            // details screen.
            intent.setData(
                    Uri.fromParts("package", SysApplication.getInstance().getAppPackageName(), null));
            startActivity(intent);
        });
        // Runs once every field and the label exist, so the preview shows the default link from
        // the start.
        updateLinkLabel();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public final String buildDeepLink() {
        String prefix = prefixInput.getText().toString();
        String host = uiInput.getText().toString();
        String feedId = feedIdInput.getText().toString();
        String commentId = commentIdInput.getText().toString();
        String replyId = replyIdInput.getText().toString();

        String deeplink = prefix;

        if (!host.isEmpty()) {
            deeplink = deeplink + host + "/";
        }
        if (!feedId.isEmpty()) {
            deeplink = deeplink + feedId + "/";
        }
        // The check box matters only while the comment id is empty. A comment id adds its segment
        // whether or not the box is ticked.
        if (commentCheckBox.isChecked() && commentId.isEmpty()) {
            deeplink = deeplink + "comment/";
        }

        if (!commentId.isEmpty()) {
            deeplink = deeplink + "comment/" + commentId + "/";
        }
        if (!replyId.isEmpty()) {
            deeplink = deeplink + "reply/" + replyId + "/";
        }
        Logger.FOREST.debug("deeplink = " + deeplink, new Object[0]);
        return deeplink;
    }

    /**
     * Appends the button to parent and returns it so the caller can attach a click listener.
     */
    public final Button addButton(LinearLayout parent, String text) {
        Button button = new Button(context);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setTextSize(16);
        parent.addView(button);
        return button;
    }

    /**
     * Returns the label-and-input row without adding it anywhere; the caller adds it to its
     * parent.
     */
    public final LinearLayout addLabeledField(String text, EditText inputText) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(16);
        label.setText(text);
        layout.addView(label);
        layout.addView(inputText);
        return layout;
    }

    /**
     * The text is set before the watcher is attached, so the watcher sees only later edits. Only
     * fields passed affectsLink true get a DeepLinkTextWatcher.
     */
    public final EditText createEditText(String text, boolean affectsLink) {
        EditText editText = new EditText(context);
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setTextSize(16);
        editText.setText(text);
        if (affectsLink) {
            editText.addTextChangedListener(new DeepLinkTextWatcher(this));
        }
        return editText;
    }

    public final void updateLinkLabel() {
        linkLabel.setText("deeplink : " + buildDeepLink());
    }

}
