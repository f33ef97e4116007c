/*
 * Deletes every file it is asked about and rejects them all, so any listing made with it comes
 * back empty.
 */
package analytics.events;

import java.io.File;

public class FileDeleter implements java.io.FileFilter
{
	public FileDeleter(FileEventQueue fileStore)
	{
	}

	public boolean accept(File file) {
		file.delete();
		return false;
	}
}
