/*
 * Four layout kinds, with UNKNOWN first.
 */
package ad.queue;

public enum Layout2 {
    UNKNOWN,
    SPLASH,
    STREAM,
    NATIVE;
}
