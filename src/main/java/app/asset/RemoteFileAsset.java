/*
 * Generic downloadable file asset that always reports itself remote; fromJson reads no timestamp
 * and passes 0.
 */
package app.asset;

import app.advertising.DebugLog;
import app.advertising.StringUtils;

import org.json.JSONObject;

public class RemoteFileAsset extends Asset {
  public long size = 0;
  public String url = null;
  public String md5 = null;
  public String fileName = null;

  public RemoteFileAsset(String key, String url, String md5, String fileName, long timestamp, long size) {
    super(AssetType.REMOTE_FILE, key, timestamp, null);

    this.size = size;
    this.url = url;
    this.md5 = md5;
    this.fileName = fileName;
  }

  static public RemoteFileAsset fromJson(int index, String key, JSONObject json) {
    try {
      long size = json.getLong("size");
      String md5 = json.optString("md5", null);
      String url = json.getString("url");
      String seed = StringUtils.md5(url).substring(0, 8);
      // The file name follows the ImageAsset scheme: the last five digits of index, the first
      // eight characters of the URL's md5, then a dot and the extension if the URL has one, so one
      // index and URL always map to the same name.
      String prefix = String.valueOf(index).substring(Math.max(0, String.valueOf(index).length() - 5));
      String ext = StringUtils.getFileExtension(url);
      String fileName = String.format("%s_%s%s", prefix, seed, ext.equals("") ? "" : ("." + ext));
      return new RemoteFileAsset(key, url, md5, fileName, 0, size);
    } catch (Exception e) {
      DebugLog.logException(e);
    }

    return null;
  }

  public String getFileName() {
    return this.fileName;
  }

  public boolean isRemote() {
    return true;
  }

  public boolean hasFile() {
    return true;
  }

}
