package ad.manager;

import android.os.Handler;

import app.callback.AdEventListener;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

//:::note: This class is thread-safe.
public class TaskQueue  {
	public final Object 				lock						= new Object();
	public Handler						handler						= null;
	public LinkedList<AdEventListener>	incoming					= null;
	public LinkedList<AdEventListener>	scheduled					= null;
	public Runnable	tick										= new QueueRunner(TaskQueue.this);
	
	public TaskQueue(Handler handler) {
		super();
		
		this.incoming = new LinkedList<AdEventListener>();
		this.scheduled = new LinkedList<AdEventListener>();
		
		this.handler = handler;
	}
	
	public void enqueue(AdEventListener task) {
		if (task == null) return;
		
		// The task is added on the handler thread, not here.
		handler.post(new EnqueueTask(TaskQueue.this, task));
	}
	
	// :::note: Called from within synchronized handler thread only.
	public final LinkedList<AdEventListener> drainIncoming() {
		synchronized (lock) {
			// The list is swapped rather than copied, so the caller iterates a list no later
			// enqueue can touch.
			LinkedList<AdEventListener> i = incoming;
			incoming = new LinkedList<AdEventListener>();
			return i;
		}
	}
	
	/**
	 * Runs every pending task at once, due or not, and empties both lists.
	 */
	public void runAll() {
		synchronized (lock) {
			runAndClear(incoming); 
			runAndClear(scheduled);
		}
	}
	
	// :::note: Cancel the scheduled entry with the given id.
	public void cancel(String adID) {
		synchronized (lock) {
			for (Iterator<AdEventListener> it = scheduled.iterator(); it.hasNext(); ) {
				AdEventListener l = it.next();
				// Only the first match is removed. A null adID matches nothing.
				if (l.getAdId().equals(adID)) {
					it.remove();
					
					if (handler != null) {
						handler.removeCallbacks(tick);
						// Re-arming immediately recomputes the next wake-up without the removed
						// entry.
						handler.postDelayed(tick, 0);
					}
					break;
				}
			}
		}
	}
	
	// :::note: Called from within synchronized context only. 
	public final void runAndClear(LinkedList<AdEventListener> q) {
		if (q == null) return;
		for (AdEventListener t : q) t.onAdStart();
		q.clear();
	}
	
	// :::note: Called from within synchronized context only.
	public final void scheduleTick(long delay){
		if (null != handler) {
			handler.removeCallbacks(tick);
			handler.postDelayed(tick, delay);
		}
	}
	
	/**
	 * Caller must hold queue.lock; drainIncoming re-enters it.
	 */
	public static void mergeAndRun(TaskQueue queue, LinkedList<AdEventListener> entries, long now) {
		// 1.1 Dequeue all incoming items.
		LinkedList<AdEventListener> incomingTargets = queue.drainIncoming();
		
		// - Merge incoming lists to the scheduled.
		for(ListIterator<AdEventListener> iterator = incomingTargets.listIterator(0); iterator.hasNext(); ){
			AdEventListener t = iterator.next();
				
			// Lookup and remove the existing entry:
			for(ListIterator<AdEventListener> targetIterator = entries.listIterator(0); targetIterator.hasNext(); ) {
				AdEventListener ot = targetIterator.next();
				// An incoming task replaces any scheduled one with the same id. At most one is
				// removed.
				if(ot.getAdId().equals(t.getAdId())) {
					targetIterator.remove();
					break;
				}
			}	
			boolean added = false;
			// Insert target into the sorted scheduled list:
			ListIterator<AdEventListener> insertIterator = entries.listIterator(0);
			while(insertIterator.hasNext()){
				AdEventListener ot = insertIterator.next();
				// Strictly greater keeps equal timeouts in arrival order. For example, [10,20,30]
				// plus 25 stops at 30 (index 2) and gives [10,20,25,30].
				if(ot.getAdTimeout() > t.getAdTimeout()){
					added = true;
					break;
				}
			}
			if(added){
				int prevIndex = insertIterator.previousIndex();
				if(prevIndex==-1) entries.addFirst(t);
				else entries.add(prevIndex, t);
			}else{
				entries.addLast(t);
			}
		}
		
		// 1.2 Take all task to run as a list.
		LinkedList<AdEventListener> readyTasks = new LinkedList<AdEventListener>();
		while(true){
			if(entries.size() > 0){
				// Stops at the first entry not yet due. This relies on the list being sorted.
				if(entries.getFirst().onAdTimeout(now))
					readyTasks.add(entries.removeFirst());
				else
					break;
			}else 
				break;
		}
		
		// 2 Run the enqueued tasks.
		for(AdEventListener t : readyTasks) 
			try { t.onAdStart(); } catch (Exception e){ }
	}
}
