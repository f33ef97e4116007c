/*
 * Dispatches core SDK messages by event type. SDK_INIT starts the advertising-ID fetch, whose
 * results ConfigCallback forwards, then reports a registration or an upgrade. TASK_ADPREVIEW
 * requests a preview ad, and AdRequestCallback handles the response. TASK_DOWNLOAD_PREVIEW_OK
 * shows toasts, and SDK_DOWNLOAD_TRAFFIC hands work to DownloadTrafficTask on the executor and may
 * report traffic. After SDK_SHUT_DOWN every message is dropped, and exceptions during dispatch go
 * to core.bus.
 */
package app.handler;

import ad.manager.AdManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import ad.manager.ConfigProvider;
import ad.manager.EventBus;
import app.advertising.AdvertisingIdHelper;
import app.advertising.CodecUtil;
import app.advertising.DebugLog;
import app.advertising.DeviceInfo;
import app.advertising.ErrorReporter;
import app.advertising.PreviewToastRunnable;
import app.advertising.StringUtils;
import app.callback.ActionListenerE;
import ad.queue.AdData;
import app.ad.sdk.manager.EventJson;
import display.layout.SdkContext;
import display.layout.RemoteConfig;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * SdkEvent Handler<br>This class handles common events which are triggered by sdk core.<br>
 */
public class SdkEventHandler implements AdManager.MessageHandler {
	public AdManager core = null;
	public SdkContext listener = null;
	public ActionListenerE adapter = null;
	/**
	 * This class never sets the flag back to false, so a shutdown lasts for the life of the
	 * handler.
	 */
	public boolean shutDown = false;
	public ExecutorService executor = null;
	public Context context = null;
	
	public SdkEventHandler(AdManager core, SdkContext listener, ActionListenerE adapter, ExecutorService executor) {
		this.core = core;
		this.listener = listener;
		this.adapter = adapter;
		this.executor = executor;
		// adapter must also be a ConfigProvider; the cast here and in several handlers throws
		// otherwise.
		this.context = ((ConfigProvider)adapter).getContext();
	}
	
	@Override
	public void onMessage(Message msg) {
		try {
			if(shutDown) return;
			Bundle eventBundle = msg.getData();
			EventBus.Event evt = EventBus.Event.values()[eventBundle.getInt("type")];
			switch(evt) {
				case SDK_INIT:{
					// The ID fetch is requested before handleSdkInit flushes the session and
					// reports register or upgrade.
					listener.idDispatcher.fetchAdvertisingId(core.handler, new AdvertisingIdHelper(), core.bus, new ConfigCallback(this));
					this.handleSdkInit(eventBundle);
				}break;
					
				case TASK_ADPREVIEW:{
					this.handleAdPreview(eventBundle);
				}break;
					
				case TASK_DOWNLOAD_PREVIEW_OK:{
					this.handlePreview(eventBundle);
				}break;
				
				case SDK_SHUT_DOWN:
					shutDown = true;
					break;
					
				case SDK_DOWNLOAD_TRAFFIC:
					this.handleDownloadTraffic(eventBundle);
					break;

				default:
					break;
			}
		}
		catch(Throwable ex) {
			ErrorReporter.report(core.bus, ex);
		}
	}
	
	/**
	 * Handle ad preview events.
	 * @param eventBundle 
	 */
	public final void handleAdPreview(Bundle eventBundle) {
		int adId = eventBundle.getInt("adid");
		// The ad ID reads as 0 when missing, but nothing is requested unless remote config allows
		// previews.
		if(!((ConfigProvider)adapter).owner.remoteConfig.isPreviewEnabled()) {
			return; // do not preview ad if we're not allowed to
		}
		// Without a non-empty preview endpoint no request is made and no callback fires.
		if(this.listener.getRemoteConfig() != null && !StringUtils.isEmpty(this.listener.getRemoteConfig().previewEndpoint)) {
			// Example: endpoint E, ad 7, crystal ID C gives
			// "E?adid=7&level=<unknownValue>&crystal_id=C", with values inserted as-is.
			String reqUrl = String.format("%s?adid=%d&level=%d&crystal_id=%s", 
					this.listener.getRemoteConfig().previewEndpoint, 
					adId, 
					CodecUtil.unknownValue, 
					this.listener.crystalId);
			this.core.httpClient.getJson(reqUrl, null, new AdRequestCallback(this));
		}
	}
	
	/**
	 * Handle preview ad action.
	 * @param eventBundle 
	 */
	public final void handlePreview(Bundle eventBundle) {
		try {
			JSONObject json = new JSONObject(eventBundle.getString("ADPROFILE"));
			AdData profile = AdData.fromJson(json);
			// Only the first space ID decides the toast; an empty array throws and is reported
			// below.
			String id = profile.getSpaceIds()[0];
			// preview open adspace
			boolean isOpen = EventJson.isOpenSplash(((ConfigProvider)adapter).owner.remoteConfig.getSpaceType(id));
			// An open-splash space gets one 5000 ms toast asking the user to re-enter. Other
			// spaces get a 1000 ms toast, and PreviewToastRunnable follows after 3000 ms on a
			// Handler bound to the calling thread's Looper.
			if(isOpen) {
				String tip = "Open Splash for preview is ready. Please use back button to exit and reenter";
				EventJson.showToast(context, tip, 0, 5000);
			}
			else {
				String tip = "Ads for preview is ready. Please go to the corresponding ad space";
				EventJson.showToast(context, tip, 0, 1000);
				new Handler().postDelayed(new PreviewToastRunnable(context), 3000L);
			}
		}
		catch(Throwable ex) {
			ErrorReporter.report(core.bus, ex);
		}
	}
	
	/**
	 * Handle download traffic report.
	 * @param extras
	 */
	public final void handleDownloadTraffic(Bundle extras) {
		// The foreground callback task is queued whatever the config says; only event reporting
		// below depends on allowTrafficTracking.
		executor.execute(new DownloadTrafficTask(this, extras));
		RemoteConfig config = ((ConfigProvider)adapter).getConfig();
		// report traffic data if configuration allows
		if(config != null && config.allowTrafficTracking) {
			if(extras.containsKey("props")) {
				try {
					// props arrives as a JSON string; a parse or report failure is only logged.
					JSONObject props = new JSONObject(extras.getString("props"));
					core.eventReporter.reportTraffic(props);
				}
				catch(Exception ex) {
					DebugLog.logException(ex);
				}
			}
			else {
				DebugLog.error("Tracking download traffic error");
			}
		}
	}
	
	/**
	 * Handle event after sdk is ready.
	 * @param eventBundle Bundle.
	 */
	public final void handleSdkInit(Bundle eventBundle) {
		// Any active session is flushed before register or upgrade events are reported.
		this.flushCore();
		
		String appVersion = DeviceInfo.getAppVersion(context);
		
		// On first run a register event is sent, and the app version is saved as the baseline for
		// later upgrade checks.
		if(!listener.isRegistered()) {
			this.core.eventReporter.reportRegister(
					DeviceInfo.getOsVersion(),
					DeviceInfo.getDeviceModel(),
					DeviceInfo.getManufacturer(),
					appVersion,
					this.core.eventReporter.sdkVersion,
					CodecUtil.unknownValue,
					DeviceInfo.getMobileCode(context)
					);
			listener.setRegistered(true);
			listener.setAppVersion(appVersion); // usually it's the first time
		}
		else {
			String version = listener.getAppVersion();
			// The check uses String order, not numeric order: "2.0" after "1.9" counts as an
			// upgrade, but "1.10" sorts below "1.9" and is not reported. A lower version also
			// leaves the stored version unchanged.
			if(appVersion.compareTo(version) > 0) {
				// App has been upgraded
				this.core.eventReporter.reportUpgrade(
						DeviceInfo.getOsVersion(), 
						DeviceInfo.getDeviceModel(), 
						DeviceInfo.getManufacturer(), 
						appVersion, 
						this.core.eventReporter.sdkVersion, 
						CodecUtil.unknownValue,
						DeviceInfo.getMobileCode(context)
						);
				listener.setAppVersion(appVersion);
			}
		}
	}
	
	/**
	 * Flush Core now!
	 */
	public final synchronized void flushCore() {
		if(this.core.isSessionActive()){
			this.core.sessionState.flush();
		}
	}
}
