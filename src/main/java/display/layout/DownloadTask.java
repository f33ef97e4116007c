/*
 * Describes one file to download and carries its progress. DownloadManager reads the url, path,
 * md5 and sizes, writes back downloadedSize, totalSize and priority as it works, and orders tasks
 * with DownloadTaskComparator.
 */
package display.layout;

import ad.queue.AdData;

import java.io.File;
import java.util.Comparator;

public class DownloadTask {

	/**
	 * Orders unfinished tasks first, then by higher packed flag weight, then by older createdTime.
	 * Example: for two unfinished tasks weighing 16892415 and 0, the heavier one sorts first
	 * because 16892415 - 0 is positive.
	 */
	public static class DownloadTaskComparator implements Comparator {
		
		@Override
		public int compare(Object lhs, Object rhs) {

			DownloadTask l = (DownloadTask)lhs;
			DownloadTask r = (DownloadTask)rhs;
			
			if (l.completed && !r.completed) {
				return 1;
			}
			else if (!l.completed && r.completed) {
				return -1;
			}
			else {
				if (l.getFlagBits() != r.getFlagBits()) {
					return r.getFlagBits() - l.getFlagBits();
				}
				else {
					return (l.getCreatedTime() < r.getCreatedTime()) ? -1 : ((l.getCreatedTime() == r.getCreatedTime()) ? 0 : 1);
				}
			} 
		}
	}

	public DownloadTask()
	{
	}

	/**
	 * A custom layer of -1 means none is set, so the default layer applies; with no creative the
	 * result is 0.
	 */
	public int getLayer() {
		if(null != this.creative) {
			if(this.creative.getCustomLayer() != -1) {
				return this.creative.getCustomLayer();
			} else {
				return this.creative.getDefaultLayer();
			}
		} else {
			return 0;
		}
	}
	
	public int getFlagBits() {
		return (this.flags != null) ? this.flags.packed : 0;
	}
	
	public String getMd5()
	{
		return md5;
	}

	public int getPriority() {
		return priority;
	}

	public String getFilePath()
	{
		return filePath;
	}
	
	public long getTotalSize() {
		return totalSize;
	}
	
	public String getUrl() {
		return url;
	}
	
	public long getDownloadedSize() {
		return downloadedSize;
	}
	
	/**
	 * Takes the last segment of the url and caches it. Example: a url ending in x/ad.mp4?v=2 gives
	 * ad.mp4?v=2, keeping the query.
	 */
	public String getFileName() {
		if (url != null && fileName == null) {
			String[] parts = url.split("/");
			fileName = parts[parts.length - 1];
		} 
		
		return fileName;
	}

	
	public File getFile() {
		if(null != this.filePath) {
			return new File(this.filePath);
		} else {
			return null;
		}
	}
	
	public boolean hasTotalSize() {
		return (totalSize != -1);
	}
	
	public boolean isCancelled() {
		return cancelled;
	}
		
	public long getCreatedTime() {
		return this.createdTime;
	}
	
	public DownloadManager.DownloadListener getListener() {
		return this.listener;
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
	
	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	/**
	 * Tasks match on key and url. adUnitId must be non-null on this side but is not compared.
	 * DownloadManager.updateQueue relies on this through removeAll.
	 */
	@Override
	public boolean equals(Object other) {
		
		if (other == null ||
			!(other instanceof DownloadTask) || 
			this.key == null ||
			this.url == null ||
			this.adUnitId == null)
		{
			return false;
		}
		
		DownloadTask target = (DownloadTask)other;
		return 
				this.key.equals(target.key) && 
				this.url.equals(target.url);
	}
	
	public DownloadManager.NetworkFlags flags = null;
	/**
	 * Retry budget for DownloadRunnable, lowered once per attempt.
	 */
	public int priority = 3;
	public String filePath = null;
	public String fileName = null;
	public String url = null;
	/**
	 * -1 means unknown.
	 */
	public long totalSize = -1;
	public long downloadedSize = 0;	
	public boolean cancelled = false;
	public boolean completed = false;
	public long createdTime = 0;
	public String key = null;
	public String md5 = null;
	public DownloadManager.DownloadListener listener = null;
	public AdData creative = null;
	public String adUnitId = null;
	/** The ad of this file counts toward its slot's prefetch count. */
	public boolean counted = false;


}
