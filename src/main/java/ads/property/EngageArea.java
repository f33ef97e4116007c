package ads.property;

/**
 * 
 * EngageArea class handles area information
 * 
 */
public class EngageArea {

    /**
     * All fields stay 0 unless set by the parser.
     */
    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;
}
