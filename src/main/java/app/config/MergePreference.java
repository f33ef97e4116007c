/*
 * Five constants with no data or behaviour; the explicit constructor does nothing.
 */
package app.config;

public enum MergePreference {
    THROW_EXCEPTION,
    PREFER_FIRST_OBJ,
    PREFER_SECOND_OBJ,
    PREFER_NON_NULL,
    PREFER_SECOND_NON_NULL;

    MergePreference() {
    }
}
