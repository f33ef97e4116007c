package i.a.a.f.t.scroll;

import java.util.HashMap;

/**
 * Reports an operation's outcome along with a map of result values.
 */
public interface ResultCallback {

    void onResult(ResultType resultType, HashMap<String, Object> map);
}
