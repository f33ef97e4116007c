/*
 * Two lowercase directions; withOptionType logs up or down under option.
 */
package app.session;

public enum VoteDirection {
    up,
    down
}
