/*
 * Base type for parsed ad assets, and the entry point that turns one asset's JSON into the
 * matching subclass, chosen by its "type" string. Each subclass supplies its own fromJson and
 * overrides isRemote or hasFile where it differs from the false defaults.
 */
package app.asset;

import app.advertising.DebugLog;

import org.json.JSONObject;

import java.util.Locale;

public abstract class Asset {

  public enum AssetType {
    UNKNOWN,
    IMAGE,
    VIDEO,
    REMOTE_FILE,
    TEXT_FILE,
    TEXT;

    public static AssetType fromString(String v) {
      try {
        // Locale.ROOT keeps the uppercasing independent of the device language, so "image" always
        // becomes "IMAGE"; names with no matching constant log a warning and yield UNKNOWN.
        return valueOf(v.toUpperCase(Locale.ROOT));
      } catch (Exception e) {
        DebugLog.warn("Un-support asset type: %s", v.toUpperCase());
        return UNKNOWN;
      }
    }

  }

  public AssetType type = AssetType.UNKNOWN;
  public long timestamp = 0;

  public Asset(AssetType type, String path, long timestamp, String url) {
    this.type = type;
    this.timestamp = timestamp;
  }

  static public Asset parse(int index, String key, JSONObject json) {

    try {
      AssetType assetType = AssetType.fromString(json.getString("type"));
      // UNKNOWN has no case, so it falls through to the final null, as does any parse failure
      // caught below.
      switch (assetType) {
        case IMAGE: {
          return ImageAsset.fromJson(index, key, json);
        }
        case VIDEO: {
          return VideoAsset.fromJson(index, key, json);
        }
        case TEXT: {
          try {
            String text = json.getString("text");
            return new TextAsset(key, text, 0);
          } catch (Exception e) {
            DebugLog.logException(e);
            return null;
          }
        }
        case REMOTE_FILE: {
          return RemoteFileAsset.fromJson(index, key, json);
        }
        case TEXT_FILE: {
          return TextFileAsset.fromJson(index, key, json);
        }
      }
    } catch (Exception e) {
      DebugLog.logException(e);
    }

    return null;
  }

  public long getTimestamp() { return timestamp; }

  public AssetType getType() { return type; }

  public boolean isRemote() { return false; }

  public boolean hasFile() { return false; }

}
