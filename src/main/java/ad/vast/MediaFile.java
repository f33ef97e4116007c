/*
 * Describes one media file of a creative; numeric attributes arrive as strings.
 */
package ad.vast;

public class MediaFile {
	public String url;
	public String type;
	public int bitrate;
	public int width;
	public int height;
	public String apiFramework;

	public MediaFile(String url, String type, String bitrate, String w, String h, String apiFramework) {
		this.url = url;
		this.type = type;
		// A null string becomes 0; a non-numeric string makes Integer.parseInt throw
		// NumberFormatException.
		this.bitrate = bitrate != null ? Integer.parseInt(bitrate) : 0;
		this.width = w != null ? Integer.parseInt(w) : 0;
		this.height = h != null ? Integer.parseInt(h) : 0;
		this.apiFramework = apiFramework;
	}
}
