/*
 * Collects a creative's assets by uppercased key, while tracking which asset types occur and which
 * keys hold remote files. Every insertion, including plain put, goes through putAsset, so
 * remoteKeys and types stay in step with the entries.
 */
package app.asset;

import app.advertising.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

public class AssetMap extends HashMap {

  public List<String> remoteKeys = new ArrayList<>();
  public Set<Asset.AssetType> types = new HashSet<>();

  static public AssetMap parse(
      int index, JSONObject json) {
    try {
      AssetMap assetMap = new AssetMap();
      Iterator<String> iterator = json.keys();
      while (iterator.hasNext()) {
        String key = iterator.next();
        JSONObject assetJson = json.getJSONObject(key);
        Asset asset = Asset.parse(index, key, assetJson);
        if (asset == null) continue;
        // Uppercasing lets AdField lookups hit: a JSON key "title1" is stored as "TITLE1", which
        // matches AdField.TITLE1.toString().
        assetMap.putAsset(key.toUpperCase(Locale.ROOT), asset);
      }
      return assetMap;
    } catch (Exception e) {
      DebugLog.logException(e);
    }
    return null;
  }

  public Asset getAsset(AdField field) {
    return (Asset) get(field.toString());
  }

  @Override
  public Object put(Object key, Object asset) {
    return putAsset((String) key, (Asset) asset);
  }

  public boolean hasType(Asset.AssetType type) { return types.contains(type); }

  public boolean hasField(AdField field) { return containsKey(field.toString()); }

  /**
   * Only REMOTE_FILE assets are listed in remoteKeys. Replacing an entry never removes its old
   * type from types, and reinserting a key adds it to remoteKeys again.
   */
  public Asset putAsset(String key, Asset asset) {
    if (asset.getType() == Asset.AssetType.REMOTE_FILE) {
      remoteKeys.add(key);
    }

    types.add(asset.getType());

    return (Asset) super.put(key, asset);
  }
}
