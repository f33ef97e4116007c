/*
 * Accepts any file name that contains "processdone" anywhere, matching case-sensitively and
 * ignoring the directory.
 */
package analytics.events;

import java.io.File;

public class ProcessDoneFilter implements java.io.FilenameFilter
{
	public ProcessDoneFilter(FileEventQueue fileStore)
	{
	}

	public boolean accept(File dir, String file)
	{
		return file.indexOf("processdone")!=-1;
	}
}
