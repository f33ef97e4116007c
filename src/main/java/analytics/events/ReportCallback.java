/*
 * Pairs a queue with a name, both held in public final fields, as a RetryCallback for the
 * redirecting HTTP client.
 */
package analytics.events;

import app.advertising.RedirectingHttpClient.RetryCallback;

public class ReportCallback implements RetryCallback
{
	public final FileEventQueue fileStore;
	public final String name;
	public ReportCallback(FileEventQueue fileStore,String name)
	{
		this.fileStore=fileStore;
		this.name=name;
	}
}
