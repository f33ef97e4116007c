/*
 * Empty class in model.drawable with no fields, constructors or methods.
 */
package model.drawable;

public class MediaItemBase  {
}
