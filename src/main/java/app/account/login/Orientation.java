/*
 * Two-value orientation choice: vertical or horizontal.
 */
package app.account.login;

public enum Orientation {
    VERTICAL, HORIZONTAL
}
