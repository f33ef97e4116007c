/*
 * Gson TypeToken that describes HashMap<String, Object> for parsing JSON into a string-keyed map;
 * the holder argument is not stored.
 */
package app.dalbevia.listener;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;

public class DalbeViaLoader extends TypeToken<HashMap<String, Object>> {
    public DalbeViaLoader(DalbeViaHolder holder) {
    }
}
