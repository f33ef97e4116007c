package analytics.events;

import java.io.File;

// Hands every file named before the given date to the queue; never accepts anything itself
public class StaleFileFilter implements java.io.FilenameFilter
{
	public final FileEventQueue fileStore;
	public final String date;
	public StaleFileFilter(FileEventQueue fileStore,String date)
	{
		this.fileStore=fileStore;
		this.date=date;
	}
	
	public boolean accept(File folder,String name) {
		// The tmp entry is never flushed, even if it sorts first.
		if (name.equals("tmp")) return false;
		// This is a plain string comparison, so names and date must share one fixed-width,
		// zero-padded format.
		if (name.compareTo(date)<0) fileStore.flushFile(name);
		return false;
	}
}
