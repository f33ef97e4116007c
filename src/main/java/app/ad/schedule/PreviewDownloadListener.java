/*
 * Turns download-queue callbacks for a PrefetchScheduler2 into readiness state and events.
 * onDownloadStart records the profile and task being downloaded on the scheduler, under the
 * scheduler's monitor. onSuccess and onFailed clear that record and pass each outcome to the
 * scheduler's eventLog. onPreviewReady builds an event payload with the total file size, marks the
 * matching repository campaign READY, saves its prefetch row, notifies the request manager and
 * posts events on the bus. The logging methods write only when the scheduler's debug flag is set.
 */
package app.ad.schedule;

import display.layout.manager.RequestManager;
import android.os.Bundle;

import display.layout.DownloadTask;
import display.layout.SdkContext;
import analytics.events.EventKey;
import analytics.events.ReportEvent;
import app.callback.ActionListenerB;
import display.layout.DownloadManager.DownloadListener;
import app.callback.ActionListenerA;
import app.callback.ActionListenerI;
import app.advertising.DebugLog;
import app.advertising.ErrorReporter;
import ad.manager.EventBus;
import ad.manager.AdManager;
import ad.manager.CoreBinding;
import ad.queue.AdData;
import ad.queue.AdMetrics;
import app.asset.Asset;
import ad.mediation.AdRepository;
import ad.mediation.RepoDbHelper;
import app.ad.sdk.manager.EventJson;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  다운로드 대기 큐 Manager 리스너 콜백
 *  <p/>
 *  onPreviewReady : 프리뷰 처리 완료
 */
public class PreviewDownloadListener implements DownloadListener, ActionListenerA {

	/**
	 * Scheduler whose cacheStore, debug flag, event log, event bus and current-download fields the
	 * callbacks read or write.
	 */
	private final PrefetchScheduler2 manager;

	public PreviewDownloadListener(PrefetchScheduler2 manager) {
		this.manager = manager;
	}

	/**
	 * Runs at most once per campaign per AdManager. The flags entry is set before any work, so a
	 * repeat call for the same campaignId returns early, even when the first call left the ad not
	 * ready. Does nothing when the scheduler has no cacheStore.
	 */
	public void onPreviewReady(AdData ad, boolean reused, String adListRef) {

		ActionListenerB listener = manager.cacheStore;
        if (listener == null) {
            return;
        }

        // The cast assumes cacheStore is a CoreBinding; any other ActionListenerB implementation
        // throws ClassCastException here.
        AdManager managerRef = ((CoreBinding) listener).owner;
		if (managerRef.flags.containsKey(ad.campaignId)) {
			return;
		}

		managerRef.flags.put(ad.campaignId, true); // 캠페인 로그 중복 방지

		boolean isReady = true;
		JSONObject adInfo = null;
		long fileSize = 0;

		// For a unit id other than -1, the size comes from the stored file. If that size is 0 and
		// there is no preview URL, the ad is marked as having no assets, so nothing below runs and
		// no event is sent. Both other branches build the same payload.
		if (ad.getUnitId() != -1) {
			fileSize = ad.getFileSize(managerRef.context);
			if (fileSize > 0) {
				adInfo = ad.toEventJson();
				EventJson.put(adInfo, EventKey.REUSE, reused ? 1 : 0);
				EventJson.put(adInfo, EventKey.TOTAL_FILE_SIZE, fileSize);
				try {
					ReportEvent.putValue(adInfo, EventKey.CAMPAIGN_ID, ad.campaignId);
				} catch (Exception skip) {
				}
			} else if (ad.previewUrl == null) {
				ad.hasAssets = false;
			} else {
				adInfo = ad.toEventJson();
				EventJson.put(adInfo, EventKey.REUSE, reused ? 1 : 0);
				EventJson.put(adInfo, EventKey.TOTAL_FILE_SIZE, fileSize);
				try {
					ReportEvent.putValue(adInfo, EventKey.CAMPAIGN_ID, ad.campaignId);
				} catch (Exception skip) {
				}
			}
		} else {
			if (ad.hasAssets) {
				// Only remote assets are counted; for example, remote assets of 100 and 250 bytes
				// plus one local asset give a total of 350.
				for (Map.Entry<String, Asset> entry : ad.assets.entrySet()) { // 프로파일 용량계산
					if (!entry.getValue().isRemote()) {
						continue;
					}
					fileSize += EventJson.sizeOf(entry.getValue());
				}
			}

			// If a put throws, the later keys here are skipped, but adInfo already holds the new
			// object, so the size and campaign id below are still added.
			try {
				adInfo = new JSONObject();
				ReportEvent.putValue(adInfo, EventKey.ITEM_ID, ad.getItemId());
				ReportEvent.putValue(adInfo, EventKey.AD_VERSION, ad.getAdVersion());
				ReportEvent.putValue(adInfo, EventKey.CREATIVE_ID, ad.getCreativeId());
			} catch (Exception skip) {
			}

			EventJson.put(adInfo, EventKey.TOTAL_FILE_SIZE, fileSize);
			try {
				ReportEvent.putValue(adInfo, EventKey.CAMPAIGN_ID, ad.campaignId);
			} catch (Exception skip) {
			}
			if (ad.adListRef != null) {
				try {
					ReportEvent.putValue(adInfo, EventKey.AD_LIST_REF, ad.adListRef);
				} catch (Exception skip) {
				}
			}
		}

		// Only an ad that still has assets continues. If no repository entry shares its campaign
		// id, hasAssets is cleared and isReady becomes false, so no status update or event
		// follows.
		if (ad.hasAssets) {
			// 저장소에 미리 등록된 같은 캠페인 검색
			AdRepository repository = managerRef.dataStore;
			List<AdData> campaigns = repository.adList;
			AdData cached = null;
			if (campaigns != null && campaigns.size() > 0) {
				Iterator<AdData> iterator = repository.adList.iterator();
				while (iterator.hasNext()) {
					AdData candidate = iterator.next();
					if (candidate.campaignId.equals(ad.campaignId)) {
						cached = candidate;
						break;
					}
				}
			}

			if (cached != null) {
				cached.setStatus(AdData.CampaignStatus.READY);
				ad.setStatus(AdData.CampaignStatus.READY);
				// The size is copied from the repository entry, not taken from the fileSize
				// computed above.
				ad.size = cached.getSize();

				// 프리페치 상태 갱신
				RepoDbHelper.CampaignRow state = repository.prefetchStates.get(ad.campaignId);
				// An existing prefetch row is updated and saved; no new row is created when none
				// exists.
				if (state != null) {
					state.status = AdData.CampaignStatus.READY.ordinal();
					state.reused = reused ? 1 : 0;
					state.totalFileSize = fileSize;
					repository.savePrefetchState(ad.campaignId, state);
				}
			} else {
				ad.hasAssets = false;
				isReady = false;
			}

			if (isReady) {
				final SdkContext config = managerRef.remoteConfig;
				final EventBus bus = managerRef.bus;
				// The preview event needs remote config with previewEnabled and a bus; the
				// AD_FETCH event below needs only the bus.
				if (config != null && bus != null && config.previewEnabled) {
					Bundle data = new Bundle();
					data.putInt("type", EventBus.Event.TASK_DOWNLOAD_PREVIEW_OK.ordinal());
					data.putString("ADPROFILE", ad.toString());
					bus.onEvent(data);
				}

				// 미리 내려받은 에셋에 의한 프로파일 로드
				ActionListenerI profiler = managerRef.clock;
				if (profiler != null) {
					((RequestManager) profiler).onProfileEvent(ad, AdManager.Signal.PROFILE_READY, adListRef);
				}

				Bundle data = new Bundle();
				data.putInt("type", EventBus.Event.AD_FETCH.ordinal());
				data.putInt("unit_id", ad.getUnitId());
				// adInfo is non-null on every path that reaches here, because each branch that
				// keeps hasAssets true assigns it.
				data.putString("props", adInfo.toString());

				if (bus != null) {
					bus.onEvent(data);
				}
			}
		}
	}

	public void logConsumed(AdMetrics ad) {
		if (manager.mNeedDebugLog) {
			DebugLog.warn(new StringBuilder("    ")
				.append(ad.toString()).append(" consumed").toString());
		}
	}

	public void logAbandoned(AdMetrics ad, final String placeHolder) {
		if (manager.mNeedDebugLog) {
			DebugLog.warn(new StringBuilder("    ")
				.append(ad.toString()).append(" abandoned ").append(placeHolder).toString());
		}
	}

	/**
	 * Sets profile and task together under the scheduler's monitor so readers see a matching pair.
	 * Always returns true.
	 */
	public boolean onDownloadStart(AdData profile, DownloadTask task) {
		synchronized (manager) {
			manager.mDownloadingProfile = profile;
			manager.mDownloadingTask = task;
		}
		if (manager.mNeedDebugLog) {
			StringBuilder builder = new StringBuilder("    ");
			builder.append("[")
					.append(task.key).append("]").append("[")
					.append(task.getPriority()).append("]").append(
					" layer[").append(task.creative != null ? task.creative.getDepth() : 0)
					.append("] weight[").append(task.creative != null ? task.creative.getWeight() : 0)
					.append("] start to download [").append(task.getFile().getName()).append("]");
			DebugLog.warn(builder.toString());
		}
		return true;
	}

	@Override
	public boolean shouldCancel(DownloadTask task) {
		// Never asks the queue to cancel a task.
		return false;
	}

	@Override
	public void onProgress(DownloadTask task) {

	}

	@Override
	public void onSuccess(DownloadTask task, long downloadedSize) {
		// A Throwable from the event log is reported to the scheduler's event bus instead of being
		// propagated. The finally block clears the current-download pair in every case.
		try {
			// 성공 시 오류 코드는 -1
			if (null != manager.eventLog) manager.eventLog.complete(task, downloadedSize, -1);
		} catch (Throwable e) {
			ErrorReporter.report(manager.mEventBus, e);
		} finally {
			synchronized (manager) {
				manager.mDownloadingProfile = null;
				manager.mDownloadingTask = null;
			}
		}
	}

	@Override
	public void onFailed(DownloadTask task, int status, long downloadedSize) {
		synchronized (manager) {
			// Clears the current download only when the failed task is that download. It matches
			// by campaign id when the task has a creative, otherwise by reference to the stored
			// task. A failure of another task leaves the record unchanged.
			if (null != manager.mDownloadingProfile &&
					(task.creative != null
							? task.creative.campaignId.equals(manager.mDownloadingProfile.campaignId)
							: task == manager.mDownloadingTask)) {
				manager.mDownloadingProfile = null;
				manager.mDownloadingTask = null;
			}
		}

		// Unlike onSuccess, an exception thrown by the event log here is not caught, and it
		// reaches the caller.
		if (null != manager.eventLog) manager.eventLog.complete(task, downloadedSize, status);

		// 5: 취소된 다운로드는 로그 생략
		if (manager.mNeedDebugLog && status != 5) {
			// The %s placeholders are filled by DebugLog.warn with the file name and the error
			// label. Status 4 and codes outside 0 to 8 fall to UNKNOWN.
			String msg = new StringBuilder("    ").append("[").append(task.key).append("]")
				.append("[").append(task.getPriority()).append("]").append(
				" Failed to download asset[%s] for error[%s]").toString();
			String error;
			switch (status) {
				case 0:
					error = "SOCKET ERROR";
					break;
				case 1:
					error = "FILE NOT FOUND";
					break;
				case 2:
					error = "MALFORMED URL";
					break;
				case 3:
					error = "NOT AVAILABLE SPACE";
					break;
				case 5:
					error = "CANCELED";
					break;
				case 6:
					error = "CHECKSUM MISMATCH";
					break;
				case 7:
					error = "IO ERROR";
					break;
				case 8:
					error = "NETWORK CHANGE";
					break;
				default:
					error = "UNKNOWN";
					break;
			}
			DebugLog.warn(msg, task.fileName, error);
		}
	}
}
