/*
 * Parses the ad source configuration JSON, which must contain the providers, units, inventories
 * and app entries. Valid providers are indexed by provider_id and valid units are grouped by their
 * provider_id. An optional updated_time is also read. Bad individual providers or units are
 * skipped. A missing top-level entry, a null input or any other failure logs the exception and the
 * input, and returns null.
 */
package d.k.d.loader.config;

import android.util.SparseArray;

import app.advertising.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSourceConfig {
    public JSONObject appJson;
    public JSONArray inventories;
    /**
     * Each provider_id with at least one valid unit maps to its units; ids with no units have no
     * entry.
     */
    public SparseArray<List<UnitConfig>> unitsByProvider;
    /**
     * Keyed by provider_id; a later provider with the same id replaces an earlier one.
     */
    public SparseArray<ProviderConfig> providersById;
    public long updatedTime;

    public static AdSourceConfig parse(JSONObject json) {
        try {
            AdSourceConfig adSourceConfig = new AdSourceConfig();
            JSONArray providers = json.getJSONArray("providers");
            JSONArray units = json.getJSONArray("units");
            adSourceConfig.inventories = json.getJSONArray("inventories");
            adSourceConfig.appJson = json.getJSONObject("app");

            adSourceConfig.providersById = new SparseArray();
            int i = 0;
            while(i < providers.length()) {
                ProviderConfig adProvider = ProviderConfig.parse(providers.getJSONObject(i));
                // ProviderConfig.parse yields null for a malformed entry, which is skipped instead
                // of failing the whole config.
                if(adProvider != null) {
                    adSourceConfig.providersById.put( adProvider.providerId, adProvider);
                }
                ++i;
            }

            adSourceConfig.unitsByProvider = new SparseArray();
            i = 0;
            while(i < units.length()) {
                JSONObject unitJson = units.getJSONObject(i);
                UnitConfig ur;
                try {
                    ur = new UnitConfig();
                    // props keeps the whole unit object, not its nested "props" object.
                    ur.props = unitJson;
                    ur.providerId = unitJson.getInt("provider_id");
                    // remaining keys are only checked for presence
                    unitJson.getInt("unit_id");
                    unitJson.getJSONArray("weights");
                    unitJson.getJSONObject("props");
                } catch(Exception unitError) {
                    DebugLog.logException(unitError);
                    ur = null;
                }
                if(ur != null) {
                    // The list for a provider is created on its first unit, so unitsByProvider.get
                    // never returns an empty list.
                    if(adSourceConfig.unitsByProvider.get(ur.providerId) == null) {
                        adSourceConfig.unitsByProvider.put( ur.providerId, new ArrayList());
                    }

                    adSourceConfig.unitsByProvider.get(ur.providerId).add(ur);
                }
                ++i;
            }

            // A missing updated_time gives 0 rather than failing the parse.
            adSourceConfig.updatedTime = json.optLong("updated_time", 0);
            return adSourceConfig;
        } catch(Exception e) {
            DebugLog.logException(e);
            try {
                // A null input lands here too: getJSONArray on null throws a NullPointerException,
                // so parse(null) logs "AdSourceCfg is null !" and returns null.
                if(json != null) {
                    DebugLog.debug(json.toString(), new Object[0]);
                } else {
                    DebugLog.debug("AdSourceCfg is null !", new Object[0]);
                }
            } catch(Exception logError) {
                DebugLog.logException(logError);
            }
            return null;
        }
    }
}
