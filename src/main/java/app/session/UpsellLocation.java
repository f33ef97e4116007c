/*
 * Five constants; the default toString returns each name with its casing and underscores.
 */
package app.session;

public enum UpsellLocation {
    Locked_post,
    Menu,
    Top_right_corner,
    Dalbevia_create,
    Locked_music_tab
}
