/*
 * Subclasses Gson's TypeToken to capture the generic type HashMap<String, Object>.
 */
package app.fan.mention;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class MentionSearchTask extends TypeToken<HashMap<String, Object>> {
    public MentionSearchTask(InputHelper inputHelper) {
    }
}
