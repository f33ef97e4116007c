/*
 * Handles the autoplay switches in settings: type 0 for music and type 1 for video, with one
 * shared instance each. On a toggle it stores the new state in a static flag on SysApplication,
 * persists it to the default shared preferences, tracks an analytics event, copies it into the
 * user profile and pushes the user properties.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import app.log.Logger;
import app.session.EventBuilder;
import app.session.UserProfile;

import org.greenrobot.eventbus.EventBus;

import app.model.ActionPayload;
import app.model.ActionRequest;
import app.model.ActionType;

import mobi.quarador.music.standard.application.SysApplication;

public final class AutoPlayCheckListener implements CompoundButton.OnCheckedChangeListener {
    public static final AutoPlayCheckListener AUTOPLAY_MUSIC;
    public static final AutoPlayCheckListener AUTOPLAY_VIDEO = new AutoPlayCheckListener(1);
    public final int type;

    static {
        AUTOPLAY_MUSIC = new AutoPlayCheckListener(0);
    }

    public AutoPlayCheckListener(int type) {
        this.type = type;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch(this.type) {
            case 0: {
                Logger.FOREST.debug("autoplayMusic - isChecked = " + isChecked);
                // The static flag is set first because the preference write, the event status and
                // the profile all read it back.
                SysApplication.switchMusicPlayOnStart = isChecked;
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SysApplication.instance);
                // apply() writes asynchronously, so the in-memory flag is what the rest of the app
                // sees at once.
                preferences.edit().putBoolean("switch_music_play_on_start_2", SysApplication.switchMusicPlayOnStart).apply();
                EventBuilder params = new EventBuilder();
                params.withStatus(SysApplication.switchMusicPlayOnStart?"on":"off");
                SysApplication.instance.getAmplitude().track("SettingAutoMusicTap", params);
                UserProfile.getInstance().musicAutoPlay = SysApplication.switchMusicPlayOnStart;
                SysApplication.instance.getAmplitude().setUserProperties();
                break;
            }
            case 1: {
                Logger.FOREST.debug("autoplayVideo - isChecked = " + isChecked);
                SysApplication.switchVideoPlayOnStart = isChecked;
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SysApplication.instance);
                // The video branch uses its own key, an uppercase "ON"/"OFF" Status parameter and
                // a different event name.
                preferences.edit().putBoolean("switch_video_play_on_start", SysApplication.switchVideoPlayOnStart).apply();
                EventBuilder params = new EventBuilder();
                params.withParam("Status", SysApplication.switchVideoPlayOnStart?"ON":"OFF");
                SysApplication.instance.getAmplitude().track("Auto_Play_Video_Switch", params);
                UserProfile.getInstance().videoAutoPlay = isChecked;
                SysApplication.instance.getAmplitude().setUserProperties();
                // Both event types are posted so subscribers of either kind can refresh their data
                // for the new autoplay setting.
                EventBus.getDefault().post(new ActionRequest(ActionType.notifyDataSetChanged));
                EventBus.getDefault().post(new ActionPayload(ActionType.notifyDataSetChanged));
                break;
            }
            default:
                // Any type other than 0 or 1 throws NullPointerException.
                throw null;
        }

    }
}
