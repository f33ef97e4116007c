/*
 * Lifecycle callbacks the card video player sends to each collected overlay component.
 */
package ad.card;

public abstract interface PlayerComponent
{
  public abstract void onResize(int width);

  public abstract void onHide();

  public abstract void onStart();

  public abstract void onStop();
}
