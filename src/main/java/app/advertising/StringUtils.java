package app.advertising;

import java.util.Arrays;
import java.util.Objects;

/** Helpers the app and the ad SDK share. */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
