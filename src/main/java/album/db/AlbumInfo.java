/*
 * Plain holder for an album's name, path and song names; the album manager fills it once during
 * setup.
 */
package album.db;

import java.util.List;

/**
 * 专辑信息
 *
 */
public class AlbumInfo {
	public String name;

	public String path;

	public List<String> songs;

	public AlbumInfo(String name, String path, List<String> songs) {
		this.name = name;
		this.path = path;
		this.songs = songs;
	}
}
