/*
 * Declares an empty type with no fields or methods.
 */
package ads.player.view;

public class Marker {
}
