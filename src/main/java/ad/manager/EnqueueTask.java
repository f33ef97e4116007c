/*
 * Runs on the handler thread: under the queue lock, it adds the task to incoming and schedules an
 * immediate tick.
 */
package ad.manager;

import app.callback.AdEventListener;

public class EnqueueTask implements Runnable {
	public final TaskQueue queue;
	public final AdEventListener task;
	
	public EnqueueTask(TaskQueue queue, AdEventListener task) {
		this.queue = queue;
		this.task = task;
	}
	
	public void run() {
		synchronized (queue.lock) {
			queue.incoming.add(task);
			queue.scheduleTick(0);
		}
	}
}
