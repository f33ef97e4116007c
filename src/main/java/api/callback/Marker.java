/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package api.callback;

public interface Marker {
}
