/*
 * Video asset parsed from JSON with dimensions, duration, size, checksum and URL, plus a local
 * file name derived like the other file assets. Width and height can be changed after parsing
 * through their setters.
 */
package app.asset;

import app.advertising.DebugLog;
import app.advertising.StringUtils;

import org.json.JSONObject;

public class VideoAsset extends Asset {

  public int width = 0;
  public int height = 0;
  public int duration = 0;
  public long size = 0;
  public String url = null;
  public String md5 = null;
  public String fileName = null;

  public VideoAsset(String key, long timestamp, String name, String url, String seed, String md5, long size, int width, int height, int duration, String fileName) {
    super(AssetType.VIDEO, key, timestamp, name);

    this.url = url;
    this.md5 = md5;
    this.size = size;
    this.width = width;
    this.height = height;
    this.duration = duration;
    this.fileName = fileName;
  }

  static public VideoAsset fromJson(int index, String key, JSONObject json) {
    // size, updated_time, width, height, duration and url are required, and any missing or
    // non-numeric one makes fromJson log and return null; name and md5 may be absent.
    try {
      long size = json.getLong("size");
      long timestamp = json.getLong("updated_time") * 1000;
      int width = json.getInt("width");
      int height = json.getInt("height");
      int duration = json.getInt("duration");
      String name = json.optString("name", null);
      String md5 = json.optString("md5", null);
      String url = json.getString("url");
      String seed = StringUtils.md5(url).substring(0, 8);
      String prefix = String.valueOf(index).substring(Math.max(0, String.valueOf(index).length() - 5));
      String ext = StringUtils.getFileExtension(url);
      String fileName = String.format("%s_%s%s", prefix, seed, ext.equals("") ? "" : ("." + ext));
      return new VideoAsset(key, timestamp, name, url, seed, md5, size, width, height, duration, fileName);
    } catch (Exception e) {
      DebugLog.logException(e);
    }

    return null;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public boolean isRemote() {
    return this.url != null && !this.url.startsWith("file://");
  }

  public String getUrl() {
    return this.url;
  }

  public String getMd5() {
    return this.md5;
  }

  public String getFileName() {
    return this.fileName;
  }

  public int getWidth() { return this.width; }

  public int getHeight() {
    return this.height;
  }

  public int getDuration() {
    return this.duration;
  }

  public long getSize() { return this.size; }

  public void setHeight(int height) {
    this.height = height;
  }

  public boolean hasFile() {
    return true;
  }

}
