/*
 * Text asset meant for a file: fromJson names the file from the index and a hash of the text
 * itself, and getText returns the content.
 */
package app.asset;

import app.advertising.DebugLog;
import app.advertising.StringUtils;

import org.json.JSONObject;

public class TextFileAsset extends Asset {

  public String text = null;
  public String fileName = null;
  public long lastModified = -1;

  public TextFileAsset(String key, String text, String ext, String fileName, long timestamp) {
    super(AssetType.TEXT_FILE, key, timestamp, null);

    this.text = text;
    this.fileName = fileName;
  }

  static public TextFileAsset fromJson(int index, String key, JSONObject json) {
    try {
      String text = json.getString("text");
      String ext = json.optString("extension", "txt");
      String seed = StringUtils.md5(text).substring(0, 8);
      String prefix = String.valueOf(index).substring(Math.max(0, String.valueOf(index).length() - 5));
      // The extension defaults to "txt" and the dot is always written, so index 42 gives "42_"
      // plus the eight-character seed plus ".txt". Identical text under one index yields the same
      // name.
      String fileName = String.format("%s_%s.%s", prefix, seed, ext);
      return new TextFileAsset(key, text, ext, fileName, 0);
    } catch (Exception e) {
      DebugLog.logException(e);
    }

    return null;
  }

  public String getText() {
    return text;
  }

  public String getFileName() {
    return this.fileName;
  }

  public boolean hasFile() {
    return true;
  }

}
