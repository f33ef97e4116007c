package analytics.events;

/**
 * The timed flush of the reporter: clears the scheduled flag on the reporter's handler and hands
 * the sending of the queued batches to its executor (network off the handler's thread).
 */
public class FlushTask implements Runnable {
    public final EventReporter reporter;

    public FlushTask(EventReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        reporter.flushScheduled = false;
        if (reporter.executor != null && reporter.fileQueue != null) {
            reporter.executor.execute(reporter.retryTask);
        }
    }
}
