/*
 * Posts a saved upgrade notification when this receiver gets a broadcast, but only while the
 * installed version is below the stored upgradeVersion. It then moves the stored
 * upgradeReminderIndex forward and asks ReminderUtil to schedule the same notification again.
 * advanceReminderIndex and onReceive share that preference. The notification is posted before the
 * index advances, and rescheduling happens only when the index actually moved.
 */
package mobi.quarador.music.standard.util.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import i.a.a.f.t.reminder.ReminderUtil;

import java.util.Arrays;

import app.log.Logger;

public class ReminderNotification extends BroadcastReceiver {


       /**
        * Returns true and commits index + 1 when a next entry exists in fibonacciDays and that
        * entry differs from maxPeriod. Otherwise it returns false and leaves the stored index
        * unchanged. Example: index 2 in a four-entry array gives 3 < 4, so index 3 is stored
        * unless entry 3 equals maxPeriod.
        */
       public static boolean advanceReminderIndex(Context context) {
           int pastDayIndex = PreferenceManager.getDefaultSharedPreferences(context).getInt("upgradeReminderIndex", 0);
           // At the last entry there is no next interval, so advancing stops.
           if (Arrays.asList(ReminderUtil.fibonacciDays).indexOf(ReminderUtil.fibonacciDays[pastDayIndex]) == -1 || pastDayIndex + 1 >= ReminderUtil.fibonacciDays.length)
               return false;
           // With no stored maxPeriod, the comparison is against 0.
           if (ReminderUtil.fibonacciDays[pastDayIndex + 1].intValue() == PreferenceManager.getDefaultSharedPreferences(context).getInt("maxPeriod", 0)) {
               return false;
           }
           PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("upgradeReminderIndex", ++pastDayIndex).commit();
           return true;
       }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ReminderUtil reminderUtil = ReminderUtil.instance;
                // A parse failure is caught below, so nothing is posted or rescheduled.
                long curVersion = Long.parseLong(reminderUtil.getSelfVersion());

                long upgradeVersion = PreferenceManager.getDefaultSharedPreferences(context).getLong("upgradeVersion", 0);
                // With no stored upgradeVersion the default is 0, so any non-negative current
                // version returns here.
                if(curVersion >= upgradeVersion) {
                    Logger.FOREST.debug("User is already upgrade app, don't push upgrade notification", new Object[0]);
                    return;
                }

                Notification notification =  intent.getParcelableExtra("reminder_notification");

                NotificationManager notificationManager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);

                if (notificationManager != null) {
                    // Cancelling all of this app's notifications and then posting with the fixed
                    // id 0 leaves a single reminder showing.
                    notificationManager.cancelAll();
                    notificationManager.notify(0, notification);
                }

                // When the index did not move, no further reminder is scheduled.
                boolean isNeedReschedule =advanceReminderIndex(context);
                if(isNeedReschedule) {
                    ReminderUtil.instance.scheduleReminder(context, notification);
                }
            } catch (Exception e) {
                Logger.FOREST.logError(e, "onReceive Exception = ", new Object[0]);
            }
        }
}
