/*
 * Rate-limits comments and uploads and shows the cooldown banner. One instance from getInstance
 * keeps a sliding list of recent comments fed by storeMessage, and checkCommentCoolDown reads it
 * to refuse a repeated text or a burst. showCoolDownView then shows the banner, dims the send
 * buttons and schedules CoolDownTimerTask, whose CoolDownHideTask later restores them and drops
 * the oldest comment so a later check can pass. Upload limits live in shared preferences instead:
 * storeDalbeViaUpload appends a timestamp to a JSON array, and isGrantUpload compares recent
 * timestamps and a stored cooling mark against the configured limits.
 */
package i.a.a.f.t.cooldown;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.session.EventBuilder;

import app.account.login.AccountHelper;

import quarador.android.a541.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONArray;
import org.json.JSONException;

public class CoolDownManager {
    /**
     * Set lazily by getInstance; the configuration values are read only once, when that instance
     * is built.
     */
    public static CoolDownManager instance;

    /**
     * Banner found by showCoolDownView; it is null until that has run, and is then shared with
     * CoolDownClearListener and CoolDownHideTask, which hide it.
     */
    public LinearLayout cooldownLayout;
    /**
     * Recent comments, oldest first, capped at messageLimit by storeMessage; null until the first
     * storeMessage call, and both checkCommentCoolDown and CoolDownHideTask accept null.
     */
    public List<CoolDownMessage> messages;
    /**
     * These initial values are replaced in the constructor from the app configuration; all
     * durations are milliseconds, compared against System.currentTimeMillis().
     */
    public long coolDownInterval = 60000;
    public long contextInterval = 4000;
    public long coolingTime = 30000;
    public int messageLimit = 5;
    public long dalbeViaIntervalTime = 600000;
    public long dalbeViaCoolingTime = 7200000;
    public int dalbeViaLimitPost = 3;

    /**
     * Upload history is kept under DALBEVIA_UPLOAD as a JSON array string, and the cooling mark
     * under IN_COOLING_TIME as a timestamp, 0 meaning none.
     */
    public SharedPreferences preferences;
    /**
     * One editor is reused by every write; each put is followed by its own commit, so writes are
     * saved one by one.
     */
    public SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public CoolDownManager(){
        app.log.Logger.FOREST.debug("coolDownLimitContent = " + app.session.AppHelper.appConfig.getCommentInterval().getContentLimit(), new Object[0]);
        app.log.Logger.FOREST.debug("intervalCoolDownTime = " + app.session.AppHelper.appConfig.getCommentInterval().getCoolDownTime(), new Object[0]);
        app.log.Logger.FOREST.debug("intervalContextTime = " + app.session.AppHelper.appConfig.getCommentInterval().getSameContentTime(), new Object[0]);
        app.log.Logger.FOREST.debug("coolingTime = " + app.session.AppHelper.appConfig.getCommentInterval().getContentLimitCoolingTime(), new Object[0]);
        // Each duration goes through intValue() before being widened into its long field.
        this.messageLimit = app.session.AppHelper.appConfig.getCommentInterval().getContentLimit();
        this.coolDownInterval = app.session.AppHelper.appConfig.getCommentInterval().getCoolDownTime().intValue();
        this.contextInterval = app.session.AppHelper.appConfig.getCommentInterval().getSameContentTime().intValue();
        this.coolingTime = app.session.AppHelper.appConfig.getCommentInterval().getContentLimitCoolingTime().intValue();

        //fan feed
        app.log.Logger.FOREST.debug("dalbeViaLimitPost = " + app.session.AppHelper.appConfig.getPostInterval().getContentLimit(), new Object[0]);
        app.log.Logger.FOREST.debug("dalbeViaIntervalTime = " + app.session.AppHelper.appConfig.getPostInterval().getCoolDownTime(), new Object[0]);
        app.log.Logger.FOREST.debug("dalbeViaCoolingTime = " + app.session.AppHelper.appConfig.getPostInterval().getContentLimitCoolingTime(), new Object[0]);
        this.dalbeViaLimitPost = app.session.AppHelper.appConfig.getPostInterval().getContentLimit();
        this.dalbeViaIntervalTime = app.session.AppHelper.appConfig.getPostInterval().getCoolDownTime().intValue();
        this.dalbeViaCoolingTime = app.session.AppHelper.appConfig.getPostInterval().getContentLimitCoolingTime().intValue();

        preferences = SysApplication.instance.getScreenSizeHelper().preferences;
        editor = preferences.edit();
    }
    /**
     * Double-checked creation: the class lock is taken only while instance is still null.
     */
    public static CoolDownManager getInstance(){
        if(instance == null){

            synchronized (CoolDownManager.class) {
                if (instance == null) {
                    instance = new CoolDownManager();
                }
            }
        }
        return instance;
    }

    /**
     * An absent, empty or unparsable stored value gives a new empty array, so callers never get
     * null.
     */
    public final JSONArray getDalbeViaUploads(){
        JSONArray jsonArray = new JSONArray();
        String jsonUploads = preferences.getString("DALBEVIA_UPLOAD", "");
        if(!TextUtils.isEmpty(jsonUploads)){
            try {
                jsonArray = new JSONArray(jsonUploads);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    /**
     * While IN_COOLING_TIME is set, uploads are denied until dalbeViaCoolingTime has passed since
     * it; after that the mark and the history are both cleared and the upload is allowed.
     */
    public boolean isGrantUpload() {
        // Granted unless one of the denying branches below runs.
        boolean isGrant = true;
        long coolingTime = preferences.getLong("IN_COOLING_TIME", 0);
        app.log.Logger.FOREST.debug("isGrantUpload - coolingTime = " + coolingTime, new Object[0]);
        if(0 != coolingTime){
            // E.g. a mark at T with dalbeViaCoolingTime 7200000 denies uploads until T plus two
            // hours.
            if((System.currentTimeMillis() - coolingTime) >= this.dalbeViaCoolingTime){
                // Cooling is over: the mark and the history are both cleared, so counting starts
                // afresh.
                editor.putLong("IN_COOLING_TIME", 0l).commit();
                editor.putString("DALBEVIA_UPLOAD", "").commit();
            } else{
                app.log.Logger.FOREST.debug("isGrantUpload - (getCurrentTimeMillis() - coolingTime) < getDalbeViaCoolingTime()", new Object[0]);
                isGrant = false;
            }
        } else {
            // No cooling mark, so the stored history decides; with fewer than dalbeViaLimitPost
            // entries nothing is checked and the upload is granted.
            JSONArray jsonArray = getDalbeViaUploads();
            int length = jsonArray.length();
            app.log.Logger.FOREST.debug("isGrantUpload - length = " + length, new Object[0]);
            app.log.Logger.FOREST.debug("isGrantUpload - getDalbeViaLimitPost() = " + this.dalbeViaLimitPost, new Object[0]);
            if(length > 0){
                try {
                    // Checks the span of the last dalbeViaLimitPost uploads: with limit 3 and times
                    // [100000, 300000, 500000], the span is 400000, which is <= 600000, so the
                    // upload is denied and cooling starts.
                    if(length >= this.dalbeViaLimitPost){
                        long currentTime = (long) jsonArray.get(length - 1);
                        long prevTime = (long) jsonArray.get(length - this.dalbeViaLimitPost);
                        app.log.Logger.FOREST.debug("isGrantUpload - lastUpload = " + currentTime, new Object[0]);
                        app.log.Logger.FOREST.debug("isGrantUpload - intervalUpload = " + prevTime, new Object[0]);
                        app.log.Logger.FOREST.debug("isGrantUpload - getDalbeViaIntervalTime() = " + this.dalbeViaIntervalTime, new Object[0]);
                        if((currentTime - prevTime) <= this.dalbeViaIntervalTime){
                            if((System.currentTimeMillis() - currentTime) >= this.dalbeViaCoolingTime){
                                // The cooling that burst started has already passed: it ends
                                // as above, and the history is cleared.
                                editor.putString("DALBEVIA_UPLOAD", "").commit();
                            } else {
                                isGrant = false;
                                // The mark is the time of the last upload, not now, so the cooling
                                // period tested in the first branch is counted from that upload.
                                editor.putLong("IN_COOLING_TIME", currentTime).commit();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        app.log.Logger.FOREST.debug("isGrantUpload - isGrant = " + isGrant, new Object[0]);
        return isGrant;
    }

    /**
     * Appends one timestamp and writes the whole array back; only isGrantUpload empties the
     * history, and it reads just the newest dalbeViaLimitPost entries.
     */
    public void storeDalbeViaUpload(long timeMillis) {
        app.log.Logger.FOREST.debug("storeDalbeViaUploads timeMillis = " + timeMillis, new Object[0]);
        JSONArray jsonArray = getDalbeViaUploads();
        app.log.Logger.FOREST.debug("storeDalbeViaUploads before jsonArray.length() = " + jsonArray.length(), new Object[0]);
        jsonArray.put(timeMillis);
        app.log.Logger.FOREST.debug("storeDalbeViaUploads after jsonArray.length() = " + jsonArray.length(), new Object[0]);
        editor.putString("DALBEVIA_UPLOAD", jsonArray.toString()).commit();
    }

    /**
     * One stored comment text with its send time from System.currentTimeMillis().
     */
    private class CoolDownMessage{
        public String message;
        public long timestamp;
    }

    /**
     * Returns true when the comment may be sent and false when a cooldown banner is shown instead.
     * It never records the message; only storeMessage adds to the list these checks read.
     */
    public boolean checkCommentCoolDown(String message, Activity activity, EditText etMessage, ImageView btnSendDark, ImageView btnSendLight) {
        boolean result = false;
        app.log.Logger.FOREST.debug("message = " + message, new Object[0]);
        app.log.Logger.FOREST.debug("isArtist = " + SysApplication.instance.isArtistUser(), new Object[0]);
        // Artist users skip every check, and no banner or event is produced.
        if(SysApplication.instance.isArtistUser()){
            return true;
        }

        boolean isBlock = false;
        // Only the newest stored comment is compared, and the flag is true when less than
        // contextInterval has passed. E.g. with contextInterval 4000, the same text 3000 ms later
        // is blocked and 5000 ms later passes.
        if (messages != null && !messages.isEmpty() && !TextUtils.isEmpty(message)) {
            CoolDownMessage coolDownMessage = messages.get(messages.size() - 1);
            boolean isMoreThanConfigContextTime = false;
            if(message.equals(coolDownMessage.message)){
                isMoreThanConfigContextTime = (System.currentTimeMillis() - coolDownMessage.timestamp) < contextInterval;
                app.log.Logger.FOREST.debug("isMoreThanConfigContextTime = " + isMoreThanConfigContextTime, new Object[0]);
            }

            isBlock = (isMoreThanConfigContextTime);
        }
        app.log.Logger.FOREST.debug("isBlock = " + isBlock, new Object[0]);
        if(!isBlock){
            // A banner left from an earlier block is hidden before the burst check.
            if(cooldownLayout != null){
                if(cooldownLayout.getVisibility() == View.VISIBLE){
                    cooldownLayout.setVisibility(View.GONE);
                }
            }

            boolean isCoolDown = false;
            if(messages != null){
                // Only a full list is tested, using stored send times rather than now. With
                // messageLimit 5 and times 0, 10000, 20000, 30000, 50000, the span of 50000 is
                // within a coolDownInterval of 60000, so the comment is refused. When
                // CoolDownHideTask removes the oldest entry, the list is one short of full and
                // this test passes.
                if(messages.size() == messageLimit){
                    isCoolDown = (messages.get(messageLimit-1).timestamp - messages.get(0).timestamp) <= coolDownInterval;
                }
            }
            app.log.Logger.FOREST.debug("isCoolDown = " + isCoolDown, new Object[0]);
            if(!isCoolDown){
                result = true;
            }else{
                // Status 0: the banner shows coolingTime, and the buttons stay dimmed for that
                // long.
                showCoolDownView(activity, etMessage, 0, btnSendDark, btnSendLight);

                // Records a Cool_Down analytics event with the action name and the user account.
                app.tracking.Analytics amplitude = SysApplication.instance.getAmplitude();
                EventBuilder eventBuilder = new app.session.EventBuilder();
                eventBuilder.withAction("Too_Many_Comments_At_Once");
                eventBuilder.withParam("User_Name", AccountHelper.instance.getUserAccount());
                amplitude.track("Cool_Down",eventBuilder);
            }
        }else{
            // Status 1: the same text came too soon, and the banner and dimming last
            // contextInterval.
            showCoolDownView(activity, etMessage, 1, btnSendDark, btnSendLight);

            app.tracking.Analytics amplitude = SysApplication.instance.getAmplitude();
            EventBuilder eventBuilder = new app.session.EventBuilder();
            eventBuilder.withAction("The_Same_Comment");
            eventBuilder.withParam("User_Name", AccountHelper.instance.getUserAccount());
            amplitude.track("Cool_Down",eventBuilder);
        }
        return result;
    }

    /**
     * Status 0 is the burst cooldown and 1 the repeated text; any other value leaves the wording
     * unchanged and runs the hide task with no delay. Views are looked up from etMessage's root
     * view, so the banner must be in that hierarchy.
     */
    public final void showCoolDownView(Activity activity, EditText etMessage, int status, ImageView btnSendDark, ImageView btnSendLight) {
        View parent = etMessage.getRootView();
        // Stored in the field, so the clear listener and the hide task act on this same banner.
        cooldownLayout = parent.findViewById(R.id.cool_down_linear_layout);
        cooldownLayout.setBackgroundResource(R.color.color_playlist_background);
        cooldownLayout.setVisibility(View.VISIBLE);

        TextView wordingText = parent.findViewById(R.id.cool_down_wording);
        wordingText.setTextColor(activity.getResources().getColor(R.color.color_local_video_content));
        switch (status){
            case 0:
                // Seconds come from integer division: coolingTime 30000 gives 30, and 45500 gives
                // 45.
                wordingText.setText(String.format(activity.getString(R.string.cool_down_wording), String.valueOf(coolingTime/1000)));
                break;
            case 1:
                wordingText.setText(String.format(activity.getString(R.string.same_content_wording), String.valueOf(contextInterval/1000)));
                break;
        }

        // A new clear listener is set on each call; it hides the banner early but leaves the timer
        // and the dimmed buttons as they are.
        parent.findViewById(R.id.ico_clear).setOnClickListener(new CoolDownClearListener(this));

        long gapTime;

        switch (status){
            case 0:
                gapTime = coolingTime;
                break;
            case 1:
                gapTime = contextInterval;
                break;
            default:
                gapTime = 0;
                break;
        }

        // The dimmed buttons are restored to full alpha by CoolDownHideTask once gapTime has
        // passed.
        btnSendDark.setAlpha(0.5f);
        btnSendLight.setAlpha(0.5f);

        // Each call starts a new Timer thread, cancelled once its task has run, and the task posts
        // its work back to the UI thread.
        final Timer timer = new Timer();
        // The dark button goes in as firstImage and the light one as secondImage.
        final CoolDownTimerTask task = new CoolDownTimerTask(this, activity, btnSendDark, btnSendLight);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    // Cancelling in finally ends the timer thread even if task.run throws.
                    timer.cancel();
                }
            }
        }, gapTime);
    }

    /**
     * Keeps a sliding window of the last messageLimit comments: when the list is full, the oldest
     * is dropped before the new one is appended, so with limit 5 the sixth call removes the first
     * entry.
     */
    public void storeMessage(String content) {
        app.log.Logger.FOREST.debug("storeMessage message = " + content, new Object[0]);
        if(messages == null){
            messages = new ArrayList<>();
        }
        if(messages.size() == messageLimit){
            messages.remove(0);
        }
        CoolDownMessage message = new CoolDownMessage();
        message.message = content;
        message.timestamp = System.currentTimeMillis();
        messages.add(message);

    }
}
