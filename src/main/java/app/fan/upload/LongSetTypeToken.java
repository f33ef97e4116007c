package app.fan.upload;

import com.google.gson.reflect.TypeToken;

import java.util.Set;

/**
 * Fixes the type argument Set<? extends Long>; HiddenFansViewModel passes this token's type
 * when parsing the saved string.
 */
public final class LongSetTypeToken extends TypeToken<Set<? extends Long>> {
}
