/*
 * Declares an empty public class with no fields or methods.
 */
package app.fan.mention;

public class EmptyTag {
}
