/*
 * Handles data and configuration bus events for the ad loader. List and placement-config changes
 * reload the loader's config and reschedule it. A serving-config change applies storage limits,
 * reloads, restarts the event reporter and flushes session events. After a compliance change it
 * also fetches the advertising ID again. An asset-ready event sets a loader flag, and a resolved
 * unit starts a fetch unless fetching is blocked or the unit is locked.
 */
package app.handler;

import ad.manager.AdManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torrobex.sdk.InternalRequestInfo;

import display.layout.AdIdDispatcher;
import display.layout.RemoteConfig;
import display.layout.DownloadManager;
import display.layout.SdkContext;
import app.callback.ActionListenerE;
import ad.manager.ConfigProvider;
import ad.manager.EventBus;
import app.ad.schedule.PrefetchScheduler;
import app.ad.schedule.PrefetchScheduler2;
import ad.mediation.AdRepository;
import app.advertising.AdvertisingIdHelper;
import app.advertising.DebugLog;
import app.advertising.ErrorReporter;
import util.text.StringUtil;

import java.io.File;
import java.io.IOException;

public class DataMessageHandler implements AdManager.MessageHandler {

	public AdManager app = null;
	public ActionListenerE host = null;

	public DataMessageHandler(final AdManager app, ActionListenerE host) {

		this.app = app;
		this.host = host;
	}

	@Override
	public void onMessage(Message msg) {

		try {
			if (this.app.sdkEvents.shutDown) {
				return;
			}

			Bundle b = msg.getData();

			switch (EventBus.Event.values()[b.getInt("type")]) {
				case DATA_ADLIST_CHANGED:
					this.app.loader.reloadConfig();
					// Reschedules only when the sender did not report the unit as resolved
					// (is_unit_resolved other than 1).
					if (b.getInt("is_unit_resolved") != 1) {
						this.app.loader.reschedule(
								EventBus.Event.DATA_ADLIST_CHANGED);
					}
					break;
				case DATA_SERVING_CFG_CHANGED:
					this.handleServingConfig(b);
					break;
				case DATA_PH_CFG_CHANGED:
					this.app.loader.reloadConfig();
					this.app.loader.reschedule(
							EventBus.Event.DATA_PH_CFG_CHANGED);
					break;
				case DATA_ASSET_READY: {
					PrefetchScheduler2 loader =
							this.app.loader;
					loader.mNeedAssetReady = true;
					if (loader.mNeedDebugLog) {
						DebugLog.warn("isAssetReady[" + loader.mNeedAssetReady + "]");
					}
					break;
				}
				case DATA_UNIT_RESOLVE_COMPLETE:
					this.handleUnitResolved(b);
					break;
				default:
					break;
			}
		} catch (Throwable e) {
			ErrorReporter.report(this.app.bus, e);
		}
	}

	/**
	 * "request_info" must be present, because getUnitId is called on it after the blocked check.
	 */
	public final void handleUnitResolved(Bundle b) throws IOException {

		PrefetchScheduler2 loader = this.app.loader;
		InternalRequestInfo requestInfo =
				(InternalRequestInfo) b.getParcelable("request_info");

		if (loader.isFetchBlocked()) {
			return;
		}

		int unitId = requestInfo.getUnitId();
		String groupName = requestInfo.getGroupName();

		// A locked unit never starts a fetch; if its group is still pending, the request is handed
		// back to mAdDataTracker to run later.
		if (((AdRepository) loader.mAdRepository).isUnitLocked(unitId)) {
			if (loader.mAdDataTracker.isPending(groupName)) {
				if (loader.mNeedDebugLog) {
					DebugLog.warn(StringUtil.concat(
							"    [", groupName, "] stop by invalid unit"));
				}
				loader.mAdDataTracker.schedule(requestInfo);
			}
			return;
		}

		// The cache TTL from the config provider is used as both now and lookahead. Fetch type 4
		// is described by describeFetchType(4), and the fetch name gets the unit id in brackets,
		// e.g. "...[12]".
		long now = ((ConfigProvider) loader.mConfigProvider).getCacheTtl();
		requestInfo.setNow(now);
		requestInfo.setLookahead(now);
		requestInfo.setFetchType(4);
		requestInfo.setFetchName(loader.mGroupSelect.describeFetchType(4) + "[" + unitId + "]");

		loader.startFetch(requestInfo);
	}

	public final void handleServingConfig(Bundle b) {

		// With no config yet, nothing below runs, so no limits, reporter restart or ID refresh
		// happen.
		RemoteConfig cfg = ((ConfigProvider) this.host).getConfig();
		if (null == cfg) {
			return;
		}

		DownloadManager settings = this.app.downloadManager;

		settings.reservedSize =
				cfg.maxStorageUsage;
		settings.maxCacheSize =
				cfg.preservedSpaceBytes;

		this.app.loader.reloadConfig();

		// getDir creates the directory if needed; mode 0 is Context.MODE_PRIVATE.
		File dir = this.app.context.getDir("I2WEVENTS", 0);
		this.app.eventReporter.start(this.app.handler, cfg,
				dir, this.host, ((ConfigProvider) this.host).isDebugMode());
		this.app.sessionEvents.flushPending();

		boolean isComplianceChanged = (b.getInt("is_compliance_changed") == 1);

		if (isComplianceChanged) {
			final SdkContext context = this.app.remoteConfig;
			AdIdDispatcher dispatcher = context.idDispatcher;
			Handler handler = this.app.handler;
			// Enablement is the inverse of dispatcher.disabled. The callback is given the app
			// handler and a ConfigChangeForwarder, whose listener methods write the ID and the
			// tracking flag into the same SdkContext.
			AdvertisingIdHelper helper = new AdvertisingIdHelper();
			EventBus bus = this.app.bus;
			ConfigChangeForwarder forwarder = new ConfigChangeForwarder(
					this, context);
			helper.fetchAsync(dispatcher.appContext, !dispatcher.disabled,
					new AdIdDispatcher.ResultCallback(dispatcher, handler, forwarder), bus);
		}
	}

}
