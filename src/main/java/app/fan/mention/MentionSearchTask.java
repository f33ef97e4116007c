package app.fan.mention;

import d.i.f.c.a_2;

import java.util.HashMap;

/**
 * Declares no members besides a constructor that ignores its argument.
 */
public class MentionSearchTask extends a_2<HashMap<String, Object>> {
    public MentionSearchTask(InputHelper inputHelper) {
    }
}
