package app.fan.upload;

import java.util.Set;

/**
 * Fixes the type argument Set<? extends Long>; HiddenFansViewModel passes this token's b field
 * when parsing the saved string.
 */
public final class LongSetTypeToken extends d.i.f.c.a_2<Set<? extends Long>> {
}
