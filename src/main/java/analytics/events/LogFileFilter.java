/*
 * Accepts any file name that contains "log" at any position, matching case-sensitively and
 * ignoring the directory.
 */
package analytics.events;

import java.io.File;

public class LogFileFilter implements java.io.FilenameFilter
{
	public LogFileFilter(FileEventQueue fileStore)
	{
	}

	public boolean accept(File dir, String file)
	{
		return file.indexOf("log")!=-1;
	}
}
