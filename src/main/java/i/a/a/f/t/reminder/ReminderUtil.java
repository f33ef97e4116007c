/*
 * Decides whether the installed build needs an upgrade and reminds the user about it. checkVersion
 * compares the built-in version with the mandatory and newest versions from the remote app config
 * and records the target version in default SharedPreferences. It then either calls
 * showUpgradeDialog or posts an up-to-date event on EventBus. showUpgradeDialog first calls
 * showReminder, which writes maxPeriod, upgradeType and a reset upgradeReminderIndex, builds a
 * notification with getNotification and passes it to scheduleReminder for a one-off AlarmManager
 * broadcast. The dialog's update button and the notification both open the store page built from
 * store_link plus the package name.
 */
package i.a.a.f.t.reminder;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import app.model.EmptyMarkerOne;
import app.official.download.OfficialAppImages;
import app.account.login.BoostUtils;

import quarador.android.a541.R;

import org.greenrobot.eventbus.EventBus;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.reminder.ReminderNotification;

import app.log.Logger;

import app.session.AppHelper;
import app.session.EventBuilder;
import app.tracking.Analytics;

public class ReminderUtil {

  /**
   * Shared instance; every field of the class is static, so callers can all use this one object.
   */
  public static ReminderUtil instance = new ReminderUtil();
  public static AlertDialog upgradeDialog;
  /**
   * Reminder delays in days, indexed by the stored upgradeReminderIndex: index 0 gives 1 day and
   * index 4 gives 8 days. Valid indexes are 0 to 8.
   */
  public static final Integer[] fibonacciDays = {1, 2, 3, 5, 8, 13, 21, 34, 55};

  /**
   * The version is hard-coded, and its dots are stripped so it can be compared as one number:
   * "1.9422.0001" becomes "194220001".
   */
  public String getSelfVersion() {
    String selfVersion = "1.9422.0001";
    Logger.FOREST.debug("selfVersion = %s", selfVersion);
    return selfVersion.replace(".", "");
  }

  /**
   * Opens this app's store page in a new task and finishes the calling activity, so the current
   * screen is closed behind the store.
   */
  public final void openStore(final Activity activity) {
    Logger.FOREST.debug(new StringBuilder("google play link = ")
        .append(activity.getString(R.string.store_link)).append(SysApplication.instance.getAppPackageName()).toString());

    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.store_link) + SysApplication.instance.getAppPackageName()));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    activity.startActivity(intent);
    activity.finish();
  }

  /**
   * Sets a one-shot alarm that broadcasts the given notification to ReminderNotification after
   * fibonacciDays[upgradeReminderIndex] days.
   */
  public void scheduleReminder(Context context, Notification notification) {
    Intent notificationIntent = new Intent(context, ReminderNotification.class);
    Logger.FOREST.debug("SystemClock.elapsedRealtime() = %s", SystemClock.elapsedRealtime());

    SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    // The index is also the PendingIntent request code, so scheduling again at the same index
    // replaces the earlier alarm for that index instead of adding a second one.
    int id = mSharedPreferences.getInt("upgradeReminderIndex", 0);
    long base = SystemClock.elapsedRealtime();
    // Trigger time is in elapsed-realtime milliseconds. At index 0 it is now plus 86,400,000 ms
    // (one day), and at index 2 it is now plus three days. An index outside 0..8 throws
    // ArrayIndexOutOfBoundsException here.
    long futureDays = base + AlarmManager.INTERVAL_DAY * fibonacciDays[id];
    Logger.FOREST.debug("SystemClock.elapsedRealtime() = %s", SystemClock.elapsedRealtime());
    Logger.FOREST.debug("(AlarmManager.INTERVAL_DAY * FIBONACCI_ARRAY[id]) = %s", AlarmManager.INTERVAL_DAY * fibonacciDays[id]);
    Logger.FOREST.debug("futureDays = %s", futureDays);
    notificationIntent.putExtra("reminder_notification", notification);
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    if (alarmManager != null) {
      // ELAPSED_REALTIME counts from boot, so changing the wall clock does not move the reminder.
      // The alarm does not wake a sleeping device; it is delivered when the device is next awake.
      // Nothing is scheduled if the alarm service is unavailable.
      alarmManager.set(AlarmManager.ELAPSED_REALTIME, futureDays, pendingIntent);
    }
  }

  public final void postUpToDate() {
    // Posts a marker event that carries no data. It is sent both when no newer version exists and
    // when the user picks Later on the optional dialog.
    EventBus.getDefault().post(new EmptyMarkerOne());
  }

  public final void showUpgradeDialog(final Activity activity, final UpgradeType type) {
    Logger.FOREST.debug("upgradeDialog(), type = %s", type.name());

    // isDestroyed exists only from API 17, so older devices skip this check and rely on the
    // isFinishing test below.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
      if (activity.isDestroyed()) {
        return;
      }
    }

    if (activity != null && !activity.isFinishing()) {
      try {
        // Because the dialog is not cancelable, it can be left only through its buttons. For a
        // mandatory upgrade that means the single update button.
        AlertDialog.Builder startUpgradeDialog = new AlertDialog.Builder(activity)
            .setCancelable(false);

        if (type == UpgradeType.MANDATORY) {
          // The reminder is scheduled before the dialog is built, so it is set even if the user
          // never taps a button.
          showReminder(activity, UpgradeType.MANDATORY);

          startUpgradeDialog.setTitle(activity.getString(R.string.reminder_mandatory_dialog_title))
              .setMessage(activity.getString(R.string.reminder_mandatory_dialog_message))
              .setPositiveButton(activity.getString(R.string.reminder_mandatory_dialog_btn_update),
                  (dialogInterface, i) -> {
                    Analytics analytics = SysApplication.instance.getAmplitude();
                    EventBuilder event = new EventBuilder();
                    event.withParam("Mandatory", "Y");
                    analytics.trackEvent("Upgrade_Version_Reminder", event);
                    openStore(activity);
                  });
        } else {
          showReminder(activity, UpgradeType.OPTIONAL);

          startUpgradeDialog.setTitle(activity.getString(R.string.reminder_optional_dialog_title))
              .setMessage(activity.getString(R.string.reminder_optional_dialog_message))
              .setNegativeButton(activity.getString(R.string.reminder_optional_dialog_btn_later), (dialogInterface, which) -> {
                Analytics analytics = SysApplication.instance.getAmplitude();
                EventBuilder event = new EventBuilder();
                event.withParam("Optional", "Later");
                analytics.trackEvent("Upgrade_Version_Reminder", event);
                // Later keeps the app running and sends the same up-to-date event as the case
                // where no upgrade is available.
                postUpToDate();
              })
              .setPositiveButton(activity.getString(R.string.reminder_optional_dialog_btn_ok), (dialogInterface, which) -> {
                Analytics analytics = SysApplication.instance.getAmplitude();
                EventBuilder event = new EventBuilder();
                event.withParam("Optional", "Update");
                analytics.trackEvent("Upgrade_Version_Reminder", event);
                openStore(activity);
              });
        }
        BoostUtils.showDialogSafely(startUpgradeDialog.create());
      } catch (Exception e) {
        // Any exception from building or showing the dialog, including one from showReminder, is
        // only logged.
        Logger.FOREST.logError(e, "upgradeDialog Exception e = ");
      }
    }
  }

  /**
   * The mandatory version is checked first, so when both remote versions are newer the mandatory
   * dialog wins. For example, self 194220001, must 194230000 and newest 194240000 store 194230000
   * and show MANDATORY.
   */
  public void checkVersion(final Activity activity) {
    SysApplication.instance.logError("ReminderUtil", "checkVersion - begin");
    long selfVersionCode = Long.parseLong(getSelfVersion());

    String mandatoryVersion = AppHelper.appConfig.getCheckVersion().getAndroid().getMust();
    Logger.FOREST.debug("mandatoryVersion = %s", mandatoryVersion);

    // Dots are removed before parsing, as in getSelfVersion. Any other non-digit character makes
    // parseLong throw NumberFormatException, which is not caught here.
    long mandatoryVersionCode = Long.parseLong(mandatoryVersion.replace(".", ""));
    String optionalVersion = AppHelper.appConfig.getCheckVersion().getAndroid().getNewest();
    Logger.FOREST.debug("optionalVersion = %s", optionalVersion);

    long optionalVersionCode = Long.parseLong(optionalVersion.replace(".", ""));

    Logger.FOREST.debug("selfVersion = %s", selfVersionCode);
    Logger.FOREST.debug("mandatoryVersion = %s", mandatoryVersionCode);
    Logger.FOREST.debug("optionalVersion = %s", optionalVersionCode);

    if (mandatoryVersionCode > selfVersionCode) {
      // apply writes asynchronously and records which version the dialog is about to offer.
      PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("upgradeVersion", mandatoryVersionCode).apply();
      showUpgradeDialog(activity, UpgradeType.MANDATORY);
    } else if (optionalVersionCode > selfVersionCode) {
      PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("upgradeVersion", optionalVersionCode).apply();
      showUpgradeDialog(activity, UpgradeType.OPTIONAL);
    } else {
      postUpToDate();
    }
    SysApplication.instance.logError("ReminderUtil", "checkVersion - end");
  }

  /**
   * Builds the reminder notification. Any type other than MANDATORY, including null, gets the
   * optional banner text.
   */
  public Notification getNotification(Context context, final UpgradeType type) {
    Logger.FOREST.debug("getNotification");
    Bitmap bigPictureStyle = OfficialAppImages.instance.getRoundedBitmap(context);
    Resources res = context.getResources();
    int height = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
    int width = (int) res.getDimension(android.R.dimen.notification_large_icon_width);
    // Scales the rounded artwork to half the platform's large-icon size in pixels, so a 128x128 px
    // icon size gives a 64x64 bitmap.
    bigPictureStyle = Bitmap.createScaledBitmap(bigPictureStyle, width / 2, height / 2, false);
    String message = context.getString(R.string.reminder_mandatory_banner);
    if (type != UpgradeType.MANDATORY) {
      message = context.getString(R.string.reminder_optional_banner);
    }

    // The channel is created before the builder uses its id, because from Android 8.0 a
    // notification posted to a channel that does not exist is not shown.
    BoostUtils.createNotificationChannel(context);

    NotificationCompat.Builder mBuilder =
        new NotificationCompat.Builder(context, context.getString(R.string.contentChannelNotify))
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_ALL)
            .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(message)
                .setBigContentTitle(OfficialAppImages.instance.getArtistName(context)))
            .setContentTitle(OfficialAppImages.instance.getArtistName(context))
            .setContentText(message)
            .setSmallIcon(R.drawable.push_icon)
            .setLargeIcon(bigPictureStyle);

    // go to page
    Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.store_link) + SysApplication.instance.getAppPackageName()));
    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Request code 0 with FLAG_UPDATE_CURRENT means every notification built here shares one
    // PendingIntent, and its intent is updated on each build.
    PendingIntent resultPendingIntent =
        PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    mBuilder.setContentIntent(resultPendingIntent);

    return mBuilder.build();
  }

  /**
   * Stores the type's max period and the type value, resets the reminder index to 0 and schedules
   * the first reminder. That reminder therefore fires after fibonacciDays[0], which is 1 day.
   */
  public final void showReminder(Activity activity, UpgradeType type) {
    if (type == UpgradeType.MANDATORY) {
      int mandatoryMaxPeriod = AppHelper.appConfig.getCheckVersion().getAndroid().getMustMaxPeriod();
      // commit writes synchronously on the calling thread, unlike the apply calls in checkVersion.
      PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("maxPeriod", mandatoryMaxPeriod).commit();
    } else {
      int optionalMaxPeriod = AppHelper.appConfig.getCheckVersion().getAndroid().getOptionalMaxPeriod();
      PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("maxPeriod", optionalMaxPeriod).commit();
    }

    PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("upgradeType", type.value).commit();
    PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("upgradeReminderIndex", 0).commit();
    scheduleReminder(activity, getNotification(activity, type));
  }

  /**
   * value is what is saved under "upgradeType". fromValue maps it back and returns null for any
   * number other than 0 or 1.
   */
  public enum UpgradeType {
    MANDATORY(0), OPTIONAL(1);
    public int value;

    UpgradeType(int v) {
      value = v;
    }

    public static UpgradeType fromValue(int v) {
      switch (v) {
        case 0:
          return MANDATORY;
        case 1:
          return OPTIONAL;
        default:
          return null;
      }
    }
  }

}
