package ad.card;

/**
 * Card layout constants. LoadMode is the tag a card puts on its cover image: LATEST while the
 * cover shows a snapshot of the latest video frame, NONE once it has been cleared.
 */
public class CardLayout {
    public enum LoadMode {
        NONE,
        LATEST
    }
}
