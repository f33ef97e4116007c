/*
 * Gives helpers that take an ActionListenerE a read view of AdManager state. It reads remoteConfig
 * and itemStore through the owner on each call, so later changes to those fields are seen. Fixed
 * fallbacks are returned when remoteConfig or its config is null.
 */
package ad.manager;


import display.layout.manager.RequestManager;
import android.content.Context;
import android.os.SystemClock;

import ad.queue.AdRequest2;
import app.advertising.DebugLog;
import app.callback.ActionListenerE;
import display.layout.RemoteConfig;

import java.util.List;
import java.util.Map;

public class ConfigProvider implements ActionListenerE {
	
	public final AdManager owner;
	
	public ConfigProvider(AdManager owner) {
		super();
		
		this.owner = owner;
	}

	public Context getContext() { return owner.context; }
	
	public long getCacheTtl() {
		return owner.remoteConfig.timeSource.getAdjustedTime();
	}
	
	public long getElapsedRealtime() {
		return SystemClock.elapsedRealtime();
	}

	public List<String> getPlacementIds() {
		return owner.remoteConfig.getPlacementIds();
	}

	/**
	 * True only when config value 20 is exactly "Y"; a missing value falls back to "N", and a null
	 * remoteConfig gives false.
	 */
	public boolean isEnabledFlag() {
		boolean enabled = false;
		if(owner.remoteConfig != null)
			enabled = owner.remoteConfig.getConfigValue(20, "N").equals("Y");
		return enabled;
	}

	public Map<String, String> getConfigMap() {
		try {
			if(owner.remoteConfig != null)
				return owner.remoteConfig.getConfigMap();
		}catch(Exception e) { 
			DebugLog.logException(e); 
		}
		
		return null;
	}

	public boolean isDebugMode() {
		return (owner.remoteConfig != null) ? owner.remoteConfig.enabled : false;
	}

	public double getSamplingRate() {
		if(owner.remoteConfig == null) return 1.0d;
		RemoteConfig r = owner.remoteConfig.config;
		return r != null ? r.fillRateOffset : 1.0d;
	}

	/**
	 * The fallback differs by case: 0.01 when remoteConfig is null, but 0.0 when only its config
	 * is null.
	 */
	public double getMinRate() {
		if(owner.remoteConfig == null) return 0.01d;
		RemoteConfig r = owner.remoteConfig.config;
		return r != null ? r.minimumFillRate : 0.0d;
	}
	
	public RemoteConfig getConfig() {
        if(owner.remoteConfig != null)
            return owner.remoteConfig.getRemoteConfig();	
        else
        	return null;
	}
	
	/**
	 * Returns the largest AdRequest2 timestamp for adCategory, read while holding the holderGroups
	 * map's lock. It returns 0 when itemStore is null, the category is absent or its list is
	 * empty. Example: timestamps 5, 12, 9 give 12.
	 */
	public long getMaxItemValue(String adCategory) {
		long max = 0;
		
		if(owner.itemStore != null) {
			Map<String, ExpiringItemList> m = ((RequestManager)owner.itemStore).holderGroups;
			synchronized (m) {
				ExpiringItemList list;
				if(m.containsKey(adCategory)) {
					list = m.get(adCategory);
					for(AdRequest2 h : list.items) {
						 if(max < h.getTimestamp())
							 max = h.getTimestamp();
					}
				}else {
					return 0;
				}
			}
		}
		
		return max;
	}
}
