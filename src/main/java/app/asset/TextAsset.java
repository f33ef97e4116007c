/*
 * Inline text asset whose string is kept directly, with no file.
 */
package app.asset;

public class TextAsset extends Asset {
  public String text = null;

  public TextAsset(String key, String text, long timestamp) {
    super(AssetType.TEXT, key, timestamp, null);
    this.text = text;
  }
}
