/*
 * Keeps the set of planted Tree instances and routes static logging calls to all of them through
 * FOREST. A Tree turns a level, an optional throwable, a format string and arguments into one
 * final message and hands it to its own logMessage. plant adds a tree under a lock on forest and
 * rebuilds treeArray, which FOREST reads on every call.
 */
package app.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class Logger {
    public static final Tree[] EMPTY_TREE = new Tree[0];
    public static final List<Tree> forest = new ArrayList();
    public static final Tree FOREST = new BroadcastTree();
    /**
     * Lock-free copy of forest for readers; volatile makes a newly built array visible to all
     * threads at once, and it starts as the shared empty array so it is never null.
     */
    public static volatile Tree[] treeArray = EMPTY_TREE;

    public static abstract class Tree {
        public final ThreadLocal<String> tag = new ThreadLocal<>();

        public abstract void logMessage(int priority, String tag, String message, Throwable t);

        public final void log(int priority, Throwable t, String message, Object... args) {
            // The tag is taken and cleared before the level check, so it applies to exactly one
            // call on this thread, even when that call is filtered out.
            String tag = this.tag.get();
            if (tag != null) {
                this.tag.remove();
            }
            if (isLoggable(tag, priority)) {
                // An empty message is treated like no message: with no throwable the call is
                // dropped, and with one the stack trace becomes the message.
                if (message != null && message.length() == 0) {
                    message = null;
                }
                if (message == null) {
                    if (t == null) {
                        return;
                    }
                    message = stackTraceToString(t);
                } else {
                    // Formatting runs only when arguments are given, so a message with a literal %
                    // and no arguments passes through as is; with arguments, debug("x=%d", 5)
                    // yields "x=5".
                    if (args != null && args.length > 0) {
                        message = String.format(message, args);
                    }
                    if (t != null) {
                        message = message + "\n" + stackTraceToString(t);
                    }
                }
                logMessage(priority, tag, message, t);
            }
        }

        /**
         * Subclasses override this to filter by tag or level; the base accepts every call.
         */
        public boolean isLoggable(String tag, int level) {
            return true;
        }

        public void debug(String message, Object... args) {
            log(3, null, message, args);
        }

        public void error(String message, Object... args) {
            log(6, null, message, args);
        }

        public void warn(String message, Object... args) {
            log(5, null, message, args);
        }

        public void info(String message, Object... args) {
            log(4, null, message, args);
        }

        public void verbose(String message, Object... args) {
            log(2, null, message, args);
        }

        public void logError(Throwable t, String message, Object... args) {
            log(6, t, message, args);
        }

        public void logThrowable(Throwable t) {
            log(6, t, null, new Object[0]);
        }

        public void d(String message, Object... args) {
            debug(message, args);
        }

        public void e(String message, Object... args) {
            error(message, args);
        }

        public void i(String message, Object... args) {
            info(message, args);
        }

        public void trace(String message, Object... args) {
            verbose(message, args);
        }

        public void log(String message, Object... args) {
            debug(message, args);
        }

        public final String stackTraceToString(Throwable t) {
            StringWriter sw = new StringWriter(256);
            PrintWriter pw = new PrintWriter(sw, false);
            t.printStackTrace(pw);
            pw.flush();
            return sw.toString();
        }
    }

    public static void debug(String message, Object... args) {
        FOREST.debug(message, args);
    }

    public static void info(String message, Object... args) {
        FOREST.info(message, args);
    }

    public static void verbose(String message, Object... args) {
        FOREST.verbose(message, args);
    }

    public static void logError(Throwable t, String message, Object... args) {
        FOREST.logError(t, message, args);
    }

    public static void plant(Tree tree) {
        // Planting FOREST into itself would make its loops call themselves without end, so it is
        // refused.
        if (tree == null) {
            throw new NullPointerException("tree == null");
        } else if (tree == FOREST) {
            throw new IllegalArgumentException("Cannot plant Timber into itself.");
        } else {
            synchronized (forest) {
                forest.add(tree);
                // The array is rebuilt inside the lock so two concurrent plants cannot publish an
                // array missing the other's tree; a tree planted twice receives each message
                // twice.
                treeArray = forest.toArray(new Tree[forest.size()]);
            }
        }
    }
}
