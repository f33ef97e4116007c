/*
 * Acts as the tick that TaskQueue posts. Under the queue lock, it merges incoming tasks and runs
 * those that are due. It then reposts itself for the earliest remaining timeout, clamped to zero
 * when that time has already passed.
 */
package ad.manager;

import android.os.SystemClock;

public class QueueRunner implements Runnable {
	
	public final TaskQueue queue;
	
	public QueueRunner(TaskQueue queue) {
		this.queue = queue;
	}
	
	public void run() {
		synchronized (queue.lock) {
			TaskQueue.mergeAndRun(queue, queue.scheduled, SystemClock.elapsedRealtime());
			if (queue.scheduled.size() == 0) return;
			long nextTime = queue.scheduled.get(0).getAdTimeout() - SystemClock.elapsedRealtime();
			nextTime = nextTime < 0 ? 0 : nextTime;
			queue.scheduleTick(nextTime);
		}
	}
}
