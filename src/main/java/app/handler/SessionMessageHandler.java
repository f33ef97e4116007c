/*
 * Handles session lifecycle, background-fetch, preload, ad-mode and connectivity bus events.
 * SESSION_START sets status 1, reports an open, arms the fetch alarm, starts the background task,
 * flushes pending state and reschedules the loader. SESSION_END sets status 2, reports the close
 * duration, saves preferences, flushes and reschedules. A background fetch re-arms the alarm, may
 * report battery and free storage, and flushes when the scheduler's conditions fail. Preload
 * requests are mapped to placement groups and passed to the loader.
 */
package app.handler;

import app.advertising.DeviceInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.torrobex.sdk.InternalRequestInfo;
import com.torrobex.sdk.ScheduleReceiver;

import display.layout.RemoteConfig;
import display.layout.PrefetchConfig;
import app.callback.ActionListenerE;
import ad.manager.ConfigProvider;
import ad.manager.EventBus;
import app.ad.sdk.manager.EventJson;
import ad.queue.AdGroup;
import app.advertising.AdManager;
import app.advertising.CodecUtil;
import app.advertising.ConstraintChecker;
import app.advertising.DebugLog;
import app.advertising.ErrorReporter;
import app.advertising.VolumeUtil;

import java.io.IOException;
import java.util.Calendar;

public class SessionMessageHandler implements ad.manager.AdManager.MessageHandler {
	public ad.manager.AdManager app = null;
	public ActionListenerE host = null;
	public ConstraintChecker scheduler = null;

	public SessionMessageHandler(final ad.manager.AdManager app, ActionListenerE host,
								 ConstraintChecker scheduler) {
		this.app = app;
		this.host = host;
		this.scheduler = scheduler;
	}

	@Override
	public void onMessage(Message msg) {
		try {
			if (app.sdkEvents.shutDown) {
				return;
			}
			final Bundle bundle = msg.getData();
			final EventBus.Event event = EventBus.Event.values()[bundle
					.getInt("type")];

			switch (event) {
				case SESSION_START:
					app.status = 1;
					app.eventReporter.reportOpen(CodecUtil.unknownValue);
					scheduleAlarm();
					app.startBackgroundTask();
					flushPending();
					app.loader.reschedule(EventBus.Event.SESSION_START);
					break;
				case SESSION_END:
					app.status = 2;
					app.eventReporter.reportClose(bundle.getInt("duration"));
					app.remoteConfig.preferences.save();
					flushPending();
					app.loader.reschedule(EventBus.Event.SESSION_END);
					break;
				case TASK_BACKGROUND_FETCH:
					reportDeviceState();
					break;
				case PRELOAD_PROCESS:
					preloadRequests(bundle);
					break;
				case AD_MODE_CHANGED:
					// Ad mode is enabled only when it is not already on, so repeat messages are
					// harmless.
					if (!app.sessionState.isAdModeOn()) {
						app.sessionState.enableAdMode();
					}
					break;
				case CONNECTIVITY_ACTION:
					onNetworkChanged();
					break;
				default:
					break;
			}
		} catch (Throwable e) {
			ErrorReporter.report(app.bus, e);
		}

	}

	public final void onNetworkChanged() {
		// A NETWORK_CHANGED event is published only when the new type differs from the owner's
		// pending value.
		final int type = DeviceInfo.getNetworkType(((ConfigProvider) host).getContext());
		DebugLog.debug("Update network status [%s]",
				new Object[] {DeviceInfo.getNetworkName(type)});
		if (((ConfigProvider) host).owner.pending != type) {
			final Bundle b = new Bundle();
			b.putInt("type", EventBus.Event.NETWORK_CHANGED.ordinal());
			b.putInt("network_type", type);
			app.bus.onEvent(b);
		}
	}

	public final void reportDeviceState() {
		RemoteConfig config = ((ConfigProvider) host).getConfig();
		if (null == config) {
			return;
		}
		PrefetchConfig prefetchConfig = config.prefetchConfig;
		if (null == prefetchConfig || prefetchConfig.disableBackgroundFetch) {
			return;
		}

		// Refresh the alarm
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			scheduleAlarm();
		}
		// The alarm is re-armed before this check, so background fetches keep being scheduled even
		// while the app is not ready.
		if (!app.isReady()) {
			return;
		}
		app.startBackgroundTask();

		if (null != app.eventReporter && prefetchConfig.debugTracking) {
			long bytesAvailable = AdManager.availableBytes(
					AdManager.statFs(app.context).path);
			// Bytes are converted to whole MiB, e.g. 3221225472 bytes gives 3072; -1 passes
			// through as -1.
			int availableMb = bytesAvailable == -1 ? -1 : (int) (
					bytesAvailable / 1024 / 1024);
			final Intent batteryIntent = app.context.registerReceiver(null,
					new IntentFilter("android.intent.action.BATTERY_CHANGED"));
			final VolumeUtil.BatteryStatus status;
			if (null == batteryIntent) {
				status = null;
			} else {
				int chargeStatus = batteryIntent.getIntExtra("status", 1);
				// 2 and 5 are the BatteryManager status codes for charging and full; any other
				// status, including the default 1, counts as unplugged.
				VolumeUtil.ChargeState state = chargeStatus != 2 && chargeStatus != 5
						? VolumeUtil.ChargeState.UNPLUGGED
						: VolumeUtil.ChargeState.CHARGING;
				int level = batteryIntent.getIntExtra("level", 0);
				int scale = batteryIntent.getIntExtra("scale", 0);
				// Example: level 57 with scale 200 gives floor(28.5) = 28; the result is capped at
				// 100, and a zero scale yields 0.
				int percent = scale != 0
						? Math.min((int) Math.floor(level * 100.0F / scale), 100)
						: 0;
				status = new VolumeUtil.BatteryStatus(state, percent);
			}
			if (null != status) {
				app.eventReporter.reportBackgroundFetch(
						status.state.toString(), status.level, availableMb);
			}
		}
		// When the scheduler's conditions are not met, a due config update is still fetched.
		if (!scheduler.isSatisfied(((ConfigProvider) host).owner.status, app.pending,
				app.context, prefetchConfig)) {
			flushPending();
		}
	}

	/**
	 * Does nothing unless a session is active.
	 */
	public final void flushPending() {
		if (app.isSessionActive()) {
			app.sessionState.flush();
		}
	}

	/**
	 * The same PendingIntent (request code 0, immutable) is cancelled first. A disabled config
	 * therefore leaves no alarm.
	 */
	public void scheduleAlarm() {
		final Intent intent = new Intent(app.context, ScheduleReceiver.class);
		final PendingIntent pending = PendingIntent.getBroadcast(app.context, 0,
				intent, PendingIntent.FLAG_IMMUTABLE);
		final AlarmManager manager = (AlarmManager) app.context
				.getSystemService(Context.ALARM_SERVICE);
		if (null == manager || null == pending) {
			return;
		}
		manager.cancel(pending);
		RemoteConfig config = ((ConfigProvider) host).getConfig();
		if (null == config) {
			return;
		}
		PrefetchConfig prefetchConfig = config.prefetchConfig;
		if (null == prefetchConfig || prefetchConfig.disableBackgroundFetch) {
			return;
		}
		// AlarmManager reads this interval in milliseconds.
		final long interval = prefetchConfig.backgroundFetchInterval;
		if (null != Calendar.getInstance()) {
			// From KitKat on, a one-shot exact alarm fires once at now + interval, which is why
			// reportDeviceState re-arms it. Earlier versions get a repeating alarm starting now.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				manager.setExact(AlarmManager.RTC_WAKEUP, Calendar.getInstance()
						.getTimeInMillis() + interval, pending);
			} else {
				manager.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance()
						.getTimeInMillis(), interval, pending);
			}
		}
	}

	/**
	 * Returns when the Bundle has no request array. Only requests not marked is_internal are
	 * reported. A request whose placement maps to no group is skipped without notice; for the
	 * others the placement group name is set before generateGroupName receives the request, and
	 * the request then goes to fetchLcPlacements.
	 */
	public final void preloadRequests(Bundle b) throws IOException {
		InternalRequestInfo[] list = (InternalRequestInfo[]) b.getParcelableArray(
				"request_info");
		if (null == list) {
			return;
		}

		boolean isInternal = b.getInt("is_internal") != 0;
		if (!isInternal) {
			app.eventReporter.reportPreload(list);
		}

		for (InternalRequestInfo r : list) {
			AdGroup group = ((ConfigProvider) host).owner.remoteConfig.getGroupByPlacement(r.getPlacement());
			if (null != group) {
				r.setPlacementGroupName(group.name);
				r.setGroupName(InternalRequestInfo.generateGroupName(r));
				app.loader.fetchLcPlacements(r);
			}
		}
	}
}
