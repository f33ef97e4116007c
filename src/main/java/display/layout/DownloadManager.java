/*
 * Downloads ad files to local paths through a prioritised queue. addTask and updateQueue enqueue
 * DownloadTask objects and start a DownloadRunnable on the executor; each runnable takes the next
 * task and starts another runnable while more are waiting. A download resumes from a shorter file
 * on disk, follows redirects by hand, checks the result by md5 or length, and reports one outcome
 * to the task's listener. pause moves waiting tasks to pausedQueue and resume moves them back; a
 * failure after a network type change calls pause. usedSize tracks bytes under the cache path
 * against reservedSize.
 */
package display.layout;

import app.advertising.DeviceInfo;
import android.content.Context;

import util.text.StringUtil;
import app.advertising.AdManager;
import app.advertising.DebugLog;
import app.advertising.RedirectingHttpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public class DownloadManager {

	/**
	 * Callbacks run on the executor thread handling the task. onFailed codes set in this class: 1
	 * file not found, 2 bad URL or redirect without a location, 3 no cache space, 4 retries used
	 * up or unexpected error, 5 cancelled from a queue, 6 md5 or length mismatch, 7 IO error, 8
	 * network type changed.
	 */
	public static interface DownloadListener
	{
		boolean shouldCancel(DownloadTask task);

		void onProgress(DownloadTask task);
		
		void onFailed(DownloadTask task, int errorCode, long downloadedSize);

		void onSuccess(DownloadTask task, long downloadedSize);

	}

        /**
         * Packs the fields into one int that serves as the queue's ordering weight: enabled at bit
         * 23, mode from bit 17, level from bit 14, size from bit 3, and extra in the low bits. The
         * parts are added together, not masked.
         */
        public static class NetworkFlags {
            public static int ENABLED_BIT = 0x1 << 23;
            public static int SHIFT_MODE = 17;
            public static int SHIFT_LEVEL = 14;
            public static int SHIFT_SIZE = 3;

            public boolean enabled = false;
            public int mode = 0;
            public int level = 0;
            public int size = 0;
            public int extra = 0;
            public int packed = 0;

            /**
             * packed is computed only here, so later changes to the fields leave it, and therefore
             * getFlagBits, unchanged.
             */
            public NetworkFlags(boolean enabled, int mode, int level, int bypassedLevel, int bypassedSize, int extra) {
                this.enabled = enabled;
                this.mode = mode;
                this.level = level;
                this.size = bypassedSize;
                this.extra = extra;
                this.packed = (this.enabled ? ENABLED_BIT : 0) +
                    (this.mode << SHIFT_MODE) +
                    (this.level << SHIFT_LEVEL) +
                    (this.size << SHIFT_SIZE) +
                    (this.extra);
            }

            /**
             * Weight: 0x800000 + (0x3f << 17) + (0xf << 14) + (0x3f << 3) + 7 = 16892415.
             */
            public static final NetworkFlags DEFAULT_FLAGS = new NetworkFlags(true, 0x3f, 0xf, 0xf, 0x3f, 0x7);
        }

	/**
	 * Both queues use DownloadTaskComparator with an initial capacity of 10. usedSize starts from
	 * what the cache directory already holds.
	 */
	public DownloadManager(Context context, long maxCacheSize, long reservedSize, SdkContext config, ExecutorService executor) {
		this.context = context;
		this.queue = new PriorityQueue<DownloadTask>(10, new DownloadTask.DownloadTaskComparator());
		this.pausedQueue = new PriorityQueue<DownloadTask>(10, new DownloadTask.DownloadTaskComparator());

          	this.executor = executor;
		
		this.usedSize = AdManager.getUsedSize(AdManager.getInstance(this.context).cacheDir);
		
		this.maxCacheSize = maxCacheSize;
		this.reservedSize = reservedSize;

		this.config = config;
	}

	/**
	 * Looks only at the active queue; paused tasks are not counted.
	 */
	public synchronized boolean hasPendingTasks() {
		return (!this.queue.isEmpty());
	}

	/**
	 * A file is valid when it exists and the task either has no md5 or has one that matches the
	 * file's md5; a null task or path gives false.
	 */
	public final boolean isFileValid(DownloadTask task) {
		String targetMd5 = null;
		boolean result = false;

		if (task != null && task.filePath != null) {			
			String filePath = task.filePath;
			targetMd5 = task.md5;
			
			File file = new File(filePath);
			if (file.exists()) {
	
	            result = (targetMd5 == null) ? true : targetMd5.equals(AdManager.md5(filePath));
			}
		}
		
		return result;
	}
	
	/**
	 * A second pause returns at once. A runnable already downloading keeps going; only waiting
	 * tasks move.
	 */
	public void pause() {
		
		synchronized(this) {
			if (this.paused) {
				return;
			}

			this.paused = true;
			while (!this.queue.isEmpty()) {
				this.pausedQueue.add(this.queue.poll());
			}
		}
	}
	
	/**
	 * Moves paused tasks back but does not start a runnable itself.
	 */
	public void resume() {
		synchronized(this) {
			if (!this.paused) {
				return;
			}

			this.paused = false;
			while (!this.pausedQueue.isEmpty()) {
				this.queue.add(this.pausedQueue.poll());
			}
                }
	}
        
        /**
         * Cancels every queued or paused task except those matching currentTask by key and ad unit
         * id. Exceptions are logged and can leave the queues partly cleaned.
         */
        public synchronized void cleanupTasks() {
        try {
            removeOutdated(this.pausedQueue);
            
            removeOutdated(this.queue);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
	}
	
	/**
	 * Each removed task gets onFailed with code 5, called on this thread while the manager's lock
	 * is held.
	 */
	public void clearTasks() {
		synchronized(this) {
			while (!this.pausedQueue.isEmpty()) {
				cancelTask(this.pausedQueue.poll());
			}
			
			while (!this.queue.isEmpty()) {
				cancelTask(this.queue.poll());
			}
			
			this.currentTask = null;
		}
	}
	
	public final synchronized DownloadTask pollNextTask() {
		return this.queue.poll();
	}

	/**
	 * Only notifies the listener: the task is not flagged cancelled and its file stays on disk.
	 */
	public final void cancelTask(DownloadTask task) {
		if (task.listener != null) {
			task.listener.onFailed(task, 5, 0L);
		}
	}

	/**
	 * Returns true when the file is already complete, meaning downloadedSize equals totalSize and
	 * the md5, if any, matches. On an md5 mismatch the file is recreated empty and downloadedSize
	 * reset to 0, so the download starts over. Example: totalSize 1000, downloadedSize 1000 and no
	 * md5 give true.
	 */
	public final boolean prepareFile(File file, DownloadTask task, long totalSize) throws IOException {
		boolean ready = false;

		if (task.downloadedSize == totalSize)
		{
			String md5 = task.md5;
			boolean fileError = false;

			if (md5 != null) {
				if (!md5.equals(AdManager.md5(task.filePath))) {
					fileError = true;
				}
			}

			if (fileError) {
				file.delete();
				file.createNewFile();
				task.downloadedSize = 0;
			}
			else {
				ready = true;
			}
		}

		return ready;
	}

	/**
	 * Handles one task per run; several runnables may be active at once, each on its own task.
	 */
	class DownloadRunnable implements Runnable {

		/**
		 * Closes each resource on its own and ignores errors, so one failed close does not skip
		 * the rest. Any argument may be null.
		 */
		public final void closeQuietly(InputStream input, RandomAccessFile raf, HttpURLConnection conn)
		{
			try {
				if (input != null) input.close();
			} catch (Throwable ex) {
			}

			try {
				if (raf != null) raf.close();
			} catch (Throwable ex) {
			}

			try {
				if (conn != null) conn.disconnect();
			} catch (Throwable ex) {
			}
		}
		
		@Override
		public void run() {
			int errorCode = -1;
			long downloadedSize = 0;

			boolean isPreserved = false;
	
			DownloadTask task = null;
			
			// Another runnable may have emptied the queue since this one was scheduled.
			if ((task = pollNextTask()) == null) {
				return;
			}

			// Check queue here for new task
			if (hasPendingTasks()) {
				// Chaining one runnable per remaining task lets queued tasks download in parallel,
				// up to what the executor allows.
				executor.execute(new DownloadRunnable());
			}
			
			DownloadListener listener = task.getListener();
			if (listener != null)
				listener.shouldCancel(task);
			
			byte[] buffer = new byte[8192];
			// -1 means the size is unknown, so no Range header is sent and any existing file is
			// recreated rather than resumed.
			long totalSize = task.hasTotalSize() ? task.getTotalSize() : -1;

			InputStream input = null;
			RandomAccessFile raf = null;
			HttpURLConnection conn = null;


			try {
			download: {
			// Only files under the cache path count against the space limits and usedSize.
			isPreserved = task.getFilePath().contains(AdManager.getInstance(context).getCachePath());
			if (isPreserved && AdManager.getAvailableSpace(task.getFilePath()) < maxCacheSize) {
				DebugLog.warn("no space for download creative (preserved size)");
				errorCode = 3;
				break download;
			}

			// Example: reservedSize 50 MB, usedSize 48 MB and a 3 MB file give 51 MB, which
			// exceeds the cap, so the task fails with code 3.
			if (isPreserved && usedSize + task.getTotalSize() > reservedSize) {
				DebugLog.warn("no space for download creative (used size)");
				errorCode = 3;
				break download;
			}
		
			// An already valid file counts as success without touching the network, with 0 bytes
			// downloaded. Without an md5 a file on disk may be a cut-off part, resumed below.
			if (task.getMd5() != null && isFileValid(task)) {
				closeQuietly(input, raf, conn);
				errorCode = -1;
				break download;
			}

			File file = new File(task.getFilePath());
			// A shorter existing file is resumed from its length. A longer or equal existing file
			// is replaced by an empty one, and writing then starts at offset 0.
			if (file.exists() && file.length() < task.getTotalSize()) {
				task.setDownloadedSize(file.length());
			}
			else {
				file.delete();
				file.createNewFile(); // create empty file
				task.setDownloadedSize(0);
			}
			// A file already complete by length and md5 ends as success without a request.
			if (prepareFile(file, task, totalSize)) {
				closeQuietly(input, raf, conn);
				errorCode = -1;
				break download;
			}

			// The network type at the start is the baseline for telling a network change from a
			// plain failure below.
			lastNetworkType = DeviceInfo.getNetworkType(context);

			URL url = new URL(task.getUrl());
			Set<String> redirectUrls = new HashSet<String>();

			// priority doubles as the retry budget: each attempt spends one, so the default 3
			// allows three tries, and each new redirect target gives one back.
			while (task.getPriority() > 0) {
			    try {
				DebugLog.warn("%s", task.getUrl());
				
	      		task.setPriority(task.getPriority() - 1);

                		conn = (HttpURLConnection) url.openConnection();
                		conn.setConnectTimeout(5000);
                		conn.setReadTimeout(600000);
                		conn.setRequestMethod("GET");

                		// Headers are fetched once per manager and then shared by all later
                		// downloads.
                		if (headers == null) {
					headers = config.getRequestHeaders();
                		}

					RedirectingHttpClient.applyHeaders(headers, conn);

                		// Redirects are followed in this loop, so each hop is counted and the
                		// Range header is sent again.
                		conn.setInstanceFollowRedirects(false);

                		// Asks only for the missing tail. Example: totalSize 1000 with 400 bytes
                		// on disk sends bytes=400-999.
                		if (totalSize != -1) {
                    				conn.setRequestProperty("Range", String.format("bytes=%d-%d", task.getDownloadedSize(), totalSize - 1));
                		}

                		conn.connect();

                		int responseCode = conn.getResponseCode();
				if (responseCode / 100 == 3 /* redirect */) {
					String newUrl = RedirectingHttpClient.getRedirectLocation(conn, url.toString());
					if (newUrl != null) {
						url = new URL(newUrl);
						closeQuietly(input, raf, conn);
						// a redirect to a URL not seen before does not use up a retry
						if (redirectUrls.add(newUrl)) {
							task.setPriority(task.getPriority() + 1);
						}
					} else {
						errorCode = 2;
						closeQuietly(input, raf, conn);
						break download;
					}
				} else
                		if (responseCode == 200 || responseCode == 206) {
                    
                    			// A 206 answer's length is only the part after the bytes already held.
                    			long realSize = conn.getContentLength();
                    			if (realSize != -1 && responseCode == 206) {
                    				realSize += task.getDownloadedSize();
                    			}
					// The server's length replaces the size the task was created with, and the
					// length check below compares against it.
					if (realSize != -1 && task.getTotalSize() != realSize) {
                					// update total size here
                					task.setTotalSize(realSize);
					}
                    
                    			// In rwd mode each write of file content goes to storage
                    			// synchronously. Seeking to downloadedSize appends after the bytes
                    			// already held, or writes from 0 after a reset.
                    			raf = new RandomAccessFile(file, "rwd");
                    			raf.seek(task.getDownloadedSize());
					input = conn.getInputStream();

					int byteRead = 0;
                    			while((byteRead = input.read(buffer)) != -1)
                    			{
                    				raf.write(buffer, 0, byteRead);
                        			task.setDownloadedSize(task.getDownloadedSize() + byteRead);
                        			downloadedSize += byteRead;
						if (listener != null)
							listener.onProgress(task);
						
						// Cancelling stops reading, and the outcome is still decided by the checks
						// below.
						if (task.isCancelled()) {
							DebugLog.debug("Download task cancel [%s]", task.getFileName());
                            				break;
                        			}
                    			}

					boolean corrupted = false;

					if (task.getMd5() != null) {
					    if (!task.getMd5().equals(AdManager.md5(task.getFilePath()))) { // wrong content
							corrupted = true;
                        			}
					}
					// Without an md5 the file is judged by length only, and only when the server
					// sent a length; an unknown length is accepted as is.
					if (task.getMd5() == null && realSize != -1) {
						if (realSize != task.getDownloadedSize()) {
							corrupted = true;
						}
                			}

					errorCode = corrupted ? 6 : -1;
                			closeQuietly(input, raf, conn);

                			if (corrupted) {
               					file.delete();
                			}
					else 	{
						// usedSize is a running total kept in memory; refreshUsedSize recomputes
						// it from the directory.
						if (task.getFilePath().contains(AdManager.getInstance(context).getCachePath())) {
							usedSize += task.getTotalSize();
						}
						
						DebugLog.debug("Download task success [%s]", task.getFileName());
					}
                
					break download;

               			}
				else {
               				// Any other status closes the connection and retries while budget
               				// remains.
               				closeQuietly(input, raf, conn);
				}

			    } catch (FileNotFoundException ex) {
				DebugLog.logException(ex);
                		errorCode = 1;
				closeQuietly(input, raf, conn);
				break download;
			    } catch (MalformedURLException ex) {	
				DebugLog.logException(ex);
				errorCode = 2;
                		closeQuietly(input, raf, conn);
				break download;
			    } catch (IOException ex) {
				// An IO error ends the task at once with code 7. If the network type has changed,
				// the whole manager pauses and the code becomes 8.
				DebugLog.logException(ex);
				errorCode = 7;
    			
				int networkType = DeviceInfo.getNetworkType(context);
				DebugLog.debug("Download Failed - network type: %s", DeviceInfo.getNetworkName(networkType));
				if (lastNetworkType != networkType) {
					DebugLog.debug("Download Failed [network change: %s --> %s]", 
							DeviceInfo.getNetworkName(lastNetworkType), DeviceInfo.getNetworkName(networkType));
					pause();
					lastNetworkType = networkType;
					errorCode = 8;
				}
				closeQuietly(input, raf, conn);
				break download;
			    } catch (Throwable ex) {
				// Other errors first check whether the file is already good by md5. If not, the
				// file is deleted and the loop retries on the same network, or pauses the manager
				// with code 8 after a change.
				DebugLog.logException(ex);
	
				closeQuietly(input, raf, conn);
				if (task.getMd5() != null && isFileValid(task)) {
					DebugLog.warn("[%s] error but has download ok", task.getFileName());
					errorCode = -1;
					break download;
				}

				file.delete();

				DebugLog.verbose("Download", "Failed download - task file path: %s", file.getPath());
				int networkType = DeviceInfo.getNetworkType(context);
				DebugLog.debug("Download Failed - network type: %s", DeviceInfo.getNetworkName(networkType));
				if (lastNetworkType == networkType) {
					// same network: retry
					continue;
				}
				DebugLog.debug("Download Failed [network change: %s --> %s]",
						DeviceInfo.getNetworkName(lastNetworkType), DeviceInfo.getNetworkName(networkType));
				pause();
				errorCode = 8;
				lastNetworkType = networkType;
				break download;
			    }
			}

			// retries used up
			errorCode = 4;
			}
			} catch (Throwable ex) {
				// Errors outside the retry loop, such as a null file path or a malformed starting
				// URL, end with code 4.
				DebugLog.logException(ex);
				errorCode = 4;
			}

			// The listener hears one outcome per task. downloadedSize here counts only bytes
			// received in this run, not bytes resumed from disk.
			if (listener != null) {
				if (errorCode == -1) {
					listener.onSuccess(task, downloadedSize);
				}
				else {
					listener.onFailed(task, errorCode, downloadedSize);
				}
			}

		}
	}

	public void refreshUsedSize() {
		this.usedSize = AdManager.getUsedSize(AdManager.getInstance(this.context).cacheDir);
	}

	/**
	 * While paused the pending tasks are in pausedQueue. Duplicate keys collapse into one entry.
	 */
	public Set<String> getPendingKeys() {
		synchronized (this) {
			PriorityQueue<DownloadTask> activeQueue = this.paused ? this.pausedQueue : this.queue;

			Object[] tasks = activeQueue.toArray();
			Set<String> keys = new HashSet<String> ();
			for (Object o : tasks) {
				DownloadTask task = (DownloadTask)o;
				keys.add(task.key);
			}
			return keys;
		}
	}

	/**
	 * While paused the task only waits; otherwise it is queued and one runnable is started for it.
	 */
	public synchronized void addTask(DownloadTask task) {

		if (this.paused) {
			pausedQueue.add(task);
		} else {
			queue.add(task);
			executor.execute(new DownloadRunnable());
		}
        }
	
	/**
	 * removeAll matches by equals on key and url, so a refreshed task replaces the old one and
	 * takes its new place in the order. currentTask becomes the head, which removeOutdated later
	 * keeps.
	 */
	public void updateQueue(PriorityQueue<DownloadTask> tasks) {
		synchronized (this) {
			PriorityQueue<DownloadTask> activeQueue = this.paused ? this.pausedQueue : this.queue;
			activeQueue.removeAll(tasks);
			activeQueue.addAll(tasks);
			
			this.currentTask = activeQueue.peek();

			if (ServerUrls.developMode) {
				// Logging drains a copy, so the live queue keeps its contents.
				PriorityQueue<DownloadTask> queueCopy = new PriorityQueue<DownloadTask>(activeQueue);
				DownloadTask task;
				while(!queueCopy.isEmpty()) {
					task = queueCopy.poll();
					DebugLog.warn("    [" + task.adUnitId + "][" + task.getLayer() + "] layer[" + task.creative.getLayerName() + "] in Prefetch");
				}
				DebugLog.warn("==================================== in Prefetch");
			}

			executor.execute(new DownloadRunnable());
		}
	}
	
	/**
	 * Cancels and removes every task except one matching currentTask by key and ad unit id. With
	 * no currentTask, or a null key, every task is removed.
	 */
	public final void removeOutdated(Collection<DownloadTask> tasks) {
		
		boolean keep;
		Iterator<DownloadTask> it = tasks.iterator();
		String keyCurrentTaskKey =  (this.currentTask == null) ? null : this.currentTask.key;
		String keyCurrentTaskAdUnitId =  (this.currentTask == null) ? null : this.currentTask.adUnitId;

		DownloadTask task;
		while(it.hasNext()) {
			task = it.next();
			keep = keyCurrentTaskKey != null && keyCurrentTaskKey.equals(task.key) && 
					keyCurrentTaskAdUnitId.equals(task.adUnitId);
		
			if (!keep) {
				cancelTask(task);
				it.remove();
			} else {
				if (ServerUrls.developMode) {
					DebugLog.warn(StringUtil.builder("    [").append(task.adUnitId).append("][")
							.append(task.getLayer()).append("] keep Prefetch").toString());
				}
			}
		}
	}

	/**
	 * maxCacheSize is the minimum free space needed on the target volume, and reservedSize caps
	 * usedSize plus the incoming file; both apply only under the cache path.
	 */
	public long maxCacheSize = 0;
	public long reservedSize = 0;
	public long usedSize = 0;

	public PriorityQueue<DownloadTask> queue = null;
	public PriorityQueue<DownloadTask> pausedQueue = null;
	public boolean paused = false;

	/** Whether the primary storage directory could be written at the last probe. */
	public boolean storageState = true;
	
	public ExecutorService executor = null;

	public int lastNetworkType = 0;

	public Context context = null;
	public Map<String, String> headers = null;
	public SdkContext config = null;

	/**
	 * Set by updateQueue to the active queue's head, kept by removeOutdated and reset by
	 * clearTasks.
	 */
	public DownloadTask currentTask = null;
}
