/*
 * HashMap with a chaining add; put returns the map itself, not the old value, and casts keys to
 * String.
 */
package app.ui.widget;

import java.util.HashMap;

public class ParamMap extends HashMap
{
	public ParamMap add(String key, Object value) {
		super.put(key, value);
		return this;
	}

    @Override
    public Object put(Object k, Object v) {
        super.put((String) k, v);
        return this;
    }
}
