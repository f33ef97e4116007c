/*
 * Shows system notifications for Firebase push messages, but only when the sender matches the
 * project number resource and the app-wide notification switch is on. A non-null "meta" field is
 * read as JSON with title, context and deeplink, and opens the splash screen. Without "meta", a
 * "noti_msg" JSON with title, subtitle and function is used instead, and it opens the main screen.
 * Both paths share one notification id and the large icon helper, and both log an analytics event
 * after posting.
 */
package mobi.quarador.music.standard.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.session.EventBuilder;

import quarador.android.a541.R;

import app.official.download.OfficialAppImages;
import app.account.login.BoostUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.reminder.SplashActivity;

import app.log.Logger;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Shared by both paths, and never changed here, so each new push replaces the notification
     * still showing from an earlier one.
     */
    public static int notificationId = 1000;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String senderId = remoteMessage.getFrom();
        String recipient = remoteMessage.getTo();
        Logger.FOREST.debug("From: " + senderId + ", extras: " + data + ", getTo: " + recipient, new Object[0]);
        EventBuilder eventBuilderSenderId = new EventBuilder();
        eventBuilderSenderId.withParam("senderId", senderId);
        eventBuilderSenderId.withParam("getTo", recipient);
        // Logged for every incoming message, before the sender check, so messages that are ignored
        // later are still counted.
        SysApplication.instance.getAmplitude().logEvent("SystemNotificationRCV", eventBuilderSenderId, true);
        // Messages from any other sender are dropped after being logged: no badge, no
        // notification.
        if (getString(R.string.Google_Project_Number).equals(senderId)) {
            // Sets the launcher badge to exactly 1 rather than adding to it, so repeated pushes
            // still show 1.
            ShortcutBadger.applyCount(getApplicationContext(), 1);
            Logger.FOREST.debug("switchAllNotification = " + SysApplication.switchAllNotification, new Object[0]);

            if (SysApplication.switchAllNotification) {
                String messageId = data.get("id");

                // JSON payload
                String message = data.get("meta");
                String actionTitle = "";
                String context = "";
                String deeplink = "";
                // A present but empty "meta" value falls through both branches: nothing is posted
                // and "noti_msg" is not consulted.
                if (null != message) {
                    if (!TextUtils.isEmpty(message)) {
                        EventBuilder evDailyMonitor = new EventBuilder();
                        try {
                            JSONParser parser = new JSONParser();
                            Object parsedMeta = parser.parse(message);
                            // A valid JSON value that is not an object, such as an array, leaves
                            // all three fields empty, and the notification is still posted with a
                            // blank title.
                            if (parsedMeta instanceof JSONObject) {
                                JSONObject metaJson = (JSONObject) parsedMeta;
                                if (metaJson.containsKey("title")) {
                                    actionTitle = BoostUtils.unescapeUnicode(String.valueOf(metaJson.get("title")));
                                }
                                if (metaJson.containsKey("context")) {
                                    context = BoostUtils.unescapeUnicode(String.valueOf(metaJson.get("context")));
                                }
                                if (metaJson.containsKey("deeplink")) {
                                    deeplink = String.valueOf(metaJson.get("deeplink"));
                                }
                            }
                        } catch (ParseException pe) {
                            Logger.FOREST.logError(pe, "ParseException ==", new Object[0]);
                        } catch (Exception e) {
                            Logger.FOREST.logError(e, "Exception ==", new Object[0]);
                        }

                        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                        intent.setAction("NOTIFICATION");
                        if (!TextUtils.isEmpty(messageId)) {
                            intent.putExtra("MESSAGE_ID", messageId);
                            evDailyMonitor.withParam("messageid", messageId);
                        }
                        if (!TextUtils.isEmpty(deeplink)) {
                            intent.putExtra("DEEP_LINK_SCHEME", deeplink);
                            evDailyMonitor.withParam("deeplink", deeplink);
                        }
                        if(!TextUtils.isEmpty(context)) {
						    intent.putExtra("CONTEXT", context);
						    evDailyMonitor.withContext(context);
						}
						// On Android, pending intents that differ only in their extras count as
						// equal, so a time-based request code keeps this message's extras from
						// being dropped in favour of an older pending intent. The cast keeps only
						// the low 32 bits of the millisecond clock.
						PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent, 0);
                        // The channel must exist before posting on Android 8 and later; the
                        // builder below names the same channel id.
                        BoostUtils.createNotificationChannel(getApplicationContext());
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), getApplicationContext().getString(R.string.contentChannelNotify));
						notificationBuilder.setContentTitle(actionTitle)
						                   .setContentText(context)
								.setSmallIcon(R.drawable.push_icon)
								           .setDefaults(Notification.DEFAULT_ALL)
								           .setContentIntent(pendingIntent)
								           .setLargeIcon(createLargeIcon())
                                           .setStyle(new NotificationCompat.BigTextStyle().bigText(context))
						                   .setAutoCancel(true);
						NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(notificationId, notificationBuilder.build());
                        SysApplication.instance.getAmplitude().logEvent("NotificationRCV", evDailyMonitor, true);
					}
                } else {
                    String notiMsg = data.get("noti_msg");
                    if (null != notiMsg && !TextUtils.isEmpty(notiMsg)) {
                        String title = "";
                        String text = "";
                        String function = "";
                        try {
                            JSONParser parser = new JSONParser();
                            HashMap<String, String> jsonObject = new HashMap<>();
                            // The parse result is cast straight to a map, so a non-object payload
                            // throws ClassCastException, and a non-string value throws when it is
                            // read below. The generic catch handles both, leaving the remaining
                            // fields empty.
                            jsonObject.putAll((Map<? extends String, ? extends String>) parser.parse(notiMsg));
                            Iterator<String> keyIterator = jsonObject.keySet().iterator();
                            while (keyIterator.hasNext()) {
                                String mapKey = keyIterator.next();
                                // Keys match without regard to case, so "Title" and "TITLE" both
                                // fill the title.
                                if ("function".equalsIgnoreCase(mapKey)) {
                                    function = jsonObject.get(mapKey);
                                } else if ("title".equalsIgnoreCase(mapKey)) {
                                    title = jsonObject.get(mapKey);
                                    title = BoostUtils.unescapeUnicode(title);
                                } else if ("subtitle".equalsIgnoreCase(mapKey)) {
                                    text = jsonObject.get(mapKey);
                                    text = BoostUtils.unescapeUnicode(text);
                                }
                            }
                        } catch (ParseException e) {
                            Logger.FOREST.logError(e, "doGCMFromNotiMsg ParseException ==", new Object[0]);
                        } catch (Exception e) {
                            Logger.FOREST.logError(e, "doGCMFromNotiMsg Exception ==", new Object[0]);
                        }

                        BoostUtils.createNotificationChannel(getApplicationContext());
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), getApplicationContext().getString(R.string.contentChannelNotify))
                                .setContentTitle(title)
                                .setContentText(text)
                                .setSmallIcon(R.drawable.push_icon)
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setVisibility(Notification.VISIBILITY_PUBLIC)
                                .setLargeIcon(createLargeIcon())
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                                .setAutoCancel(true);
                        Intent intent = new Intent(this, MainActivity.class);

                        // Known functions are forwarded to the main screen, anything else opens the menu
                        switch (function) {
                            case "notzz":
                            case "playlist": {
                                Logger.FOREST.debug("doGCMFromNotiMsg function:" + function, new Object[0]);
                                intent.putExtra("gcmFunction", function);
                                break;
                            }
                            default: {
                                Logger.FOREST.debug("doGCMFromNotiMsg function default...", new Object[0]);
                                intent.putExtra("mainToMenu", true);
                                break;
                            }
                        }
                        intent.setAction("mobi.quarador.music.standard.GCMFORNOTIFICATION");
                        try {
                            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent
                            // for every such push and overwrites its extras, so tapping an older
                            // notification uses the newest function.
                            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            mBuilder.setContentIntent(contentIntent);
                            NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            mgr.notify(notificationId, mBuilder.build());
                        } catch (SecurityException e) {
                            Logger.FOREST.logError(e, "SecurityException - e: ", new Object[0]);
                        } catch (Exception e) {
                            Logger.FOREST.logError(e, "Exception- e: ", new Object[0]);
                        }
                        // No builder is passed here, so unlike the "meta" path this event carries
                        // no message id, deeplink or context.
                        SysApplication.instance.getAmplitude().logEvent("NotificationRCV", null, true);
                    }
                }
            }

        }

    }

    /**
     * Scales the app's rounded image to half the platform's large-icon size. getDimension returns
     * pixels as a float, and the cast truncates it. For example, a 64dp icon at density 2 gives
     * 128 px, so the result is 64×64. Filtering is off, so the scaling uses nearest-neighbour
     * sampling.
     */
    public final Bitmap createLargeIcon() {
        Bitmap bitmap = OfficialAppImages.instance.getRoundedBitmap(this);
        Resources resources = getResources();
        int height = (int) resources.getDimension(android.R.dimen.notification_large_icon_height);
        int width = (int) resources.getDimension(android.R.dimen.notification_large_icon_width);
        return Bitmap.createScaledBitmap(bitmap, width/2, height/2, false);
    }
}
