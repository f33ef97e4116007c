package ad.card;

/**
 * A view that implements this interface can change between full-screen and normal screen mode.
 */
public interface ScreenController {
    /**
     * The only two modes getMode can report; there is no state in between.
     */
    enum ScreenMode {
        NORMAL,
        FULL_SCREEN,
    }

    /**
     * Set the dimensions of the viewport.
     * @param width The viewport width.
     * @param height The viewport height.
     */
    void setViewport(double width, double height);

    /**
     * Get the view's current screen mode.
     * @return ScreenMode.
     */
    ScreenMode getMode();
}
