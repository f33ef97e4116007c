package app.ui.dialog;

import android.app.Activity;

import mobi.quarador.music.standard.application.SysApplication;

public class DialogHelper {

    public String positiveText;
    public String message;

    public Activity activity;

    public static DialogHelper instance = null;

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static DialogHelper getInstance() {
        if (instance == null) {
            //同步锁
            synchronized (DialogHelper.class){
                if (instance == null) {
                    instance = new DialogHelper();
                }
            }
        }
        instance.activity = SysApplication.instance.getCurrentActivity();
        return instance;
    }

    /**
     * The activity is read when the shared instance is first built. Later getInstance calls
     * return the same instance with the current activity.
     */
    public DialogHelper() {
        activity = SysApplication.instance.getCurrentActivity();
    }

}
