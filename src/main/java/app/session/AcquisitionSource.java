/*
 * Three lowercase constants whose default toString gives organic, deeplink or activity.
 */
package app.session;

public enum AcquisitionSource {
    organic,
    deeplink,
    activity
}
