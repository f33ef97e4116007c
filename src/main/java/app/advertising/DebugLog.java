/*
 * Static logging helper over android.util.Log. Its settings (tag, level, forceEnabled) are shared
 * by every caller. Each logging method prefixes the message with the caller's class, method and
 * line, built by formatMessage and CallerInfo from the thread's stack trace. debug, warn, error
 * and logException emit only in develop mode and only when the configured level lets them through;
 * in the global production environment they go through printLog at the configured level's priority
 * instead of their own. verbose inverts the develop-mode check.
 */
package app.advertising;

import android.util.Log;

import display.layout.BuildEnv;
import display.layout.ServerUrls;
import util.text.StringUtil;

public class DebugLog  {
    /**
     * Android log tag used by every method except verbose outside develop mode, which logs under
     * its own verbTag.
     */
    public static String tag = "<tag unset>";
    /**
     * Acts as a threshold: a call logs when this level's priority is at or below the call's own,
     * so OFF (7) silences debug, warn and error unless forced.
     */
    public static LogLevel level = LogLevel.OFF;
    /**
     * Once a forced setLevel sets this, non-forced setLevel calls can no longer change level, and
     * every threshold check below is bypassed.
     */
    public static boolean forceEnabled = false;

    public enum LogLevel {
        /**
         * Priorities rise from V (1) to OFF (7); printLog maps 1 to 5 onto Log.v, d, i, w and e,
         * and sends 6, 7 and any other value to Log.v.
         */
        V(1), D(2), I(3), W(4), E(5), VL(6), OFF(7);

        public int priority;

        LogLevel(final int priority) {
            this.priority = priority;
        }
    }

    /**
     * Keeps the text after the last dot, so "a.b.Outer$Inner" becomes "Outer$Inner"; a name
     * without dots is returned unchanged.
     */
    public static String shortClassName(String name) {
        int i = name.lastIndexOf(".");
        if (i != -1)
            name = name.substring(i + 1);
        return name;
    }

    private static class CallerInfo {
        public String message = null;

        /**
         * Longer text is cut to width; shorter text is right-aligned with leading spaces through a
         * "%<width>s" format, so "Foo" at width 15 becomes 12 spaces followed by "Foo".
         */
        public final String fitToWidth(String str, int width) {
            if (str.length() > width)
                return str.substring(0, width);
            return String.format(StringUtil.concat("%", width, "s"), str);
        }

        public CallerInfo(final StackTraceElement stackTraceElement) {

            // Builds a bracketed prefix with the class name in 15 columns, the method in 10 and
            // the line number in 4, so that successive log lines line up.
            message = StringUtil.appendAndBuild(StringUtil.builder("[")
                    .append(fitToWidth(shortClassName(stackTraceElement.getClassName()), 15))
                    .append("]")
                    .append("[")
                    .append(fitToWidth((stackTraceElement.getMethodName()), 10))
                    .append("]")
                    .append("["),
                    fitToWidth("" + stackTraceElement.getLineNumber(), 4),
                    "]");
        }
    }

    public static final String formatMessage(final String msg, Object... args) {
        StringBuilder builder = new StringBuilder();
        final StackTraceElement[] arrayOfStackTraceElement = Thread.currentThread().getStackTrace();
        // The frame is taken at a fixed depth: index 5, or the last frame if the trace is shorter.
        // Adding or removing a wrapper call between the caller and this method therefore changes
        // which frame is reported.
        final StackTraceElement localStackTraceElement =
                arrayOfStackTraceElement[(arrayOfStackTraceElement.length >= 6) ? 5 : (-1 + arrayOfStackTraceElement.length)];
        final CallerInfo info = new CallerInfo(localStackTraceElement);
        String innerMsg = msg;
        // String.format runs only when arguments are given, so a message containing a literal %
        // and no arguments is logged unchanged instead of being parsed as a format.
        if (args != null && args.length > 0) {
            String template = msg;
            innerMsg = String.format(template, args);
        }
        return StringUtil.appendAndBuild(builder, info.message, innerMsg);

    }

    /**
     * With force, the level is always set and then locked; without force, the call is ignored once
     * any forced call has happened.
     */
    public static void setLevel(final LogLevel aLogLevel, final boolean force) {
        if (force) {
            forceEnabled = true;
            level = aLogLevel;
        } else if ( ! forceEnabled ) {
            level = aLogLevel;
        }
    }
    public static void debug(String msg, Object ...args) {
        if ( ! ServerUrls.developMode )
            return;
        if (forceEnabled || level.priority <= LogLevel.D.priority) {
            msg = formatMessage(msg, args);
            // In global production the Android priority follows the configured level, not this
            // call. For example, with level V a debug message goes out through Log.v.
            if (BuildEnv.environment == BuildEnv.Environment.GLOBAL_PRODUCTION)
                printLog(level.priority, msg);
            else Log.d(tag, msg);
        }
    }
    public static void warn(String msg, Object ...args) {
        if ( ! ServerUrls.developMode )
            return;
        if (forceEnabled || level.priority <= LogLevel.W.priority) {
            msg = formatMessage(msg, args);
            if (BuildEnv.environment == BuildEnv.Environment.GLOBAL_PRODUCTION)
                printLog(level.priority, msg);
            else Log.w(tag, msg);
        }
    }
    public static void error(String msg, Object ...args) {
        if ( ! ServerUrls.developMode )
            return;
        if (forceEnabled || level.priority <= LogLevel.E.priority) {
            msg = formatMessage(msg, args);
            if (BuildEnv.environment == BuildEnv.Environment.GLOBAL_PRODUCTION)
                printLog(level.priority, msg);
            else Log.e(tag, msg);
        }
    }
    public static void logException(Throwable e) {
        if ( ! ServerUrls.developMode )
            return;
        if (forceEnabled || level.priority <= LogLevel.E.priority) {
            // The exception text is passed as an argument to "%s", so any % characters inside it
            // are not read as format specifiers.
            String msg = formatMessage("%s", e.toString());
            if (BuildEnv.environment == BuildEnv.Environment.GLOBAL_PRODUCTION)
                printLog(level.priority, msg);
            else Log.e(tag, msg, e);
        }
    }
    /**
     * Outside develop mode this logs through Log.v under verbTag for every level except OFF, or
     * whenever forced. In develop mode it always logs through printLog at the configured level,
     * and level OFF falls through to Log.v.
     */
    public static void verbose(final String verbTag, String msg, Object ...args) {
        if ( ! ServerUrls.developMode ) {
            if (forceEnabled || level.priority <= LogLevel.VL.priority)
                Log.v(verbTag, "[Sampleads]" + verbTag + "@" + (args != null && args.length > 0 ? String.format(msg, args) : msg));
            return;
        }
        msg = formatMessage(msg, args);
        printLog(level.priority, msg);
    }

    /**
     * Takes a priority number rather than a LogLevel; unmatched values, including 6 and 7, go to
     * Log.v.
     */
    public static void printLog(int level, String msg) {
        switch (level) {
            case 1:   Log.v(tag, msg); break;
            case 2:   Log.d(tag, msg); break;
            case 3:   Log.i(tag, msg); break;
            case 4:   Log.w(tag, msg); break;
            case 5:   Log.e(tag, msg); break;
            default: Log.v(tag ,msg);
        }
    }


}
