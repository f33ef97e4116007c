/*
 * Builds toString text in steps: begin puts a head and first label in a new builder, append adds a
 * value, separator and next label, and finish adds the last value, separator and tail and returns
 * the string. builder, concat and appendAndBuild join their parts with no separator.
 */
package util.text;

/**
 * String building helpers shared by the models' toString methods: each call appends a value and
 * the text around it.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static StringBuilder begin(String head, String label) {
        return new StringBuilder(head).append(label);
    }

    public static void append(StringBuilder sb, Object value, String separator, String label) {
        sb.append(value).append(separator).append(label);
    }

    /**
     * Example: begin("Song{", "id="), then append(sb, 5, ", ", "name="), then finish(sb, "x", "",
     * "}") gives Song{id=5, name=x}.
     */
    public static String finish(StringBuilder sb, Object value, String separator, String tail) {
        return sb.append(value).append(separator).append(tail).toString();
    }

    public static StringBuilder builder(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb;
    }

    public static String concat(Object... parts) {
        return builder(parts).toString();
    }

    public static String appendAndBuild(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
