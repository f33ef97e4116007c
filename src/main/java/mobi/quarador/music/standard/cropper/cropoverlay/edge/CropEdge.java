package mobi.quarador.music.standard.cropper.cropoverlay.edge;

/**
 * The four edges of the crop window. Each holds its coordinate in view pixels; the values are
 * shared by every crop overlay and every reader (CropOverlayView sets them when it lays out).
 */
public enum CropEdge {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    public float coordinate;

    /** The crop window's width: RIGHT minus LEFT. */
    public static float getWidth() {
        return RIGHT.coordinate - LEFT.coordinate;
    }

    /** The crop window's height: BOTTOM minus TOP. */
    public static float getHeight() {
        return BOTTOM.coordinate - TOP.coordinate;
    }
}
