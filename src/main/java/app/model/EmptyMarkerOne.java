/*
 * Declares no members, so an instance carries only its type.
 */
package app.model;

public class EmptyMarkerOne {
}
