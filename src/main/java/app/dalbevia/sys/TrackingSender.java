/*
 * Logging tree that writes to Android's Log. Error and assert messages are always logged; other
 * levels are logged only while a file named "exdebug" exists in the public Downloads folder.
 * Messages shorter than 4000 characters go out in one call, and longer ones are split first at
 * newlines and then into pieces of at most 4000 characters.
 */
package app.dalbevia.sys;

import android.os.Environment;
import android.util.Log;

import java.io.File;

import app.log.Logger;

public final class TrackingSender extends Logger.Tree {

    @Override
    public boolean isLoggable(String tag, int priority) {
        if (priority == Log.ERROR || priority == Log.ASSERT) {
            return true;
        }

        // The marker file is checked on every call, so creating or deleting it takes effect
        // without restarting.
        File downloadsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File marker = new File(downloadsFolder, "exdebug");

        if (!marker.exists()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void logMessage(int priority, String tag, String message, Throwable error) {
        // A null tag is replaced so that Log always receives a tag.
        if (tag == null)
            tag = "TimberLog";

        if (message.length() < 4000) {
            if (priority == Log.ASSERT) {
                Log.wtf(tag, message);
            } else {
                Log.println(priority, tag, message);
            }

            return;
        }

        // Split by line, then ensure each line can fit into Log's maximum
        // length.
        int length = message.length();

        // i skips past each newline, so the newline characters themselves are not logged. For
        // example, a 9000-character message with no newline produces three pieces: 0 to 4000, 4000
        // to 8000 and 8000 to 9000.
        for (int i = 0, newline; i < length; i = newline + 1) {
            newline = message.indexOf('\n', i);

            newline = newline != -1 ? newline : length;

            do {
                int end = Math.min(newline, i + 4000);
                final String chunk = message.substring(i, end);
                if (priority == Log.ASSERT) {
                    Log.wtf(tag, chunk);
                } else {
                    Log.println(priority, tag, chunk);
                }

                i = end;

            } while (i < newline);
        }
    }
}
