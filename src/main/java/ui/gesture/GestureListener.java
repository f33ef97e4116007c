package ui.gesture;

/**
 * Listener for the gesture detectors.
 */
public interface GestureListener {
}
