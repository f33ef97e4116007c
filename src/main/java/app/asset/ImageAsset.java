/*
 * Image asset parsed from JSON, holding its dimensions, size, checksum, source URL and a derived
 * local file name.
 */
package app.asset;

import app.advertising.DebugLog;
import app.advertising.StringUtils;

import org.json.JSONObject;

public class ImageAsset extends Asset {
  public int width = 0;
  public int height = 0;
  public long size = 0;
  public String url = null;
  public String md5 = null;
  public String fileName = null;

  public ImageAsset(String key, long timestamp, String name, String url, String seed, String md5, long size, int width, int height, String fileName) {
    super(AssetType.IMAGE, key, timestamp, name);

    this.url = url;
    this.width = width;
    this.height = height;
    this.size = size;
    this.fileName = fileName;
    this.md5 = md5;
  }

  static public ImageAsset fromJson(int index, String key, JSONObject json) {
    try {
      // All of updated_time, size, width, height and url are required, and a missing one throws so
      // fromJson returns null; md5 and name are optional.
      long timestamp = json.getLong("updated_time") * 1000;
      long size = json.getLong("size");
      int width = json.getInt("width");
      int height = json.getInt("height");
      String md5 = json.optString("md5", null);
      String url = json.getString("url");
      boolean isLocal = url.startsWith("file://");
      String name = json.optString("name", null);
      String seed = isLocal ? url : StringUtils.md5(url).substring(0, 8);
      String prefix = String.valueOf(index).substring(Math.max(0, String.valueOf(index).length() - 5));
      String ext = StringUtils.getFileExtension(url);
      String fileName = isLocal ? url.substring(url.lastIndexOf("/") + 1) : String.format("%s_%s%s", prefix, seed, ext.equals("") ? "" : ("." + ext));
      return new ImageAsset(key, timestamp, name, url, seed, md5, size, width, height, fileName);
    } catch (Exception e) {
      DebugLog.logException(e);
    }

    return null;
  }

  public boolean isRemote() {
    return this.url != null && !this.url.startsWith("file://");
  }

  public String getFileName() {
    return this.fileName;
  }

  public boolean hasFile() {
    return true;
  }

}
