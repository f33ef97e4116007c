/*
 * Holds an ad's standard properties in a SparseArray keyed by each PropertyKey's ordinal. parse
 * fills it from a JSON object, storing an EngageArea, a Boolean or a Double depending on the key,
 * and the typed getters read those entries back. Values must be stored under the same ordinal
 * scheme for has and the getters to find them.
 */
package ads.property;

import android.util.SparseArray;

import app.advertising.DebugLog;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 
 * Property map
 * 
 */
public class PropertyMap extends SparseArray<Object> {

    /**
     * Parse JSON object for standard properties
     * @param parent
     * 
     * @return the properties
     */
    public static PropertyMap parse(JSONObject parent) {

        try {

            PropertyMap map = new PropertyMap();

            // Go through properties
            Iterator<String> iterator = parent.keys();
            while (iterator.hasNext()) {

                String key = iterator.next();
                // Unknown keys become INVALID and are skipped.
                PropertyKey type = PropertyKey.parse(key);
                if (type == PropertyKey.INVALID) {
                    continue;
                }

                if (type == PropertyKey.ENGAGE_AREA) {

                    JSONObject object = parent.getJSONObject(key);

                    EngageArea area = new EngageArea();

                    // Missing coordinates default to 0, so an empty object gives a 0x0 area at the
                    // origin.
                    area.x = object.optInt("x", 0);
                    area.y = object.optInt("y", 0);
                    area.width = object.optInt("width", 0);
                    area.height = object.optInt("height", 0);

                    map.put(type.ordinal(), area);

                } else if (type == PropertyKey.SHUFFLE) {

                    map.setValue(type, parent.getBoolean(key));

                } else {

                    map.setValue(type, parent.getDouble(key));
                }
            }

            return map;

        } catch (Exception e) {

            DebugLog.logException(e);

            // A value of the wrong JSON type, such as a string for SHUFFLE, throws, so the whole
            // map is discarded rather than returned partly filled.
            return null;
        }
    }

    public double getDouble(PropertyKey key) {

        double value = 0.0;

        Object object = get(key.ordinal());

        // Missing keys and non-Double entries, such as SHUFFLE's Boolean or the EngageArea, both
        // yield 0.0.
        if (object != null && object instanceof Double) {

            value = (Double) object;
        }

        return value;
    }

    public final void setValue(PropertyKey key, Object value) {

        put(key.ordinal(), value);
    }

    public boolean has(PropertyKey key) {

        return (get(key.ordinal()) != null);
    }

    public EngageArea getEngageArea() {

        Object object = get(PropertyKey.ENGAGE_AREA.ordinal());
        return (object != null) ? (EngageArea) object : null;
    }
}
