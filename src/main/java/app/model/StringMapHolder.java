/*
 * Stores the given map reference as is; no copy is made.
 */
package app.model;

import java.util.Map;

public class StringMapHolder {

    public Map<String, String> map;

    public StringMapHolder(Map<String, String> _map) {
        map = _map;
    }
}
