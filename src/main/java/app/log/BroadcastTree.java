/*
 * Fans each logging call out to every tree planted in Logger, so one Tree stands for the whole
 * set. Each method reads Logger.treeArray once and loops over that array. Because plant swaps in a
 * new array rather than changing the old one, a loop already running is not affected by a
 * concurrent plant.
 */
package app.log;

import app.log.Logger.Tree;

/* Forwards every call to all planted trees. */
public final class BroadcastTree extends Tree {

    @Override
    public void debug(String str, Object... args) {
        // With no trees planted the array is empty and the call does nothing.
        for (Tree tree : Logger.treeArray) {
            tree.debug(str, args);
        }
    }

    @Override
    public void error(String str, Object... args) {
        for (Tree tree : Logger.treeArray) {
            tree.error(str, args);
        }
    }

    @Override
    public void info(String str, Object... args) {
        for (Tree tree : Logger.treeArray) {
            tree.info(str, args);
        }
    }

    @Override
    public void verbose(String str, Object... args) {
        for (Tree tree : Logger.treeArray) {
            tree.verbose(str, args);
        }
    }

    @Override
    public void warn(String str, Object... args) {
        for (Tree t : Logger.treeArray) {
            t.warn(str, args);
        }
    }

    @Override
    public void logError(Throwable e, String str, Object... args) {
        for (Tree tree : Logger.treeArray) {
            tree.logError(e, str, args);
        }
    }

    @Override
    public void logThrowable(Throwable e) {
        for (Tree t : Logger.treeArray) {
            t.logThrowable(e);
        }
    }

    /**
     * Reached only through the final log path, for example log(priority, ...) called directly on
     * this tree; the overridden methods loop over other trees and never come here, so this throws.
     */
    @Override
    public void logMessage(int priority, String tag, String message, Throwable t) {
        throw new AssertionError("Missing override for log method.");
    }
}
