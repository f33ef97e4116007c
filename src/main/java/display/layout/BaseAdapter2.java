package display.layout;

import app.advertising.CodecUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the screen-size tables (DisplayConfig, LayoutConfig, ScreenConfig): the screen sides,
 * density, the aspect-ratio class, the scale against the design size and the table of sizes,
 * indexed by each table's key ordinals, with an on/off flag per index.
 */
public abstract class BaseAdapter2 {

    /** Aspect-ratio classes of the long side to the short side: 16:9, 5:3, 16:10, 3:2 and wider/narrower. */
    public enum RatioType {
        RATIO_178,
        RATIO_167,
        RATIO_16,
        RATIO_15
    }

    public int screenWidth = 0;
    public int screenHeight = 0;
    public float density = 1f;
    public double scale = 1.0;
    public int[] sizes = new int[0];
    public RatioType ratioType = RatioType.RATIO_178;
    public CodecUtil.Status codecStatus = CodecUtil.Status.unknown;
    public final Set<Integer> enabledIndexes = new HashSet<>();

    /**
     * Classes the screen by the ratio of its long side to its short side: from 1.72 up RATIO_178,
     * from 1.63 RATIO_167, from 1.57 RATIO_16, below that RATIO_15.
     */
    public void computeRatioType(int longSide, int shortSide) {
        double ratio = shortSide > 0 ? (double) longSide / shortSide : 0;
        if (ratio >= 1.72) {
            ratioType = RatioType.RATIO_178;
        } else if (ratio >= 1.63) {
            ratioType = RatioType.RATIO_167;
        } else if (ratio >= 1.57) {
            ratioType = RatioType.RATIO_16;
        } else {
            ratioType = RatioType.RATIO_15;
        }
    }

    /** Scales the design-size length at index to the screen. */
    public void scaleSize(int index) {
        sizes[index] = (int) Math.round(sizes[index] * scale);
    }

    /** Scales the design-size text size at index to the screen, in density-independent units. */
    public void scaleTextSize(int index) {
        sizes[index] = (int) Math.round(sizes[index] * scale / (density > 0 ? density : 1f));
    }

    public void enableIndex(int index) {
        enabledIndexes.add(index);
    }

    public void disableIndex(int index) {
        enabledIndexes.remove(index);
    }

    public boolean isIndexEnabled(int index) {
        return enabledIndexes.contains(index);
    }
}
