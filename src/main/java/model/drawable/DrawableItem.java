package model.drawable;

import android.graphics.drawable.Drawable;

/**
 * Item holding an icon and its text fields.
 */
public class DrawableItem {

  /**
   * All fields are public and may be null; getIcon returns the icon as is.
   */
  public String link;
  public Drawable icon;
  public String title;
  public String summary;

  public Drawable getIcon() {
    return icon;
  }

}
