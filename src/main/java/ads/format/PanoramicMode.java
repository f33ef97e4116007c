package ads.format;

/**
 * 
 * Panoramic Mode enumeration
 * 
 */
public enum PanoramicMode {
    /**
     * Declaration order fixes ordinals: DEFAULT is 0, PANORAMIC 1.
     */
    DEFAULT,
    PANORAMIC;
}
