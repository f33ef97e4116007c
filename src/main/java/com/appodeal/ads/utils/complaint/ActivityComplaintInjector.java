/*
 * Adds a complaint button to whichever listed app activities are resumed, one second after
 * construction. A delayed task reads the framework's private activity records through reflection.
 * It keeps only records whose ActivityInfo name is in AppActivityUtils.activityNames and whose
 * paused flag is false. For each of those it attaches a ComplaintView, built from the given
 * report, to the activity's content view. Exceptions, whether from a missing hidden field or a bad
 * cast, are passed to Appodeal.logException rather than thrown from the constructor.
 */
package com.appodeal.ads.utils.complaint;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BackgroundUtils;
import com.appodeal.ads.utils.AppActivityUtils;

import java.lang.reflect.Field;
import java.util.Map;

public class ActivityComplaintInjector {

    public ActivityComplaintInjector(final ComplaintReport report) {
        try {
            // The constructor returns at once; the reflection and view work happen only when
            // BackgroundUtils.runDelayed fires the task after the 1000 ms delay given below.
            BackgroundUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                        if (activityThreadClass == null) return;

                        // currentActivityThread is static, which is why it is invoked with a null
                        // receiver.
                        Object activityThread = activityThreadClass.getMethod(
                                "currentActivityThread").invoke(null);
                        if (activityThread == null) return;

                        // getDeclaredField throws NoSuchFieldException when a field is absent, so
                        // a missing field ends the whole task in the catch below and is logged.
                        Field activitiesField = activityThreadClass
                                .getDeclaredField("mActivities");
                        if (activitiesField == null) return;

                        activitiesField.setAccessible(true);

                        Map<Object, Object> activities =
                                (Map<Object, Object>) activitiesField.get(activityThread);
                        if (activities == null || activities.isEmpty()) return;

                        // The catch sits outside the loop, so an exception on any one record also
                        // stops the records after it.
                        for (Object activityRecord : activities.values()) {
                            Class activityRecordClass = activityRecord.getClass();
                            if (activityRecordClass == null) continue;

                            Field activityInfoField = activityRecordClass.getDeclaredField("activityInfo");
                            if (activityInfoField == null) continue;

                            activityInfoField.setAccessible(true);

                            ActivityInfo activityInfo = (ActivityInfo) activityInfoField.get(activityRecord);
                            // A record with a null activityInfo, or with a class name not in the
                            // list, is left alone.
                            if (activityInfo != null && AppActivityUtils.activityNames.contains(activityInfo.name)) {

                                Field pausedField = activityRecordClass.getDeclaredField("paused");
                                if (pausedField == null) continue;

                                pausedField.setAccessible(true);

                                // Paused records are skipped, so only activities still in the
                                // foreground get a button.
                                if (pausedField.getBoolean(activityRecord)) continue;

                                Field activityField = activityRecordClass.getDeclaredField("activity");
                                activityField.setAccessible(true);

                                Activity activity = (Activity) activityField.get(activityRecord);

                                // The content root serves as both anchor and container, and mode 3
                                // selects 1 dp padding, a 10 dp right padding and a 30 dp icon
                                // height in ComplaintView.
                                ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
                                ComplaintView complaintView = new ComplaintView(
                                        activity,
                                        container,
                                        report,
                                        3,
                                        container);

                                // These params replace the container-specific ones that
                                // ComplaintView.setupLayout set, so the 2 dp margins chosen there
                                // are dropped here.
                                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        Gravity.CENTER_VERTICAL
                                );
                                container.addView(complaintView, lp);
                                // Raising the view keeps it drawn above content the activity added
                                // to the same container earlier.
                                complaintView.bringToFront();
                            }
                        }
                    } catch (Exception e) {
                        Appodeal.logException(e);
                    }
                }
            }, 1000);
        } catch (Exception e) {
            Appodeal.logException(e);
        }
    }
}
